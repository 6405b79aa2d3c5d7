/*
 * Lists the ways waypoints can be included in a route, each with a localized label and an int raw
 * value that maps list row IDs back to a constant.
 */
package nl.teltevex.topogps.route.edit;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import nl.teltevex.topo.gps.R;

/**
 * Note, for each enum, add a unique value
 * */
public enum WaypointsIncludeType
{
    LOADED_WITHIN_DISTANCE(0),
    ALL_LOADED(1),
    NONE(2);


    private final int rawValue;

    WaypointsIncludeType(final int newRawValue)
    {
        rawValue = newRawValue;
    }

    public final int getRawValue()
    {
        return rawValue;
    }

    @NonNull
    public static WaypointsIncludeType createWithRawValue(int rawValue, @NonNull WaypointsIncludeType fallbackValue)
    {
        // Searches the constants in order. A raw value that no constant has, such as -1, returns
        // fallbackValue.
        WaypointsIncludeType result = fallbackValue;
        for(WaypointsIncludeType type: WaypointsIncludeType.values())
        {
            if (type.getRawValue() == rawValue)
            {
                result = type;
                break;
            }
        }

        return result;
    }

    @NonNull
    public String getDescription(@NonNull final Resources res)
    {
        switch (this)
        {
            case LOADED_WITHIN_DISTANCE:
                return res.getString(R.string.waypointsIncludeMethod_NearRoute);

            case ALL_LOADED:
                return res.getString(R.string.waypointsIncludeMethod_All);

            case NONE:
                return res.getString(R.string.waypointsIncludeMethod_None);
        }

        // Reached only by a constant that has no case above.
        return "";
    }

}
