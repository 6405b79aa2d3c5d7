package nl.teltevex.topogps.map.mapmanager;

import android.content.Context;

import com.jalralio.layouts.FixedLayout;
import com.jalralio.tileview.TileView;

import java.util.HashMap;

import nl.teltevex.topogps.boundary.TileBoundary;
import nl.teltevex.topogps.cache.CacheDirectories;
import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapBoundaries;
import nl.teltevex.topogps.maptiles.TileReader;
import nl.teltevex.topogps.marker.PositionMarker;
import nl.teltevex.topogps.network.NetworkConnection;
import nl.teltevex.topogps.purchase.MapAccess.BaseMapAccess;
import nl.teltevex.topogps.purchase.boughttable.BoughtTable;
import nl.teltevex.topogps.route.RouteManager;
import nl.teltevex.topogps.waypoint.WaypointManager;

/*
    Use this class to show a small map based on TileView.
    The basic usage is to create a SmallMapManager and call changeMap(mapID).
 */

public class SmallMapManager extends BaseMapManager {
    /**
     * Applied only when changeMap builds a new TileView; changing it later does not affect the
     * current view.
     */
    private int                         viewPortPadding = 50;
    private Context                     context;
    private TileReader                  tileReader;

    private PositionMarker              positionMarker;
    private RouteManager                routeManager;
    private WaypointManager             waypointManager;
    private TileView.TileViewEventListener tileViewEventListener;
    private float pixelDensity;
    private int height, width;
    private boolean threadedModus;

    private HashMap<Integer, BoughtTable>regionForSaleTables;    // Regions with an availableForPurchase map sold for this map
    private boolean giveOnlyAccessToRequestedMap = false;        // Default: give access to map + sub map's

    public SmallMapManager(Context context, BaseMapAccess mapAccess, CacheDirectories mapCacheDirectories, NetworkConnection networkConnection,
                           float pixelDensity, int layoutWidth, int layoutHeight, boolean allowDownloading, boolean threadedModus) {
        // The Coordinate and TileBoundary created here stay the same objects for the life of this
        // manager; changeMap only re-points them at the new map.
        super(mapAccess, new Coordinate(), new MapBoundaries(context.getAssets(), mapAccess), new TileBoundary(context.getAssets()));
        this.context = context;
        this.pixelDensity = pixelDensity;
        this.height = layoutHeight;
        this.width = layoutWidth;
        this.threadedModus = threadedModus;
        regionForSaleTables = new HashMap<>();
        // The reader starts without a tile manager; changeMap assigns one from each new TileView
        // before any bought table is set.
        tileReader = new TileReader(null,mapCacheDirectories,tileBoundary,networkConnection, allowDownloading);
    }

    public SmallMapManager(Context context, BaseMapAccess mapAccess, CacheDirectories mapCacheDirectories, NetworkConnection networkConnection, float pixelDensity, int layoutWidth, int layoutHeight) {
        this(context, mapAccess, mapCacheDirectories, networkConnection, pixelDensity, layoutWidth, layoutHeight, true, true);
    }

    public void setGiveOnlyAccessToRequestedMap(boolean giveOnlyAccessToRequestedMap) {
        this.giveOnlyAccessToRequestedMap = giveOnlyAccessToRequestedMap;
    }

    public TileReader getTileReader() {
        return tileReader;
    }

    /**
     * Stored so that TileViews built by later map changes get the same mode, and also applied to
     * the current view if one exists.
     */
    public void setThreadedModus(boolean modus) {
        threadedModus = modus;
        if (tileView != null) tileView.setThreadedModus(modus);
    }

    public void setPositionMarker(PositionMarker positionMarker) {
        this.positionMarker = positionMarker;
        addPositionMarker();
    }

