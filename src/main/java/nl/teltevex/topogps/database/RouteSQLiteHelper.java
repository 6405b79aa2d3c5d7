/*
 * Defines the routes.db schema: a routes table holding folder-tree fields, route metadata, start
 * and finish coordinates and uid fields. It also defines an fts4 virtual table, routeSearch, for
 * full-text search over title, description, author and keywords. The constructor hands the table
 * name, column lists and create statements to FolderItemSQLiteHelper, and onUpgrade adds columns
 * to a version-1 database. RouteCache reads cursor columns by position, so the order in
 * ALL_COLUMNS and FOLDER_ITEM_COLUMNS must stay in step with its index numbers.
 */
package nl.teltevex.topogps.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import nl.teltevex.topogps.misc.TL;

public class RouteSQLiteHelper extends FolderItemSQLiteHelper
{
    public static final String TABLE_NAME                           = "routes";
    /**
     * Created and listed last in ALL_COLUMNS, but RouteCache neither reads nor writes it.
     */
    public static final String COLUMN_LAST_WAYPOINT_RID             = "lwprid";

    public static final String COLUMN_TYPE                          = "type";
    public static final String COLUMN_LENGTH                        = "clength";
    public static final String COLUMN_TIME                          = "ctime";
    public static final String COLUMN_DESCRIPTION                   = "description";
    public static final String COLUMN_KEYWORDS                      = "keywords";
    public static final String COLUMN_URL                           = "url";
    public static final String COLUMN_URL_NAME                      = "urlname";
    public static final String COLUMN_AUTHOR                        = "author";
    public static final String COLUMN_AUTHOR_EMAIL                  = "authoremail";
    public static final String COLUMN_AUTHOR_URL                    = "authorurl";
    public static final String COLUMN_COPYRIGHT_HOLDER              = "copyrightholder";
    public static final String COLUMN_COPYRIGHT_YEAR                = "copyrightyear";
    public static final String COLUMN_COPYRIGHT_LICENSE             = "copyrightlicense";
    /**
     * The four coordinate columns hold the x and y of the start and finish WGS points as
     * RouteCache writes them, x as latitude and y as longitude.
     */
    public static final String COLUMN_START_LAT                     = "slat";
    public static final String COLUMN_START_LON                     = "slon";
    public static final String COLUMN_FINISH_LAT                    = "flat";
    public static final String COLUMN_FINISH_LON                    = "flon";
    public static final String COLUMN_IS_LOOP                       = "isloop";

    public static final String COLUMN_UID                           = "uid";
    public static final String COLUMN_UID_PASSWORD                  = "uidpassword";
    public static final String COLUMN_UID_SOURCES                   = "uidsources";
    public static final String COLUMN_UID_DIRECT_SOURCE             = "uiddc";
    public static final String COLUMN_UID_DIRECT_SOURCE_PASSWORD    = "uiddcpassword";

    public static final String COLUMN_TOPO_GPS_VERSION              = "topogpsversion";
    public static final String COLUMN_DATA_VERSION                  = "dataversion";
    public static final String COLUMN_SETTINGS                      = "settings";
    public static final String COLUMN_VERSION                       = "version";

    /**
     * This order fixes the cursor indices used in RouteCache.cursorToItem, for example lid 0,
     * isfolder 3, crdate 9, slat 23, uid 28 and version 36. Inserting or moving an entry shifts
     * every later index there.
     */
    public static final String[] ALL_COLUMNS =
    {   "lid", "worder", "folderid", "isfolder", "uniqueid", "uniqueparentid", "title",
        COLUMN_TYPE, "cdate", "crdate", "modate", COLUMN_LENGTH, COLUMN_TIME, COLUMN_DESCRIPTION, COLUMN_KEYWORDS,
        COLUMN_URL, COLUMN_URL_NAME, COLUMN_AUTHOR, COLUMN_AUTHOR_EMAIL, COLUMN_AUTHOR_URL,
        COLUMN_COPYRIGHT_HOLDER, COLUMN_COPYRIGHT_YEAR, COLUMN_COPYRIGHT_LICENSE,
        COLUMN_START_LAT, COLUMN_START_LON, COLUMN_FINISH_LAT,  COLUMN_FINISH_LON,
        COLUMN_IS_LOOP,
        COLUMN_UID, COLUMN_UID_PASSWORD, COLUMN_UID_SOURCES,
        COLUMN_UID_DIRECT_SOURCE, COLUMN_UID_DIRECT_SOURCE_PASSWORD,
        COLUMN_TOPO_GPS_VERSION, COLUMN_DATA_VERSION, COLUMN_SETTINGS, COLUMN_VERSION,
        COLUMN_LAST_WAYPOINT_RID
    };

