package nl.teltevex.topogps.tools;

import android.support.annotation.NonNull;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;

public class Angle {

    /**
     * Returns the angle between north and a line-segment defined by the points 'from'
     * and 'to'.
     *
     * Yes, compass-wise north.
     *
     * Will return angles from 0 (inclusive) up to 2*pi (exclusive).
     * In radians.
     *
     * Convention: This is a clockwise number. The angle of the north-south line is
     * 0, east is pi/2, etc.
     *
     * Will return NaN if 'from' and 'to' are the same point.
     */
    public static double euclideanBetweenNorthAndLineSegment(@NonNull DBPoint from, @NonNull DBPoint to) {

        final double PI      = Math.PI;
        final double PI_HALF = PI/2;

        double dE     = to.x - from.x;
        // y grows southward here, so dNorth is positive when 'to' lies north of 'from'.
        double dNorth = from.y - to.y;

        double theta;

        if (dNorth == 0) {
            if (dE == 0) {
                return Double.NaN;
            }
            theta = (dE > 0) ? PI_HALF : (PI + PI_HALF);
        }
        else if (dNorth > 0) {
            theta = Math.atan(dE/dNorth);
        }
        else {
            // Southward segments need pi added because atan only spans -pi/2 to pi/2; dE=-1,
            // dNorth=-1 gives 5pi/4.
            theta = PI + Math.atan(dE/dNorth);
        }

        // Example: dE=-1, dNorth=1 gives atan=-pi/4, which wraps to 7pi/4.
        if (theta < 0.0)  theta += 2*PI;
        if (theta >= 2*PI) theta -= 2*PI;
        return theta;
    }
}
