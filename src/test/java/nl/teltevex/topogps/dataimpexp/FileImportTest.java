/*
 * Feeds files to FileImporterTask and checks what the listener hears and what ends up in the route
 * and waypoint databases. importFile runs the task's pre-execute, background and post-execute
 * steps in turn on the test thread, then idles the main looper so posted callbacks reach the
 * Imported listener before the asserts. GPX input is either built as a string or written by
 * GPXExporter from a Route, and a plain-text file stands for input that is not GPX. The task gets
 * CurrentFolder(0, 0), and an imported route lands in folder 0.
 */
package nl.teltevex.topogps.dataimpexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.database.CurrentFolder;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.waypoint.Waypoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The program's file import (FileImporterTask): what a file handed to the app leaves in the route and waypoint lists. */
@RunWith(RobolectricTestRunner.class)
// TopoGPSApplication is still out of the build (exclude list); a plain Application holds the resources meanwhile.
@Config(application = Application.class)
public class FileImportTest {

    /**
     * Robolectric's application, used for file paths and to open the databases.
     */
    final Application context = RuntimeEnvironment.getApplication();

    /** What the map screen would be told. */
    static class Imported implements FileImporterListener {
        /**
         * Filled in callback order, so index 1 is the second route imported.
         */
        final ArrayList<Integer> routeLIDs = new ArrayList<>();
        final ArrayList<Integer> waypointLIDs = new ArrayList<>();
        boolean finished;

        @Override public void didImportRoute(int routeLID, String title) { routeLIDs.add(routeLID); }
        @Override public void didImportWaypoints(ArrayList<Integer> lids) { waypointLIDs.addAll(lids); }
        @Override public void didFinishImporting() { finished = true; }
        @Override public void didCancelImporting() { }
        /**
         * Cancel and progress are accepted but not checked.
         */
        @Override public void updateImportProgress(int progress) { }
    }

    /** Runs the task's work and then its callbacks on the main thread, as AsyncTask does. */
    Imported importFile(File file) {
        Imported imported = new Imported();
        FileImporterTask<Uri> task = new FileImporterTask<>(context, imported, new CurrentFolder(0, 0));
        task.onPreExecute();
        // The file written by write, passed as a file Uri.
        task.doInBackground(Uri.fromFile(file));
        // null is passed as the result; outcomes are read from the listener and the databases
        // instead.
        task.onPostExecute(null);
        // Runs what is queued on the main looper, such as listener callbacks, before the asserts
        // read the flags and lists.
        shadowOf(Looper.getMainLooper()).idle();
        return imported;
    }

    File write(String name, byte[] bytes) throws Exception {
        // Written to the cache dir; the name matters, since a waypoint-only import names its new
        // folder after it without the .gpx ending.
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    @Test
    public void gpxWithTwoTracksAndWaypointsIsSavedInTheCurrentFolders() throws Exception {
        StringBuilder gpx = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><gpx version=\"1.1\" creator=\"test\" xmlns=\"http://www.topografix.com/GPX/1/1\">");
        for (int w = 0; w < 3; w++) {
            // Latitudes come out as 52.0, 52.1 and 52.2, one named waypoint each.
            gpx.append("<wpt lat=\"52.").append(w).append("\" lon=\"5.0\"><name>P").append(w).append("</name></wpt>");
        }
        for (int t = 0; t < 2; t++) {
            // Each track has two points and its own name, Track 0 or Track 1.
            gpx.append("<trk><name>Track ").append(t).append("</name><trkseg>")
                    .append("<trkpt lat=\"52.0\" lon=\"5.").append(t).append("\"/><trkpt lat=\"52.1\" lon=\"5.").append(t).append("\"/>")
                    .append("</trkseg></trk>");
        }
        gpx.append("</gpx>");

        Imported imported = importFile(write("two-tracks.gpx", gpx.toString().getBytes(StandardCharsets.UTF_8)));
        assertTrue(imported.finished);
        // Each trk element becomes its own route.
        assertEquals(2, imported.routeLIDs.size());
        RouteCache routes = new RouteCache(context);
        try {
            Route second = routes.loadItemWithLID(imported.routeLIDs.get(1));
            assertEquals("Track 1", second.getTitle());
            // Folder 0, the one given to the task through CurrentFolder.
            assertEquals(0, second.getFolderLID());
            assertEquals(2, second.getTracks().get(0).size());
            // The file's waypoints travel with each track.
            assertEquals(3, second.getWaypoints().size());
        } finally {
            routes.close();
        }
    }

    @Test
    public void waypointsOnlyGoIntoANewFolderNamedAfterTheFile() throws Exception {
        Route route = new Route();
        Waypoint withHeight = new Waypoint(new DBPoint(52.1, 5.1), "A");
        withHeight.setAltitude(7.5);
        route.addWaypoint(withHeight);
        route.addWaypoint(new Waypoint(new DBPoint(52.2, 5.2), "B"));
        GPXBuilder sink = new GPXBuilder();
        // The route has two waypoints and no track, so importing its GPX yields waypoints but no
        // route.
        new GPXExporter(context, sink).exportRoute(route);

        // The space in "my places" survives into the folder title.
        Imported imported = importFile(write("my places.gpx", sink.toString().getBytes(StandardCharsets.UTF_8)));
        assertEquals(0, imported.routeLIDs.size());
        assertEquals(2, imported.waypointLIDs.size());
        WaypointCache waypoints = new WaypointCache(context);
        try {
            Waypoint a = waypoints.loadItemWithLID(imported.waypointLIDs.get(0));
            assertEquals("A", a.getTitle());
            // The GPX <ele> is kept in the waypoint database.
            assertEquals(7.5, a.getAltitude(), 1e-9);
            // The waypoints' folder is looked up from the first waypoint's folder LID.
            Waypoint folder = waypoints.loadItemWithLID(a.getFolderLID());
            assertTrue(folder.isFolder());
            assertEquals("my places", folder.getTitle());
        } finally {
            waypoints.close();
        }
    }

    @Test
    public void fileThatIsNoGPXImportsNothing() throws Exception {
        // Text that isn't XML still ends in didFinishImporting and leaves no routes in the current
        // folder.
        Imported imported = importFile(write("notes.gpx", "just some text, no xml".getBytes(StandardCharsets.UTF_8)));
        assertTrue(imported.finished);
        assertEquals(0, imported.routeLIDs.size());
        assertEquals(0, imported.waypointLIDs.size());
        RouteCache routes = new RouteCache(context);
        try {
            assertEquals(0, routes.loadFolderItemsFromCurrentFolder().size());
        } finally {
            routes.close();
        }
    }
}
