package nl.teltevex.topogps.map.mapviewmanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.jalralio.layouts.FixedLayout;
import com.jalralio.tileview.TileView;

import java.util.ArrayList;

import nl.teltevex.topogps.cache.CacheDirectoriesManager;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.BaseMapDescription;
import nl.teltevex.topogps.map.mapmanager.SmallMapManager;
import nl.teltevex.topogps.mapaddons.MapLabel;
import nl.teltevex.topogps.mapaddons.MapScale;
import nl.teltevex.topogps.mapaddons.TopoButtonListener;
import nl.teltevex.topogps.mapinfo.MapInfoActivity;
import nl.teltevex.topogps.marker.PositionMarker;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.network.NetworkConnection;
import nl.teltevex.topogps.purchase.MapAccess.BaseMapAccess;
import nl.teltevex.topogps.route.RouteManager;
import nl.teltevex.topogps.waypoint.WaypointManager;

/**
 *
 * Manages map, position marker, copyright label and map scale.
 *
 */
public class MapViewManager implements TileView.TileViewEventListener, TopoButtonListener {

    /**
     * Container for the tile view and overlays. It is null until didChangeMap has run, so
     * getMapView and addTopoGPSLabel need a loaded map first.
     */
    protected FixedLayout mapView;
    protected SmallMapManager mapManager;

    protected MapScale mapScale;
    private MapLabel copyrightLabel;
    private MapLabel topoGPSLabel;
    protected DisplayProperties displayProperties;

    /**
     * Pixel size of the map area, passed to the map manager and used to place every overlay.
     */
    protected int width, height;

    private PositionMarker positionMarker;

    private RouteManager routeManager;
    private WaypointManager waypointManager;

    private CacheDirectoriesManager cacheDirectoriesManager;

    protected Context context;

    /**
     * Bundle keys for the saved center x, center y and scale, written by onSaveInstanceState and
     * read by setInitialPosition.
     */
    private static final String LAST_LAT_KEY = "mv-latley";
    private static final String LAST_LON_KEY = "mv-lonkey";
    private static final String LAST_SCALE_KEY = "mv-scalekey";


    /**
     * Constructor. Width is set by displayProperties.getDisplayWidth(), height is 150 points.
     */
    public MapViewManager(
            Context context,
            BaseMapAccess mapAccess,
            NetworkConnection networkConnection,
            DisplayProperties displayProperties,
            Preferences userPreferences) {
        int width = displayProperties.getDisplayWidth();
        int height = displayProperties.pointsToPixels(150.0F);
        init(context, mapAccess, networkConnection, displayProperties, userPreferences, width, height);
    }


    /**
     * Constructor
     */
    public MapViewManager(
            Context context,
            BaseMapAccess mapAccess,
            NetworkConnection networkConnection,
            DisplayProperties displayProperties,
            Preferences userPreferences,
            int width, int height) {
        init(context, mapAccess, networkConnection, displayProperties, userPreferences, width, height);
    }

    private void init(
            Context context,
            BaseMapAccess mapAccess,
            NetworkConnection networkConnection,
            DisplayProperties displayProperties,
            Preferences userPreferences,
            int width, int height) {

        this.context = context;
        this.displayProperties = displayProperties;

        // Created before the map manager because its cache directories are passed into the
        // SmallMapManager constructor.
        cacheDirectoriesManager = new CacheDirectoriesManager(context, userPreferences);
        initMapManager(mapAccess, networkConnection, userPreferences, width, height);

    }


    public void addPositionMarker() {
        // Each call creates a new marker and hands it to the map manager, replacing the one
        // getPositionMarker returned before.
        positionMarker = new PositionMarker(context);
        mapManager.setPositionMarker(positionMarker);
    }

    public PositionMarker getPositionMarker() {
        return positionMarker;
    }





    private void initMapManager(BaseMapAccess mapAccess, NetworkConnection networkConnection, Preferences userPreferences, int width, int height) {

        mapManager = new SmallMapManager(context, mapAccess, cacheDirectoriesManager.getCacheDirectories(), networkConnection, displayProperties.getPixelDensity(), width, height);
        // Registered here, before any overlay exists, which is why updateMapScale checks mapScale
        // for null.
        mapManager.setTileViewEventListener(this);
        this.width = width;
        this.height = height;

        waypointManager = new WaypointManager();
        waypointManager.setContext(context);
        // Waypoints drawn in this map do not react to clicks.
        waypointManager.setAllowOnClick(false);

        routeManager = new RouteManager(userPreferences);

        // pixeldensity voor display van waypoints en routes voor tekenen in map. Nodig voor omzetten naar pixels
        waypointManager.setDisplayProperties(displayProperties);
        routeManager.setDisplayProperties(displayProperties);

        mapManager.setRouteManager(routeManager);
        mapManager.setWaypointManager(waypointManager);
    }


