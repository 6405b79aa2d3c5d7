/*
 * Keeps route waypoints in their own routewaypoints.db with images in a RouteWaypointImagesCache.
 * Automatic ordering is off because RouteCache assigns each waypoint's order itself.
 */
package nl.teltevex.topogps.database;

import android.content.Context;

import nl.teltevex.topogps.database.image.RouteWaypointImagesCache;

public class RouteWaypointCache extends WaypointCache
{
    public RouteWaypointCache(Context context)
    {   super(context);
        automaticOrder = false;
    }

    @Override protected String getDatabaseName()
    {   return "routewaypoints.db";
    }

    @Override protected void initImagesCache(Context context)
    {   imagesCache = new RouteWaypointImagesCache(context);
    }
}
