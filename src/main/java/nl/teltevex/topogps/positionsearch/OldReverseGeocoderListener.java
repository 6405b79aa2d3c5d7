/*
 * Callbacks through which the reverse-geocoding task hands over the waypoints it found or reports
 * that none were found.
 */
package nl.teltevex.topogps.positionsearch;

import java.util.ArrayList;

import nl.teltevex.topogps.waypoint.Waypoint;

public interface OldReverseGeocoderListener {
    void reverseGeocoderDidFoundWaypoints(ArrayList<Waypoint> waypoints);
    void reverseGeocoderDidFail();
}
