/*
 * Enumerates the kinds of map element, each paired with a fixed integer so that a type can be
 * stored as a number and restored later.
 */
package nl.teltevex.topogps.mapviewmanager.mapelement;

import android.support.annotation.NonNull;

public enum  MapElementType
{
    ROUTE(0),
    NORMAL_WAYPOINT(1),
    ROUTE_WAYPOINT(2),
    SEARCH_WAYPOINT(3),
    GRID_LAYER(4),
    TOPO_ROUTE(5),
    MAP(6),
    NORMAL_WAYPOINT_IMAGE(7),
    ROUTE_WAYPOINT_IMAGE(8),
    UNSPECIFIED(9);

    private final int rawValue;

    MapElementType(int newRawValue)
    {
        rawValue = newRawValue;
    }

    public final int getRawValue()
    {
        return rawValue;
    }

    @NonNull
    public static MapElementType createWithRawValue(int newRawValue)
    {
        // A linear scan over the constants; any integer that matches none of them returns
        // UNSPECIFIED instead of failing, so 42 gives UNSPECIFIED.
        for (MapElementType sourceType : values())
        {
            if (sourceType.getRawValue() == newRawValue){return sourceType;}
        }
        return UNSPECIFIED;
    }
}
