/*
 * Runs the main map screen. It lays a dashboard, scale bar, center indicator, menu, search panel,
 * route-plan panel, labels and an import progress bar over a tile map that MapManager drives. It
 * then sends button, gesture, dialog, intent and activity-result callbacks to managers kept on the
 * application object. onCreate chooses the starting map and position from preferences, lets saved
 * instance state override them, wires the managers and then calls setupScreen. Only a fresh start
 * handles the launching intent. onPause stores map, position and dashboard panel in preferences,
 * and onSaveInstanceState stores the fuller view state that onCreate reads back.
 */
package nl.teltevex.topogps;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalralio.layouts.FixedLayout;
import com.jalralio.tileview.TileView;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.cache.Cache;
import nl.teltevex.topogps.cache.CacheActivity;
import nl.teltevex.topogps.cache.CacheFilledListener;
import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.database.DefaultRouteCreator;
import nl.teltevex.topogps.database.DefaultWaypointCreator;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.database.image.RouteWaypointImagesCache;
import nl.teltevex.topogps.database.image.WaypointImagesCache;
import nl.teltevex.topogps.dataimpexp.BaseFileImporterTask;
import nl.teltevex.topogps.dataimpexp.FileImporterListener;
import nl.teltevex.topogps.dataimpexp.FileImporterTask;
import nl.teltevex.topogps.dataimpexp.ShareFileManager;
import nl.teltevex.topogps.dataimpexp.importing.DataImportManager;
import nl.teltevex.topogps.dataimpexp.importing.ProgressBarManager;
import nl.teltevex.topogps.dialog.CancelOkDialog;
import nl.teltevex.topogps.dialog.CancelOkDialogListener;
import nl.teltevex.topogps.dialog.OkDialog;
import nl.teltevex.topogps.dialog.OkDialogListener;
import nl.teltevex.topogps.dialog.ReviewDialog;
import nl.teltevex.topogps.location.GooglePlayServicesChecker;
import nl.teltevex.topogps.location.LocationProvider;
import nl.teltevex.topogps.location.PositionActivity;
import nl.teltevex.topogps.location.PositionManager;
import nl.teltevex.topogps.location.RecordManager;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.BaseMapDescription;
import nl.teltevex.topogps.map.mapmanager.MapManager;
import nl.teltevex.topogps.map.mapmanager.MapManagerListener;
import nl.teltevex.topogps.mapaddons.Dashboard;
import nl.teltevex.topogps.mapaddons.DashboardPanelListener;
import nl.teltevex.topogps.mapaddons.DashboardPanelManager;
import nl.teltevex.topogps.mapaddons.MapCenterIndicator;
import nl.teltevex.topogps.mapaddons.MapLabel;
import nl.teltevex.topogps.mapaddons.MapScale;
import nl.teltevex.topogps.mapaddons.Menu;
import nl.teltevex.topogps.mapaddons.MenuListener;
import nl.teltevex.topogps.mapaddons.TopoButtonListener;
import nl.teltevex.topogps.mapinfo.MapInfoActivity;
import nl.teltevex.topogps.marker.PositionMarker;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.MyLicenseChecker;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.misc.WebsiteIntentProcessor;
import nl.teltevex.topogps.tools.GeoUriIntentProcessor;
import nl.teltevex.topogps.positionsearch.PositionSearch;
import nl.teltevex.topogps.positionsearch.PositionSearchActivity;
import nl.teltevex.topogps.purchase.PurchaseManager;
import nl.teltevex.topogps.purchase.PurchaseManagerListener;
import nl.teltevex.topogps.purchase.inapp.PurchasedItem;
import nl.teltevex.topogps.purchase.store.MapBuyActivity;
import nl.teltevex.topogps.purchase.store.MapSelectorActivity;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteDetailsActivity;
import nl.teltevex.topogps.route.RouteListActivity;
import nl.teltevex.topogps.route.routeimport.RouteImportActivity;
import nl.teltevex.topogps.routeplanner.RoutePlanView;
import nl.teltevex.topogps.routeplanner.RoutePlanViewListener;
import nl.teltevex.topogps.routeplanner.RoutePlanner;
import nl.teltevex.topogps.routeplanner.RoutePlannerListener;
import nl.teltevex.topogps.screenshotmaker.AssetGPXRouteReader;
import nl.teltevex.topogps.screenshotmaker.ScreenshotMaker;
import nl.teltevex.topogps.screenshotmaker.ScreenshotSettings;
import nl.teltevex.topogps.settings.MiscActivity;
import nl.teltevex.topogps.waypoint.Waypoint;
import nl.teltevex.topogps.waypoint.WaypointListActivity;
import nl.teltevex.topogps.waypoint.WaypointManager;

/**
 * The activity is itself the listener passed to MapManager, Dashboard, Menu, RoutePlanView,
 * RoutePlanner, PurchaseManager, the file importer, the dialogs and the map labels. Their
 * callbacks therefore all arrive here and share the fields below.
 */
public class MainActivity extends Activity implements View.OnClickListener, TopoButtonListener, TileView.TileViewEventListener, CacheFilledListener, MapManagerListener, FileImporterListener, DashboardPanelListener, CancelOkDialogListener, MenuListener, RoutePlanViewListener, RoutePlannerListener, PurchaseManagerListener, OkDialogListener{

    /**
     * Extra holding a URL string; onNewIntent reads it only when the intent action is ACTION_VIEW,
     * and startMainActivityWithURL writes it.
     */
    public static final String INTENT_KEY_IMPORT_URL           = "importURL";
    /**
     * Integer extra passed to the FileImporterTask together with the import URL; it defaults to 0
     * when absent.
     */
    public static final String INTENT_KEY_UID                  = "importUID";
    /**
     * Boolean extra read for every intent action; when true, onNewIntent opens the menu and the
     * route-plan panel and zooms to the planned route.
     */
    public static final String INTENT_KEY_OPEN_ROUTEPLANNER    = "openrp";

    /**
     * Request codes that startActivityWithClass picks by class; only these three classes and the
     * camera get a non-negative code, so only their results reach onActivityResult.
     */
    private static final int POSITION_ACTIVITY_REQUEST_ID     = 1;
    private static final int MAPSELECTOR_ACTIVITY_REQUEST_ID  = 2;
    private static final int CACHE_ACTIVITY_REQUEST_ID        = 3;
    private static final int CAMERA_ACTIVITY_REQUEST_ID       = 4;

    /**
     * Used when the runtime location permission is requested at the end of onCreate.
     */
    private static final int LOCATION_PERMISSION_REQUEST_ID   = 5;
    /**
     * Id of the CancelOkDialog shown when centering is attempted without location permission;
     * didPressOk matches it to open the app settings page.
     */
    private static final int LOCATION_PERMISSION_DIALOG_ID    = 6;

    /**
     * Bundle keys written in onSaveInstanceState and read in onCreate; each read falls back to the
     * value already taken from preferences.
     */
    private static final String LAST_OPENED_MAP_ID_KEY        = "lastOpenedMapID";
    private static final String LAST_OPENED_MAP_CENTER_LAT_KEY   = "centerLat";
    private static final String LAST_OPENED_MAP_CENTER_LON_KEY   = "centerLon";
    private static final String LAST_OPENED_MAP_SCALE_KEY     = "scale";
    private static final String LAST_OPENED_MENU_KEY          = "menuWasOpened";
    private static final String LAST_OPENED_DASHBOARD_PANEL_KEY  = "dashboardPanelKey";
    private static final String LAST_OPENED_COORDINATE_PANEL_KEY = "coordinatePanelKey";
    private static final String LAST_OPENED_CENTER_BUTTON_STATE_KEY = "centerButtonStateKey";
    private static final String LAST_OPENED_SEARCH_KEY          = "searchWasOpened";
    private static final String LAST_OPENED_SEARCH_QUERY_KEY    = "searchQuery";

    /**
     * Values saved under LAST_OPENED_CENTER_BUTTON_STATE_KEY. On restore, setupScreen calls
     * centerButtonPushed as many times as the stored value, so 0 means no push and 2 means two
     * pushes.
     */
    private final static int CENTER_BUTTON_STATE_NORMAL      = 0;
    private final static int CENTER_BUTTON_STATE_CENTERED    = 1;
    private final static int CENTER_BUTTON_STATE_ROTATED     = 2;


    /**
     * Only ever reset to false in the shown code, when a center-button push succeeds.
     */
    private boolean justZoomedToMarkedRoute     = false;
    /**
     * Scale passed to setCurrentCenterPositionWGS at start; it stays 1 unless the saved bundle
     * supplies one.
     */
    private double  initialScale                = 1;
    /**
     * Start-up view state: defaults here, dashboard panel from preferences, then all overwritten
     * from the saved bundle when the activity is recreated.
     */
    private boolean initialMenuOpen             = false;
    private int     initialDashboardPanelIndex  = 0;
    private int     initialCoordinatePanelIndex = 0;
    private int     initialCenterButtonState    = CENTER_BUTTON_STATE_NORMAL;
    private boolean initialSearchOpen           = false;
    private String  initialSearchQuery          = "";
    /**
     * Counts setupForScreenshot calls; reduced modulo the number of screenshot makers, so
     * successive calls cycle through them.
     */
    private int     screenshotMakerIndex        = 0;

