/*
 * Application subclass that, on process start, builds the app-wide managers once and exposes them
 * as public fields, so any component holding the application object can reach them. onCreate
 * builds them in dependency order: preferences before map access, cache directories before cache
 * and tile reader, and coordinate before the record, waypoint, route and route planner managers.
 * As the current folder, map boundaries, waypoint manager and route manager are created, it
 * registers each with the DataImportManager singleton. It then records the app start and starts
 * two background services: a folder item upgrader, and a map update service given the tile base
 * directory.
 */
package nl.teltevex.topogps;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import nl.teltevex.topogps.boundary.TileBoundary;
import nl.teltevex.topogps.cache.Cache;
import nl.teltevex.topogps.cache.CacheDirectoriesManager;
import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DisplayCoordinates;
import nl.teltevex.topogps.database.CurrentFolder;
import nl.teltevex.topogps.database.FolderItemV2Upgrader;
import nl.teltevex.topogps.dataimpexp.importing.DataImportManager;
import nl.teltevex.topogps.folder.filter.RouteFilterManager;
import nl.teltevex.topogps.folder.filter.WaypointFilterManager;
import nl.teltevex.topogps.images.CameraManager;
import nl.teltevex.topogps.location.RecordManager;
import nl.teltevex.topogps.map.MapBoundaries;
import nl.teltevex.topogps.map.mapmanager.MapManager;
import nl.teltevex.topogps.map.mapupdates.MapUpdateService;
import nl.teltevex.topogps.maptiles.TileReader;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.network.NetworkConnection;
import nl.teltevex.topogps.positionsearch.PositionSearchResultItem;
import nl.teltevex.topogps.purchase.MapAccess.MapAccess;
import nl.teltevex.topogps.purchase.PurchaseManager;
import nl.teltevex.topogps.route.RouteManager;
import nl.teltevex.topogps.routeplanner.RoutePlanner;
import nl.teltevex.topogps.waypoint.WaypointManager;

public class TopoGPSApplication extends Application {

    public SharedPreferences sharedPreferences;
    public Preferences preferences;
    public NetworkConnection networkConnection;
    public PurchaseManager purchaseManager;
    public Coordinate coordinate;
    public RecordManager recordManager;
    public RoutePlanner routePlanner;
    public PositionSearchResultItem compassDirectionFromItem;
    public MapBoundaries mapBoundaries;
    public MapAccess mapAccess;
    public TileBoundary tileBoundary;
    public Cache cache;
    public TileReader tileReader;
    public MapManager mapManager;
    public CacheDirectoriesManager cacheDirectoriesManager;
    public WaypointManager waypointManager;
    public RouteManager routeManager;
    public DisplayCoordinates displayCoordinates;
    public WaypointFilterManager waypointFilterManager;
    public RouteFilterManager routeFilterManager;
    public CameraManager cameraManager;
    public CurrentFolder currentFolder;

    @Override
    public void onCreate() {
        super.onCreate();

        TL.v(this, "TopoGPSApplication: create");
        // Created first because it is handed to the import manager on the next lines.
        currentFolder = new CurrentFolder(0,0);
        // The import manager gets the context before any of its collaborators are set.
        DataImportManager.getInstance().setContext(this);
        DataImportManager.getInstance().setCurrentFolder(currentFolder);
        coordinate = new Coordinate();
        preferences = new Preferences(this);
        mapAccess = new MapAccess(this,preferences);
        mapBoundaries = new MapBoundaries(getAssets(),mapAccess);
        DataImportManager.getInstance().setMapBoundaries(mapBoundaries);
        tileBoundary = new TileBoundary(getAssets());
        networkConnection = new NetworkConnection(this);
        cacheDirectoriesManager = new CacheDirectoriesManager(this, preferences);
        // The cache is built before the tile reader, which takes it as an argument. Both also get
        // the cache directories, tile boundary and network connection created above.
        cache = new Cache(this,cacheDirectoriesManager.getCacheDirectories(), tileBoundary, getAssets(), networkConnection);
        tileReader = new TileReader( cache, cacheDirectoriesManager.getCacheDirectories(), tileBoundary, networkConnection);
        recordManager = new RecordManager(this, coordinate, preferences);
        waypointManager = new WaypointManager();
        waypointManager.setCoordinate( coordinate );
        DataImportManager.getInstance().setWaypointManager(waypointManager);
        routeManager = new RouteManager(preferences);
        routeManager.setCoordinate(coordinate);
        routeManager.setWaypointManager(waypointManager);
        DataImportManager.getInstance().setRouteManager(routeManager);
        // Applies the stored wifi-only download setting to the connection created earlier, which
        // had to wait until preferences existed.
        networkConnection.setDownloadViaWifiOnly( preferences.getShouldDownloadTilesViaWifiOnly() );
        displayCoordinates = new DisplayCoordinates(this);
        routePlanner = new RoutePlanner(this, coordinate, preferences);
        // Set here rather than at creation because the route planner is built after the waypoint
        // manager.
        waypointManager.setRoutePlanner( routePlanner );
        routeFilterManager = new RouteFilterManager(this, preferences);
        waypointFilterManager = new WaypointFilterManager(this, preferences);
        cameraManager = new CameraManager(this, waypointManager);

        // Runs after every manager is built, so the app start is recorded only once setup has
        // finished.
        preferences.didStartApp();
        upgradeDatabaseToVersion2();
        // Needs the cache directories manager built above for the tile directory it passes on.
        startMapUpdateService();
    }

    public void upgradeDatabaseToVersion2(){
        Intent upgradeServiceIntent = new Intent(this, FolderItemV2Upgrader.class);
        // startService returns at once, so the upgrade runs in its service and does not block
        // onCreate.
        startService(upgradeServiceIntent);
    }

    public void startMapUpdateService(){
        Intent mapUpdateServiceIntent = new Intent(this, MapUpdateService.class);
        // Passes the tile base directory to the service under the extra key "cdbdir".
        mapUpdateServiceIntent.putExtra( "cdbdir", cacheDirectoriesManager.getCacheDirectories().getTileBaseDirectory());
        startService(mapUpdateServiceIntent);
    }

    @Override
    public void onTrimMemory(int level) {
        // Only logs the trim level; nothing is released here beyond what the framework does.
        TL.v( this, "WARNING: TRIM MEMORY OF TOPO GPS APPLICATION level: " + level );
        super.onTrimMemory(level);
    }

}
