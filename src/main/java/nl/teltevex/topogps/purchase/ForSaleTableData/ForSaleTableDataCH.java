/*
 * Writes a fixed set of 32 entries into the level dictionary held by a BoughtTable, each mapping
 * an Integer key to a list of eight Integer values. The public entry point gets the map from the
 * table and returns quietly when the table or its map is null. Otherwise it hands the map to a
 * protected overload, which builds each list from literal values and stores it with put. For each
 * of these keys any earlier list is replaced, while keys outside the set are left as they were. No
 * static state is kept, so the only shared object is the map itself.
 */
package nl.teltevex.topogps.purchase.ForSaleTableData;

import java.util.ArrayList;
import java.util.HashMap;

import nl.teltevex.topogps.purchase.boughttable.BoughtTable;

/**
 * Fills the level dictionary of a BoughtTable with the for-sale data.
 */
public class ForSaleTableDataCH {

    // Adds the for-sale entries to the table's current level dictionary, if there is one
    public static void joinForSaleTable(BoughtTable table) {
        // A null table is allowed and leaves everything unchanged without raising an exception, so
        // the void return gives a caller no way to tell a skipped fill from a completed one.
        if (table == null)
            return;

        // The writes go into the exact map object this getter returns, and no copy is made here,
        // so any other holder of that object sees the new entries.
        HashMap<Integer, ArrayList<Integer>> _currentLevelDictionary = table.getCurrentLevelDictionary();
        // This guard is what keeps the overload below from receiving null, because the overload
        // performs no check of its own.
        if (_currentLevelDictionary == null)
            return;

        // Once this call returns, all 32 keys written below are present in the map with freshly
        // built lists.
        joinForSaleTable(_currentLevelDictionary);
    }

