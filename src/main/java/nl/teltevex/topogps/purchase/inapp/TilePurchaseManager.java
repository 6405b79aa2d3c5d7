/*
 * Turns a selection of map tiles into in-app purchases and, once they are paid, merges the tiles
 * into the map's saved bought table. submitPurchaseOfSelectedTable splits the selection into
 * chunks that match product sizes. It stores each chunk in a TilePurchaseQueue under an identifier
 * that becomes the purchase's developer payload, and queues one PurchaseRequest per chunk. Each
 * request waits for the synchronizer's server check; its OK callback starts the first queued
 * purchase. After payment, didPurchaseTiles validates the chunk, the synchronizer stores the
 * purchase, type 2 products are consumed, and provideAccessToTiles saves the tiles and starts the
 * next request.
 */
package nl.teltevex.topogps.purchase.inapp;

import android.content.Context;

import com.android.vending.billing.IInAppBillingService;
import com.jalralio.tileview.tiles.Tile;

import java.util.ArrayList;

import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.misc.TopoGPSException;
import nl.teltevex.topogps.network.NetworkConnection;
import nl.teltevex.topogps.purchase.MapAccess.MapAccess;
import nl.teltevex.topogps.purchase.boughttable.BoughtTable;
import nl.teltevex.topogps.purchase.inapp.products.MapProducts;
import nl.teltevex.topogps.purchase.inapp.products.TileProduct;
import nl.teltevex.topogps.purchase.inapp.synchronizer.TilePurchaseSynchronizer;
import nl.teltevex.topogps.purchase.inapp.synchronizer.TilePurchaseSynchronizerListener;

/**
 * Methods that return int answer with RESULT_OK or one of the codes below, and the failure
 * callbacks to the listener carry the same codes, so each value must stay distinct.
 */
public class TilePurchaseManager implements PurchasedItemConsumerListener, TilePurchaseSynchronizerListener {

    // No error
    public static final int RESULT_OK = 0;

    // Error codes
    public static final int ERROR_PURCHASE_QUEUE_NULL_IDENTIFIER                            = 1;
    public static final int ERROR_PURCHASE_QUEUE_UNKNOWN_IDENTIFIER                         = 2;
    public static final int ERROR_PURCHASE_QUEUE_INVALID_BOUGHTTABLE                        = 3;
    public static final int ERROR_DISK_FULL                                                 = 4;
    public static final int ERROR_INVALID_SELECTED_TABLE                                    = 5;
    public static final int ERROR_EMPTY_SELECTED_TABLE                                      = 6;
    public static final int ERROR_NO_TILE_PRODUCTS_FOUND                                    = 7;
    public static final int ERROR_FREE_BASELEVEL_TILES_LEFT                                 = 8;
    public static final int ERROR_INVALID_PARTITION                                         = 9;
    public static final int ERROR_COULD_NOT_ADD_TO_PURCHASE_QUEUE                           = 10;
    public static final int ERROR_DID_NOT_CONNECT_TO_IN_APP_BILLING_SERVICE                 = 11;
    public static final int ERROR_NO_PURCHASE_REQUESTS                                      = 12;
    public static final int ERROR_COULD_NOT_SUBMIT_PURCHASE_REQUEST                         = 13;
    public static final int ERROR_CANNOT_LOAD_EXISTING_BOUGHTTABLE                          = 14;
    public static final int ERROR_COULD_NOT_SAVE_BOUGHTTABLE                                = 15;
    public static final int ERROR_COULD_NOT_CONSUME_IAP                                     = 16;
    public static final int ERROR_UNKNOWN_MAP                                               = 17;
    public static final int ERROR_NO_INTERNET_CONNECTION                                    = 18;
    public static final int ERROR_COULD_NOT_CONTACT_TOPO_GPS_SERVER                         = 19;

    // Returned when an unexpected exception occurred
    public static final int ERROR_UNKNOWN                                                   = 1000;

