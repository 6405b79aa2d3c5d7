/*
 * Result of a closest-point search on one xy track: the found point, its point index, and its
 * squared distance, which defaults to Double.MAX_VALUE.
 */
package nl.teltevex.topogps.route.track;

import android.support.annotation.NonNull;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;

public class XYTrackClosestPoint {
    @NonNull
    public DBPoint xy;
    public int pointIndex = 0;
    public double distanceSQ = Double.MAX_VALUE;

    public XYTrackClosestPoint(@NonNull DBPoint xy){
        this.xy = xy;
    }
}
