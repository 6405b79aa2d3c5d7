/*
 * Callbacks through which the purchase scan reports consumable tile purchases still unconsumed and
 * initial tile purchases not yet recorded as provided.
 */
package nl.teltevex.topogps.purchase.inapp;

import nl.teltevex.topogps.purchase.inapp.products.TileProduct;

public interface PurchasedItemGetterListener
{
    void purchasedItemGetterFoundUnconsumedConsumableTileProduct(TileProduct unconsumedTileProduct, PurchasedItem purchasedItem);
    void purchasedItemGetterFoundUnprovidedInitialTileProduct(TileProduct unprovidedTileProduct, PurchasedItem purchasedItem);
}
