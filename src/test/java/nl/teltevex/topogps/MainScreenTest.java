/*
 * Robolectric tests of MainActivity as built by setup(). Before each test the stub servers are
 * started and a new activity, application and controller are put in the shared fields. Views are
 * found by type and shown text through Screen, gestures are sent as touch events, and background
 * results are awaited by running the main looper. After controller.recreate() the new activity
 * must be read from the controller.
 */
package nl.teltevex.topogps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalralio.tileview.TileView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.database.FolderItemV2Upgrader;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.folder.FolderItem;
import nl.teltevex.topogps.mapaddons.DashboardPanelManager;
import nl.teltevex.topogps.mapaddons.MapCenterIndicator;
import nl.teltevex.topogps.mapaddons.MapLabel;
import nl.teltevex.topogps.mapaddons.TopoButton;
import nl.teltevex.topogps.mapaddons.ValueUnitButton;
import nl.teltevex.topogps.mapinfo.MapInfoActivity;
import nl.teltevex.topogps.misc.SlidingTabLayout;
import nl.teltevex.topogps.purchase.store.MapSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import servers.StubServers;

/** The main screen as the launcher starts it: map, dashboard, map choice, map information, first run, licence. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {

    private StubServers servers;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private TopoGPSApplication app;

    @Before
    public void start() throws Exception {
        // Started before the activity so that its start-up requests land in the log that the tile
        // test reads.
        servers = StubServers.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        app = (TopoGPSApplication) activity.getApplication();
    }

    private View screen() {
        return activity.getWindow().getDecorView();
    }

    private MapLabel label(String start) {
        return Screen.first(screen(), MapLabel.class, label -> Screen.texts(label).get(0).startsWith(start));
    }

    @Test
    public void j1_theDefaultMapShowsItsTilesAndLabelsAndFollowsTheFingers() throws Exception {
        // A fresh start shows map 2.
        assertEquals(2, app.mapManager.getMapID());
        TileView map = app.mapManager.getTileView();
        // Tiles load in the background, so the main looper is run until every tile view holds a
        // bitmap, for at most 30 s.
        Screen.waitFor(() -> Screen.tilesShown(map));
        assertTrue(servers.log.toString().contains("GET tile.geofabrik.de/"));
        List<String> texts = Screen.texts(screen());
        assertTrue(texts.toString(), texts.contains("Map: © OpenStreetMap contributors ODbL 1.0"));
        assertTrue(texts.toString(), texts.contains("Cache: ..%"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith(" km")));

        DBPoint centre = app.mapManager.getCurrentCenterPositionWGS();
        // Dragging 200 px to the left moves the view east, so the longitude of the centre (y) must
        // grow.
        Screen.drag(map, 360, 640, -200, 0);
        assertTrue(app.mapManager.getCurrentCenterPositionWGS().y > centre.y);

        // A fixed centre and scale give both pinches a known start, whatever the drag left behind.
        app.mapManager.setCurrentCenterPositionWGS(new DBPoint(52.09, 5.12), 1.0 / 1024);
        double scale = map.getScale();
        // The fingers spread from 400 to 800 px. Only a growth above 10% is required, not the full
        // factor of 2.
        Screen.pinch(map, 360, 640, 400, 2);
        assertTrue(map.getScale() > scale * 1.1);
        scale = map.getScale();
        Screen.pinch(map, 360, 640, 800, 0.5f);
        assertTrue(map.getScale() < scale / 1.1);

        scale = map.getScale();
        // A tap low in the view doubles the scale and a tap high in the view brings it back, each
        // within a millionth of the scale.
        Screen.tap(map, 360, 1000);
        assertEquals(scale * 2, map.getScale(), scale * 1e-6);
        Screen.tap(map, 360, 300);
        assertEquals(scale, map.getScale(), scale * 1e-6);
    }

    @Test
    public void j1_mapCentreScaleAndPanelComeBackAfterARestart() {
        DBPoint paris = new DBPoint(48.85, 2.35);
        app.mapManager.changeMap(6);
        app.mapManager.setCurrentCenterPositionWGS(paris, 0.5);
        // The centre is read back after it is set, and after the restart it is compared with that
        // value rather than with the point that was asked for.
        DBPoint before = app.mapManager.getCurrentCenterPositionWGS();
        Screen.first(screen(), DashboardPanelManager.class, v -> true).setPanel(1, false);

        // recreate() replaces the activity, so the new one has to be read from the controller.
        controller.recreate();
        activity = controller.get();

        assertEquals(6, app.mapManager.getMapID());
        assertEquals(0.5, app.mapManager.getCurrentScale(), 1e-9);
        DBPoint centre = app.mapManager.getCurrentCenterPositionWGS();
        assertEquals(before.x, centre.x, 1e-4);
        assertEquals(before.y, centre.y, 1e-4);
        assertEquals(1, Screen.first(screen(), DashboardPanelManager.class, v -> true).getActivePanelIndex());
    }

    @Test
    public void j4_theDashboardPanelsAndButtonsSwitch() {
        // The speed button is the value button showing km/h, and a click switches it to its
        // average.
        ValueUnitButton speed = Screen.first(screen(), ValueUnitButton.class, b -> Screen.texts(b).contains("km/h"));
        speed.performClick();
        assertTrue(Screen.texts(speed).toString(), Screen.texts(speed).contains("avg"));

        DashboardPanelManager panels = Screen.first(screen(), DashboardPanelManager.class, v -> true);
        MapCenterIndicator centreIndicator = Screen.first(screen(), MapCenterIndicator.class, v -> true);
        // A leftward swipe of 300 px moves to the next panel. The centre indicator is hidden on
        // panel 1 and shown again on panel 2.
        Screen.fling(panels, 400, 30, -300);
        assertEquals(1, panels.getActivePanelIndex());
        assertEquals(View.INVISIBLE, centreIndicator.getVisibility());
        Screen.fling(panels, 400, 30, -300);
        assertEquals(2, panels.getActivePanelIndex());
        assertEquals(View.VISIBLE, centreIndicator.getVisibility());
        Screen.fling(panels, 100, 30, 300);
        assertEquals(1, panels.getActivePanelIndex());
    }

    @Test
    public void j23_menuMapsOpensTheSelectorAndAFreeMapReplacesTheMap() {
        // Map 6 is opened first so that choosing map 2 is a real change.
        app.mapManager.changeMap(6);
        Screen.first(screen(), TopoButton.class, b -> Screen.texts(b).contains("Maps")).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapSelectorActivity.class.getName(), intent.getComponent().getClassName());

        MapSelectorActivity selector = Robolectric.buildActivity(MapSelectorActivity.class, intent).setup().get();
        ListView list = selector.getListView();
        // The free map is found by its adapter item id 2, not by its position, and a new row view
        // is built for the click.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == 2) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, 2);
            }
        }
        assertTrue(selector.isFinishing());
        assertEquals(2, app.mapManager.getMapID());
        assertTrue(Screen.texts(screen()).contains("Map: © OpenStreetMap contributors ODbL 1.0"));
    }

    @Test
    public void j26_theCopyrightLabelOpensTheMapInformationWithItsTabs() {
        // Access to map 0 is granted before switching to it.
        app.mapAccess.grantAccess(0);
        app.mapManager.changeMap(0);
        label("Map: ").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra(MapInfoActivity.MAP_ID_KEY, -1));

        MapInfoActivity info = Robolectric.buildActivity(MapInfoActivity.class, intent).setup().get();
        SlidingTabLayout tabs = info.findViewById(R.id.sliding_tabs);
        assertEquals(Arrays.asList("Copyright", "Legend", "Feedback"), Screen.texts(tabs));
        List<String> texts = Screen.texts(info.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Kadaster"));
    }

    @Test
    public void theCacheLabelShowsAPercentageOnlyOnTheDetailedLevels() throws Exception {
        // The label is refreshed by hand once the cache table is filled. At the starting level it
        // shows the placeholder ..% instead of a number.
        Screen.waitFor(app.cache::hasFilledCacheTable);
        activity.updateCacheLabel();
        assertTrue(Screen.texts(screen()).contains("Cache: ..%"));
        // At scale 1/4 the view is on a detailed level. Once its tiles are shown, the label must
        // carry digits, for example Cache: 37%.
        app.mapManager.setCurrentCenterPositionWGS(new DBPoint(52.09, 5.12), 1.0 / 4);
        TileView map = app.mapManager.getTileView();
        Screen.waitFor(() -> Screen.tilesShown(map));
        activity.updateCacheLabel();
        assertTrue(Screen.texts(screen()).toString(), Screen.texts(screen()).stream().anyMatch(t -> t.matches("Cache: [0-9]+%")));
    }

    @Test
    public void j31_theFirstStartAddsTheSampleRoutesAndWaypointsOnce() {
        // Robolectric records started services without running them. So the upgrader started by
        // the application is taken from that record, created and given one start command by hand.
        Intent upgrade = shadowOf(app).getNextStartedService();
        assertEquals(FolderItemV2Upgrader.class.getName(), upgrade.getComponent().getClassName());
        Robolectric.buildService(FolderItemV2Upgrader.class, upgrade).create().startCommand(0, 1);
        // Lets the work posted to the main looper run before the caches are read.
        ShadowLooper.idleMainLooper();

        RouteCache routes = new RouteCache(app);
        WaypointCache waypoints = new WaypointCache(app);
        try {
            List<String> titles = new ArrayList<>();
            for (FolderItem route : routes.loadFolderItemsFromCurrentFolder()) {
                titles.add(route.getTitle());
            }
            // The first start adds three sample routes and at least one waypoint.
            assertEquals(titles.toString(), 3, titles.size());
            int waypointCount = waypoints.loadFolderItemsFromCurrentFolder().size();
            assertTrue(waypointCount > 0);

            // A restart must not add them again, so both counts stay the same.
            controller.recreate();
            assertEquals(3, routes.loadFolderItemsFromCurrentFolder().size());
            assertEquals(waypointCount, waypoints.loadFolderItemsFromCurrentFolder().size());
        } finally {
            routes.close();
            waypoints.close();
        }
    }

    @Test
    public void j33_theLicenceRefusalShowsAndQuitEndsTheScreen() {
        // On a fresh start the latest dialog is the licence refusal, and the activity keeps
        // running while it shows.
        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refusal.isShowing());
        assertTrue(Screen.texts(refusal.getWindow().getDecorView()).contains("Invalid license"));
        assertFalse(activity.isFinishing());
        // Pressing the negative button and then running the looper finishes the activity.
        refusal.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
