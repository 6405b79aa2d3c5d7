/*
 * Shows a locked or partly locked map as a live preview and offers the ways to buy it: the whole
 * map, a selected area of tiles, or a one-year subscription. onCreate reads the map ID plus an
 * optional waypoint or route from the launching intent, and picks a start position by falling back
 * from stored positions to the map's own default. It builds a MapViewManager on preview access and
 * fills the inherited row list with the map view, description, coverage, parent-map and buy rows.
 * Button presses go through onButtonClick to the shared purchase manager, and row taps go through
 * onListItemClick. A location service is bound in onResume and unbound in onPause, and each fix
 * moves the preview's position marker.
 */
package nl.teltevex.topogps.purchase.store;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.location.LocationListener;

import java.util.ArrayList;
import java.util.Locale;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.dialog.OkDialog;
import nl.teltevex.topogps.location.LocationService;
import nl.teltevex.topogps.location.LocationServiceBinder;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.BaseMapDescription;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.map.mapviewmanager.MapViewManager;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.purchase.MapAccess.MapAccess;
import nl.teltevex.topogps.purchase.MapAccess.MapPreviewMapAccess;
import nl.teltevex.topogps.purchase.inapp.products.MapProduct;
import nl.teltevex.topogps.purchase.inapp.products.MapProducts;
import nl.teltevex.topogps.purchase.inapp.products.SubscriptionProduct;
import nl.teltevex.topogps.purchase.inapp.products.TileProduct;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.table.ButtonRowListener;
import nl.teltevex.topogps.table.TableRowActivity;
import nl.teltevex.topogps.table.TitleDescriptionNoSelectionRow;
import nl.teltevex.topogps.table.TitleDescriptionRow;
import nl.teltevex.topogps.table.TitleRow;
import nl.teltevex.topogps.table.TitleSubTitleButtonRow;
import nl.teltevex.topogps.table.ViewRow;
import nl.teltevex.topogps.waypoint.Waypoint;

/**
 * Listens to the buy rows' buttons through ButtonRowListener and to the bound location service
 * through LocationListener. The rows list and adapter it fills are inherited from
 * TableRowActivity.
 */
public class MapBuyActivity extends TableRowActivity implements ButtonRowListener, LocationListener{

    /**
     * Extra keys read in onCreate and written by the three start helpers at the end of the class;
     * both sides must use the same keys.
     */
    public static final String
            ROUTE_LID_KEY = "rKey",
            WAYPOINT_KEY = "wpKey",
            MAP_ID_KEY = "mapIDKey";

    /**
     * Product catalogue from the purchase manager. onCreate treats a null result from its getters
     * as "no product of that kind" and skips that buy row.
     */
    private MapProducts mapProducts;

    /**
     * mapID falls back to 2 when the extra is missing. routeLID is -1 when absent, and only values
     * above zero load a route.
     */
    private int
            mapID,
            routeLID;

    /**
     * Start center of the preview, chosen by the fallback chain in onCreate, or forced to the
     * map's screenshot position in restricted preview.
     */
    private DBPoint
            initialPositionWGS;

    /**
     * Paired with initialPositionWGS; onCreate always replaces it with the map's default
     * screenshot scale before it is used.
     */
    private double
            initialScale = 1.0d;

    /**
     * Created in onCreate; onSaveInstanceState and onLocationChanged use it without a null check,
     * so they rely on onCreate having run.
     */
    private MapViewManager mapViewManager;
    /**
     * App-wide access state: it decides whether the full-map row appears and whether the
     * subscription row offers buy or cancel.
     */
    private MapAccess mapAccess;
    private BaseMap parentMap;
    /**
     * Description of the map being sold: titles, texts, coverage, parent map ID, label position
     * and default screenshot position and scale.
     */
    private BaseMapDescription map;
    /**
     * Optional; shown and zoomed to only when no usable route was passed and the preview is not
     * restricted.
     */
    private Waypoint waypoint;
    /**
     * Kept only when the loaded route has tracks; it takes precedence over the waypoint when both
     * are present.
     */
    private Route route = null;

    /**
     * Set when the service connects, so it is null until then; onPause checks for that.
     */
    private LocationService locationService;

