package nl.teltevex.topogps.projection;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;

/**
 * Implementation of Britain Ordnance Survey National Grid.
 * This takes OSNG values and does a datum transform to WGS 84. OSNG Datum is OSGB36.
 */
public class ProjectionOSNG extends ProjectionTransverseMercator {


    public ProjectionOSNG() {
        super(makeProjPars());
    }


    private static ProjectionParameters makeProjPars() {
        ProjectionParameters projPars = new ProjectionParameters();

        projPars.k0 = 0.9996012717;
        projPars.X0 = 400000.0;
        projPars.Y0 = -100000.0;
        projPars.lambda0 = -2.0;
        projPars.phi0 = 49.0;
        projPars.ellipsoidType = Ellipsoid.ELLIPSOID_AIRY_1830;
        // Pairs the Airy 1830 ellipsoid with DATUM_OSGB36, the datum whose Helmert parameters
        // ProjectionBase sets up.
        projPars.datumTransformationType = DATUM_OSGB36;

        return projPars;
    }

    /**
     * Accepts longitude -9.0 to 3.7 and latitude 49.7 to 61.5, limits inclusive.
     */
    @Override
    public boolean isValidWGS84(DBPoint XY) {
        return (WGSPoint.isValid(XY)) &&
                !((XY.y > 3.7) || (XY.y < -9.0) || (XY.x < 49.7) || (XY.x > 61.5));
    }

    /**
     * Every grid point is accepted, including null.
     */
    @Override
    public boolean isValidRD(DBPoint XY) {
        return true;
    }
}
