/*
 * Screen types a profile can target; getFilename maps each to its lowercase name plus ".png", for
 * example gps.png.
 */
package nl.teltevex.topogps.screenshotmaker;

import android.support.annotation.NonNull;

import java.util.Locale;

public enum AppScreenshotType {
    GPS,
    ROUTE,
    RECORD,
    PLAN,
    WAYPOINT,
    PAY,
    SUBMAPS_DE,
    GPS_OSM,
    ;

    @NonNull
    public String getFilename() {
        return (this.name().toLowerCase(Locale.US) + ".png");
    }
}