    private void addPositionMarker() {
        if (tileView !=null && positionMarker != null) {
            // The -0.5 offsets centre the marker on its point. Its size is 40 scaled by pixel
            // density, so density 2 gives 80 x 80 pixels. It starts at 0,0 until moved.
            tileView.addMarker(positionMarker,0.0,0.0,-.5f,-.5f, Math.round(40f*pixelDensity),Math.round(40f*pixelDensity));
        }
    }

    /**
     * Needs changeMap to have succeeded and a position marker to be set, because tileView and
     * positionMarker are used without null checks.
     */
    public void setPositionMarkerPositionWGS(DBPoint wgs) {
        if (WGSPoint.isValid(wgs)) {
            DBPoint xy = coordinate.wgs2xy(wgs);
            tileView.moveMarker(positionMarker,xy.rx(),xy.ry());
            positionMarker.invalidate();
        }
    }

    public Coordinate getCoordinate() {return coordinate;}

    @Override
    public TileView getTileView() {
        return tileView;
    }

    @Override
    public BaseMap getMap() {
        return map;
    }

    public void setRouteManager(RouteManager routeManager) {
        this.routeManager = routeManager;
        // The route manager gets this manager's Coordinate object, so later map changes also reach
        // it. Passing null fails here.
        this.routeManager.setCoordinate(coordinate);
    }

    public void setWaypointManager(WaypointManager waypointManager) {
        this.waypointManager = waypointManager;
        this.waypointManager.setCoordinate(coordinate);
    }

    public void setTileViewEventListener(TileView.TileViewEventListener tileViewEventListener) {
        this.tileViewEventListener = tileViewEventListener;
    }

    /**
     * Takes effect at the next successful changeMap.
     */
    public void setViewPortPadding(int viewPortPadding) {
        this.viewPortPadding = viewPortPadding;
    }

    @Override
    public boolean changeMap (int newMapID) {
        boolean result = false;
        if (!super.changeMap(newMapID)) {
            // When the base class refuses the change and reports result 4, the view is kept and
            // only the bought table is reloaded. This uses the tile manager set by an earlier
            // successful change.
            if (mapChangeResult == 4) {
                updateBoughtTable();
            }
        }
        else {
            // Fill a table of all subMaps requesting a table of bought map regions
            regionForSaleTables.clear();
            // Must run before createBoughtTable, because updateBoughtTable joins entries from
            // regionForSaleTables.
            fillRegionForSaleTables();

            // Remove paths and markers of the previous map
            if (routeManager!=null)         routeManager.removeAllPaths();
            // Paths and markers are cleared while they are still attached to the old TileView,
            // before it is replaced.
            if (waypointManager!=null)      waypointManager.removeAllMarkers();

            // Set new Map
            tileBoundary.setMap(map);
            // Boundary, coordinate and reader must use the new map before the TileView and detail
            // levels are built from it.
            coordinate.setMap(map);
            tileReader.setMap(map);
            if (routeManager !=null)        routeManager.setMap(map);

            // Remove the position marker from the existing tileView
            if (tileView !=null && positionMarker != null) tileView.removeMarker(positionMarker);

            // Check if the tiles of the current map can be paid for in background, and if so, set the flag in the mapTileReader
            if (mapAccess.hasValidSubscription(newMapID)) {
                tileReader.setPayPerTile(false);            // Valid subscription: no payment per tile
            }
            else {
                // This flag must be set before createBoughtTable, which creates a table only when
                // it is true.
                tileReader.setPayPerTile(map.payPerTilePossibility || map.payPerRegionPossibility);
            }

            // Define tileView
            tileView = new TileView(context, pixelDensity, map.tileWidth, map.mapScaleFactor,0);

            // Set the right size of tileView
            FixedLayout.LayoutParams layoutParams = new FixedLayout.LayoutParams(width,height,0,0);
            tileView.setLayoutParams(layoutParams);

            // Set tile reader
            tileView.setTileReader(tileReader);

            // Set new tile manager into tile reader
            tileReader.tileManager = tileView.tileManager;

            // Set size and scale limits
            tileView.setSize(map.tileViewWidth, map.tileViewHeight);
            tileView.setScaleLimits(map.minimumZoomScale,map.maximumZoomScale);

            // Set viewport padding around the visible window
            tileView.setViewportPadding(viewPortPadding);

            // Add position marker
            if (positionMarker != null) {addPositionMarker();}

            // Add detail levels
            float scale = 1.0f;
            // Each level halves the scale: with 4 zoom levels the scales are 1, 0.5, 0.25 and
            // 0.125.
            for (int level=0;level<map.numberOfZoomLevels;level++) {
                tileView.addDetailLevel(map, scale, level);
                scale/=2;
            }

            // Check if the tiles of the map can be paid for in background, and if so, set the boughtTable in the tileManager
            createBoughtTable();

            // Add route, waypoints, tileViewEventListener etc...
            if (waypointManager != null) {
                // Markers and paths are re-added only after the new view is fully set up, so they
                // use its size and scale.
                waypointManager.setTileView(tileView);
                waypointManager.addAllMarkers();
            }
            if (routeManager != null) {
                routeManager.setTileView(tileView);
                routeManager.addAllPaths();
            }

            tileView.setThreadedModus(threadedModus);

            tileView.setBlockTouchInterceptionByParents(true);

            tileView.addTileViewEventListener(tileViewEventListener);

            result = true;
        }
        // True only when the map changed and a new TileView was built; getTileView then returns a
        // different object.
        return result;
    }


