/*
 * Receiver a Route feeds with its tracks; RouteWithPath registers a RoutePath as this receiver
 * before calling examineTracks.
 */
package nl.teltevex.topogps.route;

import nl.teltevex.topogps.coordinate.DBPoint;

// track message protocol
public interface RouteTrackListener {
    void reset();
    int startTrack();
    void addPointToTrack(DBPoint pointXY);
    void finishTrack();
}
