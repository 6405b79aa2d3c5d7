/*
 * Keeps the app's user settings and remembered state in one private SharedPreferences file. Each
 * value sits under a fixed key, or under a prefix joined with a map ID or route index. Setters
 * stage values on a single editor made in the constructor and then call saveChanges, which applies
 * them; getters read the preferences object directly and fall back to a default when a key is
 * absent. Coordinates are stored as two long bit patterns and checked with WGSPoint.isValid both
 * when written and when read, so a pair that fails the check reads back as null. User and device
 * IDs are created on first request and kept after that.
 */
package nl.teltevex.topogps.misc;

import nl.teltevex.topogps.route.edit.WaypointsIncludeMethod;
import nl.teltevex.topogps.route.edit.WaypointsIncludeType;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.crytpo.Crypto;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.misc.formatter.AngleFormat;
import nl.teltevex.topogps.misc.formatter.FormatSystemOfMeasurement;
import nl.teltevex.topogps.tools.functional.FList;

public class Preferences {
    /**
     * Read side of the file: getters query it directly, so values staged on the editor but not yet
     * applied are not visible here.
     */
    private SharedPreferences preferences;
    /**
     * One editor is shared by every setter for the object's lifetime, and anything put on it stays
     * pending until saveChanges. Helpers such as putDouble therefore rely on their caller to
     * apply.
     */
    private SharedPreferences.Editor editor;

    /**
     * Changing this name would open a different, empty file and lose every stored setting.
     */
    private final String PREFERENCES_FILE_NAME = "nl.teltevex.topogps.preferences";

    /**
     * Saved values on disk are identified by these key strings, not by the constant names, so
     * renaming a string orphans the old value while renaming a constant does not.
     */
    private static final String DISPLAY_ORIENTATION_KEY = "displayOrientation";
    private static final String TILE_DOWNLOAD_WIFI_ONLY_KEY = "downloadTilesViaWIFIonly";
    private static final String LAST_KNOWN_POSITION_LAT_KEY = "lastKnownPositionLat";
    private static final String LAST_KNOWN_POSITION_LON_KEY = "lastKnownPositionLon";
    private static final String LAST_KNOWN_CENTER_MAP_POSITION_LAT_KEY = "lastKnownCenterMapPositionLat";
    private static final String LAST_KNOWN_CENTER_MAP_POSITION_LON_KEY = "lastKnownCenterMapPositionLon";
    private static final String LAST_OPENED_MAP_ID_KEY = "lastOpenedMapID";
    private static final String LAST_OPENED_DASHBOARD_PANEL_INDEX_KEY = "lastOpenedDashboardPanelIndex";
    private static final String HAS_ADDED_DEFAULT_WAYPOINTS_KEY = "defaultWaypointsAdded";
    private static final String HAS_ADDED_DEFAULT_ROUTES_KEY = "defaultRoutesAdded";
    private static final String DEFAULT_AUTHOR_NAME_KEY = "authorName";
    private static final String DEFAULT_AUTHOR_EMAIL_KEY = "authorEmail";
    private static final String DEFAULT_AUTHOR_URL_KEY = "authorURL";
    private static final String DEFAULT_COPYRIGHT_HOLDER_KEY = "copyrightAuthor";
    private static final String DEFAULT_COPYRIGHT_LICENSE_KEY = "copyrightLicence";
    private static final String DEFAULT_COORDINATE_INPUT_INDEX_KEY = "coinputindex";
    private static final String DEFAULT_ROUTE_TYPE_KEY = "routeType";
    private static final String LAST_COORDINATE_INPUT_LAT_KEY = "coinputlat";
    private static final String LAST_COORDINATE_INPUT_LON_KEY = "coinputlon";
    /**
     * Used as a prefix: routeLineColorKey appends the route index, so index 3 is kept under
     * "routeLineColor3".
     */
    private static final String ROUTE_LINE_COLOR_KEY = "routeLineColor";
    /**
     * Same prefix scheme for widths, so index 3 becomes "routeLineWidth3".
     */
    private static final String ROUTE_LINE_WIDTH_KEY = "routeLineWidth";
    private static final String RECORD_LINE_WIDTH_KEY = "recordLineWidth";
    private static final String RECORD_LINE_COLOR_KEY = "recordLineColor";
    private static final String PLAN_LINE_WIDTH_KEY = "planLineWidth";
    private static final String PLAN_LINE_COLOR_KEY = "planLineColor";
    private static final String SELECTED_MISC_TAB_KEY = "misctab";
    private static final String SELECTED_MAPINFO_TAB_KEY = "mapinfotab";
    private static final String FILE_EXPORT_MODUS_KEY = "fileExportModus";
    private static final String STARTS_COUNTER_KEY = "openedCounter";
    private static final String ROUTE_PLAN_TRANSPORT_TYPE_KEY = "routePlanTransportType";
    private static final String DEVICE_ID = "deviceid";
    private static final String USER_ID = "userid";
    private static final String DID_SHOW_REVIEW_POPUP = "reviewPopupShown";
    private static final String SAVE_SEARCH_RESULTS_AS_WAYPOINT = "saveSearchResultsAsWaypoint";
    private static final String SAVE_SEARCH_HISTORY = "saveSearchHistory";
    private static final String FIND_ADDRESSES_AUTOMATICALLY = "findAddressesAutomatically";
    private static final String POSITION_SEARCH_QUERY = "posSearchQuery";
    private static final String BASE_EXTERNAL_CACHE_DIRECTORY = "baseCacheDir";
    private static final String CACHE_STORAGE_TYPE = "cacheStorageType";
    /**
     * The key text is matched exactly, spelling included, against values already stored.
     */
    private static final String COMPASS_DIRECTION_NORTH = "compasDirectionNorth";
    private static final String ROUTE_FILTER_UID = "routeFilterUID";
    private static final String WAYPOINT_FILTER_UID = "waypointFilterUID";
    private static final String SAVED_INITIAL_TILE_PRODUCTS = "savedintileproducts";
    /**
     * Prefix joined with a map ID, so map 7's sync time is stored under "lastTileSync7".
     */
    private static final String LAST_TILE_SYNC = "lastTileSync";
    private static final String SYSTEM_OF_MEASUREMENT = "systemOfMeasurement";
    private static final String ANGLE_FORMAT = "angleFormat";
    private static final String DISPLAYABLE_PROJECTION_IDS = "displayableProjectionIDs";
    private static final String MAX_MAP_SCREENSHOT_WIDTH = "maxMapScreenshotWidth";
    private static final String MAX_MAP_SCREENSHOT_HEIGHT = "maxMapScreenshotHeight";
    private static final String COMPRESS_EXPORTED_DATA = "compressExportedData";
    private static final String DID_UPDATE_GERMAN_MAP = "didUpdateGermanMap";

