/*
 * Rebuilds the app's record of owned maps from the purchases the billing service reports, then
 * tells a listener about tile purchases that still need handling. getOwnedItems first lists
 * managed items, which resets and regrants full map access and initial tile transaction
 * identifiers. It then lists subscriptions, which resets and regrants subscription access. Finally
 * it clears stored access for maps left inaccessible. All service calls run synchronously on the
 * caller's thread.
 */
package nl.teltevex.topogps.purchase.inapp;

import android.content.Context;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Set;

import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.purchase.MapAccess.MapAccess;
import nl.teltevex.topogps.purchase.inapp.products.MapProduct;
import nl.teltevex.topogps.purchase.inapp.products.MapProducts;
import nl.teltevex.topogps.purchase.inapp.products.TileProduct;

public class PurchasedItemGetter
{
    private MapAccess mapAccess;
    private IInAppBillingService iapService;
    private MapProducts mapProducts;
    private String packageName;
    private PurchasedItemGetterListener listener;
    private Preferences preferences;

    public PurchasedItemGetter(Context context, IInAppBillingService iapService, MapProducts mapProducts, MapAccess mapAccess, PurchasedItemGetterListener listener, Preferences preferences)
    {
        this.mapAccess = mapAccess;
        this.iapService = iapService;
        this.packageName = context.getPackageName();
        this.mapProducts = mapProducts;
        this.listener = listener;
        this.preferences = preferences;
    }

