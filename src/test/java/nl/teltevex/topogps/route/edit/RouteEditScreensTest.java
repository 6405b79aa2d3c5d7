/*
 * Drives the later route-editing screens with Robolectric inside a running MainActivity and
 * TopoGPSApplication, then checks what they stored in the RouteCache database or in Preferences.
 * Each test starts StubServers and the main screen, prepares app state (a saved route, the record
 * manager's route or the route planner), builds one editor activity, optionally fills its title
 * and description rows through reflection and presses Save. The results are read back through a
 * fresh RouteCache, the app's route manager, Preferences or the shadow of the activity (its result
 * intent or the next activity it started).
 */
package nl.teltevex.topogps.route.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.Screen;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteDetailsActivity;
import nl.teltevex.topogps.route.RouteItem;
import nl.teltevex.topogps.table.TitleEditRow;
import nl.teltevex.topogps.table.TitleLongEditRow;
import nl.teltevex.topogps.table.TitleSwitchRow;
import nl.teltevex.topogps.waypoint.Waypoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import servers.StubServers;

/** The later route-editing screens, each started by its intent. */
@RunWith(RobolectricTestRunner.class)
public class RouteEditScreensTest {

    private MainActivity main;
    private TopoGPSApplication app;

    @Before
    public void startProgram() throws Exception {
        // Started before MainActivity is built, so the servers are already running when the
        // activity is set up.
        StubServers.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cast relies on this class having no @Config application, so Robolectric creates the
        // application class named in the manifest.
        app = (TopoGPSApplication) main.getApplication();
    }

    /**
     * One track of two points, enough for the editors to have a track to save and for the metadata
     * test to count two points back.
     */
    private static Route routeWithTrack() {
        Route route = new Route();
        route.setTopoGPSversion("1.0");
        route.startTrack();
        route.addRouteItemToTrack(new RouteItem(52.09, 5.12));
        route.addRouteItemToTrack(new RouteItem(52.10, 5.13));
        route.finishTrack();
        return route;
    }

    /**
     * Opens a new cache for each read and closes it in finally, so the route comes from the
     * database as the activity left it, and the cache is closed even when loading throws.
     */
    private Route load(int lid) {
        RouteCache cache = new RouteCache(app);
        try {
            return cache.loadItemWithLID(lid);
        } finally {
            cache.close();
        }
    }

    /** Types a title and description into the editor and presses Save. */
    private static void editAndSave(BaseRouteEditActivity editor, String title, String description) {
        ((TitleEditRow) ReflectionHelpers.getField(editor, "titleRow")).setInput(title);
        ((TitleLongEditRow) ReflectionHelpers.getField(editor, "descriptionRow")).setInput(description);
        // Save runs through didPressOk; the rows must already hold the new text, since the editor
        // reads its input from them.
        editor.didPressOk();
    }

    @Test
    public void metadataEditorChangesTitleAndDescriptionOfASavedRoute() {
        // Saved into the app's current route folder before the editor starts; saveItem gives the
        // route the LID the intent then carries.
        Route route = routeWithTrack();
        route.setTitle("Old");
        RouteCache cache = new RouteCache(app, app.currentFolder.routeFolderLID);
        assertTrue(cache.saveItem(route));
        cache.close();

        Intent intent = new Intent(app, RouteMetadataEditActivity.class).putExtra(RouteMetadataEditActivity.INTENT_KEY_LID, route.getLID());
        RouteMetadataEditActivity editor = Robolectric.buildActivity(RouteMetadataEditActivity.class, intent).setup().get();
        editAndSave(editor, "Utrecht walk", "Along the canals");

        // The editor closes itself after a successful save.
        assertTrue(editor.isFinishing());
        Route saved = load(route.getLID());
        assertEquals("Utrecht walk", saved.getTitle());
        assertEquals("Along the canals", saved.getDescription());
        // Both track points are still there, so changing the metadata leaves the track as it was.
        assertEquals(2, saved.getTracks().get(0).size());

        // Without a route to edit the screen closes at once.
        assertTrue(Robolectric.buildActivity(RouteMetadataEditActivity.class).setup().get().isFinishing());
    }