    private TopoGPSApplication   application;
    /**
     * The next two fields are shared instances taken from the application object, not created
     * here.
     */
    private Coordinate           coordinate;
    private Cache                cache;
    /**
     * Created per activity in onCreate, unlike most managers, which come from the application
     * object.
     */
    private PositionManager      positionManager;
    private WaypointManager      waypointManager;
    private PositionMarker       positionMarker;
    private MapScale             mapScale;
    private MapCenterIndicator   mapCenterIndicator;
    /**
     * Height of the dashboard strip at the bottom: 48 points in panel modus 1 and 70 points in
     * modus 0. It is also given to the tile view as the bottom cover height.
     */
    private int                  dashboardHeight;
    private Dashboard            dashboard;
    private DisplayProperties    displayProperties;
    /**
     * Root view given to setContentView; every overlay is placed in it by absolute position
     * through FixedLayout.LayoutParams.
     */
    private FixedLayout          mapView;
    private MapLabel             cacheLabel;
    private String               cacheTitle;
    private MapLabel             copyrightLabel;
    private MapLabel             plannerCopyrightLabel;
    private String               mapCopyrightTitle;
    private Menu                 menu;
    private PositionSearch       positionSearch;
    private RoutePlanView        routePlanView;
    /**
     * Added to topOffset to form the tile view's top cover height while the menu or the route-plan
     * panel is open.
     */
    private int                  menuHeight;
    private int                  routePlanViewHeight;
    private MapManager           mapManager;
    private int                  initialMapID;
    /**
     * Latitude in x and longitude in y, matching how the bundle keys are read and how
     * setupScreenWithScreenshotMaker fills a Location.
     */
    private DBPoint              initialPositionWGS;
    private RecordManager        recordManager;
    private RoutePlanner         routePlanner;
    private ProgressBar          importProgressBar;


    /**
     * Status bar height on Lollipop and later, where the layout extends under the status bar; 0 on
     * older versions. Every top-anchored overlay is shifted down by it.
     */
    private int                  topOffset;

    /**
     * Set up in onCreate, set up again when dialog 3102 is confirmed, and finished in onDestroy.
     */
    private MyLicenseChecker     licenseChecker;




    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Activity Lifecycle
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // The order matters here: preferences give the defaults, the saved bundle overrides them,
        // managers are wired, and only then is the screen built from those values.
        TL.v( this, "CREATE ACTIVITY");
        super.onCreate( savedInstanceState );

        this.application = (TopoGPSApplication) this.getApplication();
        // Orientation comes from the preferences; onResume applies it again so a changed setting
        // takes effect when returning to this screen.
        this.setRequestedOrientation(this.application.preferences.getDisplayOrientation());
        // A new PurchaseManager is made for each activity instance and stored on the application
        // object, where setupScreen, the button handlers and onDestroy reach it.
        this.application.purchaseManager = new PurchaseManager(this, this.application.mapAccess, this.application.networkConnection, this.application.preferences);
        this.application.purchaseManager.setPurchaseManagerListener(this);
        this.cacheTitle            = this.getResources().getString(R.string.cacheButton_cache);
        this.mapCopyrightTitle     = this.getResources().getString(R.string.mapCopyright_map);
        // Preference-based map and position come first so that the bundle reads below can use them
        // as fallback values.
        setInitialMapAndPosition();
        this.initialDashboardPanelIndex = this.application.preferences.getLastOpenedDashboardPanelIndex();

        // When restart after restore
        if (savedInstanceState != null){
            // restore map and position from instancestate
            this.initialMapID = savedInstanceState.getInt(LAST_OPENED_MAP_ID_KEY, this.initialMapID);
            // onSaveInstanceState writes the center only when it is non-null. A missing center
            // therefore reads back as NaN here, and when the point reports isNan() it becomes
            // null, so setupScreen zooms to the map bounds instead.
            this.initialPositionWGS = new DBPoint();
            this.initialPositionWGS.x = savedInstanceState.getDouble(LAST_OPENED_MAP_CENTER_LAT_KEY, Double.NaN);
            this.initialPositionWGS.y = savedInstanceState.getDouble(LAST_OPENED_MAP_CENTER_LON_KEY, Double.NaN);
            if (this.initialPositionWGS.isNan()){
                this.initialPositionWGS = null;
            }
            this.initialScale = savedInstanceState.getDouble(LAST_OPENED_MAP_SCALE_KEY,this.initialScale);
            // Set some other initial variables
            this.initialMenuOpen = savedInstanceState.getBoolean(LAST_OPENED_MENU_KEY, this.initialMenuOpen);
            this.initialDashboardPanelIndex = savedInstanceState.getInt(LAST_OPENED_DASHBOARD_PANEL_KEY,this.initialDashboardPanelIndex);
            this.initialCoordinatePanelIndex = savedInstanceState.getInt(LAST_OPENED_COORDINATE_PANEL_KEY,this.initialCoordinatePanelIndex);
            this.initialCenterButtonState = savedInstanceState.getInt(LAST_OPENED_CENTER_BUTTON_STATE_KEY, this.initialCenterButtonState);
            this.initialSearchOpen  = savedInstanceState.getBoolean(LAST_OPENED_SEARCH_KEY, this.initialSearchOpen);
            this.initialSearchQuery = savedInstanceState.getString(LAST_OPENED_SEARCH_QUERY_KEY, this.initialSearchQuery);
        }

        // License check start
        this.licenseChecker = new MyLicenseChecker(this, this.application.networkConnection);
        // Started before anything else is wired; confirming dialog 3102 later calls setup again.
        this.licenseChecker.setup();

        // Managers access
        this.coordinate = this.application.coordinate;

        this.cache = this.application.cache;
        // Lets cacheIsFilled refresh the cache label; onDestroy removes the listener again.
        this.cache.addCacheFilledListener(this);

        this.positionManager = new PositionManager(this, this.coordinate);

        this.displayProperties = new DisplayProperties(this);

        this.waypointManager = this.application.waypointManager;
        // The waypoint manager is shared by the application, so it is rebound to this activity and
        // its display properties on every creation.
        this.waypointManager.setContext(this);
        this.waypointManager.setDisplayProperties(this.displayProperties);

        this.application.routeManager.setDisplayProperties(this.displayProperties);

        this.recordManager = this.application.recordManager;
        this.recordManager.setDisplayProperties(this.displayProperties);

        this.routePlanner = this.application.routePlanner;
        this.routePlanner.setDisplayProperties(this.displayProperties);
        // Planning failures come back through didFailPlanningRoute.
        this.routePlanner.setRoutePlannerListener(this);

        // Setup screen
        this.setupScreen();

        // Each creator runs until it reports success once; the preference flag is only set on a
        // true result, so a failed attempt is retried on the next start.
        this.createDefaultWaypointsIfNecessary();
        this.createDefaultRoutesIfNecessary();

        // Skipped on recreation, where the launching intent has already been processed once.
        if (savedInstanceState == null) {
            this.onNewIntent(this.getIntent());
        }

