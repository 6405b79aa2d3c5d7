/*
 * Writes small KML, GPX and PLT files into the app's cache directory, runs the import service on
 * each through its intent, then reads back what the waypoint and route caches hold in the current
 * folder. importFile is the single entry point: it writes the text as UTF-8, puts the file path
 * under the core's file key and runs the intent service on the test thread, so every import has
 * finished before any assertion runs. titles turns the loaded folder items into a title-to-LID map
 * that the tests use to load full items. The import manager is process-wide, so the setup method
 * resets it before each test.
 */
package nl.teltevex.topogps.dataimpexp.importing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.dataimpexp.importing.importservice.DataImportService;
import nl.teltevex.topogps.dataimpexp.importing.importservice.DataImportServiceCore;
import nl.teltevex.topogps.folder.FolderItem;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The import service, started by its intent with a KML, GPX or Ozi PLT file, saves the routes and waypoints by the rules of each format. */
@RunWith(RobolectricTestRunner.class)
public class DataImportServiceTest {

    /**
     * The Robolectric application for the current test; the caches and the cache directory that
     * holds the import files both come from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Each test is a new process with no main screen yet; Robolectric keeps the map an earlier test's main screen gave the import manager. */
    @Before
    public void newProcess() {
        DataImportManager.getInstance().setMapManager(null);
    }

    /**
     * Shared header for the PLT tests, with every line ending in CRLF like the point lines
     * appended after it; its fifth line holds the name that becomes the route title, as the "Canal
     * ride" lookup below shows.
     */
    private static final String PLT_HEADER = "OziExplorer Track Point File Version 2.1\r\nWGS 84\r\nAltitude is in Feet\r\nReserved 3\r\n"
            + "0,2,255,Canal ride,0,0,2,8421376\r\n0\r\n";

    @Test
    public void kmlAndPltFilesAreSavedAsRoutesAndWaypoints() throws Exception {
        // Two Placemarks with Point geometry become waypoints. KML gives longitude first, so the
        // Dam's 4.8932,52.3731 is stored as x = 52.3731 and y = 4.8932, as the asserts below
        // check; the second coordinate has no altitude and is still accepted.
        importFile("places.kml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>"
                + "<Placemark><name>Dam</name><Point><coordinates>4.8932,52.3731,0</coordinates></Point></Placemark>"
                + "<Placemark><name>Station</name><description>Central</description><Point><coordinates>4.9003,52.3789</coordinates></Point></Placemark>"
                + "</Document></kml>");
        // One LineString with three space-separated coordinate tuples becomes one route with a
        // single track of three points.
        importFile("walk.kml", "<?xml version=\"1.0\"?><kml><Document><Placemark><name>Canal walk</name>"
                + "<LineString><coordinates>4.88,52.37,1 4.89,52.375,2 4.90,52.38,3</coordinates></LineString></Placemark></Document></kml>");
        // Each point line gives latitude, longitude, a segment flag, altitude and a date field;
        // the segment flags here are 0, 0 and 1.
        importFile("ride.plt", PLT_HEADER + "52.37,4.88,0,-777,45000.5,,\r\n52.38,4.89,0,100,45000.6,,\r\n52.39,4.90,1,200,45000.7,,\r\n");

        // Only places.kml adds waypoints; the LineString and the PLT track become routes.
        Map<String, Integer> waypoints = titles(new WaypointCache(app).loadFolderItemsFromCurrentFolder());
        assertEquals(2, waypoints.size());
        assertTrue(waypoints.containsKey("Dam") && waypoints.containsKey("Station"));
        WaypointCache waypointCache = new WaypointCache(app);
        // x holds latitude and y longitude, the reverse of KML order; the 1e-9 tolerance allows
        // only for floating-point noise.
        assertEquals(52.3731, waypointCache.loadItemWithLID(waypoints.get("Dam")).getPositionWGS().x, 1e-9);
        assertEquals(4.8932, waypointCache.loadItemWithLID(waypoints.get("Dam")).getPositionWGS().y, 1e-9);
        waypointCache.close();

        RouteCache routeCache = new RouteCache(app);
        Map<String, Integer> routes = titles(routeCache.loadFolderItemsFromCurrentFolder());
        // Two routes, one from walk.kml and one from ride.plt; the Point placemarks of places.kml
        // add none.
        assertEquals(2, routes.size());
        Route walk = routeCache.loadItemWithLID(routes.get("Canal walk"));
        // A single LineString gives one track that holds all three points.
        assertEquals(3, walk.getTracks().get(0).size());
        Route ride = routeCache.loadItemWithLID(routes.get("Canal ride"));
        routeCache.close();
        // the new-segment flag of the third point starts a second track; altitudes are feet, -777 is none
        assertEquals(2, ride.getTracks().size());
        // The first track holds the first two points; the second point's 100 feet becomes 100 ×
        // 0.3048 = 30.48 m.
        ArrayList<RouteItem> first = ride.getTracks().get(0);
        assertEquals(2, first.size());
        assertEquals(100 * 0.3048, first.get(1).getAltitude(), 1e-6);
        // The third point alone opens the second track, so its latitude 52.39 is that track's
        // first point.
        assertEquals(52.39, ride.getTracks().get(1).get(0).getPositionWGS().x, 1e-9);
    }

