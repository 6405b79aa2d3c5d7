/*
 * Stores and reads waypoints and waypoint folders in an SQLite database, on top of the generic
 * folder-item cache it extends. It keeps each waypoint's attached images in step through a
 * separate images cache, opened and closed together with the main database. Saving turns a
 * waypoint into column values, plus title and description values for the full-text search table.
 * Loading turns a cursor row back into a waypoint in one of two ways: complete, read by column
 * position, or as a lighter list entry with an optional distance and subtitle. Loading a single
 * waypoint also pulls in its image items by unique ID, and a removal hook deletes them.
 */
package nl.teltevex.topogps.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import java.util.ArrayList;

import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.database.image.ImageItem;
import nl.teltevex.topogps.database.image.ImagesCache;
import nl.teltevex.topogps.database.image.WaypointImagesCache;
import nl.teltevex.topogps.folder.FolderItem;
import nl.teltevex.topogps.folder.filter.Filter;
import nl.teltevex.topogps.folder.filter.WaypointFilter;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.waypoint.Waypoint;
import nl.teltevex.topogps.waypoint.WaypointSubtitleCreator;

/**
 * Cache used to access waypoints in the database
 */
public class WaypointCache extends BaseFolderItemCache<Waypoint> implements FolderItemCache<Waypoint> {
    /**
     * Second database holding image items linked to waypoints by the waypoint's unique ID;
     * assigned by initImagesCache during construction and null before that.
     */
    protected           ImagesCache                 imagesCache;
    /**
     * Used only in cursorToFolderItem, and only when a filter is passed.
     */
    protected           WaypointSubtitleCreator     waypointSubtitleCreator;
    private             Resources                   resources;

    //Constructors

    public WaypointCache(Context context){
        this(context, 0); // in case no current folder is given, folder LID 0 is used
    }
    /**
     * Opens waypoint database for given folder LID
     * @param context
     * @param folderLID
     */
    public WaypointCache(Context context, int folderLID) {
        // getDatabaseName is protected, so a subclass override runs here and chooses the database
        // file the helper opens.
        setFolderItemHelper(new WaypointSQLiteHelper(context,this.getDatabaseName()));
        super.setCurrentFolder(folderLID);
        resources = context.getResources();
        // The images cache is created after the folder helper and current folder are set; open
        // skips it while the field is still null.
        initImagesCache(context);
        waypointSubtitleCreator = new WaypointSubtitleCreator(context.getResources());
    }

    //Open and close database

    /**
     * Closes waypoint database and connected database for attached images
     */
    @Override
    public void close(){
        // Assumes imagesCache has been created, as it is closed right after the main database.
        super.close();
        imagesCache.close();
    }

    /**
     * Opens waypoint database and connected database for attached images
     */
    @Override
    public void open(){
        super.open();
        // The null check lets open run before initImagesCache has assigned the field.
        if (imagesCache != null) imagesCache.open();
    }

    //Database Identifiers

    protected String getDatabaseName(){ return "waypoints.db";}


    //Image Cache

    protected void initImagesCache(Context context){
        // Protected so a subclass can attach a different images cache; called once from the
        // constructor.
        imagesCache = new WaypointImagesCache(context);
    }

    //Parent Folder Name
    @Override
    protected String baseFolderName() {
        // Name of the top folder, handed to the base class.
        return "Waypoints";
    }

    //Load and delete

    /**
     * Loads Waypoint with given LID
     * @param LID The LID of the waypoint that is loaded
     * @return Waypoint loaded from database
     */
    @Override
    public Waypoint loadItemWithLID(int LID){
        Waypoint waypoint = super.loadItemWithLID(LID);
        if (waypoint == null) return null;

        // Images are looked up by the waypoint's unique ID, not its LID, and appended to the list
        // the waypoint already holds; a null result leaves that list unchanged.
        ArrayList<ImageItem> imageItems = imagesCache.getAllImageItemsOfParentWithUniqueID(waypoint.getUniqueID());
        if (imageItems != null) {
            waypoint.getImageItems().addAll(imageItems);
        }

        return waypoint;
    }


    /**
     *  Removes waypoint with given local id from database.
     *  Attached images of this waypoints are also removed
     * @param LID Local ID of waypoint to be deleted
     * @return true if deletion is succesful, else false
     */
    @Override
    public boolean removeItemWithLID(int LID){
        // Only delegates; image deletion for the removed waypoint happens in
        // didRemoveItemWithUniqueID, not here.
        return super.removeItemWithLID(LID);
    }

    /**
     * Base-class hook taking the unique ID of a removed item; deletes every image item recorded
     * under that ID as parent.
     */
    @Override
    protected void didRemoveItemWithUniqueID(String uniqueID){
        //Delete image files
        imagesCache.deleteItemsWithUniqueParentID(uniqueID);
    }

