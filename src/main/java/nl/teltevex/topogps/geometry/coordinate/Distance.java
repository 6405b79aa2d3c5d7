/*
 * Measures distances between points and from a point to a segment, both on the sphere for WGS84
 * latitude and longitude (results in kilometres) and in the plane. The spherical segment distance
 * combines initialBearing with the point-to-point haversine to get cross-track and along-track
 * distances. The planar segment distances use dot products to decide whether the nearest spot is
 * an end point or lies between them, and the squared variants skip the square root.
 */
package nl.teltevex.topogps.geometry.coordinate;

import android.support.annotation.NonNull;
import android.util.Pair;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;

public final class Distance {

    /**
     * Every spherical result is in kilometres because of this radius.
     */
    public static final double EARTH_RADIUS_MEAN = 6371.0; //km
    /**
     * Multiplying degrees by this gives radians, e.g. 180 gives π.
     */
    public static final double DEG_TO_RAD = (1.0*Math.PI)/180.0;

    /// Haversine formula, x is latitude and y is longitude
    /// @return distance in kilometers
    ///
    public static double wgs(@NonNull DBPoint p1, @NonNull DBPoint p2) {
        double DPHI = (p2.x-p1.x)*DEG_TO_RAD;
        double DLAM = (p2.y-p1.y)*DEG_TO_RAD;

        // Haversine term sin²(Δφ/2) + cos φ1 cos φ2 sin²(Δλ/2). For (0,0) to (0,1): a ≈ 7.615e-5,
        // c ≈ 0.017453 rad, distance ≈ 6371 × 0.017453 ≈ 111.19 km.
        double a = Math.sin(DPHI/2) * Math.sin(DPHI/2) +
                   Math.cos(p1.x*DEG_TO_RAD) * Math.cos(p2.x*DEG_TO_RAD) * Math.sin(DLAM/2) * Math.sin(DLAM/2);

        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        return EARTH_RADIUS_MEAN * c;
    }

    /// Great-circle distance from p0 to a segment, in kilometers
    public static double wgs(@NonNull DBPoint p0, @NonNull Pair<DBPoint, DBPoint> segment) {

        DBPoint p1 = segment.first;
        DBPoint p2 = segment.second;

        // Bearings are in radians and distances in km; the distances are divided by the radius
        // below to turn them into angles.
        double brng12 = initialBearing(p1, p2);
        double brng1p0 = initialBearing(p1,p0);
        double dist1p0 = wgs(p1, p0);
        double dist12 = wgs(p1, p2);
        double distp02 = wgs(p2, p0);

        // Cross-track distance: how far p0 lies from the great circle through p1 and p2, signed by
        // side.
        double dXt = Math.asin(Math.sin(brng1p0-brng12)*Math.sin(dist1p0/EARTH_RADIUS_MEAN)) * EARTH_RADIUS_MEAN;
        // Along-track distance from p1 to the foot of the perpendicular from p0.
        double dAt = Math.acos(Math.cos(dist1p0/EARTH_RADIUS_MEAN)/Math.cos(dXt/EARTH_RADIUS_MEAN)) * EARTH_RADIUS_MEAN;

        // The foot lies within the segment only if it is closer than the segment length to both
        // ends; then the absolute cross-track distance is used, otherwise the nearer end point.
        if((Math.abs(dAt) < dist12) && (Math.abs(Math.acos(Math.cos(distp02/EARTH_RADIUS_MEAN)/Math.cos(dXt/EARTH_RADIUS_MEAN)) * EARTH_RADIUS_MEAN) < dist12)){ // projection lies within the segment
            return Math.abs(dXt);
        } else {
            return Math.min(dist1p0, distp02);
        }

    }

