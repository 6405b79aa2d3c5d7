/*
 * Converts WGS84 latitude/longitude points to UTM zone, easting and northing and back, using
 * Krüger series for the transverse Mercator projection with the same a and f as the WGS84 entry of
 * Ellipsoid. In a DBPoint here x is latitude and y is longitude, both in degrees. The shared
 * instance fills its series coefficients once in the constructor, and utm and wgs only read them,
 * so calls never change the object. utm chooses the zone letter and number first and returns null
 * in the polar caps, while wgs returns null for points that are invalid or have no hemisphere.
 */
package nl.teltevex.topogps.geometry.coordinate.point;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topogps.geometry.coordinate.Hemisphere;

public class UTM_WGS_Convertor {

    /**
     * Created when the class loads, so the coefficient arrays are filled before getInstance can
     * hand it out.
     */
    private static final UTM_WGS_Convertor INSTANCE = new UTM_WGS_Convertor();

    @NonNull
    public static UTM_WGS_Convertor getInstance() {
        return INSTANCE;
    }

    /**
     * Band letters in south-to-north order; zoneChar indexes this string in 8-degree steps counted
     * from latitude -80.
     */
    private static final String acceptableZoneChars = "CDEFGHJKLMNPQRSTUVWX";

    // powers of n and series coefficients
    private double[] pown = new double[5];
    private double[] alpha = new double[5];
    private double[] beta = new double[5];
    private double[] delta = new double[5];

    /**
     * k0 scales every grid distance, and x0 is added to each easting so that points west of the
     * central meridian still get positive eastings.
     */
    private double k0 = 0.9996;
    private double a = 6378137.0;
    private double f = 0.0033528106718309896;
    private double x0 = 500000.0;
    /**
     * n is the third flattening f/(2-f) and A the rectifying radius; c equals the first
     * eccentricity, because (2*sqrt(n)/(1+n)) squared works out to f(2-f).
     */
    private double n, c, A;

    private UTM_WGS_Convertor() {

        n = f / (2.0 - f);
        A = (a / (1+n)) * (1 + Math.pow(n,2) / 4.0 + Math.pow(n,4)/64.0);

        // initialize some variables
        for(int i=0; i<5; i++){
            pown[i] = Math.pow(n,i);
        }

        // alpha
        alpha[1] = n / 2.0 - (2.0 * pown[2] / 3.0) + (5.0 * pown[3] / 16.0) + (41.0 * pown[4] / 180.0);
        alpha[2] = (13.0 * pown[2] / 48.0) - (3.0 * pown[3] / 5.0) + (557.0 / 1440.0) * pown[4];
        alpha[3] = (61.0 * pown[3] / 240.0) - (103.0 / 140.0) * pown[4];
        alpha[4] = (49561.0 / 161280.0) * pown[4];

        // beta
        beta[1] = (n / 2.0) - (2.0 * pown[2] / 3.0) + (37.0 * pown[3] / 96.0) - (pown[4] / 360.0);
        beta[2] = (pown[2] / 48.0) + (pown[3] / 15.0) - (437.0 * pown[4] / 1440.0);
        beta[3] = (17.0 * pown[3] / 480.0) - (37.0 * pown[4] / 840.0);
        beta[4] = 4397.0 * pown[4] / 161280.0;

        //delta
        delta[1] = (2.0 * n) - (2.0 * pown[2] / 3.0) - (2.0 * pown[3]);
        delta[2] = (7.0 * pown[2] / 3.0) - (8.0 * pown[3] / 5.0);
        delta[3] = 56.0 * pown[3] / 15.0;

        // constants
        c = 2.0 * Math.sqrt(n) / (1.0 + n);
    }

    public int zoneNumber(@NonNull DBPoint wgsPoint){
        // Six-degree zones are counted eastward from -180: for longitude 5.0, 185/6 = 30.83 rounds
        // up to 31. The boxes below override this, so latitude 60 with longitude 5 returns 32.
        int zone = (int) Math.ceil((wgsPoint.y + 180) / 6);
        // Special zone for Norway
        if ( (wgsPoint.x >= 56.0) && (wgsPoint.x < 64.0) && (wgsPoint.y >= 3.0) && (wgsPoint.y < 12.0) ){
            return 32;
        }
        // Special zones for Svalbard
        if ( (wgsPoint.x >= 72.0) && (wgsPoint.x < 84.0) &&	(wgsPoint.y >= 0.0) && (wgsPoint.y < 9.0) ){
            // Between latitudes 72 and 84 the boxes split longitudes 0 to 42 at 9, 21 and 33, so
            // only the odd zones 31, 33, 35 and 37 come out.
            return 31;
        }
        if ( (wgsPoint.x >= 72.0) && (wgsPoint.x < 84.0) &&	(wgsPoint.y >= 9.0) && (wgsPoint.y < 21.0) ){
            return 33;
        }
        if ( (wgsPoint.x >= 72.0) && (wgsPoint.x < 84.0) &&	(wgsPoint.y >= 21.0) && (wgsPoint.y < 33.0) ){
            return 35;
        }
        if ( (wgsPoint.x >= 72.0) && (wgsPoint.x < 84.0) &&	(wgsPoint.y >= 33.0) && (wgsPoint.y < 42.0) ){
            return 37;
        }
        return zone;
    }

