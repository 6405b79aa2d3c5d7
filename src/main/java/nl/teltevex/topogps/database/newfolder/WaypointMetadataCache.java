/*
 * Supplies the waypoint-specific parts of a FolderDatabase: names, the database and conversion
 * between Waypoint objects and table rows. A WaypointSQLiteHelper, opened on a file chosen by
 * waypoint type unless a name is given, provides the table, search table and column names and the
 * writable database. cursorToItem reads a row by fixed column positions into a Waypoint,
 * contentValuesOfItem writes one back under literal column names, and getSearchContentValuesOfItem
 * gives the fields for the search table. The waypoint type also fixes the map element type and is
 * stamped on every waypoint read back.
 */
package nl.teltevex.topogps.database.newfolder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Date;

import nl.teltevex.topogps.database.RouteSQLiteHelper;
import nl.teltevex.topogps.database.WaypointSQLiteHelper;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.mapviewmanager.mapelement.MapElementType;
import nl.teltevex.topogps.tools.StringTools;
import nl.teltevex.topogps.waypoint.Waypoint;
import nl.teltevex.topogps.waypoint.WaypointType;

public class WaypointMetadataCache extends FolderDatabase<Waypoint>
{
    /**
     * Opened on the chosen database file; source of the table names, column names and the database
     * used for every query.
     */
    private final WaypointSQLiteHelper helper;
    /**
     * Fixes the default file name, the map element type and the type given to each waypoint built
     * in cursorToItem.
     */
    private final WaypointType waypointType;

    @NonNull
    private static String getDefaultDatabaseName(@NonNull WaypointType waypointType){
        switch(waypointType){
            case NORMAL:
                return "waypoints.db";
            case ROUTE:
                return "routewaypoints.db";
            case SEARCH:
                return "swp.db";
            default:
                return "defaultwp.db";
        }
    }

    public WaypointMetadataCache(@NonNull Context context, @NonNull WaypointType waypointType) {
        this(context, waypointType, null);
    }

    public WaypointMetadataCache(@NonNull Context context, @NonNull WaypointType waypointType, @Nullable String databaseName) {
        // Passing null, as the two-argument constructor does, selects the per-type default, so a
        // ROUTE cache without a name opens routewaypoints.db.
        databaseName = StringTools.nonNull(databaseName, getDefaultDatabaseName(waypointType));
        this.helper = new WaypointSQLiteHelper(context, databaseName);
        this.waypointType = waypointType;
    }

    @NonNull
    @Override
    public MapElementType getMapElementType() {
        return this.waypointType.getMapElementType();
    }

    @NonNull
    @Override
    protected String getColumnName(@NonNull FolderDatabaseColumnType columnName) {
        return helper.getColumnName(columnName);
    }

    @NonNull
    @Override
    protected String __getTableName() {
        return helper.getTableName();
    }

    @NonNull
    @Override
    protected String getSearchTableName() {
        return helper.getSearchTableName();
    }

    @NonNull
    @Override
    protected String[] getAllColumns() {
        return WaypointSQLiteHelper.ALL_COLUMNS;
    }

    @Nullable
    @Override
    protected SQLiteDatabase getDatabase() {
        // SQLiteOpenHelper opens the writable database on first use and hands back the same open
        // database afterwards.
        return this.helper.getWritableDatabase();
    }

