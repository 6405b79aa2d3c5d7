/*
 * Unlike the real API, requestLocationUpdates returns no PendingResult, uses only fastestInterval
 * as the minimum time, and ignores the request's interval and displacement.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;

/**
 * Stand-in for the Google Play services FusedLocationProviderApi. Fused requests are handed on to
 * Android's LocationManager: a high-accuracy request listens to the GPS and network providers,
 * others to the network provider, no faster than the request's fastest interval.
 */
public class FusedLocationProviderApi {

    private final HashMap<LocationListener, android.location.LocationListener> forwarders = new HashMap<>();

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager locationManager = locationManager(client);
        Location last = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager locationManager = locationManager(client);
        android.location.LocationListener forwarder = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        String[] providers = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, request.fastestInterval, 0, forwarder, Looper.getMainLooper());
            }
        }
        forwarders.put(listener, forwarder);
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forwarder = forwarders.remove(listener);
        if (forwarder != null) {
            locationManager(client).removeUpdates(forwarder);
        }
    }

    /**
     * Only the API is checked, not that the client is connected, which the real API requires.
     */
    static LocationManager locationManager(GoogleApiClient client) {
        if (!client.hasApi(LocationServices.API)) {
            throw new IllegalStateException("GoogleApiClient is not built with LocationServices.API");
        }
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
