/*
 * Defines the single tiles table of the cache database and creates it when the database is first
 * created. TileCache takes its table and column names from here. It also depends on ALL_COLUMNS
 * keeping its order, because rows are read back by position.
 */
package nl.teltevex.topogps.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import nl.teltevex.topogps.misc.TL;

public class TileSQLiteHelper extends AnyPathSQLiteOpenHelper {

    public static final String TABLE_TILES      = "tiles";
    public static final String DATABASE_NAME    = "tiles.db";
    public static final int DATABASE_VERSION    = 1;

    public static final String COLUMN_ID        = "_id"; // SQLite convention. Is necessary!!!
    /**
     * TileCache writes this column as "yyyy-MM-dd" text and compares it as text, which matches
     * calendar order for that format.
     */
    public static final String COLUMN_UPDATED   = "updated";
    public static final String COLUMN_X         = "X";
    public static final String COLUMN_Y         = "Y";
    public static final String COLUMN_MAPSCALE  = "scale";
    public static final String COLUMN_MAPID     = "mapid";
    public static final String COLUMN_FILESIZE  = "filesize";
    /**
     * New rows get 0; the mark methods in TileCache set it to 1, and storing a tile with a fresh
     * date resets it to 0.
     */
    public static final String COLUMN_TOBEUPDATED= "tbupdated";

    //Database creation statement
    public static final String DATABASE_CREATE =
            "create table " + TABLE_TILES
                    + "(" + COLUMN_ID     +" integer primary key autoincrement, "
                    + COLUMN_X         +" integer, "
                    + COLUMN_Y         +" integer, "
                    + COLUMN_MAPSCALE  +" integer, "
                    + COLUMN_MAPID     +" integer,"
                    + COLUMN_FILESIZE  +" integer,"
                    + COLUMN_TOBEUPDATED +" integer,"
                    + COLUMN_UPDATED   +" date not null"
                    + ");";


    /**
     * This order must match the indices read in TileCache.cursorToTileEntity: _id at 0 through
     * updated at 7.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    public final static String[] ALL_COLUMNS = {    TileSQLiteHelper.COLUMN_ID,
                                                    TileSQLiteHelper.COLUMN_X,
                                                    TileSQLiteHelper.COLUMN_Y,
                                                    TileSQLiteHelper.COLUMN_MAPSCALE,
                                                    TileSQLiteHelper.COLUMN_MAPID,
                                                    TileSQLiteHelper.COLUMN_FILESIZE,
                                                    TileSQLiteHelper.COLUMN_TOBEUPDATED,
                                                    TileSQLiteHelper.COLUMN_UPDATED };


    /**
     * The file name is always tiles.db, so the directory alone decides which cache is opened.
     */
    public TileSQLiteHelper(Context context, String databaseDirectory) {
        super(context, DATABASE_NAME, databaseDirectory, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        TL.v(this, "Create database:" + DATABASE_CREATE);
        // Runs when the database is created, building the one table used by TileCache.
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
