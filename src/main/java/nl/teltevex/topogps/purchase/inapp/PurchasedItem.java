/*
 * Holds one Play Store purchase record, either filled from the purchase JSON the billing service
 * returns or built locally for a new purchase. clear resets every parsed field to empty defaults
 * before each fill, so missing keys leave null, false, zero or PURCHASE_STATE_UNKNOWN. getJSON
 * writes the same keys back plus the signature. The signature is stored only through setSignature
 * and is not read from JSON.
 */
package nl.teltevex.topogps.purchase.inapp;

import nl.teltevex.topogps.misc.TL;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchasedItem
{
    /**
     * These values match the integer purchaseState in the JSON; -1 marks a record whose state was
     * never set.
     */
    public static final int PURCHASE_STATE_UNKNOWN = -1;
    public static final int PURCHASE_STATE_PURCHASED = 0;
    public static final int PURCHASE_STATE_CANCELLED = 1;
    public static final int PURCHASE_STATE_REFUNDED = 2;

    private boolean autoRenewing;
    private String sku;
    private String packageName;
    private long purchaseTime;
    private int purchaseState;
    private String developerPayload;
    private String purchaseToken;
    private String orderId;
    private String signature;

    public PurchasedItem()
    {
        clear();
    }

    /**
     * Builds a record for a purchase made now: state purchased, time set to the current wall clock
     * in milliseconds, and no purchase token.
     */
    public PurchasedItem(String packageName, String orderId, String sku, String developerPayload)
    {
        clear();
        this.packageName = packageName;
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseState = PURCHASE_STATE_PURCHASED;
        this.purchaseTime = System.currentTimeMillis();
        this.developerPayload = developerPayload;
    }

    /**
     * The signature is left untouched, so it survives the initial reset and every later parse.
     */
    private void clear()
    {
        autoRenewing = false;
        orderId = null;
        packageName = null;
        sku = null;
        purchaseTime = 0;
        purchaseState = PURCHASE_STATE_UNKNOWN;
        developerPayload = null;
        purchaseToken = null;
    }


    public void setSignature(String signature)
    {
        this.signature = signature;
    }

    public String getSignature()
    {
        return signature;
    }

    /**
     * Returns true only when the string parsed as a JSON object; null input or malformed JSON
     * returns false with all fields cleared.
     */
    public boolean setWithJSONString(String JSONString)
    {
        clear();

        if(JSONString == null) return false;

        try
        {
            TL.v(this,"JSON: " + JSONString);
            JSONObject jo = new JSONObject(JSONString);

            // Every key is optional. A value of the wrong type, such as a non-numeric
            // purchaseTime, throws JSONException and resets everything.
            if(         jo.has("autoRenewing"))         autoRenewing = jo.getBoolean("autoRenewing");
            if(         jo.has("productId"))                     sku = jo.getString("productId");
            if(         jo.has("packageName"))          packageName  = jo.getString("packageName");
            if(         jo.has("purchaseTime"))        purchaseTime  = jo.getLong("purchaseTime");
            if(         jo.has("purchaseState"))      purchaseState  = jo.getInt("purchaseState");
            if(         jo.has("developerPayload")) developerPayload  = jo.getString("developerPayload");
            if(         jo.has("purchaseToken"))       purchaseToken = jo.getString("purchaseToken");
            if(         jo.has("orderId"))                   orderId  = jo.getString("orderId");
            return true;
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            // Clearing again discards any fields already read before the failing key, so a failed
            // parse never leaves a partial record.
            clear();
        }
        return false;
    }

    /**
     * The output includes the signature, but feeding it back to setWithJSONString restores every
     * field except the signature, which must be set again separately.
     */
    public JSONObject getJSON() throws JSONException
    {
        JSONObject j = new JSONObject();
        j.put("autoRenewing", autoRenewing);
        j.put("productId", sku);
        j.put("packageName", packageName);
        j.put("purchaseTime", purchaseTime);
        j.put("purchaseState", purchaseState);
        j.put("developerPayload", developerPayload);
        j.put("purchaseToken", purchaseToken);
        j.put("orderId", orderId);

        j.put("signature", signature);
        return j;
    }

    public boolean isAutoRenewing()
    {
        return autoRenewing;
    }

    public String getSKU()
    {
        return sku;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public long getPurchaseTime()
    {
        return purchaseTime;
    }

    public int getPurchaseState()
    {
        return purchaseState;
    }

    public String getDeveloperPayload()
    {
        return developerPayload;
    }

    public String getPurchaseToken()
    {
        return purchaseToken;
    }

    @Override
    public String toString()
    {
        // Signature, purchase time and purchase state are left out of this text.
        return "sku=" + sku + " orderID=" + orderId + " developerPayLoad=" + developerPayload + " purchaseToken=" + purchaseToken ;
    }

}
