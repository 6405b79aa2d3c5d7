package nl.teltevex.topogps.mapviewmanager;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.jalralio.tileview.MapScrollView;
import com.jalralio.tileview.MapView;

import nl.teltevex.topogps.cache.CacheDirectoriesManager;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.rect.DBRect;
import nl.teltevex.topogps.layouts.AlignableLayout;
import com.jalralio.layouts.FixedLayout;
import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.map.mapmanager.SmallMapManager;
import nl.teltevex.topogps.mapaddons.MapLabel;
import nl.teltevex.topogps.mapaddons.MapScale;
import nl.teltevex.topogps.mapaddons.TopoButtonListener;
import nl.teltevex.topogps.mapinfo.MapInfoActivity;
import nl.teltevex.topogps.marker.PositionMarker;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.misc.formatter.FormatSystemOfMeasurement;
import nl.teltevex.topogps.network.NetworkConnection;
import nl.teltevex.topogps.purchase.MapAccess.BaseMapAccess;
import nl.teltevex.topogps.route.RouteManager;
import nl.teltevex.topogps.waypoint.WaypointManager;

public class MapViewManager implements MapScrollView.TileViewEventListener, TopoButtonListener {
    
    /**
     * Bundle keys shared by onSaveInstanceState and setInitialPosition; both use the same key for
     * the same DBPoint field, so a round trip restores x, y and scale unchanged.
     */
    private static final String LAST_LAT_KEY = "mv-latley";
    private static final String LAST_LON_KEY = "mv-lonkey";
    private static final String LAST_SCALE_KEY = "mv-scalekey";
    
    protected Context context;
    protected DisplayProperties displayProperties;
    protected SmallMapManager mapManager;
    protected MapScale mapScale;
    /**
     * Pixel size of the whole display; every update layout method places its child views from
     * these values, so they must be current before those methods run.
     */
    protected int width;
    protected int height;
    protected FixedLayout mapView;
    protected MapLabel copyrightLabel;
    private MapLabel topoGPSLabel;
    /**
     * Passed to the map's getCopyright on each refresh, so a change shows at the next render or
     * scroll.
     */
    public boolean includeLicenseDescription = false;
    private RouteManager routeManager;
    private WaypointManager waypointManager;
    private PositionMarker positionMarker;
    private CacheDirectoriesManager cacheDirectoriesManager;
    /**
     * Final and assigned before init runs, because initMapManager passes it on to the
     * SmallMapManager.
     */
    private final boolean useScreenshotMapBoundaries;
    
    @NonNull
    private FormatSystemOfMeasurement systemOfMeasurement = FormatSystemOfMeasurement.METRIC;
    
    /**
     * This MapViewManager manages a SmallMapManager, sets up a MapScale and copyright label. The views
     * are created in didChangeMap().
     */
    public MapViewManager(Context context,
                          BaseMapAccess baseMapAccess,
                          NetworkConnection networkConnection,
                          DisplayProperties displayProperties,
                          Preferences preferences
                          ) {
        
        // Default strip: the full display width and 150 points of height, converted to pixels.
        int width = displayProperties.getDisplayWidth();
        int height = displayProperties.pointsToPixels(150.0f);
        
        useScreenshotMapBoundaries = false;
        
        init(context, baseMapAccess, networkConnection, displayProperties, preferences, width, height);
    }
    
    /**
     * ScreenshotMapViewManager uses this constructor to pass true for the screenshot boundaries
     * flag; the seven-argument constructor passes false.
     */
    public MapViewManager(Context context,
                          BaseMapAccess baseMapAccess,
                          NetworkConnection networkConnection,
                          DisplayProperties displayProperties,
                          Preferences preferences,
                          int width,
                          int height,
                          boolean useScreenshotMapBoundaries) {
        
        this.useScreenshotMapBoundaries = useScreenshotMapBoundaries;
        
        init(context, baseMapAccess, networkConnection, displayProperties, preferences, width, height);
    }
    
    public MapViewManager(Context context,
                          BaseMapAccess baseMapAccess,
                          NetworkConnection networkConnection,
                          DisplayProperties displayProperties,
                          Preferences preferences,
                          int width,
                          int height) {
        
        this(context, baseMapAccess, networkConnection, displayProperties, preferences, width, height, false);
    }
    
