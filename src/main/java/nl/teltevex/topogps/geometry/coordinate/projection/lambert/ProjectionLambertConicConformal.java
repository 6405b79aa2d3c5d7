/*
 * Implements the ellipsoidal Lambert conic conformal projection for the concrete Lambert grids,
 * which fill the protected fields with angles in radians and cone constants. fromWGS84 turns
 * latitude/longitude degrees into a cone radius and angle and offsets them by X0 and Y0. toWGS84
 * recovers the angle directly and the latitude by fixed-point iteration through phi().
 * calculateStaticParameters derives n, rho0 and rhoO from phi1, phi2, phi0 and the inherited a and
 * eps, so it must run after those fields are set.
 */
package nl.teltevex.topogps.geometry.coordinate.projection.lambert;

import android.support.annotation.NonNull;

import java.util.Locale;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.EllipsoidType;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionBase;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.misc.TL;

public class ProjectionLambertConicConformal extends ProjectionBase {


    // constants for the Lambert conic conformal projection
    protected double X0, Y0, phi1, phi2, lambda0, n, rho0, rhoO, phi0;

    public ProjectionLambertConicConformal(@NonNull ProjectionID projectionID, @NonNull EllipsoidType ellipsoidType ) {
        super(projectionID, ellipsoidType);
    }

    // lambertN en lambertRho berekenen de parameters van de projectie.
    protected double lambertN() {
        double n;
        double m1 = Math.cos(phi1) / ( Math.sqrt(1 - Math.pow( eps * Math.sin(phi1), 2 )));
        double m2 = Math.cos(phi2) / ( Math.sqrt(1 - Math.pow( eps * Math.sin(phi2), 2 )));
        double t1 = (Math.tan(-phi1/2 + Math.PI/4)/Math.pow(((1-eps * Math.sin(phi1))/(eps * Math.sin(phi1)+1)), (eps/2)));
        double t2 = (Math.tan(-phi2/2 + Math.PI/4)/Math.pow(((1-eps * Math.sin(phi2)) / (1 + eps * Math.sin(phi2))), eps/2));
        // m1/m2 and t1/t2 evaluate the same m and t formulas at phi1 and phi2; n is the ratio of
        // their logarithms.
        n = Math.log(m1/m2)/Math.log(t1/t2);
        return n;
    }
    protected double lambertRho() {
        double rho;
        // This reads the field n, so lambertN's result must already be stored;
        // calculateStaticParameters assigns n before calling this.
        double m1 = a * Math.cos(phi1) / (n * Math.sqrt(1 - Math.pow( eps * Math.sin(phi1), 2 )));
        double t1 = Math.pow((1-eps * Math.sin(phi1)) / (1 + eps * Math.sin(phi1)), eps/2);
        rho = m1 / Math.pow( Math.tan(-phi1/2 + Math.PI/4) / t1, n);
        return rho;
    }

    /**
     * Calculate 3 parameters for fromWGS84 en toWGS84 conversion from a and e2 and other parameters
     */
    public void calculateStaticParameters() {
        n    = lambertN();
        rho0 = lambertRho();
        rhoO = rho0;
        double t1 = Math.pow( (1 + eps * Math.sin(phi0)) / (1 - eps * Math.sin(phi0)), (eps/2.0));
        rhoO = rhoO * Math.pow( t1 * Math.tan(-phi0/2.0 + Math.PI/4.0), n);
        TL.v(this,String.format(Locale.US, "rho0: %.10f", rho0));
        TL.v(this,String.format(Locale.US, "rhoO: %.10f", rhoO));
        TL.v(this,String.format(Locale.US, "n: %.10f", n));
    }

    // conversion from wgs84 to projected coordinates
    @NonNull
    @Override
    public DBPoint fromWGS84(@NonNull DBPoint geoLatLon)
        {
            DBPoint rd = new DBPoint();
            // first convert from lat (phi) lon (lambda) to radians
            double phi = geoLatLon.x * Math.PI / 180;
            double lambda = geoLatLon.y  * Math.PI / 180;
            // get Rho
            double t1 = Math.pow( (1 + eps * Math.sin(phi)) / (1 - eps * Math.sin(phi)), (eps/2.0));
            double Rho = rho0 * Math.pow( t1 * Math.tan(-phi/2.0 + Math.PI/4.0), n) ;
            double x = X0 + Rho * Math.sin(n*(lambda-lambda0));
            // Y0 + rhoO − Rho·cos places Y exactly at Y0 for latitude phi0 on the central
            // meridian, where Rho equals rhoO.
            double y = Y0 + rhoO - Rho * Math.cos(n*(lambda-lambda0));
            rd.x = x;
            rd.y = y;
            return rd;
        }

    private double phi(double phi, double t) {
        // internal fuction for calculation

        double m = 1 - eps * Math.sin(phi);
        // This local n shadows the cone constant field and holds only 1 + eps·sin(phi).
        double n = 1 + eps * Math.sin(phi);
        phi =  Math.PI / 2.0 - 2.0 * Math.atan(t * Math.pow( m/n, eps/2.0));

        return phi;
    }

    // converting projected coordinates to latlon geographical
    @NonNull
    @Override
    public DBPoint toWGS84(@NonNull DBPoint rd) {
        DBPoint ll = new DBPoint();
        double epsi;
        double phi = 0;

        double Rho = Math.sqrt( Math.pow((rd.x - X0), 2) + Math.pow((rhoO - rd.y + Y0), 2) ) ;
        // rhoO − (y − Y0) stays positive across the Y extents of ProjectionLambert2008 and
        // ProjectionLambert93, so the plain atan of the quotient gives the cone angle in the right
        // quadrant.
        epsi = Math.atan((rd.x - X0) / (rhoO - rd.y + Y0));
        ll.y = (epsi / n + lambda0) * 180.0 / Math.PI;
        // iterate 20 times at max, or abort at convergence
        double t = Math.pow( Rho / rho0, 1 / n);
        double phi0;
        int noIter = 0;

        do {
            phi0 = phi;
            phi = phi(phi0, t);

            noIter++;
        } while (Math.abs(phi - phi0) > 0.00001 && noIter < 20);

        ll.x = phi * 180.0 / Math.PI;
        return ll;
    }

}
