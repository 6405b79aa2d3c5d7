/*
 * Checks that a bought-tile table for map 7 survives an encrypted export and import only with the
 * same key, and that MapAccess saves it under a key made per map. It also checks that partition
 * splits the tiles into parts of given sizes or throws, and that the region tables for sale differ
 * per region. Tables are built by tableWith from column/row pairs at the map's base level.
 */
package nl.teltevex.topogps.purchase.boughttable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.misc.TopoGPSException;
import nl.teltevex.topogps.purchase.MapAccess.MapAccess;
import nl.teltevex.topogps.misc.Preferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The table of bought tiles: stored encrypted, read back only with its key, split into product-sized parts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoughtTableTest {

    /**
     * JUnit makes a new folder for each test and removes it afterwards, so exported files do not
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final BaseMap map = MapSelector.getMapWithID(7);

    /**
     * Takes column, row pairs: (3, 4, 5, 6) switches on tiles (3, 4) and (5, 6); an odd count
     * would index past the end of the array.
     */
    private BoughtTable tableWith(int... colRows) {
        BoughtTable table = new BoughtTable(map);
        for (int i = 0; i < colRows.length; i += 2) {
            table.switchOn(colRows[i], colRows[i + 1], map.payPerTileBaseLevel);
        }
        return table;
    }

    @Test
    public void roundTripThroughItsEncryption() throws Exception {
        // Three tiles, one far from the others, so both the count and a position are checked after
        // reading.
        BoughtTable table = tableWith(3, 4, 5, 6, 40, 70);
        File file = folder.newFile("bt7.dat");
        assertTrue(table.exportTable(file, "key-7"));

        // The file is not the plain serialized table (which starts with 0xACED).
        byte[] bytes = Files.readAllBytes(file.toPath());
        // Only the first two bytes are checked, so this shows the file is not a raw Java
        // serialization stream, not how it is encrypted.
        assertFalse(bytes[0] == (byte) 0xAC && bytes[1] == (byte) 0xED);

        BoughtTable read = new BoughtTable(map);
        assertTrue(read.importTable(file, "key-7"));
        assertEquals(3, read.numberOfSwitchedOnTiles());
        assertTrue(read.isSwitchedOn(40, 70));
        assertFalse(read.isSwitchedOn(40, 71));

        // Another key reads nothing, and leaves the table empty.
        BoughtTable wrong = tableWith(1, 1);
        // The table held one tile before the call and none after it, so a failed import clears the
        // table instead of keeping its old contents.
        assertFalse(wrong.importTable(file, "key-8"));
        assertEquals(0, wrong.numberOfSwitchedOnTiles());
    }

    @Test
    public void eachMapHasItsOwnKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MapAccess access = new MapAccess(app, new Preferences(app));
        // saveBoughtTable writes bt7.dat into the app's files directory and returns true on
        // success.
        assertTrue(access.saveBoughtTable(tableWith(3, 4)));
        File saved = new File(app.getFilesDir(), "bt7.dat");
        BoughtTable otherKey = new BoughtTable(map);
        // The key is the map id set between two fixed parts: with 6 the file does not open, with 7
        // it does.
        assertFalse(otherKey.importTable(saved, "51enHaFJsd" + 6 + "5Nsdbq"));
        assertTrue(otherKey.importTable(saved, "51enHaFJsd" + 7 + "5Nsdbq"));
    }

    @Test
    public void partitionSplitsIntoTheGivenSizesOrRefuses() throws Exception {
        // Six tiles: four along row 0 and two in row 1.
        BoughtTable table = tableWith(0, 0, 1, 0, 2, 0, 3, 0, 0, 1, 1, 1);
        ArrayList<BoughtTable> parts = table.partition(new ArrayList<>(Arrays.asList(4, 2)));
        assertEquals(2, parts.size());
        assertEquals(4, parts.get(0).numberOfSwitchedOnTiles());
        assertEquals(2, parts.get(1).numberOfSwitchedOnTiles());
        // 4 + 2 = 6 matches the tile count, and joining the two parts gives back all six, so no
        // tile is lost or counted twice.
        BoughtTable joined = new BoughtTable(map);
        joined.joinTable(parts.get(0));
        joined.joinTable(parts.get(1));
        assertEquals(6, joined.numberOfSwitchedOnTiles());

        // 4 + 1 = 5 falls short of the six tiles, and 6 + 0 has a part of size zero; each must
        // throw a TopoGPSException with code 5, and a call that returns fails the assertion.
        for (ArrayList<Integer> wrong : Arrays.asList(new ArrayList<>(Arrays.asList(4, 1)), new ArrayList<>(Arrays.asList(6, 0)))) {
            try {
                table.partition(wrong);
                assertTrue("refused " + wrong, false);
            } catch (TopoGPSException e) {
                assertEquals(5, e.getCode());
            }
        }
    }

    @Test
    public void regionsForSaleAreThoseOfTheirOwnTable() {
        Application app = RuntimeEnvironment.getApplication();
        MapAccess access = new MapAccess(app, new Preferences(app));
        BaseMap de = MapSelector.getMapWithID(14);
        BoughtTable rp = access.getRegionForSaleTable(de, 1403);
        BoughtTable by = access.getRegionForSaleTable(de, 1405);
        assertTrue(rp.numberOfSwitchedOnTiles() > 0);
        assertNotEquals(rp.numberOfSwitchedOnTiles(), by.numberOfSwitchedOnTiles());
        // An id that is no region of the map offers nothing.
        assertEquals(0, access.getRegionForSaleTable(de, 14).numberOfSwitchedOnTiles());

        // The map's for-sale table is the join of its regions.
        BoughtTable forSale = new BoughtTable(de);
        forSale.joinTable(rp);
        forSale.joinTable(by);
        // The join is larger than either region alone, so each region holds tiles the other lacks.
        assertTrue(forSale.numberOfSwitchedOnTiles() > Math.max(rp.numberOfSwitchedOnTiles(), by.numberOfSwitchedOnTiles()));
    }
}
