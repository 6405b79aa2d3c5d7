/*
 * Defines the Swedish RT90 transverse Mercator grids on the Bessel 1841 ellipsoid. One RT90GonType
 * value sets the projection ID, the central meridian, the description texts and whether any sample
 * points exist. The datum transformation is assigned in the constructor through
 * DatumTransformationSelector rather than through the parameter object. phi0 and Y0 are both 0, so
 * northings count from the equator: latitude 59.52 maps to about 6600000.
 */
package nl.teltevex.topogps.geometry.coordinate.projection.transverseMercator;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.CoordinateOrder;
import nl.teltevex.topogps.geometry.coordinate.projection.DatumTransformationSelector;
import nl.teltevex.topogps.geometry.coordinate.projection.DatumTransformationType;
import nl.teltevex.topogps.geometry.coordinate.projection.EllipsoidType;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionDescription;

public class ProjectionRT90 extends ProjectionTransverseMercator{

    /**
     * The gon type is fixed at construction and keeps choosing the instance's behaviour
     * afterwards.
     */
    @NonNull private final RT90GonType gonType;

    private static ProjectionTransverseMercator.ProjectionParameters makeProjPars(RT90GonType gonType){
        ProjectionTransverseMercator.ProjectionParameters pp = new ProjectionTransverseMercator.ProjectionParameters();
        pp.k0 = 1.;
        pp.X0 = 1500000.;
        pp.Y0 = 0.;
        pp.lambda0 = gonType.centralMeridian();
        pp.phi0 = 0.;
        pp.ellipsoidType = EllipsoidType.BESSEL_1841;
        return pp;
    }
    
    public ProjectionRT90(RT90GonType gonType){
        // Java evaluates these arguments before super runs, so a null gonType fails with
        // NullPointerException at gonType.projectionID().
        super(gonType.projectionID(), makeProjPars(gonType));
        this.gonType = gonType;
        minX = 1_000_000.;
        maxX = 2_000_000.;
        minY = 6_000_000.;
        maxY = 8_000_000.;
        datumTransformation = DatumTransformationSelector.getDatumTransformation(DatumTransformationType.RT90);
        displayCoordinateOrder = CoordinateOrder.NORTHING_EASTING;
    }

    public @NonNull RT90GonType getGonType(){
        return gonType;
    }

    /**
     * The box is 55–70 latitude (x) and 10–25 longitude (y), bounds included, and it does not
     * change with the gon type.
     */
    @Override public boolean isValidWGS84(@NonNull DBPoint wgsPoint){
        if(!WGSPoint.isValid(wgsPoint)) return false;
        if(wgsPoint.y < 10.0 || wgsPoint.y > 25) return false;
        return !(wgsPoint.x < 55 || wgsPoint.x > 70);
    }

    @Override public @NonNull ArrayList<String> getWGSRDSampleStrings(){
        ArrayList<String> listOfSampleStrings = new ArrayList<>();
        // Only the 2.5 gon V type has sample points; every other type returns an empty list.
        if(gonType == RT90GonType.RT90_2D5_GON_V){
            listOfSampleStrings.add("59.52021 15.64613 1490998.55 6600000.48");
            listOfSampleStrings.add("67.44327 22.78224 1798285.14 7499956.40");
            listOfSampleStrings.add("62.17498 12.04478 1304177.73 6901492.46");
            listOfSampleStrings.add("55.49947 13.37939 1346708.09 6154879.41");
        }
        return listOfSampleStrings;
    }

    @Override public @Nullable ProjectionDescription getProjectionDescription(){
        ProjectionDescription pd = new ProjectionDescription();
        pd.shortDescription = gonType.shortDescription();
        pd.longDescription = gonType.longDescription();
        pd.localizedCountryNameResourceID = R.string.countryName_SE;
        return pd;
    }
}
