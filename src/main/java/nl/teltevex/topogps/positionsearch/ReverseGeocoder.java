/*
 * Reverse geocoding task: doInBackground takes one or more WGS points and asks the platform
 * Geocoder for at most one address per point. For each point it keeps only the first processed
 * result, and only when that result has type 0, as a Waypoint. onPostExecute passes a non-empty
 * list to the listener's success callback and an empty list to its failure callback. A null list
 * makes no callback at all; that happens when no points were passed or the device has no geocoder.
 */
package nl.teltevex.topogps.positionsearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.jalralio.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.waypoint.Waypoint;

/*
* Uses the Android Geocoder service.
* */

public class ReverseGeocoder extends AsyncTask<DBPoint, Void, ArrayList<Waypoint>> {

    private Context context;
    private DBPoint positionWGS;
    private ReverseGeocoderListener listener;

    public ReverseGeocoder(Context ctx, ReverseGeocoderListener delegate) {
        context = ctx;
        listener = delegate;
    }

    @Override
    protected ArrayList<Waypoint> doInBackground(DBPoint... params) {
        // The do/while(false) block lets each check break out early with waypoints still null, so
        // "never tried" (null) stays distinct from "tried and found nothing" (empty list).
        ArrayList<Waypoint>waypoints = null;
        do {
            if (params.length <= 0)
                break; // No parameter?
            if (!Geocoder.isPresent()) {
                break; // No geocoder on device
            }
            // From here on the result is non-null, so onPostExecute will always call exactly one
            // of the two listener methods.
            waypoints = new ArrayList<Waypoint>();
            try {
                Geocoder gcd = new Geocoder(context);
                for(DBPoint wgs : params) {
                    // Invalid points are skipped without a trace; they add nothing to the list.
                    if (!WGSPoint.isValid(wgs)) {
                        continue;
                    }
                    // The per-point try keeps a geocoder failure on one point from stopping the
                    // points after it.
                    try {
                        // Geocoder.getFromLocation takes latitude, longitude and a maximum count,
                        // so x is read as latitude and y as longitude, and at most one address
                        // comes back.
                        List<Address> addresses = gcd.getFromLocation(wgs.x, wgs.y, 1);
                        TL.v(this, "FOUND: " + addresses.size());
                        for(Address address: addresses) {
                            TL.v(this, "ADDRESS" + address);
                        }
                        List<PositionSearchResultItem> items = AddressProcessor.processAddresses(addresses);
                        // Only the first processed item is looked at; if its type is not 0, this
                        // point yields nothing even when later items would match.
                        if (items.size() > 0) {
                            // Don't add more than 1 result
                            PositionSearchResultItem item = items.get(0);
                            if (item.getType() == 0) {
                                Waypoint waypoint = item.getWaypoint();
                                waypoints.add(waypoint);
                            }
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            catch (Exception e) {
                break;
            }
        } while (false);
        return waypoints;
    }
    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPostExecute(ArrayList<Waypoint> waypoints) {
        // A null list means the lookup never started, and in that case neither callback is made.
        if  (waypoints != null) {
            if  (waypoints.size() > 0) {
                listener.reverseGeocoderDidFoundWaypoints(waypoints);
            }
            else {
                listener.reverseGeocoderDidFail();
            }
        }
    }
}
