/*
 * Merges a fixed set of entries, each an integer key mapped to a list of eight integers, into the
 * lookup map held by a BoughtTable. The public entry fetches the table's current-level map and
 * passes it to the protected overload, but only when neither the table nor the map is null, so a
 * missing table or map leaves everything unchanged. The protected overload builds a new ArrayList
 * for each key, adds eight values in a fixed order and stores the list with HashMap.put, which
 * adds the key or replaces the list it held before. Keys this code does not name keep their lists.
 * Running the fill again leaves equal contents, because each key simply receives a new list with
 * the same values.
 */
package nl.teltevex.topogps.purchase.ForSaleTableData;

import java.util.ArrayList;
import java.util.HashMap;

import nl.teltevex.topogps.purchase.boughttable.BoughtTable;

/**
 * Has only static methods and no fields, so callers need no instance and calls share no state
 * except the map that is passed in.
 */
public class ForSaleTableDataDE_BY {

    /**
     * Accepts null at both levels: a null table, or a null map from getCurrentLevelDictionary,
     * ends the call without doing any work. The values go into whatever map that getter returns.
     * They reach the table only if the getter returns the map the table itself keeps, rather than
     * a copy of it.
     */
    public static void joinForSaleTable(BoughtTable forSaleTable) {
        if (forSaleTable != null) {
            // Fetched once and held in a local, so the null test and the fill below both act on
            // the same map object, even if a later call to the getter would return a different
            // one.
            final HashMap<Integer, ArrayList<Integer>> dict = forSaleTable.getCurrentLevelDictionary();
            if (dict != null) {
                // The argument's static type is HashMap, so overload resolution picks the
                // protected method. This is a call to the other overload, not recursion into this
                // one.
                joinForSaleTable(dict);
            }
        }
    }

    /**
     * Precondition: dict must not be null, or the first put throws NullPointerException. The
     * public overload checks this, but a subclass or a class in the same package that calls here
     * directly must check it first. The method only adds or replaces entries and never removes
     * any. HashMap is not synchronized, so no other thread may read or write dict while this runs.
     */
    protected static void joinForSaleTable(HashMap<Integer, ArrayList<Integer>> dict){
        // ArrayList keeps insertion order, so the order of the adds fixes each value's index: the
        // first add becomes index 0 and the eighth becomes index 7. Every list built in this
        // method receives exactly eight adds. That fits the default capacity of ten, so no list
        // has to grow while it is filled.
        ArrayList<Integer> groupTable = new ArrayList<>();
        // Each int literal is autoboxed through Integer.valueOf. Values from -128 to 127, such as
        // -1, come from a shared cache, while larger ones, such as -128820 below, are not
        // guaranteed to be the same object each time. Code that compares list entries must use
        // equals or unbox them; == can give false for equal large values.
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-12289);
        groupTable.add(-128820);
        groupTable.add(-106496);
        // put stores a reference to this list object, not a copy. If dict already mapped 1048611
        // to some list, that older list leaves the map and this one takes its place.
        dict.put(1048611, groupTable);

