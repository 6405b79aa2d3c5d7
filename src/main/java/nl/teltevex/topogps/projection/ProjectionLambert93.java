/*
 * Sets up a Lambert 93 conic projection on the WGS84 ellipsoid; the constructor fixes the angles
 * in radians and supplies n, rho0 and rhoO directly instead of computing them.
 */
package nl.teltevex.topogps.projection;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;

/**
 * Lambert 93, used for France.
 *
 */
public class ProjectionLambert93 extends ProjectionLambertConicConformal {

    public ProjectionLambert93() {
        setEllipsoidType(Ellipsoid.ELLIPSOID_WGS84);
        X0 = 700000.0;
        Y0 = 6600000.0;
        phi1 = 0.767944870877505;  // WGS 84: 44 deg.
        phi2 = 0.8552113334772214; // WGS 84: 49 deg.
        phi0 = 0.8115781021773631; // WGS 84: 46 deg + 30' = 46.5 deg --> (46 + 30/60)/180.0 * Math.PI
        lambda0 = 0.05235987755982988;  // WGS 84: 3 deg --> (3.0 * Math.PI)/180.0
        // These three constants stand in for a call to calculateStaticParameters.
        n = 0.7256077651;
        rho0 = 11754255.43;
        rhoO = 6055612.05;
        maxX = 1300000.0;
        minX = 0.0;
        minY = 6000000;
        maxY = 7200000;
    }

    @Override
    public boolean isValidWGS84(DBPoint wgs) {
        // Valid only after WGSPoint.isValid and inside latitude 41.18–51.54 and longitude
        // -9.62–10.30 degrees, inclusive.
        return (WGSPoint.isValid(wgs)) &&
                !((wgs.y < -9.62) || (wgs.y > 10.30) || (wgs.x > 51.54) || (wgs.x < 41.18));
    }
}
