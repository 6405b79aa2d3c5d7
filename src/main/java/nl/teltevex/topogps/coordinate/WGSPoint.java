/*
 * Accepts a point only if it is non-null, not NaN, and within ±90 latitude (x) and ±180 longitude
 * (y).
 */
package nl.teltevex.topogps.coordinate;

public class WGSPoint
{
    public static boolean isValid (DBPoint point)
    {
        return point != null
                && !point.isNan()
                && !(point.x > 90)
                && !(point.x < -90)
                && !(point.y > 180)
                && !(point.y < -180);
    }
}
