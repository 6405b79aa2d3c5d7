/*
 * Enumerates the three waypoint kinds, each carrying a raw integer code for storage and lookup,
 * and maps each kind to its matching MarkerSource and MapElementType.
 */
package nl.teltevex.topogps.waypoint;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topogps.mapviewmanager.mapelement.MapElementType;
import nl.teltevex.topogps.marker.MarkerSource;

public enum WaypointType {
    NORMAL(0),
    ROUTE(1),
    SEARCH(2);


    /**
     * Integer code that createWithInt searches for; the values 0, 1 and 2 follow declaration
     * order.
     */
    private final int rawValue;

    /* Returns the type with the given raw value, or defaultValue if none matches. */
    @Nullable
    public static WaypointType createWithInt(int rawValue, WaypointType defaultValue) {
        for (WaypointType waypointType : WaypointType.values()) {
            if (waypointType.getRawValue() == rawValue) {
                return waypointType;
            }
        }
        // For example createWithInt(5, NORMAL) yields NORMAL; a null defaultValue makes the result
        // null, hence @Nullable.
        return defaultValue;
    }

    WaypointType(int rawValue) {
        this.rawValue = rawValue;
    }

    public final int getRawValue() {
        return rawValue;
    }

    @NonNull
    public MarkerSource getMarkerSource() {
        switch (this) {
            case NORMAL: {
                return MarkerSource.WAYPOINTMANAGER_NORMAL;
            }
            case ROUTE: {
                return MarkerSource.WAYPOINTMANAGER_ROUTE;
            }
            case SEARCH: {
                return MarkerSource.WAYPOINTMANAGER_SEARCH;
            }
        }
        // Not reached for the three declared constants; present so the method returns on every
        // path.
        return MarkerSource.WAYPOINTMANAGER_NORMAL;
    }

    @NonNull
    public MapElementType getMapElementType() {
        switch (this) {
            case NORMAL: {
                return MapElementType.NORMAL_WAYPOINT;
            }
            case ROUTE: {
                return MapElementType.ROUTE_WAYPOINT;
            }
            case SEARCH: {
                return MapElementType.SEARCH_WAYPOINT;
            }
        }
        // Not reached for the declared constants; unlike getMarkerSource, the fallback here is
        // UNSPECIFIED.
        return MapElementType.UNSPECIFIED;
    }
}
