/*
 * Plans routes on the main screen by pressing its buttons, tapping a marker and long-pressing the
 * TileView, then checks the RoutePlanner held by the application. Each test starts StubServers and
 * MainActivity and centres the map at a fixed position, so the long-press pixels land at fixed
 * places on it. Legs are computed asynchronously, so after each added point the tests wait until
 * the route holds the expected number of tracks with at least two points. The second test changes
 * the https proxy port system property to make a request fail and restores it in finally.
 */
package nl.teltevex.topogps.routeplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalralio.tileview.TileView;

import java.util.ArrayList;

import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.Screen;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.mapaddons.LabelButton;
import nl.teltevex.topogps.mapaddons.TopoButton;
import nl.teltevex.topogps.marker.Marker;
import nl.teltevex.topogps.positionsearch.PositionSearchResultItem;
import nl.teltevex.topogps.positionsearch.RoutePointPositionSearchActivity;
import nl.teltevex.topogps.route.RouteItem;
import nl.teltevex.topogps.route.RoutePlanFinishActivity;
import nl.teltevex.topogps.routeplanner.routeplanview.TransportationTypeActivity;
import nl.teltevex.topogps.waypoint.Waypoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import servers.StubServers;

/** Planning a route on the main screen, its legs asked from the routing stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoutePlanJobTest {

    private MainActivity activity;
    private TopoGPSApplication app;
    private RoutePlanner planner;

    @Before
    public void start() throws Exception {
        StubServers.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = (TopoGPSApplication) activity.getApplication();
        planner = app.routePlanner;
        // Centres on the Tower waypoint's position, so its marker is on screen when the test taps
        // it.
        app.mapManager.setCurrentCenterPositionWGS(new DBPoint(52.09, 5.12), 1.0 / 64);
    }

    /**
     * Buttons are found by their label among LabelButton and TopoButton views, taking the first
     * match; a changed label breaks the lookup.
     */
    private View button(String text) {
        return Screen.first(activity.getWindow().getDecorView(), View.class,
                v -> (v instanceof LabelButton || v instanceof TopoButton) && Screen.texts(v).contains(text));
    }

    /**
     * A track with fewer than two points is not yet a leg, so only tracks of two or more points
     * are counted.
     */
    private int plannedLegs() {
        int legs = 0;
        for (ArrayList<RouteItem> track : planner.getRoute().getTracks()) {
            if (track.size() >= 2) {
                legs++;
            }
        }
        return legs;
    }

    @Test
    public void j6_planARouteOnTheMainScreen() throws Exception {
        button("Plan").performClick();
        RoutePlanView planView = Screen.first(activity.getWindow().getDecorView(), RoutePlanView.class, v -> true);
        assertTrue(planView.isShown());
        assertTrue(planner.isActive());

        // a tap on a waypoint's marker makes it the first point, long presses on the map add the next ones
        TileView map = app.mapManager.getTileView();
        app.waypointManager.addWaypoint(new Waypoint(new DBPoint(52.09, 5.12), "Tower"));
        // Tower is the only waypoint added, so the first marker on the map is its marker.
        Screen.first(map, Marker.class, m -> true).performClick();
        assertEquals(0, planner.getSelectedMarkerIndex());
        Screen.longPress(map, 500, 900);
        // The leg arrives asynchronously, hence the wait.
        Screen.waitFor(() -> plannedLegs() == 1);
        // The leg starts at the tapped waypoint's latitude.
        assertEquals(52.09, planner.getRoute().getTracks().get(0).get(0).getPositionWGS().x, 1e-9);
        Screen.longPress(map, 300, 1000);
        Screen.waitFor(() -> plannedLegs() == 2);

        // Undo removes the last leg at once; no wait is needed before the check.
        button("Undo").performClick();
        assertEquals(1, plannedLegs());

        // the text box asks for a point; the search's answer becomes the next point
        Screen.first(planView, RoutePlanTextBox.class, v -> true).getChildAt(0).performClick();
        // The search is started for a result, and its intent is answered below.
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RoutePointPositionSearchActivity.class.getName(), search.getComponent().getClassName());
        Waypoint found = new Waypoint(new DBPoint(52.10, 5.20));
        // The found point goes back under the extra key postabres, as the planner reads it.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("postabres", new PositionSearchResultItem(found)));
        Screen.waitFor(() -> plannedLegs() == 2);

        // The button is labelled with the current transportation type.
        button("Pedestrian").performClick();
        Intent transport = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransportationTypeActivity.class.getName(), transport.getComponent().getClassName());
        TransportationTypeActivity types = Robolectric.buildActivity(TransportationTypeActivity.class, transport).setup().get();
        ListView list = types.getListView();
        // Row 1 of the list selects Bicycle.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("Bicycle", planner.getCurrentTransportationName());

        button("Save").performClick();
        assertEquals(RoutePlanFinishActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Reset clears the route at once, leaving no legs.
        button("Reset").performClick();
        assertEquals(0, plannedLegs());
        button("Close").performClick();
        assertFalse(planView.isShown());
        assertFalse(planner.isActive());
    }

    @Test
    public void withoutNetworkThePlannerSaysSo() throws Exception {
        // The property is saved first, so the finally block can put it back after the test sets
        // port 1.
        String port = System.getProperty("https.proxyPort");
        button("Plan").performClick();
        TileView map = app.mapManager.getTileView();
        // The first long press gives one point and needs no routing, so it is made before the port
        // is changed.
        Screen.longPress(map, 200, 700);
        System.setProperty("https.proxyPort", "1");
        try {
            Screen.longPress(map, 500, 900);
            // The failed request is reported by a toast, which the test waits for.
            Screen.waitFor(() -> "No internet".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        // No leg was added.
        assertEquals(0, plannedLegs());
    }
}
