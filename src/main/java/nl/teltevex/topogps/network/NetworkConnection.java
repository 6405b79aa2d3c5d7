/*
 * Reports the device's current connectivity as one of three status codes, read fresh from
 * ConnectivityManager on every query. It combines that status with a wifi-only flag to decide
 * whether downloads may go ahead. One shared instance is held by the application object. Listeners
 * registered on it are called in registration order whenever didUpdateNetworkStatus is invoked.
 */
package nl.teltevex.topogps.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import nl.teltevex.topogps.TopoGPSApplication;

public class NetworkConnection {

    public static final int NETWORK_STATUS_NO_CONNECTION = 0;
    public static final int NETWORK_STATUS_WIFI          = 1;
    public static final int NETWORK_STATUS_MOBILE        = 2;

    private ConnectivityManager connectivityManager;
    private ArrayList<NetworkConnectionListener> networkConnectionListeners;
    /**
     * Defaults to true, so mobile data is refused for downloads until
     * setDownloadViaWifiOnly(false) is called.
     */
    private boolean downloadViaWifiOnly;

    public NetworkConnection(Context context){
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkConnectionListeners = new ArrayList<>();
        downloadViaWifiOnly = true;
    }

    /**
     * The instance of the process: the one the application holds.
     */
    public static NetworkConnection getInstance(Context context){
        // Throws ClassCastException if the application object is not a TopoGPSApplication.
        return ((TopoGPSApplication) context.getApplicationContext()).networkConnection;
    }

    public boolean hasWifiConnection(){
        return getStatus() == NETWORK_STATUS_WIFI;
    }

    public int getStatus(){
        int status;
        // No active network gives null, which maps to NO_CONNECTION; any type other than wifi, not
        // only cellular, is reported as MOBILE.
        NetworkInfo networkInfo =  connectivityManager.getActiveNetworkInfo();

        if (networkInfo == null)
            status = NETWORK_STATUS_NO_CONNECTION;
        else {
            if (networkInfo.getType()==ConnectivityManager.TYPE_WIFI)
                status = NETWORK_STATUS_WIFI;
            else
                status = NETWORK_STATUS_MOBILE;
        }
        return status;
    }

    public boolean hasInternetConnetion(){
        return (getStatus() != NETWORK_STATUS_NO_CONNECTION);
    }

    public boolean downloadViaWifiOnly(){
        return downloadViaWifiOnly;
    }

    public void setDownloadViaWifiOnly(boolean downloadViaWifiOnly){
        this.downloadViaWifiOnly = downloadViaWifiOnly;
    }

    public boolean isDownloadingAllowed(){
        // Wifi always permits downloading; mobile permits it only when the wifi-only flag is off,
        // so with the default flag a device on mobile data gets false. The status is queried
        // separately in each operand.
        return (    (getStatus() == NETWORK_STATUS_WIFI)
                 ||((getStatus() == NETWORK_STATUS_MOBILE) && !downloadViaWifiOnly)
        );
    }

    public void addNetworkConnectionListener(NetworkConnectionListener networkConnectionListener){
        // Null and already-registered listeners are ignored, so each listener is told at most once
        // per change.
        if (networkConnectionListener != null){
            if (!networkConnectionListeners.contains(networkConnectionListener)){
                networkConnectionListeners.add(networkConnectionListener);
            }
        }
    }

    public void removeNetworkConnectionListener(NetworkConnectionListener networkConnectionListener){
        if (networkConnectionListener != null) {
            networkConnectionListeners.remove(networkConnectionListener);
        }
    }

    /**
     * Called by NetworkConnectivityReceiver when the system reports a change of connectivity.
     */
    public void didUpdateNetworkStatus(){
        informListeners();
    }

    private void informListeners(){
        for (NetworkConnectionListener listener: networkConnectionListeners) {
            listener.networkConnectionDidChange();
        }
    }
}
