/*
 * Drives the app's route features end to end under Robolectric, starting each test from a fully
 * set-up MainActivity with stub servers running and the location permission granted. Helpers save
 * a two-point route into the route cache, follow the intent each screen starts by building the
 * next activity from it, and pump the main looper while background work finishes. Tests cover
 * loading and unloading from the route list, the import screen's rows and file picker, tile
 * download, edit and removal in details, file sharing, online upload and its cancelling, and
 * importing a shared route by URL. Each screen is reached only through the intent the previous
 * screen started.
 */
package nl.teltevex.topogps.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.folder.FolderItem;
import nl.teltevex.topogps.route.routeimport.RouteImportActivity;
import nl.teltevex.topogps.route.toposhare.TopoGPSRouteUploadService;
import nl.teltevex.topogps.table.TitleDescriptionRow;
import nl.teltevex.topogps.table.TitleSubTitleButtonRow;
import nl.teltevex.topogps.table.TitleSubTitleRow;
import nl.teltevex.topogps.table.ViewRow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import servers.StubServers;

/** The route jobs as the program reaches them from its start: the route list, the import screen, details, sharing. */
@RunWith(RobolectricTestRunner.class)
public class RouteJobsTest {

    /**
     * The map screen built fresh for each test; every route path starts from its buttons.
     */
    private MainActivity main;
    /**
     * Its application object, whose route manager, cache, preferences and planner the tests assert
     * on.
     */
    private TopoGPSApplication app;

    @Before
    public void startProgram() throws Exception {
        // Started before MainActivity is built, so the servers are already up when the activity's
        // setup runs.
        StubServers.start();
        // FileProvider keeps the files directory it saw first; each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // The run grants the location permission, so no permission request comes between.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // setup() takes the activity through create, start, postCreate, resume and visible, as a
        // launched screen would be.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = (TopoGPSApplication) main.getApplication();
    }

    /**
     * Pumps the main looper until done holds: at most 400 rounds of 25 ms, about 10 s. It returns
     * without failing on timeout, so callers assert the condition again themselves.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A last idle runs whatever the final check or the background work posted to the main
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A route near Utrecht, saved in the current route folder as an import would. */
    private Route savedRoute(String title) {
        Route route = new Route();
        route.setTitle(title);
        route.setTopoGPSversion("1.0");
        // A track is opened, filled and finished in that order, giving one track of two points.
        route.startTrack();
        route.addRouteItemToTrack(new RouteItem(52.09, 5.12));
        route.addRouteItemToTrack(new RouteItem(52.10, 5.13));
        route.finishTrack();
        // The cache is opened on the current folder's route folder so the route list opened from
        // the dashboard shows the route.
        RouteCache cache = new RouteCache(app, app.currentFolder.routeFolderLID);
        try {
            assertTrue(cache.saveItem(route));
        } finally {
            // Closed in finally so the database is released even when the save assertion fails.
            cache.close();
        }
        return route;
    }

