/*
 * Fills a caller-supplied map from integer keys to eight-value integer lists with a fixed set of
 * entries written as int literals. The public entry point takes a BoughtTable and asks it for its
 * current level dictionary. When both the table and that map are non-null, it hands the map to the
 * protected overload. That overload builds one new ArrayList per entry and stores it with
 * HashMap.put, so entries under the same keys are replaced and entries under other keys are left
 * untouched. The class keeps no state of its own, and calling it again simply writes equal,
 * freshly built lists over the previous ones.
 */
package nl.teltevex.topogps.purchase.ForSaleTableData;

import java.util.ArrayList;
import java.util.HashMap;

import nl.teltevex.topogps.purchase.boughttable.BoughtTable;

/**
 * Has only static members and no fields, so nothing is cached between calls. The implicit public
 * no-argument constructor exists, but an instance adds no behaviour beyond what the static methods
 * already give.
 */
public class ForSaleTableDataGB {

    /**
     * Returns nothing and reports nothing. A null table or a null dictionary makes the call return
     * silently, so a caller cannot tell from the call alone whether any entry was written; it has
     * to look in the map afterwards.
     */
    public static void joinForSaleTable(BoughtTable forSaleTable) {
        if(forSaleTable != null) {
            // getCurrentLevelDictionary is called once and its result is the only thing changed.
            // Whether the table itself sees the new entries depends on whether that method hands
            // out its own map or a separate one, which this class does not control.
            HashMap<Integer, ArrayList<Integer>> dict = forSaleTable.getCurrentLevelDictionary();
            if(dict != null) {
                // Overload resolution picks the HashMap parameter version here because dict is
                // declared as HashMap<Integer, ArrayList<Integer>>, so this is a call to the
                // filling method and not a recursive call into the BoughtTable version.
                joinForSaleTable(dict);
            }
        }
    }

