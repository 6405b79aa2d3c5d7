package nl.teltevex.topogps.purchase.ForSaleTableData;

import java.util.ArrayList;
import java.util.HashMap;

import nl.teltevex.topogps.purchase.boughttable.BoughtTable;

public class ForSaleTableDataDE_NS {

    /**
     * Fills the given table's current-level dictionary with this class's fixed rows. A null table,
     * or a table whose dictionary is null, is skipped silently with nothing written.
     */
    public static void	joinForSaleTable(BoughtTable forSaleTable){
        if (forSaleTable!=null){
            HashMap<Integer, ArrayList<Integer>> dict = forSaleTable.getCurrentLevelDictionary();
            if (dict!=null){ joinForSaleTable(dict); }
        }
    }

    // Each key would be mapped to a row of eight 32-bit values, as in the sibling regions.
    // The rows of the Niedersachsen region (which of its tiles are for sale) are not in this
    // source tree, so this region offers no tiles for sale: nothing is put.
    protected static void	joinForSaleTable(HashMap<Integer, ArrayList<Integer>> dict){
    }

}
