/*
 * Callbacks through which the billing connector reports a bound service or a failed connection.
 */
package nl.teltevex.topogps.purchase.inapp;

import com.android.vending.billing.IInAppBillingService;

public interface GooglePlayBillingConnectorListener
{
    public void googlePlayBillingDidConnect(IInAppBillingService service);
    public void googlePlayBillingDidFailConnecting();
}
