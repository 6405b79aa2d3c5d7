/*
 * Describes the SQLite schema of the waypoint database and feeds it to the generic folder-item
 * helper it extends. The constructor copies the table name, column lists, create statement and
 * full-text search table setup into inherited fields. ALL_COLUMNS and FOLDER_ITEM_COLUMNS fix the
 * column positions that WaypointCache reads by index. onUpgrade brings files made at schema
 * versions 1 and 2 up to version 3 by adding the columns they lack.
 */
package nl.teltevex.topogps.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import nl.teltevex.topogps.misc.TL;

/**
 * Helps to create/upgrade waypoint database.
 */
public class WaypointSQLiteHelper extends FolderItemSQLiteHelper {

    /**
     * The string values are the column names stored in existing database files; changing one would
     * no longer match the column in files already on disk.
     */
    public static final String TABLE_NAME = "waypoints";
    public static final String COLUMN_TYPE = "ctype";
    public static final String COLUMN_LAT = "lat";
    public static final String COLUMN_LON = "lon";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_STREET = "street";
    public static final String COLUMN_TOWN = "town";
    public static final String COLUMN_STATE = "state";
    public static final String COLUMN_COUNTRY = "country";



    public static final String COLUMN_COUNTRY_CODE = "ccode";
    public static final String COLUMN_ADDRESS_STRING = "address";
    public static final String COLUMN_URL ="url";
    public static final String COLUMN_PHONE_NUMBER ="phone";

    public static final String COLUMN_ALTITUDE = "altitude";
    public static final String COLUMN_ELEVATION = "elevation";
    public static final String COLUMN_DIRECTION = "directoin";
    public static final String COLUMN_HORIZONTAL_ACCURACY_PAR = "horacpar";
    public static final String COLUMN_HORIZONTAL_ACCURACY_PERP = "horacperp";
    public static final String COLUMN_ALTITUDE_ACCURACY = "altac";
    public static final String COLUMN_ELEVATION_ACCURACY = "elac";
    public static final String COLUMN_DIRECTION_ACCURACY = "dirac";
    public static final String COLUMN_ACCURACY_SHAPE = "acshape";

    /**
     * Order matters: WaypointCache.cursorToItem reads by position, 0 being lid and 30 acshape, so
     * inserting or moving an entry shifts every later index. cdate at position 8 stays in place
     * even though WaypointCache neither writes nor reads it.
     */
    public static final String[] ALL_COLUMNS = {
            "lid",
            "worder",
            "folderid",
            "isfolder",
            "uniqueid",
            "uniqueparentid",
            "title",
            WaypointSQLiteHelper.COLUMN_TYPE,
            "cdate",
            "crdate",
            "modate",
            WaypointSQLiteHelper.COLUMN_LAT,
            WaypointSQLiteHelper.COLUMN_LON,
            WaypointSQLiteHelper.COLUMN_DESCRIPTION,
            WaypointSQLiteHelper.COLUMN_STREET,
            WaypointSQLiteHelper.COLUMN_TOWN,
            WaypointSQLiteHelper.COLUMN_STATE,
            WaypointSQLiteHelper.COLUMN_COUNTRY,
            WaypointSQLiteHelper.COLUMN_COUNTRY_CODE,
            WaypointSQLiteHelper.COLUMN_ADDRESS_STRING,
            WaypointSQLiteHelper.COLUMN_URL,
            WaypointSQLiteHelper.COLUMN_PHONE_NUMBER,
            WaypointSQLiteHelper.COLUMN_ALTITUDE,
            WaypointSQLiteHelper.COLUMN_ELEVATION,
            WaypointSQLiteHelper.COLUMN_DIRECTION,
            WaypointSQLiteHelper.COLUMN_HORIZONTAL_ACCURACY_PAR,
            WaypointSQLiteHelper.COLUMN_HORIZONTAL_ACCURACY_PERP,
            WaypointSQLiteHelper.COLUMN_ALTITUDE_ACCURACY,
            WaypointSQLiteHelper.COLUMN_ELEVATION_ACCURACY,
            WaypointSQLiteHelper.COLUMN_DIRECTION_ACCURACY,
            WaypointSQLiteHelper.COLUMN_ACCURACY_SHAPE
    };