    public void didChangeMap() {
        initMapScale();
        initMapCopyright();
        initMapView();
    }

    public void changeMapWithFallback(int mapID, int fallbackMapID) {
        boolean mapChanged = mapManager.changeMap(mapID);

        // The fallback map is tried only when the first change failed with result code 2 or 3. Any
        // other failure leaves the manager as changeMap left it.
        if (!mapChanged && (mapManager.getMapChangeResult() == 3 || mapManager.getMapChangeResult() == 2)) {
            mapManager.changeMap(fallbackMapID);
        }

        // Overlays are rebuilt whenever the manager holds a map afterwards, whether it came from
        // mapID or from the fallback. The fallback's own result is not checked.
        if (mapManager.getMap() != null) {
            didChangeMap();
        }
    }


    public void setThreadedModus(boolean threadedModus) {
        mapManager.setThreadedModus(threadedModus);
    }


    protected void initMapScale() {
        mapScale = new MapScale(context, mapManager.getCoordinate(), displayProperties);
        int scaleOffset = displayProperties.pointsToPixels(3.0F);
        int scaleHeight = displayProperties.pointsToPixels(14.0F);
        // Places the bar in the right half along the bottom edge, inset by scaleOffset from the
        // right. For example, with width 1080, height 450 and 3 pixels per point, it is 531 by 42
        // pixels at x 540, y 408.
        FixedLayout.LayoutParams scaleLayoutParams = new FixedLayout.LayoutParams(width/2-scaleOffset, scaleHeight, width/2, height-scaleHeight);
        mapScale.setLayoutParams(scaleLayoutParams);
        mapScale.init();
    }

    private void initMapCopyright() {
        int labelHeight = displayProperties.pointsToPixels(50.0F);
        int labelOffset = displayProperties.pointsToPixels(2.0F);
        copyrightLabel = new MapLabel(context, displayProperties, Gravity.BOTTOM);
        FixedLayout.LayoutParams copyrightParams = new FixedLayout.LayoutParams(width / 2, labelHeight, labelOffset, height - labelHeight + labelOffset);
        copyrightLabel.setLayoutParams(copyrightParams);
        copyrightLabel.addChildViews();
        copyrightLabel.setButtonType(11);
        copyrightLabel.setText(getMapManager().getMap().copyright);
        copyrightLabel.topoButtonListener = this;
    }

    private void initTopoGPSLabel() {
        int labelHeight = displayProperties.pointsToPixels(30.0F);
        int labelOffset = displayProperties.pointsToPixels(2.0F);
        topoGPSLabel = new MapLabel(context, displayProperties, Gravity.TOP);
        // Spans the full width less labelOffset on each side, at the top-left corner.
        FixedLayout.LayoutParams params = new FixedLayout.LayoutParams(width - labelOffset * 2, labelHeight, labelOffset, labelOffset);
        topoGPSLabel.setLayoutParams(params);
        topoGPSLabel.addChildViews();
        topoGPSLabel.setText("Example Maps app - www.example-maps.example");
    }

    public void addTopoGPSLabel() {
        // Must be called after didChangeMap, since mapView is created there.
        initTopoGPSLabel();
        mapView.addView(topoGPSLabel);
    }


    private void initMapView() {
        mapView = new FixedLayout(context);
        FixedLayout.LayoutParams mapViewLayoutParams = new FixedLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, 0);
        mapView.setLayoutParams(mapViewLayoutParams);

        TileView tileView = mapManager.getTileView();
        // An Android view can have only one parent, so the tile view is detached from its previous
        // container before it is added again. That container can be the mapView of an earlier
        // didChangeMap.
        if (tileView.getParent() != null) {
            ViewParent v = tileView.getParent();
            if (!(v instanceof ViewGroup)) {
                // In this case the new mapView stays empty: no tile view, scale or label is added
                // to it.
                return; // geen ViewGroup, doen we niks
            }
            ViewGroup viewgroup = (ViewGroup) v;
            viewgroup.removeView(tileView);
        }