    // Tags identifying tabs:
    public static final String POSITION_SEARCH_COMPASS_DIRECTION_TAB = "ps_cd_tab";
    public static final String POSITION_SEARCH_ADD_WAYPOINT_TAB = "ps_wp_tab";
    public static final String POSITION_SEARCH_FILTER_TAB = "ps_ft_tab";
    public static final String POSITION_SEARCH_TAB = "ps_tab";
    public static final String POSITION_SEARCH_ROUTE_POINT_TAB = "ps_rp_tab";
    /**
     * Keys for the two parts of a WaypointsIncludeMethod, which setWaypointsIncludeMethod writes
     * together.
     */
    private static final String WAYPOINTS_INCLUDE_TYPE = "wp_incl_type";
    private static final String WAYPOINTS_INCLUDE_DISTANCE = "wp_incl_dist";

    /**
     * Opens the file in private mode and creates the editor up front, so every setter stages its
     * changes on the same editor.
     */
    public Preferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
    public void setDisplayOrientation(int displayOrientation) {
        editor.putInt(DISPLAY_ORIENTATION_KEY, displayOrientation);
        saveChanges();
    }
    /**
     * Defaults to SCREEN_ORIENTATION_USER, which isDisplayLocked does not count as a locked
     * orientation.
     */
    public int getDisplayOrientation() {
        return preferences.getInt(DISPLAY_ORIENTATION_KEY, ActivityInfo.SCREEN_ORIENTATION_USER);
    }
    public void setDidUpdateGermanMap(boolean didUpdate) {
        editor.putBoolean(DID_UPDATE_GERMAN_MAP, didUpdate);
        saveChanges();
    }
    public void setShouldDownloadTilesViaWifiOnly(boolean yesNo) {
        editor.putBoolean(TILE_DOWNLOAD_WIFI_ONLY_KEY, yesNo);
        saveChanges();
    }
    /**
     * Defaults to false, so tiles may download over any connection until the user turns this on.
     * getAllowCellularTileDownload reads this same value, inverted.
     */
    public boolean getShouldDownloadTilesViaWifiOnly() {
        return preferences.getBoolean(TILE_DOWNLOAD_WIFI_ONLY_KEY, false);
    }
    /**
     * A point that fails WGSPoint.isValid is dropped without error, and the previously stored
     * position stays. x goes to the latitude key and y to the longitude key, the same order the
     * getter uses to rebuild the point.
     */
    public void setLastKnownPositionWGS(DBPoint wgs) {
        if (WGSPoint.isValid(wgs)) {
            putDouble(LAST_KNOWN_POSITION_LAT_KEY, wgs.x);
            putDouble(LAST_KNOWN_POSITION_LON_KEY, wgs.y);
            saveChanges();
        }
    }
    /**
     * Absent keys read back as NaN. The rebuilt point is returned only if WGSPoint.isValid accepts
     * it; otherwise the caller gets null and must handle that.
     */
    public DBPoint getLastKnonwPositionWGS() {
        double lat = getDouble(LAST_KNOWN_POSITION_LAT_KEY, Double.NaN);
        double lon = getDouble(LAST_KNOWN_POSITION_LON_KEY, Double.NaN);
        DBPoint wgs = new DBPoint(lat, lon);
        if (!WGSPoint.isValid(wgs)) {
            wgs = null;
        }
        return wgs;
    }
    /**
     * Same validate-then-store rule as the last known position, but under separate keys, so the
     * map centre and the device position are kept apart.
     */
    public void setLastKnownCenterMapPositionWGS(DBPoint wgs) {
        if (WGSPoint.isValid(wgs)) {
            putDouble(LAST_KNOWN_CENTER_MAP_POSITION_LAT_KEY, wgs.x);
            putDouble(LAST_KNOWN_CENTER_MAP_POSITION_LON_KEY, wgs.y);
            saveChanges();
        }
    }
    /**
     * Mirrors getLastKnonwPositionWGS for the map centre and returns null when the stored pair is
     * missing or fails validation.
     */
    public DBPoint getLastKnonwCenterMapPositionWGS() {
        double lat = getDouble(LAST_KNOWN_CENTER_MAP_POSITION_LAT_KEY, Double.NaN);
        double lon = getDouble(LAST_KNOWN_CENTER_MAP_POSITION_LON_KEY, Double.NaN);
        DBPoint wgs = new DBPoint(lat, lon);
        if (!WGSPoint.isValid(wgs)) {
            wgs = null;
        }
        return wgs;
    }
    public void setLastOpenedMapID(int ID) {
        editor.putInt(LAST_OPENED_MAP_ID_KEY, ID);
        saveChanges();
    }
    /**
     * With no stored choice, map ID 2 is returned.
     */
    public int getLastOpenedMapID() {
        return preferences.getInt(LAST_OPENED_MAP_ID_KEY, 2);
    }
    public void setLastOpenedDashboardPanelIndex(int index) {
        editor.putInt(LAST_OPENED_DASHBOARD_PANEL_INDEX_KEY, index);
        saveChanges();
    }
    /**
     * Index 0 is used until a panel has been saved.
     */
    public int getLastOpenedDashboardPanelIndex() {
        return preferences.getInt(LAST_OPENED_DASHBOARD_PANEL_INDEX_KEY, 0);
    }
    public void setHasAddedDefaultWaypoints(boolean yesNo) {
        editor.putBoolean(HAS_ADDED_DEFAULT_WAYPOINTS_KEY, yesNo);
        saveChanges();
    }
    public boolean getHasAddedDefaultWaypoints() {
       return preferences.getBoolean(HAS_ADDED_DEFAULT_WAYPOINTS_KEY, false);
    }
    public void setHasAddedDefaultRoutes(boolean yesNo) {
        editor.putBoolean(HAS_ADDED_DEFAULT_ROUTES_KEY, yesNo);
        saveChanges();
    }
    public boolean getHasAddedDefaultRoutes() {
        return preferences.getBoolean(HAS_ADDED_DEFAULT_ROUTES_KEY, false);
    }
    public void setDefaultAuthorName(String authorName) {
        editor.putString(DEFAULT_AUTHOR_NAME_KEY, authorName);
        saveChanges();
    }
    public String getDefaultAuthorName() {
        return preferences.getString(DEFAULT_AUTHOR_NAME_KEY, "");
    }
    public String getDefaultAuthorEmail() {
        return preferences.getString(DEFAULT_AUTHOR_EMAIL_KEY, "");
    }
    public String getDefaultAuthorURL() {
        return preferences.getString(DEFAULT_AUTHOR_URL_KEY, "");
    }
    public String getDefaultCopyrightHolder() {
        return preferences.getString(DEFAULT_COPYRIGHT_HOLDER_KEY, "");
    }
    public String getDefaultCopyrightLicense() {
        return preferences.getString(DEFAULT_COPYRIGHT_LICENSE_KEY, "");
    }
    public void setDefaultAuthorEmail(String authorEmail) {
        editor.putString(DEFAULT_AUTHOR_EMAIL_KEY, authorEmail);
        saveChanges();
    }
    public void setDefaultAuthorURL(String authorURL) {
        editor.putString(DEFAULT_AUTHOR_URL_KEY, authorURL);
        saveChanges();
    }
    public void setDefaultCopyrightHolder(String name) {
        editor.putString(DEFAULT_COPYRIGHT_HOLDER_KEY, name);
        saveChanges();
    }
    public void setDefaultCopyrightLicense(String name) {
        editor.putString(DEFAULT_COPYRIGHT_LICENSE_KEY, name);
        saveChanges();
    }
    public void setDefaultCoordinateInputIndex(int index) {
        editor.putInt(DEFAULT_COORDINATE_INPUT_INDEX_KEY, index);
        saveChanges();
    }
    public void setDefaultRouteType(int index) {
        editor.putInt(DEFAULT_ROUTE_TYPE_KEY, index);
        saveChanges();
    }
    /**
     * Route type, coordinate input index and transport type all default to 0 when unset.
     */
    public int getDefaultRouteType() {
        return preferences.getInt(DEFAULT_ROUTE_TYPE_KEY, 0);
    }
    public int getDefaultCoordinateInputIndex() {
        return preferences.getInt(DEFAULT_COORDINATE_INPUT_INDEX_KEY, 0);
    }
    /**
     * Same validation as the other point setters: an invalid coordinate leaves the last input
     * coordinate unchanged.
     */
    public void setDefaultCoordinateInputCoordinate(DBPoint coordinate) {
        if (WGSPoint.isValid(coordinate)) {
            putDouble(LAST_COORDINATE_INPUT_LAT_KEY, coordinate.x);
            putDouble(LAST_COORDINATE_INPUT_LON_KEY, coordinate.y);
            saveChanges();
        }
    }
    /**
     * Returns null until a valid coordinate has been stored.
     */
    public DBPoint getDefaultCoordinateInputCoordinate() {
        double lat = getDouble(LAST_COORDINATE_INPUT_LAT_KEY, Double.NaN);
        double lon = getDouble(LAST_COORDINATE_INPUT_LON_KEY, Double.NaN);
        DBPoint wgs = new DBPoint(lat, lon);
        if (!WGSPoint.isValid(wgs)) {
            wgs = null;
        }
        return wgs;
    }
    /**
     * Per-map access flag key, so map 5 is stored under "key5".
     */
    private String accessKeyOfMap(int mapID) {
        return "key"+mapID;
    }
    public void setAccessOfMapWithID(int mapID, boolean access) {
        editor.putBoolean(accessKeyOfMap(mapID), access);
        saveChanges();
    }

