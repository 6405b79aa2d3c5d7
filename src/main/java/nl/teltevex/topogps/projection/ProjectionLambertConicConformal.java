/*
 * Projects WGS84 latitude/longitude in degrees (x latitude, y longitude) onto a Lambert conic
 * conformal plane and back. Subclasses fill the fields in their constructors: either they supply
 * n, rho0 and rhoO, or they set the ellipsoid and angles and then call calculateStaticParameters.
 * fromWGS84 and toWGS84 only read these fields, and no datum transformation is applied here.
 */
package nl.teltevex.topogps.projection;

import java.util.Locale;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.misc.TL;

/**
 * Base class for the Lambert Conic Conformal Projection. Derived classes set the projection parameters
 * in their constructors.
 */
public class ProjectionLambertConicConformal extends ProjectionBase {

    /**
     * X0 and Y0 are added to every projected position; lambda0 is the central meridian in radians.
     */
    protected double X0;
    protected double Y0;
    protected double lambda0;
    protected double n;         // conversion constant
    protected double phi0;      // latitude of origin in radians
    protected double phi1;      // standard parallel in radians
    protected double phi2;      // standard parallel in radians
    protected double rho0;      // conversion constant
    protected double rhoO;      // conversion constant

    /**
     * Cone constant ln(m1/m2) / ln(t1/t2), with m and t evaluated at the two standard parallels;
     * if phi1 equals phi2, both logs are 0 and the result is NaN.
     */
    protected double lambertN() {
        final double m1 = Math.cos(phi1) / Math.sqrt(1 - Math.pow(eps * Math.sin(phi1), 2));
        final double m2 = Math.cos(phi2) / Math.sqrt(1 - Math.pow(eps * Math.sin(phi2), 2));
        final double t1 = Math.tan(-phi1 / 2 + Math.PI / 4) / Math.pow((1 - eps * Math.sin(phi1)) / (1 + eps * Math.sin(phi1)), eps / 2);
        final double t2 = Math.tan(-phi2 / 2 + Math.PI / 4) / Math.pow((1 - eps * Math.sin(phi2)) / (1 + eps * Math.sin(phi2)), eps / 2);

        final double l1 = Math.log(m1 / m2);
        final double l3 = Math.log(t1 / t2);

        return l1 / l3;
    }

    /**
     * Reads n, so n must already be set; the result is a·m1 / (n·t1^n).
     */
    protected double lambertRho() {
        final double rho = a * Math.cos(phi1) / (n * Math.sqrt(1 - Math.pow(eps * Math.sin(phi1), 2.0)));
        final double cf = Math.pow((1 - eps * Math.sin(phi1)) / (1 + eps * Math.sin(phi1)), eps / 2);
        return rho / Math.pow(Math.tan(-phi1 / 2 + Math.PI / 4) / cf, n);
    }

    /**
     * The order matters: lambertRho reads n, and rhoO is built from rho0.
     */
    public void calculateStaticParameters() {
        // Used when the constants 'n' or 'rho0' are not known and need to be calculated before the projection can run.
        n = lambertN();
        rho0 = lambertRho();

        rhoO = rho0;
        final double cf = Math.pow(((eps * Math.sin(phi0) + 1) / (1 - eps * Math.sin(phi0))), eps / 2);
        // rhoO is the cone radius at phi0, so a point at phi0 on lambda0 gets theta 0 and y = Y0 +
        // rhoO - rhoO = Y0.
        rhoO *= Math.pow(Math.tan(-phi0 / 2 + Math.PI / 4) * cf, n);

        TL.v(this, String.format(Locale.US, "rho0: %.10f", rho0));
        TL.v(this, String.format(Locale.US, "rhoO: %.10f", rhoO));
        TL.v(this, String.format(Locale.US, "n: %.10f", n));
    }

    @Override
    public DBPoint fromWGS84(DBPoint wgs) {

        final DBPoint lambert = new DBPoint();
        final double theta = n * ((wgs.y * Math.PI / 180) - lambda0);

        final double phi = wgs.x * Math.PI / 180;
        final double cf = Math.pow(((1 + eps * Math.sin(phi)) / (1 - eps * Math.sin(phi))), eps / 2);
        // theta is the angle around the cone apex, scaled by n from the longitude offset; rho is
        // the distance from the apex and shrinks as latitude grows.
        final double rho = rho0 * Math.pow(Math.tan(-phi / 2 + Math.PI / 4) * cf, n);

        lambert.x = X0 + Math.sin(theta) * rho;
        lambert.y = Y0 + rhoO - Math.cos(theta) * rho;
        return lambert;
    }

    private double phi(final double _phi0, final double twtp) {
        double phi;
        double cf;
        // One fixed-point step that returns pi/2 - 2·atan(twtp·cf), with cf taken at the previous
        // latitude guess.
        cf = Math.pow(((1 - eps * Math.sin(_phi0)) / (1 + eps * Math.sin(_phi0))), (eps / 2));
        phi = Math.PI / 2 - 2 * Math.atan(twtp * cf);
        return phi;
    }

    @Override
    public DBPoint toWGS84(DBPoint point) {

        final DBPoint wgs = new DBPoint();
        final double rp = Math.sqrt(Math.pow(point.x - X0, 2.0) + Math.pow(rhoO - point.y + Y0, 2.0));
        final double thetap = Math.atan((point.x - X0) / (rhoO - point.y + Y0));

        double phi;
        int count = 0;
        wgs.y = ((thetap / n) + lambda0) * 180 / Math.PI;
        // twtp inverts rho = rho0·t^n. Starting from phi 0, the loop stops once the change is at
        // most 1e-5 radians or after 20 steps.
        final double twtp = Math.pow((rp / rho0), (1 / n));
        phi = 0;
        double _phi0;
        do {
            _phi0 = phi;
            phi = phi(_phi0, twtp);
            ++count;
        } while ((Math.abs(phi - _phi0) > 0.00001) && (count < 20));

        wgs.x = 180 * phi / Math.PI;
        return wgs;
    }
}
