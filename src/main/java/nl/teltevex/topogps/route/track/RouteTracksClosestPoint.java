/*
 * Pairs the fixed wgs and xy points with a mutable track index, point index and distanceSQ.
 * distanceSQ starts at Double.MAX_VALUE, so any finite distance compares smaller.
 */
package nl.teltevex.topogps.route.track;

import android.support.annotation.NonNull;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;

public class RouteTracksClosestPoint {

    @NonNull public final DBPoint wgs;
    @NonNull public final DBPoint xy;

    public int trackIndex = 0;
    public int pointIndex = 0;
    public double distanceSQ = Double.MAX_VALUE;

    public RouteTracksClosestPoint(@NonNull DBPoint wgs, @NonNull DBPoint xy) {
        this.wgs = wgs;
        this.xy = xy;

    }
}
