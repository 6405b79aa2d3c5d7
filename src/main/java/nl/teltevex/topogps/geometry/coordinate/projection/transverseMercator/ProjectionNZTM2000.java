/*
 * Defines the NZTM 2000 grid. The parameter helper sets only the false easting, the false northing
 * and the central meridian, so every other parameter keeps its ProjectionParameters default. The
 * constructor sets grid bounds and tells the display to show northing before easting. The WGS84
 * check accepts longitudes on both sides of the ±180 meridian.
 */
package nl.teltevex.topogps.geometry.coordinate.projection.transverseMercator;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.CoordinateOrder;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionDescription;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;

public class ProjectionNZTM2000 extends ProjectionTransverseMercator{
    
    public ProjectionNZTM2000(){
        // The parameters come from a static helper because they are needed as a super() argument,
        // before the instance exists.
        super(ProjectionID.NZTM2000, makeProjPars());
        minX = 1_000_000;
        maxX = 2_500_000;
        minY = 4_000_000;
        maxY = 6_500_000;
        displayCoordinateOrder = CoordinateOrder.NORTHING_EASTING;
    }
    
    private static ProjectionTransverseMercator.ProjectionParameters makeProjPars(){
        ProjectionTransverseMercator.ProjectionParameters pp = new ProjectionTransverseMercator.ProjectionParameters();
        pp.X0 = 1_600_000.;
        pp.Y0 = 10_000_000.;
        pp.lambda0 = 173.;
        return pp;
    }

    /**
     * The longitude (y) test rejects only values strictly between -170 and 166.33, so the accepted
     * band wraps across ±180. For example, 178.1 and -175 pass, while 100 fails. Latitude (x) must
     * lie within -57.4 to -34.
     */
    @Override public boolean isValidWGS84(@NonNull DBPoint wgsPoint){
        if(wgsPoint.y < 166.33 && wgsPoint.y > -170) return false;
        return !(wgsPoint.x < -57.4 || wgsPoint.x > -34);
    }

    @Override public @NonNull ArrayList<String> getWGSRDSampleStrings(){
        ArrayList<String> listOfSampleStrings = new ArrayList<>();
        listOfSampleStrings.add("-44.66725 168.87539 1273038.02 5045732.35");
        listOfSampleStrings.add("-37.88883 178.10095 2048671.61 5794235.45");
        listOfSampleStrings.add("-34.49468 172.66493 1569237.47 6182941.73");
        return listOfSampleStrings;
    }

    @Override public @Nullable ProjectionDescription getProjectionDescription(){
        ProjectionDescription pd = new ProjectionDescription();
        pd.longDescription = pd.shortDescription = "NZTM 2000";
        pd.veryShortDescription = "NZTM";
        pd.localizedCountryNameResourceID = R.string.countryName_NZ;
        return pd;
    }
}
