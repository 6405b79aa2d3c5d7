/*
 * Chooses, from the MapID, which region's hard-coded data to load into a BoughtTable. It fills
 * either a table the caller already has or a new one built here.
 */
package nl.teltevex.topogps.purchase.ForSaleTableData;

import android.support.annotation.NonNull;

import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.purchase.boughttable.BoughtTable;

public class RegionTableLoader {

    /**
     * Builds a table from the MapID and version, then fills it. For a MapID with no case below,
     * the table comes back as the constructor left it.
     */
    @NonNull
    public static BoughtTable getRegionForSaleTable(@NonNull MapID mapID, int version) {
        BoughtTable boughtTable = new BoughtTable(mapID, version);
        joinRegionForSaleTable(mapID, boughtTable);
        return boughtTable;
    }

    public static void joinRegionForSaleTable(@NonNull MapID mapID, @NonNull BoughtTable boughtTable) {

        // A null mapID throws NullPointerException here, as any switch on a null enum does.
        switch (mapID) {

            case DE_BKG_TOPO:
                ForSaleTableDataDE_BKG.joinForSaleTable(boughtTable);
                break;

            case DE_NW_TOPO:
                ForSaleTableDataDE_NRW.joinForSaleTable(boughtTable);
                break;

            case DE_RP_TOPO:
                ForSaleTableDataDE_RP.joinForSaleTable(boughtTable);
                break;

            case DE_NS_TOPO:
                ForSaleTableDataDE_NS.joinForSaleTable(boughtTable);
                break;

            case DE_BY_TOPO:
                ForSaleTableDataDE_BY.joinForSaleTable(boughtTable);
                break;

            case DE_TH_TOPO:
                ForSaleTableDataDE_TH.joinForSaleTable(boughtTable);
                break;

            // Any other MapID ends here and leaves the table unchanged without error.
            default:
        }

    }

}
