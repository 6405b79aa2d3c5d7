package nl.teltevex.topogps.projection;

import nl.teltevex.topogps.coordinate.DBPoint;

/**
 * Implementation of New Zealand Transverse Mercator 2000.
 */
public class ProjectionNZTM2000 extends ProjectionTransverseMercator {


    public ProjectionNZTM2000() {

        // The parameters come from a static method because they must be handed to super before any
        // instance code runs.
        super(makeProjPars());

        // The grid bounds are assigned after super, which would otherwise be free to set them
        // first.
        minX = 1e6;
        maxX = 2.5e6;
        minY = 4.0e6;
        maxY = 6.25e6;
    }

    private static ProjectionParameters makeProjPars() {
        ProjectionParameters projPars = new ProjectionParameters();

        projPars.X0 = 1600000.0;
        projPars.Y0 = 10000000.0;
        projPars.lambda0 = 173;

        return projPars;
    }

    /**
     * Determine if the provided coordinates are valid. The valid area wraps around the antimeridian:
     * longitudes between -170.0 and 166.33 are considered invalid.
     * Latitudes are only considered valid between -57.4 and -34.0 (South of the equator).
     *
     * @param wgs   A point in WGS84 coordinates
     * @return  true if the provided point lies within the valid area
     */
    @Override
    public boolean isValidWGS84(DBPoint wgs) {
        // There is no WGSPoint.isValid check here; only the longitude band and latitude limits are
        // tested.
        return !((wgs.y < 166.33) && (wgs.y > -170.00)) && !(wgs.x < -57.4) && !(wgs.x > -34.0);
    }
}