    private TileProductPicker tileProductPicker;
    /**
     * Holds each pending chunk as a file under the app's files directory, looked up by the
     * request's developer payload.
     */
    private TilePurchaseQueue tilePurchaseQueue;
    private MapAccess mapAccess;
    private TilePurchaseManagerListener listener;
    /**
     * Pending requests in submission order; index 0 is always the next one handed to the
     * purchaser, and each entry's payload names a chunk file that clearPurchaseRequests deletes.
     */
    private ArrayList<PurchaseRequest> purchaseRequests;
    private GooglePlayBillingConnector googlePlayBillingConnector;
    private Context context;
    private MapProducts mapProducts;
    /**
     * Null until setItemPurchaser is called; while it is null or not ready,
     * submitNextPurchaseRequest refuses with ERROR_DID_NOT_CONNECT_TO_IN_APP_BILLING_SERVICE.
     */
    private ItemPurchaser itemPurchaser;
    private NetworkConnection networkConnection;
    private TilePurchaseSynchronizer tilePurchaseSynchronizer;
    private Preferences preferences;

    // CONSTRUCTOR
    public TilePurchaseManager(Context context, MapProducts mapProducts, MapAccess mapAccess, TilePurchaseManagerListener listener, GooglePlayBillingConnector googlePlayBillingConnector, NetworkConnection networkConnection, Preferences preferences){
        this.context = context;
        tileProductPicker = new TileProductPicker(mapProducts);
        tilePurchaseQueue = new TilePurchaseQueue(context);
        purchaseRequests = new ArrayList<PurchaseRequest>();
        this.mapAccess = mapAccess;
        this.listener = listener;
        this.mapProducts = mapProducts;
        this.googlePlayBillingConnector = googlePlayBillingConnector;
        this.networkConnection = networkConnection;
        // The synchronizer reports back to this object, so server status, store and fetch results
        // arrive at the listener methods below; it receives the preferences argument directly, so
        // the order relative to the next line does not matter.
        tilePurchaseSynchronizer = new TilePurchaseSynchronizer(context,mapAccess,preferences,this);
        this.preferences = preferences;
    }

    // GETTERS
    public TileProductPicker getTileProductPicker() {
        return tileProductPicker;
    }
    public TilePurchaseSynchronizer getTilePurchaseSynchronizer() { return tilePurchaseSynchronizer; }

    // SETTERS
    public void setItemPurchaser(ItemPurchaser itemPurchaser) {this.itemPurchaser = itemPurchaser;}
    /**
     * Only changes the picker's map; submitPurchaseOfSelectedTable overrides it with the map of
     * the table it is given.
     */
    public void setMapID(int mapID) { tileProductPicker.setMapID(mapID);}

    // -------------------------------------------------------------
    // PURCHASE FROM SELECTED TABLE
    // -------------------------------------------------------------

