package nl.teltevex.topogps.purchase;

import nl.teltevex.topogps.purchase.inapp.PurchasedItem;

/**
 * Interface that reports about the progress of purchases.
 */
public interface PurchaseManagerListener {

    /**
     * Callbacks about purchase progress. Both success and failure receive the item.
     */
    void purchaseManagerShouldChangeToMapWithID(int mapID);
    void didPurchase(PurchasedItem item);
    void purchaseManagerShowMessage(String message, int type);
    void didFailPurchasing(PurchasedItem item);
}
