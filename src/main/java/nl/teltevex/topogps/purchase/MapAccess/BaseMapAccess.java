/*
 * Tracks which map IDs may be shown and stores a per-map bought table on disk. The constructor
 * sets up a fixed catalogue of detailed and world map IDs. giveAccess and revokeAccess keep
 * accessibleMaps and its detailed-only subset accessibleDetailedMaps in step, while
 * validSubscriptionMaps is kept on its own. Bought tables are read from and written to the
 * context's files directory, each under a password built from the map ID, and saving over an
 * existing file keeps a temporary backup so the old file comes back if the export fails.
 * Subclasses change what counts as accessible by granting maps in their constructors or by
 * overriding hasAccess.
 */
package nl.teltevex.topogps.purchase.MapAccess;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.misc.FileManager;
import nl.teltevex.topogps.purchase.ForSaleTableData.ForSaleTableDataDE_BY;
import nl.teltevex.topogps.purchase.ForSaleTableData.ForSaleTableDataDE_NRW;
import nl.teltevex.topogps.purchase.ForSaleTableData.ForSaleTableDataDE_NS;
import nl.teltevex.topogps.purchase.ForSaleTableData.ForSaleTableDataDE_RP;
import nl.teltevex.topogps.purchase.boughttable.BoughtTable;

public class BaseMapAccess {
    protected Context context;
    //Map access
    protected ArrayList<Integer> accessibleMaps, detailedMaps, worldMaps, validSubscriptionMaps, accessibleDetailedMaps;


    /***********************************
     * Initialiser + init helpers
     ***********************************/
    public BaseMapAccess(Context c)
    {
        this.context = c;

        accessibleMaps          = new ArrayList<Integer>();
        detailedMaps            = new ArrayList<Integer>();
        worldMaps               = new ArrayList<Integer>();
        validSubscriptionMaps   = new ArrayList<Integer>();
        accessibleDetailedMaps  = new ArrayList<Integer>();

        // Catalogue of detailed map IDs; its order is the order getAllMapIDs returns and the order
        // subclass loops grant access in.
        detailedMaps.add(0);
        detailedMaps.add(8);
        detailedMaps.add(10);
        detailedMaps.add(5);
        detailedMaps.add(11);
        detailedMaps.add(13);
        detailedMaps.add(12);
        detailedMaps.add(7);
        detailedMaps.add(6);
        detailedMaps.add(1401);
        detailedMaps.add(1405);
        detailedMaps.add(1402);
        detailedMaps.add(1403);

        // 2 is the only world map ID, and hasAccessToWorldMap and lastAccessedWorldMap also use it
        // directly rather than reading this list.
        worldMaps.add(2);
    }


    /***********************************
     * MAP ACCESS
     ***********************************/
    public boolean hasAccess(int mapID)
    {
        return accessibleMaps.contains(mapID);
    }

    /**
     * Adds the ID at most once and mirrors it into accessibleDetailedMaps only when it is in the
     * detailed catalogue, so IDs such as 2 or 14 never enter that subset. The returned value is
     * whether the ID is accessible afterwards, which is true once the add has run.
     */
    public boolean giveAccess(int mapid)
    {
        if (!accessibleMaps.contains(mapid))
            accessibleMaps.add(mapid);

        if (detailedMaps.contains(mapid) && !accessibleDetailedMaps.contains(mapid))
            accessibleDetailedMaps.add(mapid);

        return (accessibleMaps.contains(mapid));
    }

    public boolean revokeAccess(int mapid)
    {
        // Boxing explicitly makes List.remove(Object) run, which removes by value; passing the int
        // would call remove(int) and drop whatever element sits at that index.
        Integer mapID = new Integer(mapid);

        if (accessibleMaps.contains(mapID))
            accessibleMaps.remove(mapID);

        if (detailedMaps.contains(mapID) && accessibleDetailedMaps.contains(mapID))
            accessibleDetailedMaps.remove(mapID);

        return (!accessibleMaps.contains(mapID));
    }

    /**
     * Empties both access lists together so the detailed subset never lists an ID the main list
     * lacks; subscriptions are left untouched.
     */
    public void clearAccessibleMaps()
    {
        accessibleMaps.clear();
        accessibleDetailedMaps.clear();
    }

    public void clearValidSubscriptions()
    {
        validSubscriptionMaps.clear();
    }

    public boolean hasValidSubscription(int mapid)
    {
        return validSubscriptionMaps.contains(mapid);
    }

    /**
     * Adds without duplicates, then reports through hasValidSubscription, so a subclass that
     * overrides that method decides the returned value.
     */
    public boolean addValidSubscription(int mapid)
    {
        if (!validSubscriptionMaps.contains(mapid))
            validSubscriptionMaps.add(mapid);

        return hasValidSubscription(mapid);
    }

    public boolean hasAccessToWorldMap()
    {
        return hasAccess(2);
    }

    /**
     * Returns 2 whether or not that map is accessible.
     */
    public int lastAccessedWorldMap()
    {
        return 2;
    }
    public ArrayList<Integer> lastAccessedDetailedMaps()
    {
        // With world map access this returns the accessible detailed maps, otherwise the whole
        // detailed catalogue; either way the field list itself is returned, not a copy.
        return hasAccessToWorldMap() ? accessibleDetailedMaps : detailedMaps;
    }

