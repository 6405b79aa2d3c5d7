/*
 * Filter database helper whose data lives in routefilters.db.
 */
package nl.teltevex.topogps.database.filter;

import android.content.Context;

public class RouteFilterSQLiteHelper extends FilterSQLiteHelper {
    public RouteFilterSQLiteHelper(Context context) {
        super(context, "routefilters.db");
    }
}
