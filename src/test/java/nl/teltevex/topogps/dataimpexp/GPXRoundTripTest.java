package nl.teltevex.topogps.dataimpexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteItem;
import nl.teltevex.topogps.route.RouteTypes;
import nl.teltevex.topogps.waypoint.Waypoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** GPX written by the program's GPXExporter/GPXBuilder for tracks, planned routes and waypoints, read back by its GPXImporter. */
@RunWith(RobolectricTestRunner.class)
// TopoGPSApplication is still out of the build (exclude list); a plain Application holds the resources meanwhile.
@Config(application = Application.class)
public class GPXRoundTripTest {

    /** What the importer hands over. */
    static class Collected implements GPXImporterListener {
        final ArrayList<Route> routes = new ArrayList<>();
        final ArrayList<Route> waypointRoutes = new ArrayList<>();
        String failure;

        @Override public void importRoute(Route route) { routes.add(route); }
        @Override public void importAllWaypointsOfRoute(Route route) { waypointRoutes.add(route); }
        @Override public void didFailParsing(int line, int column, String message) { failure = line + ":" + column + " " + message; }
        @Override public void updateGPXParserProgress(int progress) { }
    }

    static String export(Route route) throws Exception {
        GPXBuilder sink = new GPXBuilder();
        new GPXExporter(RuntimeEnvironment.getApplication(), sink).exportRoute(route);
        return sink.toString();
    }

    static Collected read(String gpx) {
        Collected c = new Collected();
        GPXImporter importer = new GPXImporter(c);
        importer.setSuggestedTitle("suggested");
        boolean ok = importer.importWithInputStream(new ByteArrayInputStream(gpx.getBytes(StandardCharsets.UTF_8)));
        if (ok) assertNull(c.failure);
        return c;
    }

    static RouteItem point(double lat, double lon, double ele, long time) {
        RouteItem item = new RouteItem(lat, lon);
        item.setAltitude(ele);
        if (time > 0) item.setTimeStamp(new Date(time));
        return item;
    }

    /** A recorded track of two segments with times and heights, metadata that needs escaping, and a waypoint. */
    static Route recordedTrack() {
        Route route = new Route();
        route.setTitle("Walk <dunes> & beach");
        route.setDescription("Along \"the\" coast");
        route.setAuthor("An Author");
        route.setAuthorEmail("an@example.org");
        route.setType(RouteTypes.ROUTE_TYPE_WALKING);
        route.setTopoGPSversion("2.1");
        route.setCopyrightLicense("CC BY 4.0");
        route.setUID(4711);
        route.setCreationDate(new Date(1500000000000L));
        route.startTrack();
        route.addRouteItemToTrack(point(52.0, 5.0, 10.5, 1500000000000L));
        route.addRouteItemToTrack(point(52.01, 5.0, 12.0, 1500000600000L));
        route.finishTrack();
        route.startTrack();
        route.addRouteItemToTrack(point(52.02, 5.0, 13.0, 1500003600000L));
        route.addRouteItemToTrack(point(52.03, 5.0, 14.0, 1500004200000L));
        route.finishTrack();
        route.addWaypoint(new Waypoint(new DBPoint(52.005, 5.001), "Bench", "Nice & quiet"));
        return route;
    }

    @Test
    public void trackWithSegmentsAndMetadataComesBack() throws Exception {
        String gpx = export(recordedTrack());
        assertTrue(gpx.contains("<trkpt lat=\"52.000000\" lon=\"5.000000\">"));
        assertTrue(gpx.contains("Walk &lt;dunes&gt; &amp; beach"));
        // GPX 1.1 order: metadata, waypoints, then the track.
        assertTrue(gpx.indexOf("<metadata>") < gpx.indexOf("<wpt") && gpx.indexOf("<wpt") < gpx.indexOf("<trk>"));

        Collected c = read(gpx);
        assertEquals(1, c.routes.size());
        // Waypoints travel with the track and are not handed over a second time.
        assertEquals(0, c.waypointRoutes.size());
        Route back = c.routes.get(0);
        assertEquals("Walk <dunes> & beach", back.getTitle());
        assertEquals("Along \"the\" coast", back.getDescription());
        assertEquals("An Author", back.getAuthor());
        assertEquals("an@example.org", back.getAuthorEmail());
        assertEquals(RouteTypes.ROUTE_TYPE_WALKING, back.getType());
        assertEquals(new Date(1500000000000L), back.getCreationDate());
        assertEquals(2, back.getTracks().size());
        RouteItem last = back.getTracks().get(1).get(1);
        assertEquals(52.03, last.getLat(), 1e-6);
        assertEquals(14.0, last.getAltitude(), 1e-6);
        assertEquals(new Date(1500004200000L), last.getTimeStamp());
        assertEquals(1, back.getWaypoints().size());
        assertEquals("Bench", back.getWaypoints().get(0).getTitle());
        assertEquals("Nice & quiet", back.getWaypoints().get(0).getDescription());
    }

