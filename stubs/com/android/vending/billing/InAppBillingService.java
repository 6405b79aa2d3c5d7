/*
 * Test purchases are kept per type as a JSON array string in private shared preferences:
 * addPurchase appends to them, and the binder reads and rewrites them. apiVersion, packageName and
 * continuationToken are ignored, and no continuation token is ever returned.
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for the Play Store's in-app billing service (bound with the action
 * com.android.vending.billing.InAppBillingService.BIND). Its store lists no products and sells
 * nothing: no product details, no buy intent. The purchases it reports are only those a test has
 * set with addPurchase; consuming one removes it.
 */
public class InAppBillingService extends Service {

    public static final int RESULT_OK = 0;
    public static final int RESULT_ITEM_UNAVAILABLE = 4;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    private static final String PREFERENCES = "in_app_billing_stand_in";

    /**
     * For tests only: records a purchase of the given type ("inapp" or "subs"), as the JSON
     * purchase data the Play Store reports.
     */
    public static void addPurchase(Context context, String type, String purchaseData) {
        JSONArray purchases = purchases(context, type);
        purchases.put(purchaseData);
        preferences(context).edit().putString(type, purchases.toString()).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static JSONArray purchases(Context context, String type) {
        try {
            return new JSONArray(preferences(context).getString(type, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", RESULT_OK);
            result.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
            return result;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
            return result;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            JSONArray purchases = purchases(InAppBillingService.this, type);
            ArrayList<String> purchaseDataList = new ArrayList<>();
            for (int i = 0; i < purchases.length(); i++) {
                purchaseDataList.add(purchases.optString(i));
            }
            Bundle result = new Bundle();
            result.putInt("RESPONSE_CODE", RESULT_OK);
            // Only the data list is returned, without the INAPP_PURCHASE_ITEM_LIST and
            // INAPP_DATA_SIGNATURE_LIST that the Play Store also puts in this bundle.
            result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchaseDataList);
            return result;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            JSONArray purchases = purchases(InAppBillingService.this, "inapp");
            for (int i = 0; i < purchases.length(); i++) {
                JSONObject purchase = new JSONObject();
                try {
                    purchase = new JSONObject(purchases.optString(i));
                } catch (JSONException e) {
                }
                if (purchase.optString("purchaseToken").equals(purchaseToken)) {
                    purchases.remove(i);
                    preferences(InAppBillingService.this).edit().putString("inapp", purchases.toString()).apply();
                    return RESULT_OK;
                }
            }
            return RESULT_ITEM_NOT_OWNED;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