    public int submitPurchaseOfSelectedTable(BoughtTable selectedTable) {
        // Deletes the chunk files of any unsent earlier requests before validating, so a new
        // selection replaces the pending list instead of appending to it, even when validation
        // then fails.
        clearPurchaseRequests();
        if (selectedTable == null){
            return ERROR_INVALID_SELECTED_TABLE;
        }
        BaseMap baseMap = selectedTable.getMap();
        if (baseMap == null){
            return ERROR_INVALID_SELECTED_TABLE;
        }
        if (selectedTable.numberOfSwitchedOnTiles() == 0){
            return ERROR_EMPTY_SELECTED_TABLE;
        }
        int mapID = baseMap.getMapID();
        tileProductPicker.setMapID(mapID);
        // The picker works from the count of switched-on tiles only; its result pairs a list of
        // products with a partition of that count.
        TileProductPickerResult tileProductPickerResult = tileProductPicker.getTileProductsForNumberOfBaseLevelTiles(selectedTable.numberOfSwitchedOnTiles());
        if (tileProductPickerResult == null){
            return ERROR_NO_TILE_PRODUCTS_FOUND;
        }
        // Any nonzero count of free base level tiles in the picker result rejects the purchase.
        if (tileProductPickerResult.getNumberOfFreeBaseLevelTiles() != 0){
            return ERROR_FREE_BASELEVEL_TILES_LEFT;
        }
        ArrayList<TileProduct> tileProducts = tileProductPickerResult.getTileProducts();
        if (tileProducts == null || tileProducts.size() == 0){
            return ERROR_NO_TILE_PRODUCTS_FOUND;
        }

        // partition[i] is the number of tiles in chunk i, which is bought with tileProducts[i];
        // for example, partition [100, 25] needs two products of 100 and 25 tiles, so both lists
        // must have the same length.
        ArrayList<Integer> partition = tileProductPickerResult.getPartition();
        if (partition.size() != tileProducts.size()){
            return ERROR_INVALID_PARTITION;
        }

        // Disk space and network are checked before any chunk file is written.
        if (!mapAccess.hasEnoughDiskSpaceForSavingBoughtTable()){
            return ERROR_DISK_FULL;
        }

        if (!networkConnection.hasInternetConnetion()){
            return ERROR_NO_INTERNET_CONNECTION;
        }

        try{
            // Partition selected table into tables that contain specific number of base level tiles.
            ArrayList<BoughtTable> tables = selectedTable.partition(partition);

            for (int i = 0; i < tileProducts.size(); i++){
                BoughtTable table = tables.get(i);
                int partitionCount = partition.get(i);
                TileProduct tileProduct = tileProducts.get(i);
                // Each chunk's tile count must equal both its partition entry and its product's
                // size, so that the later check in canProvideAccessToTilesWithIdentifier can match
                // it.
                if (partitionCount != table.numberOfSwitchedOnTiles()){
                    return ERROR_INVALID_PARTITION;
                }
                if (tileProduct.getNumberOfBaseLevelTiles() != table.numberOfSwitchedOnTiles()){
                    return ERROR_INVALID_PARTITION;
                }

                // The returned identifier becomes the purchase's developer payload, which is how
                // the paid item is later matched back to this chunk.
                String identifier = tilePurchaseQueue.addBoughtTable(table);
                if (identifier == null){
                    return ERROR_COULD_NOT_ADD_TO_PURCHASE_QUEUE;
                } else {
                    PurchaseRequest purchaseRequest = new PurchaseRequest(tileProduct,identifier);
                    purchaseRequests.add(purchaseRequest);
                }
            }
        } catch (TopoGPSException topoGPSException){
            // A TopoGPSException with code 5 from partition is reported as an invalid partition;
            // any other code or exception becomes ERROR_UNKNOWN.
            if (topoGPSException.getCode() == 5){
                return ERROR_INVALID_PARTITION;
            } else {
                return ERROR_UNKNOWN;
            }
        } catch (Exception e) {
            return ERROR_UNKNOWN;
        }
        // Only the first request is started here; the rest follow one at a time after each
        // successful provideAccessToTiles.
        return submitNextPurchaseRequest();
    }

    // -------------------------------------------------------------
    // SUBMIT PURCHASE REQUEST
    // -------------------------------------------------------------

    public int submitNextPurchaseRequest(){
        if (purchaseRequests.size() == 0){
            return ERROR_NO_PURCHASE_REQUESTS;
        }
        // RESULT_OK below means only that the server check has begun; the purchase itself starts
        // in tilePurchaseSynchronizerServerStatusOK, and later failures reach the listener instead
        // of this return value.
        if (itemPurchaser == null || (!itemPurchaser.isReady())) {
            return ERROR_DID_NOT_CONNECT_TO_IN_APP_BILLING_SERVICE;
        }
        // Check the server status before initiating new purchase request
        tilePurchaseSynchronizer.checkServerStatus();
        return RESULT_OK;
    }

