/*
 * Writes a fixed table of 26 integer keys into a map, each mapped to a newly built list of exactly
 * eight integers. The public method fetches the current-level dictionary from a BoughtTable and
 * passes it to the protected overload only if both the table and the dictionary are non-null.
 * Every entry is written with put, so any list already stored under one of these keys is replaced
 * rather than merged. Keys outside the table keep whatever they held. Repeated calls leave the
 * same contents.
 */
package nl.teltevex.topogps.purchase.ForSaleTableData;

import java.util.ArrayList;
import java.util.HashMap;

import nl.teltevex.topogps.purchase.boughttable.BoughtTable;

public class ForSaleTableDataBE {



    /**
     * A null table or a null dictionary returns silently. The caller gets no signal telling it
     * whether any entries were written.
     */
    public static void joinForSaleTable(BoughtTable forSaleTable) {
        if (forSaleTable == null)
            return;
        HashMap<Integer,ArrayList<Integer>> dict = forSaleTable.getCurrentLevelDictionary();
        if (dict == null)
            return;
        joinForSaleTable(dict);
    }


    /**
     * This overload does not check for null, so a null dict throws NullPointerException at the
     * first put. Callers that skip the public overload must do their own check.
     */
    protected static void joinForSaleTable(HashMap<Integer,ArrayList<Integer>> dict) {
// Define for sale table

        ArrayList<Integer> groupTable0 = new ArrayList<>();
        // Values are autoboxed to Integer and kept in insertion order, so the position of each add
        // is its list index, from 0 to 7.
        groupTable0.add(-1);
        groupTable0.add(-1);
        groupTable0.add(-1);
        groupTable0.add(-1);
        groupTable0.add(-1);
        groupTable0.add(-1);
        groupTable0.add(-1);
        groupTable0.add(-1);
        // put returns and discards any earlier list under this key, which is how old rows are
        // overwritten.
        dict.put(393220, groupTable0);

        ArrayList<Integer> groupTable1 = new ArrayList<>();
        groupTable1.add(-1);
        groupTable1.add(-1);
        groupTable1.add(-1);
        groupTable1.add(-1);
        groupTable1.add(-1);
        groupTable1.add(-1);
        groupTable1.add(-1);
        groupTable1.add(-1);
        dict.put(458757, groupTable1);

        ArrayList<Integer> groupTable2 = new ArrayList<>();
        groupTable2.add(-1);
        groupTable2.add(-18);
        groupTable2.add(-18432);
        groupTable2.add(-53688320);
        groupTable2.add(-1);
        groupTable2.add(-322142080);
        groupTable2.add(0);
        groupTable2.add(0);
        // All 26 keys in this method are distinct, so the order of the puts does not change the
        // final map.
        dict.put(524294, groupTable2);

        ArrayList<Integer> groupTable3 = new ArrayList<>();
        groupTable3.add(0);
        groupTable3.add(0);
        groupTable3.add(0);
        groupTable3.add(0);
        groupTable3.add(0);
        groupTable3.add(0);
        groupTable3.add(3);
        groupTable3.add(5119);
        dict.put(196611, groupTable3);

        ArrayList<Integer> groupTable4 = new ArrayList<>();
        groupTable4.add(-1);
        groupTable4.add(-1);
        groupTable4.add(-1);
        groupTable4.add(-1);
        groupTable4.add(-20);
        groupTable4.add(-205);
        groupTable4.add(-1);
        groupTable4.add(-1);
        dict.put(262148, groupTable4);

        ArrayList<Integer> groupTable5 = new ArrayList<>();
        groupTable5.add(0);
        groupTable5.add(0);
        groupTable5.add(0);
        groupTable5.add(0);
        groupTable5.add(2303);
        groupTable5.add(140);
        groupTable5.add(0);
        groupTable5.add(0);
        dict.put(524291, groupTable5);

        ArrayList<Integer> groupTable6 = new ArrayList<>();
        groupTable6.add(-1);
        groupTable6.add(-1);
        groupTable6.add(-1);
        groupTable6.add(-1);
        groupTable6.add(-143165645);
        groupTable6.add(-240);
        groupTable6.add(-240);
        groupTable6.add(-1);
        dict.put(327685, groupTable6);

        ArrayList<Integer> groupTable7 = new ArrayList<>();
        groupTable7.add(-1);
        groupTable7.add(-1);
        groupTable7.add(-2);
        groupTable7.add(-1161);
        groupTable7.add(-36864);
        groupTable7.add(-8192);
        groupTable7.add(-287309824);
        groupTable7.add(2013262647);
        dict.put(393222, groupTable7);

        ArrayList<Integer> groupTable8 = new ArrayList<>();
        groupTable8.add(-458752);
        groupTable8.add(-2304);
        groupTable8.add(-9);
        groupTable8.add(-1);
        groupTable8.add(0);
        groupTable8.add(0);
        groupTable8.add(1895825408);
        groupTable8.add(-8192);
        dict.put(458759, groupTable8);

        ArrayList<Integer> groupTable9 = new ArrayList<>();
        groupTable9.add(13117);
        groupTable9.add(978943);
        groupTable9.add(1277951);
        groupTable9.add(9232383);
        groupTable9.add(-1);
        groupTable9.add(-1);
        groupTable9.add(-1);
        groupTable9.add(-1);
        dict.put(393219, groupTable9);

        ArrayList<Integer> groupTable10 = new ArrayList<>();
        groupTable10.add(0);
        groupTable10.add(0);
        groupTable10.add(0);
        groupTable10.add(268435456);
        groupTable10.add(0);
        groupTable10.add(0);
        groupTable10.add(0);
        groupTable10.add(0);
        // Each list is a new object on every call, so a caller that later edits one of these lists
        // does not affect the lists written by later calls.
        dict.put(196613, groupTable10);

        ArrayList<Integer> groupTable11 = new ArrayList<>();
        groupTable11.add(-1);
        groupTable11.add(-1);
        groupTable11.add(-1);
        groupTable11.add(-1);
        groupTable11.add(-1);
        groupTable11.add(-1);
        groupTable11.add(-1);
        groupTable11.add(-1);
        dict.put(458756, groupTable11);

        ArrayList<Integer> groupTable12 = new ArrayList<>();
        groupTable12.add(-1);
        groupTable12.add(-1);
        groupTable12.add(-1);
        groupTable12.add(-1879052561);
        groupTable12.add(-1);
        groupTable12.add(-1);
        groupTable12.add(-1);
        groupTable12.add(-1);
        dict.put(524293, groupTable12);

        ArrayList<Integer> groupTable13 = new ArrayList<>();
        groupTable13.add(0);
        groupTable13.add(3);
        groupTable13.add(15);
        groupTable13.add(0);
        groupTable13.add(3670015);
        groupTable13.add(1073741823);
        groupTable13.add(-1);
        groupTable13.add(3932159);
        dict.put(262147, groupTable13);

        ArrayList<Integer> groupTable14 = new ArrayList<>();
        groupTable14.add(-1);
        groupTable14.add(-1);
        groupTable14.add(-1);
        groupTable14.add(-1);
        groupTable14.add(-1);
        groupTable14.add(-1);
        groupTable14.add(-1);
        groupTable14.add(-1);
        dict.put(327684, groupTable14);

        ArrayList<Integer> groupTable15 = new ArrayList<>();
        groupTable15.add(-1);
        groupTable15.add(-1);
        groupTable15.add(-1);
        groupTable15.add(-1);
        groupTable15.add(-1);
        groupTable15.add(-1);
        groupTable15.add(-1);
        groupTable15.add(-1);
        dict.put(393221, groupTable15);

        ArrayList<Integer> groupTable16 = new ArrayList<>();
        groupTable16.add(-1);
        groupTable16.add(-1);
        groupTable16.add(-1);
        groupTable16.add(-1);
        groupTable16.add(-1);
        groupTable16.add(-1);
        groupTable16.add(-1);
        groupTable16.add(-1);
        dict.put(458758, groupTable16);

        ArrayList<Integer> groupTable17 = new ArrayList<>();
        groupTable17.add(-1);
        groupTable17.add(147648255);
        groupTable17.add(0);
        groupTable17.add(0);
        groupTable17.add(-32768);
        groupTable17.add(-287309824);
        groupTable17.add(0);
        groupTable17.add(0);
        dict.put(524295, groupTable17);

        ArrayList<Integer> groupTable18 = new ArrayList<>();
        groupTable18.add(0);
        groupTable18.add(16777216);
        groupTable18.add(-129);
        groupTable18.add(-1);
        groupTable18.add(0);
        groupTable18.add(0);
        groupTable18.add(-143192064);
        groupTable18.add(-9);
        dict.put(196612, groupTable18);

        ArrayList<Integer> groupTable19 = new ArrayList<>();
        groupTable19.add(524287);
        groupTable19.add(0);
        groupTable19.add(0);
        groupTable19.add(0);
        groupTable19.add(-1);
        groupTable19.add(-1896873985);
        groupTable19.add(6291455);
        groupTable19.add(13561855);
        dict.put(458755, groupTable19);

        ArrayList<Integer> groupTable20 = new ArrayList<>();
        // This literal equals Integer.MIN_VALUE. It compiles only because the minus sign applies
        // directly to 2147483648.
        groupTable20.add(-2147483648);
        groupTable20.add(16781312);
        groupTable20.add(-9);
        groupTable20.add(-1);
        groupTable20.add(0);
        groupTable20.add(0);
        groupTable20.add(268435456);
        groupTable20.add(1879048192);
        dict.put(262149, groupTable20);

        ArrayList<Integer> groupTable21 = new ArrayList<>();
        groupTable21.add(-2);
        groupTable21.add(-2004877312);
        groupTable21.add(0);
        groupTable21.add(0);
        groupTable21.add(-326316033);
        groupTable21.add(4095);
        groupTable21.add(3311);
        groupTable21.add(8);
        dict.put(524292, groupTable21);

        ArrayList<Integer> groupTable22 = new ArrayList<>();
        groupTable22.add(0);
        groupTable22.add(0);
        groupTable22.add(0);
        groupTable22.add(-143130829);
        groupTable22.add(0);
        groupTable22.add(0);
        groupTable22.add(0);
        groupTable22.add(2138513408);
        dict.put(327686, groupTable22);

        ArrayList<Integer> groupTable23 = new ArrayList<>();
        groupTable23.add(12);
        groupTable23.add(0);
        groupTable23.add(0);
        groupTable23.add(0);
        groupTable23.add(-825430296);
        groupTable23.add(0);
        groupTable23.add(0);
        groupTable23.add(0);
        dict.put(589829, groupTable23);

        ArrayList<Integer> groupTable24 = new ArrayList<>();
        groupTable24.add(0);
        groupTable24.add(0);
        groupTable24.add(0);
        groupTable24.add(858783744);
        groupTable24.add(0);
        groupTable24.add(0);
        groupTable24.add(0);
        groupTable24.add(0);
        dict.put(393223, groupTable24);

        ArrayList<Integer> groupTable25 = new ArrayList<>();
        groupTable25.add(0);
        groupTable25.add(0);
        groupTable25.add(0);
        groupTable25.add(3);
        groupTable25.add(149946367);
        groupTable25.add(839679);
        groupTable25.add(98303);
        groupTable25.add(864026623);
        // After this last put, the map contains all 26 keys, each holding an eight-element list.
        dict.put(327683, groupTable25);

    }




}
