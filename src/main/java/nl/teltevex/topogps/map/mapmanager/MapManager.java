/*
 * Extends the view-free map selection of BaseMapManager. When the selected map really changes, it
 * tears down and rebuilds the TileView around the new map. The tile view's overlays are removed
 * first and the old view is destroyed. Every collaborator then gets the new map through setMap. A
 * new TileView is then configured, gets its detail levels, markers and paths, and is inserted into
 * the map view. Finally it zooms and notifies the listener. Because BaseMapManager's
 * changeToBestMap methods call changeMap(int), and that call dispatches here, those methods also
 * trigger the full rebuild.
 */
package nl.teltevex.topogps.map.mapmanager;

import android.content.Context;
import android.view.ViewGroup;

import com.jalralio.layouts.FixedLayout;
import com.jalralio.tileview.TileView;

import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.cache.Cache;
import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.location.PositionManager;
import nl.teltevex.topogps.location.RecordManager;
import nl.teltevex.topogps.maptiles.TileReader;
import nl.teltevex.topogps.marker.PositionMarker;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.purchase.PurchaseManager;
import nl.teltevex.topogps.route.RouteManager;
import nl.teltevex.topogps.routeplanner.RoutePlanner;
import nl.teltevex.topogps.waypoint.WaypointManager;

public class MapManager extends BaseMapManager
{
    /**
     * Kept so it can be detached from the old TileView and attached to each new one.
     */
    private TileView.TileViewEventListener tileViewEventListener;
    private MapManagerListener      mapManagerListener;

    // Views
    private ViewGroup           mapView;
    private PositionMarker      positionMarker;
    private PositionManager     positionManager;
    private WaypointManager     waypointManager;
    private DisplayProperties   displayProperties;
    private TileReader          tileReader;
    private RecordManager       recordManager;
    private PurchaseManager     purchaseManager;
    private Cache               cache;
    private RouteManager        routeManager;
    private Context             context;
    private RoutePlanner        routePlanner;

    /**
     * Most collaborators come from the application object and are shared, so the setMap and
     * setTileView calls below change state seen elsewhere.
     */
    public MapManager( Context context, DisplayProperties displayProperties, ViewGroup mapView, PositionManager positionManager, PositionMarker positionMarker, TileView.TileViewEventListener tileViewDrawEventListener, MapManagerListener mapManagerListener, TopoGPSApplication app )
    {
        super( app.mapAccess, app.coordinate, app.mapBoundaries, app.tileBoundary);

        this.context                    = context;
        this.tileViewEventListener      = tileViewDrawEventListener;
        this.mapManagerListener         = mapManagerListener;
        this.mapView                    = mapView;
        this.positionMarker             = positionMarker;
        this.positionManager            = positionManager;
        this.displayProperties          = displayProperties;

        this.waypointManager            = app.waypointManager;
        this.tileReader                 = app.tileReader;
        this.tileBoundary               = app.tileBoundary;
        this.cache                      = app.cache;
        this.routeManager               = app.routeManager;
        this.recordManager              = app.recordManager;
        this.routePlanner               = app.routePlanner;
        this.purchaseManager            = app.purchaseManager;
    }

