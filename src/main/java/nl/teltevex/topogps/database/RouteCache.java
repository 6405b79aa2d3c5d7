/*
 * Persists routes across three stores: route rows in the routes SQLite database, track lists
 * serialized to per-LID files through RouteDataIO, and waypoints with their images in a separate
 * waypoint database linked by the route's unique ID. Loading reads the row first, then pulls
 * tracks from the file and waypoints whose parent unique ID matches the route. Saving writes the
 * row first, then the tracks and waypoints; setSaveTracks and setSaveWaypoints can switch each of
 * those off. The column positions read in cursorToItem and cursorToFolderItem follow the order of
 * RouteSQLiteHelper.ALL_COLUMNS and FOLDER_ITEM_COLUMNS.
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
import nl.teltevex.topogps.folder.FolderItem;
import nl.teltevex.topogps.folder.filter.Filter;
import nl.teltevex.topogps.folder.filter.RouteFilter;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.routeimport.RouteSubtitleCreator;
import nl.teltevex.topogps.waypoint.Waypoint;

public class RouteCache extends BaseFolderItemCache<Route> implements FolderItemCache<Route>
{   private WaypointCache waypointCache;
    private Resources   resources;
    private RouteDataIO routeDataIO;
    private RouteSubtitleCreator routeSubtitleCreator;
    /**
     * Both flags start true. When one is false, saveItem skips exporting the track file or writing
     * waypoints, so the stored copies stay as they were.
     */
    private boolean saveWaypoints = true, saveTracks = true;

    /**
     * The one-argument form opens the cache at folder LID 0.
     */
    public RouteCache(Context context)
    {   this(context, 0);
    }

    public RouteCache(Context context, int currentFolderLID)
    {   super();
        setFolderItemHelper(new RouteSQLiteHelper(context));
        super.setCurrentFolder(currentFolderLID);
        routeDataIO     = new RouteDataIO(context);
        resources       = context.getResources();
        routeSubtitleCreator = new RouteSubtitleCreator(resources);
        // Route waypoints are kept in a RouteWaypointCache, a database separate from routes.db,
        // and are linked back to the route by its unique ID.
        waypointCache = new RouteWaypointCache(context);
    }

    public WaypointCache getWaypointCache()
    {   return waypointCache;
    }

    @Override public void close()
    {   super.close();
        // The waypoint cache is closed together with this cache, so callers only manage one
        // lifecycle.
        waypointCache.close();
    }

    @Override public void open ()
    {   super.open();
        // waypointCache is only assigned at the end of the constructor, so this check covers any
        // open call made before that point.
        if (waypointCache != null)
        {   waypointCache.open();
        }
    }

    @Override protected String baseFolderName()
    {   return "Routes";
    }

    public void setSaveWaypoints(boolean save)
    {   saveWaypoints = save;
    }

    public void setSaveTracks(boolean save)
    {   saveTracks = save;
    }

    /**
     *  Update waypoints that used to be stored in separate files
     */
    @Override protected void didUpgradeToVersion2ItemWithLID(int LID)
    {   Route route = super.loadItemWithLID(LID);
        // Migration runs only for a non-folder route that still has a legacy waypoints-<LID>.ser
        // file. The waypoints are read into the route and written to the waypoint database. The
        // file is deleted only after that, so an earlier failure leaves it in place.
        if (route != null && !route.isFolder() && routeDataIO.existsWaypointsFile(LID))
        {   TL.v(this,"UPGRADING WAYPOINTS FOR: "+route);
            routeDataIO.importWaypoints(route);
            TL.v(this,"WAYPINTS: "+route.getWaypoints());
            saveWaypointsOfRoute(route);
            routeDataIO.removeWaypointsFileOfLID(LID);
        }
    }

    /**
     * For a non-folder route, tracks are filled in from the track file; they become null if the
     * file is missing or unreadable. Waypoints come from the waypoint database by the route's
     * unique ID. Folders and missing rows (null) are returned without this step.
     */
    @Override public Route loadItemWithLID(int LID)
    {   Route route = super.loadItemWithLID(LID);
        if (route == null)
        {
        }
        else if (!route.isFolder())
        {
            // import tracks
            routeDataIO.importTracks(route);

            // import waypoints
            ArrayList<Waypoint> waypoints = waypointCache.loadFolderItemsWithUniqueParentID(route.getUniqueID());
            TL.v(this,"Found "+waypoints.size()+" waypoints for uniqueID"+route.getUniqueID());
            for (Waypoint waypoint : waypoints)
            {   TL.v(this,"Waypoint: "+waypoint);
                // The parent route LID is set on every load from the route just read, because the
                // waypoint rows are linked by unique ID rather than LID.
                waypoint.setParentRouteLID(route.getLID());
                route.addWaypoint(waypoint);
                ArrayList<ImageItem> imageItems = waypointCache.getImagesCache().getAllImageItemsOfParentWithUniqueID(waypoint.getUniqueID());
                TL.v(this,"Found imageitem for waypoint: "+waypoint+" IMAGEITEMS: "+imageItems);
                // A null image list is skipped, so the waypoint keeps whatever image list it
                // already had.
                if (imageItems != null)
                {   waypoint.getImageItems().addAll(imageItems);
                }
            }
        }
        return route;
    }

    @Override public boolean removeItemWithLID(int LID)
    {   boolean result = super.removeItemWithLID(LID);
        // The track file is removed only after the row removal succeeded. A missing file counts as
        // removed, and the file result does not change the returned value.
        if (result)
        {   // remove track data
            routeDataIO.removeTrackFileOfLID(LID);
        }
        return result;
    }

    @Override protected void didRemoveItemWithUniqueID(String uniqueID)
    {   TL.v(this,"Did remove route with uniqueID:"+uniqueID);
        // Waypoints point at the route's unique ID, not its LID, so they are cleaned up in this
        // unique-ID hook.
        waypointCache.removeItemsWithUniqueParentID(uniqueID);
    }

    /**
     * The result reflects the row save and, when saveTracks is on, the track export; waypoint
     * saving never changes it. The track file is named from route.getLID(), so it depends on the
     * LID the route holds after super.saveItem.
     */
    @Override public boolean saveItem(Route route)
    {   boolean result = super.saveItem(route);
        if (result && !route.isFolder())
        {   if (saveTracks)
            {   result = routeDataIO.exportTracks(route);
            }
            if (saveWaypoints)
            {   saveWaypointsOfRoute(route);
            }
        }
        return result;
    }

    /**
     * Saves copies, so the route's own waypoints and images are not modified. For example, three
     * waypoints are stored with order 0, 1 and 2, and each waypoint's images restart their order
     * at 0.
     */
    private void saveWaypointsOfRoute(Route route)
    {   if (route.getWaypoints() != null)
        {   int order = 0;
            for (Waypoint waypoint : route.getWaypoints())
            {   Waypoint wp = new Waypoint(waypoint);
                wp.setUniqueParentID(route.getUniqueID());
                // The copy's LID is reset to -1 while the route's original waypoint keeps its own.
                wp.setLID(-1);
                wp.setOrder(order++);
                waypointCache.saveItem(wp);
                // save imageItems in waypoint
                int imageOrder = 0;
                for (ImageItem imageItem : waypoint.getImageItems())
                {   ImageItem im = new ImageItem(imageItem);
                    im.setOrder(imageOrder++);
                    // The image's unique ID is cleared on the copy. Its parent is read from the
                    // saved waypoint copy, so it links to whatever unique ID that copy holds after
                    // waypointCache.saveItem. The file path is taken from the original image.
                    im.setUniqueID(null);
                    im.setUniqueParentID(wp.getUniqueID());
                    waypointCache.getImagesCache().saveItem(im, imageItem.getPath());
                }
            }
        }
    }

    /**
     * Indices follow RouteSQLiteHelper.ALL_COLUMNS; index 8 (cdate), 27 (isloop) and 37 (lwprid)
     * are not read. A null cursor yields null.
     */
    @Override
    protected Route cursorToItem(Cursor cursor)
    {   Route route = null;
        if (cursor != null)
        {   boolean isFolder = cursor.getInt(3) > 0;
            route = new Route(isFolder);
            route.setLID              (cursor.getInt   (0));
            route.setOrder            (cursor.getInt   (1));
            route.setFolderLID        (cursor.getInt   (2));
            route.setUniqueID         (cursor.getString(4));
            route.setUniqueParentID   (cursor.getString(5));
            route.setTitle            (cursor.getString(6));
            route.setType             (cursor.getInt   (7));
            route.setCreationDate     (convertSQLDateToDate(cursor.getString(9)));
            route.setUpdatedDate      (convertSQLDateToDate(cursor.getString(10)));
            route.setLength           (getDouble(cursor, 11));
            route.setTime             (getDouble(cursor, 12));
            route.setDescription      (cursor.getString(13));
            route.setKeyWords         (cursor.getString(14));
            route.setUrl              (cursor.getString(15));
            route.setUrlName          (cursor.getString(16));
            route.setAuthor           (cursor.getString(17));
            route.setAuthorEmail      (cursor.getString(18));
            route.setAuthorUrl        (cursor.getString(19));
            route.setCopyrightHolder  (cursor.getString(20));
            route.setCopyrightYear    (cursor.getInt   (21));
            route.setCopyrightLicense (cursor.getString(22));
            // Latitude from index 23 goes into x and longitude from 24 into y, the same mapping
            // contentValuesOfItem uses when writing.
            route.setStartPositionWGS (new DBPoint(getDouble(cursor, 23), getDouble(cursor, 24)));
            route.setFinishPositionWGS(new DBPoint(getDouble(cursor, 25), getDouble(cursor, 26)));
            route.setUID              (cursor.getInt   (28));
            route.setUIDPassword      (cursor.getString(29));
            route.setUIDSources       (cursor.getString(30));
            route.setUIDDirectSource  (cursor.getInt   (31));
            route.setUIDDirectSourcePassword(cursor.getString(32));
            route.setTopoGPSversion   (cursor.getString(33));
            route.setDataVersion      (cursor.getInt   (34));
            route.setSettings         (cursor.getInt   (35));
            route.setVersion          (cursor.getInt   (36));
        }
        return route;
    }

    /**
     * Indices follow FOLDER_ITEM_COLUMNS, where the start and finish coordinates sit at 13 to 16
     * instead of 23 to 26. Unlike cursorToItem, the cursor must be non-null here.
     */
    @Override
    protected FolderItem cursorToFolderItem(Cursor cursor, Filter filter)
    {   boolean isFolder = cursor.getInt(3) > 0;
        Route folderItem = new Route(isFolder);
        folderItem.setLID(cursor.getInt(0));
        folderItem.setOrder(cursor.getInt(1));
        folderItem.setFolderLID(cursor.getInt(2));
        folderItem.setUniqueID(cursor.getString(4));
        folderItem.setUniqueParentID(cursor.getString(5));
        folderItem.setTitle(cursor.getString(6));
        folderItem.setType(cursor.getInt(7));
        folderItem.setCreationDate(convertSQLDateToDate(cursor.getString(9)));
        folderItem.setUpdatedDate(convertSQLDateToDate(cursor.getString(10)));
        folderItem.setLength(getDouble(cursor, 11));
        folderItem.setTime(getDouble(cursor, 12));
        folderItem.setStartPositionWGS(new DBPoint(getDouble(cursor, 13), getDouble(cursor, 14)));
        folderItem.setFinishPositionWGS(new DBPoint(getDouble(cursor, 15), getDouble(cursor, 16)));
        // With a filter, the listing gets a subtitle and a distance equal to the nearer of start
        // and finish to the filter position. For example, 1200 to the start and 300 to the finish
        // gives 300. The filter must be a RouteFilter or the cast throws.
        if (filter != null)
        {   folderItem.setSubTitle(routeSubtitleCreator.makeSubtitleForRoute(folderItem, (RouteFilter) filter));
            double d1 = Coordinate.wgsDistance(folderItem.getStartPositionWGS(), filter.getPositionWGS());
            double d2 = Coordinate.wgsDistance(folderItem.getFinishPositionWGS(), filter.getPositionWGS());
            TL.v(this,"START POSITION WGS: "+folderItem.getStartPositionWGS());
            TL.v(this,"FINISH POSITION WGS: "+folderItem.getFinishPositionWGS());
            TL.v(this,"dStart: "+d1+" dFinish: "+d2);
            double d = Math.min(d1,d2);
            folderItem.setDistance(d);
        }
        return folderItem;
    }

    @Override
    protected ContentValues contentValuesOfItem(Route route)
    {   ContentValues values = new ContentValues();
        values.put("worder",                                            route.getOrder());
        values.put("folderid",                                          route.getFolderLID());
        values.put("isfolder",                                          route.isFolder());
        values.put("uniqueid",                                          route.getUniqueID());
        values.put("uniqueparentid",                                    route.getUniqueParentID());
        values.put("title",                                             route.getTitle());
        values.put(RouteSQLiteHelper.COLUMN_TYPE,                       route.getType());
        values.put("crdate",                                            convertDateToSQLDate(route.getCreationDate()));
        // When no updated date is set, the creation date is used, so modate is never empty while
        // crdate is set.
        values.put("modate",                                            convertDateToSQLDate(route.getUpdatedDate() != null ? route.getUpdatedDate() : route.getCreationDate()));
        values.put(RouteSQLiteHelper.COLUMN_LENGTH,                     route.computeLength());
        values.put(RouteSQLiteHelper.COLUMN_TIME,                       route.computeTime());
        values.put(RouteSQLiteHelper.COLUMN_DESCRIPTION,                route.getDescription());
        values.put(RouteSQLiteHelper.COLUMN_KEYWORDS,                   route.getKeyWords());
        values.put(RouteSQLiteHelper.COLUMN_URL,                        route.getUrl());
        values.put(RouteSQLiteHelper.COLUMN_URL_NAME,                   route.getUrlName());
        values.put(RouteSQLiteHelper.COLUMN_AUTHOR,                     route.getAuthor());
        values.put(RouteSQLiteHelper.COLUMN_AUTHOR_EMAIL,               route.getAuthorEmail());
        values.put(RouteSQLiteHelper.COLUMN_AUTHOR_URL,                 route.getAuthorUrl());
        values.put(RouteSQLiteHelper.COLUMN_COPYRIGHT_HOLDER,           route.getCopyrightHolder());
        values.put(RouteSQLiteHelper.COLUMN_COPYRIGHT_YEAR,             route.getCopyrightYear());
        values.put(RouteSQLiteHelper.COLUMN_COPYRIGHT_LICENSE,          route.getCopyrightLicense());
        DBPoint startPositionWGS = route.getStartPositionWGS();
        DBPoint finishPositionWGS= route.getFinishPositionWGS();
        // A null position leaves both of its columns out of the values instead of writing zeros.
        if (startPositionWGS != null)
        {   values.put(RouteSQLiteHelper.COLUMN_START_LAT,              startPositionWGS.x);
            values.put(RouteSQLiteHelper.COLUMN_START_LON,              startPositionWGS.y);
        }
        if (finishPositionWGS != null)
        {   values.put(RouteSQLiteHelper.COLUMN_FINISH_LAT,             finishPositionWGS.x);
            values.put(RouteSQLiteHelper.COLUMN_FINISH_LON,             finishPositionWGS.y);
        }
        values.put(RouteSQLiteHelper.COLUMN_IS_LOOP,                    route.isLoop());
        values.put(RouteSQLiteHelper.COLUMN_UID,                        route.getUID());
        values.put(RouteSQLiteHelper.COLUMN_UID_PASSWORD,               route.getUIDPassword());
        values.put(RouteSQLiteHelper.COLUMN_UID_SOURCES,                route.getUIDSources());
        values.put(RouteSQLiteHelper.COLUMN_UID_DIRECT_SOURCE,          route.getUIDDirectSource());
        values.put(RouteSQLiteHelper.COLUMN_UID_DIRECT_SOURCE_PASSWORD, route.getUIDDirectSourcePassword());
        values.put(RouteSQLiteHelper.COLUMN_TOPO_GPS_VERSION,           route.getTopoGPSVersion());
        values.put(RouteSQLiteHelper.COLUMN_DATA_VERSION,               route.getDataVersion());
        values.put(RouteSQLiteHelper.COLUMN_SETTINGS,                   route.getSettings());
        values.put(RouteSQLiteHelper.COLUMN_VERSION,                    route.getVersion());
        TL.v(this,"SAVE VALUES: "+values.toString());
        return values;
    }

    /**
     * These four values fill the routeSearch full-text table, whose columns are the same four.
     */
    @Override protected ContentValues searchContentValuesOfItem(Route route)
    {   ContentValues values = new ContentValues();
        values.put("title",                                 route.getTitle());
        values.put(RouteSQLiteHelper.COLUMN_DESCRIPTION,    route.getDescription());
        values.put(RouteSQLiteHelper.COLUMN_KEYWORDS,       route.getKeyWords());
        values.put(RouteSQLiteHelper.COLUMN_AUTHOR,         route.getAuthor());
        return values;
    }


    @Override
    protected Route newFolder() {
        return new Route(true);
    }
}
