package nl.teltevex.topogps.projection;

import nl.teltevex.topogps.coordinate.DBPoint;

/**
 * Base Class for Projection, defines the parameters and general functionality available in all derived classes.
 */
public class ProjectionBase {

    /**
     * No datum transformation, coordinates are in the WGS84 datum. Parameter for function setDatumTransformationType()
     */
    public static final int DATUM_WGS84 = 0;

    /**
     * Indicates OSGB36 datum. Parameter for function setDatumTransformationType().
     */
    public static final int DATUM_OSGB36 = 1;

    private Ellipsoid ellipsoid;

    /**
     * These are copies of the Ellipsoid values, set by setEllipsoidType, which must run before any
     * projection math.
     */
    protected double a;     // The semi-major axis of the projection's generating Ellipsoid.
    protected double f;     // The flattening of the projection's generating Ellipsoid.
    protected double eps;   // The excentricity of the projection's generating Ellipsoid.
    protected double epssq; // The excentricity squared of the projection's generating Ellipsoid.

    /**
     * With the default zero bounds, isValidRD accepts only the point (0, 0).
     */
    protected double minX = 0.0; // Minimum X value for valid coordinates.
    protected double minY = 0.0; // Minimum Y value for valid coordinates.
    protected double maxX = 0.0; // Maximum X value for valid coordinates.
    protected double maxY = 0.0; // Maximum Y value for valid coordinates.

    /**
     * Null means no datum shift is needed (DATUM_WGS84).
     */
    protected DatumTransformation datumTransformation;


    /**
     * Method to convert from projection coordinates to WGS84 coordinates.
     * The method is overridden by derived classes with concrete projections functionality.
     *
     * @param rdPoint   point in projection coordinates
     * @return  point in WGS84 coordinates (latitude/longitude)
     */
    public DBPoint toWGS84(DBPoint rdPoint) {
        // The base class returns null, so callers of an unspecialised projection must handle null.
        return null;
    }

    /**
     * Method to convert from WGS84 coordinates (latitude/longitude) to projection coordinates.
     * The method is overridden by derived classes with concrete projections functionality.
     *
     * @param wgsPoint   point in WGS84 coordinates (latitude/longitude)
     * @return  point in projection coordinates
     */
    public DBPoint fromWGS84(DBPoint wgsPoint) {
        return null;
    }

    /**
     * The base class accepts every point; subclasses narrow this.
     */
    public boolean isValidWGS84(DBPoint XY) {
        return true;
    }

    /**
     * The bounds are inclusive: a point exactly on minX or maxX still passes.
     */
    public boolean isValidRD(DBPoint XY) {
        return (DBPoint.isValid(XY))
                &&
                !((XY.x < minX)
                        || (XY.y < minY)
                        || (XY.x > maxX)
                        || (XY.y > maxY));
    }

    public double getMinX() {
        return minX;
    }

    public double getMinY() {
        return minY;
    }

    public double getMaxX() {
        return maxX;
    }

    public double getMaxY() {
        return maxY;
    }

    protected void setEllipsoidType(final int ellipsoidType) {
        ellipsoid = new Ellipsoid(ellipsoidType);
        a = ellipsoid.a;
        f = ellipsoid.f;
        eps = ellipsoid.eps;
        epssq = ellipsoid.epssq;
    }

    /**
     * An unknown type leaves datumTransformation unchanged. The scale s is not set here, so it
     * stays 0 and the scale factor is exactly 1.
     */
    protected void setDatumTransformationType(final int datumTransformationType) {
        switch (datumTransformationType) {
            case DATUM_WGS84:
                datumTransformation = null;
                break;
            case DATUM_OSGB36:
                // OSGB36 coordinates are defined on the Airy 1830 ellipsoid, so the Helmert
                // transform converts to and from that ellipsoid.
                final Ellipsoid airyEllipsoid = new Ellipsoid(Ellipsoid.ELLIPSOID_AIRY_1830);
                HelmertDatumTransformation helmertDatumTransformation = new HelmertDatumTransformation(airyEllipsoid);
                helmertDatumTransformation.tx = -446.448;
                helmertDatumTransformation.ty = 125.157;
                helmertDatumTransformation.tz = -542.060;
                // Rotations in radians
                helmertDatumTransformation.rx = -7.281901490265231e-07;
                helmertDatumTransformation.ry = -1.1974897923405538e-06;
                helmertDatumTransformation.rz = -4.082616008623402e-06;
                datumTransformation = helmertDatumTransformation;
                break;
            default:
                break;
        }
    }

    protected Ellipsoid getEllipsoid() {
        return ellipsoid;
    }

}
