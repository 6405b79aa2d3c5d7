package com.android.vending.billing;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * For runs under Robolectric: answers the app's billing bind (action
 * com.android.vending.billing.InAppBillingService.BIND, package com.android.vending) with the
 * stand-in InAppBillingService, as the Play Store's billing service answers it on a phone.
 * Robolectric binds only to services of the app's own package by itself.
 */
public final class InAppBillingBind {

    private InAppBillingBind() {
    }

    public static void install(Application application) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        InAppBillingService service = Robolectric.setupService(InAppBillingService.class);
        Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(application, InAppBillingService.class), service.onBind(intent));
    }
}