    @Test
    public void routeSettingsShowAndReturnTheirTwoSwitches() {
        // The settings travel as one int; here reverse direction is on and show waypoints off,
        // which the two switches must show.
        Intent intent = new Intent(app, RouteSettingsActivity.class).putExtra(RouteSettingsActivity.INTENT_KEY_ROUTE_SETTINGS_RAW_VALUE, new RouteSettings(0) {{ setReverseDirection(true); }}.getRawValue());
        RouteSettingsActivity screen = Robolectric.buildActivity(RouteSettingsActivity.class, intent).setup().get();
        TitleSwitchRow showWaypoints = ReflectionHelpers.getField(screen, "showWaypointsRow");
        TitleSwitchRow reverse = ReflectionHelpers.getField(screen, "reverseDirectionRow");
        assertFalse(showWaypoints.getSwitchState());
        assertTrue(reverse.getSwitchState());

        // The switch's change listener is called directly with no view, turning show waypoints on.
        showWaypoints.onCheckedChanged(null, true);
        // Finishing hands back the result; the shadow records the code and intent it was given.
        screen.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The returned value keeps reverse direction from the input and adds the switch just
        // turned on.
        RouteSettings returned = new RouteSettings(shadowOf(screen).getResultIntent().getIntExtra(RouteSettingsActivity.INTENT_KEY_ROUTE_SETTINGS_RAW_VALUE, -1));
        assertTrue(returned.getShowWaypoints());
        assertTrue(returned.getReverseDirection());
    }

    @Test
    public void waypointsIncludeMethodStoresTheChosenMethod() {
        WaypointsIncludeMethodActivity screen = Robolectric.buildActivity(WaypointsIncludeMethodActivity.class).setup().get();
        // Rows: all, near route, distance slider, none.
        shadowOf(screen.getListView()).performItemClick(3);
        // Picking a row stores it and closes the screen.
        assertTrue(screen.isFinishing());
        assertEquals(WaypointsIncludeType.NONE, new Preferences(app).getWaypointsIncludeMethod().type);

        // A new screen is needed because the first one has finished.
        screen = Robolectric.buildActivity(WaypointsIncludeMethodActivity.class).setup().get();
        // Row 1, near route, is stored as the type LOADED_WITHIN_DISTANCE.
        shadowOf(screen.getListView()).performItemClick(1);
        assertEquals(WaypointsIncludeType.LOADED_WITHIN_DISTANCE, new Preferences(app).getWaypointsIncludeMethod().type);
    }

    @Test
    public void recordFinishSavesTheRecordingWithTheLoadedWaypointsAndOpensItsDetails() {
        // The waypoint lies between the two track points, so it is among the loaded waypoints the
        // recording takes along.
        app.waypointManager.addWaypoint(new Waypoint(new DBPoint(52.095, 5.125), "Tower"));
        // The record manager's private route is set as if a recording had just ended, so the
        // finish screen has a route to save.
        ReflectionHelpers.setField(app.recordManager, "route", routeWithTrack());

        RecordFinishActivity editor = Robolectric.buildActivity(RecordFinishActivity.class).setup().get();
        editAndSave(editor, "Evening ride", "");

        // After saving, the details screen is started for the new route with the share popup asked
        // for.
        Intent details = shadowOf(editor).getNextStartedActivity();
        assertNotNull(details);
        assertEquals(RouteDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getBooleanExtra("showSharePopup", false));
        // The saved route's LID comes from the started intent; -1 would mean it was missing.
        Route saved = load(details.getIntExtra(RouteDetailsActivity.INTENT_ROUTE_LID, -1));
        assertEquals("Evening ride", saved.getTitle());
        ArrayList<Waypoint> waypoints = saved.getWaypoints();
        assertEquals(1, waypoints.size());
        assertEquals("Tower", waypoints.get(0).getTitle());
    }

    @Test
    public void planFinishSavesThePlannedRouteAndLoadsIt() throws Exception {
        main.onTopoButtonClicked(5);
        app.routePlanner.addWaypoint(new Waypoint(new DBPoint(52.00, 5.00)), false);
        app.routePlanner.addWaypoint(new Waypoint(new DBPoint(52.02, 5.04)), false);
        // Legs are routed asynchronously, so the test waits until the first track has at least two
        // points.
        Screen.waitFor(() -> app.routePlanner.getRoute().getTracks().get(0).size() >= 2);
        // The include method NONE makes the saved route carry no waypoints, which the last check
        // confirms.
        new Preferences(app).setWaypointsIncludeMethod(new WaypointsIncludeMethod() {{ type = WaypointsIncludeType.NONE; }});

        RoutePlanFinishActivity editor = Robolectric.buildActivity(RoutePlanFinishActivity.class).setup().get();
        editAndSave(editor, "Planned", "By the planner");

        assertTrue(editor.isFinishing());
        Route saved = null;
        // The saved route is found by its title in the route manager's list; with several matches
        // the last one wins.
        for (Route loaded : app.routeManager.getRoutes()) {
            if ("Planned".equals(loaded.getTitle())) saved = loaded;
        }
        assertNotNull(saved);
        // Reloaded from the database, so the description is checked as stored and not as held in
        // memory.
        Route stored = load(saved.getLID());
        assertEquals("By the planner", stored.getDescription());
        // The first track point is at the first planner waypoint's latitude.
        assertEquals(52.00, stored.getTracks().get(0).get(0).getPositionWGS().x, 1e-6);
        assertTrue(stored.getWaypoints().isEmpty());
    }
}
