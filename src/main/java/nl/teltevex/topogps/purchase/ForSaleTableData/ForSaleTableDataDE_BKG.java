/*
 * Copies a fixed set of tile entries into a tile dictionary, either through a BoughtTable or
 * straight into a map the caller passes in. The public overload takes a table that may be null,
 * asks it for its current-level dictionary, and quietly stops if either the table or that
 * dictionary is null. Otherwise it hands the map to the protected overload. That overload builds a
 * new ArrayList for each key, appends eight int values in a fixed order, and puts the list under
 * its key. A put replaces any list already stored under that key and leaves keys it never names
 * alone. The class keeps no state of its own: the only shared state is the caller's map, which is
 * changed in place, and nothing is returned.
 */
package nl.teltevex.topogps.purchase.ForSaleTableData;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

import nl.teltevex.topogps.purchase.boughttable.BoughtTable;

/**
 * Has only static methods and no fields, and nothing here creates an instance, so callers use it
 * through the class name.
 */
public class ForSaleTableDataDE_BKG {

    /**
     * Entry point for callers that hold a BoughtTable rather than a map. A null table, or a table
     * that reports no current-level dictionary, makes the call a silent no-op, so callers need not
     * check either case first.
     */
    public static void joinForSaleTable(@Nullable BoughtTable boughtTable){
        // A null table counts as nothing to join: no exception is thrown and no default table or
        // map is created.
        if (boughtTable == null) return;
        // The entries below are written into whatever map object this call returns, so the change
        // is seen by any code that later reads that same map object.
        HashMap<Integer, ArrayList <Integer>> boughtTableDictionary = boughtTable.getCurrentLevelDictionary();
        // A table can report no dictionary for its current level. That case also ends the call
        // with nothing written, rather than creating a new map.
        if (boughtTableDictionary == null) return;
        // This call goes to the HashMap overload below, not back into this method, because the
        // argument's static type is HashMap rather than BoughtTable.
        joinForSaleTable(boughtTableDictionary);
    }

