/*
 * Drives the route planner inside a running main screen against stub servers, then checks the
 * planner's tracks and the servers' request log. Each test adds waypoints and waits until the
 * expected number of tracks hold a routed leg before it inspects anything. The helpers turn tracks
 * back into a list of planned points, filter the log down to leg requests, count routed legs, and
 * map a WGS position to a pixel on the tile view so that gestures land on markers. The fields are
 * filled by the setup method, which runs before every test.
 */
package nl.teltevex.topogps.routeplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.jalralio.tileview.TileView;

import java.util.ArrayList;
import java.util.List;

import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.Screen;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteItem;
import nl.teltevex.topogps.waypoint.Waypoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import servers.StubServers;

/** The planner's rules: where points go, picking, moving and removing them, joined routes, leg requests and failures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoutePlannerTest {

    /**
     * Fixed test positions; the first test's request check shows A and B written as
     * from=52.0000000,5.0000000 and to=52.0200000,5.0400000, so the first constructor value comes
     * first in a leg request.
     */
    private static final DBPoint A = new DBPoint(52.00, 5.00);
    private static final DBPoint B = new DBPoint(52.02, 5.04);
    private static final DBPoint C = new DBPoint(52.04, 5.00);
    private static final DBPoint D = new DBPoint(51.98, 5.06);

    private StubServers servers;
    private TopoGPSApplication app;
    private RoutePlanner planner;
    private TileView map;

    @Before
    public void openThePlanner() throws Exception {
        servers = StubServers.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = (TopoGPSApplication) activity.getApplication();
        planner = app.routePlanner;
        // The centre and scale are set before the tile view is taken, and onScreen converts
        // positions using that view's scale and scroll.
        app.mapManager.setCurrentCenterPositionWGS(new DBPoint(52.01, 5.03), 1.0 / 16);
        map = app.mapManager.getTileView();
        activity.onTopoButtonClicked(5);
    }

    /** The start of every planned leg, then the end of the last one. */
    private List<DBPoint> plannedPoints() {
        // Each non-empty track adds its first item, and the final item of the last non-empty track
        // is appended once; empty tracks are skipped. With tracks A→D, D→B and B→C the result is
        // A, D, B, C; with no non-empty track it is just [null].
        List<DBPoint> points = new ArrayList<>();
        DBPoint end = null;
        for (ArrayList<RouteItem> track : planner.getRoute().getTracks()) {
            if (!track.isEmpty()) {
                points.add(track.get(0).getPositionWGS());
                end = track.get(track.size() - 1).getPositionWGS();
            }
        }
        points.add(end);
        return points;
    }

    /** The legs asked from the routing service so far. */
    private List<String> legRequests() {
        List<String> legs = new ArrayList<>();
        // The log is copied while holding the servers object's monitor, and only GET requests on
        // the route path count as legs.
        synchronized (servers) {
            for (String request : servers.log) {
                if (request.startsWith("GET maps.example/route/")) {
                    legs.add(request);
                }
            }
        }
        return legs;
    }

    /**
     * A track counts as routed only once it holds at least two items, and the count must match
     * exactly, so waiting for 2 is met only while exactly two legs are routed.
     */
    private boolean legsPlanned(int legs) {
        int planned = 0;
        for (ArrayList<RouteItem> track : planner.getRoute().getTracks()) {
            if (track.size() >= 2) {
                planned++;
            }
        }
        return planned == legs;
    }

    private static void assertAt(DBPoint expected, DBPoint actual) {
        // The two coordinates are compared separately with a 1e-6 tolerance, far smaller than the
        // 0.02 steps between the test points.
        assertEquals(expected.x, actual.x, 1e-6);
        assertEquals(expected.y, actual.y, 1e-6);
    }

    private Point onScreen(DBPoint wgs) {
        DBPoint xy = app.coordinate.wgs2xy(wgs);
        // The pixel is the map xy times the tile view's scale, rounded, minus the scroll offset,
        // which gives a position relative to the view that Screen.longPress can use.
        return new Point((int) Math.round(xy.x * map.getScale()) - map.getScrollX(), (int) Math.round(xy.y * map.getScale()) - map.getScrollY());
    }

    @Test
    public void aNewPointGoesAfterTheSelectedOneAndOnlyItsLegsAreAsked() throws Exception {
        planner.addWaypoint(new Waypoint(A), false);
        planner.addWaypoint(new Waypoint(B), false);
        planner.addWaypoint(new Waypoint(C), false);
        // Three points make two legs; the first request carries both ends to seven decimals plus
        // the transport type.
        Screen.waitFor(() -> legsPlanned(2));
        assertTrue(legRequests().toString(), legRequests().get(0).endsWith("?from=52.0000000,5.0000000&to=52.0200000,5.0400000&type=5"));

        // With A selected, the next point is inserted after A instead of being appended.
        planner.setSelectedMarkerIndex(0);
        // The count is taken here so that only the requests caused by D are measured.
        int requests = legRequests().size();
        planner.addWaypoint(new Waypoint(D), false);
        Screen.waitFor(() -> legsPlanned(3));
        List<DBPoint> points = plannedPoints();
        assertAt(A, points.get(0));
        assertAt(D, points.get(1));
        assertAt(B, points.get(2));
        assertAt(C, points.get(3));
        assertEquals(1, planner.getSelectedMarkerIndex());
        // Only A→D and D→B are new; B→C is kept, so the log grows by exactly 2, and the selection
        // moves to the inserted point.
        assertEquals(requests + 2, legRequests().size());

        // Undoing the insertion leaves three planned points.
        planner.undo();
        assertEquals(3, plannedPoints().size());
    }

    @Test
    public void aPickedPointMovesWithTheFingerAndDroppedOffTheMapItIsRemoved() throws Exception {
        planner.addWaypoint(new Waypoint(A), false);
        planner.addWaypoint(new Waypoint(B), false);
        Screen.waitFor(() -> legsPlanned(1));

        Point b = onScreen(B);
        // This long-presses B and drags it 100 px right and 200 px down; the leg is routed again
        // afterwards.
        Screen.longPress(map, b.x, b.y, b.x + 100, b.y + 200);
        Screen.waitFor(() -> legsPlanned(1));
        Point moved = onScreen(plannedPoints().get(1));
        assertEquals(b.x + 100, moved.x, 2);
        // the point lies where the marker is drawn: 1.8 marker widths (34 points) above the finger
        assertEquals(b.y + 200 - 1.8 * 68, moved.y, 2);

        // Dragged up to y 150, the point is removed: one track remains and the selection falls
        // back to index 0.
        Screen.longPress(map, moved.x, moved.y, moved.x, 150);
        assertEquals(1, planner.getRoute().getTracks().size());
        assertEquals(0, planner.getSelectedMarkerIndex());
    }

    @Test
    public void aJoinedRouteKeepsItsTrackAndTheGapToItIsNotAsked() throws Exception {
        planner.addWaypoint(new Waypoint(A), false);
        planner.addWaypoint(new Waypoint(B), false);
        Screen.waitFor(() -> legsPlanned(1));
        Route loaded = new Route();
        loaded.startTrack();
        for (DBPoint p : new DBPoint[] {C, new DBPoint(52.05, 5.01), new DBPoint(52.06, 5.03), D}) {
            loaded.addRouteItemToTrack(new RouteItem(p));
        }
        loaded.finishTrack();

        // The count is taken here to show that joining and planning send no request at all.
        int requests = legRequests().size();
        planner.joinRoute(loaded);
        planner.plan();
        assertEquals(requests, legRequests().size());
        ArrayList<ArrayList<RouteItem>> tracks = planner.getRoute().getTracks();
        // The four tracks are the A→B leg, an empty gap from B to C, the joined four-item track,
        // and one more; the selection lands on index 3.
        assertEquals(4, tracks.size());
        assertTrue(tracks.get(1).isEmpty());
        assertEquals(4, tracks.get(2).size());
        assertEquals(3, planner.getSelectedMarkerIndex());
    }

    @Test
    public void aFailedLegStaysUnplannedUntilTheNextPlanAndTheTypeGoesWithTheRequest() throws Exception {
        // The bicycle type is set before any point is added, and the request made later by plan()
        // must end with type=3.
        planner.setTransportationType(TransportationType.BICYCLE.getRawValue());
        planner.addWaypoint(new Waypoint(A), false);
        String port = System.getProperty("https.proxyPort");
        // With https.proxyPort at 1, the leg request for B fails. The old value is restored in
        // finally so that later requests use the original setting.
        System.setProperty("https.proxyPort", "1");
        try {
            planner.addWaypoint(new Waypoint(B), false);
            Screen.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        assertEquals("No internet", ShadowToast.getTextOfLatestToast());
        // The failure shows a "No internet" toast and leaves no routed track.
        assertTrue(legsPlanned(0));

        // plan() asks again for the leg that failed.
        planner.plan();
        Screen.waitFor(() -> legsPlanned(1));
        List<String> legs = legRequests();
        assertTrue(legs.get(legs.size() - 1).endsWith("&type=3"));
    }

    @Test
    public void theCompassDirectionPointLiesAtTheDistanceAlongTheBearing() {
        CompassDirectionPlanner compass = new CompassDirectionPlanner(RuntimeEnvironment.getApplication().getResources());
        compass.setStartWaypoint(new Waypoint(A, "Start"));
        compass.setDegrees(90);
        compass.setDistance(10);
        Route east = compass.plan();
        // The route's second waypoint is the end point the compass computed.
        DBPoint end = east.getWaypoints().get(1).getPositionWGS();
        // Bearing 90 keeps the first coordinate within 0.01, raises the second, and the end lies
        // 10 from A within 0.02 as measured by wgsDistance.
        assertEquals(10, Coordinate.wgsDistance(A, end), 0.02);
        assertEquals(A.x, end.x, 0.01);
        assertTrue(end.y > A.y);

        compass.setDegrees(0);
        DBPoint north = compass.plan().getWaypoints().get(1).getPositionWGS();
        // Bearing 0 keeps the second coordinate to 1e-6 and raises the first.
        assertEquals(A.y, north.y, 1e-6);
        assertTrue(north.x > A.x);

        // A distance of zero gives no route.
        compass.setDistance(0);
        assertNull(compass.plan());
    }
}
