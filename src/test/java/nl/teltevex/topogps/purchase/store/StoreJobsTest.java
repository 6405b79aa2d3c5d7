package nl.teltevex.topogps.purchase.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.vending.billing.InAppBillingBind;
import com.android.vending.billing.InAppBillingService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.Screen;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.folder.FolderItem;
import nl.teltevex.topogps.mapaddons.PurchaseButton;
import nl.teltevex.topogps.purchase.inapp.PurchaseRequest;
import nl.teltevex.topogps.purchase.inapp.products.MapProducts;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteDetailsActivity;
import nl.teltevex.topogps.route.RouteItem;
import nl.teltevex.topogps.route.RouteListActivity;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleSubTitleButtonRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import servers.StubServers;

/** The store as the program reaches it: Maps → a map for sale → its buy screen, and tiles bought on the map. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    private StubServers servers;
    private MainActivity main;
    private TopoGPSApplication app;

    @Before
    public void startProgram() throws Exception {
        servers = StubServers.start();
        InAppBillingBind.install(org.robolectric.RuntimeEnvironment.getApplication());
        int before = fetches();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = (TopoGPSApplication) main.getApplication();
        // At its start the program connects to billing and asks the sync server for every tile map.
        waitFor(() -> fetches() >= before + 3);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int fetches() {
        int n = 0;
        synchronized (servers.log) {
            for (String request : servers.log) {
                if (request.startsWith("POST www.mapvendor.example/data/tilesync/fetch.php")) n++;
            }
        }
        return n;
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int position(ListView list, long id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == id) return i;
        }
        throw new AssertionError("no row " + id);
    }

    /** Taps a row of a laid-out list, as a finger would. */
    private static void tapRow(ListView list, long id) {
        shadowOf(list).populateItems();
        int position = position(list, id);
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, id);
    }

    private static void pressRowButton(ListView list, long id) {
        View row = list.getAdapter().getView(position(list, id), null, list);
        row.findViewById(R.id.row_titlebutton_button).performClick();
    }

    private MapBuyActivity openBuyScreen(int mapID) {
        main.onTopoButtonClicked(2);
        MapSelectorActivity selector = next(main, MapSelectorActivity.class);
        tapRow(selector.getListView(), mapID);
        MapBuyActivity buy = next(selector, MapBuyActivity.class);
        assertEquals(mapID, buy.getIntent().getIntExtra(MapBuyActivity.MAP_ID_KEY, -1));
        return buy;
    }

    /** The maps the Maps screen lists under Purchases. */
    private static List<Integer> purchasedMaps(MapSelectorActivity selector) {
        List<Integer> ids = new ArrayList<>();
        for (FolderItem item : ReflectionHelpers.<List<FolderItem>>getField(selector, "accessibleMaps")) {
            ids.add(item.getLID());
        }
        return ids;
    }

    /** The text of a tile map's tile-buy details (Maps › the map › tile-buy details). */
    private static String detailsText(TileBuyDetailsActivity details) {
        List<TableRow> rows = ReflectionHelpers.getField(details, "rows");
        return ((TitleSubTitleButtonRow) rows.get(0)).getTextStringFromResourceMap(R.id.row_titlebutton_subtitle);
    }

    /** Whether a dialog with a message that passes the check has been shown (other dialogs, such as the licence one, may come too). */
    private static boolean dialogShown(Predicate<String> message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && message.test(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void j24_aMapForSaleStaysLockedWhenBillingDoesNotSellIt() throws Exception {
        MapBuyActivity buy = openBuyScreen(13);
        ListView list = buy.getListView();

        // Coverage row → the coverage image of the map.
        tapRow(list, 156);
        CoverageActivity coverage = next(buy, CoverageActivity.class);
        assertNotNull(((ImageView) coverage.findViewById(R.id.coverage_imageview)).getDrawable());

        // Buy: the billing stand-in does not sell, so the screen says so and the map stays locked.
        assertNotNull(ReflectionHelpers.getField(app.purchaseManager, "itemPurchaser"));
        pressRowButton(list, 1235);
        String notPossible = buy.getString(R.string.mapBuy_not_possible);
        waitFor(() -> dialogShown(notPossible::equals));
        assertTrue(dialogShown(notPossible::equals));
        assertFalse(app.mapAccess.hasPurchased(13));
        assertFalse(app.mapAccess.hasAccess(13));

        // Nothing bought: the sync at the start found nothing stored, so no tile map is under Purchases, and a tile
        // map's details count no sections.
        main.onTopoButtonClicked(2);
        assertTrue(Collections.disjoint(purchasedMaps(next(main, MapSelectorActivity.class)), app.mapAccess.getTileBuyMaps()));
        MapBuyActivity tileMap = openBuyScreen(7);
        tapRow(tileMap.getListView(), 158);
        String details = detailsText(next(tileMap, TileBuyDetailsActivity.class));
        assertTrue(details, details.contains("Number of accessible sections: 0") && details.contains("Never synchronized."));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A tap on base block (col, row) of the BE map (400-pixel tiles, blocks on level 2). */
    private void tapBlock(int col, int row) {
        main.onTap(new Point(col * 1600 + 800, row * 1600 + 800), new Point(0, 0));
    }

    @Test
    public void j25_tilesSelectedOnTheMapAreNotSoldUntilAPurchaseIsMade() throws Exception {
        // Maps → BE → select area: the main map shows BE, sold per tile.
        MapBuyActivity buy = openBuyScreen(7);
        pressRowButton(buy.getListView(), 1237);
        assertEquals(MainActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> true);
        assertEquals(7, app.mapManager.getMap().getMapID());
        assertTrue(app.purchaseManager.isPayingPerTile());
        app.mapManager.setCurrentCenterPositionWGS(new DBPoint(50.85, 4.35), 0.25);
        waitFor(() -> true);

        // Route details of a walk there: once the walk's tiles are counted, the cart button on the screen selects them on
        // the map; clear empties the selection.
        Route walk = new Route();
        walk.startTrack();
        walk.addRouteItemToTrack(new RouteItem(50.85, 4.35));
        walk.addRouteItemToTrack(new RouteItem(50.86, 4.36));
        walk.finishTrack();
        RouteCache routes = new RouteCache(app, app.currentFolder.routeFolderLID);
        assertTrue(routes.saveItem(walk));
        routes.close();
        main.onTopoButtonClicked(1);
        RouteListActivity routeList = next(main, RouteListActivity.class);
        routeList.didClickOnAboutButtonWithID(walk.getLID());
        RouteDetailsActivity walkDetails = next(routeList, RouteDetailsActivity.class);
        Button cart = Screen.first(walkDetails.getWindow().getDecorView(), Button.class,
                b -> b.getText().toString().equals(walkDetails.getString(R.string.routeDetails_putIntoShoppingCart)));
        Screen.waitFor(cart::isEnabled);
        cart.performClick();
        assertEquals(2, app.purchaseManager.getSelectedTable().numberOfSwitchedOnTiles());
        assertEquals(MainActivity.class.getName(), shadowOf(walkDetails).getNextStartedActivity().getComponent().getClassName());
        main.onTopoButtonClicked(301);

        // The store's price list, as the billing service's product details would give it.
        MapProducts products = app.purchaseManager.getMapProducts();
        products.setPriceForSKU("be_topo_36km2", "€1.99", 1990000, "EUR");
        products.setPriceForSKU("be_topo_72km2", "€3.49", 3490000, "EUR");
        app.purchaseManager.didFinishRequestingProducts();

        Button bar = find(main.getWindow().getDecorView(), PurchaseButton.class).getButton();
        for (int[] block : new int[][] {{96, 74}, {97, 74}, {96, 75}, {97, 75}}) {
            tapBlock(block[0], block[1]);
        }
        assertEquals(4, app.purchaseManager.getSelectedTable().numberOfSwitchedOnTiles());
        assertEquals(String.format(main.getString(R.string.purchaseView_buySelectionFor), "€1.99"), bar.getText().toString());
        // A second tap on a block deselects it; clear empties the selection.
        tapBlock(97, 75);
        assertEquals(3, app.purchaseManager.getSelectedTable().numberOfSwitchedOnTiles());
        main.onTopoButtonClicked(301);
        assertEquals(0, app.purchaseManager.getSelectedTable().numberOfSwitchedOnTiles());

        // Buy: the sync server is up, the billing stand-in refuses, nothing becomes accessible.
        for (int[] block : new int[][] {{96, 74}, {97, 74}, {96, 75}, {97, 75}}) {
            tapBlock(block[0], block[1]);
        }
        bar.performClick();
        waitFor(() -> dialogShown(m -> m.endsWith("(13)")));
        assertTrue(dialogShown(m -> m.endsWith("(13)")));
        assertFalse(app.mapAccess.hasPurchased(7));
        assertEquals(0, app.purchaseManager.getBoughtTable().numberOfSwitchedOnTiles());

        // Bought: the user pays in the store for what the app asks (a map's first tiles are its initial product, the
        // queued selection's identifier the payload). The program stores the purchase on the sync server and opens the tiles.
        for (int[] block : new int[][] {{96, 74}, {97, 74}, {96, 75}, {97, 75}}) {
            tapBlock(block[0], block[1]);
        }
        bar.performClick();
        List<PurchaseRequest> requests = ReflectionHelpers.getField(app.purchaseManager.getTilePurchaseManager(), "purchaseRequests");
        InAppBillingService.addPurchase(main, "inapp", "{\"productId\":\"be_topo_36km2_initial\",\"developerPayload\":\""
                + requests.get(0).getDeveloperPayload() + "\",\"purchaseToken\":\"token-2\",\"orderId\":\"order-2\",\"purchaseState\":0}");
        waitFor(() -> app.mapAccess.hasPurchased(7));
        assertEquals(4, app.purchaseManager.getBoughtTable().numberOfSwitchedOnTiles());
        // The Maps screen lists the map under Purchases; its details (info button) count the tiles, and a sync fetches
        // them back from the server.
        main.onTopoButtonClicked(2);
        MapSelectorActivity selector = next(main, MapSelectorActivity.class);
        assertTrue(purchasedMaps(selector).contains(7));
        selector.didClickOnAboutButtonWithID(7);
        MapBuyActivity tileMap = next(selector, MapBuyActivity.class);
        tapRow(tileMap.getListView(), 158);
        TileBuyDetailsActivity details = next(tileMap, TileBuyDetailsActivity.class);
        assertTrue(detailsText(details), detailsText(details).contains("Number of accessible sections: 4") && detailsText(details).contains("Never synchronized."));
        pressRowButton(details.getListView(), 12);
        waitFor(() -> app.preferences.getLastTileSynchronisationTime(7) != 0);
        assertTrue(detailsText(details), detailsText(details).contains("Number of accessible sections: 4") && detailsText(details).contains("Last synchronized"));

        // A purchase the test itself sets on the billing stand-in (a BE subscription) unlocks the map at the next start.
        InAppBillingService.addPurchase(main, "subs", "{\"productId\":\"be_topo_1year\",\"purchaseToken\":\"token-1\",\"orderId\":\"order-1\",\"purchaseState\":0}");
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> app.mapAccess.hasValidSubscription(7));
        assertTrue(app.mapAccess.hasPurchased(7));
        app.mapManager.changeMap(7);
        assertFalse(app.purchaseManager.isPayingPerTile());
        assertNotNull(restarted);
    }
}
