/*
 * Projects Norwegian coordinates with the transverse Mercator centred on 15 degrees (UTM zone 33),
 * using the default scale, false easting and WGS84 datum. The constructor sets wide projected
 * bounds, and isValidWGS84 accepts a large latitude/longitude box. The description labels it UTM
 * 33, and no sample points are provided.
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

public class ProjectionUTMNorway extends ProjectionTransverseMercator {

    /**
     * Static, so the parameters exist before super() is called.
     */
    private static ProjectionParameters makeProjPars(){
        ProjectionParameters pars = new ProjectionParameters();
        pars.lambda0 = 15;// deg // Also called lon 0
        return pars;
    }

    public ProjectionUTMNorway(){
        super(ProjectionID.UTM_NORWAY, makeProjPars());
        // minX is negative because the accepted longitudes reach far west of the central meridian,
        // where eastings drop below zero.
        minX=-200000;maxX=1200000;minY=6400000;maxY=9000000;
    }

    @Override
    public boolean isValidWGS84(@NonNull DBPoint lc) {
        // Inclusive ranges: latitude 57 to 85 and longitude 0 to 32, about 15 degrees on each side
        // of lambda0.
        return WGSPoint.isValid(lc)
            && !(lc.x < 57 || lc.x > 85)
            && !(lc.y < 0 || lc.y > 32);
    }

    @Override
    @NonNull
    public ArrayList<String> getWGSRDSampleStrings() {
        // Returns an empty list, so this projection offers no sample pairs.
        ArrayList<String> testPoints = new ArrayList<>();
        return testPoints;
    }

    @Nullable
    @Override
    public ProjectionDescription getProjectionDescription() {
        ProjectionDescription projectionDescription = new ProjectionDescription();
        projectionDescription.veryShortDescription = "UTM33";
        projectionDescription.shortDescription = "UTM 33";
        projectionDescription.longDescription = "UTM zone 33";
        projectionDescription.localizedCountryNameResourceID = R.string.countryName_NO;
        return projectionDescription;
    }


}
