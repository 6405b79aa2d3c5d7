/*
 * Converts between projected easting/northing and latitude/longitude with a transverse Mercator
 * projection, using fourth-order series in the third flattening n. The constructor copies the
 * parameters, selects the ellipsoid and datum through ProjectionBase, then calls setup, which
 * derives every series coefficient from the inherited ellipsoid fields a and f. fromLatLon
 * projects latitude/longitude to x/y on the local datum; fromWGS84 first converts WGS84 to that
 * datum. toWGS84 runs the inverse series and then converts the datum back to WGS84.
 */
package nl.teltevex.topogps.projection;

import nl.teltevex.topogps.coordinate.DBPoint;

public class ProjectionTransverseMercator extends ProjectionBase {
    
    /**
     * Powers of n: pown[i] holds n^i for i from 0 to 4, so pown[0] is 1.
     */
    private double [] pown = new double[5];
    /**
     * n is the third flattening, A the rectifying radius, and c equals the first eccentricity e,
     * because e² = 4n/(1+n)².
     */
    private double n, A, c;
    /**
     * Forward-series coefficients, used at indices 1 to 4 only; index 0 stays 0.
     */
    private double [] alpha = new double[5];
    private double [] beta = new double[5];
    /**
     * Converts conformal latitude to geodetic latitude; only indices 1 to 3 are set, and toWGS84
     * reads only those.
     */
    private double [] delta = new double[5];
    /**
     * Northing that fromLatLon gives for phi0 when Y0 is 0. Both directions correct for it, so the
     * central parallel maps to northing Y0.
     */
    private double Yphi0;
    
    private double k0;      // Schaalfactor / scale factor
    private double X0;      // X = E - X0
    private double Y0;      // Y = N - Y0 + Yphi0
    private double lambda0; // (degrees) centrale lengte / central meridian
    private double phi0;    // (degrees) centrale breedte / central parallel
    