    /**
     * A map with no stored flag reads as false.
     */
    public boolean getAccessOfMapWithID(int mapID) {
        return preferences.getBoolean(accessKeyOfMap(mapID),false);
    }

    /**
     * Uses a prefix separate from accessKeyOfMap, so map 5's subscription flag lives under "skey5"
     * and never overwrites its plain access flag.
     */
    private String subscriptionAccessKeyOfMap(int mapID) {
        return "skey"+mapID;
    }
    public void setSubscriptionAccessOfMapWithID(int mapID, boolean access) {
        editor.putBoolean(subscriptionAccessKeyOfMap(mapID), access);
        saveChanges();
    }

    public boolean getSubscriptionAccessOfMapWithID(int mapID) {
        return preferences.getBoolean(subscriptionAccessKeyOfMap(mapID),false);
    }
    /**
     * On the first call, generates a 10-character random string through Crypto and stores it.
     * apply updates the in-memory values at once, so later calls in the same process return the
     * same ID even before the disk write finishes.
     */
    public String getUserID() {
        String userid = preferences.getString(USER_ID, null);
        if (userid == null) {
            userid = Crypto.randomStringOfLength(10);
            editor.putString(USER_ID, userid);
            saveChanges();
        }
        return userid;
    }
    /**
     * Same create-once pattern as getUserID, but using a random UUID string.
     */
    public String getDeviceID() {
        String deviceid = preferences.getString(DEVICE_ID, null);
        if (deviceid == null) {
            deviceid = UUID.randomUUID().toString();
            editor.putString(DEVICE_ID, deviceid);
            saveChanges();
        }
        return deviceid;
    }
    /**
     * apply updates the in-memory preferences immediately, writes to disk in the background and
     * reports no failure. Everything staged on the shared editor goes out together, including
     * values from other setters not yet applied.
     */
    public void saveChanges() {
        editor.apply();
    }