    /**
     * Deletes each pending request's chunk file before emptying the list; a null payload is
     * skipped by the queue.
     */
    public void clearPurchaseRequests() {
        for (PurchaseRequest purchaseRequest : purchaseRequests){
            tilePurchaseQueue.removeBoughtTableWithIdentifier(purchaseRequest.getDeveloperPayload());
        }
        purchaseRequests.clear();
    }

    // -------------------------------------------------------------
    // PROVIDE ACCESS TO TILES
    // -------------------------------------------------------------

    public int canProvideAccessToTilesWithIdentifier(String developerPayload, BaseMap map, int numberOfBaseLevelTiles){
        if (developerPayload == null){
            return ERROR_PURCHASE_QUEUE_NULL_IDENTIFIER;
        }
        try {
            // Null covers a missing file, a failed import and a null map; all three are reported
            // as an unknown identifier.
            BoughtTable boughtTable = tilePurchaseQueue.getBoughtTableWithIdentifier(developerPayload,map);
            if (boughtTable == null){
                return ERROR_PURCHASE_QUEUE_UNKNOWN_IDENTIFIER;
            }
            if (boughtTable.numberOfSwitchedOnTiles() != numberOfBaseLevelTiles){
                return ERROR_PURCHASE_QUEUE_INVALID_BOUGHTTABLE;
            }
            if (!mapAccess.hasEnoughDiskSpaceForSavingBoughtTable()){
                return ERROR_DISK_FULL;
            }
            // The current bought table is loaded only to prove it is readable; a map without a
            // bought table file passes.
            BoughtTable oldBoughtTable = new BoughtTable(map);
            if (mapAccess.existsBoughtTableFile(oldBoughtTable)){
                boolean hasLoadedSuccesfully = mapAccess.loadBoughtTable(oldBoughtTable);
                if (!hasLoadedSuccesfully){
                    return ERROR_CANNOT_LOAD_EXISTING_BOUGHTTABLE;
                }
            }
            return RESULT_OK;
        } catch (Exception e) {
            return ERROR_UNKNOWN;
        }
    }

    /**
     * Repeats the checks above, except disk space, and then merges the chunk into the map's bought
     * table and saves it.
     */
    public int provideAccessToTilesWithIdentifier(String developerPayload, BaseMap map,int numberOfBaseLevelTiles){
        if (developerPayload == null){
            return ERROR_PURCHASE_QUEUE_NULL_IDENTIFIER;
        }
        try {
            BoughtTable boughtTable = tilePurchaseQueue.getBoughtTableWithIdentifier(developerPayload,map);
            if (boughtTable == null){
                return ERROR_PURCHASE_QUEUE_UNKNOWN_IDENTIFIER;
            }
            if (boughtTable.numberOfSwitchedOnTiles() != numberOfBaseLevelTiles){
                return ERROR_PURCHASE_QUEUE_INVALID_BOUGHTTABLE;
            }
            // With no existing file the table stays empty, so after the join the saved table holds
            // just this chunk.
            BoughtTable oldBoughtTable = new BoughtTable(map);
            if (mapAccess.existsBoughtTableFile(oldBoughtTable)){
                boolean hasLoadedSuccesfully = mapAccess.loadBoughtTable(oldBoughtTable);
                if (!hasLoadedSuccesfully){
                    return ERROR_CANNOT_LOAD_EXISTING_BOUGHTTABLE;
                }
            }
            oldBoughtTable.joinTable(boughtTable);
            boolean tablesSuccessfullySaved = mapAccess.saveBoughtTable(oldBoughtTable);
            if (tablesSuccessfullySaved){
                return RESULT_OK;
            } else {
                return ERROR_COULD_NOT_SAVE_BOUGHTTABLE;
            }
        } catch (Exception e) {
            return ERROR_UNKNOWN;
        }
    }