    @Test
    public void badFilesSaveNothing() throws Exception {
        // a latitude out of range, a point line with a blank altitude, and text that is no KML
        importFile("far.plt", PLT_HEADER + "52.37,4.88,0,10,45000.5,,\r\n95.0,4.88,0,10,45000.6,,\r\n");
        // A single point whose altitude field is only a space.
        importFile("blank.plt", PLT_HEADER + "52.37,4.88,0, ,45000.5,,\r\n");
        // KML gives longitude first, so 152.3 is the latitude here, outside -90..90.
        importFile("broken.kml", "<kml><Document><Placemark><name>X</name><Point><coordinates>4.8,152.3</coordinates></Point></Placemark></Document></kml>");
        // Text with no KML structure must fail to parse without leaving any item behind.
        importFile("notes.kml", "just some notes");

        // Zero routes means far.plt was refused as a whole, even though its first point is valid.
        assertEquals(0, new RouteCache(app).loadFolderItemsFromCurrentFolder().size());
        assertEquals(0, new WaypointCache(app).loadFolderItemsFromCurrentFolder().size());
    }

    @Test
    public void aRouteWithPointsKeepsThemAsItsWaypoints() throws Exception {
        // tour.kml has a LineString and a Point in one document; the Point ends up on the Tour
        // route, not as a free waypoint.
        importFile("tour.kml", "<kml><Document>"
                + "<Placemark><name>Tour</name><LineString><coordinates>5.1,52.0 5.2,52.1</coordinates></LineString></Placemark>"
                + "<Placemark><name>Cafe</name><Point><coordinates>5.15,52.05</coordinates></Point></Placemark></Document></kml>");
        // a GPX track with points and then an empty one: the waypoints stay with the first track only
        importFile("walk.gpx", "<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"x\" xmlns=\"http://www.topografix.com/GPX/1/1\">"
                + "<wpt lat=\"52.0\" lon=\"5.0\"><name>Bench</name></wpt>"
                + "<trk><name>Walk</name><trkseg><trkpt lat=\"52.0\" lon=\"5.0\"/><trkpt lat=\"52.1\" lon=\"5.1\"/></trkseg></trk>"
                + "<trk><name>Empty</name></trk></gpx>");

        // No free waypoints at all: Cafe stays with Tour and Bench with Walk.
        assertEquals(0, new WaypointCache(app).loadFolderItemsFromCurrentFolder().size());
        RouteCache routeCache = new RouteCache(app);
        Map<String, Integer> routes = titles(routeCache.loadFolderItemsFromCurrentFolder());
        Route tour = routeCache.loadItemWithLID(routes.get("Tour"));
        Route walk = routeCache.loadItemWithLID(routes.get("Walk"));
        routeCache.close();
        // Bench, the GPX file's only wpt, is the first waypoint of Walk, the track that has
        // points.
        assertEquals("Bench", walk.getWaypoints().get(0).getTitle());
        // Exactly one waypoint on Tour: Cafe is attached once.
        assertEquals(1, tour.getWaypoints().size());
        assertEquals("Cafe", tour.getWaypoints().get(0).getTitle());
    }

    /**
     * Writes the text as UTF-8 to a file of the given name in the cache directory, replacing any
     * earlier file of that name, then imports it.
     */
    private void importFile(String name, String content) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        Intent intent = new Intent(app, DataImportService.class);
        intent.putExtra(DataImportServiceCore.INTENT_KEY_FILE, file.getPath());
        // create() followed by handleIntent() runs the service's intent handling on the test
        // thread, so the import is complete when this returns and no looper idling is needed.
        Robolectric.buildIntentService(DataImportService.class, intent).create().handleIntent();
    }

    /**
     * Maps each item's title to its LID; if two items shared a title the later one would win, so
     * the tests keep titles distinct.
     */
    private static Map<String, Integer> titles(ArrayList<FolderItem> items) {
        Map<String, Integer> titles = new HashMap<>();
        for (FolderItem item : items) {
            titles.put(item.getTitle(), item.getLID());
        }
        return titles;
    }
}
