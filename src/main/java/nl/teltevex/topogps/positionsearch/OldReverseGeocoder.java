/*
 * Looks up street addresses for WGS positions in the background through the Android Geocoder and
 * turns them into waypoints. Each valid position adds at most one waypoint: the first item
 * AddressProcessor makes from a single-address lookup. Invalid positions are skipped, and a failed
 * lookup is logged and skipped. When no positions are given or no geocoder is present, the result
 * is null and the listener is not called. Otherwise the listener receives the waypoints, or a
 * failure call when the list is empty.
 */
package nl.teltevex.topogps.positionsearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.tools.TestableAsyncTask;
import nl.teltevex.topogps.waypoint.Waypoint;

public class OldReverseGeocoder extends TestableAsyncTask<DBPoint, Void, ArrayList<Waypoint>> {

    private Context context;
    private OldReverseGeocoderListener listener;
    private DBPoint positionWGS;

    public OldReverseGeocoder(Context context, OldReverseGeocoderListener listener) {
        // Keeps the application context rather than the caller's, since the task can outlive the
        // screen that started it.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected ArrayList<Waypoint> doInBackground(DBPoint... positions) {
        if (positions.length <= 0) return null;
        if (!Geocoder.isPresent()) return null;

        // Every valid position yields at most one waypoint

        ArrayList<Waypoint> waypoints = new ArrayList<>();

        try {
            Geocoder geocoder = new Geocoder(context);
            for (DBPoint position : positions) {
                if (!WGSPoint.isValid(position)) continue;

                try {
                    // The point's x is passed as latitude and y as longitude, asking for at most
                    // one address.
                    List<Address> addresses = geocoder.getFromLocation(position.x, position.y, 1);
                    TL.v(this, "FOUND: " + addresses.size());
                    for (Address address : addresses) TL.v(this, "ADDRESS"+address);

                    ArrayList<PositionSearchResultItem> newItems = AddressProcessor.processAddresses(addresses);
                    if (newItems.size() > 0) {
                        waypoints.add(newItems.get(0).getWaypoint());
                    }
                } catch (Exception e) {e.printStackTrace();}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return waypoints;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPostExecute(ArrayList<Waypoint> waypoints) {
        // Null stands for no input or no geocoder, and is reported to neither listener method.
        if (waypoints == null) return;
        if (waypoints.size() > 0) listener.reverseGeocoderDidFoundWaypoints(waypoints);
        else listener.reverseGeocoderDidFail();
    }
}
