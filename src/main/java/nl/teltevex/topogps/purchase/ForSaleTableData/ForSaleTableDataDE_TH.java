/*
 * Fills a BoughtTable's current-level dictionary with fixed data. The public entry point takes the
 * table and fetches its dictionary. It then hands that map to an overload that puts 31 hard-coded
 * lists, each of eight 32-bit int values written as hex literals, under distinct integer keys.
 * Nothing is returned, and the only effect is those puts. So an entry already under one of these
 * keys is replaced, and keys not listed here keep whatever they held. RegionTableLoader reaches
 * this class through its DE_TH_TOPO case.
 */
package nl.teltevex.topogps.purchase.ForSaleTableData;

import java.util.ArrayList;
import java.util.HashMap;

import nl.teltevex.topogps.purchase.boughttable.BoughtTable;

/**
 * Holds no state and has only static methods, so it is used through its class name and each call
 * builds fresh lists.
 */
public class ForSaleTableDataDE_TH {

    /**
     * Takes the table whose dictionary should receive the data. It does nothing when either the
     * table or its dictionary is null, so callers need no null checks of their own.
     */
    public static void joinForSaleTable(BoughtTable boughtTable) {

        // Returning rather than throwing means a null table is treated as nothing to fill.
        if (boughtTable == null) return;

        // The entries go into whatever map object getCurrentLevelDictionary returns, so the table
        // sees them only if that object is the map it keeps.
        HashMap<Integer, ArrayList<Integer>> currentLevelDictionary = boughtTable.getCurrentLevelDictionary();
        // A table without a dictionary is left as it is, because this method never creates one.
        if (currentLevelDictionary == null) return;
        // By this point the map is known to be non-null, which the overload depends on because it
        // has no check of its own.
        joinForSaleTable(currentLevelDictionary);

    }

