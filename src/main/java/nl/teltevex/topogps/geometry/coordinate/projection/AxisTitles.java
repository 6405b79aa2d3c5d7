/*
 * Holds the two axis labels for a projected grid, which default to E for easting and N for
 * northing.
 */
package nl.teltevex.topogps.geometry.coordinate.projection;

import android.support.annotation.NonNull;

public class AxisTitles {
    @NonNull
    public String easting;
    @NonNull
    public String northing;

    public AxisTitles(){
        easting = "E";
        northing = "N";
    }

    public AxisTitles(@NonNull String easting, @NonNull String northing){
        this.easting = easting;
        this.northing = northing;
    }
}