    /**
     * A shorter projection for folder listings. The first 13 entries match ALL_COLUMNS, then the
     * start and finish coordinates follow at 13 to 16, which is where cursorToFolderItem reads
     * them.
     */
    public static final String[] FOLDER_ITEM_COLUMNS =
    {   "lid", "worder", "folderid", "isfolder", "uniqueid", "uniqueparentid", "title",
        COLUMN_TYPE, "cdate", "crdate", "modate", COLUMN_LENGTH, COLUMN_TIME,
        COLUMN_START_LAT, COLUMN_START_LON, COLUMN_FINISH_LAT,  COLUMN_FINISH_LON,
        COLUMN_IS_LOOP
    };

    protected static final String DATABASE_NAME     = "routes.db";
    /**
     * An existing database at a lower version is taken through onUpgrade to reach this number.
     */
    protected static final int    DATABASE_VERSION  = 2;

    /**
     * New databases are created with uniqueid, uniqueparentid, crdate and modate already present,
     * the same columns the version-1 upgrade adds.
     */
    protected static final String DATABASE_CREATE =
        "create table " + TABLE_NAME + "("
        + "lid integer primary key autoincrement, "
        + "worder integer,"
        + "folderid integer,"
        + "isfolder integer, "
        + "uniqueid text, "
        + "uniqueparentid text, "
        + "title text,"
        + COLUMN_TYPE + " integer,"
        + "cdate date, "
        + "crdate datetime, "
        + "modate datetime, "
        + COLUMN_LENGTH + " real, "
        + COLUMN_TIME + " real, "
        + COLUMN_DESCRIPTION + " text,"
        + COLUMN_KEYWORDS + " text,"
        + COLUMN_URL + " text,"
        + COLUMN_URL_NAME + " text,"
        + COLUMN_AUTHOR + " text,"
        + COLUMN_AUTHOR_EMAIL + " text,"
        + COLUMN_AUTHOR_URL + " text,"
        + COLUMN_COPYRIGHT_HOLDER + " text,"
        + COLUMN_COPYRIGHT_YEAR + " integer,"
        + COLUMN_COPYRIGHT_LICENSE + " text,"
        + COLUMN_START_LAT + " real,"
        + COLUMN_START_LON + " real,"
        + COLUMN_FINISH_LAT  + " real,"
        + COLUMN_FINISH_LON  + " real,"
        + COLUMN_IS_LOOP + " integer, "

        + COLUMN_UID + " integer, "
        + COLUMN_UID_PASSWORD + " text, "
        + COLUMN_UID_SOURCES + " text, "
        + COLUMN_UID_DIRECT_SOURCE + " integer, "
        + COLUMN_UID_DIRECT_SOURCE_PASSWORD + " text, "
        + COLUMN_TOPO_GPS_VERSION + " text, "
        + COLUMN_DATA_VERSION + " integer, "
        + COLUMN_SETTINGS + " integer, "
        + COLUMN_VERSION + " integer, "
        + COLUMN_LAST_WAYPOINT_RID + " integer "

        + ");";

    /**
     * The fts4 table has its own rowid, which searchColumns lists first. Its four text columns
     * match what RouteCache.searchContentValuesOfItem supplies.
     */
    protected static final String searchTableCreate =
       "CREATE VIRTUAL TABLE routeSearch USING fts4("
        + "title, "
        + COLUMN_DESCRIPTION + ", "
        + COLUMN_AUTHOR + ", "
        + COLUMN_KEYWORDS
        +");";

    /**
     * The first entry, rowid, is the fts4 table's own row id; the other four are its text columns.
     */
    public static final String[] searchColumns =
     {   "rowid",
         "title",
         COLUMN_DESCRIPTION,
         COLUMN_AUTHOR,
         COLUMN_KEYWORDS
     };



    protected static final String searchTableName = "routeSearch";

    public RouteSQLiteHelper(Context context)
    {   super(context, DATABASE_NAME, DATABASE_VERSION);
        // These inherited fields tell the shared base helper which table, columns and create
        // statements to use for routes.
        allColumns = ALL_COLUMNS;
        columnLID = "lid";
        columnOrder = "worder";
        columnFolderLID = "folderid";
        columnIsFolder = "isfolder";
        tableName = TABLE_NAME;
        databaseCreate = DATABASE_CREATE;
        folderItemColumns = FOLDER_ITEM_COLUMNS;
        super.searchColumns = searchColumns;
        super.searchTableCreate = searchTableCreate;
        super.searchTableName = searchTableName;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {   TL.v(this,"UPGRADING WP route DATABASE");
        // Only version 1 has upgrade steps, and there is no default, so any other old version adds
        // nothing here. Each ADD COLUMN statement names the new column and a column already in the
        // table.
        switch (oldVersion)
        {   case 1:
            {   // upgrade from version 1
                sqLiteDatabase.execSQL(addTextColumnSQL("uniqueid", "isfolder"));
                sqLiteDatabase.execSQL(addTextColumnSQL("uniqueparentid", "uniqueid"));
                sqLiteDatabase.execSQL(addDateTimeColumnSQL("crdate", "cdate"));
                sqLiteDatabase.execSQL(addDateTimeColumnSQL("modate", "crdate"));
            }
        }
    }
}