    /**
     * Builds a fresh list, detailed IDs first in catalogue order and then world IDs, so callers
     * may change it without touching the catalogues; with the base catalogue that is 14 IDs ending
     * in 2.
     */
    public ArrayList<Integer> getAllMapIDs()
    {
        ArrayList<Integer> allMapIDs = new ArrayList<Integer>();

        for (Integer mapID: detailedMaps)
        {
            allMapIDs.add(mapID);
        }
        for (Integer mapID: worldMaps)
        {
            allMapIDs.add(mapID);
        }
        return allMapIDs;
    }

    public boolean isWorldMap(int mapID)
    {
        return (worldMaps.contains(mapID));
    }


    /***********************************
     * Bought Table access
     ***********************************/
    private File getBoughtTableFile(int mapID)
    {
        File path = context.getFilesDir();
        // For mapID 7 this gives <filesDir>/bt7.dat; the temp name uses the bttemp prefix so both
        // files can exist during a save.
        String filename = path.getAbsolutePath() + File.separator + "bt" + mapID + ".dat";
        return new File(filename);
    }

    private File getTempBoughtTableFile(int mapID)
    {
        File path = context.getFilesDir();
        String filename = path.getAbsolutePath() + File.separator + "bttemp" + mapID + ".dat";
        return new File(filename);
    }

    protected boolean removeBoughtTableFile(int mapID)
    {
        File file = getBoughtTableFile(mapID);
        file.delete();
        // Returns true only when the file is still present after the delete attempt, so false
        // means it is gone.
        return (file.exists());
    }

    private String getBoughtTablePassword(int mapID)
    {
        // Load and save both call this, so a table is imported with the same per-map password it
        // was exported with.
        return "51enHaFJsd" + mapID + "5Nsdbq";
    }

    public boolean hasEnoughDiskSpaceForSavingBoughtTable()
    {
        File path = context.getFilesDir();
        long diskSpace = path.getUsableSpace();
        // Needs strictly more than 204800 bytes (200 × 1024) usable in the files directory.
        return (diskSpace > 200 * 1024); //200KB
    }

    public boolean existsBoughtTableFile(BoughtTable boughtTable)
    {
        if (boughtTable == null)
            return false;

        int mapID = boughtTable.getMap().getMapID();

        return existsBoughtTableFile(mapID);
    }

    public boolean existsBoughtTableFile(int mapID)
    {
        File boughtTableFile = getBoughtTableFile(mapID);

        return boughtTableFile.exists();
    }

    public boolean loadBoughtTable(BoughtTable boughtTable)
    {
        if (boughtTable == null)
            return false;

        int mapID = boughtTable.getMap().getMapID();
        File boughtTableFile = getBoughtTableFile(mapID);
        String password = getBoughtTablePassword(mapID);

        // The result is whatever importTable reports for the same file and password pair that
        // saveBoughtTable writes with.
        return (boughtTable.importTable(boughtTableFile, password));
    }


    public boolean saveBoughtTable(BoughtTable boughtTable)
    {
        if (boughtTable == null)
            return false;

        int mapID = boughtTable.getMap().getMapID();
        File boughtTableFile = getBoughtTableFile(mapID);
        File tempBoughtTableFile = getTempBoughtTableFile(mapID);
        String password = getBoughtTablePassword(mapID);

        // With no earlier file, the table is exported straight to the final name, and any partial
        // output is removed if the export fails.
        if (!(boughtTableFile.exists()))
        {
            if (boughtTable.exportTable(boughtTableFile, password))
            {   //OK.
                return true;
            }
            else
            {   //delete file again
                boughtTableFile.delete();
                return false;
            }
        }
        else
        {
            try
            {
                // An existing file is first copied aside as a backup; if that copy fails, nothing
                // is exported and the method falls through to return false.
                if (FileManager.copy(boughtTableFile, tempBoughtTableFile))
                {
                    if (boughtTable.exportTable(boughtTableFile, password))
                    {   //OK.
                        return true;
                    }
                    else
                    {
                        //copy back the original
                        boughtTableFile.delete();
                        // Puts the previous table back from the backup after a failed export, so
                        // the old file remains rather than a partial one.
                        FileManager.copy(tempBoughtTableFile, boughtTableFile);
                    }
                }
            }
            finally {
                // Runs on every exit from the existing-file branch, including the success return,
                // so the backup never outlives the call.
                if (tempBoughtTableFile.exists())
                    tempBoughtTableFile.delete();
            }
        }

        // Reached when either the backup copy or the export has failed.
        return false;
    }


    /**
     * Returns a new table for parentMap with one region's for-sale data joined in; for example
     * 1401 joins ForSaleTableDataDE_NRW, and any ID other than 1401, 1402, 1403 or 1405 returns
     * the table with nothing joined.
     */
    public BoughtTable getRegionForSaleTable(BaseMap parentMap, int subMapID)
    {
        BoughtTable regionForSaleTable = new BoughtTable(parentMap);
        switch (subMapID)
        {
            case 1401:                              ForSaleTableDataDE_NRW.joinForSaleTable(regionForSaleTable);
                                                    break;
            case 1405:                              ForSaleTableDataDE_BY.joinForSaleTable(regionForSaleTable);
                                                    break;
            case 1402:                              ForSaleTableDataDE_NS.joinForSaleTable(regionForSaleTable);
                                                    break;
            case 1403:                              ForSaleTableDataDE_RP.joinForSaleTable(regionForSaleTable);
                                                    break;
            default :
                                                    break;
        }
        return regionForSaleTable;
    }
}