    /**
     * Saves waypoint in database
     * @param waypoint waypoint to be saved
     * @return true if saving is succesful, else false
     */
    @Override
    public boolean saveItem(Waypoint waypoint){
        return super.saveItem(waypoint);
    }

  //Accessors

    /**
     * Returns imagesdatabase
     */
    public ImagesCache getImagesCache(){return imagesCache;}

    // Conversion to content values

    @Override
    protected ContentValues contentValuesOfItem(Waypoint waypoint){

        // Keys match the columns of WaypointSQLiteHelper; lid and cdate are never put here.
        ContentValues values = new ContentValues();
        DBPoint wgs = waypoint.getPositionWGS();
        values.put("folderid", waypoint.getFolderLID());
        values.put("worder", waypoint.getOrder());
        // Android's SQLite binding stores the boolean as 1 or 0, which cursorToItem reads back
        // with getInt and a greater-than-zero test.
        values.put("isfolder", waypoint.isFolder());
        values.put("uniqueid", waypoint.getUniqueID());
        values.put("uniqueparentid", waypoint.getUniqueParentID());
        values.put("title", waypoint.getTitle());
        values.put(WaypointSQLiteHelper.COLUMN_TYPE, waypoint.getType());
        values.put("crdate", convertDateToSQLDate(waypoint.getCreationDate()));
        values.put("modate", convertDateToSQLDate(waypoint.getUpdatedDate()));
        // With no WGS position the lat and lon keys are left out altogether rather than set to
        // null.
        if (wgs != null) {
            // x goes to lat and y to lon; cursorToItem rebuilds the point in the same order.
            values.put(WaypointSQLiteHelper.COLUMN_LAT, wgs.x);
            values.put(WaypointSQLiteHelper.COLUMN_LON, wgs.y);
        }
        values.put(WaypointSQLiteHelper.COLUMN_DESCRIPTION, waypoint.getDescription());
        values.put(WaypointSQLiteHelper.COLUMN_STREET, waypoint.getStreet());
        values.put(WaypointSQLiteHelper.COLUMN_TOWN, waypoint.getTown());
        values.put(WaypointSQLiteHelper.COLUMN_STATE, waypoint.getState());
        values.put(WaypointSQLiteHelper.COLUMN_COUNTRY, waypoint.getCountry());
        values.put(WaypointSQLiteHelper.COLUMN_COUNTRY_CODE, waypoint.getCountryCode());
        values.put(WaypointSQLiteHelper.COLUMN_ADDRESS_STRING, waypoint.getAddressString());
        values.put(WaypointSQLiteHelper.COLUMN_URL, waypoint.getUrl());
        values.put(WaypointSQLiteHelper.COLUMN_PHONE_NUMBER, waypoint.getPhoneNumber());

        values.put(WaypointSQLiteHelper.COLUMN_ALTITUDE, waypoint.getAltitude());
        values.put(WaypointSQLiteHelper.COLUMN_ELEVATION, waypoint.getElevation());
        values.put(WaypointSQLiteHelper.COLUMN_DIRECTION, waypoint.getDirection());
        values.put(WaypointSQLiteHelper.COLUMN_HORIZONTAL_ACCURACY_PAR, waypoint.getHoriziontalAccuracyParallelToDirection());
        values.put(WaypointSQLiteHelper.COLUMN_HORIZONTAL_ACCURACY_PERP, waypoint.getHoriziontalAccuracyPerpendicularToDirection());
        values.put(WaypointSQLiteHelper.COLUMN_ALTITUDE_ACCURACY, waypoint.getAltitudeAccuracy());
        values.put(WaypointSQLiteHelper.COLUMN_ELEVATION_ACCURACY, waypoint.getElevationAccuracy());
        values.put(WaypointSQLiteHelper.COLUMN_DIRECTION_ACCURACY, waypoint.getDirectionAccuracy());
        values.put(WaypointSQLiteHelper.COLUMN_ACCURACY_SHAPE, waypoint.getAccuracyShape());
        TL.v(this, "VALUES:"+values.toString());

        return values;
    }



    //Conversion from Cursor to Waypoint

