/*
 * Sets up a Lambert 2008 conic projection on the WGS84 ellipsoid, with n, rho0 and rhoO given as
 * precomputed constants, so calculateStaticParameters is not needed.
 */
package nl.teltevex.topogps.projection;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;

/**
 * Lambert 2008 projection.
 */
public class ProjectionLambert2008 extends ProjectionLambertConicConformal {

    public ProjectionLambert2008() {
        setEllipsoidType(Ellipsoid.ELLIPSOID_WGS84);
        X0 = 649328;
        Y0 = 665262;
        phi1 = 0.8930268006037652;
        phi2 = 0.8697557439105077;
        phi0 = 0.8865891245689632;
        lambda0 = 0.0760826691;
        rho0 = 11565558.22499551;
        rhoO = 5234636.997025280;
        n = 0.7716421857;
        minX = 521919;
        maxX = 800000;
        minY = 520000;
        maxY = 745000;
    }

    @Override
    public boolean isValidWGS84(DBPoint wgs) {
        // Valid only when WGSPoint.isValid holds and latitude is 49.49–51.51 and longitude
        // 2.54–6.42 degrees, bounds inclusive.
        return (WGSPoint.isValid(wgs)) &&
                !((wgs.y < 2.54) || (wgs.y > 6.42) || (wgs.x > 51.51) || (wgs.x < 49.49));
    }
}
