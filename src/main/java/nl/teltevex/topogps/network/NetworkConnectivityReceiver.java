/*
 * Receives a system broadcast and tells the shared NetworkConnection instance that the network
 * status may have changed.
 */
package nl.teltevex.topogps.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkConnection.getInstance(context).didUpdateNetworkStatus();
    }

}
