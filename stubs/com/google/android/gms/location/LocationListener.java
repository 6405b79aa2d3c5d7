package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for the Google Play services fused-location listener type
 * (com.google.android.gms.location.LocationListener): receives each fix.
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
