/*
 * Sets up the main screen, then saves two waypoints and drives WaypointListActivity with them. A
 * tap on the mill's row adds it to the map, and a tap on a fresh list screen removes it again. A
 * search query narrows the list to one row. Finally the church is checked, removed and confirmed
 * in a dialog, and is gone from both the list and the database.
 */
package nl.teltevex.topogps.waypoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.widget.ListView;
import android.widget.SearchView;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.Screen;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.database.WaypointCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

/** The waypoint list loads and unloads waypoints on the map, searches, and removes a selection. */
@RunWith(RobolectricTestRunner.class)
public class WaypointListJobTest {

    @Test
    public void tapLoadsAndUnloadsSearchFindsAndSelectionIsRemoved() {
        Robolectric.buildActivity(MainActivity.class).setup();
        TopoGPSApplication app = (TopoGPSApplication) RuntimeEnvironment.getApplication();
        WaypointCache cache = new WaypointCache(app);
        Waypoint mill = new Waypoint(new DBPoint(52.1, 5.1), "Old mill");
        Waypoint church = new Waypoint(new DBPoint(52.2, 5.2), "Church");
        assertTrue(cache.saveItem(mill));
        assertTrue(cache.saveItem(church));

        WaypointListActivity list = Robolectric.buildActivity(WaypointListActivity.class).setup().get();
        ListView listView = list.getListView();
        // Screen.positionOf turns a LID into the row showing it, so the taps don't depend on sort
        // order; row item ids are LIDs, as the search check below relies on.
        shadowOf(listView).performItemClick(Screen.positionOf(listView, mill.getLID()));
        assertTrue(app.waypointManager.isAddedLID(mill.getLID()));

        list = Robolectric.buildActivity(WaypointListActivity.class).setup().get();
        listView = list.getListView();
        // The same tap on a new list screen takes the mill off the map again: a tap toggles
        // whether the waypoint is shown.
        shadowOf(listView).performItemClick(Screen.positionOf(listView, mill.getLID()));
        assertFalse(app.waypointManager.isAddedLID(mill.getLID()));

        // The options menu is built by hand on a RoboMenu, because the search view is only
        // reachable as the action view of its menu item.
        Menu menu = new RoboMenu(list);
        list.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.folder_item_list_action_search).getActionView();
        // false sets the text without submitting; the list filters as the text changes, so "mill"
        // matches only "Old mill" and leaves one row, whose id must be the mill's LID.
        search.setQuery("mill", false);
        assertEquals(1, listView.getCount());
        assertEquals(mill.getLID(), listView.getItemIdAtPosition(0));
        // Clearing the query brings the church row back, so its position can be found for the
        // selection.
        search.setQuery("", false);

        listView.setItemChecked(Screen.positionOf(listView, church.getLID()), true);
        list.onActionItemClicked(null, new RoboMenuItem(R.id.folder_item_list_action_remove));
        list.didPressOk(1);
        // -1 means no row holds the church's LID any more.
        assertEquals(-1, Screen.positionOf(listView, church.getLID()));
        assertNull(cache.loadItemWithLID(church.getLID()));
        cache.close();
    }
}
