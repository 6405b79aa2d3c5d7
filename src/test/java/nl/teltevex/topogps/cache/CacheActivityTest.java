/*
 * Drives the cache screen from a running MainActivity while the stub servers answer. Setup zooms
 * and scrolls the application's TileView; the main-screen button with code 10 starts
 * CacheActivity, and the tests read and click list rows that they build through the list's
 * adapter. One test downloads the visible area on wifi, waits on the application's cache until
 * populating stops, then removes the shown level; the other sets a mobile network with wifi-only
 * downloading and expects the download row disabled.
 */
package nl.teltevex.topogps.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalralio.tileview.TileView;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.Screen;
import nl.teltevex.topogps.TopoGPSApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import servers.StubServers;

/** From the main screen, the cache label opens the cache screen, whose buttons download and remove the visible area (OSM, fully zoomed in). */
@RunWith(RobolectricTestRunner.class)
public class CacheActivityTest {

    private MainActivity main;
    private TopoGPSApplication app;

    private void network(int type) {
        // Robolectric's ConnectivityManager shadow reports a connected network of the given type,
        // TYPE_WIFI or TYPE_MOBILE.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    @Before
    public void startProgramZoomedIn() throws Exception {
        // Started before the activity is built, so its first tile requests already find the stub
        // answering.
        StubServers.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = (TopoGPSApplication) main.getApplication();
        TileView tileView = app.mapManager.getTileView();
        tileView.setScaleFromCenter(4.0);
        tileView.scrollTo(400000, 300000);
    }

    private CacheActivity openCacheScreen() {
        main.onTopoButtonClicked(10);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Robolectric records startActivity instead of launching; the recorded intent is replayed
        // into a new CacheActivity.
        assertEquals(CacheActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CacheActivity.class, intent).setup().get();
    }

    private static String text(CacheActivity screen, int position, int viewID) {
        ListView list = screen.getListView();
        // getView with a null convertView inflates a fresh row each call, so the text is the
        // adapter's data at that moment, not an older view.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(viewID)).getText().toString();
    }

    private static void press(CacheActivity screen, int position) {
        ListView list = screen.getListView();
        // Positions used by the tests: 1 holds the cached percentage, 2 the download button, 10
        // the remove button.
        list.getAdapter().getView(position, null, list).findViewById(R.id.row_titlebutton_button).performClick();
    }

    @Test
    public void downloadThenRemoveTheVisibleArea() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        CacheActivity screen = openCacheScreen();
        assertNotEquals("100%", text(screen, 1, R.id.row_doublekeyvalue_value1));

        press(screen, 2);
        assertTrue(app.cache.isPopulating());
        // waitFor idles the main looper, so results the cache posts there are handled while
        // waiting.
        Screen.waitFor(() -> !app.cache.isPopulating());
        assertEquals("100%", text(screen, 1, R.id.row_doublekeyvalue_value1));
        assertEquals(screen.getString(R.string.cache_downloaded_completely), text(screen, 2, R.id.row_titlebutton_button));
        // percentageCachedInXYrect gives a fraction; times 100 and rounded, 1.0 reads as 100.
        assertEquals(100, Math.round(app.cache.percentageCachedInXYrect(app.mapManager.getTileView().getXYBounds()) * 100));

        press(screen, 10);
        // the most detailed level is shown, so only its tiles (2 of the 18) are removed; the other levels stay
        Screen.waitFor(() -> !app.cache.isRemoving()
                && Math.round(app.cache.percentageCachedInXYrect(app.mapManager.getTileView().getXYBounds()) * 100) < 100);
        // Two of eighteen tiles gone leaves 16/18 = 0.888..., which rounds to 89.
        assertTrue(Math.round(app.cache.percentageCachedInXYrect(app.mapManager.getTileView().getXYBounds()) * 100) >= 89);
    }

    @Test
    public void wifiOnlyDisablesDownloadOnAMobileNetwork() {
        network(ConnectivityManager.TYPE_MOBILE);
        app.networkConnection.setDownloadViaWifiOnly(true);
        CacheActivity screen = openCacheScreen();
        assertEquals(screen.getString(R.string.cache_no_wifi), text(screen, 2, R.id.row_titlebutton_button));
        ListView list = screen.getListView();
        assertFalse(list.getAdapter().getView(2, null, list).findViewById(R.id.row_titlebutton_button).isEnabled());
        // Pressing the disabled button anyway must still not start a download.
        press(screen, 2);
        assertFalse(app.cache.isPopulating());
    }
}
