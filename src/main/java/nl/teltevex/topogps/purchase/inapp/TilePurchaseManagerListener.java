/*
 * Callbacks through which TilePurchaseManager reports outcomes: a request sent or refused, tiles
 * provided or refused with an error code, and a map's bought table replaced by synchronization.
 */
package nl.teltevex.topogps.purchase.inapp;

import nl.teltevex.topogps.purchase.inapp.products.TileProduct;

public interface TilePurchaseManagerListener {
    public void didSubmitPurchaseRequest(PurchaseRequest purchaseRequest);
    public void didFailSubmittingPurchaseRequest(PurchaseRequest purchaseRequest, int errorCode);
    public void didProvideTiles(TileProduct tileProduct, PurchasedItem purchasedItem);
    public void didFailProvidingTiles(TileProduct tileProduct, PurchasedItem purchasedItem, int errorCode);
    public void didUpdateBoughtTable(int mapID);
}
