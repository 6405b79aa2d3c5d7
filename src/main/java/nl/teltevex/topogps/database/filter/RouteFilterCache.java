/*
 * Stores route filters by adding the route type and minimum and maximum length columns to the
 * shared column mapping, in a database opened through RouteFilterSQLiteHelper.
 */
package nl.teltevex.topogps.database.filter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import nl.teltevex.topogps.folder.filter.RouteFilter;

public class RouteFilterCache extends FilterCache<RouteFilter> {
    public RouteFilterCache(Context context) {
        super(new RouteFilterSQLiteHelper(context));
    }

    @Override
    protected RouteFilter instantiateNewFilter() {
        return new RouteFilter();
    }

    @Override
    protected RouteFilter cursorToFilter(Cursor cursor) {
        // The base mapping fills indexes 0 to 7 first; the route columns follow at 8 to 10 in
        // ALL_COLUMNS order.
        RouteFilter rf = super.cursorToFilter(cursor);
        rf.setType(               cursor.getInt(8));

        // Lengths go through getDouble so an empty column reads as NaN.
        rf.setMinimumLengthInKm         (getDouble(cursor, 9));
        rf.setMaximumLengthInKm        (getDouble(cursor, 10));
        return rf;
    }

    @Override
    protected ContentValues contentValuesOfFilter(RouteFilter routeFilter) {
        // Shared columns are filled by the base class first, then the route columns are added to
        // the same values.
        ContentValues values = super.contentValuesOfFilter(routeFilter);

        values.put(FilterSQLiteHelper.COLUMN_ROUTE_TYPE, routeFilter.getType());
        values.put(FilterSQLiteHelper.COLUMN_ROUTE_MIN_LENGTH, routeFilter.getMinimumLengthInKm());
        values.put(FilterSQLiteHelper.COLUMN_ROUTE_MAX_LENGTH, routeFilter.getMaximumLengthInKm());

        return values;
    }

}
