/*
 * Local binder that hands clients bound to LocationService the service instance itself, so they
 * can call its methods directly.
 */
package nl.teltevex.topogps.location;

import android.os.Binder;

public class LocationServiceBinder extends Binder {
    private LocationService locationService;

    public LocationServiceBinder(LocationService locationService) {
        this.locationService = locationService;
    }

    public LocationService getService() {
        return locationService;
    }
}