    /**
     * Writes straight into dict and expects it to be non-null. A null map throws
     * NullPointerException at the first put, before any entry is stored. Being static and
     * protected, it can be reached from the same package and from subclasses, which bypasses the
     * null checks of the public method. Every key it writes differs from every other key it
     * writes, so the order of the blocks does not change the final map. Only the last block
     * written for a key would survive if a key were ever repeated.
     */
    static protected void joinForSaleTable(HashMap<Integer,ArrayList<Integer>> dict){
        {
            // A fresh list is created for every key instead of reusing one object. If a single
            // list were cleared and refilled, every key would point at that same list and end up
            // showing the last block's values. The default ArrayList capacity of ten already
            // covers the eight values added, so no resize happens.
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // The add calls fill the list in order, so the first literal ends up at index 0 and
            // the last at index 7. Each int literal is autoboxed to Integer through
            // Integer.valueOf. For example, after the call dict.get(1245211).get(3) returns 69632
            // and get(7) returns 1128447, while get(8) throws IndexOutOfBoundsException because
            // the list has only eight elements.
            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(69632); group_table.add(0); group_table.add(0); group_table.add(19); group_table.add(1128447);
            // HashMap.put replaces any list already stored under this key and returns the old one,
            // which is dropped here. The map ends up holding this new list whether or not the key
            // was present before.
            dict.put(1245211, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Values outside the range −128 to 127, such as 1999706623, are not taken from the
            // Integer cache. Two such boxed values from different lists are therefore usually
            // distinct objects, and comparing them needs equals or unboxing to int, not ==.
            group_table.add(0); group_table.add(0); group_table.add(279); group_table.add(1138687); group_table.add(0); group_table.add(8464); group_table.add(1999706623); group_table.add(-1);
            dict.put(1441805, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // A list of eight −1 values. It is equal under ArrayList.equals to the other all −1
            // lists stored further down, for example the one under 1245204, but it is a separate
            // object, so changing it through the map leaves those other keys unchanged.
            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1310740, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Nonzero values can sit at any position among zeros. Here index 0 holds 8 and index 4
            // holds −1879257906, while the other six positions are 0, so code reading the list
            // must index each of the eight positions and not stop at the first zero.
            group_table.add(8); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(-1879257906); group_table.add(0); group_table.add(0); group_table.add(0);
            dict.put(1572888, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // An all-zero list is still an entry. dict.get(1376269) returns a list of eight zeros
            // and containsKey returns true, while a key that was never written gives null from
            // get. Code that treats a zero list and a missing key alike has to check for both.
            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0);
            dict.put(1376269, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1245204, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Only index 3 differs from −1 here. An edit that changes a single literal alters just
            // that position of the list stored under the key on the next call, and the other seven
            // positions keep the values written in this block.
            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(411881215); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1507352, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0);
            dict.put(1310733, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Negative values are stored exactly as signed ints. For example, get(5) on the list
            // under 1179668 returns −16384, and intValue on the boxed result gives back the same
            // number with no change of sign or range.
            group_table.add(-1858633737); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-234882944); group_table.add(-16384); group_table.add(-26633); group_table.add(-1);
            dict.put(1179668, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1441816, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Only index 0 carries a nonzero value. After the call, dict.get(1703964).get(0)
            // yields −864026624 and indexes 1 to 7 yield 0.
            group_table.add(-864026624); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0);
            dict.put(1703964, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-3280); group_table.add(-274); group_table.add(-859045888); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0);
            dict.put(1310751, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Positive values can sit next to zeros at the ends of a list: index 0 is 0 and index
            // 7 is 3224320 under key 1114132. Any change to this block should keep exactly eight
            // add calls so that index 7 stays valid.
            group_table.add(0); group_table.add(13073); group_table.add(131048); group_table.add(402571283); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(3224320);
            dict.put(1114132, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-4077); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1376280, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // The last value here, −1999896576, is close to the lower end of the int range.
            // Arithmetic on it such as subtracting a large number can wrap around past
            // Integer.MIN_VALUE, so code that does math on these values must allow for int
            // overflow.
            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-310); group_table.add(-1); group_table.add(-1); group_table.add(-922424); group_table.add(-1999896576);
            dict.put(1638428, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Key 1245215 is written in this block only. Its four leading negative values followed
            // by four zeros are what dict.get(1245215) returns after the call, whatever was stored
            // under that key before.
            group_table.add(-288); group_table.add(-65536); group_table.add(-458752); group_table.add(-53248); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0);
            dict.put(1245215, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(0); group_table.add(0); group_table.add(1930493952); group_table.add(-9); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(858853376);
            dict.put(1310744, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1572892, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // A dense list with values at every position. Unboxing any element yields an int, and
            // because every element was added from an int literal, none of the eight positions can
            // hold null.
            group_table.add(55); group_table.add(4095); group_table.add(20185087); group_table.add(-1); group_table.add(2138046464); group_table.add(-75497472); group_table.add(-8949248); group_table.add(-322174976);
            dict.put(1179679, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-32); group_table.add(-2004353024); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0);
            dict.put(1376273, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Another list of eight −1 values under its own key. Since −1 is inside the Integer
            // cache range, the eight elements are very likely the same cached Integer object,
            // which is harmless because Integer is immutable.
            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1507356, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(491488); group_table.add(0); group_table.add(0);
            dict.put(1114143, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // The negative values grow in size toward the end of this list, from −2 at index 5 to
            // −288882688 at index 7. The add order alone decides that placement, so reordering
            // these calls would move values to different indexes.
            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-2); group_table.add(-4992); group_table.add(-288882688);
            dict.put(1310737, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1441820, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Key 1245201 maps to a list that begins with 51 and then 863469567. Small values like
            // 51 come from the Integer cache and larger ones do not, which is the reason ==
            // between boxed elements cannot be used to compare them.
            group_table.add(51); group_table.add(863469567); group_table.add(-1); group_table.add(-1); group_table.add(864026623); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1245201, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1376284, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Mixed signs within one list: 939524095 at index 0, −1052674 at index 1, and small
            // positives 8 and 23 later. Callers receive these as Integer objects and get the
            // signed int value back on unboxing.
            group_table.add(939524095); group_table.add(-1052674); group_table.add(0); group_table.add(0); group_table.add(-317); group_table.add(8); group_table.add(0); group_table.add(23);
            dict.put(1179665, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(-285212673); group_table.add(35071); group_table.add(0); group_table.add(0);
            dict.put(1441813, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1310748, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // A single large negative value at index 0 followed by seven zeros.
            // dict.get(1507342).indexOf(0) returns 1, the first position holding zero.
            group_table.add(-1999863808); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0);
            dict.put(1507342, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Key 1114129 receives a list whose last two positions are −1. Repeating the public
            // call with the same map writes an equal list again, so the map contents stay the same
            // across repeated calls unless something changed them in between.
            group_table.add(393216); group_table.add(0); group_table.add(6143); group_table.add(1572863); group_table.add(0); group_table.add(1138688); group_table.add(-1); group_table.add(-1);
            dict.put(1114129, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-79121); group_table.add(-83871873); group_table.add(-788467713); group_table.add(206); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1376277, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // A list with 1073741823 at index 1, a large positive value below Integer.MAX_VALUE.
            // Adding two such values in int arithmetic, 1073741823 plus 1073741823, gives
            // 2147483646 and still fits, but adding 1073741826 or more would overflow.
            group_table.add(1048575); group_table.add(1073741823); group_table.add(-1); group_table.add(-1); group_table.add(-4); group_table.add(-828); group_table.add(-2287); group_table.add(-1);
            dict.put(1245212, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(3342336); group_table.add(0); group_table.add(-13631488); group_table.add(-1); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(-286916608);
            dict.put(1441806, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Key 1048593 gets nonzero values only at indexes 4 and 5, which are 359 and 2048.
            // Stored lists are plain mutable ArrayLists, so a caller that edits them changes the
            // map's contents until this method runs again and replaces them.
            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(359); group_table.add(2048); group_table.add(0); group_table.add(0);
            dict.put(1048593, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1310741, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // The returned list under 1572889 is an ArrayList, so set and add work on it. Adding a
            // ninth element through the map would give this key nine values until the next call
            // writes a fresh eight-value list.
            group_table.add(-268435457); group_table.add(8965887); group_table.add(0); group_table.add(0); group_table.add(-1); group_table.add(-1048577); group_table.add(560332); group_table.add(0);
            dict.put(1572889, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(0); group_table.add(0); group_table.add(87); group_table.add(81919); group_table.add(0); group_table.add(589824); group_table.add(1879781376); group_table.add(-209715439);
            dict.put(1179676, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // A second all-zero list under a different key from the earlier ones. Its elements
            // compare equal to those of the other zero lists, but the list objects are distinct.
            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0);
            dict.put(1376270, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-286994); group_table.add(-207); group_table.add(-1); group_table.add(-1);
            dict.put(1245205, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1507353, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0);
            dict.put(1310734, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Integer.MAX_VALUE sits at index 2, so dict.get(1179669).get(2) returns 2147483647.
            // Adding 1 to it in int arithmetic wraps to −2147483648, so callers must not increment
            // these values without a check.
            group_table.add(393634047); group_table.add(1275903); group_table.add(Integer.MAX_VALUE); group_table.add(-1); group_table.add(-1); group_table.add(-18315136); group_table.add(-1288601601); group_table.add(-513);
            dict.put(1179669, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1441817, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(2176); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0);
            dict.put(1703965, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Mostly zeros with 3 at index 3 and 930608145 at index 7. dict.get(1114133).get(3)
            // returns the cached Integer for 3, while the value at index 7 is freshly boxed.
            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(3); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(930608145);
            dict.put(1114133, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(858994483); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(938967039); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1376281, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Values include −2147479553, which is 4095 above Integer.MIN_VALUE. Subtracting 4096
            // from it in int arithmetic wraps around to a large positive value, so these entries
            // need overflow-aware handling if combined.
            group_table.add(-1); group_table.add(-2035713); group_table.add(-2147479553); group_table.add(8191); group_table.add(-1); group_table.add(-1); group_table.add(-4); group_table.add(-512);
            dict.put(1638429, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(15); group_table.add(12); group_table.add(0); group_table.add(0); group_table.add(-1); group_table.add(-823132162); group_table.add(0); group_table.add(0);
            dict.put(1441810, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Small values at indexes 5 and 7, which are 12 and 63, with zeros elsewhere.
            // Positions that hold zero are still stored as Integer objects, so get never returns
            // null for any index from 0 to 7 of this list.
            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(12); group_table.add(0); group_table.add(63);
            dict.put(1310745, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1572893, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(2287); group_table.add(63); group_table.add(143); group_table.add(15); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1376274, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(1); group_table.add(3967); group_table.add(3823);
            dict.put(1245209, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1507357, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Key 1310738 holds values of widely differing size, from 127 up to 13402115 and down
            // to −805306369. Nothing in this method checks or normalises them; they reach the map
            // exactly as written.
            group_table.add(-1); group_table.add(-285212674); group_table.add(13402115); group_table.add(127); group_table.add(-1); group_table.add(-805306369); group_table.add(-1); group_table.add(-1);
            dict.put(1310738, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1441821, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1245202, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-26181); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(2013265919); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1376285, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Large positive and negative values mixed in one list. HashMap does not keep
            // insertion order, so code that iterates the map will not meet this key in the
            // position it has in this method.
            group_table.add(407419); group_table.add(36044); group_table.add(286331153); group_table.add(-1); group_table.add(-1073741825); group_table.add(-268435457); group_table.add(-1145064641); group_table.add(-1);
            dict.put(1179666, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-319885586); group_table.add(0); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(34952);
            dict.put(1441814, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(2254); group_table.add(0); group_table.add(0); group_table.add(0);
            dict.put(1703962, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Repeated values such as −16 twice and 16777215 twice are stored as separate elements
            // at their own positions. The list keeps duplicates, so
            // dict.get(1310749).indexOf(16777215) returns 4 and lastIndexOf returns 5.
            group_table.add(-67108864); group_table.add(-8966144); group_table.add(-16); group_table.add(-16); group_table.add(16777215); group_table.add(16777215); group_table.add(13631487); group_table.add(1048575);
            dict.put(1310749, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0);
            dict.put(1507343, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Key 1114130 carries one of the denser lists, with only index 6 equal to 0. Editing
            // this block means keeping the eight add calls in their order, since each index is set
            // purely by position.
            group_table.add(16383); group_table.add(376963071); group_table.add(-79744); group_table.add(-67108861); group_table.add(-1322175693); group_table.add(-1119028); group_table.add(0); group_table.add(939523952);
            dict.put(1114130, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1376278, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // The repeated 268435455 at indexes 4 and 5 are equal by equals but, being outside the
            // Integer cache, are probably separate boxed objects. Comparisons should unbox or use
            // equals.
            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(268435455); group_table.add(268435455); group_table.add(150994943); group_table.add(9371647);
            dict.put(1638426, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(0); group_table.add(0); group_table.add(285212672); group_table.add(-16777216); group_table.add(0); group_table.add(4472832); group_table.add(0); group_table.add(4194303);
            dict.put(1245213, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(0); group_table.add(0); group_table.add(835584); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0);
            dict.put(1441807, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Key 1048594 belongs to the group of keys just above one million that appears three
            // times in this method, together with 1048593 and 1048595. Each of them is written by
            // exactly one block.
            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(196882); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(805306368);
            dict.put(1048594, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1310742, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // A zero at index 3 between runs of negative values. A caller summing these values as
            // ints would overflow quickly, because several elements are close to the lower end of
            // the int range.
            group_table.add(-1); group_table.add(-1); group_table.add(-285212673); group_table.add(0); group_table.add(-1); group_table.add(-1); group_table.add(-36700161); group_table.add(58195967);
            dict.put(1572890, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0);
            dict.put(1179677, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // The first three positions are zero, and the later values grow to 1861124104 at index
            // 7. dict.get(1376271).get(7) returns that value unchanged.
            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(6); group_table.add(511); group_table.add(1064779775); group_table.add(18874363); group_table.add(1861124104);
            dict.put(1376271, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-268439040); group_table.add(1); group_table.add(-135036929); group_table.add(-1); group_table.add(35651601); group_table.add(859308031); group_table.add(-1); group_table.add(-1);
            dict.put(1245206, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1507354, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(4); group_table.add(0); group_table.add(0); group_table.add(0);
            dict.put(1310735, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Integer.MIN_VALUE sits at index 0 under key 1179670. Negating it or taking Math.abs
            // of it in int arithmetic still returns −2147483648, so code that works on magnitudes
            // must handle this case separately.
            group_table.add(Integer.MIN_VALUE); group_table.add(273); group_table.add(2004353023); group_table.add(-40265592); group_table.add(0); group_table.add(268435456); group_table.add(-218103808); group_table.add(0);
            dict.put(1179670, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1441818, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1376282, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Three negative values lead the list and five zeros follow. The zeros are real
            // elements, so size() still reports 8 for key 1638430.
            group_table.add(-2048); group_table.add(-524288); group_table.add(-2004877312); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0);
            dict.put(1638430, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-931135488); group_table.add(0); group_table.add(0); group_table.add(-288568192); group_table.add(0); group_table.add(0); group_table.add(0);
            dict.put(1441811, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-268435457); group_table.add(-1); group_table.add(1073741823); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1310746, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Key 1572894 starts with small negative values −64, −15, −1 and −56, which come from
            // the Integer cache, and includes 805306368 at index 6, which does not.
            group_table.add(-64); group_table.add(-15); group_table.add(-1); group_table.add(-56); group_table.add(0); group_table.add(0); group_table.add(805306368); group_table.add(0);
            dict.put(1572894, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(19); group_table.add(8); group_table.add(0); group_table.add(0);
            dict.put(1507340, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1376275, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // A list beginning with 0 and ending with −28655. Zero at index 0 does not mark the
            // list as empty or unused; code reading it still gets eight meaningful positions.
            group_table.add(0); group_table.add(285212672); group_table.add(-839424); group_table.add(-1); group_table.add(0); group_table.add(79740); group_table.add(335544036); group_table.add(-28655);
            dict.put(1245210, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-8); group_table.add(-70656); group_table.add(-2004877312); group_table.add(-536870912); group_table.add(0);
            dict.put(1507358, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0);
            dict.put(1441804, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1310739, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // The last four positions here hold negative values of rising magnitude while the
            // first four hold −1. The map keeps them in exactly that order because ArrayList
            // preserves insertion order.
            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-3328); group_table.add(-3375104); group_table.add(-82837504); group_table.add(-585728);
            dict.put(1441822, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0);
            dict.put(1376268, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1245203, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Key 1507351 holds zeros in its first half and 147783679, 3839 and 142 at indexes 4
            // to 6. Replacing this block's literals changes only this key's list on the next call.
            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(147783679); group_table.add(3839); group_table.add(142); group_table.add(0);
            dict.put(1507351, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-8388608); group_table.add(-15728640); group_table.add(-577264); group_table.add(-26496);
            dict.put(1376286, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0);
            dict.put(1310732, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // One of the denser lists, under 1179667, with 2013265919 at index 6. No range check
            // is done on input here, so any int literal placed in this block reaches the map as it
            // is.
            group_table.add(-9228049); group_table.add(-3277); group_table.add(-1); group_table.add(-1); group_table.add(-144624895); group_table.add(818724895); group_table.add(2013265919); group_table.add(-1);
            dict.put(1179667, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-856756497); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1441815, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-268435457); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(-70452); group_table.add(0); group_table.add(0); group_table.add(0);
            dict.put(1703963, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-308); group_table.add(-229376);
            dict.put(1310750, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Key 1114131 combines large positives, large negatives and zeros. Unboxing index 1
            // yields −930560000, and index 2 yields 0.
            group_table.add(1932736511); group_table.add(-930560000); group_table.add(0); group_table.add(51); group_table.add(-327155712); group_table.add(0); group_table.add(0); group_table.add(-872415232);
            dict.put(1114131, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1376279, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1638427, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(0); group_table.add(288568119); group_table.add(-1); group_table.add(-1); group_table.add(20971519); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1245214, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(1); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(288843264);
            dict.put(1048595, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Integer.MIN_VALUE appears at index 5 here and not at index 0 as under 1179670, so
            // code that treats the minimum as a marker cannot rely on its position in the list.
            group_table.add(-1); group_table.add(-2); group_table.add(-16); group_table.add(-1); group_table.add(805306368); group_table.add(Integer.MIN_VALUE); group_table.add(20132727); group_table.add(-1);
            dict.put(1310743, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1572891, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Only index 7 carries a value, 78711, and the seven earlier positions are 0.
            // dict.get(1179678).get(7) returns 78711.
            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(78711);
            dict.put(1179678, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1180905856); group_table.add(-2004877312); group_table.add(-234225665); group_table.add(-286536568); group_table.add(0); group_table.add(0);
            dict.put(1376272, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // The first value, 2147448625, is 35022 below Integer.MAX_VALUE. Adding 35023 to it in
            // int arithmetic would wrap to a negative number.
            group_table.add(2147448625); group_table.add(-40); group_table.add(-9); group_table.add(-2); group_table.add(268435456); group_table.add(-859045888); group_table.add(864026624); group_table.add(-287309824);
            dict.put(1245207, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1507355, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // A list under 1310736 whose values rise from 255 at index 4 to 73727 at index 7,
            // after 134217728 at index 0. The list holds them in this exact order.
            group_table.add(134217728); group_table.add(0); group_table.add(0); group_table.add(4368); group_table.add(255); group_table.add(767); group_table.add(1023); group_table.add(73727);
            dict.put(1310736, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0);
            dict.put(1179671, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1441819, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Key 1245200 has its only nonzero values at indexes 5 to 7, which are 307, 61439 and
            // 4095. Because the method touches only its own keys, other entries that the caller
            // already put into the same map remain alongside these.
            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(307); group_table.add(61439); group_table.add(4095);
            dict.put(1245200, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1376283, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // A single nonzero value, 111, at index 5. It is inside the Integer cache range, so
            // this boxed element is a shared cached object like the zeros around it.
            group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(0); group_table.add(111); group_table.add(0); group_table.add(0);
            dict.put(1179664, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Only index 0 differs from −1 here, holding −134217729. Changing that literal affects
            // only the list under key 1310747.
            group_table.add(-134217729); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1); group_table.add(-1);
            dict.put(1310747, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // Key 1507341 holds −2004318072 at index 1 and −858128404 at index 4, with zeros in
            // between. These stay signed ints throughout, with no conversion when stored.
            group_table.add(872415231); group_table.add(-2004318072); group_table.add(0); group_table.add(0); group_table.add(-858128404); group_table.add(13369344); group_table.add(0); group_table.add(0);
            dict.put(1507341, group_table);
        }
        {
            ArrayList<Integer> group_table = new ArrayList<Integer>();

            // The last list written by the method. Once this put returns, every key written in
            // this method maps to a fresh eight-value list, and the caller's map holds these
            // entries along with whatever other keys it already had.
            group_table.add(-1); group_table.add(-1); group_table.add(-2); group_table.add(-53704576); group_table.add(-1); group_table.add(-1); group_table.add(-863990018); group_table.add(0);
            dict.put(1376276, group_table);
        }
    }
}
