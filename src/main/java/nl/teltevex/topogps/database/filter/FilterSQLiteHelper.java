/*
 * Defines the schema of the filter table: column name constants, the ALL_COLUMNS projection and
 * the create statement run when the database file is first created. The helper is abstract and
 * takes the database file name in its constructor, so each subclass can keep its filters in its
 * own file with the same table layout. Both the shared columns and the route-only columns are
 * created in every table.
 */
package nl.teltevex.topogps.database.filter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import nl.teltevex.topogps.misc.TL;

public abstract class FilterSQLiteHelper extends SQLiteOpenHelper {

    /**
     * Raising this would call onUpgrade, which leaves the existing table as it is, so new columns
     * need upgrade code there.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String COLUMN_UNIQUEID              = "uniqueid";

    public static final String COLUMN_ORDER 		        = "oorder";

    public static final String COLUMN_SORT_TYPE             = "sortt";

    public static final String COLUMN_POSITION_TYPE         = "post";
    public static final String COLUMN_POSITION_RADIUS       = "posradius";
    public static final String COLUMN_FIXED_POSITION_LAT    = "poslat";
    public static final String COLUMN_FIXED_POSITION_LON    = "poslon";
    public static final String COLUMN_FIXED_POSITION_NAME   = "posname";

    public static final String COLUMN_ROUTE_TYPE        	= "routet";
    public static final String COLUMN_ROUTE_MIN_LENGTH      = "minl";
    public static final String COLUMN_ROUTE_MAX_LENGTH      = "maxl";


    /**
     * The order of this array is the index contract used when reading rows: 0 to 7 are shared by
     * all filters and 8 to 10 are read only for route filters, so reordering it breaks every read.
     */
    public static final String[] ALL_COLUMNS = {
            COLUMN_UNIQUEID,
            COLUMN_ORDER,
            COLUMN_SORT_TYPE,
            COLUMN_POSITION_TYPE,
            COLUMN_POSITION_RADIUS,
            COLUMN_FIXED_POSITION_LAT,
            COLUMN_FIXED_POSITION_LON,
            COLUMN_FIXED_POSITION_NAME,
            COLUMN_ROUTE_TYPE,
            COLUMN_ROUTE_MIN_LENGTH,
            COLUMN_ROUTE_MAX_LENGTH };


    public FilterSQLiteHelper(Context context, String dbName) {
        super(context, dbName, null, DATABASE_VERSION);
    }

    /**
     * Every subclass uses this table name unless it overrides the method.
     */
    public String getTableName(){ return "filters"; }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The route columns are created even in tables that never get route data, so the one
        // ALL_COLUMNS query works for every filter kind.
        final String databaseCreate = "create table " + this.getTableName() +
                "(" +
                COLUMN_UNIQUEID     + " text, " +
                COLUMN_ORDER     	+ " integer," +

                COLUMN_SORT_TYPE    	+ " integer, " +

                COLUMN_POSITION_TYPE	+ " integer, " +
                COLUMN_POSITION_RADIUS	+ " double, " +

                COLUMN_FIXED_POSITION_LAT  + " double, " +
                COLUMN_FIXED_POSITION_LON  + " double, " +
                COLUMN_FIXED_POSITION_NAME + " string, " +

                COLUMN_ROUTE_TYPE    	+ " integer, " +
                COLUMN_ROUTE_MIN_LENGTH + " double, " +
                COLUMN_ROUTE_MAX_LENGTH + " double " +

                ");";
        TL.v(this, "Create database:" + databaseCreate);
        database.execSQL(databaseCreate);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Add code here if version process updates.
    }
}
