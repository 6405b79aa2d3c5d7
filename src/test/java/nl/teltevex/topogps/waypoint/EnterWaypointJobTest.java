/*
 * Stores a default coordinate input format and coordinate, opens EnterWaypointActivity, and types
 * a title and a finer latitude into its list rows. It then recreates the activity and presses OK
 * on the new instance. Finally it reads the first item of the current folder back to check the
 * title, both coordinates and that the waypoint manager shows the waypoint.
 */
package nl.teltevex.topogps.waypoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.database.WaypointCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** EnterWaypointActivity saves the entered title and coordinate in the current folder and shows the waypoint. */
@RunWith(RobolectricTestRunner.class)
public class EnterWaypointJobTest {

    @Test
    public void enteredWaypointIsSavedAndShown() {
        TopoGPSApplication app = (TopoGPSApplication) RuntimeEnvironment.getApplication();
        // The row layout checked below, with a separate latitude row at position 2 and five rows
        // in all, rests on this input format.
        app.preferences.setDefaultCoordinateInputIndex(0);
        app.preferences.setDefaultCoordinateInputCoordinate(new DBPoint(52.25, 5.5));

        ActivityController<EnterWaypointActivity> screen = Robolectric.buildActivity(EnterWaypointActivity.class).setup();
        EnterWaypointActivity enter = screen.get();
        // rows: title, type, the latitude and longitude rows (starting at the stored coordinate, cut to one decimal), description
        ListView rows = enter.getListView();
        assertEquals(5, rows.getCount());
        EditText latitude = rows.getChildAt(2).findViewById(R.id.row_title_edit_input);
        // The stored 52.25 is shown as 52.2, so untouched the row would save 52.2 and fail the
        // 1e-6 latitude check.
        assertEquals("52.2", latitude.getText().toString());
        ((EditText) rows.getChildAt(0).findViewById(R.id.row_title_edit_input)).setText("Lookout");
        // Typing the full value restores 52.25; the longitude row is left as shown, and since 5.5
        // loses nothing when cut to one decimal, it still saves 5.5.
        latitude.setText("52.25");
        // Turning the screen keeps the typed coordinate.
        screen.recreate();
        // After recreate, screen.get() returns the new activity instance, so OK is pressed on the
        // screen that had to restore the typed text.
        screen.get().didPressOk();

        WaypointCache cache = new WaypointCache(app);
        // get(0) assumes the entered waypoint is the only item in the current folder.
        Waypoint saved = cache.loadItemWithLID(cache.loadFolderItemsFromCurrentFolder().get(0).getLID());
        assertEquals("Lookout", saved.getTitle());
        assertEquals(52.25, saved.getPositionWGS().x, 1e-6);
        assertEquals(5.5, saved.getPositionWGS().y, 1e-6);
        assertTrue(app.waypointManager.isAddedLID(saved.getLID()));
        cache.close();
    }
}
