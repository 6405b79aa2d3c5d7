/*
 * Holds a UTM zone number, band letter and easting/northing in metres, and validates them against
 * fixed ranges. toString formats them with rounded metres, for example "31U 500000 5800000".
 */
package nl.teltevex.topogps.coordinate;

public class UTMPoint {

    public final static String ACCEPTABLE_ZONE_CHARS = "CDEFGHJKLMNPQRSTUVWX";

    public int zoneNumber;
	public char zoneChar;
	public DBPoint eastingnorthing = new DBPoint();

    public String toString()
    {
        return String.format("%d%c", zoneNumber, zoneChar) + " " + Math.round(eastingnorthing.x) + " " + Math.round(eastingnorthing.y);
    }

    public boolean isValid()
    {
        // Ranges: N/S 0 to 10M metres; E/W 150 to 850 K metres
        boolean result = false;
        // Fails when eastingnorthing itself fails DBPoint.isValid, before any range test. The band
        // letter is checked as a one-character substring.
        if (DBPoint.isValid(eastingnorthing) &&
                (zoneNumber >= 1) && (zoneNumber <= 60) &&
                UTMPoint.ACCEPTABLE_ZONE_CHARS.contains(String.valueOf(zoneChar)))
        {
            double eastings = eastingnorthing.x;
            double northings = eastingnorthing.y;
            result = true;
            if ((eastings < 150000)
                    || (eastings > 850000)
                    || (northings < 0)
                    || (northings > 10000000))
            {
                result = false;
            }
        }
        return result;
    }
}