    /**
     * Writes each table into the given map with HashMap.put, one key at a time. A null map throws
     * NullPointerException at the first put, since nothing here tests for it. Being protected, it
     * can also be called from this package or a subclass with any map, including one that no
     * BoughtTable owns.
     */
    protected static void joinForSaleTable(HashMap<Integer, ArrayList<Integer>> currentLevelDictionary) {

        // For sale table for joynumber=1114142
        ArrayList<Integer> arrayList114142 = new ArrayList<Integer>();
        // Every block makes exactly eight add calls, so every list this method stores has size 8.
        // Adding or removing a line changes the size for that key alone.
        arrayList114142.add(0x00000000);
        arrayList114142.add(0x00000000);
        // A literal whose first hex digit is below 8, such as 0x13333331, fits in a positive int.
        // It is autoboxed to an Integer as it is added.
        arrayList114142.add(0x13333331);
        // 0xffffffff has its top bit set, so as a Java int it is -1. The list holds that signed
        // value, and reading the bit pattern back needs bitwise or unsigned handling rather than
        // comparison with positive numbers.
        arrayList114142.add(0xffffffff);
        arrayList114142.add(0x00000000);
        arrayList114142.add(0x00000000);
        arrayList114142.add(0x00000000);
        arrayList114142.add(0x31100000);
        // No key in this method is used twice, so no put here overwrites another put here and the
        // order of the blocks does not change the result.
        currentLevelDictionary.put(1114142, arrayList114142);

        // For sale table for joynumber=1376288
        ArrayList<Integer> arrayList1376288 = new ArrayList<Integer>();
        arrayList1376288.add(0xffffffff);
        arrayList1376288.add(0xffffffff);
        arrayList1376288.add(0xffffffff);
        arrayList1376288.add(0xffffffff);
        arrayList1376288.add(0xffffffff);
        arrayList1376288.add(0xffffffff);
        arrayList1376288.add(0xffffffff);
        arrayList1376288.add(0xffffffff);
        // This key gets its own new list even though 1310752 holds the same eight values. Changing
        // one of those lists later leaves the other key's list as it was.
        currentLevelDictionary.put(1376288, arrayList1376288);

        // For sale table for joynumber=1179677
        ArrayList<Integer> arrayList1179677 = new ArrayList<Integer>();
        arrayList1179677.add(0x00000000);
        arrayList1179677.add(0x00000000);
        arrayList1179677.add(0x00000777);
        arrayList1179677.add(0x000008cf);
        arrayList1179677.add(0x000137ff);
        arrayList1179677.add(0x011fffff);
        arrayList1179677.add(0xffffffff);
        arrayList1179677.add(0xffffffff);
        // put stores a reference to this list, not a snapshot. An add to arrayList1179677 after
        // this line would still change the map's entry, which is why each block finishes its eight
        // adds before its put.
        currentLevelDictionary.put(1179677, arrayList1179677);

        // For sale table for joynumber=1376286
        ArrayList<Integer> arrayList1376286 = new ArrayList<Integer>();
        arrayList1376286.add(0x00008800);
        arrayList1376286.add(0x00000000);
        arrayList1376286.add(0x00000000);
        arrayList1376286.add(0x00000000);
        arrayList1376286.add(0x0088889f);
        arrayList1376286.add(0x0000008f);
        arrayList1376286.add(0x00000008);
        arrayList1376286.add(0x00000000);
        currentLevelDictionary.put(1376286, arrayList1376286);

        // For sale table for joynumber=1179681
        ArrayList<Integer> arrayList1179681 = new ArrayList<Integer>();
        // 0xb8000000 starts with the hex digit b, which is 8 or more, so the int is negative. The
        // same holds for any literal whose first digit is 8 through f.
        arrayList1179681.add(0xb8000000);
        arrayList1179681.add(0xf7300000);
        arrayList1179681.add(0xfff77331);
        arrayList1179681.add(0xffffffff);
        arrayList1179681.add(0x00000000);
        arrayList1179681.add(0x00000000);
        arrayList1179681.add(0x10000000);
        arrayList1179681.add(0xf7300000);
        // HashMap.put returns the earlier value for 1179681, if there was one, but that result is
        // ignored here, so the old list is simply dropped.
        currentLevelDictionary.put(1179681, arrayList1179681);

        // For sale table for joynumber=1310753
        ArrayList<Integer> arrayList1310753 = new ArrayList<Integer>();
        arrayList1310753.add(0xffffffff);
        arrayList1310753.add(0xffffffff);
        arrayList1310753.add(0xfffceeee);
        arrayList1310753.add(0xfd911000);
        arrayList1310753.add(0xfff00000);
        arrayList1310753.add(0xfff37310);
        arrayList1310753.add(0xfffeeee0);
        // The trailing zero is a real element, so this list keeps size 8 rather than stopping at
        // the last nonzero word.
        arrayList1310753.add(0x00000000);
        currentLevelDictionary.put(1310753, arrayList1310753);

        // For sale table for joynumber=1245218
        ArrayList<Integer> arrayList1245218 = new ArrayList<Integer>();
        arrayList1245218.add(0x31000000);
        arrayList1245218.add(0xff300000);
        arrayList1245218.add(0xf0000000);
        arrayList1245218.add(0x00000000);
        arrayList1245218.add(0x00000000);
        arrayList1245218.add(0x00000000);
        arrayList1245218.add(0x00000000);
        arrayList1245218.add(0x00000000);
        currentLevelDictionary.put(1245218, arrayList1245218);

        // For sale table for joynumber=1114145
        ArrayList<Integer> arrayList114145 = new ArrayList<Integer>();
        arrayList114145.add(0x00000000);
        arrayList114145.add(0x00000000);
        arrayList114145.add(0x00000000);
        arrayList114145.add(0x33000000);
        arrayList114145.add(0x00000000);
        arrayList114145.add(0x00000000);
        arrayList114145.add(0x00000000);
        arrayList114145.add(0x00000000);
        // Keys are Integer objects boxed from int literals. A lookup must pass the same int value,
        // because a Long or String form of the number will not match this entry.
        currentLevelDictionary.put(1114145, arrayList114145);

        // For sale table for joynumber=1310752
        ArrayList<Integer> arrayList1310752 = new ArrayList<Integer>();
        arrayList1310752.add(0xffffffff);
        arrayList1310752.add(0xffffffff);
        arrayList1310752.add(0xffffffff);
        arrayList1310752.add(0xffffffff);
        arrayList1310752.add(0xffffffff);
        arrayList1310752.add(0xffffffff);
        arrayList1310752.add(0xffffffff);
        arrayList1310752.add(0xffffffff);
        currentLevelDictionary.put(1310752, arrayList1310752);

        // For sale table for joynumber=1245217
        ArrayList<Integer> arrayList1245217 = new ArrayList<Integer>();
        arrayList1245217.add(0xffffffff);
        arrayList1245217.add(0xffffffff);
        arrayList1245217.add(0xffffffff);
        arrayList1245217.add(0xffffffff);
        arrayList1245217.add(0xfff73333);
        arrayList1245217.add(0xffffffff);
        arrayList1245217.add(0xfc808eff);
        // 0xf1000008 is negative as a whole, even though its low digits are small.
        arrayList1245217.add(0xf1000008);
        currentLevelDictionary.put(1245217, arrayList1245217);

        // For sale table for joynumber=1245213
        ArrayList<Integer> arrayList1245213 = new ArrayList<Integer>();
        arrayList1245213.add(0x001333ff);
        arrayList1245213.add(0x00ffffff);
        arrayList1245213.add(0x008fffff);
        arrayList1245213.add(0x0008cc0c);
        arrayList1245213.add(0xffffffff);
        arrayList1245213.add(0xffffffff);
        arrayList1245213.add(0xffffffff);
        arrayList1245213.add(0xcceeeeff);
        // After storage, 0xcceeeeff and 0xffffffff are both negative ints. Ordering this list by
        // value therefore puts 0xffffffff (-1) above 0xcceeeeff, not below it as an unsigned
        // reading would.
        currentLevelDictionary.put(1245213, arrayList1245213);

        // For sale table for joynumber=1179679
        ArrayList<Integer> arrayList1179679 = new ArrayList<Integer>();
        arrayList1179679.add(0x333711ff);
        arrayList1179679.add(0xffffffff);
        arrayList1179679.add(0xffffffff);
        arrayList1179679.add(0xffffffff);
        arrayList1179679.add(0xffffffff);
        arrayList1179679.add(0xffffffff);
        arrayList1179679.add(0xffffffff);
        arrayList1179679.add(0xffffffff);
        currentLevelDictionary.put(1179679, arrayList1179679);

        // For sale table for joynumber=1507358
        ArrayList<Integer> arrayList1507358 = new ArrayList<Integer>();
        arrayList1507358.add(0x00000000);
        arrayList1507358.add(0x00000000);
        arrayList1507358.add(0x00000000);
        arrayList1507358.add(0x00000000);
        arrayList1507358.add(0x0000000f);
        arrayList1507358.add(0x00000000);
        arrayList1507358.add(0x00000000);
        arrayList1507358.add(0x00000000);
        // Elements are Integer objects, so compare them with equals or unbox them first. ==
        // matches only where the Integer cache hands out a shared object, as it does for 0 and -1
        // but not for most values here.
        currentLevelDictionary.put(1507358, arrayList1507358);

        // For sale table for joynumber=1114141
        ArrayList<Integer> arrayList114141 = new ArrayList<Integer>();
        arrayList114141.add(0x00000000);
        arrayList114141.add(0x00000000);
        arrayList114141.add(0x00000000);
        arrayList114141.add(0x00000000);
        arrayList114141.add(0x00000000);
        arrayList114141.add(0x00000000);
        arrayList114141.add(0x00000000);
        arrayList114141.add(0x00000037);
        // Like the list for 1441822, this one is zero except in its last position, so code that
        // reads only the first elements of it gets zeros.
        currentLevelDictionary.put(1114141, arrayList114141);

        // For sale table for joynumber=1310751
        ArrayList<Integer> arrayList1310751 = new ArrayList<Integer>();
        arrayList1310751.add(0xffffffff);
        arrayList1310751.add(0xffffffff);
        arrayList1310751.add(0xffffffff);
        arrayList1310751.add(0xffffffff);
        arrayList1310751.add(0xffffffff);
        arrayList1310751.add(0xffffffff);
        arrayList1310751.add(0xffffffff);
        arrayList1310751.add(0xffffffff);
        currentLevelDictionary.put(1310751, arrayList1310751);

        // For sale table for joynumber=1310750
        ArrayList<Integer> arrayList1310750 = new ArrayList<Integer>();
        arrayList1310750.add(0xffffffff);
        arrayList1310750.add(0xffffffff);
        arrayList1310750.add(0xffffffff);
        arrayList1310750.add(0xccefffff);
        arrayList1310750.add(0xffffffff);
        arrayList1310750.add(0xffffffff);
        arrayList1310750.add(0xffffffff);
        arrayList1310750.add(0xefffffff);
        // 0xccefffff and 0xefffffff sit among -1 entries, and all three are negative. A test such
        // as value < 0 cannot tell them apart.
        currentLevelDictionary.put(1310750, arrayList1310750);

        // For sale table for joynumber=1245215
        ArrayList<Integer> arrayList1245215 = new ArrayList<Integer>();
        arrayList1245215.add(0xffffffff);
        arrayList1245215.add(0xffffffff);
        arrayList1245215.add(0xffffffff);
        arrayList1245215.add(0xffffffff);
        arrayList1245215.add(0xffffffff);
        arrayList1245215.add(0xffffffff);
        arrayList1245215.add(0xffffffff);
        arrayList1245215.add(0xffffffff);
        currentLevelDictionary.put(1245215, arrayList1245215);

        // For sale table for joynumber=1114144
        ArrayList<Integer> arrayList114144 = new ArrayList<Integer>();
        arrayList114144.add(0x00000000);
        arrayList114144.add(0x00000000);
        arrayList114144.add(0x11133133);
        arrayList114144.add(0xffffffff);
        arrayList114144.add(0x00000000);
        arrayList114144.add(0x00000000);
        arrayList114144.add(0x77770000);
        arrayList114144.add(0xff9b3111);
        // A second call with the same map builds every list again and puts it again. Each key ends
        // up with equal contents held in a new list object.
        currentLevelDictionary.put(1114144, arrayList114144);

        // For sale table for joynumber=1441822
        ArrayList<Integer> arrayList1441822 = new ArrayList<Integer>();
        arrayList1441822.add(0x00000000);
        arrayList1441822.add(0x00000000);
        arrayList1441822.add(0x00000000);
        arrayList1441822.add(0x00000000);
        arrayList1441822.add(0x00000000);
        arrayList1441822.add(0x00000000);
        arrayList1441822.add(0x00000000);
        arrayList1441822.add(0x0000003f);
        // The map is a HashMap, so iterating it later does not follow the order of these blocks. A
        // consumer walking the map sees keys in hash order.
        currentLevelDictionary.put(1441822, arrayList1441822);

        // For sale table for joynumber=1310749
        ArrayList<Integer> arrayList1310749 = new ArrayList<Integer>();
        arrayList1310749.add(0x00000000);
        arrayList1310749.add(0x00000000);
        arrayList1310749.add(0x00000000);
        arrayList1310749.add(0x00000000);
        arrayList1310749.add(0x000000ff);
        arrayList1310749.add(0x0000003f);
        arrayList1310749.add(0x0000002f);
        arrayList1310749.add(0x00000000);
        // These puts are not synchronized, and HashMap is not thread-safe. The map must not be
        // read or written from another thread while this method runs.
        currentLevelDictionary.put(1310749, arrayList1310749);

        // For sale table for joynumber=1245214
        ArrayList<Integer> arrayList1245214 = new ArrayList<Integer>();
        arrayList1245214.add(0xffffffff);
        arrayList1245214.add(0xffffffff);
        arrayList1245214.add(0xffffffff);
        arrayList1245214.add(0xffffffff);
        arrayList1245214.add(0xffffffff);
        arrayList1245214.add(0xffffffff);
        arrayList1245214.add(0xffffffff);
        arrayList1245214.add(0xffffffff);
        currentLevelDictionary.put(1245214, arrayList1245214);

        // For sale table for joynumber=1376289
        ArrayList<Integer> arrayList1376289 = new ArrayList<Integer>();
        arrayList1376289.add(0xffffff33);
        arrayList1376289.add(0xffffffff);
        arrayList1376289.add(0xfffffffc);
        arrayList1376289.add(0xfffffff2);
        arrayList1376289.add(0x10000000);
        // 0x10000000 and 0x80000000 each set a single bit. The first is a positive int, while the
        // second is Integer.MIN_VALUE once stored.
        arrayList1376289.add(0x80000000);
        arrayList1376289.add(0x00000000);
        arrayList1376289.add(0x00000000);
        currentLevelDictionary.put(1376289, arrayList1376289);

        // For sale table for joynumber=1441825
        ArrayList<Integer> arrayList1441825 = new ArrayList<Integer>();
        arrayList1441825.add(0xefeecc80);
        arrayList1441825.add(0x00000000);
        arrayList1441825.add(0x00000000);
        arrayList1441825.add(0x00000000);
        arrayList1441825.add(0x00000000);
        arrayList1441825.add(0x00000000);
        arrayList1441825.add(0x00000000);
        arrayList1441825.add(0x00000000);
        // This list is one negative word followed by seven zeros. get(7) returns 0 rather than
        // throwing.
        currentLevelDictionary.put(1441825, arrayList1441825);

        // For sale table for joynumber=1114143
        ArrayList<Integer> arrayList114143 = new ArrayList<Integer>();
        arrayList114143.add(0x00000000);
        arrayList114143.add(0x00000000);
        arrayList114143.add(0x00000000);
        arrayList114143.add(0x00000077);
        arrayList114143.add(0x00000000);
        arrayList114143.add(0x00000000);
        arrayList114143.add(0x01110000);
        // 0x73ffb377 starts with 7, so it stays positive even though most of its bits are set.
        arrayList114143.add(0x73ffb377);
        currentLevelDictionary.put(1114143, arrayList114143);

        // For sale table for joynumber=1245216
        ArrayList<Integer> arrayList1245216 = new ArrayList<Integer>();
        arrayList1245216.add(0xffffffff);
        arrayList1245216.add(0xffffffff);
        arrayList1245216.add(0xffffffff);
        arrayList1245216.add(0xffffffff);
        arrayList1245216.add(0xffffffff);
        arrayList1245216.add(0xffffffff);
        arrayList1245216.add(0xffffffff);
        arrayList1245216.add(0xffffffff);
        currentLevelDictionary.put(1245216, arrayList1245216);

        // For sale table for joynumber=1441824
        ArrayList<Integer> arrayList1441824 = new ArrayList<Integer>();
        arrayList1441824.add(0xffffffff);
        arrayList1441824.add(0xffffffff);
        arrayList1441824.add(0xffffffff);
        arrayList1441824.add(0xccccffff);
        arrayList1441824.add(0xffffcc8c);
        arrayList1441824.add(0xfffffe00);
        arrayList1441824.add(0xffecc000);
        arrayList1441824.add(0xff000000);
        // A negative stored value keeps its full 32-bit pattern. Integer.toHexString on the last
        // element here gives back ff000000, the digits of its literal.
        currentLevelDictionary.put(1441824, arrayList1441824);

        // For sale table for joynumber=1507359
        ArrayList<Integer> arrayList1507359 = new ArrayList<Integer>();
        arrayList1507359.add(0xffffffff);
        arrayList1507359.add(0x88eeffff);
        arrayList1507359.add(0x00008cce);
        arrayList1507359.add(0x00000000);
        arrayList1507359.add(0xfffffb00);
        arrayList1507359.add(0xffc00000);
        arrayList1507359.add(0xee000000);
        arrayList1507359.add(0x00000000);
        // The key 1507359 now maps to this list, whatever it held before the call.
        currentLevelDictionary.put(1507359, arrayList1507359);

        // For sale table for joynumber=1441823
        ArrayList<Integer> arrayList1441823 = new ArrayList<Integer>();
        arrayList1441823.add(0x008eefff);
        arrayList1441823.add(0x000000ff);
        arrayList1441823.add(0x001001ff);
        arrayList1441823.add(0xfff7ffff);
        arrayList1441823.add(0xffffffff);
        arrayList1441823.add(0xffffffff);
        arrayList1441823.add(0xffffffff);
        arrayList1441823.add(0xffffffff);
        // Four words that are not all ones come first here, ahead of four -1 words. By contrast,
        // the list for 1245213 mixes them through the whole list.
        currentLevelDictionary.put(1441823, arrayList1441823);

        // For sale table for joynumber=1179678
        ArrayList<Integer> arrayList1179678 = new ArrayList<Integer>();
        arrayList1179678.add(0xffffffff);
        arrayList1179678.add(0xffffffff);
        arrayList1179678.add(0xffffffff);
        arrayList1179678.add(0xffffffff);
        arrayList1179678.add(0xfff31077);
        arrayList1179678.add(0xffffffff);
        arrayList1179678.add(0xffffffff);
        arrayList1179678.add(0xffffffff);
        // Only the fifth element differs from -1 in this list. Its index is 4, because lists count
        // from zero.
        currentLevelDictionary.put(1179678, arrayList1179678);

        // For sale table for joynumber=1179680
        ArrayList<Integer> arrayList1179680 = new ArrayList<Integer>();
        arrayList1179680.add(0xffffffff);
        arrayList1179680.add(0xffffffff);
        arrayList1179680.add(0xffffffff);
        arrayList1179680.add(0xffffffff);
        arrayList1179680.add(0xffffffff);
        arrayList1179680.add(0xffffffff);
        arrayList1179680.add(0xffffffff);
        arrayList1179680.add(0xffffffff);
        // Nothing here checks whether a key is already present. Any list the map held under these
        // keys before the call is lost.
        currentLevelDictionary.put(1179680, arrayList1179680);

        // For sale table for joynumber=1376287
        ArrayList<Integer> arrayList1376287 = new ArrayList<Integer>();
        arrayList1376287.add(0xffffffff);
        arrayList1376287.add(0xffffffff);
        arrayList1376287.add(0x8effffff);
        arrayList1376287.add(0x03ffffff);
        arrayList1376287.add(0xffffffff);
        arrayList1376287.add(0xffffffff);
        arrayList1376287.add(0xffffffff);
        arrayList1376287.add(0xffffffff);
        // This is the last put. When the method returns, the map holds these 31 keys plus any
        // other keys it already had.
        currentLevelDictionary.put(1376287, arrayList1376287);

    }



}
