/*
 * Drives the whole waypoint-folder workflow through real activities under Robolectric: the main
 * screen is set up, a waypoint is saved, then the list, new-folder, folder-picker and
 * folder-details screens are each built from the intent the previous screen started. A finished
 * screen's result reaches the screen that started it through receiveResult on that screen's
 * shadow, in place of the system returning to it. One WaypointCache, opened at the start and
 * closed at the end, checks each step's effect in the database, and the application's current
 * folder and waypoint manager are checked along the way.
 */
package nl.teltevex.topogps.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.Screen;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.waypoint.SelectWaypointFolderActivity;
import nl.teltevex.topogps.waypoint.Waypoint;
import nl.teltevex.topogps.waypoint.WaypointFolderDetailsActivity;
import nl.teltevex.topogps.waypoint.WaypointListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/** A new folder from the list menu, a waypoint moved into it, then renamed, loaded, shared and (not) removed in its details. */
@RunWith(RobolectricTestRunner.class)
public class FolderJobTest {

    @Test
    public void newFolderMoveRenameLoadAndRemove() {
        // The main screen is set up first, as the app would start, before any list screen is
        // built.
        Robolectric.buildActivity(MainActivity.class).setup();
        TopoGPSApplication app = (TopoGPSApplication) RuntimeEnvironment.getApplication();
        WaypointCache cache = new WaypointCache(app);
        Waypoint bridge = new Waypoint(new DBPoint(52.1, 5.1), "Bridge");
        // After saveItem, bridge carries the LID that the row lookups and loads below use.
        assertTrue(cache.saveItem(bridge));

        // list menu: new folder, named in NewFolderActivity
        WaypointListActivity list = Robolectric.buildActivity(WaypointListActivity.class).setup().get();
        ShadowActivity shadowList = shadowOf(list);
        // A RoboMenuItem with the menu id stands in for a tap on that action.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.folder_item_list_action_new_folder));
        // The list starts the new-folder screen for a result; that intent is replayed into a real
        // NewFolderActivity.
        Intent newFolderIntent = shadowList.getNextStartedActivityForResult().intent;
        NewFolderActivity newFolder = Robolectric.buildActivity(NewFolderActivity.class, newFolderIntent).setup().get();
        newFolder.didPressOk(); // nothing typed: the screen stays open
        assertFalse(newFolder.isFinishing());
        ((EditText) newFolder.getListView().getChildAt(0).findViewById(R.id.row_title_longedit_input)).setText("Trips");
        // With a name in the first row's edit field, OK is accepted this time.
        newFolder.didPressOk();
        // Once the result reaches the list, the folder is found by title among all folders;
        // folders load as Waypoint items, so trips is a Waypoint.
        shadowList.receiveResult(newFolderIntent, Activity.RESULT_OK, shadowOf(newFolder).getResultIntent());
        Waypoint trips = null;
        for (FolderItem f : cache.getAllFolders()) {
            if ("Trips".equals(f.getTitle())) trips = cache.loadItemWithLID(f.getLID());
        }
        assertNotNull(trips);

        // select the waypoint, move it, pick the folder in SelectWaypointFolderActivity
        ListView listView = list.getListView();
        // Checking the waypoint's row puts it in the selection that the move action works on.
        listView.setItemChecked(Screen.positionOf(listView, bridge.getLID()), true);
        // The action-mode callback is called directly, with null in place of an ActionMode.
        list.onActionItemClicked(null, new RoboMenuItem(R.id.folder_item_list_action_move_to_folder));
        Intent selectIntent = shadowList.getNextStartedActivityForResult().intent;
        assertEquals(SelectWaypointFolderActivity.class.getName(), selectIntent.getComponent().getClassName());
        SelectWaypointFolderActivity select = Robolectric.buildActivity(SelectWaypointFolderActivity.class, selectIntent).setup().get();
        // Clicking the Trips row gives the picker its result; passing that result to the list
        // moves the checked waypoint into Trips.
        shadowOf(select.getListView()).performItemClick(Screen.positionOf(select.getListView(), trips.getLID()));
        shadowList.receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals(trips.getLID(), cache.loadItemWithLID(bridge.getLID()).getFolderLID());

        // the list reopened, into the folder by its row and back up by the breadcrumb: the top folder is current again
        int top = app.currentFolder.waypointFolderLID;
        WaypointListActivity reopened = Robolectric.buildActivity(WaypointListActivity.class).setup().get();
        // Tapping the folder row opens that folder in the same screen; the first TextView in the
        // navigation bar with a tag is the crumb leading back to the top.
        shadowOf(reopened.getListView()).performItemClick(Screen.positionOf(reopened.getListView(), trips.getLID()));
        Screen.first(reopened.findViewById(R.id.folder_item_list_navigation_bar), TextView.class, v -> v.getTag() != null).performClick();
        assertEquals(top, app.currentFolder.waypointFolderLID);

        // folder details: rename, load all, share, remove refused while not empty
        Intent detailsIntent = new Intent(app, WaypointFolderDetailsActivity.class).putExtra(FolderDetailsActivity.FOLDER_LID, trips.getLID());
        WaypointFolderDetailsActivity details = Robolectric.buildActivity(WaypointFolderDetailsActivity.class, detailsIntent).setup().get();
        details.onOptionsItemSelected(new RoboMenuItem(R.id.route_details_edit));
        Intent renameIntent = shadowOf(details).getNextStartedActivityForResult().intent;
        // The rename screen starts with the folder's current title.
        assertEquals("Trips", renameIntent.getStringExtra(NewFolderActivity.FOLDER_NAME));
        // The rename result carries the new name under NEW_FOLDER_NAME, and the details screen
        // writes it to the cache when the result arrives.
        shadowOf(details).receiveResult(renameIntent, Activity.RESULT_OK, new Intent().putExtra(NewFolderActivity.NEW_FOLDER_NAME, "Summer trips"));
        assertEquals("Summer trips", cache.loadItemWithLID(trips.getLID()).getTitle());

        details.onOptionsItemSelected(new RoboMenuItem(R.id.route_details_load));
        // Load adds every waypoint in the folder to the waypoint manager; Bridge is the only one.
        assertTrue(app.waypointManager.isAddedLID(bridge.getLID()));

        // FileProvider keeps the files directory it saw first; each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // With AsyncTask work run inline, the share export finishes inside the menu call, and
        // idling the main looper then delivers its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        details.onOptionsItemSelected(new RoboMenuItem(R.id.route_details_share));
        shadowOf(Looper.getMainLooper()).idle();
        // Share ends in a chooser wrapping the send intent, whose subject is the folder's new
        // title.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Summer trips", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_SUBJECT));

        // The remove request is refused while Bridge is still in the folder: a toast says the
        // folder is not empty and the screen stays open.
        details.didPressOk(1);
        assertEquals(app.getString(R.string.folder_not_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());
        cache.close();
    }
}