    /**
     * Shared end of all constructors; the cache directories manager must exist before
     * initMapManager, which reads its cache directories.
     */
    private void init(Context context,
                      BaseMapAccess baseMapAccess,
                      NetworkConnection networkConnection,
                      DisplayProperties displayProperties,
                      Preferences preferences,
                      int width,
                      int height) {
        
        this.context = context;
        this.displayProperties = displayProperties;
        this.cacheDirectoriesManager = new CacheDirectoriesManager(context, preferences);
        
        initMapManager(baseMapAccess, networkConnection, preferences, width, height);
        
    }
    
    public CacheDirectoriesManager getCacheDirectoriesManager() {
        return cacheDirectoriesManager;
    }
    
    /**
     * Makes a new marker on each call and gives it to the map manager, replacing what
     * getPositionMarker returns.
     */
    public void addPositionMarker() {
        positionMarker = new PositionMarker(context);
        mapManager.setPositionMarker(positionMarker);
    }
    
    public PositionMarker getPositionMarker() {
        return positionMarker;
    }
    
    private void initMapManager(BaseMapAccess baseMapAccess,
                                NetworkConnection networkConnection,
                                Preferences preferences,
                                int width,
                                int height) {
        
        mapManager = new SmallMapManager(context,
                                         baseMapAccess,
                                         cacheDirectoriesManager.getCacheDirectories(),
                                         networkConnection,
                                         displayProperties.getPixelDensity(),
                                         width,
                                         height,
                                         true,
                                         true,
                                         useScreenshotMapBoundaries);
        
        mapManager.setTileViewEventListener(this);
        this.width = width;
        this.height = height;
        this.systemOfMeasurement = preferences.getSystemOfMeasurement();
        
        // Both managers get the display properties, the route manager is linked to the waypoint
        // manager, and only then are both attached to the map manager.
        waypointManager = new WaypointManager();
        routeManager = new RouteManager(preferences);
        
        waypointManager.setDisplayProperties(this.displayProperties);
        routeManager.setDisplayProperties(this.displayProperties);
        
        routeManager.setWaypointManager(waypointManager);
        
        mapManager.setRouteManager(routeManager);
        mapManager.setWaypointManager(waypointManager);
        
        // Copied once from the preferences at construction; later preference changes are not
        // picked up here.
        mapManager.getTileReader().allowCellularDownload = preferences.getAllowCellularTileDownload();
        
    }
    
    /**
     * Rebuilds all the overlay views for the current map, so mapManager.getMap() must be non-null.
     * The scale and label must exist before initMapView adds them to the layout.
     */
    public void didChangeMap() {
        initMapScale(systemOfMeasurement);
        initMapCopyright();
        initMapView();
    }
    
    /**
     * The second ID is tried only when the first change fails with result code 2 or 3; any other
     * failure leaves it unused. The views are rebuilt whenever getMap() is non-null afterwards,
     * whether or not either change succeeded.
     */
    public void changeMapWithFallback(MapID firstAttemtMapID, MapID secondAttempId) {
        
        if (!mapManager.changeMap(firstAttemtMapID)) {
            if ((mapManager.getMapChangeResult() == 3) ||
                (mapManager.getMapChangeResult() == 2)) {
                mapManager.changeMap(secondAttempId);
            }
        }
        
        // recreate views if new map loaded
        if (mapManager.getMap() != null) {
            didChangeMap();
        }
    }
    
    public void setThreadedModus(boolean threaded) {
        mapManager.setThreadedModus(threaded);
    }
    
    /** Call after a missing map has been handled.
     * Does not add the scale to a view.
     */
    protected void initMapScale(@NonNull FormatSystemOfMeasurement systemOfMeasurement) {
        
        // Built from the current map's projection parameters, so it must be rebuilt whenever the
        // map changes; its layout is set before init runs.
        mapScale = new MapScale(context,
                                systemOfMeasurement,
                                mapManager.getMap().getProjectionParameters(),
                                displayProperties);
        
        updateMapScaleLayout();
        mapScale.init();
    }
    
    // MARK: mapScale
    protected void updateMapScaleLayout() {
        
        // Example: with a 1080 by 450 pixel frame, and point conversions that give a 9 px gap and
        // a 42 px height, the scale is 531 px wide and placed at x 540, y 408. It fills the right
        // half along the bottom edge, minus the gap.
        int gap = displayProperties.pointsToPixels(3.0f);
        int mapScaleHeight = displayProperties.pointsToPixels(14.0f);
        int mapScaleWidth = (width / 2) - gap;
        int mapScaleOffsetLeft = width / 2;
        int mapScaleOffsetBottom = height - mapScaleHeight;
        
        FixedLayout.LayoutParams params = new FixedLayout.LayoutParams(mapScaleWidth, mapScaleHeight, mapScaleOffsetLeft, mapScaleOffsetBottom);
        mapScale.setLayoutParams(params);
    }
    
