/*
 * Holds one process-wide instance that creates and wires the app's long-lived managers. The first
 * getInstance call builds it with the application context; the constructor creates Preferences
 * first because most managers read it, then builds map access and boundaries, the cache
 * directories, the cache and tile reader, the waypoint, route and planner managers, the filters,
 * camera and purchases, passing each the objects it depends on. The cellular-download flag is
 * copied into both the tile reader and the cache, and setAllowCellularTileDownloading keeps the
 * preference and both copies in step. The map manager and compass item are not created here;
 * callers set and clear them.
 */
package nl.teltevex.topogps;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topogps.cache.Cache;
import nl.teltevex.topogps.cache.CacheDirectoriesManager;
import nl.teltevex.topogps.database.CurrentFolder;
import nl.teltevex.topogps.dataimpexp.importing.DataImportManager;
import nl.teltevex.topogps.folder.filter.RouteFilterManager;
import nl.teltevex.topogps.folder.filter.WaypointFilterManager;
import nl.teltevex.topogps.geometry.coordinate.DisplayCoordinates;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.images.CameraManager;
import nl.teltevex.topogps.location.RecordManager;
import nl.teltevex.topogps.map.MapBoundaries;
import nl.teltevex.topogps.map.mapmanager.MapManager;
import nl.teltevex.topogps.maptiles.TileReader;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.network.NetworkConnection;
import nl.teltevex.topogps.positionsearch.PositionSearchResultItem;
import nl.teltevex.topogps.purchase.MapAccess.MapAccess;
import nl.teltevex.topogps.purchase.PurchaseManager;
import nl.teltevex.topogps.route.RouteManager;
import nl.teltevex.topogps.routeplanner.RoutePlanner;
import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.waypoint.WaypointManager;

public class TopoGPSApp {

  /**
   * Null until the first getInstance call, then returned to every later caller.
   */
  @Nullable private static TopoGPSApp mInstance = null;

  /**
   * Null until setMapManager is called; getMapManager returns whatever was last set, including
   * null.
   */
  @Nullable private MapManager mapManager;
  @Nullable private PositionSearchResultItem compasDirectionFromItem = null;


  /**
   * Created first in the constructor since the later managers and settings read from it.
   */
  @NonNull private Preferences preferences;

  // Current folder, shared with data import.
  @NonNull private CurrentFolder currentFolder = new CurrentFolder(0,0);


  // The following managers have a lifetime of the app
  @NonNull private MapAccess mapAccess;
  /**
   * Built from the assets and mapAccess, so it must follow mapAccess in the constructor.
   */
  @NonNull private MapBoundaries mapBoundaries;
  /**
   * Supplies the cache directories to both the cache and the tile reader, so it must exist before
   * them.
   */
  @NonNull private CacheDirectoriesManager cacheDirectoriesManager;
  @NonNull private Cache cache;
  @NonNull private TileReader tileReader;

  @NonNull private RecordManager recordManager;
  /**
   * Created before the route manager, the route planner link and the camera manager, which all
   * receive it.
   */
  @NonNull private WaypointManager waypointManager;
  @NonNull private RouteManager routeManager;
  @NonNull private RoutePlanner routePlanner;
  @NonNull private RouteFilterManager routeFilterManager;
  @NonNull private WaypointFilterManager waypointFilterManager;
  @NonNull private CameraManager cameraManager;
  @NonNull private PurchaseManager purchaseManager;



  @NonNull
  public static TopoGPSApp getInstance(@NonNull Context context) {

    if (mInstance == null) {
      // Uses the application context, so the stored instance does not keep the caller's context.
      mInstance = new TopoGPSApp(context.getApplicationContext());
    }
    return mInstance;
  }


