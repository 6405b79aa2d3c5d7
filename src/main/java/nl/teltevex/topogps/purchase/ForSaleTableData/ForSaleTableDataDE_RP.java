/*
 * Writes a fixed set of integer-keyed rows into the dictionary that a BoughtTable supplies. The
 * public method fetches that map through getCurrentLevelDictionary and hands it to the protected
 * overload, which does all the writing. The map is filled in place and nothing is returned, so the
 * result is seen only through the map itself. Keys already present are overwritten, and keys not
 * named here are left as they were. The class keeps no state, and each call builds every row from
 * scratch.
 */
package nl.teltevex.topogps.purchase.ForSaleTableData;

import java.util.ArrayList;
import java.util.HashMap;

import nl.teltevex.topogps.purchase.boughttable.BoughtTable;

/**
 * Has no fields and only static methods, so it is used without creating an instance.
 */
public class ForSaleTableDataDE_RP {

    /**
     * A null table or a null dictionary makes this call do nothing rather than throw. Otherwise
     * all work is passed to the overload that takes the map.
     */
    public static void	joinForSaleTable(BoughtTable forSaleTable){
        if (forSaleTable!=null){
            // The map returned here is the object that gets modified. This method neither stores
            // it nor returns anything afterwards.
            HashMap<Integer, ArrayList<Integer>> dict = forSaleTable.getCurrentLevelDictionary();
            if (dict!=null){ joinForSaleTable(dict); }
        }
    }

    // Each key is mapped to a row of eight 32-bit values.
    protected static void	joinForSaleTable(HashMap<Integer, ArrayList<Integer>> dict){
        // Callers of this overload must pass a non-null map, because the first put would throw a
        // NullPointerException. The public wrapper above checks for this before calling.
        ArrayList<Integer> row;

        // Each key needs its own new list. If one list were cleared and refilled instead, every
        // key would point to the same object and end up holding the last row written.
        row = new ArrayList<Integer>();
        // Each int literal is autoboxed to Integer as it is added. Values are appended in order,
        // so the first add is index 0 and the eighth is index 7.
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        // put replaces any row already stored under 786467 and drops the old list from the map.
        // Because the values are constant, calling the method twice leaves the map with the same
        // contents.
        dict.put(786467, row);

        row = new ArrayList<Integer>();
        // Negative literals such as -286331137 are stored as ordinary signed ints. No conversion
        // happens between the literal and the stored value.
        row.add(-286331137);
        row.add(0);
        row.add(0);
        row.add(0);
        row.add(-1);
        row.add(-2003829056);
        row.add(0);
        row.add(0);
        dict.put(917539, row);

        row = new ArrayList<Integer>();
        row.add(-32768);
        row.add(-3312);
        row.add(-13);
        row.add(-1);
        row.add(0);
        row.add(0);
        row.add(0);
        row.add(0);
        dict.put(852006, row);

        row = new ArrayList<Integer>();
        row.add(-1);
        row.add(-321978369);
        row.add(2190);
        row.add(0);
        row.add(-1);
        row.add(-1);
        row.add(-16777217);
        row.add(0);
        // Every block follows the same pattern: a new list, exactly eight adds, then one put. A
        // block with a different number of adds would break the eight-value shape noted above.
        dict.put(852000, row);

        row = new ArrayList<Integer>();
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        dict.put(655395, row);

        row = new ArrayList<Integer>();
        row.add(0);
        row.add(0);
        row.add(0);
        row.add(6);
        row.add(0);
        row.add(55);
        row.add(2586623);
        row.add(2004877311);
        dict.put(589857, row);

        row = new ArrayList<Integer>();
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        dict.put(720929, row);

        row = new ArrayList<Integer>();
        row.add(-1);
        row.add(-17895700);
        row.add(-536870912);
        row.add(0);
        row.add(-1);
        row.add(-1);
        row.add(147648238);
        row.add(0);
        dict.put(852001, row);

        row = new ArrayList<Integer>();
        row.add(-268435457);
        row.add(560332);
        row.add(0);
        row.add(0);
        row.add(-1);
        row.add(-858853377);
        row.add(2176);
        row.add(0);
        dict.put(917540, row);

        row = new ArrayList<Integer>();
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        dict.put(786468, row);

        row = new ArrayList<Integer>();
        row.add(-1);
        row.add(-6);
        row.add(-384);
        row.add(-32768);
        row.add(805306368);
        row.add(0);
        row.add(0);
        row.add(0);
        // Rows may mix negative, zero and positive values within one list. The code treats every
        // entry alike and applies no range check.
        dict.put(655396, row);

        row = new ArrayList<Integer>();
        row.add(69907);
        row.add(-134217729);
        row.add(-1);
        row.add(-1);
        row.add(856756480);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        dict.put(589858, row);

        row = new ArrayList<Integer>();
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        dict.put(720930, row);

        row = new ArrayList<Integer>();
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-3823);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        dict.put(786469, row);

