/*
 * Sets the transverse Mercator to central meridian 27 degrees, with the default 0.9996 scale,
 * 500000 false easting and WGS84 datum, for Finnish coordinates. The constructor fixes the
 * inherited projected bounds, and isValidWGS84 bounds latitude and longitude. Five sample strings
 * pair geographic and projected points, and the description labels it TM35FIN.
 */
package nl.teltevex.topogps.geometry.coordinate.projection.transverseMercator;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionDescription;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;

public class ProjectionUTMFinland extends ProjectionTransverseMercator {

    /**
     * Static, because the parameters are needed as an argument to super() before the instance
     * exists.
     */
    private static ProjectionParameters makeProjPars(){
        ProjectionParameters pars = new ProjectionParameters();
        pars.lambda0 = 27;// deg // Also called lon 0
        return pars;
    }

    public ProjectionUTMFinland(){
        super(ProjectionID.UTM_FINLAND, makeProjPars());
        // Easting bounds start at 0 because western Finland lies far from the central meridian;
        // the northing range covers roughly 6.6 to 7.8 million.
        minX=0;maxX=800000;minY=6600000;maxY=7800000;
    }

    @Override
    public boolean isValidWGS84(@NonNull DBPoint lc) {
        // Inclusive ranges: latitude 59 to 71 and longitude 19 to 32.
        return WGSPoint.isValid(lc)
                && !(lc.x < 59 || lc.x > 71)
                && !(lc.y < 19 || lc.y > 32);
    }

    @Override
    @NonNull
    public ArrayList<String> getWGSRDSampleStrings() {
        // Format is latitude, longitude, easting, northing. Longitude 28.8 is east of 27, so
        // 577507.21 exceeds 500000, while 22.5 gives 316898.39, below it.
        ArrayList<String> testPoints = new ArrayList<>();
        testPoints.add("68.6 22.5 316898.39 7616460.41");
        testPoints.add("67.3 28.8 577507.21 7465947.19");
        testPoints.add("62.9 21.7 230848.53 6985540.68");
        testPoints.add("62.7 30.85 696924.91 6958047.23");
        testPoints.add("60.1 23.55 308206.36 6667556.05");

        return testPoints;
    }

    @Nullable
    @Override
    public ProjectionDescription getProjectionDescription() {
        ProjectionDescription projectionDescription = new ProjectionDescription();
        projectionDescription.veryShortDescription = "TM35";
        projectionDescription.shortDescription = "TM35FIN";
        projectionDescription.longDescription = "TM35FIN";
        projectionDescription.localizedCountryNameResourceID = R.string.countryName_FI;
        return projectionDescription;
    }


}