    public char zoneChar(double wgsPointLatitude){
        // '\0' marks a latitude outside the bands, and utm turns it into null; only latitudes in
        // [-80, 84) get a letter.
        if (wgsPointLatitude < -80.0){
            return '\0'; // polar region
        }
        if (wgsPointLatitude >= 84.0){
            return '\0'; // polar region
        }
        // Example: latitude 52 gives floor(132/8) = 16, the letter U. Latitudes 80 to 84 give 20,
        // which the clamp folds into the last letter X, so that band spans 12 degrees.
        int index = (int)Math.floor((wgsPointLatitude+80)/8);
        if (index < 0){
            return '\0';
        }
        index = Math.min(index, acceptableZoneChars.length()-1);
        return acceptableZoneChars.charAt(index);
    }

    public char zoneChar(@NonNull DBPoint wgsPoint){
        return zoneChar(wgsPoint.x);
    }

    /**
     * Returns null when zoneChar finds no band; otherwise it fills in easting and northing on a
     * UTMPoint built from the zone letter and number.
     */
    @Nullable
    public UTMPoint utm(@NonNull DBPoint wgsPoint){
        char zoneChar = zoneChar(wgsPoint);
        if (zoneChar == '\0'){
            return null;
        }
        int zoneNumber = zoneNumber(wgsPoint);

        UTMPoint result = new UTMPoint(zoneChar, zoneNumber);

        // Longitude is taken relative to result.centralMeridianInDegrees(), for the zone number
        // chosen above, including any override.
        double latInRadians = wgsPoint.x * Math.PI / 180.0;
        double longDifferenceInRadians = (wgsPoint.y - result.centralMeridianInDegrees()) * Math.PI / 180.0;

        double t = Math.sin(latInRadians);
        double u = Math.sin(longDifferenceInRadians);
        double v = Math.cos(longDifferenceInRadians);
        //conform sphere is one where isotropic scale error is constant
        double tbar = Math.sinh(atanh(t) - c * atanh(c * t));
        // tbar is the tangent of the conformal latitude, with c acting as the eccentricity. The
        // band check keeps latitude inside [-80, 84), so t stays below 1 in magnitude and atanh
        // stays finite. zeta and eta are the spherical transverse Mercator coordinates before the
        // series correction.
        double zeta = Math.atan(tbar/v);
        double eta = atanh(u / Math.sqrt(1 + tbar * tbar));

        // sinG/cosG and shH/chH belong to 2*zeta and 2*eta; the higher terms are built from them
        // with double-angle and sum identities rather than fresh trig calls.
        double sinG = Math.sin(2 * zeta);
        double cosG = Math.cos(2 * zeta);
        double shH = Math.sinh(2 * eta);
        double chH = Math.cosh(2 * eta);

        double eta1 = eta + alpha[1] * cosG * shH;
        double zeta1 = zeta + alpha[1] * sinG * chH;
        // sinH, cosH, shE and che are the sin, cos, sinh and cosh of 4*zeta and 4*eta.
        double sinH = 2 * sinG * cosG;
        double cosH = cosG * cosG - sinG * sinG;
        double shE = 2 * shH * chH;
        double che = chH * chH + shH * shH;
        eta1 += alpha[2] * cosH * shE;
        zeta1 += alpha[2] * sinH * che;
        // The third term gets 6x values from the sum formulas for 2x plus 4x, and the fourth
        // doubles the 4x values to reach 8x.
        eta1 += alpha[3] * (cosG * cosH - sinG * sinH) * (shE * chH + che * shH);
        zeta1 += alpha[3] * (sinH * cosG + cosH * sinG) * (chH * che + shH * shE);
        eta1 += alpha[4] * (cosH * cosH - sinH * sinH) * (2 * shE * che);
        zeta1 += alpha[4] * (2 * sinH * cosH) * (che * che + shE * shE);

        // Multiplying by k0*A turns the dimensionless series result into grid distances.
        eta1 *= k0 * A;
        zeta1 *= k0 * A;

        eta1 += x0; //shift x by 500,000m

        // Southern latitudes get a false northing of 10,000,000 so that northings stay positive;
        // wgs subtracts it again according to the point's hemisphere.
        if (wgsPoint.x < 0) {
            zeta1 += 10000000; //South hemisphere
        }
        result.easting = eta1;
        result.northing = zeta1;

        return result;
    }