    // MARK: mapCopyright
    protected void updateMapCopyrightLayout() {
        
        // The label takes half the width, its height wraps the text, and it is placed with offsets
        // o and o/2; alignmentMode 1 is passed to FixedLayout unchanged.
        int mapCopyrightOffset = displayProperties.pointsToPixels(2.0f);
        FixedLayout.LayoutParams params = new FixedLayout.LayoutParams(width / 2, FixedLayout.LayoutParams.WRAP_CONTENT, mapCopyrightOffset, mapCopyrightOffset / 2);
        params.alignmentMode = 1;
        copyrightLabel.setLayoutParams(params);
    }
    
    // Should be called after didChangeMap()
    public void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
        updateMapScaleLayout();
        updateMapCopyrightLayout();
        
        // The top label exists only after addTopoGPSLabel has run.
        if (topoGPSLabel != null) {
            updateTopoGPSLabelLayout();
        }
    }
    
    private void initMapCopyright() {
        copyrightLabel = new MapLabel(context, displayProperties, AlignableLayout.AlignableLayoutType.BOTTOM);
        updateMapCopyrightLayout();
        // button type 11 opens the map info
        copyrightLabel.setButtonType(11);
        copyrightLabel.setText(getMapManager().getMap().copyright);
        copyrightLabel.topoButtonListener = this;
    }
    
    private void initTopoGPSLabel() {
        topoGPSLabel = new MapLabel(context, displayProperties, AlignableLayout.AlignableLayoutType.TOP);
        updateTopoGPSLabelLayout();
        topoGPSLabel.setText("Map app - www.maps-app.example");
    }
    
    public void updateTopoGPSLabelLayout() {
        
        // These locals hide the fields. The label spans the width minus an equal margin on both
        // sides: with 1080 px and a 6 px offset it is 1068 px wide at (6, 6).
        int height = displayProperties.pointsToPixels(30.0f);
        int offset = displayProperties.pointsToPixels(2.0f);
        int width = this.width - (2 * offset);
        
        FixedLayout.LayoutParams params = new FixedLayout.LayoutParams(width, height, offset, offset);
        topoGPSLabel.setLayoutParams(params);
    }
    
    public void addTopoGPSLabel() {
        
        // Does nothing until didChangeMap has built the container; each call after that creates
        // and adds another label.
        if (mapView == null) {
            return;
        }
        
        initTopoGPSLabel();
        mapView.addView(topoGPSLabel);
    }
    
    private void initMapView() {
        
        // A new container is made on every map change, so callers that kept an earlier
        // getMapView() result must fetch it again.
        mapView = new FixedLayout(context, true);
        
        FixedLayout.LayoutParams params = new FixedLayout.LayoutParams(FixedLayout.LayoutParams.MATCH_PARENT, FixedLayout.LayoutParams.MATCH_PARENT, 0, 0);
        mapView.setLayoutParams(params);
        
        MapView subMapView = mapManager.getMapView();
        // Android will not add a view that already has a parent, so the reused tile view is first
        // removed from its old container. If that parent is not a ViewGroup, the method returns
        // and leaves the new container empty.
        if (subMapView.getParent() != null) {
            ViewParent viewParent = subMapView.getParent();
            if (!(viewParent instanceof ViewGroup)) {
                return;
            }
            ((ViewGroup) viewParent).removeView(subMapView);
        }
        
        mapView.addView(mapManager.getMapView(), 0);
        mapView.addView(mapScale);
        mapView.addView(copyrightLabel);
    }
    
    public RouteManager getRouteManager() {
        return routeManager;
    }
    
    public WaypointManager getWaypointManager() {
        return waypointManager;
    }
    
    /** Sets the initial center and scale; values from the saved state take precedence
     * over the given ones.
     */
    public void setInitialPosition(DBPoint latLon,  double scale, Bundle savedState) {
        
        // A null point is replaced by a new DBPoint; a point passed in is changed in place by any
        // saved values.
        if (latLon == null) {
            latLon = new DBPoint();
        }
        
        // Each saved value is read with the caller's value as its default, so a Bundle that lacks
        // one key changes only the other components.
        if (savedState != null) {
            latLon.x = savedState.getDouble(LAST_LAT_KEY, latLon.x);
            latLon.y = savedState.getDouble(LAST_LON_KEY, latLon.y);
            scale = savedState.getDouble(LAST_SCALE_KEY, scale);
        }
        
        mapManager.getMapView().setWGSCenter(latLon, scale);
    }
    
    // MARK: onSaveInstanceState
    public void onSaveInstanceState(Bundle out) {
        
        // Any failure, such as a map view that is not ready yet, is swallowed and leaves the
        // Bundle partly filled or unchanged; setInitialPosition then uses the caller's values for
        // the missing keys.
        try {
            
            DBPoint wgsCenter = mapManager.getMapView().getWGSCenter();
            
            out.putDouble(LAST_LAT_KEY, wgsCenter.x);
            out.putDouble(LAST_LON_KEY, wgsCenter.y);
            out.putDouble(LAST_SCALE_KEY, mapManager.getCurrentScale());
            
        } catch (Exception ignored) {
        }
    }
    
    // MARK: getMapView
    
    public FixedLayout getMapView() {
        return mapView;
    }
    
    // MARK: getMapManager
    
    public SmallMapManager getMapManager() {
        return mapManager;
    }
    
    public void updateMapScale() {
        // Scale and bounds events can arrive before didChangeMap has created the scale bar.
        if (mapScale == null) {
            return;
        }
        try {
            mapScale.update(mapManager.getMapView().getXYBounds(), mapManager.getMapView().getScale());
        } catch (Exception ignored) {
        }
    }
    
    private void updateMapCopyright() {
        // Errors here, including render or scroll events that arrive before didChangeMap created
        // the label, are swallowed and leave the old text in place.
        try {
            int zoomLevel = mapManager.getMapView().getZoomLevel();
            String copyList;
            // For maps with sub maps, the text is built from the visible bounds, the zoom level
            // and the sub map region tables, so it changes while scrolling; for other maps it
            // depends only on the zoom level.
            if (mapManager.getMap().hasSubMaps()) {
                copyList = mapManager.getMap().getCopyright(mapManager.getMapView().getXYBounds(), zoomLevel, mapManager.getSubMapRegionTables(), includeLicenseDescription);
            } else {
                copyList = mapManager.getMap().getCopyright(zoomLevel, includeLicenseDescription);
            }
            copyrightLabel.setText(copyList);
        } catch (Exception ignored) {
        }
    }
    
    // MARK: MapScrollViewDelegate
    
    @Override
    public void onDetailLevelChanged() {
    
    }
    
    @Override
    public void onDoubleTap(int x, int y) {
    
    }
    
    @Override
    public void onDrag(int x, int y) {
    
    }
    
    @Override
    public void onFingerDown(int x, int y) {
    
    }
    
    @Override
    public void onFingerUp(int x, int y) {
    
    }
    
    @Override
    public void onFling(int x, int y, int velocityX, int velocityY) {
    
    }
    
    @Override
    public void onFlingComplete(int x, int y) {
    
    }
    
    @Override
    public void onPinch(int x, int y) {
    
    }
    
    @Override
    public void onPinchComplete(int x, int y) {
    
    }
    
    @Override
    public void onPinchStart(int x, int y) {
    
    }
    
    @Override
    public void onRenderComplete() {
        updateMapScale();
        updateMapCopyright();
    }
    
    @Override
    public void onRenderStart() {
    
    }
    
    @Override
    public void onScaleChanged(double scale) {
        updateMapScale();
    }
    
    @Override
    public void onScrollChanged(int x, int y) {
        updateMapCopyright();
    }
    
    @Override
    public void onTap(Point tappedPoint, Point tappedWGS84point) {
    
    }
    
    @Override
    public void onZoomComplete(double scale) {
    
    }
    
    @Override
    public void onZoomStart(double scale) {
    
    }
    
    @Override
    public void onBoundsChanged(DBRect bounds) {
        updateMapScale();
    }
    
    // MARK: TopoButtonDelegate
    
    @Override
    public void onTopoButtonClicked(int topoButtonType) {
        
        if (topoButtonType == 11) {
            openMapInfo();
        }
        
    }
    
    @Override
    public void onTopoButtonLongClicked(int topoButtonType) {
    
    }
    
    private void openMapInfo() {
        // Passes the whole map manager to the info screen.
        MapInfoActivity.start(context, mapManager);
    }
    
}
