/*
 * Fixes the transverse Mercator to central meridian 9 degrees (UTM zone 32) with the default
 * scale, false easting and WGS84 datum, and limits it to Danish coordinates. The constructor sets
 * the inherited projected bounds, and isValidWGS84 restricts latitude and longitude. The sample
 * strings pair geographic and projected points, and the description names the zone and country.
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

public class ProjectionUTMDenmark extends ProjectionTransverseMercator {

    /**
     * Static, because its result must reach super() before any instance code can run.
     */
    private static ProjectionParameters makeProjPars(){
        ProjectionParameters pars = new ProjectionParameters();
        pars.lambda0 = 9;// deg // Also called lon 0
        return pars;
    }

    public ProjectionUTMDenmark(){
        super(ProjectionID.UTM_DENMARK, makeProjPars());
        // Assigned after super() returns; these bounds are in easting and northing, not degrees.
        minX=400000;maxX=900000;minY=6000000;maxY=6500000;
    }

    @Override
    public boolean isValidWGS84(@NonNull DBPoint lc) {
        // Both ranges are inclusive: the negated strict tests accept latitude 54.3 to 58 and
        // longitude 7 to 16.
        return WGSPoint.isValid(lc)
                && !(lc.x < 54.3 || lc.x > 58)
                && !(lc.y < 7 || lc.y > 16);
    }

    @Override
    @NonNull
    public ArrayList<String> getWGSRDSampleStrings() {
        // Each entry holds latitude, longitude, easting and northing separated by spaces.
        // Longitude 8.4 lies west of lambda0 = 9, so its easting 463356.24 is below the 500000
        // false easting.
        ArrayList<String> testPoints = new ArrayList<>();
        testPoints.add("56.8 8.4 463356.24 6295283.76");
        testPoints.add("57.5 10.3 577907.29 6373791.28");
        testPoints.add("54.95 9.3 519214.39 6089268.67");
        testPoints.add("55.13149 8.55787 471810.26 6109512.89");
        testPoints.add("55.15 14.89 875137.80 6127330.45");
        return testPoints;
    }

    @Nullable
    @Override
    public ProjectionDescription getProjectionDescription() {
        ProjectionDescription projectionDescription = new ProjectionDescription();
        projectionDescription.veryShortDescription = "UTM32";
        projectionDescription.shortDescription = "UTM 32";
        projectionDescription.longDescription = "UTM zone 32";
        projectionDescription.localizedCountryNameResourceID = R.string.countryName_DK;
        return projectionDescription;
    }



}