    /**
     * Robolectric records started activities without running them, so this takes the next recorded
     * intent, checks its target class and builds and sets up that activity from it.
     */
    private <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Reads the list screen's private items by reflection; the index found is used directly as the
     * list view position.
     */
    private static int positionOf(RouteListActivity list, int lid) {
        ArrayList<FolderItem> items = ReflectionHelpers.getField(list, "items");
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getLID() == lid) return i;
        }
        throw new AssertionError("route " + lid + " not listed");
    }

    @Test
    public void routeListFromTheDashboardLoadsAndUnloadsARoute() {
        Route route = savedRoute("Utrecht walk");

        // Dashboard button 1 leads to the route list, as next() checks.
        main.onTopoButtonClicked(1);
        RouteListActivity list = next(main, RouteListActivity.class);
        // Clicking a route that is not loaded loads it and closes the list.
        shadowOf(list.getListView()).performItemClick(positionOf(list, route.getLID()));
        assertTrue(app.routeManager.isAddedLID(route.getLID()));
        assertTrue(list.isFinishing());

        main.onTopoButtonClicked(1);
        list = next(main, RouteListActivity.class);
        // Clicking the same route while it is loaded unloads it, and the list stays open.
        shadowOf(list.getListView()).performItemClick(positionOf(list, route.getLID()));
        assertFalse(app.routeManager.isAddedLID(route.getLID()));

        // "New route" opens the import screen.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.folder_item_list_action_new));
        assertNotNull(next(list, RouteImportActivity.class));

        // With the route planner open the list stays and asks how to load; "load normally" loads the route.
        main.onTopoButtonClicked(5);
        main.onTopoButtonClicked(1);
        list = next(main, RouteListActivity.class);
        shadowOf(list.getListView()).performItemClick(positionOf(list, route.getLID()));
        assertFalse(list.isFinishing());
        // Runs the pending fragment commit so the options dialog can be found by its tag.
        list.getFragmentManager().executePendingTransactions();
        DialogFragment options = (DialogFragment) list.getFragmentManager().findFragmentByTag("loadOptions");
        shadowOf((AlertDialog) options.getDialog()).clickOnItem(1);
        assertTrue(app.routeManager.isAddedLID(route.getLID()));
        assertTrue(list.isFinishing());
    }

    @Test
    public void importScreenOffersFileURLAndTheRouteWebsitesOfTheMap() {
        // Selects map 0 so the website rows are those of that map; the row count of 9 depends on
        // it.
        app.preferences.setLastOpenedMapID(0);
        // A long click on the same dashboard button opens the import screen directly instead of
        // the route list.
        main.onTopoButtonLongClicked(1);
        RouteImportActivity screen = next(main, RouteImportActivity.class);
        ListView listView = screen.getListView();
        ListAdapter rows = listView.getAdapter();
        // Import header, file, URL, websites header and the five sites of the Dutch map.
        assertEquals(9, rows.getCount());
        // Row 4 is the first website: the import header, file, URL and websites header take rows 0
        // to 3.
        TitleSubTitleRow site = (TitleSubTitleRow) rows.getItem(4);
        assertEquals("http://www.gpswalking.nl", site.getTextString(R.id.row_title_subtitle_subtitle));
        shadowOf(listView).performItemClick(4);
        Intent browse = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(Uri.parse("http://www.gpswalking.nl"), browse.getData());

        // A file picked by the user goes to the map screen's import.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.route_import_action_file));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The picker is wrapped in a chooser, so the GET_CONTENT intent sits in its EXTRA_INTENT
        // extra.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri picked = Uri.parse("content://files/walk.gpx");
        // Delivers the picked file to the screen's result handling as if the picker had returned
        // it.
        shadowOf(screen).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(picked));
        Intent toMain = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, toMain.getAction());
        assertEquals(picked, toMain.getData());
        assertTrue(screen.isFinishing());
    }

    private RouteDetailsActivity detailsOf(Route route) {
        return detailsScreenOf(route).get();
    }

    /**
     * Returns the controller rather than the activity so a caller can recreate the screen, as
     * shareOnline does when the screen is turned.
     */
    private ActivityController<RouteDetailsActivity> detailsScreenOf(Route route) {
        main.onTopoButtonClicked(1);
        RouteListActivity list = next(main, RouteListActivity.class);
        // The about button of a listed route opens its details.
        list.didClickOnAboutButtonWithID(route.getLID());
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(RouteDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RouteDetailsActivity.class, intent).setup();
    }

    /**
     * The first row of the button-row type is taken as the tile cache row.
     */
    private static TitleSubTitleButtonRow cacheRow(RouteDetailsActivity details) {
        ListAdapter rows = details.getListView().getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof TitleSubTitleButtonRow) return (TitleSubTitleButtonRow) rows.getItem(i);
        }
        throw new AssertionError("no cache row");
    }

    @Test
    public void detailsShowTheRouteAndItsTilesAndEditAndRemoveIt() throws Exception {
        Route route = savedRoute("Details walk");
        RouteDetailsActivity details = detailsOf(route);
        ListAdapter rows = details.getListView().getAdapter();
        assertTrue(rows.getItem(0) instanceof ViewRow);
        // The two points are 0.01° apart in latitude and longitude: about 1.11 km north and 0.68
        // km east, or 1.3 km in all.
        String subtitle = ((nl.teltevex.topogps.table.BaseTableRow) rows.getItem(1)).getTextString(R.id.row_title_description_description);
        assertTrue(subtitle, subtitle.contains("1.3 km"));

        // Tiles along the route: counted in the background, then Download and Stop.
        TitleSubTitleButtonRow cache = cacheRow(details);
        // The tile count is computed in the background; the button only shows the download label
        // once it is done.
        waitFor(() -> cache.getTextString(R.id.row_titlebutton_button).startsWith(app.getString(R.string.cache_download)));
        assertTrue(cache.getTextString(R.id.row_titlebutton_button), cache.getTextString(R.id.row_titlebutton_button).startsWith(app.getString(R.string.cache_download)));
        // Turns off wifi-only downloading, so the download does not depend on a wifi connection.
        app.networkConnection.setDownloadViaWifiOnly(false);
        // The same call starts populating the cache, and a second call stops it.
        details.onButtonClick(3);
        assertTrue(app.cache.isPopulating());
        details.onButtonClick(3);
        assertFalse(app.cache.isPopulating());

        // Edit the text, or the track in the planner.
        details.optionsDialogDidSelectOption(0, 32);
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals(RouteEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(route.getLID(), edit.getIntExtra("editRouteLID", -1));
        details.optionsDialogDidSelectOption(1, 32);
        Intent planner = shadowOf(details).getNextStartedActivity();
        assertTrue(planner.getBooleanExtra(MainActivity.INTENT_KEY_OPEN_ROUTEPLANNER, false));
        assertTrue(app.routePlanner.getRoute().containsTracks());

        // Remove asks first.
        details.onOptionsItemSelected(new RoboMenuItem(R.id.route_details_remove));
        details.getFragmentManager().executePendingTransactions();
        assertNotNull(details.getFragmentManager().findFragmentByTag("CancelOkDialog"));
        // Confirming removes the route; it is then reloaded from storage to show it was deleted
        // there, not just hidden from the screen.
        details.didPressOk(1);
        RouteCache routes = new RouteCache(app);
        try {
            assertNull(routes.loadItemWithLID(route.getLID()));
        } finally {
            routes.close();
        }
    }

    @Test
    public void shareFromDetailsHandsGPXZipAndScreenshotToTheChooser() throws Exception {
        Route route = savedRoute("Share walk");
        RouteDetailsActivity details = detailsOf(route);
        details.onOptionsItemSelected(new RoboMenuItem(R.id.route_details_share));
        // The files are written off the main thread, so the chooser only appears once that work
        // has posted its result.
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The three streams are named after the title with its space replaced by an underscore:
        // "Share walk" becomes Share_walk.gpx, .zip and .jpg.
        assertEquals(streams.toString(), 3, streams.size());
        assertTrue(streams.get(0).getPath().endsWith("Share_walk.gpx"));
        assertTrue(streams.get(1).getPath().endsWith("Share_walk.zip"));
        assertTrue(streams.get(2).getPath().endsWith("Share_walk.jpg"));
        for (Uri uri : streams) {
            // All are served through the app's FileProvider authority, which relies on the
            // provider cache cleared in startProgram.
            assertEquals(app.getPackageName() + ".fileprovider", uri.getAuthority());
        }
        // The screenshot is a JPEG.
        try (InputStream in = app.getContentResolver().openInputStream(streams.get(2))) {
            // JPEG data begins with the start-of-image marker bytes 0xFF 0xD8.
            assertEquals(0xff, in.read());
            assertEquals(0xd8, in.read());
        }
    }

    /** Route details › share online › Share: the dialog, once the upload service has run as the system runs it (after the screen turned, if asked). */
    private TitleDescriptionRow shareOnline(Route route, boolean turned) throws Exception {
        ActivityController<RouteDetailsActivity> screen = detailsScreenOf(route);
        RouteDetailsActivity details = screen.get();
        details.onOptionsItemSelected(new RoboMenuItem(2));
        details.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) details.getFragmentManager().findFragmentByTag("topogpsshareDialog");
        // Pressing Share starts the upload service, whose intent is looked for below.
        dialog.getDialog().findViewById(R.id.share_dialog_share_button).performClick();
        // The program's own services were started before; the upload is the one asked for now.
        Intent[] upload = new Intent[1];
        waitFor(() -> {
            // Drains started services until the upload intent is found; intents of other services
            // are discarded, and the loop stops at the first match.
            for (Intent i; upload[0] == null && (i = shadowOf(details).getNextStartedService()) != null; ) {
                if (i.getComponent() != null && TopoGPSRouteUploadService.class.getName().equals(i.getComponent().getClassName())) upload[0] = i;
            }
            return upload[0] != null;
        });
        if (turned) {
            // After recreation the dialog fragment is restored in the new activity, so it is
            // looked up again; the upload result must reach that restored instance.
            screen.recreate();
            dialog = (DialogFragment) screen.get().getFragmentManager().findFragmentByTag("topogpsshareDialog");
        }
        // Its work runs on this thread, and each of its ordered broadcasts is delivered before the next is sent
        // (Robolectric hands a receiver's pending result to the last broadcast posted to it).
        TopoGPSRouteUploadService service = Robolectric.buildService(TopoGPSRouteUploadService.class, upload[0]).create().get();
        // Replaces the service's base context with a wrapper around the application whose ordered
        // broadcasts are each followed by a looper idle, so their receivers run before the service
        // continues.
        ReflectionHelpers.setField(service, "mBase", new android.content.ContextWrapper(app) {
            @Override
            public void sendOrderedBroadcast(Intent intent, String receiverPermission) {
                super.sendOrderedBroadcast(intent, receiverPermission);
                shadowOf(Looper.getMainLooper()).idle();
            }
        });
        // onHandleIntent is called directly by reflection, so the upload runs on the test thread
        // instead of a service worker thread.
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, upload[0]));
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's first list row holds the result title and description.
        ListView rows = dialog.getDialog().findViewById(R.id.share_dialog_listview);
        return (TitleDescriptionRow) rows.getAdapter().getItem(0);
    }

    /**
     * Reloads from storage each time, so values reflect what the upload service wrote rather than
     * the in-memory route.
     */
    private Route stored(int lid) {
        RouteCache routes = new RouteCache(app);
        try {
            return routes.loadItemWithLID(lid);
        } finally {
            routes.close();
        }
    }

    @Test
    public void uploadFromDetailsStoresTheSharedRoute() throws Exception {
        Route route = savedRoute("Upload walk");
        // With turned set, the success result still reaches the dialog of the recreated screen.
        assertEquals(app.getString(R.string.shareTG_success), shareOnline(route, true).getTextString(R.id.row_title_description_title));
        Route shared = stored(route.getLID());
        assertTrue(shared.isSharedWithTopoGPS());
        assertNotNull(shared.getUIDPassword());
        // Shared again (it sends its password now): the server has it already, and the dialog says so.
        TitleDescriptionRow again = shareOnline(route, false);
        assertEquals(app.getString(R.string.shareTG_fail), again.getTextString(R.id.row_title_description_title));
        assertEquals(app.getString(R.string.general_UnknownError), again.getTextString(R.id.row_title_description_description));
        // The failed second share leaves the stored uid unchanged.
        assertEquals(shared.getUID(), stored(route.getLID()).getUID());
    }

    @Test
    public void cancelWhileTheRouteIsExportedForUploadClosesTheDialog() throws Exception {
        RouteDetailsActivity details = detailsOf(savedRoute("Cancelled walk"));
        details.onOptionsItemSelected(new RoboMenuItem(2));
        details.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) details.getFragmentManager().findFragmentByTag("topogpsshareDialog");
        dialog.getDialog().findViewById(R.id.share_dialog_share_button).performClick();
        dialog.getDialog().findViewById(R.id.share_dialog_cancel_button).performClick();
        details.getFragmentManager().executePendingTransactions();
        // The export runs on AsyncTask's serial executor: once a task queued after it has run, its result is posted.
        boolean[] exported = new boolean[1];
        AsyncTask.SERIAL_EXECUTOR.execute(() -> exported[0] = true);
        waitFor(() -> exported[0]);
        // Once the export's result is posted, the cancel has removed the share dialog.
        assertNull(details.getFragmentManager().findFragmentByTag("topogpsshareDialog"));
    }

    @Test
    public void sharedRouteURLShowsItsOnlineDetailsBeforeImport() throws Exception {
        Route route = savedRoute("Online walk");
        shareOnline(route, false);
        int uid = stored(route.getLID()).getUID();
        // The download URL is built from the uid stored by the upload.
        String url = "https://www.upload.example/routes/download.php?uid=" + uid;

        main.onTopoButtonLongClicked(1);
        RouteImportActivity screen = next(main, RouteImportActivity.class);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.route_import_action_url));
        // The URL action shows a dialog whose view is the text field the URL is typed into.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(ask).getView()).setText(url);
        ask.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted, which starts the online details screen.
        shadowOf(Looper.getMainLooper()).idle();

        TopoRouteDetailsActivity details = next(screen, TopoRouteDetailsActivity.class);
        // The shared route is fetched in the background; the test waits until it has tracks.
        waitFor(() -> ((Route) ReflectionHelpers.getField(details, "route")).containsTracks());
        Route shown = ReflectionHelpers.getField(details, "route");
        assertEquals("Online walk", shown.getTitle());
        assertEquals(uid, shown.getUID());
        assertTrue(details.getListView().getAdapter().getItem(0) instanceof ViewRow);

        details.onOptionsItemSelected(new RoboMenuItem(R.id.route_details_import));
        Intent toMain = shadowOf(details).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals(url, toMain.getStringExtra(MainActivity.INTENT_KEY_IMPORT_URL));
        assertTrue(details.isFinishing());
        // Android hands it to the running map screen (single top): the route is imported with its uid.
        main.onNewIntent(toMain);
        Route[] imported = new Route[1];
        waitFor(() -> {
            for (Route r : app.routeManager.getRoutes()) {
                // The imported route is told apart from the original by a different LID but the
                // same uid.
                if (r.getLID() != route.getLID() && r.getUID() == uid) imported[0] = r;
            }
            return imported[0] != null;
        });
        // The imported title and uid are checked in storage, not only in the route manager.
        assertEquals("Online walk", stored(imported[0].getLID()).getTitle());
        assertEquals(uid, stored(imported[0].getLID()).getUID());
    }
}