    /**
     * Inverse of utm: returns latitude as x and longitude as y in degrees, or null when the point
     * is invalid or has no hemisphere.
     */
    @Nullable
    public DBPoint wgs(@NonNull UTMPoint utmPoint){
        if (!utmPoint.isValid()){
            return null;
        }
        Hemisphere hemisphere = utmPoint.getHemisphere();
        if (hemisphere == null){
            return null;
        }

        // Removes the false northing and the false easting, then scales back to the dimensionless
        // form that utm had before its k0*A step.
        double N = (hemisphere == Hemisphere.NORTHERN) ? 0 : 10000000;
        double zeta = utmPoint.northing - N;
        double eta = utmPoint.easting - x0;
        zeta /= k0 * A;
        eta /= k0 * A;

        double sinG = Math.sin(2 * zeta);
        double cosG = Math.cos(2 * zeta);
        double shH = Math.sinh(2 * eta);
        double chH = Math.cosh(2 * eta);

        // The beta series is subtracted in the same 2x, 4x, 6x and 8x pattern as utm's alpha
        // series, using the same identities.
        double eta1 = eta - beta[1] * cosG * shH;
        double zeta1 = zeta - beta[1] * sinG * chH;
        double sinH, cosH, shE, che;
        sinH = 2 * sinG * cosG;
        cosH = cosG * cosG - sinG * sinG;
        shE = 2 * shH * chH;
        che = chH * chH + shH * shH;
        eta1 -= beta[2] * cosH * shE;
        zeta1 -= beta[2] * sinH * che;
        zeta1 -= beta[3] * (sinH * cosG + cosH * sinG) * (chH * che + shH * shE);
        eta1 -= beta[3] * (cosG * cosH - sinG * sinH) * (shE * chH + che * shH);
        zeta1 -= beta[4] * (2 * sinH * cosH) * (che * che + shE * shE);
        eta1 -= beta[4] * (cosH * cosH - sinH * sinH) * (2 * shE * che);

        // asin(sin zeta1 / cosh eta1) gives the conformal latitude. The delta series then adds
        // multiples of the sine of 2, 4 and 6 times that angle to reach geodetic latitude; the
        // delta[3] bracket equals the sine of 6 times the angle.
        double gaussTaylorLatitude = Math.asin(Math.sin(zeta1) / Math.cosh(eta1));
        double sin2Lat = Math.sin(2 * gaussTaylorLatitude);
        double cos2Lat = Math.cos(2 * gaussTaylorLatitude);
        double sin4Lat = 2 * sin2Lat * cos2Lat;
        double latitude = gaussTaylorLatitude + delta[1] * sin2Lat + delta[2] * sin4Lat
                + delta[3] * (cos2Lat * sin4Lat + (cos2Lat * cos2Lat - sin2Lat * sin2Lat) * sin2Lat);

        // The variable is reused here for the longitude offset from the central meridian in
        // radians, which the next line converts to degrees.
        gaussTaylorLatitude = Math.atan(Math.sinh(eta1)/Math.cos(zeta1));
        double longitude = gaussTaylorLatitude*180.0/Math.PI;

        longitude += utmPoint.centralMeridianInDegrees();

        // Wraps the sum back into [-180, 180] when the zone's central meridian plus the offset
        // crosses the antimeridian.
        if (longitude > 180){
            longitude = longitude - 360;
        }
        else if (longitude < -180){
            longitude = longitude + 360;
        }
        // angles in degrees
        return new DBPoint(latitude * (180.0/Math.PI), longitude);
    }

    /**
     * Inverse hyperbolic tangent in its log form; it gives infinity at 1 and NaN beyond, so the
     * argument must stay inside (-1, 1).
     */
    private double atanh(double d) {
        return 0.5 * Math.log((1.0 + d) / (1.0 - d));
    }
}
