/*
 * Declares callbacks to start a track, which returns an int, to add WGS points to it, to finish
 * it, and to reset.
 */
package nl.teltevex.topogps.route.track;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;

public interface RouteTrackListener {

    public int startTrack();

    public void addPointToTrack(DBPoint wgsPosition);

    public void finishTrack();

    public void reset();
}
