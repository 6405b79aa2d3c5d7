/*
 * Stores waypoint filters with only the shared columns of the base mapping, so the route columns
 * of their inserted rows stay NULL.
 */
package nl.teltevex.topogps.database.filter;

import android.content.Context;

import nl.teltevex.topogps.folder.filter.WaypointFilter;

public class WaypointFilterCache extends FilterCache<WaypointFilter> {
    public WaypointFilterCache(Context context) {
        super(new WaypointFilterSQLiteHelper(context));
    }

    @Override
    protected WaypointFilter instantiateNewFilter() {
        return new WaypointFilter();
    }

}
