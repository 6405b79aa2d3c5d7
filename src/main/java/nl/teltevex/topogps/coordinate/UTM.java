/*
 * Converts between latitude/longitude (x is latitude, y is longitude, in degrees) and a UTM zone
 * number, band letter and easting/northing, using transverse Mercator series. Ellipsoid constants
 * and series coefficients are derived once during static initialisation and are shared by both
 * directions. wgs2utm applies the alpha terms forward, and utm2wgs reverses them with the beta and
 * delta terms. utm2wgs converts only points that pass UTMPoint.isValid and returns null for any
 * other point. The remaining methods check ranges without converting.
 */
package nl.teltevex.topogps.coordinate;

import static java.lang.Math.asin;
import static java.lang.Math.atan;
import static java.lang.Math.cos;
import static java.lang.Math.cosh;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sinh;
import static java.lang.Math.sqrt;

public class UTM {

    private static final String acceptableZoneChars = "CDEFGHJKLMNPQRSTUVWX";

	private static final int minZoneNumber = 1;
	private static final int maxZoneNumber = 60;

	// UTM quasi-'constants'
	private static final double minEasting = 150000.0;
	private static final double maxEasting = 850000.0;
	private static final double minNorthing = 0.0;
	private static final double maxNorthing = 10000000.0;
    private static final double pi = 3.14159265358979323e0;

    private static final double k0 = 0.9996;
    private static final double a  = 6378137.0;
    private static final double f  = 0.0033528106718309896;
    private static final double x0 = 500000.0;

    /**
     * Derived from f. A, c and every series coefficient read it, and static fields initialise in
     * textual order, so it has to come before them.
     */
    private static final double n = f / (2-f);

    private static final double A     = (a/(1+n))*(1+ pow(n,2)/4+ pow(n,4)/64);

    /**
     * Coefficients are indexed from 1, so index 0 stays 0. delta[4] is never set, which matches
     * the loop bounds that read these arrays.
     */
    private static final double alpha[] = new double[5];
    private static final double beta[]  = new double[5];
    private static final double delta[] = new double[5];
    private static final double pown[]  = new double[5];

    private static final double c = 2*sqrt(n)/(1+n);

    /**
     * Runs after the field initialisers above, so n is already set. pown is filled first because
     * every coefficient reads it.
     */
    static
    {
        for (int i=0; i<5; i++)
        {
            pown[i] = pow(n,i);
        }

        alpha[1]=n/2-               pown[2]*2/3+           pown[3]*5/16+        pown[4]*41/180;
        alpha[2]=pown[2]*13/48-     pown[3]*3/5+           pown[4]*557/1440;
        alpha[3]=pown[3]*61/240-    pown[4]*103/140;
        alpha[4]=                   pown[4]*49561/161280;

        beta[1]=n/2-                pown[2]*2/3+           pown[3]*37/96       -pown[4]/360;
        beta[2]=pown[2]/48+         pown[3]/15-            pown[4]*437/1440;
        beta[3]=pown[3]*17/480-     pown[4]*37/840;
        beta[4]=                    pown[4]*4397/161280;

        delta[1]=2*n-               pown[2]*2/3-           pown[3]*2;
        delta[2]=pown[2]*7/3-       pown[3]*8/5;
        delta[3]=pown[3]*56/15;
    }