        // On API 23 and later this asks for fine location when it is not yet granted; centering
        // without permission instead shows the settings dialog.
        requestLocationPermissionIfNecessary();
    }



    /**
     * Starts from the last opened map, or map ID 2 when access to it is missing. The position is
     * the last GPS position if it lies in that map, otherwise the last map center if that lies in
     * it, otherwise null. For example, a GPS fix outside the map and a stored center inside it
     * gives the stored center.
     */
    private void setInitialMapAndPosition(){
        this.initialMapID = this.application.preferences.getLastOpenedMapID();
        if (!this.application.mapAccess.hasAccess(this.initialMapID)){
            this.initialMapID = 2;  // initial map
        }
        this.initialPositionWGS = this.application.preferences.getLastKnonwPositionWGS();
        if (!application.mapBoundaries.doesPointLieWithinMapWithID(initialMapID, initialPositionWGS)) {
            this.initialPositionWGS = this.application.preferences.getLastKnonwCenterMapPositionWGS();
            if (!application.mapBoundaries.doesPointLieWithinMapWithID(initialMapID, initialPositionWGS)) {
                this.initialPositionWGS = null;
            }
        }
    }


    /**
     * Builds and positions every overlay in absolute pixels from DisplayProperties, adds the
     * overlays to mapView, and then restores panel, center-button and search state from the
     * initial fields.
     */
    private void setupScreen(){

        this.mapView = new FixedLayout(this);

        //----------------------------------------------------------------------------------------------------------------------------
        // Top offset for the translucent status bar from Lollipop on

        topOffset = 0;
        // The layout-fullscreen flags let the map draw behind the status bar; topOffset then keeps
        // the top overlays below it.
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            this.getWindow().setStatusBarColor(0xBF323232);
            topOffset = displayProperties.getStatusBarHeight();
        }

        // Tapping the marker goes to onClick; positionManager updates the marker's position.
        this.positionMarker = new PositionMarker(this) ;
        this.positionMarker.setOnClickListener(this);
        this.positionManager.setPositionMarker(this.positionMarker);

        // Map label
        this.copyrightLabel = new MapLabel(this, this.displayProperties, Gravity.BOTTOM);
        this.plannerCopyrightLabel = new MapLabel(this, this.displayProperties, Gravity.TOP);

        // Map manager
        this.mapManager = new MapManager(      this, this.displayProperties, this.mapView, this.positionManager, this.positionMarker, this, this, this.application);
        this.application.mapManager = this.mapManager;
        DataImportManager.getInstance().setMapManager(this.mapManager);

        // Choose inital position
        if (this.initialPositionWGS == null){
            // With no usable position, the map is changed with the second argument true. With a
            // position, it is changed with false and then centered on that position, or zoomed to
            // its bounds when it has no tile there.
            TL.v(this, "initial Position WGS = null");
            // These calls run before mapScale exists, which is why onScaleChanged and
            // onBoundsChanged check mapScale for null.
            this.mapManager.changeMap(initialMapID, true);
        } else {
            this.mapManager.changeMap(initialMapID, false);
            // set the initial position if the map has a tile for it, else zoom to the map bounds
            if (this.mapManager.containsTileForPoint(this.initialPositionWGS)) {
                this.mapManager.setCurrentCenterPositionWGS(this.initialPositionWGS, initialScale);
            } else {
                this.mapManager.zoomToBounds();
            }
        }

        setContentView(this.mapView);

        // wide displays use dashboard panel modus 1
        int dashboardPanelModus = 0;
        // Modus 1 is chosen for landscape or when the width is over 500 times the pixel density.
        // For example, a 1080-pixel-wide portrait screen at density 3 has a limit of 1500, so it
        // keeps modus 0.
        if (displayProperties.getDisplayWidth() > displayProperties.getDisplayHeight()){
            dashboardPanelModus = 1;
        }
        if (displayProperties.getDisplayWidth() > displayProperties.getPixelDensity()*500){
            dashboardPanelModus = 1;
        }

        if (dashboardPanelModus == 1){
            // The dashboard height depends on the modus, so it is fixed before any layout
            // arithmetic below uses it.
            this.dashboardHeight = displayProperties.pointsToPixels(48);
        } else {
            this.dashboardHeight = displayProperties.pointsToPixels(70);
        }

        this.dashboard           = new Dashboard(this, this.displayProperties, dashboardPanelModus, this, this);
        this.application.purchaseManager.setDashboard(this.dashboard);
        this.menuHeight          = displayProperties.pointsToPixels(48);
        int   positionSearchHeight = displayProperties.pointsToPixels(48);
        this.routePlanViewHeight = displayProperties.pointsToPixels(90);
        int mapScaleHeight = displayProperties.pointsToPixels(14);
        int mapScaleOffset = displayProperties.pointsToPixels(2);
        int labelHeight    = displayProperties.pointsToPixels(30);
        int labelOffset    = displayProperties.pointsToPixels(2);

        // The bottom overlays are stacked on this value. For example, if a 1920-pixel display gets
        // 210 pixels of dashboard, dashboardTop is 1710.
        int dashboardTop  = displayProperties.getDisplayHeight() - this.dashboardHeight;
        int displayWidth  = displayProperties.getDisplayWidth();
        int mapCenterIndicatorWidth = displayProperties.pointsToPixels(100);
        int centerX = displayProperties.getDisplayWidth()/2;
        int centerY = displayProperties.getDisplayHeight()/2;

        FixedLayout.LayoutParams layoutParams;

        // dashboard initialiseren en in mapView plaatsen
        layoutParams = new FixedLayout.LayoutParams(displayProperties.getDisplayWidth(), this.dashboardHeight, 0, dashboardTop);
        this.dashboard.setLayoutParams(layoutParams);

        // mapScale initialiseren en in mapView plaatsen
        this.mapScale = new  MapScale(this, this.coordinate, this.displayProperties);
        // The scale bar covers the right half of the screen, just above the dashboard. Its width
        // is half the display minus a small offset, its left edge is at the middle and its bottom
        // edge touches dashboardTop.
        layoutParams = new FixedLayout.LayoutParams(displayWidth/2-mapScaleOffset, mapScaleHeight, displayWidth/2, dashboardTop-mapScaleHeight);
        this.mapScale.setLayoutParams(layoutParams);
        this.mapScale.init();

        // mapcenterindicator
        this.mapCenterIndicator = new MapCenterIndicator(this, this.displayProperties);
        // A square of 100 points centered on the display center; it is only visible while
        // dashboard panel 2 is selected.
        layoutParams = new FixedLayout.LayoutParams(mapCenterIndicatorWidth, mapCenterIndicatorWidth, centerX-mapCenterIndicatorWidth/2, centerY-mapCenterIndicatorWidth/2);
        this.mapCenterIndicator.setLayoutParams(layoutParams);

        // menu initialiseren en in mapView plaatsen
        this.menu = new Menu(this, this.displayProperties, this);
        // The menu is laid out below the status bar using topOffset.
        this.menu.setDimensions(this.menuHeight, topOffset);
        this.menu.setTopoButtonListener(this);

        // search panel initialiseren en in mapview plaatsen
        this.positionSearch = new PositionSearch(this, this.displayProperties, this.coordinate, this.positionManager, this.waypointManager, this.mapManager, this.menu, this.application.networkConnection, this.application.currentFolder);
        this.positionSearch.setDimensions(positionSearchHeight, topOffset);
        // The search panel starts closed and is reopened later in this method when the saved state
        // says it was open.
        this.positionSearch.close();

        // routePlanView
        this.routePlanView= new RoutePlanView(this, this, this.routePlanner, this, this.displayProperties, this.coordinate, this.application.networkConnection, this.menu, this.dashboardHeight);
        this.routePlanView.setDimensions(this.routePlanViewHeight, topOffset);
        this.routePlanView.setInitialState();

        // Map label, opens the map info
        layoutParams = new FixedLayout.LayoutParams(this.displayProperties.getDisplayWidth()/2, labelHeight*2, labelOffset, dashboardTop-labelHeight*2+labelOffset);
        this.copyrightLabel.setLayoutParams(layoutParams);
        this.copyrightLabel.addChildViews();
        // Button type 11 makes onTopoButtonClicked call openMapInfo; the planner label below uses
        // the same type.
        this.copyrightLabel.setButtonType(11);
        this.copyrightLabel.topoButtonListener = this;

        // Planner copyright label, opens the map info
        layoutParams = new FixedLayout.LayoutParams(this.displayProperties.getDisplayWidth()-labelOffset*2, labelHeight, labelOffset, routePlanViewHeight+labelOffset+topOffset);
        this.plannerCopyrightLabel.setLayoutParams(layoutParams);
        this.plannerCopyrightLabel.addChildViews();
        this.plannerCopyrightLabel.setButtonType(11);
        this.plannerCopyrightLabel.topoButtonListener = this;

        // Cache label, opens the cache activity
        this.cacheLabel           = new MapLabel(this, this.displayProperties, Gravity.TOP);
        layoutParams = new FixedLayout.LayoutParams(this.displayProperties.getDisplayWidth()/2, labelHeight, labelOffset, topOffset);
        this.cacheLabel.setLayoutParams(layoutParams);
        this.cacheLabel.addChildViews();
        // Button type 10 opens CacheActivity through onTopoButtonClicked.
        this.cacheLabel.setButtonType(10);
        this.cacheLabel.topoButtonListener = this;
        // The menu keeps a reference to the cache label.
        this.menu.cacheLabel = this.cacheLabel;


        // Progress bar for importing
        this.importProgressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        this.importProgressBar.setIndeterminate(false);
        // updateImportProgress passes its value straight to setProgress, so the bar is full at
        // 10000.
        this.importProgressBar.setMax(10000);
        int progressBarHeight  = displayProperties.pointsToPixels(20);
        int progressBarOffset  = displayProperties.pointsToPixels(8);
        layoutParams = new FixedLayout.LayoutParams(this.displayProperties.getDisplayWidth(), progressBarHeight, 0, topOffset);
        this.importProgressBar.setLayoutParams(layoutParams);
        // Lifted by 8 points so it sits higher against the top edge; it stays invisible until a
        // progress value of 0 arrives.
        this.importProgressBar.setTranslationY(-progressBarOffset);
        this.importProgressBar.setVisibility(View.INVISIBLE);
        ProgressBarManager progressBarManager = new ProgressBarManager();
        progressBarManager.setProgressBar(this.importProgressBar);
        // Imports started through DataImportManager report progress through this bar.
        DataImportManager.getInstance().setProgressBarManager(progressBarManager);


        // Add views to mapView
        this.mapView.addView(this.dashboard);
        this.mapView.addView(this.mapScale);
        this.mapView.addView(this.menu);
        this.mapView.addView(this.cacheLabel);
        this.mapView.addView(this.copyrightLabel);
        this.mapView.addView(this.mapCenterIndicator);
        this.mapView.addView(this.positionSearch);
        this.mapView.addView(this.importProgressBar);
        this.mapView.addView(this.routePlanView);


        // Add childviews to panels
        this.menu.addChildViews();
        this.positionSearch.addChildViews();
        this.dashboard.addChildViews();
        this.routePlanView.addChildViews();

        if (this.initialMenuOpen == true){
            this.menu.open(false);
        }

        // All restore steps share one try. An exception in any of them skips the rest, including
        // the center-button replay and reopening the search panel.
        try {
            // set initial dashboard panel
            DashboardPanelManager dashboardPanelManager = this.dashboard.getDashboardPanelManager();
            // Restore the dashboard panel and the coordinate panel index from preferences or the
            // bundle.
            dashboardPanelManager.setPanel(this.initialDashboardPanelIndex,false);
            dashboardPanelManager.setCoordinatePanelIndex(this.initialCoordinatePanelIndex);
            // set dashboardPanelManager properties/settings in other objects
            this.positionManager.setDashboardPanelManager(dashboardPanelManager);
            this.updateCoordinatePanel();
            this.application.routeManager.setDashboardPanelManager(dashboardPanelManager);
            this.recordManager.setDashboardPanelManager(dashboardPanelManager);
            this.application.routeManager.updateDashboard();
            this.application.routePlanner.setDashboardPanelManager(dashboardPanelManager);
            if (this.routePlanner.isActive() == true){
                dashboardPanelManager.setRouteDistanceModus(1);
                this.mapView.addView(this.plannerCopyrightLabel);
            } else {
                dashboardPanelManager.setRouteDistanceModus(0);
            }
            // press center button
            for (int i = 0; i < this.initialCenterButtonState; i++){
                centerButtonPushed();
            }
            // open search panel
            if (this.initialSearchOpen){
                this.positionSearch.setQuery(this.initialSearchQuery);
                this.positionSearch.open();
            }
        } catch (Exception e){

        }

        // Initial sync: the scale bar gets the current bounds and scale, and the tile view learns
        // that the dashboard covers the bottom strip.
        this.mapScale.update(this.mapManager.getTileView().getXYBounds(), this.mapManager.getTileView().getScale());
        this.mapManager.getTileView().setScreenBottomCoverHeight(dashboardHeight);
        this.updateMapCopyrightTitle();

        // At the 10th start of the app, show a review-me dialog.
        if ((application.preferences.getNumberOfAppStarts() == 10) && !application.preferences.getHasShownReviewPoup()){
            ReviewDialog reviewDialog = new ReviewDialog(this);
            reviewDialog.show(this.getFragmentManager());
            application.preferences.setHasShownReviewPopup(true);
        }

        // Cache label
        updateCacheLabel();
    }


    @Override
    public void onNewIntent(Intent intent){
        // Called directly from onCreate for the launching intent, and by the system for later
        // intents when startMainActivity brings this instance back to the top.
        if (intent != null){
            String action = intent.getAction();
            TL.v(this, "NEW INTENT" + intent.toString());
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = intent.getData();
                // A data Uri is handled by the geo Uri processor first, then by the website
                // processor. Only if the website processor returns false is it imported as a file.
                if (uri != null){
                    // A geo: point or a map link of the website is handled by its own processor; any
                    // other Uri is a file to import.
                    if (GeoUriIntentProcessor.canHandleIntent(intent)) {
                        new GeoUriIntentProcessor(this, application.mapManager).processIntent(intent);
                    } else if (!new WebsiteIntentProcessor(this, application.mapManager).processIntent(intent)) {
                        importUri(uri);
                    }
                }
                // The URL extra is checked independently of the data Uri, so an intent that
                // carries both starts both imports.
                String url = intent.getStringExtra(INTENT_KEY_IMPORT_URL);
                int uid    = intent.getIntExtra(INTENT_KEY_UID, 0);
                if (url != null){
                    importURLString(url, uid);
                }
            } else {
                // QUICK_VIEW, SEND and SEND_MULTIPLE of files; other actions are left alone.
                DataImportManager.getInstance().procesIntent(intent);
            }
            // Checked for every action, so any launcher intent can ask for the route planner to
            // open.
            boolean openRoutePlanner = intent.getBooleanExtra(INTENT_KEY_OPEN_ROUTEPLANNER, false);
            if (openRoutePlanner == true){
                this.menu.open();
                this.routePlanView.open();
                this.application.routePlanner.zoomToRoute();
            }
        }
    }



    /**
     * Hands the Uri to the shared DataImportManager; any exception ends the call without reporting
     * anything.
     */
    public void importUri(Uri uri){
        try {
            TL.v(this, "URI: " + uri.toString());
            DataImportManager.getInstance().importUri(uri);
        }catch (Exception ignored){}
    }



    /**
     * new URL throws on a malformed string, and then nothing is imported. Otherwise the task
     * imports into the current folder and reports back through this activity's
     * FileImporterListener methods, carrying the UID.
     */
    public void importURLString(String urlString, int UID){
        try {
            TL.v(this, "URL: " + urlString);
            URL importURL = new URL(urlString);
            FileImporterTask<URL> fileImporterTask = new FileImporterTask<>(this, this, this.application.currentFolder);
            fileImporterTask.setUID(UID);
            fileImporterTask.execute(importURL);
        }catch (Exception ignored){}
    }



    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Override Menu-Button press
        boolean consumed = false;
        // The hardware menu key toggles the overlay menu and is consumed; all other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (this.menu.isOpen()) {
                this.menu.close();
            } else {
                this.menu.open();
            }
            consumed = true;
        } else {
            consumed = super.onKeyUp(keyCode, event); // consume other events
        }
        return consumed;
    }


    @Override
    protected void onResume(){
        TL.v( this, "RESUME ACTIVITY");
        this.setRequestedOrientation(this.application.preferences.getDisplayOrientation());
        super.onResume();
        // Tiles may have been cached while another screen was in front, so the percentage is
        // recomputed.
        updateCacheLabel();
    }

    @Override
    protected void onPause(){
        TL.v( this, "PAUSE ACTIVITY");
        // Everything is written in one try, so an exception from an early step skips later ones.
        // For example, if getMap() throws, the map center, the panel index and the tile flush are
        // not saved.
        try{
            this.application.preferences.setLastKnownPositionWGS(this.positionManager.getPositionWGS());
            this.application.preferences.setLastOpenedMapID(this.mapManager.getMap().getMapID());
            this.application.preferences.setLastKnownCenterMapPositionWGS(this.mapManager.getCurrentCenterPositionWGS());
            int index = this.dashboard.getDashboardPanelManager().getActivePanelIndex();
            this.application.preferences.setLastOpenedDashboardPanelIndex(index);
            // Pending tile updates are written out while the activity goes to the background.
            this.application.cache.flushToBeUpdatedTiles();
        } catch (Exception e){

        }
        super.onPause();
    }

    @Override
    protected void onStop(){
        TL.v(this, "STOP ACTIVITY");
        // Position and record managers are told to go inactive before super.onStop; the tile view
        // is cleared afterwards, and onRestart resumes it.
        this.positionManager.applicationDidBecomeInActive();
        this.recordManager.applicationDidBecomeInActive();
        super.onStop();
        this.mapManager.getTileView().clear();
    }


    /**
     * If the cache directory is not writable, pending tile reads are reset, storage is moved to the
     * internal directory and the tile cache is reloaded there. Storage type 0 is saved so later
     * starts use the same setting.
     */
    @Override
    protected void onStart(){
        // onStart pairs with onStop: the managers are reactivated, and the purchase manager is
        // rebound to this activity instance.
        super.onStart();
        TL.v( this, "START ACTIVITY");
        this.positionManager.applicationDidBecomeActive();
        this.recordManager.applicationDidBecomeActive();
        this.routePlanView.updateTransportButtonTitle();
        this.application.purchaseManager.setActivity(this);

        GooglePlayServicesChecker googlePlayServicesChecker = new GooglePlayServicesChecker(this);
        googlePlayServicesChecker.checkAvailablity();

        // Check if current cache location is writable
        if (this.application.cacheDirectoriesManager.getCacheDirectories().checkIfCurrentCacheDirectoryIsWriteable() == false){
            TL.v(this, "Current cache directory not writable... - Changing to internal storage.");
            // Pending tile reads are reset before the base directory changes, so no read targets
            // the old location.
            this.application.tileReader.resetAllOperations();
            this.application.cacheDirectoriesManager.getCacheDirectories().setBaseCacheDirectoryInternal();
            this.application.cache.reloadTileCache();
            this.application.preferences.setCacheStorageType(0);
        }
    }

    @Override
    protected void onRestart(){
        TL.v( this, "RESTART ACTIVITY");
        // Undoes the clear done in onStop before the activity becomes visible again.
        this.mapManager.getTileView().resume();
        super.onRestart();
    }




    @Override
    protected void onDestroy() {
        TL.v( this, "DESTROY ACTIVITY");
        // Mirrors the registration in onCreate, so the shared cache drops its reference to this
        // activity.
        this.cache.removeCacheFilledListener(this);
        this.application.purchaseManager.onDestroy();
        this.licenseChecker.finish();
        // Clean up temporary files
        ShareFileManager shareFileManager = new ShareFileManager(this);
        shareFileManager.clean();
        BaseFileImporterTask.cleanTempDirectory(this);
        RouteWaypointImagesCache.cleanTempDirectory(this);
        WaypointImagesCache.cleanTempDirectory(this);
        super.onDestroy();
    }



    private void requestLocationPermissionIfNecessary(){
        // Runtime permissions exist only from API 23; older versions get the permission at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Access locatie nog niet toegestaan...
            if (!LocationProvider.hasPermission(this)) {
                String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
                ActivityCompat.requestPermissions(this, permissions, LOCATION_PERMISSION_REQUEST_ID);
            }
        }
    }



    ////////////////////////////////////////////////////////////////////////////////////////////////
    // PositionMarkerClickListener
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v){
        // Tapping the position marker adds the current position as a waypoint while a plan is
        // active. Otherwise it opens PositionActivity, whose OK result restarts location updates.
        if (v == this.positionMarker){

            if ((this.routePlanner != null) && (this.routePlanner.isActive())){
                Waypoint waypoint = new Waypoint(this.positionManager.getPositionWGS());
                if (waypoint != null) {
                    this.routePlanner.addWaypoint(waypoint, false);
                }
            } else {
                this.startActivityWithClass(PositionActivity.class);
            }
        }
    }

    /**
     * Starts an activity without extras, using the same request-code lookup as the two-argument
     * version.
     */
    public void startActivityWithClass(Class<?> theClass){
        this.startActivityWithClass(theClass, null);
    }


    public void startActivityWithClass(Class<?> theClass, HashMap<String, Double> extras){
        // Classes without a request code get -1. A negative code gets no onActivityResult
        // callback, so results are handled only for position, map selector and cache screens.
        int requestID = -1;
        if (theClass.equals(PositionActivity.class)){
            requestID = POSITION_ACTIVITY_REQUEST_ID;
        } else if (theClass.equals(MapSelectorActivity.class)){
            requestID = MAPSELECTOR_ACTIVITY_REQUEST_ID;
        } else if (theClass.equals(CacheActivity.class)){
            requestID = CACHE_ACTIVITY_REQUEST_ID;
        }
        Intent intent = new Intent(this, theClass);
        if (extras != null){
            // Only Double extras are supported; each value is put as a primitive double under its
            // key.
            for (Map.Entry<String, Double> entry : extras.entrySet()){
                Double value = entry.getValue();
                intent.putExtra(entry.getKey(), value.doubleValue());
            }
        }
        this.startActivityForResult(intent, requestID);
    }



    @Override
    public void onTopoButtonClicked(int type) {
        Log.v("Button clicked", "Type:" + type);
        HashMap<String, Double> extras = new HashMap<String, Double>();

        switch (type){

            case 0:
                centerButtonPushed();
                break;

            case 1:
                this.startActivityWithClass(RouteListActivity.class);
                break;

            case 2:
                this.startActivityWithClass(MapSelectorActivity.class);
                break;

            case 3:
                this.startActivityWithClass(WaypointListActivity.class);
                break;

            case 4:
                this.startActivityWithClass(PositionSearchActivity.class);
                break;

            case 5:
                this.routePlanView.open();
                break;

            case 7:
                startCamera();
                break;

            case 10:
                this.startActivityWithClass(CacheActivity.class);
                break;

            case 11:
                openMapInfo();
                break;

            case 12:
                this.startActivityWithClass(MiscActivity.class);
                break;

            // Dashboard buttons

            case 100:
                // The clock button starts or controls recording through the record manager. If the
                // map is not yet following the position, the center button is also pushed, so
                // recording starts with the map centered.
                this.recordManager.clockPushed(this, this.getFragmentManager());
                if (this.currentCenterButtonState() == CENTER_BUTTON_STATE_NORMAL){
                    centerButtonPushed();
                }
                break;

            case 101:
                // With an active plan the zoom goes to the planned route; otherwise it goes to the
                // loaded routes, with the planner's bounding box passed along.
                if (this.routePlanner.isActive()){
                    this.routePlanner.zoomToRoute();
                } else {
                    this.application.routeManager.zoomToLoadedRoutes(this.routePlanner.getBoundingBox());
                }
                break;

            case 102:
                this.recordManager.zoomToRoute();
                break;

            // Purchase buttons

            case 300:
                this.application.purchaseManager.didPressPurchaseButton();
                break;

            case 301:
                this.application.purchaseManager.clearSelection();
                break;

            case 302:
                MapBuyActivity.start(this, this.application.purchaseManager.getSelectedMapID());
                break;
        }


    }

    @Override
    public void onTopoButtonLongClicked(int type) {
        Log.v("Button long clicked", "Type:" + type);
        switch (type){
            case 0:

                this.startActivityWithClass(PositionActivity.class);
                break;

            case 1:

                this.startActivityWithClass(RouteImportActivity.class);
                break;
        }
    }


    /**
     * Derived from two flags in the position manager. Rotation only counts while centering is on,
     * so centered and rotated gives 2, centered only gives 1 and anything else gives 0.
     */
    private int currentCenterButtonState(){
        int result = CENTER_BUTTON_STATE_NORMAL;
        if (this.positionManager.getCenterMap()){
            if (this.positionManager.getRotateMap()){
                result = CENTER_BUTTON_STATE_ROTATED;
            } else {
                result = CENTER_BUTTON_STATE_CENTERED;
            }
        }
        return result;
    }

    /**
     * Returns false only when the permission check reports no permission, after showing the
     * dialog. If the check throws, the result stays true.
     */
    private boolean checkLocationSettings(){
        boolean result = true;
        try {
            if (!LocationProvider.hasPermission(this)){
                showLocationPermissionDialog();
                result = false;
            } else {
                this.positionManager.checkSettings(this);
            }
        } catch (Exception ignored){}

        return result;
    }


    /**
     * Needs location permission and a known position. If no map with access is found for the
     * position, the store screen opens for the suggested map ID. Otherwise centering is turned on
     * and the coordinate panel and scale bar are refreshed.
     */
    private void centerButtonPushed() {

        if (checkLocationSettings()){
            DBPoint wgs = this.positionManager.getPositionWGS();

            if (wgs != null) {
                this.mapManager.getTileView().getScale();
                if (!this.application.mapManager.changeToBestMapForPoint(wgs)){

                    // Reached when changeToBestMapForPoint returns false; the map boundaries
                    // suggest which map covers the position.
                    int mapID = this.application.mapBoundaries.suggestedMapIDForPoint(wgs);
                    MapBuyActivity.start(this, mapID);

                } else {
                    this.justZoomedToMarkedRoute = false;
                    // setCenterMap(true) is only called when centering is off; the scale bar is
                    // refreshed in any case because the map may have changed.
                    if (this.positionManager.getCenterMap() == false) {
                        this.positionManager.setCenterMap(true);
                    }
                    this.updateCoordinatePanel();
                    try{
                        this.mapScale.update(this.mapManager.getTileView().getXYBounds(), this.mapManager.getTileView().getScale());
                    } catch (Exception e){}
                }
            }
        }
    }



    private void showLocationPermissionDialog(){
        // Shown only on API 23 and later. Its confirm button is labelled settings, and didPressOk
        // sends that press to the app details settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String message = this.getResources().getString(R.string.android_locationPermission);
            String cancel = this.getResources().getString(R.string.general_Cancel);
            String settings = this.getResources().getString(R.string.general_Settings);
            CancelOkDialog dialog = CancelOkDialog.newInstance(null, message, cancel, settings, LOCATION_PERMISSION_DIALOG_ID);
            dialog.show(this.getFragmentManager(), "locationPermission");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TL.v(this, "ON ACTIVITY RESULT" + requestCode + " intent: " + data);

        // In-app purchase result
        if (requestCode == 1001321){
            this.application.purchaseManager.onActivityResult(requestCode, resultCode, data);
        }
        else {

            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case POSITION_ACTIVITY_REQUEST_ID:
                        positionManager.restartLocationUpdates();
                        break;
                    // Request code 32513 belongs to the route-plan panel, which gets the returned
                    // intent together with the current GPS position.
                    case 32513:
                        // Result for the route plan view
                        this.routePlanView.processResultIntent(data, this.positionManager.getPositionWGS());
                        break;
                    case CAMERA_ACTIVITY_REQUEST_ID:
                        // On OK the captured image is imported from the returned data Uri.
                        this.application.cameraManager.importImageAtUri(data.getData());
                        break;
                    default:
                        break;
                }
            }
            // Camera cleanup runs whether the capture succeeded or was cancelled.
            if (requestCode == CAMERA_ACTIVITY_REQUEST_ID ) {
                // Clean up camera data.
                this.application.cameraManager.finish();
            }
        }
    }



    /////////////////////////////////////////////////////////////////////////////////
    // TileView event listener
    /////////////////////////////////////////////////////////////////////////////////

    public void updateCacheLabel(){
        // Update cache percentage in map
        DBRect xyBounds = this.mapManager.getTileView().getXYBounds();
        // Also publishes the map center on the shared map boundaries. A percentage is shown only
        // below level 10 with a filled cache table; for example, a cached fraction of 0.437
        // becomes round(43.7) = 44 and shows as the title followed by ": 44%". Otherwise ": ..%"
        // is shown.
        DBPoint wgs     = this.coordinate.xy2wgs(xyBounds.getCenter());
        this.application.mapBoundaries.currentMapCenterWGS = wgs;
        try {
            if (this.mapManager.getTileView().getLevel() < 10 && this.cache.hasFilledCacheTable()){
                this.cacheLabel.setText(cacheTitle + ": " + Math.round(this.cache.percentageCachedInXYrect(this.mapManager.getTileView().getXYBounds()) * 100.0f) + "%");
            } else {
                this.cacheLabel.setText(cacheTitle + ": ..%");
            }
        } catch (Exception e){}
    }


    @Override
    public void onFingerDown(int x, int y){}

    @Override
    public void onFingerUp(int x, int y) {
        // Lifting a finger ends a pan, so the cache percentage is recomputed for the new bounds.
        updateCacheLabel();
    }

    @Override
    public void onDrag(int x, int y) {
        // Dragging stops following the position and rotating the map. Icon type 1 on the center
        // button marks that state, and the coordinate panel switches to the map center.
        this.positionManager.setCenterMap(false);
        this.positionManager.setRotateMap(false);
        this.dashboard.setCenterButtonIconType(1);
        this.updateCoordinatePanel();
    }

    @Override
    public void onDoubleTap(int x, int y){}

    @Override
    public void onTap(Point viewPosition, Point displayPosition) {
        try {
            // The 40-point hit radius is in screen pixels; dividing by the current scale turns it
            // into view units. For example, 120 pixels at scale 2 gives 60.
            double maxDistance = this.displayProperties.pointsToPixelsF(40);
            double plannedDistance = this.application.routeManager.getClosestPointFinder().find(this.routePlanner.getRoute(), viewPosition);
            // A tap near the planned route opens the plan panel when it is closed. Otherwise the
            // nearest stored route within the radius is looked up by LID.
            if ((plannedDistance < maxDistance / this.application.mapManager.getCurrentScale()) && !this.routePlanView.isOpen()){
                this.routePlanView.open();
            } else {
                int LID = this.application.routeManager.findClosestRouteLID(viewPosition, maxDistance);
                TL.v(this,"ON TAP closest LID: "+LID);
                // No route hit: the purchase manager may use the tap. If it returns false, a tap
                // in the lower half zooms in and one in the upper half zooms out. For example, y =
                // 1000 on a 1920-pixel display gives 2000 > 1920, so it zooms in.
                if (LID == -1) {
                    if (this.application.purchaseManager.onTap(viewPosition, displayPosition, mapManager.getTileView().getLevel()) == false) {
                        if (displayPosition.y * 2 > this.displayProperties.getDisplayHeight()) {
                            mapManager.getTileView().zoomIn();
                        } else {
                            mapManager.getTileView().zoomOut();
                        }
                    }
                } else {
                    // A route hit opens its details, identified by the route LID.
                    Intent intent = new Intent(this, RouteDetailsActivity.class);
                    intent.putExtra("routeLID", LID);
                    startActivity(intent);
                }
            }
        }catch (Exception ignored){}

    }

    @Override
    public void onPinch(int x, int y){}

    @Override
    public void onPinchStart(int x, int y){}

    @Override
    public void onPinchComplete(int x, int y){}

    @Override
    public void onFling(int sx, int sy, int dx, int dy) {
        this.updateCoordinatePanel();
    }

    @Override
    public void onFlingComplete(int x, int y) {
        updateCacheLabel();
    }

    @Override
    public void onScaleChanged(double scale) {
        // The scale can change during setupScreen before mapScale exists, so the null check guards
        // that case.
        if (this.mapScale != null){
            try{

                this.mapScale.update(this.mapManager.getTileView().getXYBounds(), scale);
                // The waypoint manager gets the new scale, and the coordinate panel follows the
                // moved center.
                this.waypointManager.setScale(scale);
                this.updateCoordinatePanel();

            } catch (Exception e){}
        }
    }

    @Override
    public void onBoundsChanged(DBRect bounds) {
        // Any bounds change turns off centering and rotation, like a drag, after the scale bar and
        // the coordinate panel are refreshed.
        if (this.mapScale != null){
            try{
                this.updateCoordinatePanel();
                this.mapScale.update(bounds, this.mapManager.getTileView().getScale());
                this.positionManager.setCenterMap(false);
                this.positionManager.setRotateMap(false);
                this.dashboard.setCenterButtonIconType(1);

                this.updateCacheLabel();

            } catch (Exception e){}
        }

    }

    @Override
    public void onScrollChanged(int x, int y) {
        this.updateCoordinatePanel();
    }

    @Override
    public void onZoomStart(double scale) {}

    @Override
    public void onZoomComplete(double scale) {
        this.updateCacheLabel();
        this.updateMapCopyrightTitle();
    }

    @Override
    public void onDetailLevelChanged() {}

    @Override
    public void onRenderStart() {}

    @Override
    public void onRenderComplete() {
        this.updateCacheLabel();
        this.updateMapCopyrightTitle();
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // CacheFilledListener
    ////////////////////////////////////////////////////////////////////////////////////////////////


    @Override
    public void cacheIsFilled() {
        // The cache table is now available, so updateCacheLabel can show a real percentage instead
        // of ": ..%".
        TL.v(this, "CACHE IS FILLED");
        updateCacheLabel();
    }


    /////////////////////////////////////////////////////////////////////////////////
    // Update copyright title


    public void updateMapCopyrightTitle(){
        try {
            int level = this.mapManager.getTileView().getZoomLevel();
            String copyrightTitle;
            // Maps with pay-per-region possibility need the region-for-sale tables for their copyright.
            if (this.application.mapManager.getMap().payPerRegionPossibility){
                copyrightTitle = this.mapManager.getMap().getCopyright(this.mapManager.getTileView().getXYBounds(), level, this.application.purchaseManager.getRegionForSaleTables());
            } else {
                copyrightTitle = this.mapManager.getMap().getCopyright(level);
            }
            this.copyrightLabel.setText(this.mapCopyrightTitle + ": " + copyrightTitle);
        } catch (Exception e){}
    }

    /////////////////////////////////////////////////////////////////////////////////
    // Mapmanager listener

    @Override
    public void didChangeMap() {
        // Update screentopcoverheight because of menu offset.
        try {
            // A new map resets the tile view's covered areas. The bottom is always the dashboard
            // height; the top is topOffset plus the menu height while the menu is open, and
            // topOffset alone otherwise.
            if (this.mapManager != null) {
                mapManager.getTileView().setScreenBottomCoverHeight(dashboardHeight);
                if (this.menu != null && this.menu.isOpen()) {
                    mapManager.getTileView().setScreenTopCoverHeight(topOffset+this.menuHeight);
                } else {
                    mapManager.getTileView().setScreenTopCoverHeight(topOffset);
                }
                if (this.mapScale != null) {
                    mapScale.update(this.mapManager.getTileView().getXYBounds(), this.mapManager.getTileView().getScale());
                }
            }
            // The dashboard is reset to modus 0 after a map change.
            dashboard.setModus(0);
        } catch (Exception e){}

        // Update long press listener
        try {
            // Long presses on the map go to the route planner while a plan is active, otherwise to
            // the waypoint manager.
            if (this.application.routePlanner.isActive() == true){
                this.mapManager.getTileView().setTileViewLongPressListener(this.routePlanner);
            } else {
                this.mapManager.getTileView().setTileViewLongPressListener(this.waypointManager);
            }
        } catch (Exception e){}

        // Each step group has its own try, so a failure in one does not skip the long-press
        // rebinding or the label updates.
        try {
            this.dashboard.setCenterButtonIconType(1);
            this.updateCoordinatePanel();
            this.updateMapCopyrightTitle();
        } catch (Exception e){}

        this.updatePlannerCopyrightTitle();
    }



    /////////////////////////////////////////////////////////////////////////////////
    // FileImporter Listener


    @Override
    public void didImportRoute(int LID, String title){
        try {
            // The imported route is reloaded by its LID. The map switches to the best map for its
            // start, then the route is shown and zoomed to. The cache is closed in finally even
            // when loading throws.
            RouteCache routeCache = new RouteCache(this);
            try {
                Route route = routeCache.loadItemWithLID(LID);
                if (route != null) {
                    this.application.mapManager.changeToBestMapForPoint(route.getStartPositionWGS());
                    this.application.routeManager.addRoute(route);
                    this.application.routeManager.zoomToRouteWithLID(route.getLID());
                }
            } finally {
                routeCache.close();
            }
        } catch (Exception ignored){}
    }




    @Override
    public void didImportWaypoints(ArrayList<Integer> LIDs) {


        try {

            // Waypoints that fail to load come back as null and are skipped; the zoom covers only
            // the positions that loaded, and with none loaded nothing is zoomed.
            WaypointCache waypointCache = new WaypointCache(this);
            try {
                ArrayList<DBPoint> positions = new ArrayList<>();
                for (int LID : LIDs) {
                    Waypoint waypoint = waypointCache.loadItemWithLID(LID);
                    if (waypoint != null) {
                        this.application.waypointManager.addWaypoint(waypoint);
                        positions.add(waypoint.getPositionWGS());
                    }
                }
                if (positions.size() > 0) {
                    this.application.waypointManager.zoomToWGSPoints(positions);
                }
            } finally {
                waypointCache.close();
            }
        }catch (Exception ignored){}
    }

    @Override
    public void didFinishImporting(){

        // Finished and cancelled imports both hide the progress bar; updateImportProgress shows it
        // again.
        this.importProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void didCancelImporting(){

        this.importProgressBar.setVisibility(View.INVISIBLE);

    }

    @Override
    public void updateImportProgress(int percentage){
        try {
            // The bar becomes visible only when a progress value of exactly 0 arrives, so an
            // import that starts reporting above 0 never shows it.
            this.importProgressBar.setProgress(percentage);
            if (percentage == 0) {
                this.importProgressBar.setVisibility(View.VISIBLE);
            }
        }catch (Exception ignored){}
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Save instance state
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onSaveInstanceState(Bundle outState){
        // All values are written in one try. If one throws, the keys after it are missing and
        // onCreate falls back to the preference-based defaults for them.
        super.onSaveInstanceState(outState);
        try {
            outState.putInt(LAST_OPENED_MAP_ID_KEY,this.mapManager.getMap().getMapID());
            DBPoint centerPositionWGS = this.mapManager.getCurrentCenterPositionWGS();
            // The center is stored only when known; a missing pair restores as NaN and leads to a
            // null start position.
            if (centerPositionWGS != null){
                outState.putDouble(LAST_OPENED_MAP_CENTER_LAT_KEY,centerPositionWGS.x);
                outState.putDouble(LAST_OPENED_MAP_CENTER_LON_KEY, centerPositionWGS.y);
            }
            outState.putDouble(LAST_OPENED_MAP_SCALE_KEY,this.mapManager.getCurrentScale());
            outState.putBoolean(LAST_OPENED_MENU_KEY,this.menu.isOpen());
            outState.putInt(LAST_OPENED_DASHBOARD_PANEL_KEY, this.dashboard.getDashboardPanelManager().getActivePanelIndex());
            outState.putInt(LAST_OPENED_COORDINATE_PANEL_KEY, this.dashboard.getDashboardPanelManager().getCoordinatePanelIndex());
            outState.putInt(LAST_OPENED_CENTER_BUTTON_STATE_KEY, this.currentCenterButtonState());
            outState.putBoolean(LAST_OPENED_SEARCH_KEY, this.positionSearch.isOpen());
            outState.putString(LAST_OPENED_SEARCH_QUERY_KEY, this.positionSearch.getQuery());
        } catch (Exception e){}
    }

    ///////////////


    public void updateCoordinatePanel(){
        // Only dashboard panel 2 shows coordinates. It shows the GPS position while the map
        // follows it and the position is known, and the map center otherwise.
        try {
            if (this.dashboard != null) {
                // panel 2 shows the coordinates
                if (this.dashboard.getDashboardPanelManager().getActivePanelIndex() == 2) {
                    DBPoint pos = null;
                    if (this.positionManager.getCenterMap()) {
                        pos = this.positionManager.getPositionWGS();
                    }
                    if (pos == null) {
                        pos = this.mapManager.getCurrentCenterPositionWGS();
                    }
                    this.dashboard.getDashboardPanelManager().setPositionWGS(pos);

                }
            }
        } catch (Exception e){

        }
    }

    @Override
    public void didSelectDashboardPanel(int panelIndex) {
        // The center crosshair is shown only with panel 2, whose coordinates then refer to the map
        // center.
        if (panelIndex == 2){
            this.mapCenterIndicator.setVisibility(View.VISIBLE);
            this.updateCoordinatePanel();
        } else {
            this.mapCenterIndicator.setVisibility(View.INVISIBLE);
        }
    }




    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Dialog
    ////////////////////////////////////////////////////////////////////////////////////////////////


    @Override
    public void didPressOk(int dialogID) {
        // Record manager dialogs
        if ((dialogID == 13251)
        ||
            (dialogID == 13252)){
            this.recordManager.didPressOk(dialogID);
        }

        // Dialog 3103 opens the app's store page with the market scheme and falls back to the
        // https page when no app handles it; the activity then finishes.
        if (dialogID == 3103){
            String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
            // close current activity
            this.finish();
        }

        if (dialogID == 3102){
            this.licenseChecker.setup();
        }

        if (dialogID == 973621){
            ReviewDialog.goToReviewPage(this);
        }
        // The location permission dialog's confirm button opens this app's system settings page,
        // where the permission can be granted.
        if (dialogID == LOCATION_PERMISSION_DIALOG_ID){
            Intent myAppSettings = new Intent();
            myAppSettings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", this.getPackageName(), null);
            myAppSettings.setData(uri);
            this.startActivity(myAppSettings);
        }
    }

    @Override
    public void okDialogDidPressOk(int dialogID) {
    }

    @Override
    public void didPressCancel(int dialogID) {
        if ((dialogID == 13251) || (dialogID == 13252)){
            this.recordManager.didPressCancel(dialogID);
        }
        // Cancelling dialog 3103 or 3102 closes the activity, the same as finishing after
        // confirming 3103.
        if ((dialogID == 3103) || (dialogID == 3102)){
            this.finish();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public void createDefaultWaypointsIfNecessary(){
        // Default waypoints are created once. The flag is set only on a true result, and
        // exceptions leave it unset so creation is retried.
        try {
            if (this.application.preferences.getHasAddedDefaultWaypoints() == false) {
                DefaultWaypointCreator defaultWaypointCreator = new DefaultWaypointCreator(this);
                boolean result = defaultWaypointCreator.create();
                if (result == true){
                    this.application.preferences.setHasAddedDefaultWaypoints(true);
                }
            }
        }catch (Exception ignored){}
    }

    public void createDefaultRoutesIfNecessary(){
        try {
            if (this.application.preferences.getHasAddedDefaultRoutes() == false) {
                // Default routes are read from the app assets, with the same once-on-success flag
                // rule as the waypoints.
                DefaultRouteCreator defaultRouteCreator = new DefaultRouteCreator(this, this.getAssets());
                boolean result = defaultRouteCreator.create();
                if (result == true){
                    this.application.preferences.setHasAddedDefaultRoutes(true);
                }
            }
        }catch (Exception ignored){}
    }



    /////////////////////////////////////////////////////////////////////////////////
    // Menu Listener

    @Override
    public void didOpenMenu(){
        try{
            // The open menu covers a strip below the status bar, so the tile view's top cover
            // grows by the menu height.
            this.mapManager.getTileView().setScreenTopCoverHeight(this.menuHeight+topOffset);
        } catch (Exception e){}
    }

    @Override
    public void didCloseMenu(){
        try {
            // Back to just the status bar offset, whatever other panel may be open.
            this.mapManager.getTileView().setScreenTopCoverHeight(topOffset);
        } catch (Exception e){

        }
    }

    /////////////////////////////////////////////////////////////////////////////////

    private void updatePlannerCopyrightTitle(){
        try{
            String copyrightTitle = this.getResources().getString(R.string.general_Planner);
            this.plannerCopyrightLabel.setText(copyrightTitle + ": " + this.mapManager.getMap().getRouteRequestServiceInstance().getCopyright());
        } catch (Exception e){}
    }



    /////////////////////////////////////////////////////////////////////////////////
    // routePlanView listener


    @Override
    public void didOpenRoutePlanView() {
        try {
            // While planning, long presses go to the route planner, and the top cover becomes the
            // plan panel height plus topOffset.
            this.mapManager.getTileView().setTileViewLongPressListener(this.routePlanner);
            this.mapManager.getTileView().setScreenTopCoverHeight(this.routePlanViewHeight+topOffset);
            this.updatePlannerCopyrightTitle();
            // Added only when not yet parented; adding a view that already has a parent throws,
            // and setupScreen may already have added it.
            if (this.plannerCopyrightLabel.getParent() == null){
                this.mapView.addView(this.plannerCopyrightLabel);
            }
        }catch (Exception e){

        }

    }

    /**
     * The top cover becomes topOffset plus menuHeight while the menu is open and topOffset
     * otherwise. Long presses go
     * back to the waypoint manager.
     */
    @Override
    public void didCloseRoutePlanView() {
        try {
            this.mapManager.getTileView().setTileViewLongPressListener(this.waypointManager);
            // The top cover is first set for an open menu and then lowered to topOffset when the
            // menu is closed.
            this.mapManager.getTileView().setScreenTopCoverHeight(this.menuHeight+topOffset);
            if (!this.menu.isOpen()){
                this.mapManager.getTileView().setScreenTopCoverHeight(topOffset);
            }
            if (this.plannerCopyrightLabel != null){
                this.mapView.removeView(this.plannerCopyrightLabel);
            }
        } catch (Exception e){

        }
    }



    /////////////////////////////////////////////////////////////////////////////////
    // Load screenshotdata

    public void setupForScreenshot(){
        // Picks the makers for the current map and applies the next one. For example, with 3
        // makers and index 4, 4 % 3 = 1 is used and the index becomes 2.
        ScreenshotSettings screenshotSettings = new ScreenshotSettings();
        screenshotSettings.setupScreenshotMakersForMapID(this.application.mapManager.getMap().getMapID());
        ArrayList<ScreenshotMaker> screenshotMakers = screenshotSettings.getScreenshotMakers();
        int numberOfScreenshots = screenshotMakers.size();
        if (numberOfScreenshots > 0){

            screenshotMakerIndex = screenshotMakerIndex % numberOfScreenshots;

            this.setupScreenWithScreenshotMaker(screenshotMakers.get(screenshotMakerIndex));
            this.screenshotMakerIndex += 1;// increment for next screenshot
        }
    }


    public void setupScreenWithScreenshotMaker(ScreenshotMaker screenshotMaker){
        // Menu, plan panel and map center are set from the maker; centerOnPosition copies the GPS
        // position into mapCenter first.
        if (screenshotMaker.menuOpen){
            this.menu.open();
        }
        else {
            this.menu.close();
        }
        if (screenshotMaker.routePlanOpen){
            this.routePlanView.open();
        } else {
            this.routePlanView.close();
        }

        if (screenshotMaker.centerOnPosition){
            screenshotMaker.mapCenter = screenshotMaker.gpsPosition;
        }

        if (screenshotMaker.mapCenter != null){
            // The maker's zoom scale is multiplied by the pixel density before it is used.
            this.mapManager.setCurrentCenterPositionWGS(screenshotMaker.mapCenter, screenshotMaker.zoomScale*this.displayProperties.getPixelDensity());
        }


        // A simulated fix goes through the normal location path. The speed is divided by 3.6
        // because Location.setSpeed takes metres per second, and x and y are used as latitude and
        // longitude.
        if (screenshotMaker.gpsPosition != null){
            Location location = new Location("screenshot");
            location.setBearing((float) screenshotMaker.compasHeading);
            location.setSpeed((float)screenshotMaker.speed/3.6f);
            location.setLatitude(screenshotMaker.gpsPosition.x);
            location.setLongitude(screenshotMaker.gpsPosition.y);
            this.positionManager.onLocationChanged(location);
            this.positionManager.didUpdateCompasHeading((float) screenshotMaker.compasHeading);
        }
        this.dashboard.getDashboardPanelManager().setPanel(screenshotMaker.dashboardPanelIndex);
        this.dashboard.getDashboardPanelManager().setCoordinatePanelIndex(screenshotMaker.dashboardCoordinateModus);

        // search
        if (screenshotMaker.searchQuery != null){
            this.positionSearch.open();
            this.positionSearch.setQuery(screenshotMaker.searchQuery);
        } else {
            this.positionSearch.close();
        }
        // load assets routes
        this.application.routeManager.removeAllPaths();
        this.application.routeManager.removeAllRoutes();
        this.application.waypointManager.removeAllWaypoints();
        double routeLength = Double.NaN;
        AssetGPXRouteReader routeReader = new AssetGPXRouteReader(this.getAssets());
        // load route
        if (screenshotMaker.routeName != null){
            if(routeReader.importRouteWithFilename(screenshotMaker.routeName)) {
                Route route = routeReader.getFirstRoute();
                if (route != null) {
                    // Fixed LIDs 29 and 30 tell the shown route and the recorded route apart in
                    // the route manager.
                    route.setLID(29);
                    this.application.routeManager.addRoute(route);
                    this.application.routeManager.zoomToLoadedRoutes();
                    // The shown route's length becomes the dashboard route distance if a recording
                    // is also loaded; it stays NaN without a route.
                    routeLength = route.computeLength();
                }
            }
        }

        if (screenshotMaker.planName != null){
            if(routeReader.importRouteWithFilename(screenshotMaker.planName)) {
                this.application.routePlanner.joinRoute(routeReader.getFirstRoute());
                this.application.routePlanner.zoomToRoute();
            }
        } else {
            // Without a plan file the planner is reset, so a plan from an earlier screenshot does
            // not remain.
            this.application.routePlanner.reset();
        }

        // load recorded route and setup the record fields
        if (screenshotMaker.recordName != null) {
            if(routeReader.importRouteWithFilename(screenshotMaker.recordName)) {
                Route route = routeReader.getFirstRoute();
                if (route != null) {
                    route.setLID(30);
                    this.application.routeManager.addRoute(route);
                    this.application.routeManager.zoomToLoadedRoutes();
                    // The record time is the maker's value multiplied by 60, and the record
                    // distance is the recorded route's length.
                    this.dashboard.getDashboardPanelManager().setRecordTime(screenshotMaker.recordTime*60.0d);
                    this.dashboard.getDashboardPanelManager().setRecordDistance(route.getLength());
                    this.dashboard.getDashboardPanelManager().setRouteDistance(routeLength);
                }
            }
        } else {
            // NaN record values clear the record fields on the dashboard.
            this.dashboard.getDashboardPanelManager().setRecordTime(Double.NaN);
            this.dashboard.getDashboardPanelManager().setRecordDistance(Double.NaN);
        }

        // Waypoint
        if (screenshotMaker.waypoint != null){
            this.application.waypointManager.addWaypoint(screenshotMaker.waypoint);
            this.application.waypointManager.zoomToWaypoint(screenshotMaker.waypoint);
        }
    }


    ///////////////////////////////////////////////////////////////////
    // Use the camera


    public void startCamera(){
        // The camera manager is started with the last known location before the capture intent is
        // sent. The intent is launched only when some activity can handle it, and its result comes
        // back under CAMERA_ACTIVITY_REQUEST_ID.
        this.application.cameraManager.start(this.positionManager.getLastKnownLocation());
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(this.getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, CAMERA_ACTIVITY_REQUEST_ID);
        }
    }

    //////////////////////////////////////////////////////////////////////////
    // Start the main activity
    //////////////////////////////////////////////////////////////////////////


    public static void startMainActivity(Context context){

        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing instance to the top and delivers
        // the intent to onNewIntent instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }



    /**
     * An ACTION_VIEW intent with a data Uri is sent to onNewIntent's Uri branch, which may import
     * it as a file.
     */
    public static void startMainActivityWithUri(Context context, Uri uri){

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        context.startActivity(intent);
    }


    public static void startMainActivityWithURL(Context context, URL url){
        // Imports with UID 0.
        startMainActivityWithURL(context, url, 0);
    }


    public static void startMainActivityWithURL(Context context, URL url, int UID){

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(Intent.ACTION_VIEW);
        // The URL travels as a string extra together with the UID; onNewIntent reads both in its
        // ACTION_VIEW branch.
        intent.putExtra(INTENT_KEY_IMPORT_URL, url.toString());
        intent.putExtra(INTENT_KEY_UID,        UID);
        context.startActivity(intent);
    }


    /////////////////////////////////////////////////////////////////////////////////
    // Route plan listener


    @Override
    public void didFailPlanningRoute(int reason){
        // Reason 1 shows the no-internet message, reason 2 the no-route message, and any other
        // value the unknown-error message.
        String message;
        switch (reason){
            case 1:
                message = this.getString(R.string.general_no_internet);
                break;
            case 2:
                message = this.getString(R.string.routePlan_noRouteFound);
                break;
            default:
                message = this.getString(R.string.general_UnknownError);
                break;
        }
        this.showToast(message);
    }




    public void showToast(String message){
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(this, message, duration);
        // Shown near the top, a fifth of the display height down; for example, 384 pixels on a
        // 1920-pixel display.
        toast.setGravity(Gravity.TOP, 0, this.displayProperties.getDisplayHeight()/5);
        toast.show();
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Purchase manager listener
    ////////////////////////////////////////////////////////////////////////////////////////////////


    @Override
    public void didPurchase(PurchasedItem purchasedItem){
    }


    @Override
    public void didFailPurchasing(PurchasedItem purchasedItem){
    }

    @Override
    public void purchaseManagerShowMessage(String message, int dialogID){
        // The purchase manager's dialog id is passed on, so the OK press comes back to
        // okDialogDidPressOk with that id.
        OkDialog dialog = OkDialog.newInstance(message, this.getResources().getString(R.string.general_Ok), dialogID);
        dialog.show(this.getFragmentManager(), "okdialog");
    }


    @Override
    public void purchaseManagerShouldChangeToMapWithID(int mapID){
        if (this.mapManager != null){
            // Map changes requested by the purchase manager go straight to the map manager; the
            // call is skipped until setupScreen has created it.
            this.mapManager.changeMap(mapID, true, false);
        }
    }


    public void openMapInfo(){
        // For maps with sub-maps, the first sub-map in the visible bounds replaces the map ID.
        // When none is visible, the parent map ID is kept.
        BaseMap map = this.mapManager.getMap();
        int mapID = this.mapManager.getMap().getMapID();
        if (map.getSubMapIDs() != null){
           ArrayList<BaseMapDescription> subMaps = map.subMapsInRect(this.mapManager.getTileView().getXYBounds(), this.application.purchaseManager.getRegionForSaleTables());
           if (subMaps.size() > 0){
               mapID = subMaps.get(0).getMapID();
           }
        }
        Intent intent = new Intent(this, MapInfoActivity.class);
        // Map info receives the chosen map ID and the current zoom level as extras.
        intent.putExtra("mapID", mapID);
        intent.putExtra("mapLevel", this.mapManager.getTileView().getZoomLevel());
        startActivity(intent);
    }


}