    /**
     * Entry point for a paid item; it is also reached when an item turns out to be owned already
     * and when the synchronizer reports an unstored purchase.
     */
    public void didPurchaseTiles(TileProduct tileProduct, PurchasedItem purchasedItem){
        BaseMap baseMap = MapSelector.getMapWithID(tileProduct.getMapID());
        if (baseMap == null){
            listener.didFailProvidingTiles(tileProduct,purchasedItem,ERROR_UNKNOWN_MAP);
            return;
        }
        int canProvideTilesResult = canProvideAccessToTilesWithIdentifier(
                purchasedItem.getDeveloperPayload(),
                baseMap,
                tileProduct.getNumberOfBaseLevelTiles());

        // The billing service is required here before anything is stored, because
        // didStoreTilePurchase consumes type 2 products through it.
        if (canProvideTilesResult == RESULT_OK){
            IInAppBillingService service = googlePlayBillingConnector.getService();
            if (service == null){
                listener.didFailProvidingTiles(tileProduct,purchasedItem,ERROR_DID_NOT_CONNECT_TO_IN_APP_BILLING_SERVICE);
                return;
            }
            // Let tile purchase synchronizer store the purchased tiles:
            tilePurchaseSynchronizer.storePurchase(tileProduct,purchasedItem);
        } else {
            TL.v(this,"CANNOT PROVIDE TILES");
            // A chunk whose tile count does not match the product is deleted.
            if (canProvideTilesResult == ERROR_PURCHASE_QUEUE_INVALID_BOUGHTTABLE){
                tilePurchaseQueue.removeBoughtTableWithIdentifier(purchasedItem.getDeveloperPayload());
            }
            // For a mismatched or unknown payload, the payload is kept as a suggestion, so the
            // next chunk with the same map and tile count is queued under it. For example, an
            // unmatched 50-tile payload on map 3 is reused by the next 50-tile chunk for map 3.
            if (canProvideTilesResult == ERROR_PURCHASE_QUEUE_INVALID_BOUGHTTABLE || canProvideTilesResult == ERROR_PURCHASE_QUEUE_UNKNOWN_IDENTIFIER) {
                tilePurchaseQueue.addSuggestedIdentifier(purchasedItem.getDeveloperPayload(), tileProduct);
            }
            listener.didFailProvidingTiles(tileProduct,purchasedItem,canProvideTilesResult);
        }
    }

    /**
     * Returns true only when the chunk was merged and saved. The map is looked up again here; a
     * null map makes the queue lookup fail and is reported as an unknown identifier.
     */
    public boolean provideAccessToTiles(TileProduct tileProduct, PurchasedItem purchasedItem) {
        boolean success = true;
        BaseMap baseMap = MapSelector.getMapWithID(tileProduct.getMapID());
        int provideTilesResult = provideAccessToTilesWithIdentifier(
                purchasedItem.getDeveloperPayload(),
                baseMap,
                tileProduct.getNumberOfBaseLevelTiles());
        if (provideTilesResult == RESULT_OK){
            // For type 1 products the SKU is recorded in preferences after a successful save.
            if (tileProduct.getType() == 1){
                preferences.addSavedInitialTileSKU(purchasedItem.getSKU());
            }
            listener.didProvideTiles(tileProduct, purchasedItem);
            // Successful purchase => submit next purchase request
            submitNextPurchaseRequest();
        } else {
            listener.didFailProvidingTiles(tileProduct,purchasedItem,provideTilesResult);
            success = false;
        }
        return success;
    }

    // Implements PurchasedItemConsumerListener
    @Override
    public void didConsumePurchasedItem(PurchasedItem purchasedItem) {
        TL.v(this,"DID CONSUME: " + purchasedItem);
        // Make tiles accessible
        TileProduct tileProduct = mapProducts.getTileProductWithSKU(purchasedItem.getSKU());
        provideAccessToTiles(tileProduct,purchasedItem);
    }

