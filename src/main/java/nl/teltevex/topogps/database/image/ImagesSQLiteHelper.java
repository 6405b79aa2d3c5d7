/*
 * Defines the images table's name, column names and column order, which ImagesCache uses for its
 * queries and for reading values by index. The table and an index on the parent ID column are
 * created only when the database file is first created. The version is 1, and onUpgrade is empty,
 * so raising the version leaves an existing table as it is.
 */
package nl.teltevex.topogps.database.image;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import nl.teltevex.topogps.misc.TL;

public class ImagesSQLiteHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "images";
    public static final String COLUMN_UNIQUEID = "uniqueid";
    public static final String COLUMN_UNIQUEPARENTID = "puniqueid";

    public static final String COLUMN_ORDER = "oorder";

    public static final String COLUMN_CREATION_DATE = "cdate";
    public static final String COLUMN_UPDATED_DATE = "udate";
    public static final String COLUMN_SIZE = "fsize";
    public static final String COLUMN_CAPTION= "caption";
    public static final String COLUMN_COPYRIGHT= "copyright";
    public static final String COLUMN_LAT= "poslat";
    public static final String COLUMN_LON= "poslon";
    public static final String COLUMN_DIRECTION= "dir";



    /**
     * This order must match the indices read in ImagesCache.cursorToImageItem, from uniqueid at 0
     * to dir at 10.
     */
    public static final String[] ALL_COLUMNS=new String[]{ COLUMN_UNIQUEID, COLUMN_UNIQUEPARENTID
            , COLUMN_ORDER, COLUMN_CREATION_DATE, COLUMN_UPDATED_DATE
            , COLUMN_SIZE ,COLUMN_CAPTION ,COLUMN_COPYRIGHT
            , COLUMN_LAT ,COLUMN_LON ,COLUMN_DIRECTION};

    public static final int DATABASE_VERSION = 1;
    private String databaseName;

    /**
     * The table has no primary key or unique constraint. Unique IDs come from
     * ImagesCache.generateUniqueID checking existing rows. Dates are stored as text.
     */
    private static final String createQuery="create table "
            +ImagesSQLiteHelper.TABLE_NAME+"("
            +ImagesSQLiteHelper.COLUMN_UNIQUEID +" text, "
            +ImagesSQLiteHelper.COLUMN_UNIQUEPARENTID +" text, "
            +ImagesSQLiteHelper.COLUMN_ORDER +" integer,"

            +ImagesSQLiteHelper.COLUMN_CREATION_DATE + " text, "
            +ImagesSQLiteHelper.COLUMN_UPDATED_DATE +" text, "
            +ImagesSQLiteHelper.COLUMN_SIZE + " integer,"
            +ImagesSQLiteHelper.COLUMN_CAPTION + " text, "
            +ImagesSQLiteHelper.COLUMN_COPYRIGHT + " text, "
            +ImagesSQLiteHelper.COLUMN_LAT +" double, "
            +ImagesSQLiteHelper.COLUMN_LON +" double, "
            +ImagesSQLiteHelper.COLUMN_DIRECTION + " double );";




    public ImagesSQLiteHelper(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION);
        this.databaseName=databaseName;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        TL.v(this,"Create database:"+createQuery);
        database.execSQL(createQuery);
        // The index serves the parent-ID lookups done by getAllImageItemsOfParentWithUniqueID.
        final String cindex="CREATE INDEX upindex ON "+ImagesSQLiteHelper.TABLE_NAME+"("+ImagesSQLiteHelper.COLUMN_UNIQUEPARENTID+")";
        database.execSQL(cindex);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
