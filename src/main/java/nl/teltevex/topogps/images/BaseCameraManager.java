/*
 * Collects location fixes from a bound LocationService while the camera is in use, and uses them
 * to estimate where a photo was taken from its timestamp. start binds to the service and seeds the
 * list with a last known fix. Once the connection arrives, this object registers itself as a
 * location listener and appends each later fix to locations. getPositionWGSAtTimeStamp is called
 * by the inherited import flow; it picks the fixes around the photo time and interpolates between
 * them. finish unregisters, unbinds and empties the list, so start must come before finish.
 */
package nl.teltevex.topogps.images;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.IBinder;

import com.google.android.gms.location.LocationListener;

import java.util.ArrayList;
import java.util.Date;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.location.LocationService;
import nl.teltevex.topogps.location.LocationServiceBinder;
import nl.teltevex.topogps.misc.TL;

public class BaseCameraManager extends ImageUriImporter implements LocationListener {

    // - LOCATION
    protected LocationService locationService;
    /**
     * Binding is asynchronous: locationService stays unset until onServiceConnected runs, and this
     * manager receives fixes only after that.
     */
    private ServiceConnection locationServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
            TL.v(this, "CAMERA MANAGER CONNNECTED TO LOCATION SERVICE");
            LocationServiceBinder binder = (LocationServiceBinder) serviceBinder;
            locationService = binder.getService();
            locationService.addLocationListener(BaseCameraManager.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // This only logs; locationService keeps its last value and the listener is not removed
            // here.
            TL.v(this, "CAMERA MANAGER DISCONNECTED FROM LOCATION SERVICE");

        }
    };

    /**
     * Fixes are kept in arrival order and are not sorted, which is fine because the lookup scans
     * every entry.
     */
    protected ArrayList<Location> locations=new ArrayList<Location>();

    public BaseCameraManager(Context context) {
        super(context);
    }


    // LIFE CYCLE
    public void start(Location lastKnownLocation) {
        // bindToLocationService clears the list, so the last known fix has to be added after it or
        // it would be lost.
        bindToLocationService();
        if (lastKnownLocation!=null) {
            locations.add(lastKnownLocation);
        }
    }

    public void finish() {
        unbindFromLocationService();
    }

    // LOCATION
    protected void bindToLocationService() {
        locations.clear();
        Intent intent = new Intent(context, LocationService.class);
        context.bindService(intent, locationServiceConnection, Context.BIND_AUTO_CREATE);
    }

    protected void unbindFromLocationService() {
        locationService.removeLocationListener(this);
        context.unbindService(locationServiceConnection);
        locations.clear();
    }

    @Override
    public void onLocationChanged(Location location) {
        TL.v(this, "CAMERA LOCATION UPDATE" + location.toString());

        if (location!=null) {
            locations.add(location);
        }
    }

    // - Finds the nearest recorded locations before and after the timestamp
    @Override
    protected DBPoint getPositionWGSAtTimeStamp(long date)  {
        // The after bound starts at Long.MAX_VALUE and the before bound at Long.MIN_VALUE, so the
        // first fix on each side is taken. A fix whose time equals the photo time counts as
        // before. Example: fixes at 100, 200 and 400 with date 250 give before = 200 (diff -50)
        // and after = 400 (diff 150).
        long timeDiffAfter=Long.MAX_VALUE;
        long timeDiffBefore=Long.MIN_VALUE;
        Location after=null;
        Location before=null;
        for (Location loc : locations) {
            long locTime = loc.getTime();
            long timeDiff = locTime - date;
            if (timeDiff > 0) {
                if (timeDiff < timeDiffAfter) {
                    after = loc;
                    timeDiffAfter = timeDiff;
                }
            } else {
                if (timeDiff > timeDiffBefore) {
                    before = loc;
                    timeDiffBefore = timeDiff;
                }
            }

        }
        DBPoint position=null;
        // With fixes on one side only, the nearest one is used as it is. With no fixes at all the
        // result is null, which lets the caller fall back to the position stored with the image.
        if (after!=null && before!=null) {
            position = interpolateBetweenLocations(before, after, date);
        } else if (after!=null) {
            position = new DBPoint(after.getLatitude(), after.getLongitude());
        } else if (before!=null) {
            position = new DBPoint(before.getLatitude(), before.getLongitude());
        }
        TL.v(this, "Position at timestamp"  + new Date(date) + " - " +  position);

        return position;
    }

    public DBPoint interpolateBetweenLocations(Location before, Location after, long date) {
        double toLat = after.getLatitude();
        double toLon = after.getLongitude();
        double fromLat=before.getLatitude();
        double fromLon=before.getLongitude();
        long toTime = after.getTime();
        long fromTime = before.getTime();
        DBPoint point;
        // Equal times would divide by zero below, so the later fix is returned directly.
        if (toTime==fromTime) {
            point = new DBPoint(toLat, toLon);
        } else {
            long diffTime = toTime - fromTime;
            long clickDiffTime = date - fromTime;
            // Linear interpolation by time. Example: before at time 1000 with latitude 52.0, after
            // at 3000 with latitude 52.2, and date 1500 give fraction 0.25 and latitude 52.05.
            // Longitude is worked out the same way, on its own.
            double fraction = ((double) clickDiffTime) / diffTime;
            double dLat = toLat - fromLat;
            double dLon = toLon - fromLon;

            // - Interpolate
            double closestLat = fromLat + fraction * dLat;
            double closestLon = fromLon + fraction * dLon;

            point = new DBPoint(closestLat, closestLon);
        }   
        return point;
    }
}
