/*
 * Drives the program from its main screen into the search screens the way a user would. next()
 * follows each started intent to a real activity. The row helpers lay the list out so its row
 * views exist, and text is typed into them before OK is pressed. Results are checked where they
 * end up: waypoints in the waypoint manager and read back from WaypointCache, and routes in the
 * route manager. Address lookups are answered by the stub servers. The compass test feeds a
 * simulated GPS fix and compares the saved end point with a spherical distance and bearing.
 */
package nl.teltevex.topogps.positionsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.hardware.GeomagneticField;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.positionsearch.tab.NorthPickerActivity;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.waypoint.Waypoint;
import nl.teltevex.topogps.waypoint.WaypointListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowToast;

import servers.StubServers;

/** The search jobs as the program reaches them from its start: address search, coordinate entry, compass direction. */
@RunWith(RobolectricTestRunner.class)
public class PositionSearchScreensTest {

    /**
     * Kept so the compass test can pause the main screen behind the search screen.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    private TopoGPSApplication app;

    @Before
    public void startProgram() throws Exception {
        StubServers.start();
        // Robolectric's platform geocoder never answers (it times out), so the device is taken to have none.
        ShadowGeocoder.setIsPresent(false);
        // Fine location is granted before the main screen starts, so the screen starts with the
        // permission in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        app = (TopoGPSApplication) main.getApplication();
    }

    @After
    public void resetGeocoder() {
        ShadowGeocoder.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the next activity intent started by from and asserts its target class. It then builds
     * and sets up that activity with the same intent, returning the controller so callers can
     * pause or resume it.
     */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The view of list row position, laid out. */
    private static View row(ListActivity activity, int position) {
        idle();
        ListView list = activity.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void type(ListActivity activity, int position, String text) {
        ((EditText) row(activity, position).findViewById(R.id.row_title_edit_input)).setText(text);
    }

    private static void pressOk(Activity activity) {
        activity.getActionBar().getCustomView().findViewById(R.id.cancel_ok_action_bar_button_ok).performClick();
        // Idling lets the work that the click posts to the main looper finish before the
        // assertions.
        idle();
    }

    private Waypoint loadedWaypointTitled(String title) {
        for (Waypoint waypoint : app.waypointManager.getWaypoints()) {
            if (title.equals(waypoint.getTitle())) {
                return waypoint;
            }
        }
        // Null when no loaded waypoint has the title; tests use that to show something was
        // refused.
        return null;
    }

    /**
     * Besides finding the waypoint on the map, it reloads it from WaypointCache by its LID, so a
     * waypoint that was never stored fails. The cache is closed even when an assertion fails.
     */
    private Waypoint savedWaypointTitled(String title) {
        Waypoint loaded = loadedWaypointTitled(title);
        assertNotNull(title + " not on the map", loaded);
        WaypointCache cache = new WaypointCache(app);
        try {
            Waypoint saved = cache.loadItemWithLID(loaded.getLID());
            assertNotNull(title + " not saved", saved);
            assertEquals(title, saved.getTitle());
            return saved;
        } finally {
            cache.close();
        }
    }

    private static void assertAt(double lat, double lon, DBPoint wgs, double tolerance) {
        assertEquals("latitude", lat, wgs.x, tolerance);
        assertEquals("longitude", lon, wgs.y, tolerance);
    }

    /** The action bar's search field, in the options menu the screen builds as the platform asks it to. */
    private static SearchView searchViewOf(Activity activity) {
        // The menu is built by calling the create and prepare callbacks in the platform's order.
        // The search field is the action view of the search item.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return (SearchView) menu.findItem(R.id.position_search_action_search).getActionView();
    }

    /**
     * Results come from a background lookup, so this polls up to 400 times 10 ms, idling the
     * looper, then asserts the final row count.
     */
    private static void waitForRows(ListActivity activity, int count) throws InterruptedException {
        for (int i = 0; i < 400 && activity.getListAdapter().getCount() != count; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(count, activity.getListAdapter().getCount());
    }

    /** Menu Search, coordinate tab: a point typed in two systems lands where it is; one out of range is refused. */
    @Test
    public void coordinateTabSavesWaypointsWhereTheyAre() {
        // With input index 0, rows 1 and 2 take a decimal latitude and longitude and row 3 the
        // title.
        app.preferences.setDefaultCoordinateInputIndex(0);
        // Button 4 opens PositionSearchActivity, as next() asserts. Button 3 opens the waypoint
        // list in a later test.
        main.onTopoButtonClicked(4);
        PositionSearchActivity search = next(main, PositionSearchActivity.class).get();
        search.findViewById(1).performClick(); // the coordinate tab's toolbar button

        type(search, 1, "52.09");
        type(search, 2, "5.12");
        type(search, 3, "Dom");
        pressOk(search);
        assertAt(52.09, 5.12, savedWaypointTitled("Dom").getPositionWGS(), 1e-9);

        // Only the latitude is retyped, to 95.1, which is out of range. The longitude 5.12 is
        // kept, and the screen shows the invalid-coordinate toast and saves nothing.
        type(search, 1, "95.1");
        type(search, 3, "Nowhere");
        pressOk(search);
        assertEquals(search.getString(R.string.addWaypoint_invalid_coordinate), ShadowToast.getTextOfLatestToast());
        assertNull(loadedWaypointTitled("Nowhere"));

        // Dutch grid, the sixth system, after UTM: its title box is UTM's northing box, recycled without its length limit.
        ((Spinner) row(search, 0).findViewById(R.id.row_title_spinner_spinner)).setSelection(3);
        ((Spinner) row(search, 0).findViewById(R.id.row_title_spinner_spinner)).setSelection(5);
        type(search, 1, "155000");
        type(search, 2, "463000");
        type(search, 3, "Amersfoort");
        pressOk(search);
        // The grid values 155000, 463000 are expected at 52.15517440, 5.38720621 to within 1e-7
        // degrees.
        assertAt(52.15517440, 5.38720621, savedWaypointTitled("Amersfoort").getPositionWGS(), 1e-7);
    }

    /** Menu Search, address tab: a query finds places from the geocoding service; the chosen ones are shown and saved. */
    @Test
    public void addressTabFindsPlacesShowsAndSavesThem() throws Exception {
        // With this preference on, submitted search results are also stored as waypoints.
        app.preferences.setSaveSearchResultsAsWaypoint(true);
        main.onTopoButtonClicked(4);
        PositionSearchActivity search = next(main, PositionSearchActivity.class).get();
        search.findViewById(0).performClick(); // the address tab's toolbar button
        SearchView searchView = searchViewOf(search);

        // Passing false only changes the text. The lookup runs on the text change, without a
        // submit.
        searchView.setQuery("Den", false);
        waitForRows(search, 2);
        // An empty query leaves the list as it is.
        searchView.setQuery("", false);
        // Gives any lookup the empty query could start time to finish, so an unchanged count shows
        // it left the list alone.
        Thread.sleep(300);
        idle();
        assertEquals(2, search.getListAdapter().getCount());

        searchView.setQuery("Den", false);
        waitForRows(search, 2);
        // The submit saves both results found for "Den" and closes the screen.
        searchView.setQuery("Den", true); // submitting takes every result
        assertAt(52.0705, 4.3007, savedWaypointTitled("Den Haag").getPositionWGS(), 1e-9);
        assertAt(52.9563, 4.7601, savedWaypointTitled("Den Helder").getPositionWGS(), 1e-9);
        assertTrue(search.isFinishing());
    }

    /** Waypoint list, new: waypoints from an address and from a coordinate are saved. */
    @Test
    public void newWaypointFromAddressAndFromCoordinate() throws Exception {
        main.onTopoButtonClicked(3);
        WaypointListActivity waypointList = next(main, WaypointListActivity.class).get();
        // The list's "new" action opens the add-waypoint search screen. Tab 0 is its address tab
        // and tab 1 its coordinate tab.
        waypointList.onOptionsItemSelected(new RoboMenuItem(R.id.folder_item_list_action_new));
        AddWaypointPositionSearchActivity add = next(waypointList, AddWaypointPositionSearchActivity.class).get();

        add.findViewById(0).performClick();
        searchViewOf(add).setQuery("Amersfoort", false);
        waitForRows(add, 1);
        // Clicking the only result saves it as a waypoint at the geocoded point.
        shadowOf(add.getListView()).performItemClick(0);
        assertAt(52.1561, 5.3878, savedWaypointTitled("Amersfoort").getPositionWGS(), 1e-9);

        waypointList.onOptionsItemSelected(new RoboMenuItem(R.id.folder_item_list_action_new));
        add = next(waypointList, AddWaypointPositionSearchActivity.class).get();
        add.findViewById(1).performClick();
        ((Spinner) row(add, 0).findViewById(R.id.row_title_spinner_spinner)).setSelection(0);
        type(add, 1, "52.37");
        type(add, 2, "4.89");
        type(add, 3, "Dam");
        pressOk(add);
        assertAt(52.37, 4.89, savedWaypointTitled("Dam").getPositionWGS(), 1e-9);
    }

    /** End of the route, its distance (m) and bearing (degrees) from the start, on a sphere. */
    private static double[] distanceAndBearing(DBPoint from, DBPoint to) {
        // Spherical law of cosines on a 6371000 m radius for the distance, and the initial
        // great-circle bearing from atan2, in degrees clockwise from true north. For example, 1500
        // m due east of 52.09, 5.12 gives about 90 degrees.
        double lat1 = Math.toRadians(from.x), lat2 = Math.toRadians(to.x), dLon = Math.toRadians(to.y - from.y);
        double distance = 6371000 * Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon));
        double bearing = Math.toDegrees(Math.atan2(Math.sin(dLon) * Math.cos(lat2),
                Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon)));
        return new double[] {distance, bearing};
    }

    /**
     * The first route that was not in the snapshot taken before OK; an AssertionError if none was
     * added.
     */
    private Route newRoute(ArrayList<Route> before) {
        for (Route route : app.routeManager.getRoutes()) {
            if (!before.contains(route)) return route;
        }
        throw new AssertionError("no route added");
    }

    /** Compass tab from the current position: 1500 m at 90 degrees, true and then magnetic north. */
    @Test
    public void compassTabSavesARouteAlongTheBearing() {
        DBPoint here = new DBPoint(52.09, 5.12);
        // The current position comes from a GPS fix; the map screen keeps it when the search screen covers it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(here.x);
        fix.setLongitude(here.y);
        fix.setAccuracy(5);
        // Both the wall-clock time and the elapsed-realtime stamp are set to now.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        // Setting 0 is true north, used for the first route.
        app.preferences.setCompassDirectionNorth(0);
        main.onTopoButtonClicked(4);
        mainController.pause();
        ActivityController<PositionSearchActivity> controller = next(main, PositionSearchActivity.class);
        PositionSearchActivity search = controller.get();
        search.findViewById(2).performClick(); // the compass direction tab's toolbar button

        ArrayList<Route> before = new ArrayList<>(app.routeManager.getRoutes());
        type(search, 1, "1500");
        type(search, 2, "90");
        pressOk(search);
        Route route = newRoute(before);
        // The route runs from the current position (index 0) to the computed point (index 1).
        assertEquals(2, route.getWaypoints().size());
        double[] trueNorth = distanceAndBearing(here, route.getWaypoints().get(1).getPositionWGS());
        // Tolerances: 15 m is 1% of the distance and 0.2 degrees of bearing.
        assertEquals(1500, trueNorth[0], 15);
        assertEquals(90, trueNorth[1], 0.2);
        assertTrue(search.isFinishing());

        // Magnetic north, picked in the north picker (the fourth row).
        main.onTopoButtonClicked(4);
        controller = next(main, PositionSearchActivity.class);
        search = controller.get();
        search.findViewById(2).performClick();
        // The fourth row (index 3) opens the north picker; selection 1 there is magnetic north.
        shadowOf(search.getListView()).performItemClick(3);
        NorthPickerActivity picker = next(search, NorthPickerActivity.class).get();
        ((Spinner) row(picker, 0).findViewById(R.id.row_title_spinner_spinner)).setSelection(1);
        idle();
        // The search screen is paused and resumed, as it would be when the picker closes, before
        // values are typed again.
        controller.pause().resume();

        before = new ArrayList<>(app.routeManager.getRoutes());
        type(search, 1, "1500");
        type(search, 2, "90");
        pressOk(search);
        route = newRoute(before);
        // With magnetic north, 90 degrees is measured from magnetic north. The true bearing of the
        // end point is therefore 90 plus the local declination, computed here at height 0 and the
        // current time.
        double declination = new GeomagneticField(52.09f, 5.12f, 0f, System.currentTimeMillis()).getDeclination();
        double[] magnetic = distanceAndBearing(here, route.getWaypoints().get(1).getPositionWGS());
        assertEquals(1500, magnetic[0], 15);
        assertEquals(90 + declination, magnetic[1], 0.2);
    }
}