        row = new ArrayList<Integer>();
        row.add(-1);
        row.add(-4098);
        row.add(0);
        row.add(0);
        row.add(-2);
        row.add(-931135488);
        row.add(0);
        row.add(0);
        dict.put(917541, row);

        row = new ArrayList<Integer>();
        row.add(0);
        row.add(0);
        row.add(0);
        row.add(0);
        row.add(0);
        row.add(0);
        row.add(0);
        row.add(20394879);
        // Keys are not written in numeric order; here 786463 follows 917541. A HashMap keeps no
        // insertion order, and all 35 keys in this method are distinct, so the order of these
        // blocks has no effect on the final map.
        dict.put(786463, row);

        row = new ArrayList<Integer>();
        row.add(-4097);
        row.add(-1048576);
        row.add(-402653184);
        row.add(0);
        row.add(-1207956273);
        row.add(63);
        row.add(6143);
        row.add(61439);
        dict.put(852002, row);

        row = new ArrayList<Integer>();
        row.add(0);
        row.add(858849280);
        row.add(-2192);
        row.add(-1);
        row.add(0);
        row.add(0);
        row.add(0);
        row.add(1118583);
        dict.put(589859, row);

        row = new ArrayList<Integer>();
        row.add(255);
        row.add(16383);
        row.add(826277887);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        dict.put(786464, row);

        row = new ArrayList<Integer>();
        row.add(0);
        row.add(-16777216);
        row.add(-65536);
        row.add(-196608);
        row.add(0);
        row.add(0);
        row.add(0);
        row.add(0);
        // 786470 closes the run from 786463 to 786470, which is spread across several blocks. Each
        // key in that run is written exactly once.
        dict.put(786470, row);

        row = new ArrayList<Integer>();
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        dict.put(852003, row);

        row = new ArrayList<Integer>();
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        dict.put(720931, row);

        row = new ArrayList<Integer>();
        row.add(-288847744);
        row.add(0);
        row.add(0);
        row.add(0);
        row.add(0);
        row.add(0);
        row.add(0);
        row.add(0);
        dict.put(917542, row);

        row = new ArrayList<Integer>();
        row.add(0);
        row.add(8);
        row.add(3634963);
        row.add(834666495);
        // 2147483647 is Integer.MAX_VALUE, the largest value an int literal can hold. A larger
        // constant here would not compile as an int.
        row.add(2147483647);
        row.add(-1);
        row.add(939524095);
        row.add(-1);
        dict.put(655393, row);

        row = new ArrayList<Integer>();
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        dict.put(786465, row);

        row = new ArrayList<Integer>();
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        dict.put(852004, row);

        row = new ArrayList<Integer>();
        row.add(-1048576);
        row.add(-4096);
        row.add(-175);
        row.add(-1);
        row.add(0);
        row.add(0);
        row.add(286274321);
        row.add(-1);
        dict.put(720932, row);

        row = new ArrayList<Integer>();
        row.add(0);
        row.add(0);
        row.add(78608);
        row.add(2147483633);
        row.add(0);
        row.add(0);
        row.add(0);
        row.add(0);
        dict.put(589860, row);

        row = new ArrayList<Integer>();
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        dict.put(655394, row);

        row = new ArrayList<Integer>();
        row.add(0);
        row.add(0);
        row.add(0);
        row.add(-216983681);
        row.add(0);
        row.add(0);
        row.add(269484032);
        row.add(-40960);
        dict.put(720933, row);

        row = new ArrayList<Integer>();
        row.add(0);
        row.add(0);
        row.add(0);
        row.add(0);
        row.add(13422335);
        row.add(12);
        row.add(0);
        row.add(0);
        // 851999 sits just below the run 852000 to 852006 written elsewhere in this method.
        // Together they are eight consecutive keys, each written once.
        dict.put(851999, row);

        row = new ArrayList<Integer>();
        row.add(0);
        row.add(0);
        row.add(0);
        row.add(0);
        row.add(140);
        row.add(0);
        row.add(0);
        row.add(0);
        dict.put(917538, row);

        row = new ArrayList<Integer>();
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1114113);
        // This row differs from the all -1 rows only in its last position. Reusing the list from
        // one of those rows would therefore give the wrong final value.
        dict.put(786466, row);

        row = new ArrayList<Integer>();
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        row.add(-1);
        dict.put(852005, row);

        row = new ArrayList<Integer>();
        row.add(0);
        row.add(0);
        row.add(0);
        row.add(0);
        row.add(511);
        row.add(131071);
        row.add(41943039);
        row.add(301989887);
        // This is the last write. After it, the map holds these 35 keys with their rows, plus any
        // other keys it already had, which are left unchanged.
        dict.put(720928, row);

    }

}
