/*
 * Stores filter objects as rows of one SQLite table and reads them back sorted by their stored
 * order. Subclasses supply a fresh filter instance, and cursorToFilter and contentValuesOfFilter
 * map filter fields to columns, which subclasses extend for their own columns. saveFilter looks
 * the row up by unique ID and either inserts it with an order one past the current maximum or
 * updates it in place. The constructor opens the writable database that every other method uses.
 */
package nl.teltevex.topogps.database.filter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.folder.filter.Filter;

public abstract class FilterCache<T extends  Filter>{

    protected FilterSQLiteHelper helper;
    protected SQLiteDatabase database;


    public FilterCache(FilterSQLiteHelper helper){
        this.helper = helper;
        open();
    }

    public void open() throws SQLException {
        database = helper.getWritableDatabase();
    }
    public void close() {
        helper.close();
    }

    private void tryToReOpenDatabase(){
        try {
            if (database != null){
                close();
            }
            open();
        }
        catch (Exception e){
            // noop
        }
    }



    private boolean insertFilter(T filter)
    {
        try {
            // New filters go after all existing ones: with stored orders 1, 2 and 5 the new filter
            // gets 6, and if the max query throws, getMaxOrder gives 0 so the filter gets order 1.
            filter.setOrder(this.getMaxOrder() + 1);
            ContentValues values = contentValuesOfFilter(filter);
            // insert returns -1 on failure, and any exception also ends up as false.
            return (database.insert(helper.getTableName(), null, values) != -1);
        }
        catch(Exception ex){
            return false;
        }
    }

    private int getMaxOrder(){
        try {
            final Cursor cursor = database.rawQuery("SELECT MAX(" + FilterSQLiteHelper.COLUMN_ORDER + ") FROM " +helper.getTableName(), null);
            try {
                // MAX is an aggregate, so the result is read from the first row only; any
                // exception from the query or read yields 0.
                if (cursor.getCount() != 0){
                    cursor.moveToFirst();
                    return cursor.getInt(0);
                }
                return 0;
            } finally {
               cursor.close();
            }
        }
        catch(Exception ex){
            return 0;
        }
    }

    public boolean saveFilter(T filter) {
        //Cannot save without uniqueID
        if (filter.getUniqueID() == null){
            return false;
        }

        // Only the unique ID column is fetched, because the query just decides between insert and
        // update.
        Cursor cursor = database.query(helper.getTableName(), new String[]{FilterSQLiteHelper.COLUMN_UNIQUEID }, FilterSQLiteHelper.COLUMN_UNIQUEID + " = ?", new String[]{filter.getUniqueID()}, null, null, null);
        try {
            // The finally block closes the cursor on both paths, including the early return after
            // inserting.
            if (cursor.getCount() == 0){
                //Not found. Insert...
                return insertFilter(filter);
            }
        }
        finally{
            cursor.close();
        }
        //Found. Update...
        int nUpdatedRows = 0;
        ContentValues values = contentValuesOfFilter(filter);
        // Updates every row carrying this unique ID but keeps the filter's current order, since
        // only inserts assign a new one; true when at least one row changed.
        nUpdatedRows = database.update(helper.getTableName(), values, FilterSQLiteHelper.COLUMN_UNIQUEID + " = ?", new String[]{filter.getUniqueID()});
        return (nUpdatedRows > 0);
    }

    public boolean removeFilterWithUniqueID(final String uniqueID){
        if (uniqueID == null){
            return false; //Don't use deleteAll!
        }

        // Deletes every row with this ID and reports false when none matched.
        final int rowsAffected = database.delete(helper.getTableName(), FilterSQLiteHelper.COLUMN_UNIQUEID + " = ?", new String[] { uniqueID });
        return (rowsAffected > 0);
    }



    public ArrayList<T> getAllFilters() {
        try {
            // ALL_COLUMNS fixes the column positions that cursorToFilter reads by index; the
            // ascending order column keeps the list in the sequence filters were first saved, and
            // any exception gives an empty list.
            Cursor cursor = database.query(helper.getTableName(), FilterSQLiteHelper.ALL_COLUMNS, null, null, null, null, FilterSQLiteHelper.COLUMN_ORDER +" ASC ");
            return cursorToFilterList(cursor);
        }
        catch(Exception ex){
            return new ArrayList<T>();
        }
    }

    private ArrayList<T> cursorToFilterList(Cursor cursor)
    {
        ArrayList<T> filters = new ArrayList<T>();
        try {
            if (cursor.getCount() > 0){
                cursor.moveToFirst();
                while (!cursor.isAfterLast()){
                    filters.add(cursorToFilter(cursor));
                    cursor.moveToNext();
                }
            }
        }
        finally {
            // The cursor is closed here even if building a filter throws, so callers must not
            // reuse it.
            cursor.close();
        }
        return filters;
    }



    abstract protected T instantiateNewFilter();

    /**
     * Reads by position, so it relies on the cursor having the ALL_COLUMNS layout: 0 unique ID
     * through 7 position name, with subclass columns from 8 on.
     */
    protected T cursorToFilter(Cursor cursor)
    {
        T filter = instantiateNewFilter();
        filter.setUniqueID(cursor.getString(0));
        filter.setOrder(cursor.getInt(1));
        filter.setSortType(cursor.getInt(2));
        filter.setPositionType(cursor.getInt(3));
        filter.setPositionRadiusInKM(getDouble(cursor, 4));
        double lat = getDouble(cursor, 5);
        double lon = getDouble(cursor, 6);
        filter.setFixedPositionWGS(new DBPoint(lat, lon));
        filter.setFixedPositionName(cursor.getString(7));
        return filter;
    }

    protected ContentValues contentValuesOfFilter(T filter)
    {
        ContentValues values = new ContentValues();

        values.put(FilterSQLiteHelper.COLUMN_UNIQUEID, filter.getUniqueID());
        values.put(FilterSQLiteHelper.COLUMN_ORDER, filter.getOrder());

        values.put(FilterSQLiteHelper.COLUMN_SORT_TYPE, filter.getSortType());

        values.put(FilterSQLiteHelper.COLUMN_POSITION_TYPE, filter.getPositionType());
        values.put(FilterSQLiteHelper.COLUMN_POSITION_RADIUS, filter.getPositionRadiusInKM());

        // Latitude and longitude stay NaN unless WGSPoint.isValid accepts the point, so an unset
        // fixed position is not written as real coordinates.
        double lat = Double.NaN, lon = Double.NaN;
        DBPoint latlon = filter.getFixedPositionWGS();
        if (WGSPoint.isValid(latlon)){
            lat = latlon.x;
            lon = latlon.y;
        }
        values.put(FilterSQLiteHelper.COLUMN_FIXED_POSITION_LAT, lat);
        values.put(FilterSQLiteHelper.COLUMN_FIXED_POSITION_LON, lon);
        values.put(FilterSQLiteHelper.COLUMN_FIXED_POSITION_NAME, filter.getFixedPositionName());

        return values;
    }

    protected double getDouble(Cursor cursor, int columnIndex){
        // A missing cursor or a NULL column reads as NaN, which matches the NaN written for an
        // unset position.
        return (cursor == null || cursor.getType(columnIndex) == Cursor.FIELD_TYPE_NULL)?Double.NaN:cursor.getDouble(columnIndex);
    }

}
