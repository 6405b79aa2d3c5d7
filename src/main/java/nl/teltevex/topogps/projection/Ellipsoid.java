package nl.teltevex.topogps.projection;

/**
 * Class to define an ellipsoid.
 */
public class Ellipsoid {

    /**
     * Constant for the WGS84 Ellipsoid, parameter of the {@link Ellipsoid} constructor
     */
    public static final int ELLIPSOID_WGS84 = 0;

    /**
     * Constant for a Sphere with the WGS84 radius, parameter of the {@link Ellipsoid} constructor
     */
    public static final int ELLIPSOID_WGS84_SPHERE = 1;

    /**
     * Constant for the Airy 1830 Ellipsoid, parameter of the {@link Ellipsoid} constructor
     */
    public static final int ELLIPSOID_AIRY_1830 = 2;

    /**
     * a is the semi-major axis; f, eps and epssq are fixed by the constructor together with it.
     */
    public final double a;
    public final double f;
    public final double eps;
    public final double epssq;

    /**
     * Constructor for an Ellipsoid
     *
     * @param type  defines which Ellipsoid to be created: ELLIPSOID_WGS84, ELLIPSOID_AIRY_1830, or ELLIPSOID_WGS84_SPHERE.
     */
    public Ellipsoid(final int type) {
        double _a, _f, _eps;    // Temporary variables to be able to use final class variables.
        // Unrecognised type values fall to the default branch and produce an ellipsoid whose
        // fields are all 0.
        switch (type) {
            case ELLIPSOID_WGS84:
                _a = 6378137.0;
                _f = 0.0033528106718309896;
                _eps = 0.0818191909289062;
                break;
            case ELLIPSOID_WGS84_SPHERE:
                _a = 6378137;
                _f = 0;
                _eps = 0;
                break;
            case ELLIPSOID_AIRY_1830:
                _a = 6377563.396;
                _f = 0.00334085064145;
                _eps = 0.081673373874142;
                break;
            default:
                _a = 0;
                _f = 0;
                _eps = 0;
        }
        a = _a;
        f = _f;
        eps = _eps;
        // epssq is derived, not tabulated: for WGS84, 0.0818191909289062 squared gives about
        // 0.0066943800.
        epssq = eps * eps;
    }
}
