/*
 * Applies incremental map updates to the tile cache. processIntent fetches the current update
 * version from a remote settings file and compares it with the version stored in
 * MapUpdatePreferences. If the remote version is newer, it downloads that version's update list.
 * processResults then marks the tiles inside each job's rectangle and level range as to be
 * updated. The map and coordinate fields carry state from job to job. The version is saved and a
 * local broadcast sent only after the whole list has been processed without an exception.
 */
package nl.teltevex.topogps.map.mapupdates;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.database.TileCache;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.misc.MapUpdatePreferences;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.tools.StreamTools;
import nl.teltevex.topogps.tools.URLConnectionTools;

public class MapUpdateServiceCore {

    /**
     * CompleteMapUpdateServiceCore also broadcasts this action, so a receiver registered for it
     * hears both kinds of update.
     */
    public final static String BROADCAST_ACTION_DID_SET_TO_BE_UPDATED_TILES = "nl.teltevex.topogps.mapupdateservicecore.tobeupdated";
    public final static String CACHE_DATABASE_DIRECTORY_KEY = "cdbdir";

    private Coordinate coordinate;
    private BaseMap map;
    private MapUpdatePreferences preferences;
    private Context context;
    private String cacheDatabaseDirectory;

    public MapUpdateServiceCore(@NonNull Context context) {
        this.context = context;
    }

    public void processIntent(@NonNull Intent intent) {
        preferences = new MapUpdatePreferences(context);
        cacheDatabaseDirectory = intent.getStringExtra(CACHE_DATABASE_DIRECTORY_KEY);
        int updatesVersion = importCurrentMapUpdateVersion();
        if (updatesVersion < 0) {
            // failed to find map updates version
            return;
        }
        int processedMapUpdatesVersion = preferences.getMapUpdatesVersion();
        TL.v(this, "Map updates version: " +updatesVersion+" processed version: "+processedMapUpdatesVersion);
        TL.v(this, "Cache database dir: " +cacheDatabaseDirectory);

        // Only a strictly greater version is processed. For example, remote 7 against stored 5
        // downloads only the version-7 list, never version 6, and then stores 7. On failure the
        // stored version stays at 5, so the next run tries again.
        if (updatesVersion > processedMapUpdatesVersion) {
            TL.v(this, "SHOULD PROCESS NEW MAP UPDATES VERSION"+updatesVersion);
            if (processUpdateWithVersion(updatesVersion)) {
                preferences.setMapUpdatesVersion(updatesVersion);
                broadCastUpdate();
            }
        }
    }

    /**
     * Returns -1 for any failure, including a null parse result: intValue() on null throws inside
     * the try and ends up in the catch.
     */
    public static int importCurrentMapUpdateVersion() {
        DynamicSettingsParser dynamicSettingsParser;
        try {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL("https://www.app-vendor.example/settings/app_settings-v5.plist");
                urlConnection = (HttpURLConnection) url.openConnection();
                InputStream inputStream = urlConnection.getInputStream();
                // The inner finally closes the stream before the outer one disconnects the
                // connection.
                try {
                    dynamicSettingsParser = new DynamicSettingsParser();
                    return dynamicSettingsParser.parseWithInputStream(inputStream).intValue();
                } finally {
                    inputStream.close();
                }
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Any exception from download, parsing or marking becomes false. Tiles marked before the
     * failure stay marked.
     */
    private boolean processUpdateWithVersion(int version) {
        try {
            ArrayList<MapUpdateJob> jobs = importMapUpdatesFile(version);
            processResults(jobs);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Public, but it depends on processIntent having set cacheDatabaseDirectory first. Otherwise a
     * null directory reaches TileCache.
     */
    public void processResults(ArrayList<MapUpdateJob> mapUpdateJobs) {
        TL.v(this, "Cache database directory: "+cacheDatabaseDirectory);
        TileCache tileCache = new TileCache(cacheDatabaseDirectory);
        // Created before the loop because updateMap calls setMap on it.
        coordinate = new Coordinate();
        try {
            for (MapUpdateJob mapUpdateJob : mapUpdateJobs) {
                MapID mapID = MapID.createWithInt(mapUpdateJob.getMapID());
                if (mapID == null) {
                    continue;
                }
                // Must run before the conversion, so that coordinate holds this job's map when
                // rdRect2xyRect runs and the same map is passed to markToBeUpdatedInXYRect.
                this.updateMap(mapID);
                TL.v(this, "RDRECT: " + mapUpdateJob.getRDRect());
                TL.v(this, "From:"+mapUpdateJob.getFromLevel()+" to: "+mapUpdateJob.getToLevel());
                tileCache.markToBeUpdatedInXYRect(
                        coordinate.rdRect2xyRect(mapUpdateJob.getRDRect()),
                        mapUpdateJob.getFromLevel(),
                        mapUpdateJob.getToLevel(),
                        mapUpdateJob.getUpdateDate(),
                        map);
            }
        } finally {
            tileCache.close();
        }
    }

    private void updateMap(MapID mapID) {
        // The map is reloaded only when the raw ID changes, so consecutive jobs for one map reuse
        // the loaded instance. On the first job of a fresh instance, map is null.
        if (map == null || map.getMapID() != mapID.getRawValue()) {
            map = MapSelector.getMapWithID(mapID.getRawValue());
            coordinate.setMap(map);
        }
    }

    /**
     * Network and parse errors propagate to the caller. The stream and the connection are still
     * released in the finally blocks.
     */
    public static ArrayList<MapUpdateJob> importMapUpdatesFile(int version) throws Exception {
        URL url = updateURLForVersion(version);
        URLConnection urlConnection = url.openConnection();
        try {
            InputStream inputStream = urlConnection.getInputStream();
            try {
                MapUpdatesParser mapUpdatesParser = new MapUpdatesParser();
                return (ArrayList<MapUpdateJob>) mapUpdatesParser.parseWithInputStream(inputStream);
            } finally {
                StreamTools.closeSafe(inputStream);
            }
        } finally {
            URLConnectionTools.disconnect(urlConnection);
        }
    }

    @NonNull
    public static URL updateURLForVersion(int version) throws MalformedURLException {
        // The version is appended in decimal, so version 7 gives a file name ending in
        // mapUpdates_v7.plist.
        String urlString = "https://www.app-vendor.example/settings/mapUpdates_v"+ version +".plist";
        return new URL(urlString);
    }

    private void broadCastUpdate() {
        Intent intent = new Intent(BROADCAST_ACTION_DID_SET_TO_BE_UPDATED_TILES);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
