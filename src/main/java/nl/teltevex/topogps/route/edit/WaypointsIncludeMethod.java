/*
 * Holds the user's choice of which loaded waypoints go into a route, together with a distance in
 * km that defaults to 10, and builds the choice's list label.
 */
package nl.teltevex.topogps.route.edit;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import java.util.Locale;

public class WaypointsIncludeMethod
{
    @NonNull
    public WaypointsIncludeType type = WaypointsIncludeType.ALL_LOADED;

    private double distanceInKM = 10;

    public double getDistanceInKM()
    {
        return distanceInKM;
    }

    public void setDistanceInKM(final double newDistanceInKM)
    {
        // NaN and negative values are ignored, keeping the previous distance. Zero is accepted.
        if (Double.isNaN(newDistanceInKM))
        {
            return;
        }

        if (newDistanceInKM < 0)
        {
            return;
        }
        this.distanceInKM = newDistanceInKM;
    }


    public String getDescription(@NonNull final Resources res, final int nrOfLoadedWaypoints)
    {
        String typeDescription = type.getDescription(res);

        // Locale.US keeps the count in ASCII digits. For example, ALL_LOADED with 7 waypoints
        // shows its label followed by " (7)", while NONE shows no count.
        String nrText = String.format(Locale.US, " (%d)", nrOfLoadedWaypoints);

        String result;
        if (type == WaypointsIncludeType.NONE)
        {
            result = typeDescription;
        } else
        {
            result = typeDescription + nrText;
        }

        return result;
    }
}