    /**
     * The cases fall through to one assignment. Only the four fixed landscape and portrait
     * orientations count as locked; any other value, including the default
     * SCREEN_ORIENTATION_USER, returns false.
     */
    public boolean isDisplayLocked() {
        boolean displayOrientationIsLocked = false;
        switch (getDisplayOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                displayOrientationIsLocked = true;
        }
        return displayOrientationIsLocked;
    }

    /**
     * SharedPreferences has no double type, so the value's 64 bits are stored as a long, keeping
     * full precision where putFloat would round. This only stages the value; the caller must call
     * saveChanges.
     */
    private SharedPreferences.Editor putDouble(String key, double value) {
        return editor.putLong(key, Double.doubleToRawLongBits(value));
    }

    /**
     * The default is encoded the same way, so an absent key decodes back to exactly defaultValue,
     * and a stored 52.1 returns 52.1 bit for bit.
     */
    private double getDouble(String key, double defaultValue) {
        return Double.longBitsToDouble(preferences.getLong(key, Double.doubleToLongBits(defaultValue)));
    }
    private String routeLineColorKey(int index) {
        return ROUTE_LINE_COLOR_KEY+index;
    }
    private String routeLineWidthKey(int index) {
        return ROUTE_LINE_WIDTH_KEY+index;
    }
    /**
     * Colours are stored per index, so routes 3 and 13 keep independent colours even though they
     * share a default.
     */
    public void setRouteLineColor(int index, int color) {
        // Passes the red, green and blue parts to TL.v; for Color.argb(150, 0, 0, 170) the text is
        // "r: 0 0 170".
        TL.v(this, "r: " + Color.red(color) +
                " " + Color.green(color) +
                " " + Color.blue(color));
        editor.putInt(routeLineColorKey(index), color);
        saveChanges();
    }
    public void setRouteLineWidth(int index, float width) {
        editor.putFloat(routeLineWidthKey(index), width);
        saveChanges();
    }
    /**
     * A route with no saved colour gets defaultRouteColor for its index.
     */
    public int getRouteLineColor(int index) {
        return preferences.getInt(routeLineColorKey(index), defaultRouteColor(index));
    }
    /**
     * Width defaults to 10 for every index.
     */
    public float getRouteLineWidth(int index) {
        return preferences.getFloat(routeLineWidthKey(index), 10f);
    }

