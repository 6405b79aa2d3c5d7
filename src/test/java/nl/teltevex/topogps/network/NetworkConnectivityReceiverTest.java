/*
 * Checks that the application's networkConnection is the same object NetworkConnection.getInstance
 * returns. A system connectivity broadcast sent through the application then calls a registered
 * listener exactly once, after the main looper has run.
 */
package nl.teltevex.topogps.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.net.ConnectivityManager;

import nl.teltevex.topogps.TopoGPSApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A connectivity broadcast reaches the listeners of the application's network connection (the tile cache among them). */
@RunWith(RobolectricTestRunner.class)
public class NetworkConnectivityReceiverTest {

    /**
     * Bumped by the listener lambda. A fresh test instance starts it at 0.
     */
    private int changes;

    @Test
    public void aConnectivityChangeReachesTheListeners() {
        TopoGPSApplication app = (TopoGPSApplication) RuntimeEnvironment.getApplication();
        assertSame(app.networkConnection, NetworkConnection.getInstance(app));
        app.networkConnection.addNetworkConnectionListener(() -> changes++);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Receivers run on the main looper, so the listener has not been called until the looper
        // is idled.
        ShadowLooper.idleMainLooper();
        assertEquals(1, changes);
    }
}