    ///// Activity lifecycle...
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires the super call; the inherited rows and adapter are used further down.
        super.onCreate(savedInstanceState);

        this.mapProducts    = application.purchaseManager.getMapProducts();
        this.mapAccess      = application.mapAccess;

        // Find map...

        Intent intent = getIntent();

        // Every start helper sets this extra, so the default of 2 applies only to intents built
        // elsewhere.
        this.mapID   = intent.getIntExtra(MAP_ID_KEY, 2);
        this.waypoint = intent.getParcelableExtra(WAYPOINT_KEY);
        this.map     = MapSelector.getMapDescriptionWithID(mapID);
        this.routeLID= intent.getIntExtra(ROUTE_LID_KEY,-1);

        // With the default of -1 no cache is opened. The cache is opened only for this one lookup
        // and closed right after.
        if ( routeLID > 0 ) {
            RouteCache routeCache = new RouteCache(this);
            route = routeCache.loadItemWithLID(routeLID);
            // A route without tracks is dropped, so the waypoint or the start position decides the
            // first view instead.
            if ( ! route.containsTracks()) {
                route = null;
            }
            routeCache.close();
        }

        // Action bar
        ActionBar actionBar = getActionBar();
        // The up arrow is handled in onOptionsItemSelected, where it acts like back.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(this.map.getTitle(r));
        actionBar.show();

        // Try to find last know position.  Without known last known position start at default position...
        this.initialPositionWGS = application.preferences.getLastKnonwPositionWGS();
        // The scale is the map's default screenshot scale whichever position wins the fallback
        // below.
        this.initialScale       = this.map.defaultScreenshotScale;

        // Check if last known non-gps position is available (e.g. case that gps is not enabled).
        if ( this.initialPositionWGS == null
             || ! application.mapBoundaries.doesPointLieWithinMapWithID(this.mapID,this.initialPositionWGS)) {

            // Reached when there is no stored position or it lies outside this map's boundaries.
            // For example, a last fix in another country falls back to the last map center.
            this.initialPositionWGS = application.preferences.getLastKnonwCenterMapPositionWGS();

            if ( this.initialPositionWGS == null
                 || ! application.mapBoundaries.doesPointLieWithinMapWithID(this.mapID,this.initialPositionWGS)) {

                // Neither stored position lies inside this map, so its own default screenshot
                // position is used.
                this.initialPositionWGS = this.map.defaultScreenshotPosition;
            }
        }

        // Create mapViewManager...
        MapPreviewMapAccess mapPreviewMapAccess  = new MapPreviewMapAccess(this);
        // Built on preview access rather than the app's mapAccess, so the preview applies its own
        // rules about what can be shown.
        mapViewManager = new MapViewManager(this, mapPreviewMapAccess,
                application.networkConnection,  this.displayProperties, application.preferences);
        // The manager is limited to the requested map before switching. The view manager is told
        // after the switch, and the marker that onLocationChanged moves is added last.
        mapViewManager.getMapManager().setGiveOnlyAccessToRequestedMap(true);
        mapViewManager.getMapManager().changeMap(this.mapID);
        mapViewManager.didChangeMap();
        mapViewManager.addPositionMarker();

        // Free preview, without bought tiles mode...
        if ( mapPreviewMapAccess.hasRestrictedAccess(this.mapID)) {
            this.initialPositionWGS = this.map.defaultScreenshotPosition;
            this.initialScale       = this.map.defaultScreenshotScale;
            mapViewManager.getMapManager().getTileReader().setPayPerTile(false);
            mapViewManager.getMapManager().getTileView().setAllowUserInteraction(false);
            // Hmm, hackish...
            mapViewManager.getMapManager().getTileView().tileManager.setBoughtTable(null);
            mapViewManager.getMapManager().setCurrentCenterPositionWGS(this.initialPositionWGS,this.initialScale);
        }

        // Rows...

        //* Map view...
        ViewRow mapViewRow = new ViewRow(0);
        // The live map view is always the first row.
        mapViewRow.setMyView(this.mapViewManager.getMapView());
        rows.add(mapViewRow);