    /**
     * Cycles through ten semi-transparent colours (alpha 150) by index modulo 10, so index 13
     * gives case 3, (240, 123, 0). A negative index gives a negative remainder: -3 % 10 is -3,
     * which falls to the default branch, the same colour as case 0.
     */
    public int defaultRouteColor(int index) {
        switch (index % 10) {
            case 0: return Color.argb(150, 0, 0, 170);
            case 1: return Color.argb(150, 115, 0, 150); //purple
            case 2: return Color.argb(150, 0, 85, 16);
            case 3: return Color.argb(150, 240, 123, 0);
            case 4: return Color.argb(150, 50, 100, 100);
            case 5: return Color.argb(150, 86, 63, 39);
            case 6: return Color.argb(150, 236, 104, 253);
            case 7: return Color.argb(150, 167, 186, 100);
            case 8: return Color.argb(150, 95, 70, 110);
            case 9: return Color.argb(150, 90, 90, 90);
            default: return Color.argb(150, 0, 0, 170);
        }
    }
    /**
     * Matches the ten cases in defaultRouteColor.
     */
    public int numberOfRouteLineProperties() {
        return 10;
    }
    public void setRecordLineColor(int color) {
        editor.putInt(RECORD_LINE_COLOR_KEY, color);
        saveChanges();
    }
    public void setRecordLineWidth(float width) {
        editor.putFloat(RECORD_LINE_WIDTH_KEY, width);
        saveChanges();
    }
    /**
     * The record line defaults to red at alpha 200, with width 10 below.
     */
    public int getRecordLineColor() {
        return preferences.getInt(RECORD_LINE_COLOR_KEY, Color.argb(200, 200, 0, 0));
    }
    public float getRecordLineWidth() {
        return preferences.getFloat(RECORD_LINE_WIDTH_KEY, 10f);
    }
    public void setPlanLineColor(int color) {
        editor.putInt(PLAN_LINE_COLOR_KEY, color);
        saveChanges();
    }
    public void setPlanLineWidth(float width) {
        editor.putFloat(PLAN_LINE_WIDTH_KEY, width);
        saveChanges();
    }
    /**
     * The plan line defaults to dark blue at alpha 200, with width 10 below.
     */
    public int getPlanLineColor() {
        return preferences.getInt(PLAN_LINE_COLOR_KEY, Color.argb(200, 20, 20, 150));
    }
    public float getPlanLineWidth() {
        return preferences.getFloat(PLAN_LINE_WIDTH_KEY, 10f);
    }
    public void setSelectedMiscTabIndex(int index) {
        editor.putInt(SELECTED_MISC_TAB_KEY, index);
        saveChanges();
    }
    public int getSelectedMiscTabIndex() {
        return preferences.getInt(SELECTED_MISC_TAB_KEY, 0);
    }
    public void setSelectedMapInfoTabIndex(int index) {
        editor.putInt(SELECTED_MAPINFO_TAB_KEY, index);
        saveChanges();
    }
    public int getSelectedMapInfoTabIndex() {
        return preferences.getInt(SELECTED_MAPINFO_TAB_KEY, 0);
    }
    /**
     * Defaults to mode 3 when nothing is stored.
     */
    public int getFileExportModus() {
        return preferences.getInt(FILE_EXPORT_MODUS_KEY, 3);
    }
    public void setFileExportModus(int newModus) {
        editor.putInt(FILE_EXPORT_MODUS_KEY, newModus);
        saveChanges();
    }
    public int getNumberOfAppStarts() {
        return preferences.getInt(STARTS_COUNTER_KEY, 0);
    }
    /**
     * Reads the current count and writes it back plus one; at Integer.MAX_VALUE the addition wraps
     * to Integer.MIN_VALUE.
     */
    public void didStartApp() {
        int previousNumberOfAppStarts = getNumberOfAppStarts();
        editor.putInt(STARTS_COUNTER_KEY, previousNumberOfAppStarts+1);
        saveChanges();
    }
    public int getTransportationType() {
        return preferences.getInt(ROUTE_PLAN_TRANSPORT_TYPE_KEY, 0);
    }
    public void setTransportationType(int index) {
        editor.putInt(ROUTE_PLAN_TRANSPORT_TYPE_KEY, index);
        saveChanges();
    }
    public boolean getHasShownReviewPoup() {
        return preferences.getBoolean(DID_SHOW_REVIEW_POPUP, false);
    }
    public void setHasShownReviewPopup(boolean hasShown) {
        editor.putBoolean(DID_SHOW_REVIEW_POPUP, hasShown);
        saveChanges();
    }

