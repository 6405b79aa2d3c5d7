/*
 * Starts the Play Store buy flow for a map product through the bound billing service. purchase
 * picks the item type from the product's class: subscriptions go out as "subs", and tile and other
 * map products go out as "inapp". Only tile products carry the request's developer payload. A true
 * result means the buy intent was launched from the current activity; the outcome arrives later in
 * that activity's result callback under ACTIVITY_RESULT_RETURN_CODE.
 */
package nl.teltevex.topogps.purchase.inapp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import nl.teltevex.topogps.purchase.inapp.products.MapProduct;
import nl.teltevex.topogps.purchase.inapp.products.MapProducts;
import nl.teltevex.topogps.purchase.inapp.products.SubscriptionProduct;
import nl.teltevex.topogps.purchase.inapp.products.TileProduct;

public class ItemPurchaser
{

    private IInAppBillingService iapService;
    private MapProducts mapProducts;
    private Activity activity;
    private String packageName;

    /**
     * Request code given to startIntentSenderForResult, so the activity can tell the billing
     * result apart from its other results.
     */
    public static final int ACTIVITY_RESULT_RETURN_CODE = 1001321;

    public ItemPurchaser(Activity activity, IInAppBillingService iapService, MapProducts mapProducts)
    {
        this.mapProducts = mapProducts;
        this.iapService = iapService;
        this.activity = activity;
        packageName = activity.getPackageName();
    }

    /**
     * The buy flow is launched from whichever activity was set last, so this should be updated
     * when the hosting activity changes.
     */
    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }

    public boolean isReady()
    {
        return iapService != null;
    }

    public boolean purchase(PurchaseRequest productRequest)
    {
        if(productRequest == null) return false;
        MapProduct mapProduct = productRequest.getProduct();

        if(mapProduct == null) return false;
        if(iapService == null) return false;

        boolean result = false;

        // The subclass checks come before the general case, which treats any other MapProduct as
        // full map access.
        if(mapProduct instanceof SubscriptionProduct)
        {
            SubscriptionProduct subscriptionProduct = (SubscriptionProduct) mapProduct;
            result = purchaseMapSubscription(subscriptionProduct);
        }
        else if(mapProduct instanceof TileProduct)
        {
            TileProduct tileProduct = (TileProduct) mapProduct;
            result = purchaseTiles(tileProduct, productRequest.getDeveloperPayload());
        }
        else
        {
            result = purchaseFullMapAccess(mapProduct);
        }
        return result;
    }

    private boolean purchaseMapSubscription(SubscriptionProduct subscriptionProduct)
    {
        return purchaseSubscription(subscriptionProduct.getSku());
    }

    private boolean purchaseFullMapAccess(MapProduct mapProduct)
    {
        return purchaseManagedProduct(mapProduct.getSku(), "");
    }

    private boolean purchaseTiles(TileProduct tileProduct, String developerPayLoad)
    {
        return purchaseManagedProduct(tileProduct.getSku(), developerPayLoad);
    }

    private boolean purchaseManagedProduct(String sku, String developerPayLoad)
    {
        return purchase(sku, "inapp", developerPayLoad);
    }

    private boolean purchaseSubscription(String sku)
    {
        return purchase(sku, "subs", "");
    }

    private boolean purchase(String sku, String itemType, String developerPayload)
    {
        try
        {
            Bundle buyIntentBundle = iapService.getBuyIntent(GooglePlayBillingConnector.IN_APP_BILLING_API_VERSION, packageName, sku, itemType,  developerPayload);
            int responseCode = buyIntentBundle.getInt("RESPONSE_CODE");

            // Only response code 0 yields a buy intent; any other code falls through to false
            // without launching anything.
            if(responseCode == 0)
            {
                PendingIntent intentSender = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
                // The three zeros leave the intent flags unchanged, and the result is delivered to
                // the activity's onActivityResult with the request code above.
                activity.startIntentSenderForResult(intentSender.getIntentSender(), ACTIVITY_RESULT_RETURN_CODE, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
                return true;
            }
        }
        catch(Exception e)
        {
            // A RemoteException, or a null bundle or intent, is logged here and reported as false.
            e.printStackTrace();
        }
        return false;
    }

}
