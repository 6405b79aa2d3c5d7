/*
 * Tests folder handling in WaypointCache against a database under Robolectric. Each test starts
 * from the base folder, LID 0, holding folder A and waypoint W, with B inside A and C inside B.
 * Items are saved into whichever folder setCurrentFolder last selected, so the helper sets it
 * before each save. Tests cover moves and their refusal, folder lists with nesting levels,
 * removal, unique IDs and filtered, sorted lists; tearDown closes the cache after each one.
 */
package nl.teltevex.topogps.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.WGSRect;
import nl.teltevex.topogps.folder.FolderItem;
import nl.teltevex.topogps.folder.filter.Filter;
import nl.teltevex.topogps.folder.filter.FilterSortTypes;
import nl.teltevex.topogps.folder.filter.WaypointFilter;
import nl.teltevex.topogps.waypoint.Waypoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Folder tree rules of the waypoint database: moves, forbidden targets, removal, unique ids, filtered lists. */
@RunWith(RobolectricTestRunner.class)
public class FolderTreeTest {

    /**
     * Opened fresh in setUp and closed in tearDown.
     */
    private WaypointCache cache;
    /**
     * The three nested folders and the base-folder waypoint; their LIDs are assigned when saved.
     */
    private Waypoint a, b, c, w;

    @Before
    public void setUp() {
        cache = new WaypointCache(RuntimeEnvironment.getApplication());
        // base > A > B > C, and a waypoint W in the base folder
        a = folder("A", 0);
        b = folder("B", a.getLID());
        c = folder("C", b.getLID());
        // Without this reset W would be saved inside B, the last folder the helper selected.
        cache.setCurrentFolder(0);
        w = new Waypoint(new DBPoint(52.0, 5.0), "W");
        assertTrue(cache.saveItem(w));
    }

    @After
    public void tearDown() {
        cache.close();
    }

    /**
     * Saves a folder item titled as given into parentLID, and leaves the current folder set to
     * parentLID.
     */
    private Waypoint folder(String title, int parentLID) {
        cache.setCurrentFolder(parentLID);
        Waypoint f = new Waypoint(true);
        f.setTitle(title);
        assertTrue(cache.saveItem(f));
        return f;
    }

    /**
     * Maps items to LIDs so whole lists compare in order with assertEquals.
     */
    private ArrayList<Integer> lids(ArrayList<FolderItem> items) {
        ArrayList<Integer> result = new ArrayList<>();
        for (FolderItem item : items) result.add(item.getLID());
        return result;
    }

    @Test
    public void folderCannotMoveIntoItselfOrItsDescendants() {
        // A folder can't go into itself, into a descendant (C, under B under A), or into a LID
        // that no folder has.
        assertFalse(cache.moveItemToFolder(a, a.getLID()));
        assertFalse(cache.moveItemToFolder(a, c.getLID()));
        assertFalse(cache.moveItemToFolder(a, 9999));
        // C may move up to the base folder, and A may then move into C
        assertTrue(cache.moveItemToFolder(c, 0));
        assertTrue(cache.moveItemToFolder(a, c.getLID()));
        // C leads W in the base folder because a moved item goes first in its new folder.
        assertEquals(Arrays.asList(c.getLID(), w.getLID()), cache.getLIDsInFolder(0).subList(0, 2));
        cache.setCurrentFolder(b.getLID());
        // From B, the tree lists the path down from the base, 0, C, A, B, matching the new nesting
        // base > C > A > B.
        assertEquals(Arrays.asList(0, c.getLID(), a.getLID(), b.getLID()), lids(cache.getCurrentFolderTree()));
    }

    @Test
    public void movedItemGoesFirstInItsNewFolder() {
        assertTrue(cache.moveItemToFolder(w, b.getLID()));
        // W comes before C, which was already in B.
        assertEquals(Arrays.asList(w.getLID(), c.getLID()), cache.getLIDsInFolder(b.getLID()));
        // The stored row carries the new folder LID too.
        assertEquals(b.getLID(), cache.loadItemWithLID(w.getLID()).getFolderLID());
    }