    public void setSaveSearchResultsAsWaypoint(boolean value) {
        editor.putBoolean(SAVE_SEARCH_RESULTS_AS_WAYPOINT, value);
        saveChanges();
    }

    public boolean getSaveSearchResultsAsWaypoint() {
        return preferences.getBoolean(SAVE_SEARCH_RESULTS_AS_WAYPOINT, false);
    }

    public void setSaveSearchHistory(boolean value) {
        editor.putBoolean(SAVE_SEARCH_HISTORY, value);
        saveChanges();
    }

    /**
     * Saving search history and finding addresses both default to true, unlike most flags here.
     */
    public boolean getSaveSearchHistory() {
        return preferences.getBoolean(SAVE_SEARCH_HISTORY, true);
    }

    public void setFindAddressesAutomatically(boolean value) {
        editor.putBoolean(FIND_ADDRESSES_AUTOMATICALLY, value);
        saveChanges();
    }

    public boolean getFindAddressesAutomatically() {
        return preferences.getBoolean(FIND_ADDRESSES_AUTOMATICALLY, true);
    }

    public void setPositionSearchQuery(String query) {
        editor.putString(POSITION_SEARCH_QUERY, query);
        saveChanges();
    }

    public String getPositionSearchQuery() {
        return preferences.getString(POSITION_SEARCH_QUERY, "");
    }

    public void setBaseExternalCacheDirectory(String baseCacheDir) {
        editor.putString(BASE_EXTERNAL_CACHE_DIRECTORY, baseCacheDir);
        saveChanges();
    }

    /**
     * The null default means no directory has been chosen, so callers must check for it.
     */
    public String getBaseExternalCacheDirectory() {
        return preferences.getString(BASE_EXTERNAL_CACHE_DIRECTORY, null);
    }