  private TopoGPSApp(Context context) {
    TL.v(this, "TopoGPSApplication: create");
    // Managers with app life cycle.

    preferences = new Preferences(context);
    DisplayCoordinates.getInstance().setResources(context.getResources());

    DataImportManager.getInstance().setContext(context);
    // The import manager receives the same CurrentFolder object that getCurrentFolder returns, so
    // both see one folder.
    DataImportManager.getInstance().setCurrentFolder(currentFolder);

    FList<ProjectionID> displayableProjectionIDs = preferences.getDisplayableProjectionIDs();
    // A null list from the preferences leaves the allowed projections of DisplayCoordinates
    // untouched.
    if(displayableProjectionIDs != null){
      DisplayCoordinates.getInstance().setUserAllowedProjectionIDs(displayableProjectionIDs);
    }

    mapAccess = new MapAccess(context, preferences);
    mapBoundaries = new MapBoundaries(context.getAssets(), mapAccess);

    cacheDirectoriesManager = new CacheDirectoriesManager(context, preferences);

    cache = new Cache(context, cacheDirectoriesManager.getCacheDirectories(), context.getAssets());

    tileReader = new TileReader(cache, cacheDirectoriesManager.getCacheDirectories(), NetworkConnection.getInstance(context), context.getAssets());
    // The tile reader and the cache each keep their own copy of the cellular flag, both seeded
    // from the saved preference.
    tileReader.allowCellularDownload = preferences.getAllowCellularTileDownload();

    cache.setAllowCellularDownload(preferences.getAllowCellularTileDownload());

    recordManager = new RecordManager(context, preferences);

    waypointManager = new WaypointManager();

    routeManager = new RouteManager(preferences);
    // Routes get the waypoint manager here and the waypoint manager gets the planner below, so
    // these links exist before any caller obtains the managers.
    routeManager.setWaypointManager(waypointManager);
    routeManager.setShowDistanceMarkers(preferences.getShowRouteDistanceMarkers());
    routeManager.setShowCourseMarkers(preferences.getShowRouteCourseMarkers());

    routePlanner = new RoutePlanner(context, true);
    waypointManager.setRoutePlanner(routePlanner);

    routeFilterManager = new RouteFilterManager(context);
    waypointFilterManager = new WaypointFilterManager(context);

    // Receives the waypoint manager built above.
    cameraManager = new CameraManager(context, waypointManager);

    // Shares the same MapAccess and Preferences used for the map boundaries.
    purchaseManager = new PurchaseManager(context, mapAccess, NetworkConnection.getInstance(context), preferences);

    // Runs last, once every manager has been built.
    preferences.didStartApp();
  }



  /**
   * Stores the choice in the preferences and updates the copies in the tile reader and cache,
   * which the constructor otherwise sets only once.
   */
  public void setAllowCellularTileDownloading(boolean bool){
    preferences.setAllowCellularTileDownloading(bool);
    tileReader.allowCellularDownload = bool;
    cache.setAllowCellularDownload(bool);
  }


  @NonNull public Cache getCache() {
    return cache;
  }

  @NonNull public TileReader getTileReader() {
    return tileReader;
  }

  @NonNull public MapBoundaries getMapBoundaries() {
    return mapBoundaries;
  }

  @NonNull public MapAccess getMapAccess() {
    return mapAccess;
  }

  @Nullable
  public MapManager getMapManager() {
    return mapManager;
  }

  public void setMapManager(@Nullable MapManager manager) {
    this.mapManager = manager;
  }

  @NonNull public WaypointManager getWaypointManager() {
    return waypointManager;
  }

  @NonNull public RouteManager getRouteManager() {
    return routeManager;
  }

  @NonNull public RoutePlanner getRoutePlanner() {
    return routePlanner;
  }

  @NonNull public RecordManager getRecordManager() {
    return recordManager;
  }

  @NonNull public WaypointFilterManager getWaypointFilterManager() {
    return waypointFilterManager;
  }

  @NonNull public RouteFilterManager getRouteFilterManager() {
    return routeFilterManager;
  }

  @NonNull public CurrentFolder getCurrentFolder() {
    return currentFolder;
  }

  @NonNull public CameraManager getCameraManager() {
    return cameraManager;
  }

  @NonNull public CacheDirectoriesManager getCacheDirectoriesManager() {
    return cacheDirectoriesManager;
  }

  @NonNull public Preferences getPreferences() {
    return preferences;
  }

  @NonNull public PurchaseManager getPurchaseManager() {
    return purchaseManager;
  }

  @Nullable
  public PositionSearchResultItem getCompasDirectionFromItem() {
    return compasDirectionFromItem;
  }

  /**
   * Accepts null to clear the stored item; the object is kept as given.
   */
  public void setCompasDirectionFromItem(@Nullable PositionSearchResultItem compasDirectionFromItem) {
    this.compasDirectionFromItem = compasDirectionFromItem;
  }
}
