package nl.teltevex.topogps.purchase.MapAccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.purchase.boughttable.BoughtTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Which maps may be shown and which count as bought: free, owned, subscribed, region- and tile-bought maps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapAccessTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Preferences preferences = new Preferences(app);

    @Test
    public void freeMapsAreShownButNothingIsBought() {
        MapAccess access = new MapAccess(app, preferences);
        // The world map, the tile maps (FR, BE, GB) and the region map (DE) may be browsed...
        for (int mapID : new int[] {2, 6, 7, 12, 14}) {
            assertTrue("access " + mapID, access.hasAccess(mapID));
        }
        // ...but none of them, nor a whole-map product such as NL, counts as bought.
        for (int mapID : new int[] {0, 6, 7, 12, 14, 1403}) {
            assertFalse("purchased " + mapID, access.hasPurchased(mapID));
        }
        assertFalse(access.hasAccess(0));
    }

    @Test
    public void ownedSubscribedAndRegionMapsStayBoughtUntilTheStoreNoLongerListsThem() {
        MapAccess access = new MapAccess(app, preferences);
        access.grantAccess(0);
        access.grantSubscription(7);
        access.grantAccess(1403);

        MapAccess reopened = new MapAccess(app, preferences);
        assertTrue(reopened.hasPurchased(0));
        assertTrue(reopened.hasPurchased(7));
        assertTrue(reopened.hasPurchased(1403));
        // A bought region makes its parent map count as bought.
        assertTrue(reopened.hasPurchased(14));

        // The store's list of owned items no longer holds them: access goes, and stays gone.
        reopened.clearAccessibleMaps();
        reopened.clearValidSubscriptions();
        reopened.clearPreferencesAccessOfInAccessibleMaps();
        MapAccess later = new MapAccess(app, preferences);
        assertFalse(later.hasPurchased(0));
        assertFalse(later.hasPurchased(7));
        assertFalse(later.hasPurchased(14));
        assertTrue(later.hasAccess(7));
    }

    @Test
    public void aTileMapIsBoughtOnceItsBoughtTableIsSaved() {
        MapAccess access = new MapAccess(app, preferences);
        BaseMap map = MapSelector.getMapWithID(6);
        BoughtTable table = new BoughtTable(map);
        table.switchOn(10, 20, map.payPerTileBaseLevel);
        assertTrue(access.saveBoughtTable(table));
        assertTrue(access.hasPurchased(6));
        assertFalse(access.hasPurchased(12));

        // Saving over an existing table keeps the new contents.
        table.switchOn(11, 20, map.payPerTileBaseLevel);
        assertTrue(access.saveBoughtTable(table));
        BoughtTable loaded = new BoughtTable(map);
        assertTrue(access.loadBoughtTable(loaded));
        assertEquals(2, loaded.numberOfSwitchedOnTiles());
        assertTrue(loaded.isSwitchedOn(11, 20));
    }
}
