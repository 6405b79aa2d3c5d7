/*
 * Consumes one purchased item through the billing service on a background thread and reports the
 * outcome to a listener when done. doInBackground stores the item and the service's response code
 * in fields. onPostExecute then passes them to the success or failure callback.
 */
package nl.teltevex.topogps.purchase.inapp;

import com.android.vending.billing.IInAppBillingService;
import com.jalralio.os.AsyncTask;

public class PurchasedItemConsumer extends AsyncTask<PurchasedItem, Void, Boolean>
{

    private PurchasedItemConsumerListener listener;
    private IInAppBillingService service;
    private PurchasedItem currentPurchasedItem;
    /**
     * Stays -1 when the service was never called or the call threw, so the failure callback
     * receives -1 in those cases.
     */
    private int result = -1;

    public PurchasedItemConsumer(IInAppBillingService service, PurchasedItemConsumerListener listener)
    {
        this.service = service;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(PurchasedItem... params)
    {
        // Exactly one item is expected; any other count, a missing listener or a missing service
        // reports failure.
        if (params.length != 1) return false;
        if(listener == null) return false;
        currentPurchasedItem = params[0];
        if(currentPurchasedItem == null) return false;
        if(service == null) return false;

        try
        {
            // Only the package name and purchase token from the item identify the purchase to
            // consume.
            result = service.consumePurchase(GooglePlayBillingConnector.IN_APP_BILLING_API_VERSION, currentPurchasedItem.getPackageName(), currentPurchasedItem.getPurchaseToken());
        }
        catch(Exception e)
        {
            return false;
        }

        if(result == 0) return true;
        else return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean)
    {
        if(listener == null) return;
        if(aBoolean)
        {
            listener.didConsumePurchasedItem(currentPurchasedItem);
        }
       else
       {
           listener.didFailConsumingPurchasedItem(currentPurchasedItem, result);
       }
    }
}
