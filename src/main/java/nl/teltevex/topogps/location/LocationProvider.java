/*
 * Common base for location sources. It stores the listener that receives fixes and offers a static
 * runtime permission check that subclasses call before each platform location request. Subclasses
 * start and stop updates and report the last known fix; checkSettings does nothing unless a
 * subclass overrides it.
 */
package nl.teltevex.topogps.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.location.LocationListener;

public abstract class LocationProvider {

    protected LocationListener locationListener;

    public LocationProvider(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public static boolean hasPermission(Context context) {
        boolean hasLocationPermission = true;
        // Before Android 6.0, location permission is granted at install, so the answer is true
        // even for a null context. From 6.0 on, a null context or an ungranted fine-location
        // permission gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context == null) {
                hasLocationPermission = false;
            } else {
                int permissionCheck = ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    hasLocationPermission = false;
                }
            }
        }
        return hasLocationPermission;
    }

    public abstract boolean startLocationUpdates();
    public abstract void stopLocationUpdates();
    public abstract Location getLastKnownLocation();
    public void checkSettings(Activity activity){
        // override if implemented by provider
    }
}