	public UTMPoint wgs2utm(DBPoint wgs)
	{
        int i;
        double sphi, slambda, clambda;
        double lambda0, xi,t,eta,x,y;
		// Example: longitude 5 gives zone floor(185/6)+1 = 31 and central meridian floor(5/6)*6+3 =
		// 3.
		int zone = (int) Math.floor((wgs.y + 180.0) / 6.0) + 1;
        // Gives the central meridian for the plain 6-degree zone. The special cases below replace
        // zone and lambda0 together, because the projection uses lambda0 and not the zone number.
        lambda0 = Math.floor(wgs.y / 6.0) * 6.0 + 3.0;

        UTMPoint utm = new UTMPoint();

        // -- findZone
        if ((wgs.x >= 56.0) && (wgs.x < 64.0) && (wgs.y >= 3.0) && (wgs.y < 12.0))
		{
			zone = 32;
            lambda0 = 9;
		}

		if ((wgs.x >= 72.0) && (wgs.x < 84.0))
		{
			if ((wgs.y >= 0.0)  && (wgs.y < 9.0))
            {
                zone = 31;
                lambda0 = 3;
            }
			else if ((wgs.y >= 9.0)  && (wgs.y < 21.0))
            {
                zone = 33;
                lambda0 = 15;
            }
			else if ((wgs.y >= 21.0) && (wgs.y < 33.0))
            {
                zone = 35;
                lambda0 = 27;
            }
			else if ((wgs.y >= 33.0) && (wgs.y < 42.0))
            {
                zone = 37;
                lambda0 = 39;
            }
		}
		// -- findZone

        if ((wgs.x >= -80)  && wgs.x < 84)
        {
            char latchar = (char)((int)(67 + Math.min(Math.floor((wgs.x + 80) / 8), 19)));
            if (latchar >= 'I')
                latchar++;
            if (latchar >= 'O')
                latchar++;
            // latchar is now a character in the range 'C' to 'X'
            utm.zoneNumber = zone;
            // Outside -80 to 84, the zone number and letter keep their default values while
            // easting and northing are still computed, so such results fail UTMPoint.isValid.
            utm.zoneChar = latchar;
        }

        // --- math()
        sphi = sin(wgs.x * pi / 180);
        slambda = sin(((wgs.y - lambda0) * pi / 180));   // lambda
        clambda = cos(((wgs.y - lambda0) * pi / 180));   // lambda

        // At latitude ±90, sphi is ±1 and atanh returns an infinity.
        t = sinh(atanh(sphi) - (c * atanh(c * sphi)));
        xi = atan(t / clambda);

        eta = atanh(slambda/(sqrt(1+(t*t))));
        x=eta;
        y=xi;
        // Adds the four alpha correction terms to eta and xi, then scales by k0*A to get metres.
        for (i=1; i<5; i++)
        {
            x += (alpha[i] * (cos(2*i*xi)) * sinh(2*i*eta));
            y += (alpha[i] * (sin(2*i*xi)) * cosh(2*i*eta));
        }
        x *= k0 * A;
        y *= k0 * A;
        // --- math

        // --- utm_eastings etc
        x += x0;  // add false easting always
        // Southern latitudes get 10,000,000 added so northings stay positive. utm2wgs removes it
        // again for band letters up to M.
        if (wgs.x < 0)  // in S hemisph, add false northing.
            y += 10000000.0;
        // --- utm_eastings etc

        utm.eastingnorthing = new DBPoint(x,y);
        return utm;
    }

	public DBPoint utm2wgs(UTMPoint utm)
    {
        DBPoint point = null;
        if (utm.isValid())
        {
            double xi, eta, xip, etap, chi, y0;
            int i;
            y0 = 0;
            char zoneChar = utm.zoneChar;
            if (zoneChar <= 'M')
                y0 = 10000000.0;
            // Band letters C to M are the southern bands, so the false northing is removed before
            // unscaling.
            xi = (utm.eastingnorthing.y - y0) / (k0 * A);
            eta = (utm.eastingnorthing.x - x0) / (k0 * A);
            xip = xi;
            etap = eta;
            // Undoes the forward series with the beta terms, then turns chi into latitude with the
            // three delta terms.
            for (i=1; i<5; i++)
            {
                xip -= (beta[i] * (sin(2*i*xi)) * cosh(2*i*eta));
                etap -= (beta[i] * (cos(2*i*xi)) * sinh(2*i*eta));
            }
            chi = asin(sin(xip)/cosh(etap));
            double lat = chi, lon;
            for (i=1; i<4; i++)
                lat += (delta[i] * sin(2*i*chi));
            lat *= 180/pi;
            lon = (atan(sinh(etap)/cos(xip)))*180/ pi;
            // Adds the zone's central meridian, so zone 31 gives 31*6 - 183 = 3 degrees.
            lon += utm.zoneNumber * 6 - 183;
            point = new DBPoint(lat, lon);
        }

        return point;
    }

    public boolean isValidWGS(DBPoint wgs)
    {
        boolean valid = true;
        // Only latitude (x) is checked; longitude is not checked.
        if ((wgs.x > 84) || (wgs.x < -80)) valid = false;
        return valid;
    }

    public boolean isUTMPointZoneCharValid(char zoneChar)
    {
        return acceptableZoneChars.indexOf(zoneChar) >= 0;
    }

    public boolean isValidUTMPoint(UTMPoint utmPoint)
    {
        // Check zone number:
        boolean result = false;
        // Runs the same range checks as UTMPoint.isValid, but uses this class's constants and does
        // not call DBPoint.isValid on the point.
        if ((utmPoint.zoneNumber >= minZoneNumber)
                && (utmPoint.zoneNumber <= maxZoneNumber)
                && this.isUTMPointZoneCharValid(utmPoint.zoneChar))
        {
            double eastings = utmPoint.eastingnorthing.x;
            double northings = utmPoint.eastingnorthing.y;
            result = true;
            if ((eastings < minEasting)
                    || (eastings > maxEasting)
                    || (northings < minNorthing)
                    || (northings > maxNorthing))
            {
                result = false;
            }
        }
        return result;
        }

    private double atanh(double x)
    {
        // Computes the inverse hyperbolic tangent from its logarithm form, which is finite only
        // for |x| < 1.
        return 0.5 * Math.log((1 + x) / (1 - x));
    }
}