    @Test
    public void selectedFoldersHideTheirSubfoldersAsTargets() {
        ArrayList<FolderItem> all = cache.getAllFolders();
        // getAllFolders includes the base folder and lists the folders depth first, with levels 0
        // to 3.
        assertEquals(Arrays.asList(0, a.getLID(), b.getLID(), c.getLID()), lids(all));
        assertEquals(Arrays.asList(0, 1, 2, 3), Arrays.asList(all.get(0).getLevel(), all.get(1).getLevel(), all.get(2).getLevel(), all.get(3).getLevel()));

        ArrayList<Integer> forbidden = new ArrayList<>(Arrays.asList(b.getLID()));
        // Forbidding B keeps B itself but drops its descendant C.
        assertEquals(Arrays.asList(0, a.getLID(), b.getLID()),
                lids(cache.getAllFoldersWhichAreNotDescendantsOfFoldersWithLIDs(forbidden)));
    }

    @Test
    public void nonEmptyFolderIsNotRemoved() {
        // B still holds C, so the first removal fails; once C is gone, B goes too and loading it
        // gives null.
        assertFalse(cache.removeItemWithLID(b.getLID()));
        assertTrue(cache.removeItemWithLID(c.getLID()));
        assertTrue(cache.removeItemWithLID(b.getLID()));
        assertEquals(null, cache.loadItemWithLID(b.getLID()));
    }

    @Test
    public void everySavedItemGetsItsOwnUniqueID() {
        HashSet<String> ids = new HashSet<>();
        for (Waypoint item : new Waypoint[]{a, b, c, w}) {
            assertNotNull(item.getUniqueID());
            // Each unique ID is 20 characters long.
            assertEquals(20, item.getUniqueID().length());
            ids.add(item.getUniqueID());
        }
        assertEquals(4, ids.size());
        // a copy saved without its LID is a new item with a new unique id
        Waypoint copy = new Waypoint(w);
        copy.setLID(0);
        assertTrue(cache.saveItem(copy));
        assertNotEquals(w.getLID(), copy.getLID());
        assertNotEquals(w.getUniqueID(), copy.getUniqueID());
    }

    @Test
    public void filteredListSearchesTrimsAndSortsByDistance() {
        // far and near are saved into C, three levels below the base.
        cache.setCurrentFolder(c.getLID());
        Waypoint far = new Waypoint(new DBPoint(53.0, 5.0), "far mill");
        Waypoint near = new Waypoint(new DBPoint(52.1, 5.0), "Near mill");
        assertTrue(cache.saveItem(far));
        assertTrue(cache.saveItem(near));
        cache.setCurrentFolder(0);

        WaypointFilter filter = new WaypointFilter();
        filter.setWGSBounds(new WGSRect(53.5, 4.0, 51.5, 6.0));
        filter.setSortType(FilterSortTypes.FILTER_SORT_TYPE_ALPHABETICALLY);
        // in the base folder only its own items show, sorted by title
        assertEquals(Arrays.asList(a.getLID(), w.getLID()), lids(cache.getFolderItemsWithFilter(filter)));
        // a search from the base folder finds items in any folder
        filter.setQuery("mill");
        // Sorting ignores case: in plain code-point order "Near mill" would come before "far
        // mill".
        assertEquals(Arrays.asList(far.getLID(), near.getLID()), lids(cache.getFolderItemsWithFilter(filter)));

        // fixed position with a 50 km radius: no folders, far (111 km) is out, nearest first
        filter.setQuery(null);
        filter.setPositionType(Filter.FILTER_POSITION_TYPE_FIXED_POSITION);
        filter.setFixedPositionWGS(new DBPoint(52.0, 5.0));
        filter.setPositionRadiusInKM(50);
        filter.setSortType(FilterSortTypes.FILTER_SORT_TYPE_LOCATION_NEAREST);
        // W, at the fixed point itself, comes before near, about 11 km away at 0.1 degree of
        // latitude.
        assertEquals(Arrays.asList(w.getLID(), near.getLID()), lids(cache.getFolderItemsWithFilter(filter)));
    }
}
