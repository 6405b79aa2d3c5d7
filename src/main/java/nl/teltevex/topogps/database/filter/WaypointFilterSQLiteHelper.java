/*
 * Filter database helper whose data is kept in waypointfilters.db.
 */
package nl.teltevex.topogps.database.filter;

import android.content.Context;

public class WaypointFilterSQLiteHelper extends FilterSQLiteHelper {
    public WaypointFilterSQLiteHelper(Context context) {
        super(context, "waypointfilters.db");
    }
}
