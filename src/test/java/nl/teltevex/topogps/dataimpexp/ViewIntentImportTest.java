/*
 * Hands files and links to MainActivity the way other apps do, through view and send intents, and
 * checks what lands in the route and waypoint folders and whether it is marked as added to the
 * map. Robolectric's job scheduler only records the import job the main screen queues, so
 * runQueuedImport checks that job, cancels it and calls the service's private onHandleWork by
 * reflection, once per URI. Asynchronous results are awaited by waitFor, which keeps idling the
 * main looper. titlesShown reads a cache's root folder or one named subfolder and returns sorted
 * titles, so the assertions don't depend on import order.
 */
package nl.teltevex.topogps.dataimpexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.JobIntentService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.database.BaseFolderItemCache;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.dataimpexp.importing.importservice.DataImportJobService;
import nl.teltevex.topogps.folder.FolderItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import servers.StubServers;

/** Files and links that other apps hand to the main screen are imported into the current folders and shown on the map. */
@RunWith(RobolectricTestRunner.class)
public class ViewIntentImportTest {

    /**
     * One waypoint and one two-point track; %s is the track's name.
     */
    private static final String GPX = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><gpx version=\"1.1\" creator=\"test\" xmlns=\"http://www.topografix.com/GPX/1/1\">"
            + "<wpt lat=\"52.1\" lon=\"5.1\"><name>Bench</name></wpt>"
            + "<trk><name>%s</name><trkseg><trkpt lat=\"52.0\" lon=\"5.0\"/><trkpt lat=\"52.1\" lon=\"5.1\"/></trkseg></trk></gpx>";
    /**
     * The first %s names the line placemark and the second adds further placemarks; KML
     * coordinates are written longitude first.
     */
    private static final String KML = "<kml><Document><Placemark><name>%s</name><LineString><coordinates>4.88,52.37 4.90,52.38</coordinates></LineString></Placemark>%s</Document></kml>";
    /**
     * OziExplorer track with two points; %s is the track name in the header row.
     */
    private static final String PLT = "OziExplorer Track Point File Version 2.1\r\nWGS 84\r\nAltitude is in Feet\r\nReserved 3\r\n"
            + "0,2,255,%s,0,0,2,8421376\r\n0\r\n52.37,4.88,0,-777,45000.5,,\r\n52.38,4.89,0,100,45000.6,,\r\n";

    private final TopoGPSApplication app = (TopoGPSApplication) RuntimeEnvironment.getApplication();

    /** Each test is a new process, whose job queues are new; Robolectric keeps the support library's queue made for an earlier test's application. */
    @Before
    public void newProcess() throws Exception {
        // The enqueuer map is static and private, so it is reached by reflection and emptied
        // before each test.
        Field queues = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        queues.setAccessible(true);
        ((Map<?, ?>) queues.get(null)).clear();
    }

    /**
     * A new RouteCache on every call sees whatever the import has saved since the last call; it is
     * closed in finally even after an early return.
     */
    private static boolean hasRoute(String title) {
        RouteCache routes = new RouteCache(RuntimeEnvironment.getApplication());
        try {
            for (FolderItem item : routes.loadFolderItemsFromCurrentFolder()) {
                if (title.equals(item.getTitle())) return true;
            }
            return false;
        } finally {
            routes.close();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 600 rounds of 25 ms, about 15 seconds; each round first runs what is posted to
        // the main looper, so callbacks from background work can complete.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Checked once more after the loop, so a condition met in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void gpxFileAndImportURLArriveInTheRouteList() throws Exception {
        StubServers servers = StubServers.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        Uri walk = file("walk.gpx", String.format(GPX, "File walk").getBytes(StandardCharsets.UTF_8));
        // newIntent delivers the file to the screen that is already running, which queues the
        // import job.
        main.newIntent(new Intent(Intent.ACTION_VIEW, walk));
        runQueuedImport(walk);
        waitFor(() -> hasRoute("File walk"));

        servers.put("maps.example/shared/walk.gpx", String.format(GPX, "Linked walk"));
        // The URL import queues no job that the test runs; the test only waits until the stub
        // server's file appears as a route.
        main.newIntent(new Intent(Intent.ACTION_VIEW).putExtra(MainActivity.INTENT_KEY_IMPORT_URL, "https://maps.example/shared/walk.gpx"));
        waitFor(() -> hasRoute("Linked walk"));
    }

    @Test
    public void turningTheScreenOpenedWithAGpxFileDoesNotImportItAgain() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Uri walk = file("turn.gpx", String.format(GPX, "Turned walk").getBytes(StandardCharsets.UTF_8));
        // Here the file arrives as the launch intent rather than through newIntent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, walk)).setup();
        runQueuedImport(walk);

        // recreate rebuilds the activity, much as turning the screen does, with the same launch
        // intent.
        main.recreate();
        // If the recreated screen queued job 2 again, it runs too, so a second import would show
        // up in the count.
        if (app.getSystemService(JobScheduler.class).getPendingJob(2) != null) runQueuedImport(walk);
        // The predicate accepts every LID, so no title gets the map mark and a plain count of
        // titles works.
        assertEquals(1, Collections.frequency(titlesShown(new RouteCache(app), null, id -> true), "Turned walk"));
    }