        // Same check as for the restricted-preview block; here it stops a route or waypoint from
        // moving the locked preview.
        boolean restrictedAccess = mapPreviewMapAccess.hasRestrictedAccess(this.mapID);

        // Precedence: a route with tracks, then a waypoint, else the start position. Only this
        // last branch receives savedInstanceState.
        if ( this.route != null && ! restrictedAccess) {
            this.mapViewManager.getRouteManager().addRoute(this.route);
            this.mapViewManager.getRouteManager().zoomToLoadedRoutes();
        } else if ( this.waypoint != null && ! restrictedAccess) {
            this.mapViewManager.getWaypointManager().addWaypoint(this.waypoint);
            this.mapViewManager.getWaypointManager().zoomToWaypoint(this.waypoint);
        } else {
            // In restricted preview the code always ends here, with the default screenshot
            // position and scale set just above.
            this.mapViewManager.setInitialPosition(this.initialPositionWGS,this.initialScale,savedInstanceState);
        }

        // Map description ...
        String title            = this.map.getTitle(r);
        String desc             = this.map.getShortDescription(r);
        // Uses row ID 0 like the map view; onListItemClick ignores ID 0, so tapping it does
        // nothing.
        TitleDescriptionRow titleRow = new TitleDescriptionRow(title,desc,0);
        rows.add(titleRow);

        // Coverage
        String coverageDescription = this.map.getCoverageDescription(r);
        // Added only when the map has a coverage text. A tap hint is appended to it, and tapping
        // the row opens CoverageActivity.
        if ( coverageDescription != null ) {
            String coverage = r.getString(R.string.general_Coverage);
            String press    = r.getString(R.string.mapBuy_coveragePress);
            TitleDescriptionNoSelectionRow coverageRow = new TitleDescriptionNoSelectionRow(coverage,coverageDescription + " " + press, MapBuyActivity.COVERAGE_ROW_ID);
            rows.add(coverageRow);
        }

        // Parent map...
        if ( this.map.getParentMapID() != 0 ) {
            String coverage = r.getString(R.string.general_CoverageMap);
            TitleRow coverageRow = new TitleRow(coverage,MapBuyActivity.COVERAGE_REGION_ROW_ID);
            rows.add(coverageRow);
        }

        // Map access row...
        if ( ! this.mapAccess.hasAccess(this.mapID) && this.mapProducts.getMapProductForMapWithID(this.mapID) != null) {
            addMapBuyRow(this.mapID);
        }

        // Tiles buy...
        if ( this.mapProducts.getTileProductsForMapWithID(this.mapID) != null ) {
            addTileBuyRow(this.mapID);
        }

        // Subscription buy row ...
        if ( this.mapProducts.getSubscriptionProductsForMapWithID(this.mapID) != null ) {
            addSubscriptionBuyRow(this.mapID);
        }

