/*
 * Defines the schema of the tiles table and creates or upgrades it in tiles.db under the given
 * directory. The unique index on map id, scale, X and Y is what lets TileCache detect a stored
 * tile through a failed insert. The not-null updated column is the reason every insert carries a
 * date.
 */
package nl.teltevex.topogps.cache.database;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import nl.teltevex.topogps.database.AnyPathSQLiteOpenHelper;
import nl.teltevex.topogps.misc.TL;

public class TileSQLiteHelper extends AnyPathSQLiteOpenHelper {

    public static final String TABLE_TILES = "tiles" ;
    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_X = "X";
    public static final String COLUMN_Y = "Y";
    public static final String COLUMN_MAPSCALE = "scale";
    public static final String COLUMN_MAPID = "mapid";
    public static final String COLUMN_FILESIZE = "filesize";
    public static final String COLUMN_TOBEUPDATED = "tbupdated";
    public static final String COLUMN_UPDATED = "updated";

    public static final String DATABASE_NAME = "tiles.db";
    /**
     * Raising this number makes the open helper call onUpgrade with the previous version.
     */
    public static final int DATABASE_VERSION = 2;

    public static final String DATABASE_CREATE =
            "create table "
                    + TABLE_TILES
                    + "("
                    + COLUMN_ID + " integer primary key autoincrement, "
                    + COLUMN_X + " integer, "
                    + COLUMN_Y + " integer, "
                    + COLUMN_MAPSCALE + " integer, "
                    + COLUMN_MAPID + " integer,"
                    + COLUMN_FILESIZE + " integer,"
                    + COLUMN_TOBEUPDATED + " integer,"
                    + COLUMN_UPDATED + " date not null"
                    + ");";

    /**
     * IF NOT EXISTS means the statement does nothing when the index is already present.
     */
    public static final String DATABASE_ADD_INDEX =
            "CREATE UNIQUE INDEX IF NOT EXISTS TILEINDEX ON " + TABLE_TILES + "(" +
                    COLUMN_MAPID +
                    "," +
                    COLUMN_MAPSCALE +
                    "," +
                    COLUMN_X +
                    "," +
                    COLUMN_Y +
                    ");" ;

    public TileSQLiteHelper( @NonNull String databaseDirectory) {
        super(DATABASE_NAME, databaseDirectory, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        TL.v(this, "Create database:" + DATABASE_CREATE);
        // The table is created before the index, since the index refers to the table's columns.
        database.execSQL(DATABASE_CREATE);
        database.execSQL(DATABASE_ADD_INDEX);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // A database older than version 2 has the table but no index, so only the index is added
        // and the existing rows are kept.
        if (oldVersion< 2) {
            database.execSQL(DATABASE_ADD_INDEX);
        }
    }

    // MARK: table column names (for those only interested in using the database):
    /**
     * All available columns, in the order in which they are read from a cursor.
     */
    public final static String[] ALL_COLUMNS = {
            COLUMN_ID,//0
            COLUMN_X,//1
            COLUMN_Y,//2
            COLUMN_MAPSCALE,//3
            COLUMN_MAPID,//4
            COLUMN_FILESIZE,//5
            COLUMN_TOBEUPDATED,//6
            COLUMN_UPDATED//7
    };
}
