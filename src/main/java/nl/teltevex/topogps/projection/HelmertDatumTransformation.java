/*
 * Converts latitude/longitude between WGS84 and a local datum by way of earth-centred Cartesian
 * coordinates. The point becomes X, Y, Z on the source ellipsoid, is shifted, scaled and rotated
 * by the seven Helmert parameters, then is turned back into latitude/longitude on the target
 * ellipsoid. The steps pass data through the private X, Y, Z fields, so they must run in this
 * order, and each call overwrites the previous call's values.
 */
package nl.teltevex.topogps.projection;

import nl.teltevex.topogps.coordinate.DBPoint;

/**
 * Transformation based on Helmert transformation allows to define transformation parameters between coordinate systems of different datums.
 */
@SuppressWarnings("ALL")
public class HelmertDatumTransformation implements DatumTransformation {


    /**
     * Translations, scale offset s (applied as 1 + s) and rotations in radians are set by the
     * caller after construction; rotations enter as small-angle terms. All start at 0, which
     * leaves the Cartesian values unchanged.
     */
    public double tx;
    public double ty;
    public double tz;
    public double s;
    public double rx;
    public double ry;
    public double rz;
    private Ellipsoid WGS84Ellipsoid;
    private Ellipsoid datumEllipsoid;

    public HelmertDatumTransformation(Ellipsoid _datumEllipsoid) {
        datumEllipsoid = _datumEllipsoid;
        WGS84Ellipsoid = new Ellipsoid(Ellipsoid.ELLIPSOID_WGS84);
    }

    @Override
    public DBPoint toWGS84Datum(DBPoint point) {
        transformLatLonToCartesian(point, datumEllipsoid);
        // The inverse negates every parameter, which reverses helmertTransform only to first order
        // in scale and rotation.
        inverseHelmertTransform();
        return transformCartesianToLatLonWithEllipsoid(WGS84Ellipsoid);
    }

    @Override
    public DBPoint fromWGS84Datum(DBPoint wgs) {
        transformLatLonToCartesian(wgs, WGS84Ellipsoid);
        helmertTransform();
        return transformCartesianToLatLonWithEllipsoid(datumEllipsoid);
    }

    private double X;
    private double Y;
    private double Z;

    private double Xp;
    private double Yp;
    private double Zp;

    private void helmertTransform() {
        Xp = tx + (s + 1) * X + (-rz) * Y + ry * Z;
        Yp = ty + (s + 1) * Y + rz * X + (-rx) * Z;
        Zp = tz + (s + 1) * Z + (-ry) * X + rx * Y;

        X = Xp;
        Y = Yp;
        Z = Zp;
    }

    private void inverseHelmertTransform() {
        Xp = -tx + (1 - s) * X + rz * Y + (-ry) * Z;
        Yp = -ty + (1 - s) * Y + (-rz) * X + rx * Z;
        Zp = -tz + (1 - s) * Z + ry * X + (-rx) * Y;

        X = Xp;
        Y = Yp;
        Z = Zp;
    }

    private void transformLatLonToCartesian(DBPoint latlon, Ellipsoid ellipsoid) {
        final double sphi = Math.sin(latlon.x * Math.PI / 180);
        final double cphi = Math.cos(latlon.x * Math.PI / 180);
        final double slambda = Math.sin(latlon.y * Math.PI / 180);
        final double clambda = Math.cos(latlon.y * Math.PI / 180);
        // nu is the prime-vertical radius of curvature; for the sphere, epssq is 0 and nu equals
        // a.
        final double nu = ellipsoid.a / Math.sqrt(1 - ellipsoid.epssq * sphi * sphi);

        X = nu * cphi * clambda;
        Y = nu * cphi * slambda;
        Z = (1 - ellipsoid.epssq) * nu * sphi;
    }

    private DBPoint transformCartesianToLatLonWithEllipsoid(Ellipsoid ellipsoid) {
        final double lon = 180 * Math.atan(Y / X) / Math.PI;
        final double p = Math.sqrt(X * X + Y * Y);
        // The start value ignores the nu term; each pass recomputes nu at the current latitude
        // until successive values differ by at most 1e-8 radians, with no iteration limit.
        double phin = Math.atan(Z / (p * (1 - ellipsoid.epssq)));
        double phi;
        do {
            phi = phin;
            final double sphi = Math.sin(phi);
            final double nu = ellipsoid.a / Math.sqrt(1 - ellipsoid.epssq * sphi * sphi);
            phin = Math.atan((Z + ellipsoid.epssq * nu * sphi) / p);
        } while (Math.abs(phin - phi) > 0.00000001);
        final double lat = 180 * (phi) / Math.PI;
        return new DBPoint(lat, lon);
    }

}
