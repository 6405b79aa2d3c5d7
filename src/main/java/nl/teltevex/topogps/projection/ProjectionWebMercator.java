/*
 * Converts between spherical Web Mercator metres and latitude/longitude, using the radius a of the
 * ellipsoid chosen in the constructor. The offsets put the grid origin at the top-left corner, so
 * x increases eastward and y increases southward. No datum transformation is applied.
 */
package nl.teltevex.topogps.projection;

import nl.teltevex.topogps.coordinate.DBPoint;

public class ProjectionWebMercator extends ProjectionBase {

    final static double X0 = -20037508.0;
    final static double Y0 =  20037508.0;
    
    public ProjectionWebMercator() {
        setEllipsoidType(1);
    }
    
    
    @Override
    public DBPoint toWGS84(DBPoint point) {
        double x = X0 + point.x;
        double y = Y0 - point.y;
        double lon = x/a*180.0/Math.PI;
        // s equals tanh(y/a), so asin(s) inverts the Mercator northing log(tan(π/4 + φ/2)).
        double A = Math.exp(2.0*y/a);
        double s = (A-1.0)/(1.0+A);
        double lat = Math.asin(s)*180.0/Math.PI;
        DBPoint wgs = new DBPoint(lat, lon);
        return wgs;
    }

    
    
    @Override
    public DBPoint fromWGS84(DBPoint wgs) {
        double Y = 0.0;
        double X = a*wgs.y*Math.PI/180.0;
        Y += Math.log(Math.tan(0.5*wgs.x*Math.PI/180.0 + 0.25*Math.PI));
        Y *= a;
        X -= X0;
        Y = Y0 - Y;
        return new DBPoint(X, Y);
    }
    
    
}
