/*
 * Defines the Luxembourg 1930 transverse Mercator grid. A static helper builds the projection
 * parameters handed to the superclass constructor, and the constructor then limits the grid to a
 * 200 km square. The point check compares x with a latitude band around phi0 and y with a
 * longitude band around lambda0, so x carries latitude and y longitude. The sample strings and the
 * description supply fixed data for this grid.
 */
package nl.teltevex.topogps.geometry.coordinate.projection.transverseMercator;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.DatumTransformationType;
import nl.teltevex.topogps.geometry.coordinate.projection.EllipsoidType;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionDescription;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;

public class ProjectionLuxembourg1930 extends ProjectionTransverseMercator{
    
    public ProjectionLuxembourg1930(){
        super(ProjectionID.LUXEMBOURG1930, makeProjPars());
        minX = 0;
        maxX = 200_000;
        minY = 0;
        maxY = 200_000;
    }
    
    /**
     * This helper is static because it runs as a super() argument, before the instance exists. The
     * angles are in degrees: lambda0 = 6 + 10/60 ≈ 6.1667 and phi0 = 49 + 50/60 ≈ 49.8333.
     */
    private static ProjectionTransverseMercator.ProjectionParameters makeProjPars(){
        ProjectionTransverseMercator.ProjectionParameters pp = new ProjectionTransverseMercator.ProjectionParameters();
        pp.k0 = 1.;
        pp.X0 = 80_000.;
        pp.Y0 = 100_000.;
        pp.lambda0 = 6. + 10./60.;
        pp.phi0 = 49. + 50./60.;
        pp.ellipsoidType = EllipsoidType.INTERNATIONAL_1924;
        pp.datumTransformationType = DatumTransformationType.LUXEMBOURG_1930;
        return pp;
    }

    /**
     * The point must first pass the general WGS84 check, then fall inside a box of 49.4–50.2
     * latitude (x) and 5.7–6.6 longitude (y), bounds included.
     */
    @Override public boolean isValidWGS84(@NonNull DBPoint wgsPoint){
        if(!WGSPoint.isValid(wgsPoint)) return false;
        if(wgsPoint.y < 5.7 || wgsPoint.y > 6.6) return false;
        return !(wgsPoint.x < 49.4 || wgsPoint.x > 50.2);
    }

    /**
     * Each entry holds four space-separated numbers: the WGS84 latitude and longitude, then the
     * grid easting and northing. For example, 49.55747 5.86204 goes with 57854.33 69243.47.
     */
    @Override public @NonNull ArrayList<String> getWGSRDSampleStrings(){
        ArrayList<String> listOfSampleStrings = new ArrayList<>();
        listOfSampleStrings.add("49.55747 5.86204 57854.33 69243.47");
        listOfSampleStrings.add("50.14 6.00 67980.56 134005.14");
        listOfSampleStrings.add("49.805 6.0 67897.29 96743.34");
        listOfSampleStrings.add("49.75 6.43 98872.60 90645.67");
        listOfSampleStrings.add("49.52 6.32 90997.18 65042.49");        
        return listOfSampleStrings;
    }

    @Override public @Nullable ProjectionDescription getProjectionDescription(){
        ProjectionDescription pd = new ProjectionDescription();
        pd.shortDescription = "LU30";
        pd.longDescription = "LU 1930";
        pd.localizedCountryNameResourceID = R.string.countryName_LU;
        return pd;
    }
}
