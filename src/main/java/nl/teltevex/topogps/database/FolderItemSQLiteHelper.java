/*
 * Base SQLite helper for folder item tables. It defines the shared column names, and subclasses
 * fill in the table name, the CREATE statements for the main table and its search table, and the
 * column arrays. SQLiteOpenHelper calls onCreate the first time the database file is opened, and
 * that runs both statements. The two add...ColumnSQL methods only build ALTER TABLE strings for
 * the caller to run.
 */
package nl.teltevex.topogps.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import nl.teltevex.topogps.misc.TL;

public abstract class FolderItemSQLiteHelper extends SQLiteOpenHelper {

    // never remove columns!.

    public static final String COLUMN_FOLDER_LID        = "folderid";
    public static final String COLUMN_IS_FOLDER         = "isfolder";
    public static final String COLUMN_UNIQUE_ID         = "uniqueid";
    public static final String COLUMN_UNIQUE_PARENT_ID  = "uniqueparentid";
    public static final String COLUMN_TITLE             = "title";
    public static final String COLUMN_OLD_DATE          = "cdate";

    // columns
    public static final String COLUMN_LID               = "lid";
    public static final String COLUMN_CREATION_DATE     = "crdate";
    public static final String COLUMN_UPDATED_DATE      = "modate";
    public static final String COLUMN_ORDER             = "worder";

    // the common columns for each table
    public String[] folderItemColumns;

    /**
     * Set by subclasses; the two column SQL builders splice it into their statements, and
     * getTableName returns it.
     */
    protected String tableName;
    protected String columnFolderLID;
    protected String columnIsFolder;
    protected String columnLID;
    protected String columnOrder;

    // SQL that creates the table
    protected String databaseCreate;

    // search table
    protected String searchTableName;
    /**
     * rowid is SQLite's built-in integer row key, named here as the search table's LID column.
     */
    public static final String COLUMN_SEARCH_LID = "rowid";
    protected String[] searchColumns;
    protected String searchTableCreate;

    protected String[] allColumns;


    public FolderItemSQLiteHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * Both create strings must be set by the subclass before the first database open, since this
     * is where the tables are created.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        TL.v(this, "Create database:" + this.databaseCreate);
        database.execSQL(this.databaseCreate);
        database.execSQL(this.searchTableCreate);
    }

    /**
     * Left empty, so raising the version number changes no schema here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

    }

    public String addTextColumnSQL(String columnText, String afterColumn) {
        // For example, with tableName "waypoints", addTextColumnSQL("note", COLUMN_TITLE) gives
        // "ALTER TABLE waypoints ADD COLUMN note TEXT AFTER title".
        String upgradeSQL = "ALTER TABLE " + this.tableName + " ADD COLUMN " + columnText + " TEXT" + " AFTER " + afterColumn;
        return upgradeSQL;
    }

    public String addDateTimeColumnSQL(String columnText, String afterColumn) {
        String upgradeSQL = "ALTER TABLE " + this.tableName  + " ADD COLUMN " + columnText + " DATETIME" + " AFTER " + afterColumn;
        return upgradeSQL;
    }


    public String getSearchTableName() {
        return searchTableName;
    }

    public String getTableName() {
        return this.tableName;
    }

}
