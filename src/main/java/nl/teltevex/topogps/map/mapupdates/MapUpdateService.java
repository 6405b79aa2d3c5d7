/*
 * Checks a remote settings file for the current map updates version. When that version is newer
 * than the one recorded in preferences, it downloads the matching updates list and marks cached
 * tiles inside each listed area as to be updated. onHandleIntent drives the flow: it calls
 * importCurrentMapUpdateVersion, then processUpdateWithVersion, which calls importMapUpdatesFile
 * and processResults. processResults and updateMap share the map and coordinate fields, so the
 * converter follows the map of the job being handled. The recorded version advances only after
 * every job was marked without an exception.
 */
package nl.teltevex.topogps.map.mapupdates;

import android.app.IntentService;
import android.content.Intent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.database.TileCache;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.misc.MapUpdatePreferences;
import nl.teltevex.topogps.misc.TL;

public class MapUpdateService extends IntentService {

    public static final String CACHE_DATABASE_DIRECTORY_KEY = "cdbdir";

    private MapUpdatePreferences preferences;
    private String              cacheDatabaseDirectory;
    private Coordinate          coordinate;
    private BaseMap             map;

    public MapUpdateService() {
        super("mapupdateservice");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        preferences = new MapUpdatePreferences(this);
        // The intent must carry the tile cache database directory under
        // CACHE_DATABASE_DIRECTORY_KEY, because processResults opens the cache there.
        cacheDatabaseDirectory = intent.getStringExtra(CACHE_DATABASE_DIRECTORY_KEY);

        int currentMapUpdatesVersion = importCurrentMapUpdateVersion();

        if (currentMapUpdatesVersion >= 0) {
            int mapUpdatesVersion = preferences.getMapUpdatesVersion();
            TL.v(this, "Map updates version: "+currentMapUpdatesVersion +" processed version: "+ mapUpdatesVersion);
            TL.v(this, "Cache database dir: "+ cacheDatabaseDirectory);
            // Equal or older versions are skipped, so each version is processed once; on failure
            // the stored version stays behind and the next intent tries again.
            if (currentMapUpdatesVersion > mapUpdatesVersion) {
                TL.v(this,"SHOULD PROCESS NEW MAP UPDATES VERSION"+currentMapUpdatesVersion);
                boolean success = processUpdateWithVersion(currentMapUpdatesVersion);
                if (success) {
                    // Indicate the update is successfully processed
                    preferences.setMapUpdatesVersion(currentMapUpdatesVersion);
                }
            }
        }
        // Else: the current version could not be retrieved
    }

    /**
     * Returns -1 on any failure to connect, read or parse, and also when the file lacks the
     * version key, which onHandleIntent treats as an unknown version.
     */
    private int importCurrentMapUpdateVersion() {
        int result=-1;

        try {
            URL url = new URL("https://maps.example/settings/app_settings-v5.plist");
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            try {
                InputStream in = urlConnection.getInputStream();
                try {
                    DynamicSettingsParser dynamicSettingsParser = new DynamicSettingsParser();
                    result = dynamicSettingsParser.parseWithInputStream(in);
                } finally {
                    in.close();
                }
            } finally {
                urlConnection.disconnect();
            }
        }
        catch (Exception ex){
            result = -1;
        }

        return result;
    }

    /**
     * Any exception from download, parsing or marking is printed and turned into false, so the
     * caller leaves the stored version unchanged.
     */
    private boolean processUpdateWithVersion(int currentMapUpdatesVersion) {
        ArrayList<MapUpdateJob> mapUpdateJobs;
        boolean success = false;

        try {
            // import mapUpdates file
            mapUpdateJobs = importMapUpdatesFile(currentMapUpdatesVersion);
            // indicate the old tiles as 'to be updated'
            processResults(mapUpdateJobs);
            success=true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }


    public void processResults(ArrayList<MapUpdateJob> mapUpdateJobs) {

        TL.v(this, "Cache database directory: "+cacheDatabaseDirectory);
        TileCache cache = new TileCache(this, cacheDatabaseDirectory);
        // Initiate coordinate converter
        coordinate = new Coordinate();
        // Cleared so that updateMap loads the map for the first job.
        map = null;
        // Loop over all jobs
        try {
            for (MapUpdateJob mapUpdateJob : mapUpdateJobs) {
                updateMap(mapUpdateJob.getMapID());

                TL.v(this, "RDRECT: "+mapUpdateJob.getRDRect());
                TL.v(this, "From:"+mapUpdateJob.getFromLevel()+" to: "+mapUpdateJob.getToLevel());

                // The job area comes in RD coordinates and is converted using the map currently
                // set on coordinate, before the cache marks tiles between the job's from and to
                // levels.
                DBRect xyRect = coordinate.rdRect2xyRect(mapUpdateJob.getRDRect());
                cache.markToBeUpdatedInXYRect(xyRect, mapUpdateJob.getFromLevel(), mapUpdateJob.getToLevel(), mapUpdateJob.getUpdateDate(), map);
            }
        }
        finally {
            // Runs even when a job throws, so the cache is closed before the exception reaches
            // processUpdateWithVersion.
            cache.close();
        }
    }

    /**
     * Reloads the map only when the job's map ID differs from the one in use, so consecutive jobs
     * for the same map reuse it.
     */
    private void updateMap(int mapID) {
        if (map == null || map.getMapID() != mapID) {
            map = MapSelector.getMapWithID(mapID);
            coordinate.setMap(map);
        }
    }

    public ArrayList<MapUpdateJob> importMapUpdatesFile(int version) throws Exception {
        ArrayList<MapUpdateJob> result;

        URL url = updateURLForVersion(version);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        try {
            InputStream in = urlConnection.getInputStream();
            try {
                MapUpdatesParser mapUpdatesParser = new MapUpdatesParser();
                result = mapUpdatesParser.parseWithInputStream(in);
            } finally {
                in.close();
            }
        } finally {
            urlConnection.disconnect();
        }
        return result;
    }

    private URL updateURLForVersion(int version) throws MalformedURLException {
        String URLString = "https://maps.example/settings/mapUpdates_v"+version+".plist";
        return new URL(URLString);
    }

}
