/*
 * Callbacks through which the reverse geocoding task reports found waypoints or failure.
 */
package nl.teltevex.topogps.positionsearch;

import java.util.ArrayList;

import nl.teltevex.topogps.waypoint.Waypoint;

public interface ReverseGeocoderListener {
    void reverseGeocoderDidFoundWaypoints(ArrayList<Waypoint> waypoints);
    void reverseGeocoderDidFail();
}
