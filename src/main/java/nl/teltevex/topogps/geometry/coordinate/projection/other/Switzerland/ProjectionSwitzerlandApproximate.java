/*
 * Approximates conversion between WGS84 and a Swiss easting/northing grid using short polynomials
 * around a fixed centre, on the Bessel 1841 ellipsoid type. Subclasses pass only a projection ID
 * and a false origin, which sets X0, Y0 and the bounding box. toWGS84 and fromWGS84 both work in
 * offsets from that origin. isValidWGS84 limits WGS84 input to a latitude/longitude box.
 */
package nl.teltevex.topogps.geometry.coordinate.projection.other.Switzerland;

import android.support.annotation.NonNull;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.EllipsoidType;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionBase;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.tools.DoubleTools;

public class ProjectionSwitzerlandApproximate extends ProjectionBase {

    /**
     * Grid offsets are divided by this to bring them to the scale the l and p coefficients expect.
     */
    private final double MM = 1000000;
    
    //  Auxiliary values (% Bern)
    private final double l0 = 2.6779094;
    private final double l1 = 4.728982;
    private final double l2 = 0.791484;
    private final double l3 = 0.1306;
    private final double l4 = -0.0436;

    private final double p0 = 16.9023892;
    private final double p1 = 3.238272;
    private final double p2 = -0.270978;
    private final double p3 = -0.002528;
    private final double p4 = -0.0447;
    private final double p5 = -0.0140;

    
    private final double e0 = 72.37;
    private final double e1 = 211455.93;
    private final double e2 = -10938.51;
    private final double e3 = -0.36;
    private final double e4 = -44.54;

    private final double n0 = 147.07;
    private final double n1 = 308807.95;
    private final double n2 = 3745.25;
    private final double n3 = 76.63;
    private final double n4 = -194.56;
    private final double n5 = 119.79;

    /**
     * ll and llinv convert between degrees and units of 10000 arc-seconds, since 0.36 =
     * 3600/10000.
     */
    private final double ll = 1/.36;
    private final double llinv = 0.36;

    private final double phi0 = 16.902866;
    private final double lambda0 = 2.67825;

    private final double X0;
    private final double Y0;

    /**
     * The box is asymmetric: it runs from X0 - 200000 to X0 + 300000 and from Y0 - 200000 to Y0 +
     * 100000.
     */
    public ProjectionSwitzerlandApproximate(@NonNull ProjectionID projectionID, double facx, double facy) {
        super(projectionID, EllipsoidType.BESSEL_1841);
        double falseEasting = facx;
        double falseNorthing = facy;
        X0 = falseEasting;
        Y0 = falseNorthing;
        minX = falseEasting-200000;
        maxX = falseEasting+300000;
        minY = falseNorthing-200000;
        maxY = falseNorthing+100000;
    }


    /**
     * Convert x, y (easting, northing) coordinates to WGS84 (latitude, longitude)
     */
    @NonNull @Override
    public DBPoint toWGS84(@NonNull DBPoint CRS) {

        // At the false origin, xi and eta are zero, so the result is p0/0.36 ≈ 46.9511 and l0/0.36
        // ≈ 7.4386 degrees; latitude is returned in x and longitude in y.
        double xi = (CRS.x - X0)/MM;
        double eta = (CRS.y - Y0)/MM;
        double eta2 = eta * eta;
        double xi2 = xi * xi;

        double phi = ll * (p0 + p1 * eta + p2 * xi2 + p3 * eta2 + p4 * eta * xi2 + p5 * eta2 * eta );
        double lambda = ll * (l0 + l1 * xi + l2 * xi * eta + l3 * xi * eta2 + l4 * xi2 * xi );
        return new DBPoint(phi, lambda);
    }


    /**
     * WGS84 (latitude, longitude) to x, y (easting, northing) coordinates
     */
    @NonNull @Override
    public DBPoint fromWGS84(@NonNull DBPoint WGS84point) {

        // The inverse centres on phi0 and lambda0, not on p0 and l0. A point at 46.9511, 7.4386
        // gives phi ≈ -0.00048 and lam ≈ -0.00034, which map to within 0.5 of (X0, Y0).
        double phi = llinv * WGS84point.x - phi0;
        double lam = llinv * WGS84point.y - lambda0;
        double X = X0 + (e0 + e1 * lam + e2 * lam * phi + e3 * lam * phi*phi + e4 * lam * lam * lam);
        double Y = Y0 + (n0 + n1 * phi + n2 * lam*lam + n3 * phi*phi + n4 * phi*lam*lam + n5 * phi*phi*phi);
        return new DBPoint(X, Y);
    }

    @Override
    public boolean isValidWGS84(@NonNull DBPoint WGS84projectionPoint) {
        boolean isValid = true;

        //Gebiedsgrenzen van de Swiss Grid projectie
        if (!DoubleTools.inClosedRange(WGS84projectionPoint.x, 45, 47.9)) {isValid=false;}
        if (!DoubleTools.inClosedRange(WGS84projectionPoint.y, 4.7, 11.5)) {isValid=false;}
        return isValid;
    }
}