    /** Bought table
     * Create a boughtTable with all public/private available boughtTiles of the map
     */

    private void createBoughtTable() {
        // Without pay per tile, a null table is set, which drops any table from the previous map.
        BoughtTable boughtTable = null;
        if (tileReader.getPayPerTile()) {
            boughtTable = new BoughtTable(map);
        }
        tileReader.tileManager.setBoughtTable(boughtTable);
        updateBoughtTable();
    }

    private void updateBoughtTable() {
        BoughtTable boughtTable = tileReader.tileManager.getBoughtTable();
        if (boughtTable != null) {
            // The table is emptied first so that repeated updates do not pile up data from earlier
            // loads.
            boughtTable.resetTable();
            if (map.payPerTilePossibility) {
                mapAccess.loadBoughtTable(boughtTable);
            }
            if (map.payPerRegionPossibility) {
                if (giveOnlyAccessToRequestedMap) {
                    // In this mode only the region of the requested map is unlocked, not every sub
                    // map the user can access.
                    joinBoughtDataOfSubMapWithMapID(requestedMapID, boughtTable);
                }
                else {
                    for (int subMapID: map.getSubMapIDs()) {
                        joinBoughtDataOfSubMapWithMapID(subMapID, boughtTable);
                    }
                }
            }
        }
    }

    /**
     * Joins only sub maps the user has access to. The sub map table is read from
     * regionForSaleTables, so fillRegionForSaleTables must run first.
     */
    public void joinBoughtDataOfSubMapWithMapID(int subMapID, BoughtTable boughtTable) {
        // Do we have access to the submap?
        boolean userHasDataOfThisSubMap = mapAccess.hasAccess(subMapID);
        // If the user has no data... do nothing
        if (userHasDataOfThisSubMap) {
            // Get data of subMap
            BoughtTable subMapTable = regionForSaleTables.get(subMapID);
            // Join subMap data with full map
            boughtTable.joinTable(subMapTable);
        }
    }

    public void fillRegionForSaleTables() {
        for (int subMapID:map.getSubMapIDs()) {
            BoughtTable subMapTable = mapAccess.getRegionForSaleTable(map,subMapID);
            // A repeated sub map ID overwrites the earlier entry.
            regionForSaleTables.put(subMapID,subMapTable);
        }
    }

    /**
     * Returns the field itself; callers see later clears and refills.
     */
    public HashMap<Integer, BoughtTable> getRegionForSaleTables(){
        return regionForSaleTables;
    }

}
