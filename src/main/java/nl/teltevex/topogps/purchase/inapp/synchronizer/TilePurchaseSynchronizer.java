package nl.teltevex.topogps.purchase.inapp.synchronizer;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.purchase.MapAccess.MapAccess;
import nl.teltevex.topogps.purchase.inapp.PurchasedItem;
import nl.teltevex.topogps.purchase.inapp.products.TileProduct;

/**
 * Synchronizes tile purchases with a synchronization server.
 *
 * When threaded, every operation runs on a single background thread; otherwise it runs
 * in the calling thread and the listener is called directly.
 */
public class TilePurchaseSynchronizer {

    /**
     * Null in unthreaded mode; each public method checks this to choose between queuing and
     * running inline.
     */
    private ExecutorService executorService;
    private final String deviceID;
    private Context context;
    private MapAccess mapAccess;
    private TilePurchaseSynchronizerListener listener;

    public TilePurchaseSynchronizer(Context context, MapAccess mapAccess, Preferences preferences, TilePurchaseSynchronizerListener listener) {
       this(context, mapAccess, preferences, listener, true);
    }

    public TilePurchaseSynchronizer(Context context, MapAccess mapAccess, Preferences preferences, TilePurchaseSynchronizerListener listener, boolean threaded) {
        this.listener=listener;
        if (threaded)
            executorService = Executors.newFixedThreadPool(1);
        // Read once, so every operation from this instance uses the same device ID.
        deviceID=preferences.getDeviceID();
        this.context=context;
        this.mapAccess=mapAccess;
    }


    /**
     * Store a purchase
     *
     * If success, didStoreTilePurchase is posted to the listener.
     * If the server has stored this purchase already, didAlreadyStoreTilePurchaseWithSameTiles
     * or didAlreadyStoreTilePurchaseWithDifferentTiles is posted to the listener.
     * Case this fails, didFailStoringTilePurchase is posted.
     */
    public void storePurchase(TileProduct tileProduct, PurchasedItem purchasedItem)
    {

        // The constructor reads the local tile queue and builds the JSON on the calling thread.
        // Only the server round trip runs on the executor.
        TilePurchaseStorer tilePurchaseStorer = new TilePurchaseStorer(context, tileProduct, purchasedItem, mapAccess.getInitialTransactionIdentifiers(tileProduct.getMapID()), deviceID, listener);
        if (executorService != null) {
            executorService.execute(tilePurchaseStorer);
        } else {
            // Without a handler, listener callbacks run synchronously here, before storePurchase
            // returns.
            tilePurchaseStorer.switchOffHandler(); //run in the calling thread without posting to a handler
            tilePurchaseStorer.run();
        }

    }

    /**
     * Fetch all stored purchases of a map
     *
     * @param mapID MapID
     */
    public void fetchAllPurchasesOfMap(int mapID)
    {
        TilePurchaseFetcher tilePurchaseFetcher = new TilePurchaseFetcher(mapID, mapAccess.getInitialTransactionIdentifiers(mapID), deviceID, listener);
        if (executorService != null) {
            executorService.execute(tilePurchaseFetcher);
        } else {
            tilePurchaseFetcher.switchOffHandler(); //run in the calling thread without posting to a handler
            tilePurchaseFetcher.run();
        }
    }


    /**
     * Check if the server is available
     */
    public void checkServerStatus()
    {
        TilePurchaseServerChecker tilePurchaseServerChecker = new TilePurchaseServerChecker(deviceID, listener);
        if (executorService != null) {
            executorService.execute(tilePurchaseServerChecker);
        } else {
            tilePurchaseServerChecker.switchOffHandler(); //run in the calling thread without posting to a handler
            tilePurchaseServerChecker.run();
        }
    }


    /**
     * Check if a purchase is stored at the server
     *
     * The listener is told whether it is stored, or that the check failed.
     */
    public void checkIfPurchaseIsStored(TileProduct tileProduct, PurchasedItem purchasedItem)
    {
        // The JSON body is built here on the calling thread; the request itself runs later if
        // threaded.
        TilePurchaseStoredChecker storedChecker = new TilePurchaseStoredChecker(tileProduct, purchasedItem, deviceID, listener);
        if (executorService != null) {
            executorService.execute(storedChecker);
        } else {
            storedChecker.switchOffHandler(); //run in the calling thread without posting to a handler
            storedChecker.run();
        }
    }

}