    /**
     * Always zooms after a change and lets a request that resolves to the current map count as
     * already loaded.
     */
    @Override
    public boolean changeMap( int mapID)
    {
        return changeMap( mapID, true, true);
    }
    /**
     * The second argument here controls zooming, not matching as in the base class; matching is
     * always allowed.
     */
    @Override
    public boolean changeMap( int mapID, boolean zoomIntoScreen)
    {
        return changeMap( mapID, zoomIntoScreen, true);
    }
    /**
     * Returns true only when a new map was installed; the already-loaded, no-access and
     * unknown-map outcomes return false, with the reason left in mapChangeResult.
     */
    public boolean changeMap( final int mapID, boolean changeToMapCenterOrBestScale, boolean matchingMapsCanBeChanged)
    {
        boolean mapChanged = false;

        if( !super.changeMap(mapID, matchingMapsCanBeChanged) )
        {
            // The requested ID resolved to the map already shown, so the view is kept. It is only
            // re-zoomed to the current screen area, or to the map bounds if that area lies outside
            // the map.
            if ( mapChangeResult == MAP_CHANGE_RESULT_PARENT_ALREADY_LOADED )
            {
                if (changeToMapCenterOrBestScale)
                {
                    DBRect currentWGSRect = null;
                    if (tileView != null)
                    {
                        currentWGSRect = getCurrentWGSRect();
                    }
                    zoomToWGSRectOrBoundsIfNoOverlap(currentWGSRect);
                }

                // In the case of a parent, it must be tested if tiles which are already bought are in
                // the parent map. If true, then import these tiles.
                purchaseManager.importBoughtRegionData();
            }
        }
        else // map has actually been changed...
        {
            // Overlays are removed before the view is destroyed, because they are detached from
            // the still-intact TileView.
            DBRect    currentScreenRect = null;

            // Remove paths and markers from the tileView ( tileView must be intact )
            waypointManager.removeAllMarkers();
            routeManager.removeAllPaths();
            recordManager.removePath();
            routePlanner.prepareForMapChange();

            // Destroy tileView if present (clear its memory)
            if (tileView != null)
            {
                // Captured in WGS while coordinate still uses the old map, so the same area can be
                // found again after coordinate.setMap switches systems.
                currentScreenRect = coordinate.xyRect2wgsRect(tileView.getXYBounds());
                mapView.removeView(tileView);
                tileView.removeTileViewEventListener( tileViewEventListener );
                tileView.removeAllViews();
                tileView.removeMarker( positionMarker );
                (tileView).destroy();
            }

            // Update all dependencies which rely on map with these new settings
            tileBoundary.setMap(map);
            // Every dependent receives the new map before the TileView is built, because the view
            // and its tile reader use them at once.
            coordinate.setMap( map );
            tileReader.setMap( map );
            cache.setMap( map );
            mapBoundaries.setMap(map);
            routeManager.setMap(map);
            recordManager.setMap(map);
            routePlanner.setMap(map);
            purchaseManager.setMap(map);

            // Create a new tile view with the current settings
            int layerStatus = 0;
            // Bit flags: paying per tile gives 1, per region gives 2, and both give 3.
            if ( purchaseManager.isPayingPerTile())
            {
                layerStatus |= 1; // tile level layer
            }
            if (purchaseManager.isPayingPerRegion())
            {
                layerStatus |= 2; // region level layer
            }
            // Map dimensions are applied only here, so a map's tile size and scale factor take
            // effect only through a real map change.
            tileView = new TileView(context, displayProperties.getPixelDensity(), map.tileWidth, map.mapScaleFactor, layerStatus );

            // set parameters for the new tile view
            FixedLayout.LayoutParams layoutParams = new FixedLayout.LayoutParams( displayProperties.getDisplayWidth(), displayProperties.getDisplayHeight(), 0, 0 ); // width, height, x, y
            tileView.setLayoutParams( layoutParams );
            tileView.setTileReader(tileReader);
            // The reader is pointed at the new view's tile manager; without this it would keep the
            // destroyed view's manager.
            tileReader.tileManager = tileView.tileManager;

            if (purchaseManager.isPayingPerRegion() || purchaseManager.isPayingPerTile() )
            {
                purchaseManager.setTileView(tileView);
                tileReader.setPayPerTile(true);
            }
            else
            {
                tileReader.setPayPerTile(false);
            }

            tileView.setSize( map.tileViewWidth, map.tileViewHeight );
            tileView.setScaleLimits(map.minimumZoomScale, map.maximumZoomScale ); // this implementation is scale, not detail level dependent
            tileView.setViewportPadding(50);

            float scale = 1.0f;
            // Detail level i gets scale 1/2^i, so ten levels run from 1 down to 1/512.
            for( int i = 0 ; i < map.numberOfZoomLevels ; i++)
            {
                (tileView).addDetailLevel( map, scale, i);
                scale /= 2.0f;
            }

            // add current position marker (position will be set by position manager)
            (tileView).addMarker(positionMarker, 0.0, 0.0, -0.5f, -0.5f, displayProperties.pointsToPixels(40.0f), displayProperties.pointsToPixels(40.0f));

            // Rotation and centering are switched off for the new view before the position manager
            // is handed it.
            positionManager.setRotateMap(false);
            positionManager.setCenterMap(false);
            positionManager.setTileView(tileView);

            // Markers and paths are added back only after setTileView, since they are placed on
            // the new view.
            waypointManager.setTileView(tileView);
            waypointManager.addAllMarkers();
            routeManager.setTileView(tileView);
            routeManager.addAllPaths();
            recordManager.setTileView(tileView);
            recordManager.addPath();
            routePlanner.didFinishMapChange(tileView);

            // custom tileViewEventListener
            if ( tileViewEventListener != null)
            {
                (tileView).addTileViewEventListener( tileViewEventListener );
            }

            // Index 0 puts the map beneath any other child views of mapView.
            mapView.addView( tileView, 0);
            positionManager.updatePosition();

            // On the first load currentScreenRect is null, which makes the zoom fall back to the
            // map bounds.
            if (changeToMapCenterOrBestScale)
            {
                zoomToWGSRectOrBoundsIfNoOverlap(currentScreenRect);
            }

            // Called without a null check, so a listener must be supplied.
            mapManagerListener.didChangeMap();

            mapChanged = true;
        }

        return mapChanged;
    }
}
