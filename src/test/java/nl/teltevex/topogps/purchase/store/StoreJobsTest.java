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

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.mapaddons.PurchaseButton;
import nl.teltevex.topogps.purchase.inapp.products.MapProducts;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleSubTitleButtonRow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import servers.StubServers;

/** The store as the program reaches it: Maps → a map for sale → its buy screen (J24), and tiles bought on the map (J25). */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {

    private StubServers servers;
    private MainActivity main;
    private TopoGPSApplication app;

    /** While a test says so, the tile-sync server answers status and fetch (no tiles stored); else as the stand-in does. */
    private static volatile boolean syncServerUp;
    private static boolean syncServerHandled;

    @Before
    public void startProgram() throws Exception {
        servers = StubServers.start();
        syncServerUp = false;
        if (!syncServerHandled) {
            syncServerHandled = true;
            servers.handle("www.mapvendor.example", "/data/tilesync/", request -> {
                if (!syncServerUp) {
                    return StubServers.Response.text("text/plain", "OK");
                }
                if (request.path.endsWith("/status.php")) {
                    return StubServers.Response.text("application/json", "{\"status\":0}");
                }
                Matcher mapID = Pattern.compile("\"mapID\":(\\d+)").matcher(request.bodyText());
                return StubServers.Response.text("application/json", "{\"mapID\":" + (mapID.find() ? mapID.group(1) : "-1") + ",\"tiles\":[]}");
            });
        }
        InAppBillingBind.install(org.robolectric.RuntimeEnvironment.getApplication());
        int before = fetches();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = (TopoGPSApplication) main.getApplication();
        // At its start the program connects to billing and asks the sync server for every tile map.
        waitFor(() -> fetches() >= before + 3);
    }

    @After
    public void stopSyncServer() {
        syncServerUp = false;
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

        // A tile map's details screen: counts, and a sync that asks the tile-sync server.
        syncServerUp = true;
        MapBuyActivity tileMap = openBuyScreen(7);
        tapRow(tileMap.getListView(), 158);
        TileBuyDetailsActivity details = next(tileMap, TileBuyDetailsActivity.class);
        List<TableRow> rows = ReflectionHelpers.getField(details, "rows");
        TitleSubTitleButtonRow row = (TitleSubTitleButtonRow) rows.get(0);
        assertTrue(row.getTextStringFromResourceMap(R.id.row_titlebutton_subtitle).contains("Number of accessible sections: 0"));
        assertTrue(row.getTextStringFromResourceMap(R.id.row_titlebutton_subtitle).contains("Never synchronized."));
        int before = fetches();
        pressRowButton(details.getListView(), 12);
        waitFor(() -> app.preferences.getLastTileSynchronisationTime(7) != 0);
        assertEquals(before + 1, fetches());
        row = (TitleSubTitleButtonRow) ReflectionHelpers.<List<TableRow>>getField(details, "rows").get(0);
        assertTrue(row.getTextStringFromResourceMap(R.id.row_titlebutton_subtitle).contains("Last synchronized"));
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
        syncServerUp = true;
        for (int[] block : new int[][] {{96, 74}, {97, 74}, {96, 75}, {97, 75}}) {
            tapBlock(block[0], block[1]);
        }
        bar.performClick();
        waitFor(() -> dialogShown(m -> m.endsWith("(13)")));
        assertTrue(dialogShown(m -> m.endsWith("(13)")));
        assertFalse(app.mapAccess.hasPurchased(7));
        assertEquals(0, app.purchaseManager.getBoughtTable().numberOfSwitchedOnTiles());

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
