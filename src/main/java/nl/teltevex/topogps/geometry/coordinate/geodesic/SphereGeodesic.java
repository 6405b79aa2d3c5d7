package nl.teltevex.topogps.geometry.coordinate.geodesic;

import android.support.annotation.NonNull;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;

// direct compute of orthodrome (great circle) using spherical trigonometry
public class SphereGeodesic {
    private double initialCourse;    // initial course at origin point
    private double finalCourse;      // final course at destination point

    private double equatorCourse;    // course at the equator crossing of the orthodrome

    private double sigma01;          // angle (radian) from equator in intersection points
    private double sigma12;          // angle (radian) between intersection point, equals distance in radians

    private double lambda0;          // longitude (or nodeY) of orthodrome intersection of equator

    private double sa0;              // sine of equatorCourse
    private double ca0;              // cosine of equatorCourse

    @NonNull private final DBPoint from;
    @NonNull private final DBPoint to;

    public SphereGeodesic(@NonNull final DBPoint from, @NonNull final DBPoint to) {
        initialCourse = 0.0;
        finalCourse = 0.0;
        equatorCourse = 0.0;
        sigma01 = 0.0;
        sigma12 = 0.0;
        lambda0 = 0.0;
        sa0  = 0.0;
        ca0 = 0.0;

        // Points are copied because DBPoint fields are public and mutable, so later caller changes
        // cannot desync the angles cached below.
        this.from = new DBPoint(from);
        this.to = new DBPoint(to);

        // All angles are computed once here; computePoint only reads them, so from and to must
        // never change afterwards.
        computeGeodesic();
    }


    @NonNull
    public DBPoint getFrom() {
        // Returns a copy so callers cannot alter the endpoint behind the cached angles.
        return new DBPoint(from);
    }

    @NonNull
    public DBPoint getTo() {
        return new DBPoint(to);
    }

    private void computeGeodesic() {

        // x is latitude and y is longitude, both in degrees.
        double dlo = Math.toRadians( to.y - from.y);
        double sinDlo = Math.sin(dlo);
        double cosDlo = Math.cos(dlo);

        double radLat1 = Math.toRadians(from.x);
        double radLat2 = Math.toRadians(to.x);

        double cosRadLat1 = Math.cos(radLat1);
        double sinRadLat1 = Math.sin(radLat1);
        double tanRadLat1 = Math.tan(radLat1);

        double sinRadLat2 = Math.sin(radLat2);
        double tanRadLat2 = Math.tan(radLat2);
        double cosRadLat2 = Math.cos(radLat2);

        // course at begin point for shortest route
        initialCourse = Math.atan2(sinDlo, tanRadLat2*cosRadLat1 - sinRadLat1*cosDlo);
        // course at end point
        finalCourse = Math.atan2(sinDlo, -cosRadLat2*tanRadLat1 + sinRadLat2*cosDlo);

        double sinInitialCourse = Math.sin(initialCourse);
        double cosInitialCourse = Math.cos(initialCourse);

        // compute course (theta) at equator
        equatorCourse = Math.atan2(sinInitialCourse*cosRadLat1, Math.sqrt(cosInitialCourse*cosInitialCourse + sinInitialCourse*sinInitialCourse*sinRadLat1*sinRadLat1));
        sa0 = Math.sin(equatorCourse);
        ca0 = Math.cos(equatorCourse);

        // At a pole tan(latitude) is unbounded, so the derived angles there are unreliable.
        sigma01 = Math.atan2(tanRadLat1, cosInitialCourse);
        // Central angle in radians between the points; multiply by the sphere radius to get a
        // distance.
        sigma12 = Math.acos( sinRadLat1*sinRadLat2 + cosRadLat1*cosRadLat2*cosDlo);

        double lambda01 = Math.atan2(sa0 * Math.sin(sigma01),Math.cos(sigma01));
        lambda0 = Math.toRadians(from.y) - lambda01;
    }


    // p is the fraction (0 = from, 1 = to) along the orthodrome
    @NonNull
    public DBPoint computePoint(double p) {
        // If from equals to, sigma12 is 0 and every p yields the origin; p = 0.5 gives the
        // midpoint.
        double sigma = sigma01 + p * sigma12;
        double sinSigma = Math.sin(sigma);
        double cosSigma = Math.cos(sigma);
        double lat = Math.asin( ca0 * sinSigma);
        // The longitude is not wrapped and may fall outside [-180, 180] degrees.
        double lon = Math.atan2(sa0 * sinSigma, cosSigma) + lambda0;

        return new DBPoint(Math.toDegrees(lat),Math.toDegrees(lon));
    }
}
