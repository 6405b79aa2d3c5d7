/*
 * Singleton that connects the UI to the background import service. Incoming view and share
 * intents, URLs, URIs and files are handed to DataImportServiceStarter together with the current
 * folder. setContext must be called first: it stores the application context and registers two
 * local broadcast receivers, and without a context every import call returns without doing
 * anything. Progress broadcasts from the service go to the progress bar manager. The
 * imported-items broadcast is split into route and waypoint LIDs, which are loaded from their
 * caches, added to the map, and then either zoomed to or sent to the map purchase screen. Managers
 * and boundaries are injected through setters and may be null; if they are, loaded items are
 * dropped.
 */
package nl.teltevex.topogps.dataimpexp.importing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import nl.teltevex.topogps.database.CurrentFolder;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.dataimpexp.importing.importservice.DataImportServiceStarter;
import nl.teltevex.topogps.map.MapBoundaries;
import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.map.mapmanager.MapManager;
import nl.teltevex.topogps.mapviewmanager.mapelement.MapElementType;
import nl.teltevex.topogps.mapviewmanager.mapelement.MapItem;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.purchase.store.MapBuyActivity;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteManager;
import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.waypoint.Waypoint;
import nl.teltevex.topogps.waypoint.WaypointManager;

public class DataImportManager {

    /**
     * Created eagerly when the class loads; every caller shares this instance and its injected
     * state.
     */
    @NonNull private final static DataImportManager mInstance = new DataImportManager();

    @NonNull public static DataImportManager getInstance() {
        return mInstance;
    }

    @Nullable private RouteManager routeManager;
    @Nullable private WaypointManager waypointManager;
    @Nullable private CurrentFolder currentFolder;
    @Nullable private MapManager mapManager;
    @Nullable private MapBoundaries mapBoundaries;
    @Nullable private ProgressBarManager progressBarManager = null;
    @Nullable private Context context = null;
    @NonNull private ProgressReceiver progressReceiver = new ProgressReceiver();
    @NonNull private MapItemReceiver mapItemReceiver = new MapItemReceiver();
    /**
     * Guards registerBroadcastReceivers so that repeated setContext calls do not register the same
     * receivers twice.
     */
    private boolean didRegisterBroadCastReceivers = false;

    public void setProgressBarManager(@Nullable ProgressBarManager progressBarManager) {
        this.progressBarManager = progressBarManager;
    }
    public void setRouteManager(@Nullable RouteManager routeManager) {
        this.routeManager = routeManager;
    }
    public void setWaypointManager(@Nullable WaypointManager waypointManager) {
        this.waypointManager = waypointManager;
    }
    public void setCurrentFolder(@Nullable CurrentFolder currentFolder) {
        this.currentFolder = currentFolder;
    }
    public void setMapManager(@Nullable MapManager mapManager) {
        this.mapManager = mapManager;
    }
    public void setMapBoundaries(@Nullable MapBoundaries mapBoundaries) {
        this.mapBoundaries = mapBoundaries;
    }
    public void setContext(@NonNull Context context) {
        // The application context is kept rather than the one passed in, so this long-lived
        // singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();

        if (this.context != null) {
            registerBroadcastReceivers();
        }
    }