    // Implements PurchasedItemConsumerListener
    @Override
    public void didFailConsumingPurchasedItem(PurchasedItem purchasedItem, int reason) {
        TL.v(this,"DID FAIL CONSUMING: " + purchasedItem + "Reason: " + reason);
        TileProduct tileProduct = mapProducts.getTileProductWithSKU(purchasedItem.getSKU());
        listener.didFailProvidingTiles(tileProduct,purchasedItem,ERROR_COULD_NOT_CONSUME_IAP);
    }

    // -------------------------------------------------------------
    // TILE PURCHASE SYNCHRONIZER
    // -------------------------------------------------------------

    @Override
    public void tilePurchaseSynchronizerServerStatusOK() {
        // Submit next purchase request
        if (purchaseRequests.size() != 0) {
            // The request is read but not removed yet; it leaves the list only once the purchaser
            // has started it or the item proves to be owned already.
            PurchaseRequest purchaseRequest = purchaseRequests.get(0);

            if (purchaseRequest.getProduct() instanceof TileProduct) {
                TileProduct tileProduct = (TileProduct) purchaseRequest.getProduct();

                // If the map has no initial transaction identifiers, the request is swapped for
                // the product's initial product under the same payload, so it still points to the
                // same queued chunk.
                if (!mapAccess.hasInitialTransactionIdentifiers(tileProduct.getMapID())) {

                    // We have to provide an initial tile product here.
                    TileProduct initialTileProduct = tileProduct.getInitialTileProduct();
                    purchaseRequest = new PurchaseRequest(initialTileProduct,purchaseRequest.getDeveloperPayload());
                }
            }

            boolean itemPurchasingSuccesfullyStarted = itemPurchaser.purchase(purchaseRequest);
            if (itemPurchasingSuccesfullyStarted){
                purchaseRequests.remove(0);
                listener.didSubmitPurchaseRequest(purchaseRequest);
            } else {
                // Perhaps the tiles are already bought (if that's the case, no purchase
                // window has been opened).
                PurchasedItemSKUGetter purchasedItemSKUGetter = new PurchasedItemSKUGetter(context,googlePlayBillingConnector.getService());
                PurchasedItem purchasedItem = purchasedItemSKUGetter.getPurchasedItemWithSKU(purchaseRequest.getProduct().getSku());
                if (purchasedItem == null) {
                    // NO => a purchase window should have been opened. Something went wrong. Get rid of all purchase requests.
                    listener.didFailSubmittingPurchaseRequest(purchaseRequest, ERROR_COULD_NOT_SUBMIT_PURCHASE_REQUEST);
                    // Deletes the chunk files of every remaining request, including this one.
                    clearPurchaseRequests();
                } else {
                    // YES => we have detected that the tiles are already purchased in theory, but not accessible yet
                    TL.v(this,"DID ALREADY BUY " + purchasedItem + " RETRY TO MAKE IT ACCESSIBLE");
                    purchaseRequests.remove(0);
                    TileProduct tileProduct = (TileProduct)purchaseRequest.getProduct();
                    // The owned item goes straight through didPurchaseTiles as if it had just been
                    // paid.
                    didPurchaseTiles(tileProduct,purchasedItem);
                }
            }
        }
    }

    @Override
    public void tilePurchaseSynchronizerServerStatusFailure() {
        // Notify listener
        if (purchaseRequests.size() != 0) {
            // Only the first request is reported to the listener; all requests and their chunk
            // files are then dropped.
            PurchaseRequest purchaseRequest = purchaseRequests.get(0);
            listener.didFailSubmittingPurchaseRequest(purchaseRequest,ERROR_COULD_NOT_CONTACT_TOPO_GPS_SERVER);
            // Get rid of all purchase requests
            clearPurchaseRequests();
        }
    }

