/*
 * Holds the app state to stage for one screenshot: positions, heading, zoom, open panels, names,
 * search text, dashboard settings and an optional waypoint. Only the screenshot type and map are
 * fixed by the constructor; every other field is public and mutable, set directly after
 * construction.
 */
package nl.teltevex.topogps.screenshotmaker;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.waypoint.Waypoint;

public class AppScreenshotProfile {

    /**
     * Null leaves the GPS position unset.
     */
    @Nullable public DBPoint gpsPosition = null;
    @Nullable public DBPoint mapCenter = null;
    public double compasHeading = 0;
    public boolean centerOnPosition = false;
    /**
     * Starts at 1 rather than 0.
     */
    public double zoomScale = 1;
    public boolean menuOpen = false;
    public boolean routePlanOpen = false;
    @Nullable public String routeName = null;
    @Nullable public String planName = null;
    public boolean rotateMap = false;
    public double speed = 0;
    public double recordTime = 0;
    @Nullable public String recordName = null;
    @Nullable public String searchQuery = null;

    public int dashboardPanelIndex = 0;
    /**
     * Dashboard coordinates default to WGS84 degrees-minutes-seconds.
     */
    public ProjectionID dashboardCoordinateModus = ProjectionID.WGS84_DEGREE_MINUTES_SECONDS;
    @Nullable public Waypoint waypoint = null;
    @NonNull private final MapID mapID;
    @NonNull private final AppScreenshotType type;

    /**
     * Neither argument is checked for null here.
     */
    public AppScreenshotProfile(@NonNull AppScreenshotType type, @NonNull MapID mapID) {
        this.mapID = mapID;
        this.type = type;
    }

    @NonNull public AppScreenshotType getType() {
        return type;
    }

    @NonNull public MapID getMapID() {
        return mapID;
    }
}
