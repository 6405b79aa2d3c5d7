/*
 * Identifies which part of the app produced a marker, and maps the waypoint-manager sources to
 * their waypoint type.
 */
package nl.teltevex.topogps.marker;

import android.support.annotation.Nullable;

import nl.teltevex.topogps.waypoint.WaypointType;

public enum MarkerSource {
    UNKNOWN,
    WAYPOINTMANAGER_NORMAL,
    WAYPOINTMANAGER_ROUTE,
    WAYPOINTMANAGER_SEARCH,
    ROUTE_PLANNER,
    GEOMETRYMANAGER,
    APPLAYER_PLANNER,
    ROUTE_DISTANCE_MARKERS,
    ROUTE_COURSE_MARKERS;

    @Nullable
    public WaypointType getWaypointType() {
        // Only the three WAYPOINTMANAGER constants map to a type; every other source returns null,
        // as does the fallback after the switch.
        switch (this) {
            case WAYPOINTMANAGER_NORMAL:  return WaypointType.NORMAL;
            case WAYPOINTMANAGER_ROUTE:   return WaypointType.ROUTE;
            case WAYPOINTMANAGER_SEARCH:  return WaypointType.SEARCH;
            case UNKNOWN: return null;
            case ROUTE_PLANNER: return null;
            case GEOMETRYMANAGER: return null;
            case APPLAYER_PLANNER: return null;
            case ROUTE_DISTANCE_MARKERS: return null;
            case ROUTE_COURSE_MARKERS: return null;
        }
        return null;
    }
}
