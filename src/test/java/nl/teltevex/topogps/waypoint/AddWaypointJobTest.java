/*
 * Runs the add-waypoint flow from start to end. A folder is saved and made current in the
 * application, and a long press and release on the map makes the main screen start the add screen.
 * That intent then builds AddWaypointActivity, whose OK saves the waypoint. The test reads the
 * folder back through the cache and checks the stored latitude against the intent's lat extra and
 * that the waypoint manager shows the new LID.
 */
package nl.teltevex.topogps.waypoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;

import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.database.WaypointCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A long press on the map opens AddWaypointActivity; OK saves the waypoint in the current folder and shows it. */
@RunWith(RobolectricTestRunner.class)
public class AddWaypointJobTest {

    @Test
    public void longPressAddsAWaypointToTheCurrentFolder() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TopoGPSApplication app = (TopoGPSApplication) RuntimeEnvironment.getApplication();
        WaypointCache cache = new WaypointCache(app);
        // The true argument makes this entry a folder; its LID becomes the application's current
        // folder two lines down, so the new waypoint should land in it.
        Waypoint folder = new Waypoint(true);
        folder.setTitle("Walks");
        assertTrue(cache.saveItem(folder));
        app.currentFolder.waypointFolderLID = folder.getLID();

        Point point = new Point(300, 400);
        app.waypointManager.onLongPressStart(point, point);
        app.waypointManager.onLongPressRelease(point, point);
        // The add screen is only asked for, not run: the next started activity of the main screen
        // is the intent the add screen is then built from, so its lat extra is the position that
        // should be saved.
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(AddWaypointActivity.class.getName(), add.getComponent().getClassName());

        AddWaypointActivity addWaypoint = Robolectric.buildActivity(AddWaypointActivity.class, add).setup().get();
        addWaypoint.didPressOk();
        assertTrue(addWaypoint.isFinishing());

        // The cache is pointed at the folder itself before listing, and get(0) assumes the new
        // waypoint is the only item in it.
        cache.setCurrentFolder(folder.getLID());
        int lid = cache.loadFolderItemsFromCurrentFolder().get(0).getLID();
        Waypoint saved = cache.loadItemWithLID(lid);
        assertEquals(add.getDoubleExtra("lat", 0), saved.getPositionWGS().x, 1e-9);
        assertTrue(app.waypointManager.isAddedLID(lid));
        cache.close();
    }
}
