/*
 * Builds a waypoint filter through the screens a user would pass: the list's filter button opens
 * the filter list, its new-filter action opens the editor, and the editor's position row opens the
 * position search, whose result sets a fixed position. After the editor saves, the test compares
 * that position with the map centre read at the start, saves one waypoint near it and one far
 * away, makes the filter current by tapping its row, and checks that a freshly built waypoint list
 * shows only the near one.
 */
package nl.teltevex.topogps.folder.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.Screen;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.positionsearch.FilterPositionSearchActivity;
import nl.teltevex.topogps.waypoint.Waypoint;
import nl.teltevex.topogps.waypoint.WaypointListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** Filter button, new filter with a fixed position picked in FilterPositionSearchActivity, chosen, and the list trimmed to it. */
@RunWith(RobolectricTestRunner.class)
public class FilterJobTest {

    @Test
    public void fixedPositionFilterTrimsTheWaypointList() {
        Robolectric.buildActivity(MainActivity.class).setup();
        TopoGPSApplication app = (TopoGPSApplication) RuntimeEnvironment.getApplication();
        // The map centre is read before any filter screen opens; the saved fixed position must
        // match it within 0.1 degrees.
        DBPoint center = app.mapManager.getCurrentCenterPositionWGS();

        WaypointListActivity list = Robolectric.buildActivity(WaypointListActivity.class).setup().get();
        // The filter button starts the filter list with a plain start, not for a result.
        list.findViewById(R.id.folder_item_filter_button).performClick();
        Intent filtersIntent = shadowOf(list).getNextStartedActivity();
        WaypointFilterActivity filters = Robolectric.buildActivity(WaypointFilterActivity.class, filtersIntent).setup().get();
        filters.onOptionsItemSelected(new RoboMenuItem(R.id.filter_action_new));
        WaypointFilterEditActivity edit = Robolectric.buildActivity(WaypointFilterEditActivity.class, shadowOf(filters).getNextStartedActivity()).setup().get();

        // the "from" row opens the position search; its coordinate tab returns the map centre
        shadowOf(edit.getListView()).performItemClick(Screen.positionOf(edit.getListView(), 4252));
        Intent searchIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(FilterPositionSearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        // The remembered tab is set before the search screen is built, so the screen opens on that
        // tab.
        app.preferences.setInt("ps_ft_tab", 1);
        FilterPositionSearchActivity search = Robolectric.buildActivity(FilterPositionSearchActivity.class, searchIntent).setup().get();
        // OK sits in the action bar's custom view, not in the options menu.
        search.getActionBar().getCustomView().findViewById(R.id.cancel_ok_action_bar_button_ok).performClick();
        shadowOf(edit).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // OK on the editor saves the new filter as the first of the filter manager's user-created
        // filters.
        edit.didPressOk();

        WaypointFilter created = app.waypointFilterManager.getUserCreatedFilters().get(0);
        assertEquals(Filter.FILTER_POSITION_TYPE_FIXED_POSITION, created.getPositionType());
        DBPoint fixed = created.getFixedPositionWGS();
        assertEquals(center.x, fixed.x, 0.1);
        assertEquals(center.y, fixed.y, 0.1);
        WaypointCache cache = new WaypointCache(app);
        // x is latitude, so Near lies 0.05° (about 5.6 km) north and Far 1.0° (about 111 km)
        // north; the radius left at the editor's default must keep the first and drop the second,
        // as the last checks require.
        Waypoint near = new Waypoint(new DBPoint(fixed.x + 0.05, fixed.y), "Near");
        Waypoint far = new Waypoint(new DBPoint(fixed.x + 1.0, fixed.y), "Far");
        assertTrue(cache.saveItem(near));
        assertTrue(cache.saveItem(far));
        cache.close();

        // the new filter is the fourth row, after the three defaults; tapping it makes it current
        filters = Robolectric.buildActivity(WaypointFilterActivity.class).setup().get();
        shadowOf(filters.getListView()).performItemClick(3);
        assertEquals(created.getUniqueID(), app.waypointFilterManager.getCurrentFilter().getUniqueID());
        // Choosing the filter also stores its unique id in preferences, so screens built later use
        // it.
        assertEquals(created.getUniqueID(), app.preferences.getWaypointFilterUID());

        // This list is built after the filter became current, so it loads through that filter; a
        // LID with no row gives -1.
        ListView rows = Robolectric.buildActivity(WaypointListActivity.class).setup().get().getListView();
        assertTrue(Screen.positionOf(rows, near.getLID()) >= 0);
        assertEquals(-1, Screen.positionOf(rows, far.getLID()));
    }
}
