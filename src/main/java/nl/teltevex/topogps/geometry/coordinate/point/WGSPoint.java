/*
 * Checks that a point is non-null and not NaN, and that x lies within [-90, 90] and y within
 * [-180, 180], bounds included.
 */
package nl.teltevex.topogps.geometry.coordinate.point;

public class WGSPoint {

    public static boolean isValid(DBPoint wgsPoint){

        if (wgsPoint == null) return false;

        if (wgsPoint.isNan()) return false;

        if (wgsPoint.x > 90) return false;
        if (wgsPoint.x < -90) return false;

        if (wgsPoint.y > 180) return false;
        if (wgsPoint.y < -180) return false;

        return true;
    }
}