    @NonNull
    @Override
    protected Waypoint cursorToItem(@NonNull Cursor cursor) {
        // Columns are read by position, so this depends on the cursor's columns coming in the
        // order these indices assume: 0 the local ID, 4 and 5 the unique IDs, 11 and 12 latitude
        // and longitude.
        Waypoint waypoint;

        // 0
        int lid = cursor.getInt(0);
        // 1
        int order = cursor.getInt(1);
        // 2
        int folderid = cursor.getInt(2);
        // 3
        int isFolderInt = cursor.getInt(3);
        // Any positive stored value counts as a folder; 0, which is also what a NULL reads as,
        // does not.
        boolean isFolder = (isFolderInt > 0);

        // 4
        String uniqueid = cursor.getString(4);
        // 5
        String uniqueparentid = cursor.getString(5);

        // 6
        String title = cursor.getString(6);
        // 7
        int ctype = cursor.getInt(7);

        // 9
        String crdate  = cursor.getString(9);
        // Dates are stored as SQL date strings and converted with the inherited helpers, the same
        // ones contentValuesOfItem uses to write them.
        Date creationDate = convertSQLDateToDate(crdate);
        // 10
        String modate  = cursor.getString(10);
        Date updatedDate = convertSQLDateToDate(modate);

        // 11
        double lat = getDouble(cursor, 11);
        // 12
        double lon = getDouble(cursor, 12);
        // Latitude goes into the point's first coordinate and longitude into the second, matching
        // contentValuesOfItem, which writes x to lat and y to lon.
        DBPoint positionWGS = new DBPoint(lat,lon);

        // 13
        String description = cursor.getString(13);
        // 14
        String street      = cursor.getString(14);
        // 15
        String city        = cursor.getString(15);
        // 16
        String region      = cursor.getString(16);
        // 17
        String country     = cursor.getString(17);
        // 18
        String countryCode = cursor.getString(18);
        // 19
        String address     = cursor.getString(19);
        // 20
        String url         = cursor.getString(20);
        // 21
        String phone       = cursor.getString(21);

        // 22
        double altitude    = getDouble(cursor, 22);
        // 23
        double elevation   = getDouble(cursor, 23);
        // 24
        double direction   = getDouble(cursor, 24);
        // 25
        double acparallel  = getDouble(cursor, 25);
        // 26
        double acperp      = getDouble(cursor, 26);
        // 27
        double ac_alt      = getDouble(cursor, 27);
        // 28
        double ac_elev     = getDouble(cursor, 28);
        // 29
        double ac_dir      = getDouble(cursor, 29);
        // 30
        int acshape        = cursor.getInt(30);

        waypoint = new Waypoint(isFolder);
        // The type comes from this cache, not from the row, so every waypoint read here carries
        // the cache's waypoint type.
        waypoint.waypointType = this.waypointType;
        waypoint.setLID(lid);
        waypoint.setOrder(order);
        waypoint.setFolderLID(folderid);
        waypoint.setUniqueID(uniqueid);
        waypoint.setUniqueParentID(uniqueparentid);
        waypoint.setTitle(title);
        waypoint.setType(ctype);
        waypoint.setCreationDate(creationDate);
        waypoint.setUpdatedDate(updatedDate);
        waypoint.setPositionWGS(positionWGS);
        waypoint.setDescription(description);
        waypoint.setStreet(street);
        waypoint.setTown(city);
        waypoint.setState(region);
        waypoint.setCountry(country);
        waypoint.setCountryCode(countryCode);
        waypoint.setAddressString(address);
        waypoint.setURL(url);
        waypoint.setPhoneNumber(phone);
        waypoint.setAltitude(altitude);
        waypoint.setElevation(elevation);
        waypoint.setDirection(direction);
        waypoint.setHorizontalAccuracyParallelToDirection(acparallel);
        waypoint.setHorizontalAccuracyPerpendicularToDirection(acperp);
        waypoint.setAltitudeAccuracy(ac_alt);
        waypoint.setElevationAccuracy(ac_elev);
        waypoint.setDirectionAccuracy(ac_dir);
        waypoint.setAccuracyShape(acshape);

        return waypoint;
    }

    @NonNull
    @Override
    protected ContentValues contentValuesOfItem(@NonNull Waypoint waypoint){
        ContentValues values = new ContentValues();

        DBPoint positionWGS = waypoint.getPositionWGS();

        // Keys are literal column names rather than those from getColumnName, so they have to
        // match the helper's schema; the local ID is not written at all.
        values.put("folderid",       waypoint.getFolderLID());
        values.put("worder",         waypoint.getOrder());
        // The boolean is stored by SQLite as 1 or 0, which the greater-than-zero test in
        // cursorToItem turns back into the flag.
        values.put("isfolder",       waypoint.isFolder());
        values.put("uniqueid",       waypoint.getUniqueID());
        values.put("uniqueparentid", waypoint.getUniqueParentID());
        values.put("title",          waypoint.getTitle());
        values.put("ctype",          waypoint.getType());
        values.put("crdate",         convertDateToSQLDate(waypoint.getCreationDate()));
        values.put("modate",         convertDateToSQLDate(waypoint.getUpdatedDate()));

        // Without a position the lat and lon keys are left out, so an update keeps the coordinates
        // the row already has.
        if(positionWGS != null){
            values.put("lat",        positionWGS.x);
            values.put("lon",        positionWGS.y);
        }

        values.put("description",    waypoint.getDescription());
        values.put("street",         waypoint.getStreet());
        values.put("town",           waypoint.getTown());
        values.put("state",          waypoint.getState());
        values.put("country",        waypoint.getCountry());
        values.put("ccode",          waypoint.getCountryCode());
        values.put("address",        waypoint.getAddressString());
        values.put("url",            waypoint.getUrl());
        values.put("phone",          waypoint.getPhoneNumber());

        // The altitude is not stored
        values.put("altitude",       Double.NaN);
        // Unlike altitude, elevation, direction and the accuracy values are written as given and
        // read back by cursorToItem.
        values.put("elevation",      waypoint.getElevation());
        values.put("directoin",      waypoint.getDirection());
        values.put("horacpar",       waypoint.getHoriziontalAccuracyParallelToDirection());
        values.put("horacperp",      waypoint.getHoriziontalAccuracyPerpendicularToDirection());

        values.put("altac",          waypoint.getAltitudeAccuracy());
        values.put("elac",           waypoint.getElevationAccuracy());
        values.put("dirac",          waypoint.getDirectionAccuracy());
        values.put("acshape",        waypoint.getAccuracyShape());
        return values;
    }

    @NonNull
    @Override
    protected ContentValues getSearchContentValuesOfItem(@NonNull Waypoint waypoint) {
        ContentValues searchValues = new ContentValues();
        // Only title and description go into the search table row for a waypoint.
        searchValues.put("title", waypoint.getTitle());
        searchValues.put("description", waypoint.getDescription());
        return searchValues;
    }

    @Override
    public int getRootFolderLID() {
        // Local ID 0 stands for the root folder of this table.
        return 0;
    }

    @NonNull
    @Override
    public String getRootFolderTitle() {
        // A fixed title, the same whatever the waypoint type of this cache.
        return "Waypoints";
    }

}
