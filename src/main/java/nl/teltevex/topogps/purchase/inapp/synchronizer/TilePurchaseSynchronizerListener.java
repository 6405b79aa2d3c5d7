/*
 * Callbacks through which the synchronizer's server operations report their results, grouped by
 * operation: server status, storing, fetching and checking a purchase. Each callback arrives
 * either through the operation's handler or directly on the thread that ran it.
 */
package nl.teltevex.topogps.purchase.inapp.synchronizer;

import com.jalralio.tileview.tiles.Tile;

import java.util.ArrayList;

import nl.teltevex.topogps.purchase.inapp.PurchasedItem;
import nl.teltevex.topogps.purchase.inapp.products.TileProduct;

public interface TilePurchaseSynchronizerListener {


    /* status of the server */
    void tilePurchaseSynchronizerServerStatusOK();
    void tilePurchaseSynchronizerServerStatusFailure();

    /* storing purchased tiles */
    void didStoreTilePurchase(TileProduct tileProduct, PurchasedItem purchasedItem);
    void didAlreadyStoreTilePurchaseWithSameTiles(TileProduct tileProduct, PurchasedItem purchasedItem);
    /**
     * These tiles are the ones the server already holds, decoded from its reply, not the ones just
     * sent.
     */
    void didAlreadyStoreTilePurchaseWithDifferentTiles(TileProduct tileProduct, PurchasedItem purchasedItem, ArrayList<Tile> tiles);
    /**
     * The storer shown reports reason 1000 for every failure.
     */
    void didFailStoringTilePurchase(TileProduct tileProduct, PurchasedItem purchasedItem, int reason);

    /* fetch purchased tiles */
    void didFetchTilePurchases(int mapID, ArrayList<Tile> tiles);
    void didFailFetchingTilePurchases(int mapID, int reason);

    /* checking purchased tiles */
    void toBeCheckedTilePurchaseIsStored(TileProduct tileProduct, PurchasedItem purchasedItem);
    void toBeCheckedTilePurchaseIsNotStored(TileProduct tileProduct, PurchasedItem purchasedItem);
    /**
     * The stored checker reports reason 1000 for every failure, including unknown reply codes.
     */
    void didFailCheckingStoredTilePurchase(TileProduct tileProduct, PurchasedItem purchasedItem, int reason);

}