    // Puts the for-sale tile masks of this map into the dictionary, keyed by tile id.
    protected static void joinForSaleTable(@NonNull  HashMap<Integer, ArrayList <Integer>> boughtTableDictionary){

        // Every block below follows the same pattern: a new list, eight add calls that fill
        // indexes 0 to 7 in the order written, then one put under the key. @NonNull is only a lint
        // hint and is not checked at run time, so a null map passed in directly would fail at the
        // first put with a NullPointerException, after the first list had already been built.
        ArrayList<Integer> tile1114153 = new ArrayList<>();
        // add boxes each int with Integer.valueOf. The language requires values from -128 to 127,
        // such as -1 and 0, to box to shared cached objects, so many of these lists hold
        // references to the very same Integer instances.
        tile1114153.add(-1);
        tile1114153.add(-1);
        tile1114153.add(-1);
        tile1114153.add(-1);
        tile1114153.add(-1);
        tile1114153.add(-1);
        tile1114153.add(-1);
        tile1114153.add(-1);
        // put stores this list under 1114153 and drops the reference to any list that key held
        // before. Keys this method never names keep whatever lists they already had, so the map is
        // merged into, not cleared.
        boughtTableDictionary.put(1114153, tile1114153);

        // Unlike the block above, this list mixes values. Tracing the adds gives index 0 = 78,
        // index 1 = 255, index 2 = 16383, index 3 = 2097151, index 4 = -9, and -1 at indexes 5 to
        // 7.
        ArrayList<Integer> tile655396 = new ArrayList<>();
        tile655396.add(78);
        tile655396.add(255);
        tile655396.add(16383);
        tile655396.add(2097151);
        // A negative literal such as -9 is still a full 32-bit int slot. Java ints are signed, so
        // any value whose top bit is set is written as a negative number.
        tile655396.add(-9);
        tile655396.add(-1);
        tile655396.add(-1);
        tile655396.add(-1);
        // Each block's list and key stand apart from the others, so reordering the blocks changes
        // the final map only if two blocks share a key. In that case the block that runs later
        // decides the stored list.
        boughtTableDictionary.put(655396, tile655396);

        // Lists that hold the same eight values are still built one by one and never shared, so
        // each key owns its own mutable list and a change made to one through the map does not
        // reach another.
        ArrayList<Integer> tile1376280 = new ArrayList<>();
        tile1376280.add(-1);
        tile1376280.add(-1);
        tile1376280.add(-1);
        tile1376280.add(-1);
        tile1376280.add(-1);
        tile1376280.add(-1);
        tile1376280.add(-1);
        tile1376280.add(-1);
        boughtTableDictionary.put(1376280, tile1376280);

        // Calling the method again creates new lists with identical contents and puts them under
        // the same keys. Repeated joins therefore leave these entries equal in value but not the
        // same objects.
        ArrayList<Integer> tile1507351 = new ArrayList<>();
        tile1507351.add(-1);
        tile1507351.add(-1);
        tile1507351.add(-1);
        tile1507351.add(-1);
        tile1507351.add(-1);
        tile1507351.add(-1);
        tile1507351.add(-1);
        tile1507351.add(-1);
        boughtTableDictionary.put(1507351, tile1507351);

        ArrayList<Integer> tile1572892 = new ArrayList<>();
        tile1572892.add(-1);
        tile1572892.add(-1);
        tile1572892.add(-1);
        tile1572892.add(-1);
        tile1572892.add(-1);
        tile1572892.add(-1);
        tile1572892.add(-1);
        tile1572892.add(-1);
        boughtTableDictionary.put(1572892, tile1572892);

        ArrayList<Integer> tile983057 = new ArrayList<>();
        tile983057.add(-1);
        tile983057.add(-1);
        tile983057.add(-1);
        tile983057.add(-1);
        tile983057.add(-1);
        tile983057.add(-1);
        tile983057.add(-1);
        tile983057.add(-1);
        boughtTableDictionary.put(983057, tile983057);

        ArrayList<Integer> tile1310745 = new ArrayList<>();
        tile1310745.add(-1);
        tile1310745.add(-1);
        tile1310745.add(-1);
        tile1310745.add(-1);
        tile1310745.add(-1);
        tile1310745.add(-1);
        tile1310745.add(-1);
        tile1310745.add(-1);
        boughtTableDictionary.put(1310745, tile1310745);

        // Only index 1 differs from -1 here. 536870911 is positive, so that slot's top bit is
        // clear, while the seven -1 slots have every bit set.
        ArrayList<Integer> tile1245218 = new ArrayList<>();
        tile1245218.add(-1);
        tile1245218.add(536870911);
        tile1245218.add(-1);
        tile1245218.add(-1);
        tile1245218.add(-1);
        tile1245218.add(-1);
        tile1245218.add(-1);
        tile1245218.add(-1);
        boughtTableDictionary.put(1245218, tile1245218);

        // Indexes 0 to 2 are 0, the int with no bits set. The nonzero values run from 1257473 at
        // index 3 through 13311, 65535 and 524287 to -8388609 at index 7.
        ArrayList<Integer> tile1245211 = new ArrayList<>();
        tile1245211.add(0);
        tile1245211.add(0);
        tile1245211.add(0);
        tile1245211.add(1257473);
        tile1245211.add(13311);
        tile1245211.add(65535);
        tile1245211.add(524287);
        tile1245211.add(-8388609);
        boughtTableDictionary.put(1245211, tile1245211);

        // Seven zero slots and then 17 at index 7, so only the last slot of this list has any bit
        // set.
        ArrayList<Integer> tile1179675 = new ArrayList<>();
        tile1179675.add(0);
        tile1179675.add(0);
        tile1179675.add(0);
        tile1179675.add(0);
        tile1179675.add(0);
        tile1179675.add(0);
        tile1179675.add(0);
        tile1179675.add(17);
        boughtTableDictionary.put(1179675, tile1179675);

        // Large key values such as 1703957 go into HashMap keys as boxed Integers too. Lookups
        // work through equals and hashCode, so a reader must use an Integer of the same value, not
        // the same object.
        ArrayList<Integer> tile1703957 = new ArrayList<>();
        tile1703957.add(-1);
        tile1703957.add(-1);
        tile1703957.add(-1);
        tile1703957.add(-1);
        tile1703957.add(-1);
        tile1703957.add(-1);
        tile1703957.add(-1);
        tile1703957.add(-1);
        boughtTableDictionary.put(1703957, tile1703957);

        // Only index 4 departs from -1 here, holding -9, the same value that sits at index 4 of
        // the list for 655396.
        ArrayList<Integer> tile917538 = new ArrayList<>();
        tile917538.add(-1);
        tile917538.add(-1);
        tile917538.add(-1);
        tile917538.add(-1);
        tile917538.add(-9);
        tile917538.add(-1);
        tile917538.add(-1);
        tile917538.add(-1);
        boughtTableDictionary.put(917538, tile917538);

        ArrayList<Integer> tile1507358 = new ArrayList<>();
        tile1507358.add(-1);
        tile1507358.add(-1);
        tile1507358.add(-1);
        tile1507358.add(-1);
        tile1507358.add(-1);
        tile1507358.add(-1);
        tile1507358.add(-1);
        tile1507358.add(-1);
        boughtTableDictionary.put(1507358, tile1507358);

        ArrayList<Integer> tile1638423 = new ArrayList<>();
        tile1638423.add(-1);
        tile1638423.add(-1);
        tile1638423.add(-1);
        tile1638423.add(-1);
        tile1638423.add(-1);
        tile1638423.add(-1);
        tile1638423.add(-1);
        tile1638423.add(-1);
        boughtTableDictionary.put(1638423, tile1638423);

        ArrayList<Integer> tile1638428 = new ArrayList<>();
        tile1638428.add(-1);
        tile1638428.add(-1);
        tile1638428.add(-1);
        tile1638428.add(-1);
        tile1638428.add(-1);
        tile1638428.add(-1);
        tile1638428.add(-1);
        tile1638428.add(-1);
        boughtTableDictionary.put(1638428, tile1638428);

        ArrayList<Integer> tile917523 = new ArrayList<>();
        tile917523.add(-1);
        tile917523.add(-1);
        tile917523.add(-1);
        tile917523.add(-1);
        tile917523.add(-1);
        tile917523.add(-1);
        tile917523.add(-1);
        tile917523.add(-1);
        boughtTableDictionary.put(917523, tile917523);

        // Zeros at indexes 0, 1, 4 and 5 split the nonzero values into two pairs: 19 and 3407871
        // at indexes 2 and 3, then 285212672 and -402653184 at indexes 6 and 7.
        ArrayList<Integer> tile917534 = new ArrayList<>();
        tile917534.add(0);
        tile917534.add(0);
        tile917534.add(19);
        tile917534.add(3407871);
        tile917534.add(0);
        tile917534.add(0);
        tile917534.add(285212672);
        tile917534.add(-402653184);
        boughtTableDictionary.put(917534, tile917534);

        // HashMap grows its table once its size passes capacity times load factor. A long run of
        // puts like this one can therefore rehash the map several times if it started small, with
        // no change to what a lookup returns.
        ArrayList<Integer> tile1441826 = new ArrayList<>();
        tile1441826.add(-1);
        tile1441826.add(-1);
        tile1441826.add(-1);
        tile1441826.add(-1);
        tile1441826.add(-1);
        tile1441826.add(-1);
        tile1441826.add(-1);
        tile1441826.add(-1);
        boughtTableDictionary.put(1441826, tile1441826);

        ArrayList<Integer> tile1376297 = new ArrayList<>();
        tile1376297.add(-1);
        tile1376297.add(-1);
        tile1376297.add(-1);
        tile1376297.add(-1);
        tile1376297.add(-1);
        tile1376297.add(-1);
        tile1376297.add(-1);
        tile1376297.add(-1);
        boughtTableDictionary.put(1376297, tile1376297);

        ArrayList<Integer> tile1376295 = new ArrayList<>();
        tile1376295.add(-1);
        tile1376295.add(-1);
        tile1376295.add(-1);
        tile1376295.add(-1);
        tile1376295.add(-1);
        tile1376295.add(-1);
        tile1376295.add(-1);
        tile1376295.add(-1);
        boughtTableDictionary.put(1376295, tile1376295);

        ArrayList<Integer> tile1245223 = new ArrayList<>();
        tile1245223.add(-1);
        tile1245223.add(-1);
        tile1245223.add(-1);
        tile1245223.add(-1);
        tile1245223.add(-1);
        tile1245223.add(-1);
        tile1245223.add(-1);
        tile1245223.add(-1);
        boughtTableDictionary.put(1245223, tile1245223);

        // As with the list for 917538, only index 4 differs from -1, but here the value is -15
        // instead of -9.
        ArrayList<Integer> tile1310749 = new ArrayList<>();
        tile1310749.add(-1);
        tile1310749.add(-1);
        tile1310749.add(-1);
        tile1310749.add(-1);
        tile1310749.add(-15);
        tile1310749.add(-1);
        tile1310749.add(-1);
        tile1310749.add(-1);
        boughtTableDictionary.put(1310749, tile1310749);

        ArrayList<Integer> tile1048612 = new ArrayList<>();
        tile1048612.add(-1);
        tile1048612.add(-1);
        tile1048612.add(-1);
        tile1048612.add(-1);
        tile1048612.add(-1);
        tile1048612.add(-1);
        tile1048612.add(-1);
        tile1048612.add(-1);
        boughtTableDictionary.put(1048612, tile1048612);

        // The values alternate in kind: 0 at index 0, 2004316977 at index 1, -1 at indexes 2 and
        // 3, 0 at indexes 4 and 5, -9228015 at index 6 and -1 at index 7.
        ArrayList<Integer> tile1245209 = new ArrayList<>();
        tile1245209.add(0);
        tile1245209.add(2004316977);
        tile1245209.add(-1);
        tile1245209.add(-1);
        tile1245209.add(0);
        tile1245209.add(0);
        tile1245209.add(-9228015);
        tile1245209.add(-1);
        boughtTableDictionary.put(1245209, tile1245209);

        ArrayList<Integer> tile1114147 = new ArrayList<>();
        tile1114147.add(-1);
        tile1114147.add(-1);
        tile1114147.add(-1);
        tile1114147.add(-1);
        tile1114147.add(-1);
        tile1114147.add(-1);
        tile1114147.add(-1);
        tile1114147.add(-1);
        boughtTableDictionary.put(1114147, tile1114147);

        // Only indexes 2 and 3 are nonzero, holding 856756224 and -143. The other six slots are 0.
        ArrayList<Integer> tile1048598 = new ArrayList<>();
        tile1048598.add(0);
        tile1048598.add(0);
        tile1048598.add(856756224);
        tile1048598.add(-143);
        tile1048598.add(0);
        tile1048598.add(0);
        tile1048598.add(0);
        tile1048598.add(0);
        boughtTableDictionary.put(1048598, tile1048598);

        // Integer.MAX_VALUE at index 6 is the int with every bit set except the sign bit, so it
        // and the -1 at index 7 differ in that top bit alone. The list opens with 268435456,
        // -560896 and -137 at indexes 0 to 2.
        ArrayList<Integer> tile1507359 = new ArrayList<>();
        tile1507359.add(268435456);
        tile1507359.add(-560896);
        tile1507359.add(-137);
        tile1507359.add(-1);
        tile1507359.add(1179647);
        tile1507359.add(134217727);
        tile1507359.add(Integer.MAX_VALUE);
        tile1507359.add(-1);
        boughtTableDictionary.put(1507359, tile1507359);

        ArrayList<Integer> tile1376282 = new ArrayList<>();
        tile1376282.add(-1);
        tile1376282.add(-1);
        tile1376282.add(-1);
        tile1376282.add(-1);
        tile1376282.add(-1);
        tile1376282.add(-1);
        tile1376282.add(-1);
        tile1376282.add(-1);
        boughtTableDictionary.put(1376282, tile1376282);

        // The same value, -65536, fills indexes 0 to 2. Equal values in different slots are
        // allowed, since each slot is read by its index alone. Index 3 is -1 and indexes 4 to 7
        // are 0.
        ArrayList<Integer> tile1048619 = new ArrayList<>();
        tile1048619.add(-65536);
        tile1048619.add(-65536);
        tile1048619.add(-65536);
        tile1048619.add(-1);
        tile1048619.add(0);
        tile1048619.add(0);
        tile1048619.add(0);
        tile1048619.add(0);
        boughtTableDictionary.put(1048619, tile1048619);

        // Five -1 slots, then 0 at indexes 5 and 6, and -65536 at index 7.
        ArrayList<Integer> tile1245227 = new ArrayList<>();
        tile1245227.add(-1);
        tile1245227.add(-1);
        tile1245227.add(-1);
        tile1245227.add(-1);
        tile1245227.add(-1);
        tile1245227.add(0);
        tile1245227.add(0);
        tile1245227.add(-65536);
        boughtTableDictionary.put(1245227, tile1245227);

        ArrayList<Integer> tile1572887 = new ArrayList<>();
        tile1572887.add(-1);
        tile1572887.add(-1);
        tile1572887.add(-1);
        tile1572887.add(-1);
        tile1572887.add(-1);
        tile1572887.add(-1);
        tile1572887.add(-1);
        tile1572887.add(-1);
        boughtTableDictionary.put(1572887, tile1572887);

        ArrayList<Integer> tile1507349 = new ArrayList<>();
        tile1507349.add(-1);
        tile1507349.add(-1);
        tile1507349.add(-1);
        tile1507349.add(-1);
        tile1507349.add(-1);
        tile1507349.add(-1);
        tile1507349.add(-1);
        tile1507349.add(-1);
        boughtTableDictionary.put(1507349, tile1507349);

        // Only indexes 4 and 5 are nonzero, holding 13631487 and 51336. The zeros at both ends
        // fill the list out to the full eight slots.
        ArrayList<Integer> tile1179678 = new ArrayList<>();
        tile1179678.add(0);
        tile1179678.add(0);
        tile1179678.add(0);
        tile1179678.add(0);
        tile1179678.add(13631487);
        tile1179678.add(51336);
        tile1179678.add(0);
        tile1179678.add(0);
        boughtTableDictionary.put(1179678, tile1179678);

        // The insertion order of the blocks has no effect on iteration order: HashMap orders its
        // entries by hash, not by when they were put.
        ArrayList<Integer> tile1310759 = new ArrayList<>();
        tile1310759.add(-1);
        tile1310759.add(-1);
        tile1310759.add(-1);
        tile1310759.add(-1);
        tile1310759.add(-1);
        tile1310759.add(-1);
        tile1310759.add(-1);
        tile1310759.add(-1);
        boughtTableDictionary.put(1310759, tile1310759);

        ArrayList<Integer> tile917545 = new ArrayList<>();
        tile917545.add(-1);
        tile917545.add(-1);
        tile917545.add(-1);
        tile917545.add(-1);
        tile917545.add(-1);
        tile917545.add(-1);
        tile917545.add(-1);
        tile917545.add(-1);
        boughtTableDictionary.put(917545, tile917545);

        ArrayList<Integer> tile1769503 = new ArrayList<>();
        tile1769503.add(-1);
        tile1769503.add(-1);
        tile1769503.add(-1);
        tile1769503.add(-1);
        tile1769503.add(-1);
        tile1769503.add(-1);
        tile1769503.add(-1);
        tile1769503.add(-1);
        boughtTableDictionary.put(1769503, tile1769503);

        ArrayList<Integer> tile1572903 = new ArrayList<>();
        tile1572903.add(-1);
        tile1572903.add(-1);
        tile1572903.add(-1);
        tile1572903.add(-1);
        tile1572903.add(-1);
        tile1572903.add(-1);
        tile1572903.add(-1);
        tile1572903.add(-1);
        boughtTableDictionary.put(1572903, tile1572903);

        ArrayList<Integer> tile1703960 = new ArrayList<>();
        tile1703960.add(-1);
        tile1703960.add(-1);
        tile1703960.add(-1);
        tile1703960.add(-1);
        tile1703960.add(-1);
        tile1703960.add(-1);
        tile1703960.add(-1);
        tile1703960.add(-1);
        boughtTableDictionary.put(1703960, tile1703960);

        ArrayList<Integer> tile852008 = new ArrayList<>();
        tile852008.add(-1);
        tile852008.add(-1);
        tile852008.add(-1);
        tile852008.add(-1);
        tile852008.add(-1);
        tile852008.add(-1);
        tile852008.add(-1);
        tile852008.add(-1);
        boughtTableDictionary.put(852008, tile852008);

        ArrayList<Integer> tile1572902 = new ArrayList<>();
        tile1572902.add(-1);
        tile1572902.add(-1);
        tile1572902.add(-1);
        tile1572902.add(-1);
        tile1572902.add(-1);
        tile1572902.add(-1);
        tile1572902.add(-1);
        tile1572902.add(-1);
        boughtTableDictionary.put(1572902, tile1572902);

        // Zeros sit only at indexes 0 and 4, so the list has two runs of three -1 values, at
        // indexes 1 to 3 and 5 to 7.
        ArrayList<Integer> tile786473 = new ArrayList<>();
        tile786473.add(0);
        tile786473.add(-1);
        tile786473.add(-1);
        tile786473.add(-1);
        tile786473.add(0);
        tile786473.add(-1);
        tile786473.add(-1);
        tile786473.add(-1);
        boughtTableDictionary.put(786473, tile786473);

        ArrayList<Integer> tile1769501 = new ArrayList<>();
        tile1769501.add(-1);
        tile1769501.add(-1);
        tile1769501.add(-1);
        tile1769501.add(-1);
        tile1769501.add(-1);
        tile1769501.add(-1);
        tile1769501.add(-1);
        tile1769501.add(-1);
        boughtTableDictionary.put(1769501, tile1769501);

        ArrayList<Integer> tile1507356 = new ArrayList<>();
        tile1507356.add(-1);
        tile1507356.add(-1);
        tile1507356.add(-1);
        tile1507356.add(-1);
        tile1507356.add(-1);
        tile1507356.add(-1);
        tile1507356.add(-1);
        tile1507356.add(-1);
        boughtTableDictionary.put(1507356, tile1507356);

        ArrayList<Integer> tile983060 = new ArrayList<>();
        tile983060.add(-1);
        tile983060.add(-1);
        tile983060.add(-1);
        tile983060.add(-1);
        tile983060.add(-1);
        tile983060.add(-1);
        tile983060.add(-1);
        tile983060.add(-1);
        boughtTableDictionary.put(983060, tile983060);

        ArrayList<Integer> tile1376281 = new ArrayList<>();
        tile1376281.add(-1);
        tile1376281.add(-1);
        tile1376281.add(-1);
        tile1376281.add(-1);
        tile1376281.add(-1);
        tile1376281.add(-1);
        tile1376281.add(-1);
        tile1376281.add(-1);
        boughtTableDictionary.put(1376281, tile1376281);

        ArrayList<Integer> tile1703967 = new ArrayList<>();
        tile1703967.add(-1);
        tile1703967.add(-1);
        tile1703967.add(-1);
        tile1703967.add(-1);
        tile1703967.add(-1);
        tile1703967.add(-1);
        tile1703967.add(-1);
        tile1703967.add(-1);
        boughtTableDictionary.put(1703967, tile1703967);

        ArrayList<Integer> tile1376286 = new ArrayList<>();
        tile1376286.add(-1);
        tile1376286.add(-1);
        tile1376286.add(-1);
        tile1376286.add(-1);
        tile1376286.add(-1);
        tile1376286.add(-1);
        tile1376286.add(-1);
        tile1376286.add(-1);
        boughtTableDictionary.put(1376286, tile1376286);

        ArrayList<Integer> tile1572889 = new ArrayList<>();
        tile1572889.add(-1);
        tile1572889.add(-1);
        tile1572889.add(-1);
        tile1572889.add(-1);
        tile1572889.add(-1);
        tile1572889.add(-1);
        tile1572889.add(-1);
        tile1572889.add(-1);
        boughtTableDictionary.put(1572889, tile1572889);

        // 65535 at index 2 and -1 at indexes 3, 6 and 7. Indexes 0, 1, 4 and 5 are 0.
        ArrayList<Integer> tile786472 = new ArrayList<>();
        tile786472.add(0);
        tile786472.add(0);
        tile786472.add(65535);
        tile786472.add(-1);
        tile786472.add(0);
        tile786472.add(0);
        tile786472.add(-1);
        tile786472.add(-1);
        boughtTableDictionary.put(786472, tile786472);

        ArrayList<Integer> tile1376290 = new ArrayList<>();
        tile1376290.add(-1);
        tile1376290.add(-1);
        tile1376290.add(-1);
        tile1376290.add(-1);
        tile1376290.add(-1);
        tile1376290.add(-1);
        tile1376290.add(-1);
        tile1376290.add(-1);
        boughtTableDictionary.put(1376290, tile1376290);

        // 1999844096 is positive, so index 0 has its top bit clear. The negative values -13434880,
        // -256 and -3407872 fill indexes 5 to 7, after the 0 at index 4.
        ArrayList<Integer> tile655397 = new ArrayList<>();
        tile655397.add(1999844096);
        tile655397.add(-1);
        tile655397.add(-1);
        tile655397.add(-1);
        tile655397.add(0);
        tile655397.add(-13434880);
        tile655397.add(-256);
        tile655397.add(-3407872);
        boughtTableDictionary.put(655397, tile655397);

        ArrayList<Integer> tile1441814 = new ArrayList<>();
        tile1441814.add(-1);
        tile1441814.add(-1);
        tile1441814.add(-1);
        tile1441814.add(-1);
        tile1441814.add(-1);
        tile1441814.add(-1);
        tile1441814.add(-1);
        tile1441814.add(-1);
        boughtTableDictionary.put(1441814, tile1441814);

        // -1 at indexes 0 to 4, -65536 at index 5, then 0 at indexes 6 and 7.
        ArrayList<Integer> tile1376299 = new ArrayList<>();
        tile1376299.add(-1);
        tile1376299.add(-1);
        tile1376299.add(-1);
        tile1376299.add(-1);
        tile1376299.add(-1);
        tile1376299.add(-65536);
        tile1376299.add(0);
        tile1376299.add(0);
        boughtTableDictionary.put(1376299, tile1376299);

        // Nothing checks a key's range before the put, so any int value can serve as a key, from
        // the 589860 used further down to 1835036 here.
        ArrayList<Integer> tile1835036 = new ArrayList<>();
        tile1835036.add(-1);
        tile1835036.add(-1);
        tile1835036.add(-1);
        tile1835036.add(-1);
        tile1835036.add(-1);
        tile1835036.add(-1);
        tile1835036.add(-1);
        tile1835036.add(-1);
        boughtTableDictionary.put(1835036, tile1835036);

        ArrayList<Integer> tile1835038 = new ArrayList<>();
        tile1835038.add(-1);
        tile1835038.add(-1);
        tile1835038.add(-1);
        tile1835038.add(-1);
        tile1835038.add(-1);
        tile1835038.add(-1);
        tile1835038.add(-1);
        tile1835038.add(-1);
        boughtTableDictionary.put(1835038, tile1835038);

        ArrayList<Integer> tile1572895 = new ArrayList<>();
        tile1572895.add(-1);
        tile1572895.add(-1);
        tile1572895.add(-1);
        tile1572895.add(-1);
        tile1572895.add(-1);
        tile1572895.add(-1);
        tile1572895.add(-1);
        tile1572895.add(-1);
        boughtTableDictionary.put(1572895, tile1572895);

        ArrayList<Integer> tile1048615 = new ArrayList<>();
        tile1048615.add(-1);
        tile1048615.add(-1);
        tile1048615.add(-1);
        tile1048615.add(-1);
        tile1048615.add(-1);
        tile1048615.add(-1);
        tile1048615.add(-1);
        tile1048615.add(-1);
        boughtTableDictionary.put(1048615, tile1048615);

        ArrayList<Integer> tile1507355 = new ArrayList<>();
        tile1507355.add(-1);
        tile1507355.add(-1);
        tile1507355.add(-1);
        tile1507355.add(-1);
        tile1507355.add(-1);
        tile1507355.add(-1);
        tile1507355.add(-1);
        tile1507355.add(-1);
        boughtTableDictionary.put(1507355, tile1507355);

        ArrayList<Integer> tile1310742 = new ArrayList<>();
        tile1310742.add(-1);
        tile1310742.add(-1);
        tile1310742.add(-1);
        tile1310742.add(-1);
        tile1310742.add(-1);
        tile1310742.add(-1);
        tile1310742.add(-1);
        tile1310742.add(-1);
        boughtTableDictionary.put(1310742, tile1310742);

        ArrayList<Integer> tile1769502 = new ArrayList<>();
        tile1769502.add(-1);
        tile1769502.add(-1);
        tile1769502.add(-1);
        tile1769502.add(-1);
        tile1769502.add(-1);
        tile1769502.add(-1);
        tile1769502.add(-1);
        tile1769502.add(-1);
        boughtTableDictionary.put(1769502, tile1769502);

        // The same shape as the list for 1245227, but shifted: -1 at indexes 0 to 3, 0 at indexes
        // 4 to 6, and -65536 at index 7.
        ArrayList<Integer> tile1114155 = new ArrayList<>();
        tile1114155.add(-1);
        tile1114155.add(-1);
        tile1114155.add(-1);
        tile1114155.add(-1);
        tile1114155.add(0);
        tile1114155.add(0);
        tile1114155.add(0);
        tile1114155.add(-65536);
        boughtTableDictionary.put(1114155, tile1114155);

        // Only indexes 0 and 4 differ from -1, holding -143150209 and -40399. Both are negative,
        // so their top bits are set like the rest.
        ArrayList<Integer> tile1245212 = new ArrayList<>();
        tile1245212.add(-143150209);
        tile1245212.add(-1);
        tile1245212.add(-1);
        tile1245212.add(-1);
        tile1245212.add(-40399);
        tile1245212.add(-1);
        tile1245212.add(-1);
        tile1245212.add(-1);
        boughtTableDictionary.put(1245212, tile1245212);

        ArrayList<Integer> tile1114130 = new ArrayList<>();
        tile1114130.add(-1);
        tile1114130.add(-1);
        tile1114130.add(-1);
        tile1114130.add(-1);
        tile1114130.add(-1);
        tile1114130.add(-1);
        tile1114130.add(-1);
        tile1114130.add(-1);
        boughtTableDictionary.put(1114130, tile1114130);

        ArrayList<Integer> tile1376285 = new ArrayList<>();
        tile1376285.add(-1);
        tile1376285.add(-1);
        tile1376285.add(-1);
        tile1376285.add(-1);
        tile1376285.add(-1);
        tile1376285.add(-1);
        tile1376285.add(-1);
        tile1376285.add(-1);
        boughtTableDictionary.put(1376285, tile1376285);

        ArrayList<Integer> tile1048596 = new ArrayList<>();
        tile1048596.add(-1);
        tile1048596.add(-1);
        tile1048596.add(-1);
        tile1048596.add(-1);
        tile1048596.add(-1);
        tile1048596.add(-1);
        tile1048596.add(-1);
        tile1048596.add(-1);
        boughtTableDictionary.put(1048596, tile1048596);

        // 19 at index 3 and -1 at indexes 6 and 7. Everything else is 0.
        ArrayList<Integer> tile852006 = new ArrayList<>();
        tile852006.add(0);
        tile852006.add(0);
        tile852006.add(0);
        tile852006.add(19);
        tile852006.add(0);
        tile852006.add(0);
        tile852006.add(-1);
        tile852006.add(-1);
        boughtTableDictionary.put(852006, tile852006);

        // -65536 repeats across indexes 0 to 3 and 0 across indexes 4 to 7, so the list splits
        // evenly into two halves.
        ArrayList<Integer> tile1441835 = new ArrayList<>();
        tile1441835.add(-65536);
        tile1441835.add(-65536);
        tile1441835.add(-65536);
        tile1441835.add(-65536);
        tile1441835.add(0);
        tile1441835.add(0);
        tile1441835.add(0);
        tile1441835.add(0);
        boughtTableDictionary.put(1441835, tile1441835);

        ArrayList<Integer> tile1179670 = new ArrayList<>();
        tile1179670.add(-1);
        tile1179670.add(-1);
        tile1179670.add(-1);
        tile1179670.add(-1);
        tile1179670.add(-1);
        tile1179670.add(-1);
        tile1179670.add(-1);
        tile1179670.add(-1);
        boughtTableDictionary.put(1179670, tile1179670);

        ArrayList<Integer> tile1048613 = new ArrayList<>();
        tile1048613.add(-1);
        tile1048613.add(-1);
        tile1048613.add(-1);
        tile1048613.add(-1);
        tile1048613.add(-1);
        tile1048613.add(-1);
        tile1048613.add(-1);
        tile1048613.add(-1);
        boughtTableDictionary.put(1048613, tile1048613);

        ArrayList<Integer> tile1179683 = new ArrayList<>();
        tile1179683.add(-1);
        tile1179683.add(-1);
        tile1179683.add(-1);
        tile1179683.add(-1);
        tile1179683.add(-1);
        tile1179683.add(-1);
        tile1179683.add(-1);
        tile1179683.add(-1);
        boughtTableDictionary.put(1179683, tile1179683);

        ArrayList<Integer> tile917544 = new ArrayList<>();
        tile917544.add(-1);
        tile917544.add(-1);
        tile917544.add(-1);
        tile917544.add(-1);
        tile917544.add(-1);
        tile917544.add(-1);
        tile917544.add(-1);
        tile917544.add(-1);
        boughtTableDictionary.put(917544, tile917544);

        ArrayList<Integer> tile1376294 = new ArrayList<>();
        tile1376294.add(-1);
        tile1376294.add(-1);
        tile1376294.add(-1);
        tile1376294.add(-1);
        tile1376294.add(-1);
        tile1376294.add(-1);
        tile1376294.add(-1);
        tile1376294.add(-1);
        boughtTableDictionary.put(1376294, tile1376294);

        // Starts with 0 and ends with Integer.MAX_VALUE at index 7. The values in between are
        // 856686592, -262144, -589513, 589823, 65535 and 1310719 at indexes 1 to 6.
        ArrayList<Integer> tile1310744 = new ArrayList<>();
        tile1310744.add(0);
        tile1310744.add(856686592);
        tile1310744.add(-262144);
        tile1310744.add(-589513);
        tile1310744.add(589823);
        tile1310744.add(65535);
        tile1310744.add(1310719);
        tile1310744.add(Integer.MAX_VALUE);
        boughtTableDictionary.put(1310744, tile1310744);

        // The 1 at index 5 sets only the lowest bit of that slot. Integer.MAX_VALUE sits at index
        // 3 and -1 at index 7.
        ArrayList<Integer> tile852000 = new ArrayList<>();
        tile852000.add(0);
        tile852000.add(0);
        tile852000.add(1118209);
        tile852000.add(Integer.MAX_VALUE);
        tile852000.add(0);
        tile852000.add(1);
        tile852000.add(858853657);
        tile852000.add(-1);
        boughtTableDictionary.put(852000, tile852000);

        // Like the list for 1048619, but index 0 is 0 instead of -65536 and index 3 is -65536
        // instead of -1.
        ArrayList<Integer> tile983083 = new ArrayList<>();
        tile983083.add(0);
        tile983083.add(-65536);
        tile983083.add(-65536);
        tile983083.add(-65536);
        tile983083.add(0);
        tile983083.add(0);
        tile983083.add(0);
        tile983083.add(0);
        boughtTableDictionary.put(983083, tile983083);

        ArrayList<Integer> tile1179682 = new ArrayList<>();
        tile1179682.add(-1);
        tile1179682.add(-1);
        tile1179682.add(-1);
        tile1179682.add(-1);
        tile1179682.add(-1);
        tile1179682.add(-1);
        tile1179682.add(-1);
        tile1179682.add(-1);
        boughtTableDictionary.put(1179682, tile1179682);

        ArrayList<Integer> tile1441816 = new ArrayList<>();
        tile1441816.add(-1);
        tile1441816.add(-1);
        tile1441816.add(-1);
        tile1441816.add(-1);
        tile1441816.add(-1);
        tile1441816.add(-1);
        tile1441816.add(-1);
        tile1441816.add(-1);
        boughtTableDictionary.put(1441816, tile1441816);

        // Only indexes 4 and 5 are nonzero, holding 8912911 and 8.
        ArrayList<Integer> tile1179680 = new ArrayList<>();
        tile1179680.add(0);
        tile1179680.add(0);
        tile1179680.add(0);
        tile1179680.add(0);
        tile1179680.add(8912911);
        tile1179680.add(8);
        tile1179680.add(0);
        tile1179680.add(0);
        boughtTableDictionary.put(1179680, tile1179680);

        ArrayList<Integer> tile1179688 = new ArrayList<>();
        tile1179688.add(-1);
        tile1179688.add(-1);
        tile1179688.add(-1);
        tile1179688.add(-1);
        tile1179688.add(-1);
        tile1179688.add(-1);
        tile1179688.add(-1);
        tile1179688.add(-1);
        boughtTableDictionary.put(1179688, tile1179688);

        ArrayList<Integer> tile1114152 = new ArrayList<>();
        tile1114152.add(-1);
        tile1114152.add(-1);
        tile1114152.add(-1);
        tile1114152.add(-1);
        tile1114152.add(-1);
        tile1114152.add(-1);
        tile1114152.add(-1);
        tile1114152.add(-1);
        boughtTableDictionary.put(1114152, tile1114152);

        ArrayList<Integer> tile1769499 = new ArrayList<>();
        tile1769499.add(-1);
        tile1769499.add(-1);
        tile1769499.add(-1);
        tile1769499.add(-1);
        tile1769499.add(-1);
        tile1769499.add(-1);
        tile1769499.add(-1);
        tile1769499.add(-1);
        boughtTableDictionary.put(1769499, tile1769499);

        ArrayList<Integer> tile1703956 = new ArrayList<>();
        tile1703956.add(-1);
        tile1703956.add(-1);
        tile1703956.add(-1);
        tile1703956.add(-1);
        tile1703956.add(-1);
        tile1703956.add(-1);
        tile1703956.add(-1);
        tile1703956.add(-1);
        boughtTableDictionary.put(1703956, tile1703956);

        // Five zeros, then small values that grow: 7 at index 5, 31 at index 6 and 524287 at index
        // 7.
        ArrayList<Integer> tile1245208 = new ArrayList<>();
        tile1245208.add(0);
        tile1245208.add(0);
        tile1245208.add(0);
        tile1245208.add(0);
        tile1245208.add(0);
        tile1245208.add(7);
        tile1245208.add(31);
        tile1245208.add(524287);
        boughtTableDictionary.put(1245208, tile1245208);

        ArrayList<Integer> tile1507367 = new ArrayList<>();
        tile1507367.add(-1);
        tile1507367.add(-1);
        tile1507367.add(-1);
        tile1507367.add(-1);
        tile1507367.add(-1);
        tile1507367.add(-1);
        tile1507367.add(-1);
        tile1507367.add(-1);
        boughtTableDictionary.put(1507367, tile1507367);

        ArrayList<Integer> tile1507368 = new ArrayList<>();
        tile1507368.add(-1);
        tile1507368.add(-1);
        tile1507368.add(-1);
        tile1507368.add(-1);
        tile1507368.add(-1);
        tile1507368.add(-1);
        tile1507368.add(-1);
        tile1507368.add(-1);
        boughtTableDictionary.put(1507368, tile1507368);

        ArrayList<Integer> tile1114145 = new ArrayList<>();
        tile1114145.add(-1);
        tile1114145.add(-1);
        tile1114145.add(-1);
        tile1114145.add(-1);
        tile1114145.add(-1);
        tile1114145.add(-1);
        tile1114145.add(-1);
        tile1114145.add(-1);
        boughtTableDictionary.put(1114145, tile1114145);

        ArrayList<Integer> tile1310756 = new ArrayList<>();
        tile1310756.add(-1);
        tile1310756.add(-1);
        tile1310756.add(-1);
        tile1310756.add(-1);
        tile1310756.add(-1);
        tile1310756.add(-1);
        tile1310756.add(-1);
        tile1310756.add(-1);
        boughtTableDictionary.put(1310756, tile1310756);

        // No 0 slots in this list. Positive values take indexes 0 and 1 (1258271 and 402653183),
        // and the last four are the negative values -137, -4, -256 and -3840.
        ArrayList<Integer> tile852002 = new ArrayList<>();
        tile852002.add(1258271);
        tile852002.add(402653183);
        tile852002.add(-1);
        tile852002.add(-1);
        tile852002.add(-137);
        tile852002.add(-4);
        tile852002.add(-256);
        tile852002.add(-3840);
        boughtTableDictionary.put(852002, tile852002);

        ArrayList<Integer> tile1507369 = new ArrayList<>();
        tile1507369.add(-1);
        tile1507369.add(-1);
        tile1507369.add(-1);
        tile1507369.add(-1);
        tile1507369.add(-1);
        tile1507369.add(-1);
        tile1507369.add(-1);
        tile1507369.add(-1);
        boughtTableDictionary.put(1507369, tile1507369);

        // Only index 0 differs from -1 here, holding the positive 864026623.
        ArrayList<Integer> tile917542 = new ArrayList<>();
        tile917542.add(864026623);
        tile917542.add(-1);
        tile917542.add(-1);
        tile917542.add(-1);
        tile917542.add(-1);
        tile917542.add(-1);
        tile917542.add(-1);
        tile917542.add(-1);
        boughtTableDictionary.put(917542, tile917542);

        // -2147448704 is close to Integer.MIN_VALUE, -2147483648, but still inside the int range,
        // so the literal needs no cast. Indexes 2 to 7 are 0.
        ArrayList<Integer> tile1179679 = new ArrayList<>();
        tile1179679.add(-17891338);
        tile1179679.add(-2147448704);
        tile1179679.add(0);
        tile1179679.add(0);
        tile1179679.add(0);
        tile1179679.add(0);
        tile1179679.add(0);
        tile1179679.add(0);
        boughtTableDictionary.put(1179679, tile1179679);

        ArrayList<Integer> tile1048611 = new ArrayList<>();
        tile1048611.add(-1);
        tile1048611.add(-1);
        tile1048611.add(-1);
        tile1048611.add(-1);
        tile1048611.add(-1);
        tile1048611.add(-1);
        tile1048611.add(-1);
        tile1048611.add(-1);
        boughtTableDictionary.put(1048611, tile1048611);

        // Two leading zeros and then -1 through index 7.
        ArrayList<Integer> tile1245203 = new ArrayList<>();
        tile1245203.add(0);
        tile1245203.add(0);
        tile1245203.add(-1);
        tile1245203.add(-1);
        tile1245203.add(-1);
        tile1245203.add(-1);
        tile1245203.add(-1);
        tile1245203.add(-1);
        boughtTableDictionary.put(1245203, tile1245203);

        // Nonzero only at indexes 2, 3 and 7, holding 268435456, -143453933 and -9436928.
        ArrayList<Integer> tile1310750 = new ArrayList<>();
        tile1310750.add(0);
        tile1310750.add(0);
        tile1310750.add(268435456);
        tile1310750.add(-143453933);
        tile1310750.add(0);
        tile1310750.add(0);
        tile1310750.add(0);
        tile1310750.add(-9436928);
        boughtTableDictionary.put(1310750, tile1310750);

        ArrayList<Integer> tile1507352 = new ArrayList<>();
        tile1507352.add(-1);
        tile1507352.add(-1);
        tile1507352.add(-1);
        tile1507352.add(-1);
        tile1507352.add(-1);
        tile1507352.add(-1);
        tile1507352.add(-1);
        tile1507352.add(-1);
        boughtTableDictionary.put(1507352, tile1507352);

        ArrayList<Integer> tile1179668 = new ArrayList<>();
        tile1179668.add(-1);
        tile1179668.add(-1);
        tile1179668.add(-1);
        tile1179668.add(-1);
        tile1179668.add(-1);
        tile1179668.add(-1);
        tile1179668.add(-1);
        tile1179668.add(-1);
        boughtTableDictionary.put(1179668, tile1179668);

        ArrayList<Integer> tile1703959 = new ArrayList<>();
        tile1703959.add(-1);
        tile1703959.add(-1);
        tile1703959.add(-1);
        tile1703959.add(-1);
        tile1703959.add(-1);
        tile1703959.add(-1);
        tile1703959.add(-1);
        tile1703959.add(-1);
        boughtTableDictionary.put(1703959, tile1703959);

        ArrayList<Integer> tile1572896 = new ArrayList<>();
        tile1572896.add(-1);
        tile1572896.add(-1);
        tile1572896.add(-1);
        tile1572896.add(-1);
        tile1572896.add(-1);
        tile1572896.add(-1);
        tile1572896.add(-1);
        tile1572896.add(-1);
        boughtTableDictionary.put(1572896, tile1572896);

        ArrayList<Integer> tile1310754 = new ArrayList<>();
        tile1310754.add(-1);
        tile1310754.add(-1);
        tile1310754.add(-1);
        tile1310754.add(-1);
        tile1310754.add(-1);
        tile1310754.add(-1);
        tile1310754.add(-1);
        tile1310754.add(-1);
        boughtTableDictionary.put(1310754, tile1310754);

        // The values climb from 0 at indexes 0 and 1 to Integer.MAX_VALUE at index 7, with -2285
        // at index 3 as the only negative value.
        ArrayList<Integer> tile1441824 = new ArrayList<>();
        tile1441824.add(0);
        tile1441824.add(0);
        tile1441824.add(1114112);
        tile1441824.add(-2285);
        tile1441824.add(18317311);
        tile1441824.add(147718143);
        tile1441824.add(939524095);
        tile1441824.add(Integer.MAX_VALUE);
        boughtTableDictionary.put(1441824, tile1441824);

        // 858993457 at index 0, 268435475 at index 4 and -576513 at index 5. The other slots are
        // -1.
        ArrayList<Integer> tile917539 = new ArrayList<>();
        tile917539.add(858993457);
        tile917539.add(-1);
        tile917539.add(-1);
        tile917539.add(-1);
        tile917539.add(268435475);
        tile917539.add(-576513);
        tile917539.add(-1);
        tile917539.add(-1);
        boughtTableDictionary.put(917539, tile917539);

        ArrayList<Integer> tile1179687 = new ArrayList<>();
        tile1179687.add(-1);
        tile1179687.add(-1);
        tile1179687.add(-1);
        tile1179687.add(-1);
        tile1179687.add(-1);
        tile1179687.add(-1);
        tile1179687.add(-1);
        tile1179687.add(-1);
        boughtTableDictionary.put(1179687, tile1179687);

        ArrayList<Integer> tile1310747 = new ArrayList<>();
        tile1310747.add(-1);
        tile1310747.add(-1);
        tile1310747.add(-1);
        tile1310747.add(-1);
        tile1310747.add(-1);
        tile1310747.add(-1);
        tile1310747.add(-1);
        tile1310747.add(-1);
        boughtTableDictionary.put(1310747, tile1310747);

        // The same layout as the list for 917539, but index 4 is 0 and index 5 is 2004055809.
        ArrayList<Integer> tile917540 = new ArrayList<>();
        tile917540.add(823197696);
        tile917540.add(-1);
        tile917540.add(-1);
        tile917540.add(-1);
        tile917540.add(0);
        tile917540.add(2004055809);
        tile917540.add(-1);
        tile917540.add(-1);
        boughtTableDictionary.put(917540, tile917540);

        ArrayList<Integer> tile1572891 = new ArrayList<>();
        tile1572891.add(-1);
        tile1572891.add(-1);
        tile1572891.add(-1);
        tile1572891.add(-1);
        tile1572891.add(-1);
        tile1572891.add(-1);
        tile1572891.add(-1);
        tile1572891.add(-1);
        boughtTableDictionary.put(1572891, tile1572891);

        // Only index 3 differs from -1 here, holding -53673985.
        ArrayList<Integer> tile1048606 = new ArrayList<>();
        tile1048606.add(-1);
        tile1048606.add(-1);
        tile1048606.add(-1);
        tile1048606.add(-53673985);
        tile1048606.add(-1);
        tile1048606.add(-1);
        tile1048606.add(-1);
        tile1048606.add(-1);
        boughtTableDictionary.put(1048606, tile1048606);

        ArrayList<Integer> tile1376279 = new ArrayList<>();
        tile1376279.add(-1);
        tile1376279.add(-1);
        tile1376279.add(-1);
        tile1376279.add(-1);
        tile1376279.add(-1);
        tile1376279.add(-1);
        tile1376279.add(-1);
        tile1376279.add(-1);
        boughtTableDictionary.put(1376279, tile1376279);

        ArrayList<Integer> tile1769497 = new ArrayList<>();
        tile1769497.add(-1);
        tile1769497.add(-1);
        tile1769497.add(-1);
        tile1769497.add(-1);
        tile1769497.add(-1);
        tile1769497.add(-1);
        tile1769497.add(-1);
        tile1769497.add(-1);
        boughtTableDictionary.put(1769497, tile1769497);

        ArrayList<Integer> tile1638422 = new ArrayList<>();
        tile1638422.add(-1);
        tile1638422.add(-1);
        tile1638422.add(-1);
        tile1638422.add(-1);
        tile1638422.add(-1);
        tile1638422.add(-1);
        tile1638422.add(-1);
        tile1638422.add(-1);
        boughtTableDictionary.put(1638422, tile1638422);

        ArrayList<Integer> tile1441811 = new ArrayList<>();
        tile1441811.add(-1);
        tile1441811.add(-1);
        tile1441811.add(-1);
        tile1441811.add(-1);
        tile1441811.add(-1);
        tile1441811.add(-1);
        tile1441811.add(-1);
        tile1441811.add(-1);
        boughtTableDictionary.put(1441811, tile1441811);

        // All-minus-one lists could have been filled by a loop, but each is spelled out as eight
        // separate add calls. Either way the list ends up with exactly eight entries at indexes 0
        // to 7.
        ArrayList<Integer> tile983080 = new ArrayList<>();
        tile983080.add(-1);
        tile983080.add(-1);
        tile983080.add(-1);
        tile983080.add(-1);
        tile983080.add(-1);
        tile983080.add(-1);
        tile983080.add(-1);
        tile983080.add(-1);
        boughtTableDictionary.put(983080, tile983080);

        ArrayList<Integer> tile1179685 = new ArrayList<>();
        tile1179685.add(-1);
        tile1179685.add(-1);
        tile1179685.add(-1);
        tile1179685.add(-1);
        tile1179685.add(-1);
        tile1179685.add(-1);
        tile1179685.add(-1);
        tile1179685.add(-1);
        boughtTableDictionary.put(1179685, tile1179685);

        // Both -1 runs, at indexes 2 and 3 and at 6 and 7, are set apart by 3327 and 288882687 at
        // indexes 4 and 5.
        ArrayList<Integer> tile917535 = new ArrayList<>();
        tile917535.add(0);
        tile917535.add(0);
        tile917535.add(-1);
        tile917535.add(-1);
        tile917535.add(3327);
        tile917535.add(288882687);
        tile917535.add(-1);
        tile917535.add(-1);
        boughtTableDictionary.put(917535, tile917535);

        // 856895799 at index 1 and 16847123 at index 4. Index 0 is 0 and the rest are -1.
        ArrayList<Integer> tile917541 = new ArrayList<>();
        tile917541.add(0);
        tile917541.add(856895799);
        tile917541.add(-1);
        tile917541.add(-1);
        tile917541.add(16847123);
        tile917541.add(-1);
        tile917541.add(-1);
        tile917541.add(-1);
        boughtTableDictionary.put(917541, tile917541);

        // 0 at indexes 0 and 4. Between the -1 runs are 326579063 at index 1, 1895825409 at index
        // 5 and -560321 at index 6.
        ArrayList<Integer> tile852001 = new ArrayList<>();
        tile852001.add(0);
        tile852001.add(326579063);
        tile852001.add(-1);
        tile852001.add(-1);
        tile852001.add(0);
        tile852001.add(1895825409);
        tile852001.add(-560321);
        tile852001.add(-1);
        boughtTableDictionary.put(852001, tile852001);

        ArrayList<Integer> tile917543 = new ArrayList<>();
        tile917543.add(-1);
        tile917543.add(-1);
        tile917543.add(-1);
        tile917543.add(-1);
        tile917543.add(-1);
        tile917543.add(-1);
        tile917543.add(-1);
        tile917543.add(-1);
        boughtTableDictionary.put(917543, tile917543);

        ArrayList<Integer> tile1572904 = new ArrayList<>();
        tile1572904.add(-1);
        tile1572904.add(-1);
        tile1572904.add(-1);
        tile1572904.add(-1);
        tile1572904.add(-1);
        tile1572904.add(-1);
        tile1572904.add(-1);
        tile1572904.add(-1);
        boughtTableDictionary.put(1572904, tile1572904);

        ArrayList<Integer> tile1507370 = new ArrayList<>();
        tile1507370.add(-1);
        tile1507370.add(-1);
        tile1507370.add(-1);
        tile1507370.add(-1);
        tile1507370.add(-1);
        tile1507370.add(-1);
        tile1507370.add(-1);
        tile1507370.add(-1);
        boughtTableDictionary.put(1507370, tile1507370);

        // 65535 at index 0 and -1 everywhere else.
        ArrayList<Integer> tile786474 = new ArrayList<>();
        tile786474.add(65535);
        tile786474.add(-1);
        tile786474.add(-1);
        tile786474.add(-1);
        tile786474.add(-1);
        tile786474.add(-1);
        tile786474.add(-1);
        tile786474.add(-1);
        boughtTableDictionary.put(786474, tile786474);

        ArrayList<Integer> tile1507350 = new ArrayList<>();
        tile1507350.add(-1);
        tile1507350.add(-1);
        tile1507350.add(-1);
        tile1507350.add(-1);
        tile1507350.add(-1);
        tile1507350.add(-1);
        tile1507350.add(-1);
        tile1507350.add(-1);
        boughtTableDictionary.put(1507350, tile1507350);

        ArrayList<Integer> tile1114129 = new ArrayList<>();
        tile1114129.add(-1);
        tile1114129.add(-1);
        tile1114129.add(-1);
        tile1114129.add(-1);
        tile1114129.add(-1);
        tile1114129.add(-1);
        tile1114129.add(-1);
        tile1114129.add(-1);
        boughtTableDictionary.put(1114129, tile1114129);

        // 285212672 and -1048576 open the list, followed by -61167 and -1. Three zeros come before
        // 2138256176 at index 7.
        ArrayList<Integer> tile1245213 = new ArrayList<>();
        tile1245213.add(285212672);
        tile1245213.add(-1048576);
        tile1245213.add(-61167);
        tile1245213.add(-1);
        tile1245213.add(0);
        tile1245213.add(0);
        tile1245213.add(0);
        tile1245213.add(2138256176);
        boughtTableDictionary.put(1245213, tile1245213);

        // -1 at indexes 0 to 3. The later slots hold -250544128, -142, -1 and -13.
        ArrayList<Integer> tile1114134 = new ArrayList<>();
        tile1114134.add(-1);
        tile1114134.add(-1);
        tile1114134.add(-1);
        tile1114134.add(-1);
        tile1114134.add(-250544128);
        tile1114134.add(-142);
        tile1114134.add(-1);
        tile1114134.add(-13);
        boughtTableDictionary.put(1114134, tile1114134);

        ArrayList<Integer> tile917521 = new ArrayList<>();
        tile917521.add(-1);
        tile917521.add(-1);
        tile917521.add(-1);
        tile917521.add(-1);
        tile917521.add(-1);
        tile917521.add(-1);
        tile917521.add(-1);
        tile917521.add(-1);
        boughtTableDictionary.put(917521, tile917521);

        // Only two slots are nonzero: 136 at index 0 and -2147448824 at index 4. The latter is
        // within the int range, just above Integer.MIN_VALUE.
        ArrayList<Integer> tile1114141 = new ArrayList<>();
        tile1114141.add(136);
        tile1114141.add(0);
        tile1114141.add(0);
        tile1114141.add(0);
        tile1114141.add(-2147448824);
        tile1114141.add(0);
        tile1114141.add(0);
        tile1114141.add(0);
        boughtTableDictionary.put(1114141, tile1114141);

        ArrayList<Integer> tile1441828 = new ArrayList<>();
        tile1441828.add(-1);
        tile1441828.add(-1);
        tile1441828.add(-1);
        tile1441828.add(-1);
        tile1441828.add(-1);
        tile1441828.add(-1);
        tile1441828.add(-1);
        tile1441828.add(-1);
        boughtTableDictionary.put(1441828, tile1441828);

        ArrayList<Integer> tile983081 = new ArrayList<>();
        tile983081.add(-1);
        tile983081.add(-1);
        tile983081.add(-1);
        tile983081.add(-1);
        tile983081.add(-1);
        tile983081.add(-1);
        tile983081.add(-1);
        tile983081.add(-1);
        boughtTableDictionary.put(983081, tile983081);

        ArrayList<Integer> tile1376292 = new ArrayList<>();
        tile1376292.add(-1);
        tile1376292.add(-1);
        tile1376292.add(-1);
        tile1376292.add(-1);
        tile1376292.add(-1);
        tile1376292.add(-1);
        tile1376292.add(-1);
        tile1376292.add(-1);
        boughtTableDictionary.put(1376292, tile1376292);

        ArrayList<Integer> tile1179691 = new ArrayList<>();
        tile1179691.add(-1);
        tile1179691.add(-1);
        tile1179691.add(-1);
        tile1179691.add(-1);
        tile1179691.add(-1);
        tile1179691.add(-1);
        tile1179691.add(-1);
        tile1179691.add(-1);
        boughtTableDictionary.put(1179691, tile1179691);

        ArrayList<Integer> tile1441817 = new ArrayList<>();
        tile1441817.add(-1);
        tile1441817.add(-1);
        tile1441817.add(-1);
        tile1441817.add(-1);
        tile1441817.add(-1);
        tile1441817.add(-1);
        tile1441817.add(-1);
        tile1441817.add(-1);
        boughtTableDictionary.put(1441817, tile1441817);

        ArrayList<Integer> tile1245204 = new ArrayList<>();
        tile1245204.add(-1);
        tile1245204.add(-1);
        tile1245204.add(-1);
        tile1245204.add(-1);
        tile1245204.add(-1);
        tile1245204.add(-1);
        tile1245204.add(-1);
        tile1245204.add(-1);
        boughtTableDictionary.put(1245204, tile1245204);

        // The list opens with the negative -2013229533, then small positive values that grow (111,
        // 383, 3327), then -1 at indexes 4 to 7.
        ArrayList<Integer> tile1376289 = new ArrayList<>();
        tile1376289.add(-2013229533);
        tile1376289.add(111);
        tile1376289.add(383);
        tile1376289.add(3327);
        tile1376289.add(-1);
        tile1376289.add(-1);
        tile1376289.add(-1);
        tile1376289.add(-1);
        boughtTableDictionary.put(1376289, tile1376289);

        // -268435508 at index 3 and -52429 at index 4, with 143453900 at index 7 as the only
        // positive value.
        ArrayList<Integer> tile720933 = new ArrayList<>();
        tile720933.add(-1);
        tile720933.add(-1);
        tile720933.add(-1);
        tile720933.add(-268435508);
        tile720933.add(-52429);
        tile720933.add(-1);
        tile720933.add(-1);
        tile720933.add(143453900);
        boughtTableDictionary.put(720933, tile720933);

        ArrayList<Integer> tile1572885 = new ArrayList<>();
        tile1572885.add(-1);
        tile1572885.add(-1);
        tile1572885.add(-1);
        tile1572885.add(-1);
        tile1572885.add(-1);
        tile1572885.add(-1);
        tile1572885.add(-1);
        tile1572885.add(-1);
        boughtTableDictionary.put(1572885, tile1572885);

        ArrayList<Integer> tile1048617 = new ArrayList<>();
        tile1048617.add(-1);
        tile1048617.add(-1);
        tile1048617.add(-1);
        tile1048617.add(-1);
        tile1048617.add(-1);
        tile1048617.add(-1);
        tile1048617.add(-1);
        tile1048617.add(-1);
        boughtTableDictionary.put(1048617, tile1048617);

        ArrayList<Integer> tile1179667 = new ArrayList<>();
        tile1179667.add(-1);
        tile1179667.add(-1);
        tile1179667.add(-1);
        tile1179667.add(-1);
        tile1179667.add(-1);
        tile1179667.add(-1);
        tile1179667.add(-1);
        tile1179667.add(-1);
        boughtTableDictionary.put(1179667, tile1179667);

        ArrayList<Integer> tile983082 = new ArrayList<>();
        tile983082.add(-1);
        tile983082.add(-1);
        tile983082.add(-1);
        tile983082.add(-1);
        tile983082.add(-1);
        tile983082.add(-1);
        tile983082.add(-1);
        tile983082.add(-1);
        boughtTableDictionary.put(983082, tile983082);

        ArrayList<Integer> tile1572900 = new ArrayList<>();
        tile1572900.add(-1);
        tile1572900.add(-1);
        tile1572900.add(-1);
        tile1572900.add(-1);
        tile1572900.add(-1);
        tile1572900.add(-1);
        tile1572900.add(-1);
        tile1572900.add(-1);
        boughtTableDictionary.put(1572900, tile1572900);

        ArrayList<Integer> tile1638419 = new ArrayList<>();
        tile1638419.add(-1);
        tile1638419.add(-1);
        tile1638419.add(-1);
        tile1638419.add(-1);
        tile1638419.add(-1);
        tile1638419.add(-1);
        tile1638419.add(-1);
        tile1638419.add(-1);
        boughtTableDictionary.put(1638419, tile1638419);

        ArrayList<Integer> tile1441821 = new ArrayList<>();
        tile1441821.add(-1);
        tile1441821.add(-1);
        tile1441821.add(-1);
        tile1441821.add(-1);
        tile1441821.add(-1);
        tile1441821.add(-1);
        tile1441821.add(-1);
        tile1441821.add(-1);
        boughtTableDictionary.put(1441821, tile1441821);

        ArrayList<Integer> tile1048595 = new ArrayList<>();
        tile1048595.add(-1);
        tile1048595.add(-1);
        tile1048595.add(-1);
        tile1048595.add(-1);
        tile1048595.add(-1);
        tile1048595.add(-1);
        tile1048595.add(-1);
        tile1048595.add(-1);
        boughtTableDictionary.put(1048595, tile1048595);

        ArrayList<Integer> tile1441832 = new ArrayList<>();
        tile1441832.add(-1);
        tile1441832.add(-1);
        tile1441832.add(-1);
        tile1441832.add(-1);
        tile1441832.add(-1);
        tile1441832.add(-1);
        tile1441832.add(-1);
        tile1441832.add(-1);
        boughtTableDictionary.put(1441832, tile1441832);

        ArrayList<Integer> tile1114149 = new ArrayList<>();
        // Keys like 1114149 are compared by value in the map, so a lookup built from an int
        // autoboxes to an Integer that finds this entry.
        tile1114149.add(-1);
        tile1114149.add(-1);
        tile1114149.add(-1);
        tile1114149.add(-1);
        tile1114149.add(-1);
        tile1114149.add(-1);
        tile1114149.add(-1);
        tile1114149.add(-1);
        boughtTableDictionary.put(1114149, tile1114149);

        ArrayList<Integer> tile1179669 = new ArrayList<>();
        tile1179669.add(-1);
        tile1179669.add(-1);
        tile1179669.add(-1);
        tile1179669.add(-1);
        tile1179669.add(-1);
        tile1179669.add(-1);
        tile1179669.add(-1);
        tile1179669.add(-1);
        boughtTableDictionary.put(1179669, tile1179669);

        // Only indexes 2 and 3 are nonzero: -536870912, which has its sign bit set, and the
        // positive 268435456.
        ArrayList<Integer> tile1114135 = new ArrayList<>();
        tile1114135.add(0);
        tile1114135.add(0);
        tile1114135.add(-536870912);
        tile1114135.add(268435456);
        tile1114135.add(0);
        tile1114135.add(0);
        tile1114135.add(0);
        tile1114135.add(0);
        boughtTableDictionary.put(1114135, tile1114135);

        ArrayList<Integer> tile1376293 = new ArrayList<>();
        tile1376293.add(-1);
        tile1376293.add(-1);
        tile1376293.add(-1);
        tile1376293.add(-1);
        tile1376293.add(-1);
        tile1376293.add(-1);
        tile1376293.add(-1);
        tile1376293.add(-1);
        boughtTableDictionary.put(1376293, tile1376293);

        ArrayList<Integer> tile1048593 = new ArrayList<>();
        tile1048593.add(-1);
        tile1048593.add(-1);
        tile1048593.add(-1);
        tile1048593.add(-1);
        tile1048593.add(-1);
        tile1048593.add(-1);
        tile1048593.add(-1);
        tile1048593.add(-1);
        boughtTableDictionary.put(1048593, tile1048593);

        // Only index 4 is -1. All other slots are 0.
        ArrayList<Integer> tile1638442 = new ArrayList<>();
        tile1638442.add(0);
        tile1638442.add(0);
        tile1638442.add(0);
        tile1638442.add(0);
        tile1638442.add(-1);
        tile1638442.add(0);
        tile1638442.add(0);
        tile1638442.add(0);
        boughtTableDictionary.put(1638442, tile1638442);

        ArrayList<Integer> tile1376277 = new ArrayList<>();
        tile1376277.add(-1);
        tile1376277.add(-1);
        tile1376277.add(-1);
        tile1376277.add(-1);
        tile1376277.add(-1);
        tile1376277.add(-1);
        tile1376277.add(-1);
        tile1376277.add(-1);
        boughtTableDictionary.put(1376277, tile1376277);

        ArrayList<Integer> tile1638425 = new ArrayList<>();
        tile1638425.add(-1);
        tile1638425.add(-1);
        tile1638425.add(-1);
        tile1638425.add(-1);
        tile1638425.add(-1);
        tile1638425.add(-1);
        tile1638425.add(-1);
        tile1638425.add(-1);
        boughtTableDictionary.put(1638425, tile1638425);

        ArrayList<Integer> tile1572884 = new ArrayList<>();
        tile1572884.add(-1);
        tile1572884.add(-1);
        tile1572884.add(-1);
        tile1572884.add(-1);
        tile1572884.add(-1);
        tile1572884.add(-1);
        tile1572884.add(-1);
        tile1572884.add(-1);
        boughtTableDictionary.put(1572884, tile1572884);

        ArrayList<Integer> tile1245206 = new ArrayList<>();
        tile1245206.add(-1);
        tile1245206.add(-1);
        tile1245206.add(-1);
        tile1245206.add(-1);
        tile1245206.add(-1);
        tile1245206.add(-1);
        tile1245206.add(-1);
        tile1245206.add(-1);
        boughtTableDictionary.put(1245206, tile1245206);

        ArrayList<Integer> tile1048610 = new ArrayList<>();
        tile1048610.add(-1);
        tile1048610.add(-1);
        tile1048610.add(-1);
        tile1048610.add(-1);
        tile1048610.add(-1);
        tile1048610.add(-1);
        tile1048610.add(-1);
        tile1048610.add(-1);
        boughtTableDictionary.put(1048610, tile1048610);

        // Both ends are -1 except index 7, which is -805306369. Indexes 1 to 3 hold -822083585,
        // 13422335 and 4.
        ArrayList<Integer> tile1179681 = new ArrayList<>();
        tile1179681.add(-1);
        tile1179681.add(-822083585);
        tile1179681.add(13422335);
        tile1179681.add(4);
        tile1179681.add(-1);
        tile1179681.add(-1);
        tile1179681.add(-1);
        tile1179681.add(-805306369);
        boughtTableDictionary.put(1179681, tile1179681);

        ArrayList<Integer> tile1507353 = new ArrayList<>();
        tile1507353.add(-1);
        tile1507353.add(-1);
        tile1507353.add(-1);
        tile1507353.add(-1);
        tile1507353.add(-1);
        tile1507353.add(-1);
        tile1507353.add(-1);
        tile1507353.add(-1);
        boughtTableDictionary.put(1507353, tile1507353);

        ArrayList<Integer> tile983074 = new ArrayList<>();
        tile983074.add(-1);
        tile983074.add(-1);
        tile983074.add(-1);
        tile983074.add(-1);
        tile983074.add(-1);
        tile983074.add(-1);
        tile983074.add(-1);
        tile983074.add(-1);
        boughtTableDictionary.put(983074, tile983074);

        // -65536, -16, -12, -16 in the first half, then zeros. -16 appears twice, at indexes 1 and
        // 3.
        ArrayList<Integer> tile983061 = new ArrayList<>();
        tile983061.add(-65536);
        tile983061.add(-16);
        tile983061.add(-12);
        tile983061.add(-16);
        tile983061.add(0);
        tile983061.add(0);
        tile983061.add(0);
        tile983061.add(0);
        boughtTableDictionary.put(983061, tile983061);

        // Nonzero only at indexes 2, 3 and 7: 268439808, -9 and 822554929.
        ArrayList<Integer> tile1245210 = new ArrayList<>();
        tile1245210.add(0);
        tile1245210.add(0);
        tile1245210.add(268439808);
        tile1245210.add(-9);
        tile1245210.add(0);
        tile1245210.add(0);
        tile1245210.add(0);
        tile1245210.add(822554929);
        boughtTableDictionary.put(1245210, tile1245210);

        ArrayList<Integer> tile917536 = new ArrayList<>();
        tile917536.add(-1);
        tile917536.add(-1);
        tile917536.add(-1);
        tile917536.add(-1);
        tile917536.add(-1);
        tile917536.add(-1);
        tile917536.add(-1);
        tile917536.add(-1);
        boughtTableDictionary.put(917536, tile917536);

        ArrayList<Integer> tile1769498 = new ArrayList<>();
        tile1769498.add(-1);
        tile1769498.add(-1);
        tile1769498.add(-1);
        tile1769498.add(-1);
        tile1769498.add(-1);
        tile1769498.add(-1);
        tile1769498.add(-1);
        tile1769498.add(-1);
        boughtTableDictionary.put(1769498, tile1769498);

        ArrayList<Integer> tile983076 = new ArrayList<>();
        tile983076.add(-1);
        tile983076.add(-1);
        tile983076.add(-1);
        tile983076.add(-1);
        tile983076.add(-1);
        tile983076.add(-1);
        tile983076.add(-1);
        tile983076.add(-1);
        boughtTableDictionary.put(983076, tile983076);

        ArrayList<Integer> tile1507361 = new ArrayList<>();
        tile1507361.add(-1);
        tile1507361.add(-1);
        tile1507361.add(-1);
        tile1507361.add(-1);
        tile1507361.add(-1);
        tile1507361.add(-1);
        tile1507361.add(-1);
        tile1507361.add(-1);
        boughtTableDictionary.put(1507361, tile1507361);

        ArrayList<Integer> tile1310746 = new ArrayList<>();
        tile1310746.add(-1);
        tile1310746.add(-1);
        tile1310746.add(-1);
        tile1310746.add(-1);
        tile1310746.add(-1);
        tile1310746.add(-1);
        tile1310746.add(-1);
        tile1310746.add(-1);
        boughtTableDictionary.put(1310746, tile1310746);

        // Two positive values open the list, 134217727 and 268435455, and -1 follows through index
        // 7.
        ArrayList<Integer> tile983070 = new ArrayList<>();
        tile983070.add(134217727);
        tile983070.add(268435455);
        tile983070.add(-1);
        tile983070.add(-1);
        tile983070.add(-1);
        tile983070.add(-1);
        tile983070.add(-1);
        tile983070.add(-1);
        boughtTableDictionary.put(983070, tile983070);

        ArrayList<Integer> tile1310755 = new ArrayList<>();
        tile1310755.add(-1);
        tile1310755.add(-1);
        tile1310755.add(-1);
        tile1310755.add(-1);
        tile1310755.add(-1);
        tile1310755.add(-1);
        tile1310755.add(-1);
        tile1310755.add(-1);
        boughtTableDictionary.put(1310755, tile1310755);

        ArrayList<Integer> tile983079 = new ArrayList<>();
        tile983079.add(-1);
        tile983079.add(-1);
        tile983079.add(-1);
        tile983079.add(-1);
        tile983079.add(-1);
        tile983079.add(-1);
        tile983079.add(-1);
        tile983079.add(-1);
        boughtTableDictionary.put(983079, tile983079);

        ArrayList<Integer> tile1441831 = new ArrayList<>();
        tile1441831.add(-1);
        tile1441831.add(-1);
        tile1441831.add(-1);
        tile1441831.add(-1);
        tile1441831.add(-1);
        tile1441831.add(-1);
        tile1441831.add(-1);
        tile1441831.add(-1);
        boughtTableDictionary.put(1441831, tile1441831);

        ArrayList<Integer> tile1507346 = new ArrayList<>();
        tile1507346.add(-1);
        tile1507346.add(-1);
        tile1507346.add(-1);
        tile1507346.add(-1);
        tile1507346.add(-1);
        tile1507346.add(-1);
        tile1507346.add(-1);
        tile1507346.add(-1);
        boughtTableDictionary.put(1507346, tile1507346);

        ArrayList<Integer> tile1179690 = new ArrayList<>();
        tile1179690.add(-1);
        tile1179690.add(-1);
        tile1179690.add(-1);
        tile1179690.add(-1);
        tile1179690.add(-1);
        tile1179690.add(-1);
        tile1179690.add(-1);
        tile1179690.add(-1);
        boughtTableDictionary.put(1179690, tile1179690);

        ArrayList<Integer> tile1441813 = new ArrayList<>();
        tile1441813.add(-1);
        tile1441813.add(-1);
        tile1441813.add(-1);
        tile1441813.add(-1);
        tile1441813.add(-1);
        tile1441813.add(-1);
        tile1441813.add(-1);
        tile1441813.add(-1);
        boughtTableDictionary.put(1441813, tile1441813);

        // Only index 4 departs from -1, holding -65536.
        ArrayList<Integer> tile1310763 = new ArrayList<>();
        tile1310763.add(-1);
        tile1310763.add(-1);
        tile1310763.add(-1);
        tile1310763.add(-1);
        tile1310763.add(-65536);
        tile1310763.add(-1);
        tile1310763.add(-1);
        tile1310763.add(-1);
        boughtTableDictionary.put(1310763, tile1310763);

        ArrayList<Integer> tile1638429 = new ArrayList<>();
        tile1638429.add(-1);
        tile1638429.add(-1);
        tile1638429.add(-1);
        tile1638429.add(-1);
        tile1638429.add(-1);
        tile1638429.add(-1);
        tile1638429.add(-1);
        tile1638429.add(-1);
        boughtTableDictionary.put(1638429, tile1638429);

        ArrayList<Integer> tile1376291 = new ArrayList<>();
        tile1376291.add(-1);
        tile1376291.add(-1);
        tile1376291.add(-1);
        tile1376291.add(-1);
        tile1376291.add(-1);
        tile1376291.add(-1);
        tile1376291.add(-1);
        tile1376291.add(-1);
        boughtTableDictionary.put(1376291, tile1376291);

        ArrayList<Integer> tile1310757 = new ArrayList<>();
        tile1310757.add(-1);
        tile1310757.add(-1);
        tile1310757.add(-1);
        tile1310757.add(-1);
        tile1310757.add(-1);
        tile1310757.add(-1);
        tile1310757.add(-1);
        tile1310757.add(-1);
        boughtTableDictionary.put(1310757, tile1310757);

        ArrayList<Integer> tile983078 = new ArrayList<>();
        tile983078.add(-1);
        tile983078.add(-1);
        tile983078.add(-1);
        tile983078.add(-1);
        tile983078.add(-1);
        tile983078.add(-1);
        tile983078.add(-1);
        tile983078.add(-1);
        boughtTableDictionary.put(983078, tile983078);

        ArrayList<Integer> tile1048608 = new ArrayList<>();
        tile1048608.add(-1);
        tile1048608.add(-1);
        tile1048608.add(-1);
        tile1048608.add(-1);
        tile1048608.add(-1);
        tile1048608.add(-1);
        tile1048608.add(-1);
        tile1048608.add(-1);
        boughtTableDictionary.put(1048608, tile1048608);

        ArrayList<Integer> tile1638427 = new ArrayList<>();
        tile1638427.add(-1);
        tile1638427.add(-1);
        tile1638427.add(-1);
        tile1638427.add(-1);
        tile1638427.add(-1);
        tile1638427.add(-1);
        tile1638427.add(-1);
        tile1638427.add(-1);
        boughtTableDictionary.put(1638427, tile1638427);

        ArrayList<Integer> tile1179686 = new ArrayList<>();
        tile1179686.add(-1);
        tile1179686.add(-1);
        tile1179686.add(-1);
        tile1179686.add(-1);
        tile1179686.add(-1);
        tile1179686.add(-1);
        tile1179686.add(-1);
        tile1179686.add(-1);
        boughtTableDictionary.put(1179686, tile1179686);

        ArrayList<Integer> tile1638437 = new ArrayList<>();
        tile1638437.add(-1);
        tile1638437.add(-1);
        tile1638437.add(-1);
        tile1638437.add(-1);
        tile1638437.add(-1);
        tile1638437.add(-1);
        tile1638437.add(-1);
        tile1638437.add(-1);
        boughtTableDictionary.put(1638437, tile1638437);

        ArrayList<Integer> tile1572890 = new ArrayList<>();
        tile1572890.add(-1);
        tile1572890.add(-1);
        tile1572890.add(-1);
        tile1572890.add(-1);
        tile1572890.add(-1);
        tile1572890.add(-1);
        tile1572890.add(-1);
        tile1572890.add(-1);
        boughtTableDictionary.put(1572890, tile1572890);

        ArrayList<Integer> tile1638418 = new ArrayList<>();
        tile1638418.add(-1);
        tile1638418.add(-1);
        tile1638418.add(-1);
        tile1638418.add(-1);
        tile1638418.add(-1);
        tile1638418.add(-1);
        tile1638418.add(-1);
        tile1638418.add(-1);
        boughtTableDictionary.put(1638418, tile1638418);

        // -36047 at index 4 and -9 at index 5. Every other slot is -1.
        ArrayList<Integer> tile1310743 = new ArrayList<>();
        tile1310743.add(-1);
        tile1310743.add(-1);
        tile1310743.add(-1);
        tile1310743.add(-1);
        tile1310743.add(-36047);
        tile1310743.add(-9);
        tile1310743.add(-1);
        tile1310743.add(-1);
        boughtTableDictionary.put(1310743, tile1310743);

        ArrayList<Integer> tile852009 = new ArrayList<>();
        tile852009.add(-1);
        tile852009.add(-1);
        tile852009.add(-1);
        tile852009.add(-1);
        tile852009.add(-1);
        tile852009.add(-1);
        tile852009.add(-1);
        tile852009.add(-1);
        boughtTableDictionary.put(852009, tile852009);

        ArrayList<Integer> tile1507362 = new ArrayList<>();
        tile1507362.add(-1);
        tile1507362.add(-1);
        tile1507362.add(-1);
        tile1507362.add(-1);
        tile1507362.add(-1);
        tile1507362.add(-1);
        tile1507362.add(-1);
        tile1507362.add(-1);
        boughtTableDictionary.put(1507362, tile1507362);

        ArrayList<Integer> tile1245226 = new ArrayList<>();
        tile1245226.add(-1);
        tile1245226.add(-1);
        tile1245226.add(-1);
        tile1245226.add(-1);
        tile1245226.add(-1);
        tile1245226.add(-1);
        tile1245226.add(-1);
        tile1245226.add(-1);
        boughtTableDictionary.put(1245226, tile1245226);

        ArrayList<Integer> tile1769500 = new ArrayList<>();
        tile1769500.add(-1);
        tile1769500.add(-1);
        tile1769500.add(-1);
        tile1769500.add(-1);
        tile1769500.add(-1);
        tile1769500.add(-1);
        tile1769500.add(-1);
        tile1769500.add(-1);
        boughtTableDictionary.put(1769500, tile1769500);

        ArrayList<Integer> tile1572901 = new ArrayList<>();
        tile1572901.add(-1);
        tile1572901.add(-1);
        tile1572901.add(-1);
        tile1572901.add(-1);
        tile1572901.add(-1);
        tile1572901.add(-1);
        tile1572901.add(-1);
        tile1572901.add(-1);
        boughtTableDictionary.put(1572901, tile1572901);

        ArrayList<Integer> tile1703975 = new ArrayList<>();
        tile1703975.add(-1);
        tile1703975.add(-1);
        tile1703975.add(-1);
        tile1703975.add(-1);
        tile1703975.add(-1);
        tile1703975.add(-1);
        tile1703975.add(-1);
        tile1703975.add(-1);
        boughtTableDictionary.put(1703975, tile1703975);

        // The exact reverse of the list for 852011 further down: 0 in the first four slots and -1
        // in the last four.
        ArrayList<Integer> tile1310740 = new ArrayList<>();
        tile1310740.add(0);
        tile1310740.add(0);
        tile1310740.add(0);
        tile1310740.add(0);
        tile1310740.add(-1);
        tile1310740.add(-1);
        tile1310740.add(-1);
        tile1310740.add(-1);
        boughtTableDictionary.put(1310740, tile1310740);

        ArrayList<Integer> tile1114133 = new ArrayList<>();
        tile1114133.add(-1);
        tile1114133.add(-1);
        tile1114133.add(-1);
        tile1114133.add(-1);
        tile1114133.add(-1);
        tile1114133.add(-1);
        tile1114133.add(-1);
        tile1114133.add(-1);
        boughtTableDictionary.put(1114133, tile1114133);

        ArrayList<Integer> tile1376298 = new ArrayList<>();
        tile1376298.add(-1);
        tile1376298.add(-1);
        tile1376298.add(-1);
        tile1376298.add(-1);
        tile1376298.add(-1);
        tile1376298.add(-1);
        tile1376298.add(-1);
        tile1376298.add(-1);
        boughtTableDictionary.put(1376298, tile1376298);

        ArrayList<Integer> tile1441812 = new ArrayList<>();
        tile1441812.add(-1);
        tile1441812.add(-1);
        tile1441812.add(-1);
        tile1441812.add(-1);
        tile1441812.add(-1);
        tile1441812.add(-1);
        tile1441812.add(-1);
        tile1441812.add(-1);
        boughtTableDictionary.put(1441812, tile1441812);

        ArrayList<Integer> tile1179684 = new ArrayList<>();
        tile1179684.add(-1);
        tile1179684.add(-1);
        tile1179684.add(-1);
        tile1179684.add(-1);
        tile1179684.add(-1);
        tile1179684.add(-1);
        tile1179684.add(-1);
        tile1179684.add(-1);
        boughtTableDictionary.put(1179684, tile1179684);

        // -1 at indexes 0 to 2, -65536 at index 3, then four zeros, so the nonzero part ends one
        // slot earlier than in the list for 1048619.
        ArrayList<Integer> tile917547 = new ArrayList<>();
        tile917547.add(-1);
        tile917547.add(-1);
        tile917547.add(-1);
        tile917547.add(-65536);
        tile917547.add(0);
        tile917547.add(0);
        tile917547.add(0);
        tile917547.add(0);
        boughtTableDictionary.put(917547, tile917547);

        ArrayList<Integer> tile1638438 = new ArrayList<>();
        tile1638438.add(-1);
        tile1638438.add(-1);
        tile1638438.add(-1);
        tile1638438.add(-1);
        tile1638438.add(-1);
        tile1638438.add(-1);
        tile1638438.add(-1);
        tile1638438.add(-1);
        boughtTableDictionary.put(1638438, tile1638438);

        ArrayList<Integer> tile1376284 = new ArrayList<>();
        tile1376284.add(-1);
        tile1376284.add(-1);
        tile1376284.add(-1);
        tile1376284.add(-1);
        tile1376284.add(-1);
        tile1376284.add(-1);
        tile1376284.add(-1);
        tile1376284.add(-1);
        boughtTableDictionary.put(1376284, tile1376284);

        ArrayList<Integer> tile1114151 = new ArrayList<>();
        tile1114151.add(-1);
        tile1114151.add(-1);
        tile1114151.add(-1);
        tile1114151.add(-1);
        tile1114151.add(-1);
        tile1114151.add(-1);
        tile1114151.add(-1);
        tile1114151.add(-1);
        boughtTableDictionary.put(1114151, tile1114151);

        // Seven zeros and then 20123648 at index 7.
        ArrayList<Integer> tile786466 = new ArrayList<>();
        tile786466.add(0);
        tile786466.add(0);
        tile786466.add(0);
        tile786466.add(0);
        tile786466.add(0);
        tile786466.add(0);
        tile786466.add(0);
        tile786466.add(20123648);
        boughtTableDictionary.put(786466, tile786466);

        ArrayList<Integer> tile983058 = new ArrayList<>();
        tile983058.add(-1);
        tile983058.add(-1);
        tile983058.add(-1);
        tile983058.add(-1);
        tile983058.add(-1);
        tile983058.add(-1);
        tile983058.add(-1);
        tile983058.add(-1);
        boughtTableDictionary.put(983058, tile983058);

        ArrayList<Integer> tile1114154 = new ArrayList<>();
        tile1114154.add(-1);
        tile1114154.add(-1);
        tile1114154.add(-1);
        tile1114154.add(-1);
        tile1114154.add(-1);
        tile1114154.add(-1);
        tile1114154.add(-1);
        tile1114154.add(-1);
        boughtTableDictionary.put(1114154, tile1114154);

        ArrayList<Integer> tile1638432 = new ArrayList<>();
        tile1638432.add(-1);
        tile1638432.add(-1);
        tile1638432.add(-1);
        tile1638432.add(-1);
        tile1638432.add(-1);
        tile1638432.add(-1);
        tile1638432.add(-1);
        tile1638432.add(-1);
        boughtTableDictionary.put(1638432, tile1638432);

        // -65536 at index 0 followed by seven zeros.
        ArrayList<Integer> tile1507371 = new ArrayList<>();
        tile1507371.add(-65536);
        tile1507371.add(0);
        tile1507371.add(0);
        tile1507371.add(0);
        tile1507371.add(0);
        tile1507371.add(0);
        tile1507371.add(0);
        tile1507371.add(0);
        boughtTableDictionary.put(1507371, tile1507371);

        ArrayList<Integer> tile1835037 = new ArrayList<>();
        tile1835037.add(-1);
        tile1835037.add(-1);
        tile1835037.add(-1);
        tile1835037.add(-1);
        tile1835037.add(-1);
        tile1835037.add(-1);
        tile1835037.add(-1);
        tile1835037.add(-1);
        boughtTableDictionary.put(1835037, tile1835037);

        ArrayList<Integer> tile1179689 = new ArrayList<>();
        tile1179689.add(-1);
        tile1179689.add(-1);
        tile1179689.add(-1);
        tile1179689.add(-1);
        tile1179689.add(-1);
        tile1179689.add(-1);
        tile1179689.add(-1);
        tile1179689.add(-1);
        boughtTableDictionary.put(1179689, tile1179689);

        ArrayList<Integer> tile1638439 = new ArrayList<>();
        tile1638439.add(-1);
        tile1638439.add(-1);
        tile1638439.add(-1);
        tile1638439.add(-1);
        tile1638439.add(-1);
        tile1638439.add(-1);
        tile1638439.add(-1);
        tile1638439.add(-1);
        boughtTableDictionary.put(1638439, tile1638439);

        ArrayList<Integer> tile983075 = new ArrayList<>();
        tile983075.add(-1);
        tile983075.add(-1);
        tile983075.add(-1);
        tile983075.add(-1);
        tile983075.add(-1);
        tile983075.add(-1);
        tile983075.add(-1);
        tile983075.add(-1);
        boughtTableDictionary.put(983075, tile983075);

        ArrayList<Integer> tile1703974 = new ArrayList<>();
        tile1703974.add(-1);
        tile1703974.add(-1);
        tile1703974.add(-1);
        tile1703974.add(-1);
        tile1703974.add(-1);
        tile1703974.add(-1);
        tile1703974.add(-1);
        tile1703974.add(-1);
        boughtTableDictionary.put(1703974, tile1703974);

        ArrayList<Integer> tile1376278 = new ArrayList<>();
        tile1376278.add(-1);
        tile1376278.add(-1);
        tile1376278.add(-1);
        tile1376278.add(-1);
        tile1376278.add(-1);
        tile1376278.add(-1);
        tile1376278.add(-1);
        tile1376278.add(-1);
        boughtTableDictionary.put(1376278, tile1376278);

        ArrayList<Integer> tile1114150 = new ArrayList<>();
        tile1114150.add(-1);
        tile1114150.add(-1);
        tile1114150.add(-1);
        tile1114150.add(-1);
        tile1114150.add(-1);
        tile1114150.add(-1);
        tile1114150.add(-1);
        tile1114150.add(-1);
        boughtTableDictionary.put(1114150, tile1114150);

        // -13 at index 0, 0 at index 4 and -147648256 at index 5. The rest are -1.
        ArrayList<Integer> tile1048597 = new ArrayList<>();
        tile1048597.add(-13);
        tile1048597.add(-1);
        tile1048597.add(-1);
        tile1048597.add(-1);
        tile1048597.add(0);
        tile1048597.add(-147648256);
        tile1048597.add(-1);
        tile1048597.add(-1);
        boughtTableDictionary.put(1048597, tile1048597);

        // Only indexes 3 and 7 differ from -1, holding -4 and -268505089.
        ArrayList<Integer> tile1114143 = new ArrayList<>();
        tile1114143.add(-1);
        tile1114143.add(-1);
        tile1114143.add(-1);
        tile1114143.add(-4);
        tile1114143.add(-1);
        tile1114143.add(-1);
        tile1114143.add(-1);
        tile1114143.add(-268505089);
        boughtTableDictionary.put(1114143, tile1114143);

        ArrayList<Integer> tile1441833 = new ArrayList<>();
        tile1441833.add(-1);
        tile1441833.add(-1);
        tile1441833.add(-1);
        tile1441833.add(-1);
        tile1441833.add(-1);
        tile1441833.add(-1);
        tile1441833.add(-1);
        tile1441833.add(-1);
        boughtTableDictionary.put(1441833, tile1441833);

        ArrayList<Integer> tile1441815 = new ArrayList<>();
        tile1441815.add(-1);
        tile1441815.add(-1);
        tile1441815.add(-1);
        tile1441815.add(-1);
        tile1441815.add(-1);
        tile1441815.add(-1);
        tile1441815.add(-1);
        tile1441815.add(-1);
        boughtTableDictionary.put(1441815, tile1441815);

        ArrayList<Integer> tile1572893 = new ArrayList<>();
        tile1572893.add(-1);
        tile1572893.add(-1);
        tile1572893.add(-1);
        tile1572893.add(-1);
        tile1572893.add(-1);
        tile1572893.add(-1);
        tile1572893.add(-1);
        tile1572893.add(-1);
        boughtTableDictionary.put(1572893, tile1572893);

        ArrayList<Integer> tile1245219 = new ArrayList<>();
        tile1245219.add(-1);
        tile1245219.add(-1);
        tile1245219.add(-1);
        tile1245219.add(-1);
        tile1245219.add(-1);
        tile1245219.add(-1);
        tile1245219.add(-1);
        tile1245219.add(-1);
        boughtTableDictionary.put(1245219, tile1245219);

        // -1 at index 0 and 0 everywhere else, the mirror of the list for 786471, which puts its
        // only -1 at index 7.
        ArrayList<Integer> tile1638443 = new ArrayList<>();
        tile1638443.add(-1);
        tile1638443.add(0);
        tile1638443.add(0);
        tile1638443.add(0);
        tile1638443.add(0);
        tile1638443.add(0);
        tile1638443.add(0);
        tile1638443.add(0);
        boughtTableDictionary.put(1638443, tile1638443);

        ArrayList<Integer> tile1114146 = new ArrayList<>();
        tile1114146.add(-1);
        tile1114146.add(-1);
        tile1114146.add(-1);
        tile1114146.add(-1);
        tile1114146.add(-1);
        tile1114146.add(-1);
        tile1114146.add(-1);
        tile1114146.add(-1);
        boughtTableDictionary.put(1114146, tile1114146);

        ArrayList<Integer> tile1048607 = new ArrayList<>();
        tile1048607.add(-1);
        tile1048607.add(-1);
        tile1048607.add(-1);
        tile1048607.add(-1);
        tile1048607.add(-1);
        tile1048607.add(-1);
        tile1048607.add(-1);
        tile1048607.add(-1);
        boughtTableDictionary.put(1048607, tile1048607);

        ArrayList<Integer> tile917524 = new ArrayList<>();
        tile917524.add(-1);
        tile917524.add(-1);
        tile917524.add(-1);
        tile917524.add(-1);
        tile917524.add(-1);
        tile917524.add(-1);
        tile917524.add(-1);
        tile917524.add(-1);
        boughtTableDictionary.put(917524, tile917524);

        ArrayList<Integer> tile852007 = new ArrayList<>();
        tile852007.add(-1);
        tile852007.add(-1);
        tile852007.add(-1);
        tile852007.add(-1);
        tile852007.add(-1);
        tile852007.add(-1);
        tile852007.add(-1);
        tile852007.add(-1);
        boughtTableDictionary.put(852007, tile852007);

        ArrayList<Integer> tile1507348 = new ArrayList<>();
        tile1507348.add(-1);
        tile1507348.add(-1);
        tile1507348.add(-1);
        tile1507348.add(-1);
        tile1507348.add(-1);
        tile1507348.add(-1);
        tile1507348.add(-1);
        tile1507348.add(-1);
        boughtTableDictionary.put(1507348, tile1507348);

        ArrayList<Integer> tile1310758 = new ArrayList<>();
        tile1310758.add(-1);
        tile1310758.add(-1);
        tile1310758.add(-1);
        tile1310758.add(-1);
        tile1310758.add(-1);
        tile1310758.add(-1);
        tile1310758.add(-1);
        tile1310758.add(-1);
        boughtTableDictionary.put(1310758, tile1310758);

        ArrayList<Integer> tile1507357 = new ArrayList<>();
        tile1507357.add(-1);
        tile1507357.add(-1);
        tile1507357.add(-1);
        tile1507357.add(-1);
        tile1507357.add(-1);
        tile1507357.add(-1);
        tile1507357.add(-1);
        tile1507357.add(-1);
        boughtTableDictionary.put(1507357, tile1507357);

        // Integer.MAX_VALUE at index 1 sits between 3383295 and -823202049. Index 3 is 238, and
        // indexes 4 to 7 are -1.
        ArrayList<Integer> tile1114142 = new ArrayList<>();
        tile1114142.add(3383295);
        tile1114142.add(Integer.MAX_VALUE);
        tile1114142.add(-823202049);
        tile1114142.add(238);
        tile1114142.add(-1);
        tile1114142.add(-1);
        tile1114142.add(-1);
        tile1114142.add(-1);
        boughtTableDictionary.put(1114142, tile1114142);

        ArrayList<Integer> tile1441830 = new ArrayList<>();
        tile1441830.add(-1);
        tile1441830.add(-1);
        tile1441830.add(-1);
        tile1441830.add(-1);
        tile1441830.add(-1);
        tile1441830.add(-1);
        tile1441830.add(-1);
        tile1441830.add(-1);
        boughtTableDictionary.put(1441830, tile1441830);

        // 67108863, 9240575 and 36863 decrease across indexes 0 to 2. Then come 0, three -1
        // values, and -2004352888 at index 7.
        ArrayList<Integer> tile720932 = new ArrayList<>();
        tile720932.add(67108863);
        tile720932.add(9240575);
        tile720932.add(36863);
        tile720932.add(0);
        tile720932.add(-1);
        tile720932.add(-1);
        tile720932.add(-1);
        tile720932.add(-2004352888);
        boughtTableDictionary.put(720932, tile720932);

        ArrayList<Integer> tile983071 = new ArrayList<>();
        tile983071.add(-1);
        tile983071.add(-1);
        tile983071.add(-1);
        tile983071.add(-1);
        tile983071.add(-1);
        tile983071.add(-1);
        tile983071.add(-1);
        tile983071.add(-1);
        boughtTableDictionary.put(983071, tile983071);

        ArrayList<Integer> tile1245225 = new ArrayList<>();
        tile1245225.add(-1);
        tile1245225.add(-1);
        tile1245225.add(-1);
        tile1245225.add(-1);
        tile1245225.add(-1);
        tile1245225.add(-1);
        tile1245225.add(-1);
        tile1245225.add(-1);
        boughtTableDictionary.put(1245225, tile1245225);

        ArrayList<Integer> tile1572883 = new ArrayList<>();
        tile1572883.add(-1);
        tile1572883.add(-1);
        tile1572883.add(-1);
        tile1572883.add(-1);
        tile1572883.add(-1);
        tile1572883.add(-1);
        tile1572883.add(-1);
        tile1572883.add(-1);
        boughtTableDictionary.put(1572883, tile1572883);

        ArrayList<Integer> tile1441820 = new ArrayList<>();
        tile1441820.add(-1);
        tile1441820.add(-1);
        // Each list is reachable only through the map after put, since the local variable goes out
        // of use when the method moves on. Whoever reads the map from then on holds the sole
        // reference to it.
        tile1441820.add(-1);
        tile1441820.add(-1);
        tile1441820.add(-1);
        tile1441820.add(-1);
        tile1441820.add(-1);
        tile1441820.add(-1);
        boughtTableDictionary.put(1441820, tile1441820);

        ArrayList<Integer> tile1114148 = new ArrayList<>();
        tile1114148.add(-1);
        tile1114148.add(-1);
        tile1114148.add(-1);
        tile1114148.add(-1);
        tile1114148.add(-1);
        tile1114148.add(-1);
        tile1114148.add(-1);
        tile1114148.add(-1);
        boughtTableDictionary.put(1114148, tile1114148);

        ArrayList<Integer> tile1572888 = new ArrayList<>();
        tile1572888.add(-1);
        tile1572888.add(-1);
        tile1572888.add(-1);
        tile1572888.add(-1);
        tile1572888.add(-1);
        tile1572888.add(-1);
        tile1572888.add(-1);
        tile1572888.add(-1);
        boughtTableDictionary.put(1572888, tile1572888);

        ArrayList<Integer> tile852010 = new ArrayList<>();
        tile852010.add(-1);
        tile852010.add(-1);
        tile852010.add(-1);
        tile852010.add(-1);
        tile852010.add(-1);
        tile852010.add(-1);
        tile852010.add(-1);
        tile852010.add(-1);
        boughtTableDictionary.put(852010, tile852010);

        ArrayList<Integer> tile1638440 = new ArrayList<>();
        tile1638440.add(-1);
        tile1638440.add(-1);
        tile1638440.add(-1);
        tile1638440.add(-1);
        tile1638440.add(-1);
        tile1638440.add(-1);
        tile1638440.add(-1);
        tile1638440.add(-1);
        boughtTableDictionary.put(1638440, tile1638440);

        ArrayList<Integer> tile1245205 = new ArrayList<>();
        tile1245205.add(-1);
        tile1245205.add(-1);
        tile1245205.add(-1);
        tile1245205.add(-1);
        tile1245205.add(-1);
        tile1245205.add(-1);
        tile1245205.add(-1);
        tile1245205.add(-1);
        boughtTableDictionary.put(1245205, tile1245205);

        ArrayList<Integer> tile1703958 = new ArrayList<>();
        tile1703958.add(-1);
        tile1703958.add(-1);
        tile1703958.add(-1);
        tile1703958.add(-1);
        tile1703958.add(-1);
        tile1703958.add(-1);
        tile1703958.add(-1);
        tile1703958.add(-1);
        boughtTableDictionary.put(1703958, tile1703958);

        ArrayList<Integer> tile1572886 = new ArrayList<>();
        tile1572886.add(-1);
        tile1572886.add(-1);
        tile1572886.add(-1);
        tile1572886.add(-1);
        tile1572886.add(-1);
        tile1572886.add(-1);
        tile1572886.add(-1);
        tile1572886.add(-1);
        boughtTableDictionary.put(1572886, tile1572886);

        ArrayList<Integer> tile1572894 = new ArrayList<>();
        tile1572894.add(-1);
        tile1572894.add(-1);
        tile1572894.add(-1);
        tile1572894.add(-1);
        tile1572894.add(-1);
        tile1572894.add(-1);
        tile1572894.add(-1);
        tile1572894.add(-1);
        boughtTableDictionary.put(1572894, tile1572894);

        ArrayList<Integer> tile1376296 = new ArrayList<>();
        tile1376296.add(-1);
        tile1376296.add(-1);
        tile1376296.add(-1);
        tile1376296.add(-1);
        tile1376296.add(-1);
        tile1376296.add(-1);
        tile1376296.add(-1);
        tile1376296.add(-1);
        boughtTableDictionary.put(1376296, tile1376296);

        // 1791 and 255 at indexes 2 and 3, and -13434880 and -61440 at indexes 6 and 7. The four
        // remaining slots are 0.
        ArrayList<Integer> tile589860 = new ArrayList<>();
        tile589860.add(0);
        tile589860.add(0);
        tile589860.add(1791);
        tile589860.add(255);
        tile589860.add(0);
        tile589860.add(0);
        tile589860.add(-13434880);
        tile589860.add(-61440);
        boughtTableDictionary.put(589860, tile589860);

        ArrayList<Integer> tile1703964 = new ArrayList<>();
        tile1703964.add(-1);
        tile1703964.add(-1);
        tile1703964.add(-1);
        tile1703964.add(-1);
        tile1703964.add(-1);
        tile1703964.add(-1);
        tile1703964.add(-1);
        tile1703964.add(-1);
        boughtTableDictionary.put(1703964, tile1703964);

        ArrayList<Integer> tile1048614 = new ArrayList<>();
        tile1048614.add(-1);
        tile1048614.add(-1);
        tile1048614.add(-1);
        tile1048614.add(-1);
        tile1048614.add(-1);
        tile1048614.add(-1);
        tile1048614.add(-1);
        tile1048614.add(-1);
        boughtTableDictionary.put(1048614, tile1048614);

        // Nonzero at indexes 0, 2 and 3 only: -16777216, -149946368 and -917504.
        ArrayList<Integer> tile1179671 = new ArrayList<>();
        tile1179671.add(-16777216);
        tile1179671.add(0);
        tile1179671.add(-149946368);
        tile1179671.add(-917504);
        tile1179671.add(0);
        tile1179671.add(0);
        tile1179671.add(0);
        tile1179671.add(0);
        boughtTableDictionary.put(1179671, tile1179671);

        ArrayList<Integer> tile1114131 = new ArrayList<>();
        tile1114131.add(-1);
        tile1114131.add(-1);
        tile1114131.add(-1);
        tile1114131.add(-1);
        tile1114131.add(-1);
        tile1114131.add(-1);
        tile1114131.add(-1);
        tile1114131.add(-1);
        boughtTableDictionary.put(1114131, tile1114131);

        // Seven zeros and 19 at index 7. The list for 1179675 has the same shape with 17 instead.
        ArrayList<Integer> tile851999 = new ArrayList<>();
        tile851999.add(0);
        tile851999.add(0);
        tile851999.add(0);
        tile851999.add(0);
        tile851999.add(0);
        tile851999.add(0);
        tile851999.add(0);
        tile851999.add(19);
        boughtTableDictionary.put(851999, tile851999);

        ArrayList<Integer> tile917537 = new ArrayList<>();
        tile917537.add(-1);
        tile917537.add(-1);
        tile917537.add(-1);
        tile917537.add(-1);
        tile917537.add(-1);
        tile917537.add(-1);
        tile917537.add(-1);
        tile917537.add(-1);
        boughtTableDictionary.put(917537, tile917537);

        ArrayList<Integer> tile1310748 = new ArrayList<>();
        tile1310748.add(-1);
        tile1310748.add(-1);
        tile1310748.add(-1);
        tile1310748.add(-1);
        tile1310748.add(-1);
        tile1310748.add(-1);
        tile1310748.add(-1);
        tile1310748.add(-1);
        boughtTableDictionary.put(1310748, tile1310748);

        // 2147479551 at index 7 is just below Integer.MAX_VALUE. The other slots that are not -1
        // hold -18, -536870912 and -301989889 at indexes 2, 3 and 6.
        ArrayList<Integer> tile1114144 = new ArrayList<>();
        tile1114144.add(-1);
        tile1114144.add(-1);
        tile1114144.add(-18);
        tile1114144.add(-536870912);
        tile1114144.add(-1);
        tile1114144.add(-1);
        tile1114144.add(-301989889);
        tile1114144.add(2147479551);
        boughtTableDictionary.put(1114144, tile1114144);

        ArrayList<Integer> tile1703965 = new ArrayList<>();
        tile1703965.add(-1);
        tile1703965.add(-1);
        tile1703965.add(-1);
        tile1703965.add(-1);
        tile1703965.add(-1);
        tile1703965.add(-1);
        tile1703965.add(-1);
        tile1703965.add(-1);
        boughtTableDictionary.put(1703965, tile1703965);

        // Only index 0 differs from -1, holding the positive 1933574143.
        ArrayList<Integer> tile1441825 = new ArrayList<>();
        tile1441825.add(1933574143);
        tile1441825.add(-1);
        tile1441825.add(-1);
        tile1441825.add(-1);
        tile1441825.add(-1);
        tile1441825.add(-1);
        tile1441825.add(-1);
        tile1441825.add(-1);
        boughtTableDictionary.put(1441825, tile1441825);

        // Holds the same values as the list for 1179692 further down: -65536, three -1 values,
        // then four zeros. The two are still separate list objects.
        ArrayList<Integer> tile786475 = new ArrayList<>();
        tile786475.add(-65536);
        tile786475.add(-1);
        tile786475.add(-1);
        tile786475.add(-1);
        tile786475.add(0);
        tile786475.add(0);
        tile786475.add(0);
        tile786475.add(0);
        boughtTableDictionary.put(786475, tile786475);

        ArrayList<Integer> tile1572882 = new ArrayList<>();
        tile1572882.add(-1);
        tile1572882.add(-1);
        tile1572882.add(-1);
        tile1572882.add(-1);
        tile1572882.add(-1);
        tile1572882.add(-1);
        tile1572882.add(-1);
        tile1572882.add(-1);
        boughtTableDictionary.put(1572882, tile1572882);

        ArrayList<Integer> tile1572897 = new ArrayList<>();
        tile1572897.add(-1);
        tile1572897.add(-1);
        tile1572897.add(-1);
        tile1572897.add(-1);
        tile1572897.add(-1);
        tile1572897.add(-1);
        tile1572897.add(-1);
        tile1572897.add(-1);
        boughtTableDictionary.put(1572897, tile1572897);

        ArrayList<Integer> tile1507364 = new ArrayList<>();
        tile1507364.add(-1);
        tile1507364.add(-1);
        tile1507364.add(-1);
        tile1507364.add(-1);
        tile1507364.add(-1);
        tile1507364.add(-1);
        tile1507364.add(-1);
        tile1507364.add(-1);
        boughtTableDictionary.put(1507364, tile1507364);

        ArrayList<Integer> tile1507365 = new ArrayList<>();
        tile1507365.add(-1);
        tile1507365.add(-1);
        tile1507365.add(-1);
        tile1507365.add(-1);
        tile1507365.add(-1);
        tile1507365.add(-1);
        tile1507365.add(-1);
        tile1507365.add(-1);
        boughtTableDictionary.put(1507365, tile1507365);

        ArrayList<Integer> tile1835039 = new ArrayList<>();
        tile1835039.add(-1);
        tile1835039.add(-1);
        tile1835039.add(-1);
        tile1835039.add(-1);
        tile1835039.add(-1);
        tile1835039.add(-1);
        tile1835039.add(-1);
        tile1835039.add(-1);
        boughtTableDictionary.put(1835039, tile1835039);

        ArrayList<Integer> tile1507363 = new ArrayList<>();
        tile1507363.add(-1);
        tile1507363.add(-1);
        tile1507363.add(-1);
        tile1507363.add(-1);
        tile1507363.add(-1);
        tile1507363.add(-1);
        tile1507363.add(-1);
        tile1507363.add(-1);
        boughtTableDictionary.put(1507363, tile1507363);

        // The first half is negative (-52464, -16, -13, -1462974464). Then come two zeros,
        // 805306368 at index 6 and 511 at index 7.
        ArrayList<Integer> tile1441823 = new ArrayList<>();
        tile1441823.add(-52464);
        tile1441823.add(-16);
        tile1441823.add(-13);
        tile1441823.add(-1462974464);
        tile1441823.add(0);
        tile1441823.add(0);
        tile1441823.add(805306368);
        tile1441823.add(511);
        boughtTableDictionary.put(1441823, tile1441823);

        ArrayList<Integer> tile1638426 = new ArrayList<>();
        tile1638426.add(-1);
        tile1638426.add(-1);
        tile1638426.add(-1);
        tile1638426.add(-1);
        tile1638426.add(-1);
        tile1638426.add(-1);
        tile1638426.add(-1);
        tile1638426.add(-1);
        boughtTableDictionary.put(1638426, tile1638426);

        ArrayList<Integer> tile983073 = new ArrayList<>();
        tile983073.add(-1);
        tile983073.add(-1);
        tile983073.add(-1);
        tile983073.add(-1);
        tile983073.add(-1);
        tile983073.add(-1);
        tile983073.add(-1);
        tile983073.add(-1);
        boughtTableDictionary.put(983073, tile983073);

        ArrayList<Integer> tile1507354 = new ArrayList<>();
        tile1507354.add(-1);
        tile1507354.add(-1);
        tile1507354.add(-1);
        tile1507354.add(-1);
        tile1507354.add(-1);
        tile1507354.add(-1);
        tile1507354.add(-1);
        tile1507354.add(-1);
        boughtTableDictionary.put(1507354, tile1507354);

        ArrayList<Integer> tile1703963 = new ArrayList<>();
        tile1703963.add(-1);
        tile1703963.add(-1);
        tile1703963.add(-1);
        tile1703963.add(-1);
        tile1703963.add(-1);
        tile1703963.add(-1);
        tile1703963.add(-1);
        tile1703963.add(-1);
        boughtTableDictionary.put(1703963, tile1703963);

        ArrayList<Integer> tile917546 = new ArrayList<>();
        tile917546.add(-1);
        tile917546.add(-1);
        tile917546.add(-1);
        tile917546.add(-1);
        tile917546.add(-1);
        tile917546.add(-1);
        tile917546.add(-1);
        tile917546.add(-1);
        boughtTableDictionary.put(917546, tile917546);

        ArrayList<Integer> tile1703966 = new ArrayList<>();
        tile1703966.add(-1);
        tile1703966.add(-1);
        tile1703966.add(-1);
        tile1703966.add(-1);
        tile1703966.add(-1);
        tile1703966.add(-1);
        tile1703966.add(-1);
        tile1703966.add(-1);
        boughtTableDictionary.put(1703966, tile1703966);

        ArrayList<Integer> tile1638420 = new ArrayList<>();
        tile1638420.add(-1);
        tile1638420.add(-1);
        tile1638420.add(-1);
        tile1638420.add(-1);
        tile1638420.add(-1);
        tile1638420.add(-1);
        tile1638420.add(-1);
        tile1638420.add(-1);
        boughtTableDictionary.put(1638420, tile1638420);

        // -1 only at indexes 2 and 3.
        ArrayList<Integer> tile1572907 = new ArrayList<>();
        tile1572907.add(0);
        tile1572907.add(0);
        tile1572907.add(-1);
        tile1572907.add(-1);
        tile1572907.add(0);
        tile1572907.add(0);
        tile1572907.add(0);
        tile1572907.add(0);
        boughtTableDictionary.put(1572907, tile1572907);

        ArrayList<Integer> tile1638421 = new ArrayList<>();
        tile1638421.add(-1);
        tile1638421.add(-1);
        tile1638421.add(-1);
        tile1638421.add(-1);
        tile1638421.add(-1);
        tile1638421.add(-1);
        tile1638421.add(-1);
        tile1638421.add(-1);
        boughtTableDictionary.put(1638421, tile1638421);

        ArrayList<Integer> tile917522 = new ArrayList<>();
        tile917522.add(-1);
        tile917522.add(-1);
        tile917522.add(-1);
        tile917522.add(-1);
        tile917522.add(-1);
        tile917522.add(-1);
        tile917522.add(-1);
        tile917522.add(-1);
        boughtTableDictionary.put(917522, tile917522);

        ArrayList<Integer> tile1703962 = new ArrayList<>();
        tile1703962.add(-1);
        tile1703962.add(-1);
        tile1703962.add(-1);
        tile1703962.add(-1);
        tile1703962.add(-1);
        tile1703962.add(-1);
        tile1703962.add(-1);
        tile1703962.add(-1);
        boughtTableDictionary.put(1703962, tile1703962);

        ArrayList<Integer> tile1048618 = new ArrayList<>();
        tile1048618.add(-1);
        tile1048618.add(-1);
        tile1048618.add(-1);
        tile1048618.add(-1);
        tile1048618.add(-1);
        tile1048618.add(-1);
        tile1048618.add(-1);
        tile1048618.add(-1);
        boughtTableDictionary.put(1048618, tile1048618);

        ArrayList<Integer> tile983077 = new ArrayList<>();
        tile983077.add(-1);
        tile983077.add(-1);
        tile983077.add(-1);
        tile983077.add(-1);
        tile983077.add(-1);
        tile983077.add(-1);
        tile983077.add(-1);
        tile983077.add(-1);
        boughtTableDictionary.put(983077, tile983077);

        ArrayList<Integer> tile1048609 = new ArrayList<>();
        tile1048609.add(-1);
        tile1048609.add(-1);
        tile1048609.add(-1);
        tile1048609.add(-1);
        tile1048609.add(-1);
        tile1048609.add(-1);
        tile1048609.add(-1);
        tile1048609.add(-1);
        boughtTableDictionary.put(1048609, tile1048609);

        ArrayList<Integer> tile1441827 = new ArrayList<>();
        tile1441827.add(-1);
        tile1441827.add(-1);
        tile1441827.add(-1);
        tile1441827.add(-1);
        tile1441827.add(-1);
        tile1441827.add(-1);
        tile1441827.add(-1);
        tile1441827.add(-1);
        boughtTableDictionary.put(1441827, tile1441827);

        // -1 only at the last index. Indexes 0 to 6 are 0.
        ArrayList<Integer> tile786471 = new ArrayList<>();
        tile786471.add(0);
        tile786471.add(0);
        tile786471.add(0);
        tile786471.add(0);
        tile786471.add(0);
        tile786471.add(0);
        tile786471.add(0);
        tile786471.add(-1);
        boughtTableDictionary.put(786471, tile786471);

        // Nonzero only at indexes 2 and 3: -13631488 and -1048576.
        ArrayList<Integer> tile1376287 = new ArrayList<>();
        tile1376287.add(0);
        tile1376287.add(0);
        tile1376287.add(-13631488);
        tile1376287.add(-1048576);
        tile1376287.add(0);
        tile1376287.add(0);
        tile1376287.add(0);
        tile1376287.add(0);
        boughtTableDictionary.put(1376287, tile1376287);

        // Same contents as the list for 1179675, with 17 at index 7 and zeros elsewhere, but a
        // distinct list. Changing one through the map leaves the other as it was.
        ArrayList<Integer> tile1376288 = new ArrayList<>();
        tile1376288.add(0);
        tile1376288.add(0);
        tile1376288.add(0);
        tile1376288.add(0);
        tile1376288.add(0);
        tile1376288.add(0);
        tile1376288.add(0);
        tile1376288.add(17);
        boughtTableDictionary.put(1376288, tile1376288);

        // 7828002 and 2147479552 at indexes 2 and 3, then 251658239, 250540031 and 825441279, and
        // -1 at index 7.
        ArrayList<Integer> tile1310753 = new ArrayList<>();
        tile1310753.add(0);
        tile1310753.add(0);
        tile1310753.add(7828002);
        tile1310753.add(2147479552);
        tile1310753.add(251658239);
        tile1310753.add(250540031);
        tile1310753.add(825441279);
        tile1310753.add(-1);
        boughtTableDictionary.put(1310753, tile1310753);

        ArrayList<Integer> tile1441818 = new ArrayList<>();
        tile1441818.add(-1);
        tile1441818.add(-1);
        tile1441818.add(-1);
        tile1441818.add(-1);
        tile1441818.add(-1);
        tile1441818.add(-1);
        tile1441818.add(-1);
        tile1441818.add(-1);
        boughtTableDictionary.put(1441818, tile1441818);

        ArrayList<Integer> tile1310761 = new ArrayList<>();
        tile1310761.add(-1);
        tile1310761.add(-1);
        tile1310761.add(-1);
        tile1310761.add(-1);
        tile1310761.add(-1);
        tile1310761.add(-1);
        tile1310761.add(-1);
        tile1310761.add(-1);
        boughtTableDictionary.put(1310761, tile1310761);

        // Five zeros, then 209680, 8388607 and 838143 at indexes 5 to 7.
        ArrayList<Integer> tile983069 = new ArrayList<>();
        tile983069.add(0);
        tile983069.add(0);
        tile983069.add(0);
        tile983069.add(0);
        tile983069.add(0);
        tile983069.add(209680);
        tile983069.add(8388607);
        tile983069.add(838143);
        boughtTableDictionary.put(983069, tile983069);

        ArrayList<Integer> tile983059 = new ArrayList<>();
        tile983059.add(-1);
        tile983059.add(-1);
        tile983059.add(-1);
        tile983059.add(-1);
        tile983059.add(-1);
        tile983059.add(-1);
        tile983059.add(-1);
        tile983059.add(-1);
        boughtTableDictionary.put(983059, tile983059);

        ArrayList<Integer> tile1048616 = new ArrayList<>();
        tile1048616.add(-1);
        tile1048616.add(-1);
        tile1048616.add(-1);
        tile1048616.add(-1);
        tile1048616.add(-1);
        tile1048616.add(-1);
        tile1048616.add(-1);
        tile1048616.add(-1);
        boughtTableDictionary.put(1048616, tile1048616);

        // 8 at index 3 starts the nonzero part. 2147483447 at index 6 is just under
        // Integer.MAX_VALUE, and -268435457 closes the list.
        ArrayList<Integer> tile1245217 = new ArrayList<>();
        tile1245217.add(0);
        tile1245217.add(0);
        tile1245217.add(0);
        tile1245217.add(8);
        tile1245217.add(218103807);
        tile1245217.add(19992577);
        tile1245217.add(2147483447);
        tile1245217.add(-268435457);
        boughtTableDictionary.put(1245217, tile1245217);

        ArrayList<Integer> tile1441834 = new ArrayList<>();
        tile1441834.add(-1);
        tile1441834.add(-1);
        tile1441834.add(-1);
        tile1441834.add(-1);
        tile1441834.add(-1);
        tile1441834.add(-1);
        tile1441834.add(-1);
        tile1441834.add(-1);
        boughtTableDictionary.put(1441834, tile1441834);

        // Pairs alternate: -1 at indexes 0, 1, 4 and 5, and 0 at indexes 2, 3, 6 and 7.
        ArrayList<Integer> tile1310739 = new ArrayList<>();
        tile1310739.add(-1);
        tile1310739.add(-1);
        tile1310739.add(0);
        tile1310739.add(0);
        tile1310739.add(-1);
        tile1310739.add(-1);
        tile1310739.add(0);
        tile1310739.add(0);
        boughtTableDictionary.put(1310739, tile1310739);

        ArrayList<Integer> tile1507366 = new ArrayList<>();
        tile1507366.add(-1);
        tile1507366.add(-1);
        tile1507366.add(-1);
        tile1507366.add(-1);
        tile1507366.add(-1);
        tile1507366.add(-1);
        tile1507366.add(-1);
        tile1507366.add(-1);
        boughtTableDictionary.put(1507366, tile1507366);

        // -1 in the first four slots and 0 in the last four, the reverse of the list for 1310740.
        ArrayList<Integer> tile852011 = new ArrayList<>();
        tile852011.add(-1);
        tile852011.add(-1);
        tile852011.add(-1);
        tile852011.add(-1);
        tile852011.add(0);
        tile852011.add(0);
        tile852011.add(0);
        tile852011.add(0);
        boughtTableDictionary.put(852011, tile852011);

        ArrayList<Integer> tile1245224 = new ArrayList<>();
        tile1245224.add(-1);
        tile1245224.add(-1);
        tile1245224.add(-1);
        tile1245224.add(-1);
        tile1245224.add(-1);
        tile1245224.add(-1);
        tile1245224.add(-1);
        tile1245224.add(-1);
        boughtTableDictionary.put(1245224, tile1245224);

        ArrayList<Integer> tile1376276 = new ArrayList<>();
        tile1376276.add(-1);
        tile1376276.add(-1);
        tile1376276.add(-1);
        tile1376276.add(-1);
        tile1376276.add(-1);
        tile1376276.add(-1);
        tile1376276.add(-1);
        tile1376276.add(-1);
        boughtTableDictionary.put(1376276, tile1376276);

        ArrayList<Integer> tile983072 = new ArrayList<>();
        tile983072.add(-1);
        tile983072.add(-1);
        tile983072.add(-1);
        tile983072.add(-1);
        tile983072.add(-1);
        tile983072.add(-1);
        tile983072.add(-1);
        tile983072.add(-1);
        boughtTableDictionary.put(983072, tile983072);

        ArrayList<Integer> tile1638430 = new ArrayList<>();
        tile1638430.add(-1);
        tile1638430.add(-1);
        tile1638430.add(-1);
        tile1638430.add(-1);
        tile1638430.add(-1);
        tile1638430.add(-1);
        tile1638430.add(-1);
        tile1638430.add(-1);
        boughtTableDictionary.put(1638430, tile1638430);

        ArrayList<Integer> tile1507347 = new ArrayList<>();
        tile1507347.add(-1);
        tile1507347.add(-1);
        tile1507347.add(-1);
        tile1507347.add(-1);
        tile1507347.add(-1);
        tile1507347.add(-1);
        tile1507347.add(-1);
        tile1507347.add(-1);
        boughtTableDictionary.put(1507347, tile1507347);

        ArrayList<Integer> tile1638431 = new ArrayList<>();
        tile1638431.add(-1);
        tile1638431.add(-1);
        tile1638431.add(-1);
        tile1638431.add(-1);
        tile1638431.add(-1);
        tile1638431.add(-1);
        tile1638431.add(-1);
        tile1638431.add(-1);
        boughtTableDictionary.put(1638431, tile1638431);

        // 856686592 at index 7 equals index 1 of the list for 1310744. It lies outside the
        // guaranteed Integer cache range, so the two boxed values may be different objects, and
        // equals, not ==, is the reliable way to compare them.
        ArrayList<Integer> tile1245207 = new ArrayList<>();
        tile1245207.add(-983040);
        tile1245207.add(-2288);
        tile1245207.add(-2048);
        tile1245207.add(-9);
        tile1245207.add(0);
        tile1245207.add(0);
        tile1245207.add(0);
        tile1245207.add(856686592);
        boughtTableDictionary.put(1245207, tile1245207);

        ArrayList<Integer> tile1245220 = new ArrayList<>();
        tile1245220.add(-1);
        tile1245220.add(-1);
        tile1245220.add(-1);
        tile1245220.add(-1);
        tile1245220.add(-1);
        tile1245220.add(-1);
        tile1245220.add(-1);
        tile1245220.add(-1);
        boughtTableDictionary.put(1245220, tile1245220);

        ArrayList<Integer> tile1310741 = new ArrayList<>();
        tile1310741.add(-1);
        tile1310741.add(-1);
        tile1310741.add(-1);
        tile1310741.add(-1);
        tile1310741.add(-1);
        tile1310741.add(-1);
        tile1310741.add(-1);
        tile1310741.add(-1);
        boughtTableDictionary.put(1310741, tile1310741);

        ArrayList<Integer> tile1310760 = new ArrayList<>();
        tile1310760.add(-1);
        tile1310760.add(-1);
        tile1310760.add(-1);
        tile1310760.add(-1);
        tile1310760.add(-1);
        tile1310760.add(-1);
        tile1310760.add(-1);
        tile1310760.add(-1);
        boughtTableDictionary.put(1310760, tile1310760);

        ArrayList<Integer> tile1245222 = new ArrayList<>();
        tile1245222.add(-1);
        tile1245222.add(-1);
        tile1245222.add(-1);
        tile1245222.add(-1);
        tile1245222.add(-1);
        tile1245222.add(-1);
        tile1245222.add(-1);
        tile1245222.add(-1);
        boughtTableDictionary.put(1245222, tile1245222);

        ArrayList<Integer> tile1245221 = new ArrayList<>();
        tile1245221.add(-1);
        tile1245221.add(-1);
        tile1245221.add(-1);
        tile1245221.add(-1);
        tile1245221.add(-1);
        tile1245221.add(-1);
        tile1245221.add(-1);
        tile1245221.add(-1);
        boughtTableDictionary.put(1245221, tile1245221);

        ArrayList<Integer> tile1441829 = new ArrayList<>();
        tile1441829.add(-1);
        tile1441829.add(-1);
        tile1441829.add(-1);
        tile1441829.add(-1);
        tile1441829.add(-1);
        tile1441829.add(-1);
        tile1441829.add(-1);
        tile1441829.add(-1);
        boughtTableDictionary.put(1441829, tile1441829);

        ArrayList<Integer> tile1441822 = new ArrayList<>();
        tile1441822.add(-1);
        tile1441822.add(-1);
        tile1441822.add(-1);
        tile1441822.add(-1);
        tile1441822.add(-1);
        tile1441822.add(-1);
        tile1441822.add(-1);
        tile1441822.add(-1);
        boughtTableDictionary.put(1441822, tile1441822);

        // Matches the list for 786475 slot for slot. Storing a second equal list under another key
        // is allowed, since HashMap places no constraint on values.
        ArrayList<Integer> tile1179692 = new ArrayList<>();
        tile1179692.add(-65536);
        tile1179692.add(-1);
        tile1179692.add(-1);
        tile1179692.add(-1);
        tile1179692.add(0);
        tile1179692.add(0);
        tile1179692.add(0);
        tile1179692.add(0);
        boughtTableDictionary.put(1179692, tile1179692);

        ArrayList<Integer> tile1114132 = new ArrayList<>();
        tile1114132.add(-1);
        tile1114132.add(-1);
        tile1114132.add(-1);
        tile1114132.add(-1);
        tile1114132.add(-1);
        tile1114132.add(-1);
        tile1114132.add(-1);
        tile1114132.add(-1);
        boughtTableDictionary.put(1114132, tile1114132);

        // Every put in this method uses a literal key and a newly built list. No key is computed,
        // and no entry already in the map is read or changed in place.
        ArrayList<Integer> tile851988 = new ArrayList<>();
        tile851988.add(-1);
        tile851988.add(-1);
        tile851988.add(-1);
        tile851988.add(-1);
        tile851988.add(-1);
        tile851988.add(-1);
        tile851988.add(-1);
        tile851988.add(-1);
        boughtTableDictionary.put(851988, tile851988);

        ArrayList<Integer> tile1572906 = new ArrayList<>();
        tile1572906.add(-1);
        tile1572906.add(-1);
        tile1572906.add(-1);
        tile1572906.add(-1);
        tile1572906.add(-1);
        tile1572906.add(-1);
        tile1572906.add(-1);
        tile1572906.add(-1);
        boughtTableDictionary.put(1572906, tile1572906);

        ArrayList<Integer> tile1638424 = new ArrayList<>();
        tile1638424.add(-1);
        tile1638424.add(-1);
        tile1638424.add(-1);
        tile1638424.add(-1);
        tile1638424.add(-1);
        tile1638424.add(-1);
        tile1638424.add(-1);
        tile1638424.add(-1);
        boughtTableDictionary.put(1638424, tile1638424);

        ArrayList<Integer> tile1376283 = new ArrayList<>();
        tile1376283.add(-1);
        tile1376283.add(-1);
        tile1376283.add(-1);
        tile1376283.add(-1);
        tile1376283.add(-1);
        tile1376283.add(-1);
        tile1376283.add(-1);
        tile1376283.add(-1);
        boughtTableDictionary.put(1376283, tile1376283);

        ArrayList<Integer> tile1572905 = new ArrayList<>();
        tile1572905.add(-1);
        tile1572905.add(-1);
        tile1572905.add(-1);
        tile1572905.add(-1);
        tile1572905.add(-1);
        tile1572905.add(-1);
        tile1572905.add(-1);
        tile1572905.add(-1);
        boughtTableDictionary.put(1572905, tile1572905);

        // 0 at index 0, then 30519, 61439, 4095 and 1540095. Integer.MAX_VALUE sits at index 5, -1
        // at index 6 and -1048577 at index 7.
        ArrayList<Integer> tile1048605 = new ArrayList<>();
        tile1048605.add(0);
        tile1048605.add(30519);
        tile1048605.add(61439);
        tile1048605.add(4095);
        tile1048605.add(1540095);
        tile1048605.add(Integer.MAX_VALUE);
        tile1048605.add(-1);
        tile1048605.add(-1048577);
        boughtTableDictionary.put(1048605, tile1048605);

        ArrayList<Integer> tile1703961 = new ArrayList<>();
        tile1703961.add(-1);
        tile1703961.add(-1);
        tile1703961.add(-1);
        tile1703961.add(-1);
        tile1703961.add(-1);
        tile1703961.add(-1);
        tile1703961.add(-1);
        tile1703961.add(-1);
        boughtTableDictionary.put(1703961, tile1703961);

        ArrayList<Integer> tile1507360 = new ArrayList<>();
        tile1507360.add(-1);
        tile1507360.add(-1);
        tile1507360.add(-1);
        tile1507360.add(-1);
        tile1507360.add(-1);
        tile1507360.add(-1);
        tile1507360.add(-1);
        tile1507360.add(-1);
        boughtTableDictionary.put(1507360, tile1507360);

        ArrayList<Integer> tile1441819 = new ArrayList<>();
        tile1441819.add(-1);
        tile1441819.add(-1);
        tile1441819.add(-1);
        tile1441819.add(-1);
        tile1441819.add(-1);
        tile1441819.add(-1);
        tile1441819.add(-1);
        tile1441819.add(-1);
        boughtTableDictionary.put(1441819, tile1441819);

        ArrayList<Integer> tile1310762 = new ArrayList<>();
        tile1310762.add(-1);
        tile1310762.add(-1);
        tile1310762.add(-1);
        tile1310762.add(-1);
        tile1310762.add(-1);
        tile1310762.add(-1);
        tile1310762.add(-1);
        tile1310762.add(-1);
        boughtTableDictionary.put(1310762, tile1310762);

        // Last block. When the put below returns, the method ends and the map holds an entry for
        // every key named in this method. Any keys it held before that are not named here remain
        // unchanged.
        ArrayList<Integer> tile1048594 = new ArrayList<>();
        tile1048594.add(-1);
        tile1048594.add(-1);
        tile1048594.add(-1);
        tile1048594.add(-1);
        tile1048594.add(-1);
        tile1048594.add(-1);
        tile1048594.add(-1);
        tile1048594.add(-1);
        boughtTableDictionary.put(1048594, tile1048594);
    }

}