    public static class ProjectionParameters {
        public double k0 = 0.9996;              // Schaalfactor / scale factor
        public double X0 = 500000.0;            // X = E - X0
        public double Y0 = 0.0;                 // Y = N - Y0 + Yphi0
        public double lambda0 = 0.0;            // (degrees) centrale lengte / central meridian
        public double phi0 = 0.0;               // (degrees) centrale breedte / central parallel
        public int ellipsoidType = 0;
        public int datumTransformationType = 0;
    }
    
    
    public ProjectionTransverseMercator(ProjectionParameters pars) {
        k0 = pars.k0;
        X0 = pars.X0;
        Y0 = pars.Y0;
        lambda0 = pars.lambda0;
        phi0 = pars.phi0;
        // These calls must come before setup, because setup reads a and f.
        setEllipsoidType(pars.ellipsoidType);
        setDatumTransformationType(pars.datumTransformationType);
        setup();
    }
    
    
    private void setup() {
        // Computation of series coefficients
        n = f/(2.0 - f);
        A = (a/(1.0+n))*(1.0 + Math.pow(n,2)/4.0 + Math.pow(n,4)/64.0);
        for (int i = 0; i < 5; i++){
            pown[i] = Math.pow(n, i);
        }
        alpha[1] =  n / 2.0 -  pown[2] * 2.0 / 3.0 +  pown[3] * 5.0 / 16.0 +  pown[4] * 41.0 / 180.0;
        alpha[2] =  pown[2] * 13.0 / 48.0 -  pown[3] * 3.0 / 5.0 +  557.0 / 1440.0 * pown[4];
        alpha[3] =  pown[3] * 61.0 / 240.0 -  103.0 / 140.0 * pown[4];
        alpha[4] =  49561.0 / 161280.0 * pown[4];
        beta[1] =  n / 2.0 -  pown[2] * 2.0 / 3.0 +  pown[3] * 37.0 / 96.0 -  pown[4] / 360.0;
        beta[2] =  pown[2] / 48.0 +  pown[3] / 15.0 -  pown[4] * 437.0 / 1440.0;
        beta[3] =  pown[3] * 17.0 / 480.0 -  pown[4] * 37.0 / 840.0;
        beta[4] =  pown[4] * 4397.0 / 161280.0;
        delta[1] =  2.0 * n -  pown[2] * 2.0 / 3.0 -  pown[3] * 2.0;
        delta[2] =  pown[2] * 7.0 / 3.0 -  pown[3] * 8.0 / 5.0;
        delta[3] =  pown[3] * 56.0 / 15.0;

        c =  2.0 * Math.sqrt(n) / (1.0 + n);
        
        // Northing offset of the central parallel
        Yphi0 = 0.0;
        // Y0 is set to 0 for the duration of the call so that the origin's northing is the raw
        // series value. Yphi0 is still 0 at that point, so it adds nothing. When phi0 is 0 this
        // block is skipped, because the equator already projects to northing 0.
        if (phi0 != 0.0){
            double Y0t = Y0;
            Y0 = 0.0;
            DBPoint origin = fromLatLon(new DBPoint(phi0, lambda0));
            Yphi0 = origin.y;
            Y0 = Y0t;
        }
    }

    
    @Override
    public DBPoint toWGS84(DBPoint point) {
        // Undoes the offsets and the k0*A scaling that fromLatLon applies, giving xi and eta on
        // the unit conformal sphere.
        double xi =  (point.y - Y0 + Yphi0) / (k0*A);
        double eta = (point.x - X0) / (k0*A);
        double xip = xi, etap = eta;
        int j;
        // The beta series maps the ellipsoidal coordinates back to spherical xi' and eta'.
        for (j = 1 ; j < 5; j++){
            xip -=   beta[j] * Math.sin(j * 2 * xi) * Math.cosh(j * 2 * eta);
            etap  -= beta[j] * Math.cos(j * 2 * xi) * Math.sinh(j * 2 * eta);
        }
        double chi = Math.asin(Math.sin(xip) / Math.cosh(etap));
        double lat = chi; // latitude, first used as conformal latitude
        // Adds the delta series to the conformal latitude chi, giving the geodetic latitude in
        // radians.
        for (j = 1; j < 4; j++){
             lat += delta[j] * Math.sin(j * 2 * chi);
        }
        lat *= 180.0 / Math.PI; // latitude, radialen naar degrees
        // This uses atan, not atan2, so the longitude difference from lambda0 stays inside (-90,
        // 90) degrees.
        double lon = (Math.atan(Math.sinh(etap)/Math.cos(xip))) * 180.0/Math.PI; // longitude
        
        // add central meridian
        lon +=lambda0;
        
        // normalise longitude
        if (lon > 180.0){
            lon -= 360.0;
        }
        if (lon < -180){
            lon += 360.0;
        }
        DBPoint result = new DBPoint(lat, lon);

        // datum transformation 
        if (datumTransformation != null) {
            result = datumTransformation.toWGS84Datum(result);
        }
        
        return result;
    }

    
    @Override
    public DBPoint fromWGS84(DBPoint wgs) {
        // The datum is converted before projecting, which is the reverse of the order used in
        // toWGS84.
        return (datumTransformation != null) ? fromLatLon(datumTransformation.fromWGS84Datum(wgs)) : fromLatLon(wgs);
    }
    
    
    /**
     * The input x is the latitude and y the longitude, both in degrees. The output x is the
     * easting and y the northing. No datum transformation is applied here.
     */
    public DBPoint fromLatLon(DBPoint wgs) {
        double sphi = Math.sin(wgs.x * Math.PI / 180.0);
        double slambda = Math.sin((wgs.y - lambda0) * Math.PI / 180.0);
        double clambda = Math.cos((wgs.y - lambda0) * Math.PI / 180.0);
        
        // t is the tangent of the conformal latitude, computed from sinφ and the eccentricity c.
        double t = Math.sinh(atanh(sphi) - c*atanh(c*sphi));
        double xi = Math.atan(t / clambda);
        double eta = atanh(slambda / Math.sqrt(1.0 + t*t));
        double x = eta, y = xi;
        for (int j = 1; j < 5; j++) {
            x += alpha[j] * Math.cos(j * 2 * xi) * Math.sinh(j * 2 * eta);
            y += alpha[j] * Math.sin(j * 2 * xi) * Math.cosh(j * 2 * eta);
        }
        
        x *= k0 * A;
        y *= k0 * A;
        x += X0;
        // Subtracting Yphi0 makes the central parallel phi0 land on northing Y0.
        y += Y0-Yphi0;
        
        DBPoint dbPoint = new DBPoint(x, y);
        return dbPoint;
    }
    
    
    /**
     * At x = ±1 (a pole) this gives ±Infinity instead of throwing an exception.
     */
    private double atanh( double x) {
        return 0.5 * Math.log( (1+x) / (1-x));
    }

    
}