        // A new list is needed for each key because the map holds the previous list by reference.
        // Clearing and refilling the old object would overwrite the eight values just stored under
        // 1048611.
        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        // This list and the other lists below whose entries are all -1 are equal under equals, but
        // each is a separate object. A caller that changes one key's list through dict therefore
        // changes no other key's list.
        dict.put(1572906, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(0);
        groupTable.add(239);
        groupTable.add(31);
        // 322142207, like every literal in this method, lies within int range, whose maximum is
        // 2147483647. Each literal compiles as a plain int and boxes straight to an Integer, with
        // no long suffix or narrowing cast involved.
        groupTable.add(322142207);
        groupTable.add(55);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1114145, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(19);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(1999699968);
        // HashMap does not keep insertion order, so code that iterates over dict sees these keys
        // in an order unrelated to the order of the puts. Only lookup by key reflects what this
        // method stored.
        dict.put(1114152, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-16);
        groupTable.add(-7829376);
        groupTable.add(-872415232);
        groupTable.add(0);
        // The 0 at index 7 is stored like any other value, as a boxed Integer 0, not left out. The
        // list still has size 8, and get(7) returns 0 rather than throwing.
        dict.put(1638440, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(16777215);
        groupTable.add(13421823);
        groupTable.add(255);
        groupTable.add(0);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(0);
        // Keys such as 1703974 are outside the Integer cache too, but HashMap finds entries
        // through equals and hashCode, not identity. A lookup with any Integer of equal value,
        // boxed anywhere else, still finds this list.
        dict.put(1703974, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(0);
        groupTable.add(1896939520);
        groupTable.add(-36608);
        groupTable.add(-9);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(1932734769);
        // Keys are not added in ascending order. The order of the puts matters only if the same
        // key appears twice: the later put would win. So anyone adding a key must first check that
        // it is not already stored further down in this method.
        dict.put(1179686, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1245220, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        // Negative values are stored exactly as written. Nothing here takes absolute values, masks
        // or range-checks them, so -53687092 comes back with its sign when read from the list.
        groupTable.add(-53687092);
        groupTable.add(-268435456);
        groupTable.add(-268435456);
        groupTable.add(-250539760);
        dict.put(1245227, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1310754, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1310761, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1376295, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1441829, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-16);
        groupTable.add(-858993472);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(65535);
        groupTable.add(61166);
        dict.put(1507363, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(858984721);
        groupTable.add(-1);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(-8948937);
        // 983075 lies well below most neighbouring keys. HashMap accepts any int key and treats it
        // the same way, so a key's magnitude has no effect on how it is stored or found.
        dict.put(983075, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1507370, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-4);
        groupTable.add(-16);
        dict.put(1572904, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-855638017);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        // Worked lookup: dict.get(1638438).get(3) returns -855638017, the fourth add. Every other
        // index of this list returns -1.
        dict.put(1638438, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-8947951);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1179684, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1179691, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1245218, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1245225, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1310759, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1376293, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1441827, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1441834, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1507368, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1572902, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(0);
        groupTable.add(285212689);
        groupTable.add(-524291);
        groupTable.add(-1);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(286326784);
        groupTable.add(-131072);
        // Worked lookup: dict.get(1114148).get(2) returns -524291, the third add. get(8) on the
        // same list throws IndexOutOfBoundsException, because valid indexes run only from 0 to 7.
        dict.put(1114148, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(524287);
        groupTable.add(20971519);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(858980352);
        dict.put(1114155, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-18);
        groupTable.add(-286331392);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(-287309824);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        dict.put(1638443, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1179682, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(1999844113);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(4371);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        // A get on dict for a key this method never stores returns null unless dict already held
        // that key. Readers of dict must handle a null list as well as the eight-entry lists built
        // here.
        dict.put(1179689, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1245223, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1310757, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1376291, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1376298, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(3839);
        groupTable.add(8);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(-1);
        groupTable.add(-1879048193);
        groupTable.add(214761471);
        groupTable.add(65535);
        // 65535 at index 7 is stored as a positive value. Entries with and without the sign bit
        // mix freely in one list, and the boxed values keep their exact int values.
        dict.put(1441825, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1441832, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1507366, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(15);
        groupTable.add(8);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(-1);
        groupTable.add(-2004287489);
        groupTable.add(61166);
        groupTable.add(0);
        dict.put(1572900, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-32);
        groupTable.add(-491520);
        groupTable.add(-864026624);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        dict.put(1048612, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-16777216);
        groupTable.add(-256);
        groupTable.add(-256);
        groupTable.add(-137);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(2003828736);
        dict.put(1572907, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1114146, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(79);
        groupTable.add(8);
        groupTable.add(0);
        groupTable.add(0);
        // Only indexes 4 and 5 are non-zero here. Index order is the only thing that ties each
        // value to its slot, so swapping two of these adds would move 79 and 8 to other positions.
        dict.put(1179680, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(207);
        groupTable.add(863187319);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(-8948941);
        groupTable.add(-1);
        dict.put(1179687, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(0);
        groupTable.add(-65536);
        groupTable.add(-65536);
        groupTable.add(-65536);
        groupTable.add(0);
        dict.put(1703975, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1245221, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-859045888);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        // Only index 0 holds a non-zero value. The seven trailing zeros are real entries, so
        // size() is 8, the same as every other list in this method.
        dict.put(1245228, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1310755, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1310762, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-2012705041);
        groupTable.add(111);
        groupTable.add(383);
        groupTable.add(3583);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        // The lists stay ordinary mutable ArrayLists after they are stored. A caller that changes
        // an entry through dict alters what later readers see, until the next call to this method
        // replaces that key's list.
        dict.put(1376289, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1376296, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1441830, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-286331153);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1507364, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(-2192);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        dict.put(983076, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-16777216);
        groupTable.add(-16777216);
        groupTable.add(-16777216);
        groupTable.add(-16777216);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        // The four equal -16777216 values are boxed separately and may be distinct Integer
        // objects. They still compare equal under equals, which is why entry comparisons must not
        // rely on ==.
        dict.put(1507371, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(255);
        groupTable.add(207);
        groupTable.add(17895680);
        groupTable.add(251658239);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1879048193);
        groupTable.add(-1);
        dict.put(1048610, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-863467384);
        groupTable.add(0);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-855638017);
        groupTable.add(16777215);
        dict.put(1572905, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1638439, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(858984755);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(858849280);
        groupTable.add(-2285);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1179685, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-65536);
        groupTable.add(-52429);
        groupTable.add(-1);
        groupTable.add(-13312);
        groupTable.add(0);
        groupTable.add(855638016);
        groupTable.add(-16777216);
        groupTable.add(0);
        dict.put(1179692, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1245219, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1245226, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(7828275);
        // 2147483647 is Integer.MAX_VALUE. Adding one to it in int arithmetic wraps to
        // Integer.MIN_VALUE, so code that derives new values from this entry must first widen it
        // to long.
        groupTable.add(2147483647);
        groupTable.add(268435455);
        groupTable.add(268435455);
        groupTable.add(1073741823);
        groupTable.add(-1);
        dict.put(1310753, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1310760, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1376294, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1441828, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-65536);
        groupTable.add(-262144);
        groupTable.add(-2097152);
        groupTable.add(-16777216);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        dict.put(1441835, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(35071);
        groupTable.add(255);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(1048575);
        groupTable.add(838860);
        dict.put(1507362, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(6);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(930574643);
        groupTable.add(-1);
        // Each call allocates a fresh set of lists and boxed values. The lists a key held before
        // are released once nothing else refers to them, so repeated calls replace the stored
        // entries rather than piling up copies in dict.
        dict.put(983074, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1507369, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1572903, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(214748367);
        groupTable.add(15);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(65535);
        groupTable.add(52428);
        dict.put(1638437, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1179683, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(823341873);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(925962511);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1179690, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(10);
        groupTable.add(214958079);
        groupTable.add(54525951);
        groupTable.add(2147483647);
        groupTable.add(-1);
        // The same maximum int value appears here at index 6. An equal value under two different
        // keys is still held in two separate lists.
        dict.put(1245217, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1245224, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1310758, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1376292, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-13108);
        groupTable.add(-64);
        groupTable.add(-256);
        groupTable.add(0);
        groupTable.add(0);
        dict.put(1376299, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1441826, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1441833, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1507367, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(268435455);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1572901, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-524289);
        groupTable.add(-3);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1114147, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(7);
        groupTable.add(3);
        // 7 and 3 fall inside the Integer cache range, so their boxed forms are shared objects.
        // Lists for other keys that hold the same small values may contain the identical Integer
        // instances.
        dict.put(1114154, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(0);
        groupTable.add(251658239);
        groupTable.add(15658734);
        groupTable.add(0);
        groupTable.add(0);
        dict.put(1638442, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-822083585);
        groupTable.add(13430783);
        groupTable.add(12);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-268435457);
        dict.put(1179681, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(524287);
        groupTable.add(25165823);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-137);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1179688, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1245222, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1310756, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-16);
        groupTable.add(-16);
        groupTable.add(-16);
        groupTable.add(-16);
        // The four -16 entries fill indexes 4 to 7, after four -1 entries. Reading the list in
        // index order gives the same sequence as these adds.
        dict.put(1310763, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1376290, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1376297, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        dict.put(1441831, groupTable);

        groupTable = new ArrayList<>();
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        groupTable.add(-1);
        // This is the last put of the fill. When the method returns, each key named in it maps to
        // a list created by this call. The method returns nothing, so callers read the result from
        // dict itself.
        dict.put(1507365, groupTable);
    }
}