    /**
     * Returns radians from atan2, in [-π, π]: (0,0) to (1,0) gives 0 (north), (0,0) to (0,1) gives
     * π/2 (east).
     */
    public static double initialBearing(@NonNull DBPoint p1, @NonNull DBPoint p2){

        double dLon = (p2.y-p1.y) * DEG_TO_RAD;
        double lat1 = p1.x * DEG_TO_RAD;
        double lat2 = p2.x * DEG_TO_RAD;

        double cosLat1 = Math.cos(lat1);
        double cosLat2 = Math.cos(lat2);
        double sinLat1 = Math.sin(lat1);
        double sinLat2 = Math.sin(lat2);

        double y = Math.sin(dLon) * cosLat2;
        double x = cosLat1 * sinLat2 - sinLat1 * cosLat2 * Math.cos(dLon);
        double brng = Math.atan2(y, x);

        return brng;
    }


    ///// Euclidean Metrics:

    public static double euclidean(@NonNull DBPoint p1, @NonNull DBPoint p2){
        double dx = p1.x - p2.x;
        double dy = p1.y - p2.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Same ordering as euclidean without the square root: (0,0) to (3,4) gives 25 instead of 5.
     */
    public static double euclideanSquared(@NonNull DBPoint p1, @NonNull DBPoint p2){
        double dx = p1.x - p2.x;
        double dy = p1.y - p2.y;
        return dx * dx + dy * dy;
    }

    public static double euclidean(@NonNull DBPoint p,  @NonNull Pair<DBPoint, DBPoint> segment){
        // p = some point
        // v = segment start point
        // w = segment end point

        DBPoint v = segment.first;
        DBPoint w = segment.second;

        double vdx = p.x - v.x;
        double vdy = p.y - v.y;
        double lwvdx = w.x - v.x;
        double lwvdy = w.y - v.y;
        double lwlpdx = p.x - w.x;
        double lwlpdy = p.y - w.y;

        // A negative dot product of p−v and w−v means p lies behind v, so v is the nearest point.
        if(vdx * lwvdx + vdy*lwvdy < 0){ // before v
            return Math.sqrt(vdx * vdx + vdy * vdy);
        }

        // A positive dot product of w−v and p−w means p lies past w, so w is the nearest point.
        if(lwvdx * lwlpdx + lwvdy * lwlpdy > 0){ // beyond w
            return Math.sqrt(lwlpdx * lwlpdx + lwlpdy * lwlpdy);
        }

        double l2 = lwvdx * lwvdx + lwvdy * lwvdy;

        // A zero-length segment makes both dot products 0, so it reaches this line and is measured
        // from v.
        if(l2 == 0){ // v == w
            return euclidean(p, v);
        }

        // Cross product of w−v and p−v; its absolute value divided by the segment length is the
        // perpendicular distance. v=(0,0), w=(4,0), p=(2,3): ldp = 12, length 4, distance 3.
        double ldp = lwvdx*vdy - lwvdy*vdx;

        if(ldp > 0){
            return ldp/Math.sqrt(l2);
        } else {
            return (-ldp)/Math.sqrt(l2);
        }

    }


    public static double euclideanSquared(@NonNull DBPoint p,  @NonNull Pair<DBPoint, DBPoint> segment){
        // p = some point
        // v = segment start point
        // w = segment end point

        DBPoint v = segment.first;
        DBPoint w = segment.second;

        double vdx = p.x - v.x;
        double vdy = p.y - v.y;
        double lwvdx = w.x - v.x;
        double lwvdy = w.y - v.y;
        double lwlpdx = p.x - w.x;
        double lwlpdy = p.y - w.y;

        if(vdx * lwvdx + vdy*lwvdy < 0){ // before v
            return vdx * vdx + vdy * vdy;
        }

        if(lwvdx * lwlpdx + lwvdy * lwlpdy > 0){ // beyond w
            return lwlpdx * lwlpdx + lwlpdy * lwlpdy;
        }

        double l2 = lwvdx * lwvdx + lwvdy * lwvdy;

        if(l2 == 0){ // v == w
            return euclideanSquared(p, v);
        }

        double ldp = lwvdx*vdy - lwvdy*vdx;

        // Squared perpendicular distance; the example v=(0,0), w=(4,0), p=(2,3) gives 144/16 = 9.
        return (ldp * ldp)/l2;

    }

}