    @Override
    public void didStoreTilePurchase(TileProduct tileProduct, PurchasedItem purchasedItem) {
        // Type 2 products are consumed first; the consumer then calls didConsumePurchasedItem,
        // which provides the tiles. Any other type is provided at once.
        if (tileProduct.getType() == 2) {
            IInAppBillingService service = googlePlayBillingConnector.getService();
            if (service == null) {
                listener.didFailProvidingTiles(tileProduct, purchasedItem, ERROR_DID_NOT_CONNECT_TO_IN_APP_BILLING_SERVICE);
                return;
            }
            // Consume the purchased item before providing access to the tiles:
            PurchasedItemConsumer purchasedItemConsumer = new PurchasedItemConsumer(service, this);
            purchasedItemConsumer.execute(purchasedItem);
        } else {
            // Other product types => provide access to tiles directly (consume not necessary)
            provideAccessToTiles(tileProduct, purchasedItem);
        }
    }

    @Override
    public void didFailStoringTilePurchase(TileProduct tileProduct, PurchasedItem purchasedItem, int reason) {
        // The synchronizer's reason is not passed on; every store failure reaches the listener as
        // a server contact error.
        listener.didFailProvidingTiles(tileProduct,purchasedItem,ERROR_COULD_NOT_CONTACT_TOPO_GPS_SERVER);
    }

    @Override
    public void didAlreadyStoreTilePurchaseWithDifferentTiles(TileProduct tileProduct, PurchasedItem purchasedItem, ArrayList<Tile> tiles) {
        TL.v(this,"DID ALREADY STORE TILE PURCHASE WITH DIFFERENT TILES: " + tiles + " purchasedItem: " + purchasedItem);

        BaseMap map = MapSelector.getMapWithID(tileProduct.getMapID());
        BoughtTable boughtTable = new BoughtTable(map);
        for (Tile tile : tiles){
            boughtTable.switchOnTile(tile);
        }
        tilePurchaseQueue.saveBoughtTableWithIdentifier(boughtTable,purchasedItem.getDeveloperPayload());
        didStoreTilePurchase(tileProduct,purchasedItem);
    }

    @Override
    public void didAlreadyStoreTilePurchaseWithSameTiles(TileProduct tileProduct, PurchasedItem purchasedItem) {
        didStoreTilePurchase(tileProduct,purchasedItem);
    }

    @Override
    public void toBeCheckedTilePurchaseIsStored(TileProduct tileProduct, PurchasedItem purchasedItem) {
        TL.v(this,"TO BE CHECKED TILE PURCHASE IS STORED..." + purchasedItem);
        if (tileProduct.getType() == 1) {
            preferences.addSavedInitialTileSKU(purchasedItem.getSKU());
        }
    }

    @Override
    public void toBeCheckedTilePurchaseIsNotStored(TileProduct tileProduct, PurchasedItem purchasedItem) {
        TL.v(this,"TO BE CHECKED TILE PURCHASE IS NOT STORED..." + purchasedItem);
        didPurchaseTiles(tileProduct, purchasedItem);
    }

    @Override
    public void didFailCheckingStoredTilePurchase(TileProduct tileProduct, PurchasedItem purchasedItem, int reason) {

    }

    @Override
    public void didFetchTilePurchases(int mapID, ArrayList<Tile> tiles) {
        BaseMap map = MapSelector.getMapWithID(mapID);
        BoughtTable boughtTable = new BoughtTable(map);
        for (Tile tile : tiles){
            boughtTable.switchOnTile(tile);
        }
        boolean success = mapAccess.saveBoughtTable(boughtTable);
        if (success){
            listener.didUpdateBoughtTable(mapID);
        }
        // Successful synchronisation in any case => save time.
        preferences.setLastTileSynchronisationTime(mapID, System.currentTimeMillis());
    }

    @Override
    public void didFailFetchingTilePurchases(int mapID, int errorCode) {
    }

    // -------------------------------------------------------------
    // SYNCHRONIZE TILE PURCHASES
    // -------------------------------------------------------------

    public void synchronizeAllTilePurchases(){
        // Fetch all tile purchases of all maps for "tile buying"
        for (int mapID : mapAccess.getTileBuyMaps()){
            tilePurchaseSynchronizer.fetchAllPurchasesOfMap(mapID);
        }
    }
}