    /**
     * Precondition: the map must not be null, since the first put would then throw a
     * NullPointerException. Being protected, this can also be called from the same package or a
     * subclass with any map, not only one taken from a table. Every key written is distinct, so
     * the order of the blocks has no effect on the final contents, and a HashMap does not keep
     * insertion order anyway. Running it twice leaves equal contents, with the second call's lists
     * replacing the first's.
     */
    protected static void joinForSaleTable(HashMap<Integer, ArrayList<Integer>> currentLevelDictionary) {

        // Each block follows one pattern: create a new list, append exactly eight values, then put
        // it under its key. The number in a local's name usually differs from the key it is stored
        // under; this list goes under 458759. To locate an entry, always read the key from the put
        // call.
        ArrayList<Integer> tempArrayList279531 = new ArrayList<Integer>();
        // Values are appended with add, so a value's index is its place in this sequence: index 0
        // is the first add and index 7 the last. Each int literal is autoboxed to an Integer.
        tempArrayList279531.add(-1);
        tempArrayList279531.add(-1);
        tempArrayList279531.add(-1);
        tempArrayList279531.add(-1);
        tempArrayList279531.add(-1);
        tempArrayList279531.add(-1);
        tempArrayList279531.add(-1);
        tempArrayList279531.add(-1);
        // Key 458759 ends up mapped to eight copies of -1. If the map already held a list under
        // this key, that list is dropped from the map, not merged with this one.
        currentLevelDictionary.put(458759, tempArrayList279531);

        // Tracing the adds, index 2 is -13312, index 5 is -527643520 and index 6 is 0.
        ArrayList<Integer> tempArrayList1245192 = new ArrayList<Integer>();
        tempArrayList1245192.add(-1);
        tempArrayList1245192.add(-1);
        tempArrayList1245192.add(-13312);
        tempArrayList1245192.add(-1);
        tempArrayList1245192.add(-1);
        tempArrayList1245192.add(-527643520);
        tempArrayList1245192.add(0);
        tempArrayList1245192.add(-847872);
        // Stored under 458760, the key numerically next to the previous block's 458759; the method
        // as a whole does not insert keys in numeric order.
        currentLevelDictionary.put(458760, tempArrayList1245192);

        ArrayList<Integer> tempArrayList327689 = new ArrayList<Integer>();
        tempArrayList327689.add(0);
        tempArrayList327689.add(-13430784);
        tempArrayList327689.add(-1);
        tempArrayList327689.add(-2);
        tempArrayList327689.add(0);
        tempArrayList327689.add(0);
        tempArrayList327689.add(1879048192);
        tempArrayList327689.add(-2147483648);
        // Here the local's name and the key agree (327689), unlike most blocks. The -2147483648 at
        // index 7 is Integer.MIN_VALUE, which is a valid int literal with no overflow.
        currentLevelDictionary.put(327689, tempArrayList327689);

        ArrayList<Integer> tempArrayList393232 = new ArrayList<Integer>();
        tempArrayList393232.add(-1);
        tempArrayList393232.add(-1);
        tempArrayList393232.add(-1);
        tempArrayList393232.add(-1);
        tempArrayList393232.add(-1);
        tempArrayList393232.add(-1);
        tempArrayList393232.add(-1);
        tempArrayList393232.add(-1);
        // The name says 393232 but the key is 458758, so a search by the local's name would land
        // on the wrong entry.
        currentLevelDictionary.put(458758, tempArrayList393232);

        ArrayList<Integer> tempArrayList196619 = new ArrayList<Integer>();
        tempArrayList196619.add(0);
        tempArrayList196619.add(0);
        tempArrayList196619.add(0);
        tempArrayList196619.add(0);
        tempArrayList196619.add(0);
        tempArrayList196619.add(71487);
        tempArrayList196619.add(1048575);
        tempArrayList196619.add(560639);
        // Under 327685 the first five values are 0, and only the last three, 71487, 1048575 and
        // 560639, are non-zero.
        currentLevelDictionary.put(327685, tempArrayList196619);

        ArrayList<Integer> tempArrayList589835 = new ArrayList<Integer>();
        tempArrayList589835.add(0);
        tempArrayList589835.add(0);
        tempArrayList589835.add(0);
        tempArrayList589835.add(0);
        tempArrayList589835.add(8947840);
        tempArrayList589835.add(0);
        tempArrayList589835.add(0);
        tempArrayList589835.add(0);
        // 720903 is the largest key written, and its list has a single non-zero value, 8947840 at
        // index 4.
        currentLevelDictionary.put(720903, tempArrayList589835);

        ArrayList<Integer> tempArrayList131080 = new ArrayList<Integer>();
        tempArrayList131080.add(0);
        tempArrayList131080.add(0);
        tempArrayList131080.add(0);
        tempArrayList131080.add(0);
        tempArrayList131080.add(0);
        tempArrayList131080.add(0);
        tempArrayList131080.add(23);
        tempArrayList131080.add(70655);
        currentLevelDictionary.put(262150, tempArrayList131080);

        // Several keys, including 524295, 393224, 393222, 327687, 589831, 393223 and 524294,
        // receive lists of eight -1 values. Each one is a separate ArrayList object, so a later
        // change to one entry's list does not reach the others.
        ArrayList<Integer> tempArrayList589833 = new ArrayList<Integer>();
        tempArrayList589833.add(-1);
        tempArrayList589833.add(-1);
        tempArrayList589833.add(-1);
        tempArrayList589833.add(-1);
        tempArrayList589833.add(-1);
        tempArrayList589833.add(-1);
        tempArrayList589833.add(-1);
        tempArrayList589833.add(-1);
        currentLevelDictionary.put(524295, tempArrayList589833);

        ArrayList<Integer> tempArrayList196610 = new ArrayList<Integer>();
        tempArrayList196610.add(-2177);
        tempArrayList196610.add(-14328);
        tempArrayList196610.add(-262144);
        tempArrayList196610.add(-1048576);
        tempArrayList196610.add(-512);
        tempArrayList196610.add(-1933049856);
        tempArrayList196610.add(0);
        tempArrayList196610.add(0);
        // Key 262152 is one of three keys from 262150 to 262152, and its last two values are 0.
        currentLevelDictionary.put(262152, tempArrayList196610);

        ArrayList<Integer> tempArrayList655367 = new ArrayList<Integer>();
        tempArrayList655367.add(3327);
        tempArrayList655367.add(204);
        tempArrayList655367.add(0);
        tempArrayList655367.add(0);
        tempArrayList655367.add(-1);
        tempArrayList655367.add(-268435457);
        tempArrayList655367.add(847598);
        tempArrayList655367.add(0);
        // Key 589829 gets 3327 and 204 first, with two zeros following them at indexes 2 and 3.
        currentLevelDictionary.put(589829, tempArrayList655367);

        ArrayList<Integer> tempArrayList655370 = new ArrayList<Integer>();
        tempArrayList655370.add(-3346706);
        tempArrayList655370.add(-13421808);
        tempArrayList655370.add(-1);
        tempArrayList655370.add(-52);
        tempArrayList655370.add(-859308032);
        tempArrayList655370.add(0);
        tempArrayList655370.add(0);
        tempArrayList655370.add(0);
        currentLevelDictionary.put(589832, tempArrayList655370);

        ArrayList<Integer> tempArrayList131082 = new ArrayList<Integer>();
        tempArrayList131082.add(-1);
        tempArrayList131082.add(-1);
        tempArrayList131082.add(-1);
        tempArrayList131082.add(-1);
        tempArrayList131082.add(-1);
        tempArrayList131082.add(-1);
        tempArrayList131082.add(-1);
        tempArrayList131082.add(-1);
        currentLevelDictionary.put(393224, tempArrayList131082);

        ArrayList<Integer> tempArrayList655368 = new ArrayList<Integer>();
        tempArrayList655368.add(-1);
        tempArrayList655368.add(-1);
        tempArrayList655368.add(-863991668);
        tempArrayList655368.add(0);
        tempArrayList655368.add(-1);
        tempArrayList655368.add(-1);
        tempArrayList655368.add(-286261249);
        tempArrayList655368.add(983039);
        // Key 589830 is written after 589829 and 589832, one more sign that key order in the
        // source carries no meaning for the map.
        currentLevelDictionary.put(589830, tempArrayList655368);

        ArrayList<Integer> tempArrayList458761 = new ArrayList<Integer>();
        tempArrayList458761.add(-825491456);
        tempArrayList458761.add(0);
        tempArrayList458761.add(0);
        tempArrayList458761.add(0);
        tempArrayList458761.add(0);
        tempArrayList458761.add(0);
        tempArrayList458761.add(0);
        tempArrayList458761.add(0);
        // Under 458761 only index 0 is non-zero (-825491456), and the other seven are 0.
        currentLevelDictionary.put(458761, tempArrayList458761);

        ArrayList<Integer> tempArrayList131078 = new ArrayList<Integer>();
        tempArrayList131078.add(-1);
        tempArrayList131078.add(-1);
        tempArrayList131078.add(-1);
        tempArrayList131078.add(-1);
        tempArrayList131078.add(-1);
        tempArrayList131078.add(-1);
        tempArrayList131078.add(-1);
        tempArrayList131078.add(-1);
        currentLevelDictionary.put(393222, tempArrayList131078);

        ArrayList<Integer> tempArrayList131079 = new ArrayList<Integer>();
        tempArrayList131079.add(-1);
        tempArrayList131079.add(-1);
        tempArrayList131079.add(-1);
        tempArrayList131079.add(-1);
        tempArrayList131079.add(-1);
        tempArrayList131079.add(-1);
        tempArrayList131079.add(-1);
        tempArrayList131079.add(-1);
        currentLevelDictionary.put(327687, tempArrayList131079);

        ArrayList<Integer> tempArrayList327686 = new ArrayList<Integer>();
        tempArrayList327686.add(-805306369);
        tempArrayList327686.add(9367551);
        tempArrayList327686.add(32767);
        tempArrayList327686.add(53247);
        tempArrayList327686.add(-1);
        tempArrayList327686.add(-1);
        tempArrayList327686.add(-1);
        tempArrayList327686.add(-1);
        // The name 327686 belongs to this list stored under 524293, while the key 327686 itself is
        // written by a later block with different values.
        currentLevelDictionary.put(524293, tempArrayList327686);

        ArrayList<Integer> tempArrayList655371 = new ArrayList<Integer>();
        tempArrayList655371.add(-18);
        tempArrayList655371.add(-1024);
        tempArrayList655371.add(-2192);
        tempArrayList655371.add(-4416);
        tempArrayList655371.add(0);
        tempArrayList655371.add(0);
        tempArrayList655371.add(0);
        tempArrayList655371.add(0);
        currentLevelDictionary.put(393225, tempArrayList655371);

        ArrayList<Integer> tempArrayList196612 = new ArrayList<Integer>();
        tempArrayList196612.add(-1);
        tempArrayList196612.add(-1);
        tempArrayList196612.add(-1);
        tempArrayList196612.add(-1);
        tempArrayList196612.add(-1);
        tempArrayList196612.add(-1);
        tempArrayList196612.add(-1);
        tempArrayList196612.add(-1);
        currentLevelDictionary.put(589831, tempArrayList196612);

        ArrayList<Integer> tempArrayList524293 = new ArrayList<Integer>();
        tempArrayList524293.add(1);
        tempArrayList524293.add(-132958209);
        tempArrayList524293.add(-1);
        tempArrayList524293.add(-1);
        tempArrayList524293.add(402653183);
        tempArrayList524293.add(-1);
        tempArrayList524293.add(-1);
        tempArrayList524293.add(-1);
        // Key 327686 starts with 1 at index 0, and indexes 5 to 7 are all -1.
        currentLevelDictionary.put(327686, tempArrayList524293);

        ArrayList<Integer> tempArrayList196617 = new ArrayList<Integer>();
        tempArrayList196617.add(-1);
        tempArrayList196617.add(-1929379841);
        // 2147483647 is Integer.MAX_VALUE, the largest value an int literal can hold.
        tempArrayList196617.add(2147483647);
        tempArrayList196617.add(-18);
        tempArrayList196617.add(-1);
        tempArrayList196617.add(-4404);
        tempArrayList196617.add(-52992);
        tempArrayList196617.add(-285212912);
        currentLevelDictionary.put(655367, tempArrayList196617);

        ArrayList<Integer> tempArrayList458758 = new ArrayList<Integer>();
        tempArrayList458758.add(-1);
        tempArrayList458758.add(-1);
        tempArrayList458758.add(-1);
        tempArrayList458758.add(-1);
        tempArrayList458758.add(-13);
        tempArrayList458758.add(-1);
        tempArrayList458758.add(-1);
        tempArrayList458758.add(-308);
        // Key 524296 differs from an all -1 list only at index 4 (-13) and index 7 (-308).
        currentLevelDictionary.put(524296, tempArrayList458758);

        ArrayList<Integer> tempArrayList262151 = new ArrayList<Integer>();
        tempArrayList262151.add(-1776);
        tempArrayList262151.add(-855638017);
        tempArrayList262151.add(8913032);
        tempArrayList262151.add(0);
        tempArrayList262151.add(0);
        tempArrayList262151.add(1998585856);
        tempArrayList262151.add(-939524096);
        tempArrayList262151.add(0);
        currentLevelDictionary.put(655368, tempArrayList262151);

        ArrayList<Integer> tempArrayList524294 = new ArrayList<Integer>();
        tempArrayList524294.add(0);
        tempArrayList524294.add(0);
        tempArrayList524294.add(0);
        tempArrayList524294.add(17891328);
        tempArrayList524294.add(0);
        tempArrayList524294.add(0);
        tempArrayList524294.add(0);
        tempArrayList524294.add(67108736);
        // 196616 is the smallest key written, and its list holds non-zero values only at index 3
        // (17891328) and index 7 (67108736).
        currentLevelDictionary.put(196616, tempArrayList524294);

        ArrayList<Integer> tempArrayList131081 = new ArrayList<Integer>();
        tempArrayList131081.add(0);
        tempArrayList131081.add(1);
        tempArrayList131081.add(2004318079);
        tempArrayList131081.add(-1);
        tempArrayList131081.add(1277823);
        tempArrayList131081.add(1073741823);
        tempArrayList131081.add(-1);
        tempArrayList131081.add(-1);
        // Key 262151 starts with 0 and then 1, and ends with two -1 values at indexes 6 and 7.
        currentLevelDictionary.put(262151, tempArrayList131081);

        ArrayList<Integer> tempArrayList655369 = new ArrayList<Integer>();
        tempArrayList655369.add(-1);
        tempArrayList655369.add(-1);
        tempArrayList655369.add(-1);
        tempArrayList655369.add(-1);
        tempArrayList655369.add(-1);
        tempArrayList655369.add(-1);
        tempArrayList655369.add(-1);
        tempArrayList655369.add(-1);
        currentLevelDictionary.put(393223, tempArrayList655369);

        ArrayList<Integer> tempArrayList458760 = new ArrayList<Integer>();
        tempArrayList458760.add(0);
        tempArrayList458760.add(0);
        tempArrayList458760.add(0);
        tempArrayList458760.add(0);
        tempArrayList458760.add(34956);
        tempArrayList458760.add(0);
        tempArrayList458760.add(23);
        tempArrayList458760.add(20223);
        currentLevelDictionary.put(655366, tempArrayList458760);

        ArrayList<Integer> tempArrayList655365 = new ArrayList<Integer>();
        tempArrayList655365.add(0);
        tempArrayList655365.add(0);
        tempArrayList655365.add(12);
        tempArrayList655365.add(0);
        tempArrayList655365.add(147455);
        tempArrayList655365.add(2147483647);
        tempArrayList655365.add(-1946157057);
        tempArrayList655365.add(-268435457);
        // Key 393221 holds both 2147483647 and two large negative values, showing that entries
        // span the whole int range.
        currentLevelDictionary.put(393221, tempArrayList655365);

        ArrayList<Integer> tempArrayList393229 = new ArrayList<Integer>();
        tempArrayList393229.add(-1);
        tempArrayList393229.add(-1);
        tempArrayList393229.add(-1);
        tempArrayList393229.add(-1);
        tempArrayList393229.add(-1);
        tempArrayList393229.add(-1);
        tempArrayList393229.add(-1);
        tempArrayList393229.add(-1);
        currentLevelDictionary.put(524294, tempArrayList393229);

        ArrayList<Integer> tempArrayList720906 = new ArrayList<Integer>();
        tempArrayList720906.add(0);
        tempArrayList720906.add(7);
        tempArrayList720906.add(1258248);
        tempArrayList720906.add(1073741823);
        tempArrayList720906.add(536870911);
        tempArrayList720906.add(-1);
        tempArrayList720906.add(-1);
        tempArrayList720906.add(-1);
        // Key 458757 starts with 0 and 7, and indexes 5 to 7 are -1.
        currentLevelDictionary.put(458757, tempArrayList720906);

        ArrayList<Integer> tempArrayList720909 = new ArrayList<Integer>();
        tempArrayList720909.add(0);
        tempArrayList720909.add(863440896);
        tempArrayList720909.add(-9);
        tempArrayList720909.add(-2147481396);
        tempArrayList720909.add(0);
        tempArrayList720909.add(0);
        tempArrayList720909.add(-16777216);
        tempArrayList720909.add(-2013265920);
        // Key 524297 has 0 at indexes 0, 4 and 5, and ends with -16777216 and -2013265920.
        currentLevelDictionary.put(524297, tempArrayList720909);

        ArrayList<Integer> tempArrayList720916 = new ArrayList<Integer>();
        tempArrayList720916.add(-837773);
        tempArrayList720916.add(-1);
        tempArrayList720916.add(-1);
        tempArrayList720916.add(-1);
        tempArrayList720916.add(288568112);
        tempArrayList720916.add(-1);
        tempArrayList720916.add(-1);
        tempArrayList720916.add(-1);
        // This last put completes the fill and the method returns. The map then holds these 32
        // keys plus any unrelated keys it held before the call.
        currentLevelDictionary.put(327688, tempArrayList720916);
    }
}
