/*
 * Callbacks reporting a consumed item, or a failure together with the service response code.
 */
package nl.teltevex.topogps.purchase.inapp;

public interface PurchasedItemConsumerListener
{
    void didConsumePurchasedItem(PurchasedItem purchasedItem);
    void didFailConsumingPurchasedItem(PurchasedItem purchasedItem, int result);
}