    /**
     * Returns false if managed items fail or anything throws; otherwise it returns the
     * subscription result, so false can also mean that only the subscriptions failed.
     */
    public boolean getOwnedItems()
    {
        boolean result;
        try
        {
            result = getManagedItems();
            if(result)
            {
                // Subscriptions are fetched only after managed items succeed, so access from both
                // sources is in place before the cleanup below.
                result = getSubscriptions();
                // Runs whether or not the subscription request succeeded.
                mapAccess.clearPreferencesAccessOfInAccessibleMaps();
            }
            else return false;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
        return result;
    }

    private boolean getManagedItems() throws Exception
    {
        Bundle ownedItems = iapService.getPurchases(GooglePlayBillingConnector.IN_APP_BILLING_API_VERSION, packageName, "inapp", null);
        TL.v(this,"OWNED ITEMS");
        TL.v(this,"BUNDLE: " + ownedItems.toString());
        int response = ownedItems.getInt("RESPONSE_CODE");
        // A non-zero response returns before any clearing, so previously granted map access and
        // identifiers stay as they were.
        if(response != 0) return false;
        processOwnedItems(ownedItems);
        return true;
    }

    private boolean getSubscriptions() throws Exception
    {
        Bundle ownedItems = iapService.getPurchases(GooglePlayBillingConnector.IN_APP_BILLING_API_VERSION, packageName, "subs", null);
        TL.v(this,"OWNED SUBSCRIPTIONS");
        TL.v(this,"BUNDLE: " + ownedItems.toString());
        int response = ownedItems.getInt("RESPONSE_CODE");
        // As with managed items, a failure here leaves subscription access unchanged.
        if(response != 0) return false;
        processOwnedSubscriptions(ownedItems);
        return true;
    }


    private void processOwnedItems(Bundle ownedItems)
    {
        ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        if(purchaseDataList == null) TL.v(this,"PURCHASE DATA LIST = NULL");

        // Access is rebuilt from scratch each time, so a map whose purchase no longer appears in
        // the list loses its access.
        mapAccess.clearAccessibleMaps();
        mapAccess.clearInitialTransactionIdentifiers();

        for(String thisJSONObjectString: purchaseDataList)
        {

            TL.v(this, "PURCHASE DATA: " + thisJSONObjectString);
            PurchasedItem thisPurchasedItem = new PurchasedItem();
            thisPurchasedItem.setWithJSONString(thisJSONObjectString);

            TL.v(this, "PURCHASED ITEM: " + thisPurchasedItem);

            String thisSKU = thisPurchasedItem.getSKU();
            MapProduct mapProduct = mapProducts.getMapProductWithSKU(thisSKU);

            // Type 0: full map access
            if(mapProduct != null && mapProduct.getType() == 0)
            {
                mapAccess.grantAccess(mapProduct.getMapID());
            }
            // This lookup runs even when the SKU already matched a map product; the two checks are
            // independent.
            TileProduct tileProduct = mapProducts.getTileProductWithSKU(thisSKU);
            // Type 1: managed (initial) tile product
            if(tileProduct != null && tileProduct.getType() == 1)
            {
                String transactionIdentifier = thisPurchasedItem.getOrderId();
                // The order ID is preferred. An empty or missing one falls back to the purchase
                // token, and with neither nothing is recorded for that purchase. For example,
                // orderId "" with a token present records the token.
                if(transactionIdentifier == null || transactionIdentifier.length() == 0)
                {
                    transactionIdentifier = thisPurchasedItem.getPurchaseToken();
                    if(transactionIdentifier != null)
                    {
                        mapAccess.addInitialTransactionIdentifier(tileProduct.getMapID(), transactionIdentifier);
                    }

                }
                else
                {
                    mapAccess.addInitialTransactionIdentifier(tileProduct.getMapID(), transactionIdentifier);
                }
            }
         }

        // This second pass runs after every grant and identifier from the list has been recorded,
        // so listener callbacks come only after the rebuild.
        Set<String> savedInitialTileSKUs = preferences.getSavedInitialTileSKUs();

        for (String thisJSONObjectString : purchaseDataList)
        {
            PurchasedItem thisPurchasedItem = new PurchasedItem();
            // Entries are parsed again rather than kept from the first pass.
            thisPurchasedItem.setWithJSONString(thisJSONObjectString);

            String thisSKU = thisPurchasedItem.getSKU();
            TileProduct tileProduct = mapProducts.getTileProductWithSKU(thisSKU);
            // Type 2: consumable tile product
            if (tileProduct != null && tileProduct.getType() == 2)
            {
                listener.purchasedItemGetterFoundUnconsumedConsumableTileProduct(tileProduct, thisPurchasedItem);
                TL.v(this, "UNCONSUMED PRODUCT: " + tileProduct + "PurchasedItem: " + thisPurchasedItem);
            }

            if (tileProduct != null && tileProduct.getType() == 1)
            {
                // A null saved set counts as none saved, so every initial tile purchase is then
                // reported as unprovided.
                if (savedInitialTileSKUs == null || !savedInitialTileSKUs.contains(tileProduct.getSku()))
                {
                    listener.purchasedItemGetterFoundUnprovidedInitialTileProduct(tileProduct, thisPurchasedItem);
                }
                else
                {
                    TL.v(this, "PROVIDED INITIAL TILE PRODUCT: " + tileProduct + "PurchasedItem: " + thisPurchasedItem);
                }
            }

            if(thisSKU.equals("android.test.purchased"))
            {

            }
        }
    }

    private void processOwnedSubscriptions(Bundle ownedItems)
    {
        ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        if(purchaseDataList == null) TL.v(this,"PURCHASE DATA LIST = NULL");

        // Subscription access is reset before regranting, so subscriptions absent from the
        // returned list stop granting access.
        mapAccess.clearValidSubscriptions();

        for(String thisJSONObjectString: purchaseDataList)
        {
            TL.v(this, "PURCHASE DATA: " + thisJSONObjectString);
            PurchasedItem thisPurchasedItem = new PurchasedItem();
            thisPurchasedItem.setWithJSONString(thisJSONObjectString);

            TL.v(this, "PURCHASED ITEM: " + thisPurchasedItem);

            String thisSKU = thisPurchasedItem.getSKU();
            MapProduct subscriptionProduct = mapProducts.getSubscriptionProductWithSKU(thisSKU);

            // Type 3: subscription
            if(subscriptionProduct != null && subscriptionProduct.getType() == 3)
            {
                mapAccess.grantSubscription(subscriptionProduct.getMapID());
            }
        }
    }
}