    public void setCacheStorageType(int cacheStorageType) {
        editor.putInt(CACHE_STORAGE_TYPE, cacheStorageType);
        saveChanges();
    }

    public int getCacheStorageType() {
        return preferences.getInt(CACHE_STORAGE_TYPE, 0);
    }

    /**
     * Stores any int through setInt; only the getter restricts the value.
     */
    public void setCompassDirectionNorth(int direction) {
        setInt(COMPASS_DIRECTION_NORTH, direction);
    }

    /**
     * Only 0 and 1 are passed through. Any other stored number, such as 2, reads as 0, as does a
     * missing key.
     */
    public int getCompassDirectionNorth() {
        int direction = getInt(COMPASS_DIRECTION_NORTH, 0);
        switch (direction) {
            case 0:
            case 1:
                return direction;
            default:
                return 0;
        }
    }

    /**
     * Both filter getters return null when no filter has been saved.
     */
    public String getRouteFilterUID() {
        return preferences.getString(ROUTE_FILTER_UID, null);
    }

    public String getWaypointFilterUID() {
        return preferences.getString(WAYPOINT_FILTER_UID, null);
    }

    public void setWaypointFilterUID(String uid) {
        editor.putString(WAYPOINT_FILTER_UID, uid);
        saveChanges();
    }

    public void setRouteFilterUID(String uid) {
        editor.putString(ROUTE_FILTER_UID, uid);
        saveChanges();
    }

    /**
     * Returns null when nothing is stored. The set comes straight from SharedPreferences and must
     * not be modified by callers, which is why addSavedInitialTileSKU works on a copy.
     */
    public Set<String> getSavedInitialTileSKUs() {
        return preferences.getStringSet(SAVED_INITIAL_TILE_PRODUCTS, null);
    }

    /**
     * A null SKU is ignored. The stored set is copied into a new HashSet before adding, so the
     * framework's instance is left untouched. Adding a SKU that is already present leaves the
     * contents unchanged.
     */
    public void addSavedInitialTileSKU(String sku) {
        if (sku != null) {
            Set<String> initialTileSKUs = getSavedInitialTileSKUs();
            Set<String> newInitialTileSKUs = new HashSet<>();
            if (initialTileSKUs != null) {
                newInitialTileSKUs.addAll(initialTileSKUs);
            }
            newInitialTileSKUs.add(sku);
            editor.putStringSet(SAVED_INITIAL_TILE_PRODUCTS, newInitialTileSKUs);
            saveChanges();
        }
    }

    /**
     * Keyed per map, so map 7 is stored under "lastTileSync7" and each map keeps its own time.
     */
    public void setLastTileSynchronisationTime(int mapID, long milliSecondsSinceEpoch) {
        String key = LAST_TILE_SYNC+mapID;
        editor.putLong(key, milliSecondsSinceEpoch);
        saveChanges();
    }

    /**
     * 0 means no sync has been recorded for that map.
     */
    public long getLastTileSynchronisationTime(int mapID) {
        String key = LAST_TILE_SYNC+mapID;
        return preferences.getLong(key, 0);
    }
    /**
     * Generic access by any key string; these values share the file, and so the key namespace,
     * with the named keys above.
     */
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * A missing key reads as 0.
     */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    /**
     * A null key is ignored rather than stored.
     */
    public void setInt(String key, int value) {
        if (key != null) {
            editor.putInt(key, value);
            saveChanges();
        }
    }
    /**
     * When the key is absent, the raw number falls back to METRIC's raw value. METRIC is also
     * handed to createWithRawValue alongside the stored number.
     */
    public FormatSystemOfMeasurement getSystemOfMeasurement() {
        int rawValue = preferences.getInt(SYSTEM_OF_MEASUREMENT, FormatSystemOfMeasurement.METRIC.getRawValue());
        return FormatSystemOfMeasurement.createWithRawValue(rawValue, FormatSystemOfMeasurement.METRIC);
    }
    /**
     * systemOfMeasurement must not be null, because calling getRawValue on null throws.
     */
    public void setFormatSystemOfMeasurement(FormatSystemOfMeasurement systemOfMeasurement) {
        editor.putInt(SYSTEM_OF_MEASUREMENT, systemOfMeasurement.getRawValue());
        saveChanges();
    }
    /**
     * Same raw-value scheme, with DEGREES as the default.
     */
    public AngleFormat getAngleFormat() {
        return AngleFormat.createWithRawValue(preferences.getInt(ANGLE_FORMAT, AngleFormat.DEGREES.getRawValue()), AngleFormat.DEGREES);
    }
    public void setAngleFormat(AngleFormat angleFormat) {
        editor.putInt(ANGLE_FORMAT, angleFormat.getRawValue());
        saveChanges();
    }

