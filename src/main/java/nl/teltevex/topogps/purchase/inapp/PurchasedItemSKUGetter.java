package nl.teltevex.topogps.purchase.inapp;

import android.content.Context;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import nl.teltevex.topogps.misc.TL;

/**
 * Class for checking which items are already purchased.
 */
public class PurchasedItemSKUGetter {
    private IInAppBillingService iapService;
    private String               packageName;

    public PurchasedItemSKUGetter(Context context, IInAppBillingService iapService) {
        this.iapService = iapService;
        this.packageName = context.getPackageName();
    }

    /**
     * Returns the PurchasedItem with the specified SKU.
     *
     * @param productSKU productSKU of the item to look for.
     *
     * @return PurchasedItem if it is purchased. null if the item is not purchased or on error.
     */
    public PurchasedItem getPurchasedItemWithSKU(String productSKU) {
        PurchasedItem result = null;
        if(productSKU == null){ return null;}
        try {
            Bundle ownedItems = iapService.getPurchases(3, packageName, "inapp", null);
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            if(purchaseDataList == null) TL.v(this, "PURCHASE DATA LIST = NULL");

            for (String purchaseData : purchaseDataList) {
                TL.v(this, "PURCHASE DATA: " + purchaseData);
                PurchasedItem purchasedItem = new PurchasedItem();
                purchasedItem.setWithJSONString(purchaseData);
                TL.v(this, "PURCHASED ITEM: " + purchasedItem);

                if(productSKU.equals(purchasedItem.getSKU())) {
                    result = purchasedItem;
                    break;
                }
            }
        }catch(Exception e){
            return null;
        }
        return result;
    }
}