        // The adapter is notified once, after every row has been added.
        adapter.notifyDataSetChanged();
    }

    //////// Rows...
    private static final int
            COVERAGE_ROW_ID            =  156,
            COVERAGE_REGION_ROW_ID     =  157, // Choose region in a map
            TILE_BUY_DETAILS_ROW_ID    =  158; // Choose tiles in a map

    /**
     * Button IDs handed to each TitleSubTitleButtonRow and routed back through onButtonClick.
     */
    private static final int
            MAP_ACCESS_BUY_BUTTON_ID               = 1235,
            MAP_ACCESS_BUY_SUBSCRIPTION_BUTTON_ID  = 1236,
            MAP_ACCESS_SELECT_TILES                = 1237,
            MAP_ACCESS_CANCEL_SUBSCRIPTION_BUTTON_ID = 1238;

    /**
     * Builds the button label as the "buy for" string plus the price, or the plain "buy" string
     * when the product has no formatted price.
     */
    private String buyFor(String price) {
        String buyFor;
        if ( price != null ) {
            buyFor = r.getString(R.string.mapBuy_buy_for) + " " + price;
        } else {
            buyFor = r.getString(R.string.mapBuy_buy);
        }
        return buyFor;
    }

    /**
     * Adds a check-marked entry. Null or empty text adds nothing, not even the separator. Callers
     * pass false for the last entry, so the text does not end in blank lines.
     */
    private void appendToDetails(StringBuilder details, String text, boolean addReturn) {
        if ( text != null && ! text.isEmpty() ) {
            details.append("✓ " + text); // ☑ ✓
            if (addReturn) {
                details.append("\n\n");
            }
        }
    }

    private void appendToDetails(StringBuilder details, int resourceID, boolean addReturn) {
        String text = r.getString(resourceID);
        appendToDetails(details,text,addReturn);
    }

    private void appendGooglePlayAccessToDetails(StringBuilder details, boolean addReturn) {
        // Replaces either spelling of the store name in the shared string with Google Play.
        String googlePlayString = r.getString(R.string.mapBuy_appStoreAccess).replace("AppStore","Google Play").replace("App Store","Google Play");
        appendToDetails(details, googlePlayString, addReturn);
    }

    /**
     * Precondition: a map product exists for mapID, as checked in onCreate. The row shows the
     * access title, the details and a price button.
     */
    private void addMapBuyRow(int mapID) {
        MapProduct product  = this.mapProducts.getMapProductForMapWithID(mapID);
        String price        = product.getFormattedPrice();
        String buyFor       = buyFor(price);
        String access       = this.map.getMapAccessTitle(r);

        StringBuilder details = new StringBuilder();
        appendToDetails(details, R.string.mapBuy_fullMapAccess,true);
        appendToDetails(details, R.string.mapBuy_includingMapUpdates,true);
        appendGooglePlayAccessToDetails(details, false);

        TitleSubTitleButtonRow buyButton = new TitleSubTitleButtonRow(access,details.toString(),buyFor,this,MAP_ACCESS_BUY_BUTTON_ID);
        buyButton.setLayoutResourceID(R.layout.row_map_buy_button);
        rows.add(buyButton);
    }

    private void addTileBuyRow(int mapID) {

        // A user with a valid subscription is not offered area purchases.
        if ( ! this.mapAccess.hasValidSubscription(mapID) ) {

            ArrayList<TileProduct> tileProducts = this.mapProducts.getTileProductsForMapWithID(mapID);

            if ( tileProducts != null && tileProducts.size() != 0) {

                String title = r.getString(R.string.mapBuy_buyPartOfMap);
                String buttonTitle = r.getString(R.string.mapBuy_selectArea);
                StringBuilder details = new StringBuilder();
                appendToDetails(details, R.string.mapBuy_unlimitedUsage, true);
                appendToDetails(details, R.string.mapBuy_includingMapUpdates, true);
                appendGooglePlayAccessToDetails(details, true);
                appendToDetails(details, R.string.mapBuy_discount, false);

                TitleSubTitleButtonRow selectButtonRow = new TitleSubTitleButtonRow(title, details.toString(), buttonTitle, this, MAP_ACCESS_SELECT_TILES);
                selectButtonRow.setLayoutResourceID(R.layout.row_map_buy_button);
                rows.add(selectButtonRow);

                // Second row under the area offer; its ID opens TileBuyDetailsActivity for this
                // map.
                TitleRow detailsRow = new TitleRow(r.getString(R.string.mapBuy_Synchronize), TILE_BUY_DETAILS_ROW_ID);
                rows.add(detailsRow);

            }
        }
    }

    /**
     * Only the first subscription product in the list is offered.
     */
    private void addSubscriptionBuyRow(int mapID) {

        ArrayList<SubscriptionProduct> subscriptionProducts = this.mapProducts.getSubscriptionProductsForMapWithID(mapID);
        if ( subscriptionProducts == null || subscriptionProducts.size() == 0) {
            return;
        }

        SubscriptionProduct subscriptionProduct = subscriptionProducts.get(0);

        // Stays null unless that product runs for one year, which is also the only duration bought
        // in didPressSubscriptionBuyButton.
        String title = null;

        if ( subscriptionProduct.getDuration() == SubscriptionProduct.SubscriptionDuration.ONE_YEAR) {
            title = r.getString(R.string.mapBuy_subscription1Year);
        }

        // Picks both the cancellation text and whether the row gets a cancel button or a buy
        // button.
        boolean hasValidSubscription = this.mapAccess.hasValidSubscription(mapID);

        StringBuilder details = new StringBuilder();
        appendToDetails(details, R.string.mapBuy_subscriptionDesc, true);
        appendGooglePlayAccessToDetails(details, true);
        appendToDetails(details, R.string.mapBuy_subscriptionAutoRenew, true);

        if ( hasValidSubscription ) {
            appendToDetails(details, R.string.mapBuy_subscriptionCancelActiveDesc, true);
        } else {
            appendToDetails(details, R.string.mapBuy_subscriptionCancelDesc, true);
        }

        appendToDetails(details, R.string.mapBuy_subscriptionTiles, false);

        // An active subscriber gets a cancel button on the default row layout. Everyone else gets
        // a priced buy button on the buy layout.
        if (hasValidSubscription) {

            String buttonTitle = r.getString(R.string.mapBuy_cancelSubscription);

            TitleSubTitleButtonRow buyButtonRow = new TitleSubTitleButtonRow(title, details.toString(), buttonTitle, this, MAP_ACCESS_CANCEL_SUBSCRIPTION_BUTTON_ID);
            rows.add(buyButtonRow);

        } else {

            String buttonTitle = buyFor(subscriptionProduct.getFormattedPrice());

            TitleSubTitleButtonRow buyButtonRow = new TitleSubTitleButtonRow(title, details.toString(), buttonTitle, this, MAP_ACCESS_BUY_SUBSCRIPTION_BUTTON_ID);
            buyButtonRow.setLayoutResourceID(R.layout.row_map_buy_button);
            rows.add(buyButtonRow);
        }
    }

    ////// Purchase stuff...

    @Override protected void onStart() {
        super.onStart();
        // Registered on each start, before any buy button can be pressed, so the purchase flows
        // started from this screen use this activity.
        application.purchaseManager.setActivity(this);
    }

    @Override public void onButtonClick(int id) {
        switch (id) {
            case MAP_ACCESS_BUY_BUTTON_ID : {
                // A false return means the purchase could not be started; the user is told so in a
                // dialog.
                if ( ! application.purchaseManager.initiatePurchaseOfMapWithID(this.mapID)) {
                    showPurchaseNotPossible();
                }
                break;
            }
            case MAP_ACCESS_BUY_SUBSCRIPTION_BUTTON_ID : {
                didPressSubscriptionBuyButton();
                break;
            }
            case MAP_ACCESS_SELECT_TILES : {
                // Switches the app's main map to this map and opens the main activity.
                application.mapManager.changeMap(this.mapID);
                MainActivity.startMainActivity(this);
                break;
            }
            case MAP_ACCESS_CANCEL_SUBSCRIPTION_BUTTON_ID : {
                // Cancel subscription: open the Google Play help page.
                String lang = Locale.getDefault().getLanguage();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.google.com/googleplay/answer/7018481?co=GENIE.Platform%3DAndroid&oco=1&hl=" + lang));
                startActivity(intent);
                break;
            }
        }
    }

    private void didPressSubscriptionBuyButton() {
        // Only the one-year duration is bought, matching the title set in addSubscriptionBuyRow.
        if ( ! application.purchaseManager.initiatePurchaseOfSubscription(this.mapID, SubscriptionProduct.SubscriptionDuration.ONE_YEAR)) {
            showPurchaseNotPossible();
        }
    }

    // The store did not open a purchase (no billing service, or it does not sell the product): the map stays locked.
    private void showPurchaseNotPossible() {
        // Single-button dialog with the "not possible" message.
        OkDialog dialog = OkDialog.newInstance(r.getString(R.string.mapBuy_not_possible), r.getString(R.string.general_Ok), 0);
        dialog.show(getFragmentManager(), "okdialog");
    }

    ////// menubar

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Up arrow in the action bar behaves like the back button.
            case android.R.id.home: {
                onBackPressed();
                result = true;
                break;
            }
            default : {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }
        return result;
    }

    @Override public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The map view's state goes into the same bundle that a later onCreate passes to
        // setInitialPosition.
        mapViewManager.onSaveInstanceState(savedInstanceState);
    }

    /////// Row clicks
    @Override protected void onListItemClick(ListView l, View v, int position, long id) {
        // Logs the tapped row ID.
        TL.v(this, "DID PRESS ON " + id);
        // The checks are separate ifs, but the IDs are distinct, so at most one matches; ID 0 rows
        // match none.
        if ( id == COVERAGE_ROW_ID ) {
            // Show coverage
            Intent intent = new Intent(this, CoverageActivity.class);
            intent.putExtra(CoverageActivity.MAP_ID_KEY, this.mapID);
            startActivity(intent);
        }
        if ( id == COVERAGE_REGION_ROW_ID) {
            // Show map parent of a region
            int parentMapID = this.map.getParentMapID();
            // Opens the main map on the parent map, selects this map's region there for purchase,
            // and centers on this map's label position at scale .04.
            application.mapManager.changeMap(parentMapID,false);
            MainActivity.startMainActivity(this);
            application.purchaseManager.selectRegionWithID(this.map.getMapID());
            application.mapBoundaries.defaultWGSRectForMapWithID(this.mapID);
            application.mapManager.setCurrentCenterPositionWGS(this.map.labelPositionWGS, .04d);
        }
        if ( id == TILE_BUY_DETAILS_ROW_ID ) {
            // Tiles info.
            TileBuyDetailsActivity.start(this,this.mapID);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All activity results are forwarded to the purchase manager.
        application.purchaseManager.onActivityResult(requestCode, resultCode, data);
    }

    //////// Start this activity

    public static void start(Activity activity, int mapID) {
        // Opens the buy screen for one map with no waypoint or route, so the start position comes
        // from the fallback chain.
        Intent intent = new Intent(activity, MapBuyActivity.class);
        intent.putExtra(MAP_ID_KEY, mapID);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, int mapID, Waypoint waypoint) {
        // Also passes a waypoint for the preview to show and zoom to.
        Intent intent = new Intent(activity, MapBuyActivity.class);
        intent.putExtra(MAP_ID_KEY, mapID);
        intent.putExtra(WAYPOINT_KEY, waypoint);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, int mapID, int routeLID) {
        // Also passes a route local ID; only values above zero load a route, and it is used only
        // if it has tracks.
        Intent intent = new Intent(activity, MapBuyActivity.class);
        intent.putExtra(MAP_ID_KEY, mapID);
        intent.putExtra(ROUTE_LID_KEY, routeLID);
        activity.startActivity(intent);
    }

    ///// location stuff

    private ServiceConnection locationServiceConnection = new ServiceConnection() {
        // Registers this activity as a listener and replays the service's last known location at
        // once, so the marker appears without waiting for a new fix.
        @Override public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
            LocationServiceBinder binder = (LocationServiceBinder)serviceBinder;
            MapBuyActivity.this.locationService = binder.getService();
            MapBuyActivity.this.locationService.addLocationListener(MapBuyActivity.this);
            Location lastKnownLocation = MapBuyActivity.this.locationService.getLastKnownLocation();
            if ( lastKnownLocation != null ) {
                MapBuyActivity.this.onLocationChanged(lastKnownLocation);
            }
        }
        // Left empty, so locationService keeps its last value after a disconnect.
        @Override public void onServiceDisconnected(ComponentName className) {
        }
    };

    /**
     * Binds on every resume and unbinds in onPause. Any exception is swallowed, so a failed bind
     * does not stop the resume.
     */
    @Override public void onResume() {
        try {
            Intent intent = new Intent(this, LocationService.class);
            bindService(intent, locationServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception ignored) {}
        super.onResume();
    }

    @Override public void onPause() {
        try {
            // The listener is removed before unbinding; the null check covers a service that never
            // connected.
            if ( this.locationService != null ) {
                this.locationService.removeLocationListener(this);
            }
            unbindService(this.locationServiceConnection);
        } catch (Exception ignored) {}
        super.onPause();
    }

    /**
     * Each non-null fix moves the preview's position marker to its latitude and longitude; null
     * fixes are ignored.
     */
    @Override public void onLocationChanged(Location location) {
        if ( location != null) {
            DBPoint currentPositionWGS = new DBPoint(location.getLatitude(),location.getLongitude());
            this.mapViewManager.getMapManager().setPositionMarkerPositionWGS(currentPositionWGS);
            double bearing = location.getBearing();
        }
    }
}