    @Override
    protected Waypoint cursorToItem(Cursor c){
        // Column positions follow WaypointSQLiteHelper.ALL_COLUMNS, so the cursor must come from a
        // query with that projection; index 8, cdate, is skipped. Any exception while reading
        // turns the whole result into null instead of a half-filled waypoint.
        if (c == null) return null;
        Waypoint waypoint = null;
        try{

            int         isFolderInt;
            boolean     isFolder;

            isFolderInt = c.getInt(3); // on failure no waypoint is loaded
            // For example isfolder 1 gives a folder waypoint and 0 a plain one; any positive value
            // counts as a folder.
            if (isFolderInt > 0) { isFolder = true; }

            else { isFolder = false; }

            waypoint = new Waypoint(isFolder);
            waypoint.setLID(c.getInt(0));
            waypoint.setOrder(c.getInt(1));
            waypoint.setFolderLID(c.getInt(2));
            waypoint.setUniqueID(c.getString(4));
            waypoint.setUniqueParentID(c.getString(5));
            waypoint.setTitle(c.getString(6));
            waypoint.setType(c.getInt(7));
            // Creation and update dates come from positions 9 and 10, crdate and modate.
            waypoint.setCreationDate(convertSQLDateToDate(c.getString(9)));
            waypoint.setUpdatedDate(convertSQLDateToDate(c.getString(10)));
            double lat = getDouble(c,11);
            double lon = getDouble(c,12);
            // A position is set on every loaded waypoint, even one saved without lat and lon; its
            // values then depend on what getDouble returns for those columns.
            waypoint.setPositionWGS(new DBPoint(lat,lon));
            waypoint.setDescription(c.getString(13));
            waypoint.setStreet(c.getString(14));
            waypoint.setTown(c.getString(15));
            waypoint.setState(c.getString(16));
            waypoint.setCountry(c.getString(17));
            waypoint.setCountryCode(c.getString(18));
            waypoint.setAddressString(c.getString(19));
            waypoint.setURL(c.getString(20));
            waypoint.setPhoneNumber(c.getString(21));
            waypoint.setAltitude(getDouble(c,22));
            waypoint.setElevation(getDouble(c,23));
            waypoint.setDirection(getDouble(c,24));
            waypoint.setHorizontalAccuracyParallelToDirection(getDouble(c,25));
            waypoint.setHorizontalAccuracyPerpendicularToDirection(getDouble(c,26));
            waypoint.setAltitudeAccuracy(getDouble(c,27));
            waypoint.setElevationAccuracy(getDouble(c,28));
            waypoint.setDirectionAccuracy(getDouble(c,29));
            // acshape at position 30 is the last entry of ALL_COLUMNS.
            waypoint.setAccuracyShape(c.getInt(30));
        }
        catch (Exception e){
            waypoint = null;
        }
        return waypoint;
    }
    // Content values for search table
    @Override
    protected ContentValues searchContentValuesOfItem(Waypoint waypoint){

        // Only title and description are given, matching the two columns of the fts4 table
        // waypointSearch.
        ContentValues values = new ContentValues();
        values.put("title",waypoint.getTitle());
        values.put(WaypointSQLiteHelper.COLUMN_DESCRIPTION, waypoint.getDescription());
        return values;
    }

    //Build Waypoint from cursor

    @Override
    protected FolderItem cursorToFolderItem(Cursor c, Filter filter){
        // Column positions follow FOLDER_ITEM_COLUMNS, a shorter projection for list rows: index
        // 13 there is town, whereas in ALL_COLUMNS it is description. Unlike cursorToItem, read
        // errors here are not caught and reach the caller.
        if (c == null) return null;
        Waypoint folderItem = null;

        int isFolderInt;
        boolean isFolder = false;
        isFolderInt = c.getInt(3);
        if (isFolderInt > 0) {isFolder = true;}

        folderItem = new Waypoint(isFolder);
        folderItem.setLID(c.getInt(0));
        folderItem.setOrder(c.getInt(1));
        folderItem.setFolderLID(c.getInt(2));
        folderItem.setUniqueID(c.getString(4));
        folderItem.setUniqueParentID(c.getString(5));
        folderItem.setTitle(c.getString(6));
        folderItem.setType(c.getInt(7));
        folderItem.setCreationDate(convertSQLDateToDate(c.getString(9)));
        folderItem.setUpdatedDate(convertSQLDateToDate(c.getString(10)));
        double lat = getDouble(c,11);
        double lon = getDouble(c,12);
        DBPoint wgs = new DBPoint(lat,lon);
        folderItem.setPositionWGS(wgs);
        folderItem.setTown(c.getString(13));

        // Distance and subtitle are filled only when a filter is given, the distance running from
        // this waypoint's position to the filter's WGS position; the cast requires a
        // WaypointFilter, and any other Filter subclass throws ClassCastException.
        if (filter != null) {
            double distance = Coordinate.wgsDistance(folderItem.getPositionWGS(), filter.getPositionWGS());
            folderItem.setDistance(distance);
            folderItem.setSubTitle(waypointSubtitleCreator.makeSubtitleForWaypoint(folderItem,(WaypointFilter)filter));
        }

        return folderItem;
    }



    @Override
    protected Waypoint newFolder() {
        // Supplies a new folder as a Waypoint with the folder flag set.
        return new Waypoint(true);
    }
}