    /**
     * Returns null while nothing has been stored. The list is kept as EPSG codes separated by
     * commas; unknown codes are skipped.
     */
    public FList<ProjectionID> getDisplayableProjectionIDs() {
        // parseInt fails on any piece that is not a plain integer, such as one containing spaces,
        // and that piece is dropped. An empty stored value therefore yields an empty list, not
        // null.
        String stored = preferences.getString(DISPLAYABLE_PROJECTION_IDS, null);
        if (stored == null) return null;
        FList<ProjectionID> projectionIDs = new FList<>();
        for (String code : stored.split(",")) {
            try {
                projectionIDs.addIfNotNull(ProjectionID.withEpsg(Integer.parseInt(code)));
            } catch (NumberFormatException e) {
                // skip
            }
        }
        return projectionIDs;
    }
    /**
     * Joins the codes with commas and no spaces, the format the getter splits: 4326 and 3857
     * become "4326,3857". An empty list stores an empty string, which reads back as an empty list;
     * a null list throws.
     */
    public void setDisplayableProjectionIDs(FList<ProjectionID> projectionIDs) {
        StringBuilder codes = new StringBuilder();
        for (ProjectionID projectionID : projectionIDs) {
            if (codes.length() > 0) codes.append(',');
            codes.append(projectionID.getEpsgCode());
        }
        editor.putString(DISPLAYABLE_PROJECTION_IDS, codes.toString());
        saveChanges();
    }

    /**
     * Cellular download is the opposite of the wifi-only setting, so both read the same value.
     */
    public boolean getAllowCellularTileDownload() {
        return !getShouldDownloadTilesViaWifiOnly();
    }
    /**
     * Stores the inverse under the wifi-only key, so the two settings always agree.
     */
    public void setAllowCellularTileDownloading(boolean allow) {
        setShouldDownloadTilesViaWifiOnly(!allow);
    }

    /**
     * Screenshot limits default to 1024 in each dimension.
     */
    public int getMaxMapScreenshotWidth() {
        return preferences.getInt(MAX_MAP_SCREENSHOT_WIDTH, 1024);
    }
    public void setMaxMapscreenshotWidth(int width) {
        editor.putInt(MAX_MAP_SCREENSHOT_WIDTH, width);
        saveChanges();
    }
    public int getMaxMapScreenshotHeight() {
        return preferences.getInt(MAX_MAP_SCREENSHOT_HEIGHT, 1024);
    }
    public void setMaxMapscreenshotHeight(int height) {
        editor.putInt(MAX_MAP_SCREENSHOT_HEIGHT, height);
        saveChanges();
    }
    /**
     * Compression of exported data defaults to true.
     */
    public boolean getShouldCompressExportedData() {
        return preferences.getBoolean(COMPRESS_EXPORTED_DATA, true);
    }
    public void setShouldCompressExportedData(boolean compress) {
        editor.putBoolean(COMPRESS_EXPORTED_DATA, compress);
        saveChanges();
    }

    /**
     * A new WaypointsIncludeMethod supplies the defaults: its own type and distance are used for
     * any key not yet stored. The distance is read as a float, so after a round trip it has only
     * float precision.
     */
    public WaypointsIncludeMethod getWaypointsIncludeMethod() {
        WaypointsIncludeMethod includeMethod = new WaypointsIncludeMethod();
        includeMethod.type = WaypointsIncludeType.createWithRawValue(preferences.getInt(WAYPOINTS_INCLUDE_TYPE, includeMethod.type.getRawValue()), includeMethod.type);
        includeMethod.setDistanceInKM(preferences.getFloat(WAYPOINTS_INCLUDE_DISTANCE, (float) includeMethod.getDistanceInKM()));
        return includeMethod;
    }

    /**
     * Type and distance are staged on the editor and applied in one saveChanges, so they are
     * written as a pair. The distance is narrowed to float.
     */
    public void setWaypointsIncludeMethod(WaypointsIncludeMethod includeMethod) {
        editor.putInt(WAYPOINTS_INCLUDE_TYPE, includeMethod.type.getRawValue());
        editor.putFloat(WAYPOINTS_INCLUDE_DISTANCE, (float) includeMethod.getDistanceInKM());
        saveChanges();
    }
}