    @Test
    public void kmlPltAndZipSentByOtherAppsAreSavedAndShown() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Titles already present are recorded, so only what these intents add is compared.
        List<String> routesBefore = titlesShown(new RouteCache(app), null, app.routeManager::isAddedLID);
        Uri kml = file("places.kml", String.format(KML, "Canal walk", "<Placemark><name>Dam</name><Point><coordinates>4.8932,52.3731</coordinates></Point></Placemark>"
                + "<Placemark><name>Station</name><Point><coordinates>4.9003,52.3789</coordinates></Point></Placemark>").getBytes(StandardCharsets.UTF_8));
        Uri plt = file("ride.plt", String.format(PLT, "Canal ride").getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // Two entries sit at the archive root and three under trips/; c.gpx holds only a
            // waypoint.
            for (String[] entry : new String[][]{{"town.gpx", String.format(GPX, "Town trail")}, {"trips/a.kml", String.format(KML, "Dyke", "")}, {"trips/b.plt", String.format(PLT, "Polder")},
                    {"trips/c.gpx", "<gpx version=\"1.1\" xmlns=\"http://www.topografix.com/GPX/1/1\"><wpt lat=\"52.1\" lon=\"5.1\"><name>Mill</name></wpt></gpx>"}}) {
                zip.putNextEntry(new ZipEntry(entry[0]));
                zip.write(entry[1].getBytes(StandardCharsets.UTF_8));
            }
        }
        Uri trips = file("trips.zip", bytes.toByteArray());
        Uri notes = file("notes.txt", "just some notes".getBytes(StandardCharsets.UTF_8));

        hand(main, new Intent(Intent.ACTION_VIEW).setDataAndType(kml, "application/vnd.google-earth.kml+xml"), kml);
        hand(main, new Intent(Intent.ACTION_SEND).setType("application/octet-stream").putExtra(Intent.EXTRA_STREAM, plt), plt);
        // The KML and PLT are sent again, so each of their titles is expected twice.
        hand(main, new Intent(Intent.ACTION_SEND_MULTIPLE).setType("application/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(kml, plt))), kml, plt);
        hand(main, new Intent(Intent.ACTION_VIEW).setDataAndType(trips, "application/zip"), trips);
        // A plain text file: nothing from it appears in the expected lists.
        hand(main, new Intent(Intent.ACTION_SEND).setType("application/octet-stream").putExtra(Intent.EXTRA_STREAM, notes), notes);

        List<String> routes = titlesShown(new RouteCache(app), null, app.routeManager::isAddedLID);
        routes.removeAll(routesBefore);
        // Sorted titles; trips is the folder made from the archive's subfolder, and no entry
        // carries the mark, so every imported route is on the map.
        assertEquals(Arrays.asList("Canal ride", "Canal ride", "Canal walk", "Canal walk", "Town trail", "trips"), routes);
        // The archive's trips/ entries end up in a folder named trips in both the route and the
        // waypoint caches.
        assertEquals(Arrays.asList("Dyke", "Polder"), titlesShown(new RouteCache(app), "trips", app.routeManager::isAddedLID));
        assertEquals(Arrays.asList("Mill"), titlesShown(new WaypointCache(app), "trips", app.waypointManager::isAddedLID));
    }

    private Uri file(String name, byte[] content) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        // A file URI in the app's cache directory, which both the intents and the import job use.
        return Uri.fromFile(file);
    }

    /** The intent resolves to the main screen, which is handed it; then the import job it queued runs. */
    private void hand(ActivityController<MainActivity> main, Intent intent, Uri... uris) throws Exception {
        // The intent must resolve to MainActivity, which shows the manifest's filters accept this
        // action and type.
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        main.newIntent(intent);
        runQueuedImport(uris);
    }

    /** Android runs the import job (id 2) the main screen queued; Robolectric's job scheduler only records it, so the test runs the work the starter queued. */
    private void runQueuedImport(Uri... uris) throws Exception {
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        JobInfo job = scheduler.getPendingJob(2);
        // Comparing the class name, with null when nothing is pending, makes a missing job fail
        // with a readable message.
        assertEquals(DataImportJobService.class.getName(), job == null ? null : job.getService().getClassName());
        // Cancelling everything means a later getPendingJob(2) only sees jobs queued after this
        // point.
        scheduler.cancelAll();
        Method work = DataImportJobService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        for (Uri uri : uris) {
            // A freshly created service handles each URI, and each work intent carries nothing but
            // that URI as its data.
            work.invoke(Robolectric.buildService(DataImportJobService.class).create().get(), new Intent().setData(uri));
        }
        // Runs what the import posted back to the main thread, so the results are visible before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The sorted titles in the root folder of the cache, or in its sub folder of that name; an item not on the map is marked. */
    private static List<String> titlesShown(BaseFolderItemCache cache, String folder, IntPredicate shown) {
        List<FolderItem> items = cache.loadFolderItemsFromCurrentFolder();
        for (FolderItem item : items) {
            // Only the first folder with that title is entered; a null folder matches nothing, so
            // the root's items are kept.
            if (item.isFolder() && item.getTitle().equals(folder)) {
                cache.setCurrentFolder(item.getLID());
                items = cache.loadFolderItemsFromCurrentFolder();
                break;
            }
        }
        // The cache passed in is closed here, so each call needs its own new cache.
        cache.close();
        List<String> titles = new ArrayList<>();
        for (FolderItem item : items) {
            // Folders are never marked; any other item whose LID fails the predicate gets the
            // suffix.
            titles.add(item.getTitle() + (item.isFolder() || shown.test(item.getLID()) ? "" : " (not on the map)"));
        }
        Collections.sort(titles);
        return titles;
    }
}
