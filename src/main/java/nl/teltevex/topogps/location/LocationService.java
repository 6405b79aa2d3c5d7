/*
 * Runs as a sticky Android service that owns a Google Play location provider and fans each fix out
 * to the listeners that clients register. Clients bind to reach the service through
 * LocationServiceBinder. They can then add or remove listeners, read the last known fix, restart
 * updates or ask for a settings check. The service passes itself as the provider's listener, so
 * every fix enters through onLocationChanged.
 */
package nl.teltevex.topogps.location;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import com.google.android.gms.location.LocationListener;

import java.util.ArrayList;

import nl.teltevex.topogps.misc.TL;

public class LocationService extends Service implements LocationListener {

    private ArrayList<com.google.android.gms.location.LocationListener> locationListeners;
    private final IBinder binder = new LocationServiceBinder(this);
    private LocationProvider locationProvider;
    /**
     * Set by the first fix and never cleared; once it is true, checkSettings no longer asks the
     * provider.
     */
    private boolean didReceiveLocationUpdate = false;

    public void onCreate() {
        super.onCreate();
        TL.v(this, "CREATE LOCATION SERVICE");
        locationListeners = new ArrayList<>();
        // The provider connects at once and starts updates on its own when the connection comes
        // up.
        locationProvider = new GooglePlayLocationProvider(this, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TL.v(this, "LOCATION SERVICE: Received start id " + startId + ": " + intent);
        return START_STICKY; // run until explicitly stopped.
    }

    @Override
    public IBinder onBind(Intent intent) {
        TL.v(this, "BIND ON LOCATION SERVICE by intent" + intent);
        return binder;
    }

    public void onDestroy() {
        TL.v(this, "DESTROY LOCATION SERVICE");
        // Updates are removed before the service goes away, so the provider stops calling into it.
        locationProvider.stopLocationUpdates();
        super.onDestroy();
    }

    /**
     * Location listener
     *
     * @param location The new location, as a Location object.
     */
    public void onLocationChanged(Location location) {
        didReceiveLocationUpdate = true;
        for (com.google.android.gms.location.LocationListener locationListener : locationListeners) {
            if (locationListener != null) {
                locationListener.onLocationChanged(location);
            }
        }
    }

    public Location getLastKnownLocation() {
        return locationProvider == null ? null : locationProvider.getLastKnownLocation();
    }

    public void addLocationListener(com.google.android.gms.location.LocationListener locationListener) {
        if (locationListener != null) {
            // Adding the same listener twice, as judged by equals, keeps a single entry, so it
            // gets each fix once; null is ignored.
            if (!locationListeners.contains(locationListener)) {
                locationListeners.add(locationListener);
            }
        }
    }

    public void removeLocationListener(com.google.android.gms.location.LocationListener locationListener) {
        if (locationListener != null) {
            locationListeners.remove(locationListener);
        }
    }

    public boolean restartLocationUpdates() {
        // Returns false when permission is missing or when the provider is not yet connected.
        return locationProvider.startLocationUpdates();
    }

    public void checkSettings(Activity activity){
        if (!didReceiveLocationUpdate) {
            locationProvider.checkSettings(activity);
        }
    }

}
