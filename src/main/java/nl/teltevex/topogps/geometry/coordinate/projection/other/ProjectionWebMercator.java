/*
 * Converts between WGS84 latitude/longitude and spherical Mercator easting/northing, scaled by the
 * inherited a. fromWGS84 and toWGS84 invert each other, and both keep latitude in a point's x
 * field and longitude in y.
 */
package nl.teltevex.topogps.geometry.coordinate.projection.other;

import android.support.annotation.NonNull;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.EllipsoidType;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionBase;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;

public class ProjectionWebMercator extends ProjectionBase {

    private final double deg2rad = Math.PI / 180;
    private final double rad2deg = 180 / Math.PI;
    private final double piDiv360 = Math.PI / 360;

    /**
     * Field initializers run after the ProjectionBase constructor, so these read a as it stands
     * once super(...) has returned.
     */
    private final double aDeg2rad = a * deg2rad;
    private final double rad2degDiva = rad2deg / a;
    private final double twoDiva = 2 / a;

    public ProjectionWebMercator() {
        super(ProjectionID.WEBMERCATOR, EllipsoidType.WGS84_SPHERE);
    }

    /**
     * Convert x, y (easting, northing) coordinates to WGS84 (latitude, longitude)
     */
    @NonNull
    @Override
    public DBPoint toWGS84(@NonNull DBPoint CRS) {
        double latitude, longitude;
        longitude = CRS.x * rad2degDiva ;
        double ex = Math.exp(CRS.y * twoDiva);
        // (ex - 1)/(ex + 1) equals tanh(y/a), so this undoes fromWGS84's log-tan formula; for
        // example, y = 0 gives latitude 0.
        latitude = rad2deg * Math.asin((ex - 1) / (ex + 1));
        return new DBPoint(latitude, longitude);
    }

    @NonNull
    @Override
    public DBPoint fromWGS84(@NonNull DBPoint wgsRDPoint) {
        double x = aDeg2rad * wgsRDPoint.y;
        double y = a * Math.log(Math.tan(piDiv360 * wgsRDPoint.x + Math.PI / 4));
        return new DBPoint(x, y);
    }


}
