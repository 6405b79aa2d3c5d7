/*
 * Binds to the Play Store billing service and hands the service interface to a listener once the
 * asynchronous bind completes. connect starts the bind, and the shared ServiceConnection stores
 * the binder as iapService and then calls didConnect. Disconnection clears iapService again, so
 * getService returns null before connection and after a disconnect.
 */
package nl.teltevex.topogps.purchase.inapp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

public class GooglePlayBillingConnector
{

    private GooglePlayBillingConnectorListener listener;
    private IInAppBillingService iapService;
    private Context context;

    /**
     * Billing API version that the other classes in this package pass with every request to the
     * service.
     */
    public static final int IN_APP_BILLING_API_VERSION = 3;

    public GooglePlayBillingConnector(Context context, GooglePlayBillingConnectorListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    public void connect()
    {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // The explicit package limits the bind to the Play Store app's billing service.
        serviceIntent.setPackage("com.android.vending");
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void deconnect()
    {
        // Unbinding happens only while a service object is held; before the connection arrives or
        // after it drops, this does nothing.
        if (iapService != null)
        {
            context.unbindService(serviceConnection);
        }
    }

    public IInAppBillingService getService()
    {
        return iapService;
    }

    protected void didConnect()
    {
        if (iapService != null && listener != null)
        {
            listener.googlePlayBillingDidConnect(iapService);
        }
    }

    ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            iapService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            iapService = IInAppBillingService.Stub.asInterface(service);
            didConnect();
        }
    };
}