    // Returns false when intent was not processed:
    public boolean procesIntent(@NonNull Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return false;
        }
        TL.v(this, "PROCESS INTENT: "+ intent);
        switch (action) {
            case Intent.ACTION_VIEW:
            case Intent.ACTION_QUICK_VIEW: {
                Uri uri = intent.getData();
                if (uri == null) {
                    return false;
                }
                importUri(uri);
                return true;
            }
            case Intent.ACTION_SEND: {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (uri == null) {
                    return false;
                }
                importUri(uri);
                return true;
            }
            case Intent.ACTION_SEND_MULTIPLE: {
                ArrayList<Uri> uriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                if (uriList == null) {
                    return false;
                }
                for (Uri uri : uriList) {
                    importUri(uri);
                }
                return true;
            }
        }
        return false;
    }

    private void registerBroadcastReceivers() {
        if (didRegisterBroadCastReceivers) return;
        if (this.context == null) {
            return;
        }
        // Both filters match the service's action strings exactly, so renaming an action on either
        // side silently stops delivery.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // Progress receivers:
        localBroadcastManager.registerReceiver(progressReceiver, new IntentFilter("dataImportService.broadcast.progressUpdate"));

        // MapItemReceiver:
        localBroadcastManager.registerReceiver(mapItemReceiver, new IntentFilter("dataImportService.broadcast.didImportMapItems"));

        didRegisterBroadCastReceivers = true;
    }

    /**
     * Like importUri and importFile, this does nothing without a context, and passes the current
     * folder (which may be null) to the service along with the source.
     */
    public void importURL(@NonNull URL url) {
        if (context == null) return;
        DataImportServiceStarter.startService(context, url, currentFolder);
    }

    public void importUri(@NonNull Uri uri) {
        if (context == null) return;
        TL.v(this, "IMPORT URI: " + uri);
        DataImportServiceStarter.startService(context, uri, currentFolder);
    }

    // Returns true if importing started, otherwise false:
    public boolean importFile(@NonNull File file) {
        if (!file.exists()) {
            return false;
        }
        if (context == null) return false;
        DataImportServiceStarter.startService(context, file, currentFolder);
        return true;
    }

    private boolean didLoadMapViewManager() {
        // True only when all four injected collaborators are set; both load methods need it before
        // touching the map.
        return routeManager != null && waypointManager != null && mapBoundaries != null && mapManager != null;
    }

    /**
     * Loads each LID from a RouteCache opened just for this call and lets the map manager switch
     * to the best map for the loaded routes. Every route is added to the route manager whatever
     * the outcome. When the switch returns true, it zooms to the routes by LID. Otherwise it opens
     * MapBuyActivity with the suggested map ID and only the first LID, so three imported routes
     * send just the first one under rKey.
     */
    private void loadRoutesWithLIDs(FList<Integer> routeLIDs) { // run on ui-thread

        if (context == null) return;
        if (mapManager == null) return;
        if (routeManager == null) return;
        if (!didLoadMapViewManager()) return;

        if (routeLIDs.size() == 0) return;
        RouteCache routeCache = new RouteCache(context);
        FList<Route> loadedRoutes = routeLIDs.map(routeCache::loadItemWithLID);
        // The cache is closed right after mapping, so every load must complete inside the map call
        // above.
        routeCache.close();
        if (loadedRoutes.size() == 0) return;
        boolean isOnMapOfRoute = mapManager.changeToBestMapForRoutes(loadedRoutes);

        for (Route route : loadedRoutes) {
           routeManager.addRoute(route);
        }

        if (isOnMapOfRoute) {
            routeManager.zoomToRoutesWithLIDs(routeLIDs);
        } else {
            MapID mapID = MapID.createWithInt(mapBoundaries.suggestedMapIDForRoutes(loadedRoutes));
            Intent intent = new Intent(context, MapBuyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Required to start Activity from Context.
            intent.putExtra("mapIDKey", mapID.getRawValue());
            intent.putExtra("rKey", routeLIDs.getFirst());
            context.startActivity(intent);
        }
    }
    /**
     * Same flow as loadRoutesWithLIDs, but it zooms with the loaded Waypoint objects rather than
     * LIDs. It also passes the first waypoint object itself under wpKey, and adds that extra only
     * when getFirst returns non-null.
     */
    private void loadWaypointsWithLIDs(FList<Integer> waypointLIDs) { // run on ui-thread
        if (context == null) return;
        if (!didLoadMapViewManager()) return;
        if (waypointLIDs.size() == 0) return;
        WaypointCache waypointCache = new WaypointCache(context);
        FList<Waypoint> loadedWaypoints = waypointLIDs.map(waypointCache::loadItemWithLID);
        waypointCache.close();

        if (mapManager == null) return;
        if (waypointManager == null) return;
        boolean isOnMapOfWaypoints = mapManager.changeToBestMapForWaypoints(loadedWaypoints);
        for (Waypoint waypoint : loadedWaypoints) {
            waypointManager.addWaypoint(waypoint);
        }

        if (isOnMapOfWaypoints) {
            waypointManager.zoomToWaypoints(loadedWaypoints);
        } else {
            MapID mapID = MapID.createWithInt(mapBoundaries.suggestedMapIDForWaypoints(loadedWaypoints));
            Intent intent = new Intent(context, MapBuyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Required to start Activity from Context.
            intent.putExtra("mapIDKey", mapID.getRawValue());
            Waypoint firstWaypoint = loadedWaypoints.getFirst();
            if (firstWaypoint != null) {
                intent.putExtra("wpKey", firstWaypoint);
            }
            context.startActivity(intent);
        }

    }

    /**
     * Turns the service's imported-items broadcast into map updates. Only ROUTE and
     * NORMAL_WAYPOINT items are used, other element types are ignored, and routes are always
     * loaded before waypoints.
     */
    class MapItemReceiver extends BroadcastReceiver {
        private MapItemReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<MapItem> arrayList = intent.getParcelableArrayListExtra("dataImportService.importedMapItems");
            FList<MapItem> importedMapItems = new FList<>(arrayList);
            // Example: items route 4, waypoint 9 and route 7 give route LIDs 4 and 7 and waypoint
            // LID 9, so both load methods run.
            FList<Integer> importedRouteLIDs = importedMapItems.filter(i -> i.getMapElementType() == MapElementType.ROUTE).map(MapItem::getLID);
            FList<Integer> importedWaypointLIDs = importedMapItems.filter(i -> i.getMapElementType() == MapElementType.NORMAL_WAYPOINT).map(MapItem::getLID);

            TL.v(this, "Did import routes: " + importedRouteLIDs);
            if (importedRouteLIDs.size() > 0) {
                loadRoutesWithLIDs(importedRouteLIDs);
            }
            TL.v(this, "Did import waypoints: " + importedWaypointLIDs);
            if (importedWaypointLIDs.size() > 0) {
                loadWaypointsWithLIDs(importedWaypointLIDs);
            }
        }
    }

    /**
     * Forwards each ProgressBarTask from the service to the progress bar manager, which submits or
     * updates it by the task's own state. Broadcasts without a task, or arriving before a manager
     * is set, are dropped.
     */
    private class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ProgressBarTask task = intent.getParcelableExtra("dataImportService.progressTask");
            if (task == null) return;
            TL.v(this, "Did update progress: " + task.getProgress() + "is finished: " + task.isFinished + " id: " + task.id);
            if (task != null && progressBarManager != null) {
                progressBarManager.submitOrUpdateTask(task);
            }
        }
    }}