    /**
     * Complete current schema, already holding every column onUpgrade adds to older files, so a
     * newly created database needs no upgrade step. With SQLite autoincrement, the LID of a
     * deleted row is not handed out again.
     */
    protected static final String DATABASE_CREATE = "create table " +TABLE_NAME +
            "(" + "lid" + " integer primary key autoincrement, " +
            "worder" + " integer," +
            "folderid" + " integer, " +
            "isfolder" + " integer, " +
            "uniqueid" + " text, " +
            "uniqueparentid" + " text, " +
            "title" + " text," +
            WaypointSQLiteHelper.COLUMN_TYPE + " integer, " +
            "cdate" + " date, " +
            "crdate" + " datetime, " +
            "modate" + " datetime, " +
            WaypointSQLiteHelper.COLUMN_LAT + " real," +
            WaypointSQLiteHelper.COLUMN_LON + " real," +
            WaypointSQLiteHelper.COLUMN_DESCRIPTION + " text, " +
            WaypointSQLiteHelper.COLUMN_STREET + " text, " +
            WaypointSQLiteHelper.COLUMN_TOWN + " text, " +
            WaypointSQLiteHelper.COLUMN_STATE + " text, " +
            WaypointSQLiteHelper.COLUMN_COUNTRY + " text, " +
            WaypointSQLiteHelper.COLUMN_COUNTRY_CODE + " text, " +
            WaypointSQLiteHelper.COLUMN_ADDRESS_STRING + " text, " +
            WaypointSQLiteHelper.COLUMN_URL + " text, " +
            WaypointSQLiteHelper.COLUMN_PHONE_NUMBER + " text, " +
            WaypointSQLiteHelper.COLUMN_ALTITUDE + " real, " +
            WaypointSQLiteHelper.COLUMN_ELEVATION + " real, " +
            WaypointSQLiteHelper.COLUMN_DIRECTION + " real, " +
            WaypointSQLiteHelper.COLUMN_HORIZONTAL_ACCURACY_PAR + " real, " +
            WaypointSQLiteHelper.COLUMN_HORIZONTAL_ACCURACY_PERP + " real, " +
            WaypointSQLiteHelper.COLUMN_ALTITUDE_ACCURACY + " real, " +
            WaypointSQLiteHelper.COLUMN_ELEVATION_ACCURACY + " real, " +
            WaypointSQLiteHelper.COLUMN_DIRECTION_ACCURACY + " real, " +
            WaypointSQLiteHelper.COLUMN_ACCURACY_SHAPE + " integer );";


    /**
     * Raising this needs a matching case in onUpgrade for files at version 3, since the default
     * branch does nothing.
     */
    protected static final int DATABASE_VERSION = 3;

    /**
     * Projection for folder list rows read by cursorToFolderItem; it ends with town at index 13,
     * and any change here must be mirrored in that method's indices.
     */
    public static final String[] FOLDER_ITEM_COLUMNS = {
            "lid",
            "worder",
            "folderid",
            "isfolder",
            "uniqueid",
            "uniqueparentid",
            "title",
            COLUMN_TYPE,
            "cdate",
            "crdate",
            "modate",
            COLUMN_LAT,
            COLUMN_LON,
            COLUMN_TOWN
    };


    /**
     * rowid is the implicit row key of the fts4 table; title and description are its only declared
     * columns.
     */
    public static final String[] searchColumns = {
            "rowid",
            "title",
            COLUMN_DESCRIPTION
    };


    protected static final String searchTableName  = "waypointSearch";
    /**
     * Full-text search table kept apart from the waypoints table; its columns match the values
     * from WaypointCache.searchContentValuesOfItem.
     */
    protected static final String searchTableCreate = "CREATE VIRTUAL TABLE " +searchTableName +
            " USING fts4(" +
            "title" + ", " +
            COLUMN_DESCRIPTION + " );";




    public WaypointSQLiteHelper(Context context, String databaseName) {
        // The version passed here decides when onUpgrade runs; the fields below are assigned only
        // after the base constructor returns, so that constructor cannot rely on them.
        super(context, databaseName, DATABASE_VERSION);
        allColumns = ALL_COLUMNS;
        columnLID = "lid";
        columnOrder = "worder";
        columnFolderLID = "folderid";
        tableName = TABLE_NAME;
        databaseCreate = DATABASE_CREATE;
        folderItemColumns = FOLDER_ITEM_COLUMNS ;
        columnIsFolder = "isfolder";
        // super is needed because this class declares static fields with the same names, which
        // would otherwise shadow the inherited ones and make each assignment a self-assignment.
        super.searchColumns = searchColumns;
        super.searchTableCreate = searchTableCreate;
        super.searchTableName = searchTableName;
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

        TL.v(this,"UPGRADING WP DATABASE");

        // Only oldVersion picks the starting point; newVersion is not read. Putting default first
        // does not change matching, so any version other than 1 or 2, such as 3, does nothing.
        switch (oldVersion) {
            default: {
                break;
            }
            // each version falls through to the upgrades of the later versions
            case 1: {
                // Version 1 files get country code, address, URL and phone columns. Example:
                // oldVersion 1 runs these four and then the four of case 2, eight columns in all,
                // while oldVersion 2 runs only case 2's four.
                database.execSQL(addTextColumnSQL(WaypointSQLiteHelper.COLUMN_COUNTRY_CODE, WaypointSQLiteHelper.COLUMN_COUNTRY));
                database.execSQL(addTextColumnSQL(WaypointSQLiteHelper.COLUMN_ADDRESS_STRING, WaypointSQLiteHelper.COLUMN_COUNTRY_CODE));
                database.execSQL(addTextColumnSQL(WaypointSQLiteHelper.COLUMN_URL, WaypointSQLiteHelper.COLUMN_ADDRESS_STRING));
                database.execSQL(addTextColumnSQL(WaypointSQLiteHelper.COLUMN_PHONE_NUMBER,WaypointSQLiteHelper.COLUMN_URL));

            }
            case 2: {
                // Adds the unique IDs and the creation and modification timestamps, which
                // WaypointCache reads at positions 4, 5, 9 and 10.
                database.execSQL(addTextColumnSQL("uniqueid","isfolder"));
                database.execSQL(addTextColumnSQL("uniqueparentid","uniqueid"));
                database.execSQL(addDateTimeColumnSQL("crdate", "cdate"));
                database.execSQL(addDateTimeColumnSQL("modate","crdate"));

            }

        }
    }
}
