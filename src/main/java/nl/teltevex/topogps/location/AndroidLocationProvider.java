/*
 * Delivers location fixes from the platform LocationManager, using the best enabled provider that
 * meets fine accuracy, and forwards each fix to the listener held by the base class. The provider
 * name is chosen once, in the constructor. The start, stop and last-known calls all use it and all
 * check the runtime permission first. A missing provider, a missing permission or a
 * SecurityException becomes false or null.
 */
package nl.teltevex.topogps.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class AndroidLocationProvider extends LocationProvider implements LocationListener {

    private LocationManager locationManager;
    private String fineProvider;
    private Context context;

    public AndroidLocationProvider(Context context, com.google.android.gms.location.LocationListener locationListener) {
        super(locationListener);
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        Criteria fineCriteria = new Criteria();
        fineCriteria.setAccuracy(Criteria.ACCURACY_FINE);
        // With enabledOnly set to true, getBestProvider only considers providers that are enabled
        // right now. The enable and disable callbacks below do nothing, so this choice is never
        // revisited.
        fineProvider = locationManager.getBestProvider(fineCriteria, true);
        // fineProvider may be null if no fine provider is currently enabled.
    }

    @Override
    public boolean startLocationUpdates() {
        boolean started = false;
        if (fineProvider != null && hasPermission(context)) {
            try {
                // A minimum time of 0 ms and a minimum distance of 0 m ask for every fix the
                // provider produces.
                locationManager.requestLocationUpdates(fineProvider, 0, 0, this);
                started = true;
            } catch (SecurityException e) {
            }
        }
        return started;
    }

    @Override
    public void stopLocationUpdates() {
        if (hasPermission(context)) {
            try {
                locationManager.removeUpdates(this);
            } catch (SecurityException e) {
            }
        }
    }

    @Override
    public Location getLastKnownLocation() {
        Location location = null;
        if (fineProvider != null && hasPermission(context)) {
            try {
                location = locationManager.getLastKnownLocation(fineProvider);
            } catch (SecurityException e) {
            }
        }
        return location;
    }

    public void onLocationChanged(Location location) {
        // Each platform fix is passed unchanged to the listener given to the constructor.
        locationListener.onLocationChanged(location);
    }

    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    public void onProviderEnabled(String s) {

    }

    public void onProviderDisabled(String s) {

    }

}
