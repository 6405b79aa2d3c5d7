/*
 * Uses the same zone 32 parameters as the Danish projection (central meridian 9 degrees, default
 * scale, false easting and WGS84 datum), but with German bounds and validity ranges. The
 * constructor stores projected easting/northing limits, and isValidWGS84 accepts a
 * latitude/longitude box. The sample strings list geographic/projected pairs, and the description
 * reports UTM zone 32 with the German country name.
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

public class ProjectionUTMGermany extends ProjectionTransverseMercator {

    /**
     * Static, since super() needs the parameters before the instance fields exist.
     */
    private static ProjectionParameters makeProjPars(){
        ProjectionParameters pars = new ProjectionParameters();
        pars.lambda0 = 9;// deg // Also called lon 0
        return pars;
    }

    public ProjectionUTMGermany(){
        super(ProjectionID.UTM_GERMANY, makeProjPars());
        // Bounds in easting and northing, set after super(); eastings from 200000 to 1000000 span
        // the zone's width across Germany.
        minX=200000;maxX=1000000;minY=5200000;maxY=6100000;
    }

    @Override
    public boolean isValidWGS84(@NonNull DBPoint lc) {
        // Inclusive ranges: latitude 47 to 55 and longitude 5.5 to 15.5.
        return WGSPoint.isValid(lc)
                && !(lc.x < 47 || lc.x > 55)
                && !(lc.y < 5.5 || lc.y > 15.5);
    }

    @Override
    @NonNull
    public ArrayList<String> getWGSRDSampleStrings() {
        // Each entry is latitude, longitude, easting, northing. At 54.4/9.6, just east of lambda0
        // = 9, the easting 538951.49 is slightly above 500000.
        ArrayList<String> testPoints = new ArrayList<>();
        testPoints.add("53 7.5 399337.60 5873322.97");
        testPoints.add("54.4 9.6 538951.49 6028193.18");
        testPoints.add("52.3 12.4 731814.10 5799850.81");
        testPoints.add("47.9 12.5 761572.10 5311117.10");
        testPoints.add("47.8 8.1 432605.24 5294463.58");

        return testPoints;
    }

    @Nullable
    @Override
    public ProjectionDescription getProjectionDescription() {
        ProjectionDescription projectionDescription = new ProjectionDescription();
        projectionDescription.veryShortDescription = "UTM32";
        projectionDescription.shortDescription = "UTM 32";
        projectionDescription.longDescription = "UTM zone 32";
        projectionDescription.localizedCountryNameResourceID = R.string.countryName_DE;
        return projectionDescription;
    }



}