        // Index 0 puts the tile view beneath the scale and label that are added after it.
        mapView.addView(mapManager.getTileView(), 0); // altijd aan het begin zetten
        mapView.addView(mapScale);
        mapView.addView(copyrightLabel);
    }

    public RouteManager getRouteManager() {
        return routeManager;
    }

    public WaypointManager getWaypointManager() {
        return waypointManager;
    }

    // zet positie, scale gebaseerd op savedInstanceState en initialPosition/scale
    public void setInitialPosition(DBPoint initialPosition, double initialScale, Bundle savedInstanceState) {
        if  (initialPosition == null) {
            // With no position given, a new DBPoint is used, and saved state below can still
            // override it.
            initialPosition = new DBPoint();
        }

        if (savedInstanceState != null) {
            // Each value falls back to the passed-in one when its key is missing. When a Bundle is
            // given, the caller's DBPoint is modified in place.
            initialPosition.x = savedInstanceState.getDouble(LAST_LAT_KEY, initialPosition.x);
            initialPosition.y = savedInstanceState.getDouble(LAST_LON_KEY, initialPosition.y);
            initialScale = savedInstanceState.getDouble(LAST_SCALE_KEY, initialScale);
        }

        mapManager.setCurrentCenterPositionWGS(initialPosition, initialScale);
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Any exception is swallowed. Keys written before it stay in the Bundle, and
        // setInitialPosition falls back to its arguments for the rest.
        try {
            DBPoint position = mapManager.getCurrentCenterPositionWGS();
            savedInstanceState.putDouble(LAST_LAT_KEY, position.x);
            savedInstanceState.putDouble(LAST_LON_KEY, position.y);
            savedInstanceState.putDouble(LAST_SCALE_KEY, mapManager.getCurrentScale());
        } catch (Exception ignore) {

        }
    }


    public FixedLayout getMapView() {
        return mapView;
    }

    public SmallMapManager getMapManager() {
        return mapManager;
    }

    private void updateMapScale() {
        if (mapScale!=null) {
            try {
                // Any exception from the update is swallowed, and the event handler returns
                // normally.
                mapScale.update(mapManager.getTileView().getXYBounds(), mapManager.getTileView().getScale());
            } catch (Exception ignore) {

            }
        }
    }

    private void updateMapCopyright() {

        int zoomLevel = mapManager.getTileView().getZoomLevel();
        String copyrightText;
        // Pay-per-region maps derive the text from the visible bounds, the zoom level and the
        // region-for-sale tables, so it can differ by area. Other maps use the zoom level only.
        if (mapManager.getMap().payPerRegionPossibility) {
            copyrightText = mapManager.getMap().getCopyright(mapManager.getTileView().getXYBounds(), zoomLevel,  mapManager.getRegionForSaleTables());
        } else {
            copyrightText = mapManager.getMap().getCopyright(zoomLevel);
        }
        copyrightLabel.setText(copyrightText);
    }



    /**
     * Gesture, zoom and render-start events need no handling here. Only scale, scroll,
     * render-complete and bounds events refresh the overlays.
     */
    @Override
    public void onFingerDown(int xPix, int yPix) {

    }

    @Override
    public void onFingerUp(int xPix, int yPix) {

    }

    @Override
    public void onDrag(int xPix, int yPix) {

    }

    @Override
    public void onDoubleTap(int xPix, int yPix) {

    }

    @Override
    public void onTap(Point viewPix, Point xyPixOld) {

    }

    @Override
    public void onPinch(int xPix, int yPix) {

    }

    @Override
    public void onPinchStart(int xPix, int yPix) {

    }

    @Override
    public void onPinchComplete(int xPix, int yPix) {

    }

    @Override
    public void onFling(int sx, int sy, int dx, int dy) {

    }

    @Override
    public void onFlingComplete(int xPix, int yPix) {

    }

    @Override
    public void onScaleChanged(double newScale) {
        updateMapScale();
    }

    @Override
    public void onScrollChanged(int xPix, int yPix) {
        updateMapCopyright();
    }

    @Override
    public void onZoomStart(double zoom) {

    }

    @Override
    public void onZoomComplete(double scale) {

    }

    @Override
    public void onDetailLevelChanged() {

    }

    @Override
    public void onRenderStart() {

    }

    @Override
    public void onRenderComplete() {
        // After rendering, both overlays are refreshed, which covers position and zoom changes
        // together.
        updateMapScale();
        updateMapCopyright();
    }

    @Override
    public void onBoundsChanged(DBRect dbRect) {
        updateMapScale();
    }



    @Override
    public void onTopoButtonClicked(int type) {
        if (type == 11) {
            openMapInfo();
        }
    }

    @Override
    public void onTopoButtonLongClicked(int type) {

    }


    private void openMapInfo() {
        BaseMap map = mapManager.getMap();
        int mapID = mapManager.getMap().getMapID();
        // For a map made of sub-maps, the first sub-map in the visible area is shown instead. If
        // none is visible, or the map has no sub-maps, the main map's ID is used.
        if (map.getSubMapIDs()!=null) {
            ArrayList<BaseMapDescription> mapsInRect = map.subMapsInRect(mapManager.getTileView().getXYBounds(), mapManager.getRegionForSaleTables());
            if (mapsInRect.size()>0) {
                mapID = mapsInRect.get(0).getMapID();
            }
        }
        Intent infoIntent = new Intent(context, MapInfoActivity.class);
        // The chosen ID is passed as the "mapID" int extra.
        infoIntent.putExtra("mapID", mapID);
        context.startActivity(infoIntent);
    }

}
