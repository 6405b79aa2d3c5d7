/*
 * Moves latitude/longitude points between a local datum and WGS84 in three steps: convert to
 * earth-centred cartesian coordinates, apply a seven-parameter Helmert shift, then solve back for
 * latitude and longitude on the target ellipsoid. The working X, Y, Z values live in fields, so
 * each public method must run its three steps in order, and one instance must not run two
 * conversions at once. Height is taken as zero and dropped.
 */
package nl.teltevex.topogps.geometry.coordinate.projection;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;

public class HelmertDatumTransformation implements DatumTransformation {

    private Ellipsoid datumEllipsoid;
    private Ellipsoid WGS84Ellipsoid;

    public double tx, ty, tz, rx, ry, rz, s;
    private double X,Y,Z, Xp, Yp, Zp;

    public HelmertDatumTransformation(Ellipsoid datumEllipsoid){
        this.datumEllipsoid = datumEllipsoid;
        this.WGS84Ellipsoid = new Ellipsoid(EllipsoidType.WGS84);
    }

    @Override
    public DBPoint toWGS84Datum(DBPoint p){
        transformLatLonToCartesian(p, datumEllipsoid);
        // Reverses the sign of every parameter and uses 1 - s, the first-order inverse of
        // helmertTransform.
        inverseHelmertTransform();
        return transformCartesianToLatLonWithEllipsoid(WGS84Ellipsoid);
    }

    @Override
    public DBPoint fromWGS84Datum(DBPoint p){
        transformLatLonToCartesian(p, WGS84Ellipsoid);
        helmertTransform();
        return transformCartesianToLatLonWithEllipsoid(datumEllipsoid);
    }

    private void helmertTransform() {
        // Rotations enter as a linearised matrix, and s adds to the unit scale.
        Xp = tx + (s + 1.0) * X +   -rz * Y +   ry * Z;
        Yp = ty + (s + 1.0) * Y +    rz * X +  -rx * Z;
        Zp = tz + (1.0 + s) * Z +   -ry * X +   rx * Y;
        X = Xp;
        Y = Yp;
        Z = Zp;
    }

    private void inverseHelmertTransform(){
        Xp = -tx + (1.0 - s) * X +    rz * Y +  -ry * Z;
        Yp = -ty + (1.0 - s) * Y +   -rz * X +   rx * Z;
        Zp = -tz + (1.0 - s) * Z +    ry * X +  -rx * Y;
        X = Xp;
        Y = Yp;
        Z = Zp;
    }

    private void transformLatLonToCartesian(DBPoint p, Ellipsoid ellipsoid){
        double lat = p.x*Math.PI/180.0;
        double lon = p.y*Math.PI/180.0;
        double slat = Math.sin(lat);
        double clat = Math.cos(lat);
        double slon = Math.sin(lon);
        double clon = Math.cos(lon);

        // Here a is the prime vertical radius of curvature at this latitude, not the semimajor
        // axis.
        double a = ellipsoid.a / Math.sqrt(1 - ellipsoid.epssq * slat * slat);

        X = a * clat * clon;
        Y = a * clat * slon;
        Z = a * (1 - ellipsoid.epssq) * slat;
    }

    private DBPoint transformCartesianToLatLonWithEllipsoid(Ellipsoid ellipsoid){
        double lat, lon;
        lon = Math.atan(Y / X) * 180.0 / Math.PI;

        double p = Math.sqrt(X * X + Y * Y);
        // Starts from atan(Z/(p(1-e^2))) and repeats lat = atan((Z + e^2 N sin lat)/p) until one
        // step changes the value by at most 1e-8 radians.
        double theta = Math.atan(Z / (p * (1.0 - ellipsoid.epssq)));
        double nlat;
        // iterate the latitude until it converges
        do {
            double a = ellipsoid.a / Math.sqrt(1 - ellipsoid.epssq * Math.sin(theta) * Math.sin(theta));
            nlat = Math.atan((Z + ellipsoid.epssq * a * Math.sin(theta))/p);
            if (Math.abs(nlat - theta) > 1e-8) theta = nlat;
            else
            {
                lat=theta;
                break;
            }
        } while(true);
        // angles in degrees
        return new DBPoint ( lat * 180.0 / Math.PI, lon );
    }
}
