/*
 * Keeps chunks of selected tiles on disk while their purchases are pending, one file per
 * identifier in a tpqueue folder, where the identifier doubles as the purchase's developer
 * payload. Files are written with a key made from map ID and identifier and checked by reading
 * them back; lookups import with the same key. Identifiers from purchases that could not be
 * matched can be registered as suggestions, and each is reused once for the next chunk with the
 * same map and tile count before a random identifier is made.
 */
package nl.teltevex.topogps.purchase.inapp;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import nl.teltevex.topogps.crytpo.Crypto;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.purchase.boughttable.BoughtTable;
import nl.teltevex.topogps.purchase.inapp.products.TileProduct;

public class TilePurchaseQueue {

    /**
     * Kept only in memory, so each new queue starts with no suggestions.
     */
    private ArrayList<PurchaseRequest> suggestedIdentifiers;
    private String queueFolder;
    private boolean didMakeInvalidBoughtTable = false;

    // -------------------------------------------------------------------------
    //
	// CONSTRUCTOR
	//
	// -------------------------------------------------------------------------
    public TilePurchaseQueue(String baseFolder){
        suggestedIdentifiers = new ArrayList<PurchaseRequest>();
        queueFolder = baseFolder + File.separator + "tpqueue";
        File queueFile = new File(queueFolder);
        if (!queueFile.exists()){
            queueFile.mkdirs();
        }
    }

    public TilePurchaseQueue(Context context){
        this(context.getFilesDir().getAbsolutePath());
    }

    // -------------------------------------------------------------------------
    //
	// Adding and removing
	//
	// -------------------------------------------------------------------------


    public String addBoughtTable(BoughtTable boughtTable) {
        String identifier = null;
        if (boughtTable == null) return identifier;
        // The tile count and map ID are used only to match a suggested identifier; otherwise a
        // random unused one is made.
        identifier = generateIdentifier(boughtTable.numberOfSwitchedOnTiles(),boughtTable.getMap().getMapID());
        if (identifier == null){
            return null;
        } else {
            if (!saveBoughtTableWithIdentifier(boughtTable,identifier)){
                return null; // Not successful
            }
            // Succes
            return identifier;
        }
    }

    public boolean saveBoughtTableWithIdentifier(BoughtTable boughtTable, String identifier){
        boolean success = false;
        File boughtTableFile = makeFileWithIdentifier(identifier);
        // An existing file with this identifier is deleted first, so saving under a reused payload
        // replaces the old chunk.
        if (boughtTableFile.exists()){
            boughtTableFile.delete();
        }
        // Success requires both the export and a read-back whose switched-on tile count equals the
        // original; only counts are compared, not the tiles themselves.
        boolean exportSuccess = boughtTable.exportTable(boughtTableFile, key(boughtTable.getMap().getMapID(), identifier));
        if (exportSuccess){
            // Verify the export by importing it again and comparing the tile counts
            BoughtTable testTable = new BoughtTable(boughtTable.getMap());
            testTable.importTable(boughtTableFile,key(boughtTable.getMap().getMapID(), identifier));
            if (testTable.numberOfSwitchedOnTiles() == boughtTable.numberOfSwitchedOnTiles()){
                success = true;
            }
        }
        return success;
    }

    /**
     * Returns true when no file is left afterwards, including when none existed; a null identifier
     * returns false.
     */
    public boolean removeBoughtTableWithIdentifier(String identifier) {
        boolean success = false;
        if (identifier != null){
            File boughtTableFile = makeFileWithIdentifier(identifier);
            if (boughtTableFile.exists()){
                boughtTableFile.delete();
            }
            if (!boughtTableFile.exists()){
                success = true;
            }
        }
        return success;
    }


    public BoughtTable getBoughtTableWithIdentifier(String identifier, BaseMap map){
        if (map == null) return null;
        if (identifier == null) return null;

        File boughtTableFile = makeFileWithIdentifier(identifier);
        if (!(boughtTableFile.exists())){
            return null;
        }
        BoughtTable boughtTable = new BoughtTable(map);
        boolean isSuccessfullyImported = false;
        // A file that does not import with this map and identifier's key yields null, just like a
        // missing file.
        isSuccessfullyImported = boughtTable.importTable(boughtTableFile, key(map.getMapID(), identifier));
        if (isSuccessfullyImported) {
            // Succes
            return boughtTable;
        }
        // Unsuccessful
        return null;
    }



    // -------------------------------------------------------------------------
    //
	// PRIVATE Identifiers, Files, Queue
	//
	// -------------------------------------------------------------------------


    private String key(int mapID, String identifier){
        // A file is read back with a key that combines the map ID and identifier used when it was
        // written.
        return "KEY_PART_1" + mapID + "KEY_PART_2" + identifier + "KEY_PART_3";
    }

    private String generateIdentifier(int numberOfBaseLevelTiles, int mapID){
        // Check whether we can use a suggested identifier
        for (int idx = 0; idx < suggestedIdentifiers.size(); ++idx){
            PurchaseRequest purchasedItem = suggestedIdentifiers.get(idx);
            TileProduct tileProduct = (TileProduct)purchasedItem.getProduct();
            if (tileProduct.getNumberOfBaseLevelTiles() == numberOfBaseLevelTiles &&
                mapID == tileProduct.getMapID()){
                // We have a match: we can use this developerPayload
                suggestedIdentifiers.remove(idx);
                TL.v(this,"USING SUGGESTED IDENTIFIER: " + purchasedItem.getDeveloperPayload() + tileProduct);
                return purchasedItem.getDeveloperPayload();
            }
        }

        // No available suggested identifiers: generate new identifier
        return generateRandomIdentifier();
    }

    private String generateRandomIdentifier(){
        // Draws 10 random lowercase characters and retries recursively while a chunk file with
        // that name already exists.
        int syms = 10;
        String identifier = Crypto.randomLowerCaseStringOfLength(syms);
        File boughtTableFile = makeFileWithIdentifier(identifier);
        if (boughtTableFile.exists()){
            return generateRandomIdentifier(); // retry until the identifier is unused
        } else {
            return identifier;
        }
    }

    private File makeFileWithIdentifier(String identifier){
        String path = queueFolder + File.separator + identifier + ".dat";
        return new File(path);
    }

    // -------------------------------------------------------------------------
    //
    // SUGGESTED DEVELOPER PAYLOADS
    //
    // -------------------------------------------------------------------------

    public void addSuggestedIdentifier(String identifier, TileProduct tileProduct){
        TL.v(this,"ADD SUGGESTED IDENTIFIER: " + identifier + tileProduct);
        PurchaseRequest purchasedItem = new PurchaseRequest(tileProduct,identifier);
        this.suggestedIdentifiers.add(purchasedItem);
    }


}
