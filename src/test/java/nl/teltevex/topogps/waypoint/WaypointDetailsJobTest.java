/*
 * Runs the waypoint details screen through each of its actions on one saved waypoint, in order.
 * Options 0, 2 and 3 of the options dialog start the text editor, the coordinate editor and the
 * map mover. The two result screens are built from the intents the details screen started for
 * result, and their result intents are handed back with receiveResult, as Android would deliver
 * them. Each step checks the stored waypoint through a WaypointCache. Sharing runs the export on
 * the calling thread, and removal goes through a confirm dialog.
 */
package nl.teltevex.topogps.waypoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import java.util.HashMap;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.positionsearch.CoordinateEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** Waypoint details edits the text, the coordinate and the position on the map, shares, and removes. */
@RunWith(RobolectricTestRunner.class)
public class WaypointDetailsJobTest {

    @Test
    public void editTextCoordinateMoveShareAndRemove() {
        TopoGPSApplication app = (TopoGPSApplication) RuntimeEnvironment.getApplication();
        WaypointCache cache = new WaypointCache(app);
        Waypoint bridge = new Waypoint(new DBPoint(52.1, 5.1), "Bridge");
        assertTrue(cache.saveItem(bridge));

        // The details screen finds its waypoint by this LID extra, which is read from bridge after
        // saveItem has stored it.
        Intent intent = new Intent(app, WaypointDetailsActivity.class).putExtra(WaypointDetailsActivity.WAYPOINT_LID, bridge.getLID());
        WaypointDetailsActivity details = Robolectric.buildActivity(WaypointDetailsActivity.class, intent).setup().get();
        ShadowActivity shadowDetails = shadowOf(details);

        // edit text
        details.optionsDialogDidSelectOption(0, 1);
        // No result is handed back for the text edit: the title is read straight from the cache,
        // so the edit screen stores it itself.
        EditWaypointActivity edit = Robolectric.buildActivity(EditWaypointActivity.class, shadowDetails.getNextStartedActivity()).setup().get();
        ((EditText) edit.getListView().getChildAt(0).findViewById(R.id.row_title_edit_input)).setText("Old bridge");
        edit.didPressOk();
        assertEquals("Old bridge", cache.loadItemWithLID(bridge.getLID()).getTitle());

        // coordinate: the edit screen returns the coordinate it was given
        details.optionsDialogDidSelectOption(2, 1);
        Intent coordinateIntent = shadowDetails.getNextStartedActivityForResult().intent;
        CoordinateEditActivity coordinate = Robolectric.buildActivity(CoordinateEditActivity.class, coordinateIntent).setup().get();
        coordinate.getActionBar().getCustomView().findViewById(R.id.cancel_ok_action_bar_button_ok).performClick();
        // receiveResult looks up the request code recorded when this very intent was started and
        // calls onActivityResult with it, so the same intent object must be passed.
        shadowDetails.receiveResult(coordinateIntent, Activity.RESULT_OK, shadowOf(coordinate).getResultIntent());
        // Still 52.1: the coordinate went out to the edit screen and back through the result
        // without being lost or changed.
        assertEquals(52.1, cache.loadItemWithLID(bridge.getLID()).getPositionWGS().x, 1e-6);

        // move on the map: drag the marker and save
        details.optionsDialogDidSelectOption(3, 1);
        Intent moveIntent = shadowDetails.getNextStartedActivityForResult().intent;
        MoveWaypointActivity move = Robolectric.buildActivity(MoveWaypointActivity.class, moveIntent).setup().get();
        // A press, a move to (100, 400) and a release drag the marker; only the inequality with
        // 52.1 is checked below, since the exact latitude depends on the map's projection and
        // zoom.
        move.onLongPressStart(new Point(0, 0), new Point(0, 0));
        move.onLongPressMove(new Point(100, 400), new Point(100, 400));
        move.onLongPressRelease(new Point(100, 400), new Point(100, 400));
        move.didPressOk();
        shadowDetails.receiveResult(moveIntent, Activity.RESULT_OK, shadowOf(move).getResultIntent());
        DBPoint moved = cache.loadItemWithLID(bridge.getLID()).getPositionWGS();
        assertNotEquals(52.1, moved.x, 1e-6);

        // share: the exported GPX goes to a chooser
        // FileProvider keeps the files directory it saw first; each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // AsyncTask work now runs on the calling thread, so the GPX export finishes inside
        // onOptionsItemSelected; idling the main looper then runs whatever it posted before the
        // chooser is checked.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        details.onOptionsItemSelected(new RoboMenuItem(R.id.waypoint_details_share));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowDetails.getNextStartedActivity().getAction());

        // remove, confirmed in the dialog
        details.onOptionsItemSelected(new RoboMenuItem(R.id.waypoint_details_remove));
        // The waypoint is deleted only on the dialog's OK; afterwards the cache gives null for the
        // LID and the details screen finishes.
        details.didPressOk(4);
        assertTrue(details.isFinishing());
        assertNull(cache.loadItemWithLID(bridge.getLID()));
        cache.close();
    }
}
