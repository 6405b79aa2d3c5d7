/*
 * Fetches price details for product SKUs from the billing service on a background thread and
 * writes them into MapProducts. The single parameter maps an item type such as "inapp" or "subs"
 * to its SKU list. Each list is sent in batches, and every reply bundle is published as progress
 * so it is parsed on the UI thread. The listener is told when the background work ends.
 */
package nl.teltevex.topogps.purchase.inapp;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.HashMap;

import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.purchase.inapp.products.MapProducts;

import org.json.JSONObject;

public class ProductRequester extends AsyncTask<HashMap<String, ArrayList<String>>, Bundle, Void>
{

    private IInAppBillingService iapService;
    private MapProducts mapProducts;
    private ProductRequesterListener listener;
    private String packageName;

    public ProductRequester(Context context, IInAppBillingService iapService, MapProducts mapProducts, ProductRequesterListener listener)
    {
        this.iapService = iapService;
        packageName = context.getPackageName();
        this.mapProducts = mapProducts;
        this.listener = listener;
    }


    @Override
    protected Void doInBackground(HashMap<String, ArrayList<String>>... params)
    {
        // With no argument nothing is requested, but onPostExecute still notifies the listener.
        if(params.length != 0)
        {
            try
            {
                HashMap<String, ArrayList<String>> productTypeAndSKUs = params[0];
                for (String itemType : productTypeAndSKUs.keySet())
                {
                    ArrayList<String> skuList = productTypeAndSKUs.get(itemType);
                    processSKUList(skuList, itemType);
                }
            }
            catch (Exception e)
            {
                // An exception in any batch stops all remaining types and batches; prices already
                // applied stay, and the listener is still notified.
                e.printStackTrace();
            }
        }
        return null;
    }

    private void processSKUList(ArrayList<String> skuList, String itemType) throws Exception
    {
        // Request the details in batches of at most 19 SKUs
        while (skuList.size() > 0)
        {
            // The batch is copied because subList is only a view of the list that is changed next.
            // For example, 45 SKUs give batches of 19, 19 and 7, so there are three requests.
            ArrayList<String> skusSubList = new ArrayList<String>(skuList.subList(0, Math.min(19, skuList.size())));
            // This empties the caller's list as it goes, and removeAll also drops any later
            // duplicates of SKUs in this batch.
            skuList.removeAll(skusSubList);

            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skusSubList);

            Bundle skuDetails = iapService.getSkuDetails(GooglePlayBillingConnector.IN_APP_BILLING_API_VERSION, packageName, itemType, querySkus);
            // Bundles are handed to onProgressUpdate, so MapProducts is only updated from the UI
            // thread.
            publishProgress(skuDetails);
        }
    }

    @Override
    protected void onProgressUpdate(Bundle... bundles)
    {
        for(Bundle bundle: bundles)
        {
            processDetailsBundle(bundle);
        }
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        // Called once doInBackground returns, whether or not any request succeeded.
        listener.didFinishRequestingProducts();
    }

    private void processDetailsBundle(Bundle skuDetails)
    {
        try
        {
            TL.v(this, "On post execute ProductRequester: " + skuDetails);

            int response = skuDetails.getInt("RESPONSE_CODE");
            TL.v(this,"RESPONSE CODE PROD REQUESTER: " + response);

            // A non-zero code skips the whole batch and leaves those products without prices.
            if (response == 0)
            {
                // A null DETAILS_LIST makes the loop below throw, and the outer catch ignores it
                // without logging, so the batch is skipped.
                ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                TL.v(this,"ResponseList:" + responseList);
                for (String thisResponse : responseList)
                {
                    // Each entry is parsed on its own, so one malformed entry does not stop the
                    // rest of the batch.
                    try
                    {
                        JSONObject object = new JSONObject(thisResponse);
                        String sku = object.getString("productId");
                        String price = object.getString("price");
                        // The price is in millionths of the currency unit, e.g. 1990000 for 1.99.
                        int microprice = object.getInt("price_amount_micros");
                        String currency = object.getString("price_currency_code");

                        mapProducts.setPriceForSKU(sku, price, microprice, currency);
                        TL.v(this, "SKU: " + sku + " PRICE: " + price);
                        TL.v(this, "PRODUCT OBJECT: " + object.toString());
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e)
        {
        }
    }
}