    @Test
    public void extensionsOfTheAppComeBack() throws Exception {
        Route back = read(export(recordedTrack())).routes.get(0);
        assertEquals(4711, back.getUID());
        assertEquals("2.1", back.getTopoGPSVersion());
        assertEquals("CC BY 4.0", back.getCopyrightLicense());
        // Made with the app and shared: it may be shared again once its password is known.
        assertTrue(back.isMadeWithTopoGPS());
    }

    @Test
    public void plannedRouteWithoutTimesComesBack() throws Exception {
        Route planned = new Route();
        planned.setTitle("Planned");
        planned.startTrack();
        planned.addRouteItemToTrack(new RouteItem(52.0, 5.0));
        planned.addRouteItemToTrack(new RouteItem(52.1, 5.1));
        planned.finishTrack();
        String gpx = export(planned);
        assertFalse(gpx.contains("<time>"));
        assertFalse(gpx.contains("<ele>"));

        Route back = read(gpx).routes.get(0);
        assertEquals("Planned", back.getTitle());
        assertEquals(2, back.getTracks().get(0).size());
        assertNull(back.getTracks().get(0).get(0).getTimeStamp());
        assertEquals(0.0, back.computeTime(), 0.0);
    }

    @Test
    public void waypointsOnlyAreHandedOverAsOneBatch() throws Exception {
        Route waypoints = new Route();
        Waypoint a = new Waypoint(new DBPoint(52.1, 5.1), "A", "first");
        a.setAltitude(3.0);
        waypoints.addWaypoint(a);
        waypoints.addWaypoint(new Waypoint(new DBPoint(-41.3, 174.8), "B"));
        waypoints.addWaypoint(new Waypoint(new DBPoint(48.8, 2.3), "C"));

        Collected c = read(export(waypoints));
        assertEquals(0, c.routes.size());
        assertEquals(1, c.waypointRoutes.size());
        ArrayList<Waypoint> back = c.waypointRoutes.get(0).getWaypoints();
        assertEquals(3, back.size());
        assertEquals("A", back.get(0).getTitle());
        assertEquals(3.0, back.get(0).getAltitude(), 1e-9);
        assertEquals(-41.3, back.get(1).getPositionWGS().x, 1e-6);
        assertEquals(174.8, back.get(1).getPositionWGS().y, 1e-6);
        // Without a name in the file the suggested title is used.
        assertEquals("suggested", c.waypointRoutes.get(0).getTitle());
    }

    @Test
    public void rteOfAnotherAppBecomesOneTrack() {
        String gpx = "<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"x\" xmlns=\"http://www.topografix.com/GPX/1/1\">"
                + "<rte><name>R</name><rtept lat=\"1.5\" lon=\"2.5\"/><rtept lat=\"1.6\" lon=\"2.6\"/></rte>"
                + "<trk><name>T</name><trkseg><trkpt lat=\"3\" lon=\"4\"><time>2008-07-01T16:41:10.508Z</time></trkpt></trkseg></trk></gpx>";
        Collected c = read(gpx);
        assertEquals(2, c.routes.size());
        assertEquals("R", c.routes.get(0).getTitle());
        assertEquals(1, c.routes.get(0).getTracks().size());
        assertEquals(2, c.routes.get(0).getTracks().get(0).size());
        assertEquals("T", c.routes.get(1).getTitle());
        assertEquals(1214930470508L, c.routes.get(1).getTracks().get(0).get(0).getTimeStamp().getTime());
    }

    @Test
    public void rteptKeepsHeightAndTimeAndAnEmptyTrkHandsNoWaypointsOver() {
        String gpx = "<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"x\" xmlns=\"http://www.topografix.com/GPX/1/1\">"
                + "<wpt lat=\"52.0\" lon=\"5.0\"><name>W</name></wpt>"
                + "<rte><name>R</name><rtept lat=\"1.5\" lon=\"2.5\"><ele>12.5</ele><time>2008-07-01T16:41:10.508Z</time></rtept></rte>"
                + "<trk><name>Empty</name></trk></gpx>";
        Collected c = read(gpx);
        assertEquals(1, c.routes.size());
        // The waypoint travelled with the rte; the empty trk after it does not hand it over again.
        assertEquals(0, c.waypointRoutes.size());
        RouteItem point = c.routes.get(0).getTracks().get(0).get(0);
        assertEquals(12.5, point.getAltitude(), 1e-9);
        assertEquals(1214930470508L, point.getTimeStamp().getTime());
    }

    @Test
    public void fileThatIsNoGPXGivesTheParserError() {
        Collected c = new Collected();
        boolean ok = new GPXImporter(c).importWithInputStream(
                new ByteArrayInputStream("PK\u0003\u0004 this is no xml <".getBytes(StandardCharsets.ISO_8859_1)));
        assertFalse(ok);
        assertTrue(c.failure, c.failure != null && c.failure.startsWith("1:"));
        assertEquals(0, c.routes.size());
        assertEquals(0, c.waypointRoutes.size());
    }
}
