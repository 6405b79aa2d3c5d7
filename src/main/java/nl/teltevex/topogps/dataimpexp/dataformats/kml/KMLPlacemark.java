/*
 * Collects one placemark's points, lines and text. It turns the lines into a single route with one
 * track per line, and each point into a waypoint carrying the placemark's name and description.
 */
package nl.teltevex.topogps.dataimpexp.dataformats.kml;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint3D;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteItem;
import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.waypoint.Waypoint;

public class KMLPlacemark {
    @NonNull public final FList<WGSPoint3D> points = new FList<>();
    @NonNull public final FList<KMLLineString> lineStrings = new FList<>();
    @Nullable public KMLStyle style = null;
    @Nullable String name = null;
    @Nullable public String description = null;


    @Nullable
    public Route makeRoute() {
        // With no lines there is no route, though the placemark may still yield waypoints.
        if (lineStrings.size() == 0) {
           return null;
        }
        ArrayList<ArrayList<RouteItem>> tracks = new ArrayList<>(lineStrings.map(KMLLineString::getRouteTrack));
        Route route = new Route();
        route.setTracks(tracks);
        route.setTitle(name);
        route.setDescription(description);
        // Lines without points become empty tracks and are dropped here, so a placemark whose
        // lines are all empty makes no route.
        route.removeEmptyTracks();
        if (!route.containsTracks()) {
            return null;
        }
        return route;
    }

    @NonNull
    public FList<Waypoint> makeWaypoints() {
        return points.map(point -> point.getWaypoint(name,description));
    }
}
