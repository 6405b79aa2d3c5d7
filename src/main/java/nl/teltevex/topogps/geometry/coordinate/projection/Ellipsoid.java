/*
 * Holds the semimajor axis, flattening and eccentricity of the reference ellipsoid chosen by
 * EllipsoidType, and derives the squared eccentricity once for the cartesian conversions.
 */
package nl.teltevex.topogps.geometry.coordinate.projection;

public class Ellipsoid {
    public final double a;          // semimajor axis
    public final double f;          // flattening
    public final double eps;        // eccentricity
    public final double epssq;      // eccentricity squared


    public Ellipsoid(EllipsoidType ellipsoidType){
        // WGS84 and GRS80 get identical values here. eps is given directly rather than computed
        // from f, so the two must be edited together.
        switch (ellipsoidType) {
            case WGS84:
            case GRS80:
                a = 6378137.0;
                f = 0.0033528106718309896;
                eps = 0.0818191909289062;
                break;
            case WGS84_SPHERE:
                a = 6378137.0;
                f = 0;
                eps = 0;
                break;
            case AIRY_1830:
                a = 6377563.396;
                f = 0.00334085064145;
                eps = 0.081673373874142;
                break;
            case INTERNATIONAL_1924:
                a = 6378388.0;
                f = 0.003367003367003367;
                eps = 0.08199188997;
                break;
            case BESSEL_1841:
                a = 6377397.155;
                f = 0.003342773182174806;
                eps = 0.08169683122;
                break;
            default:
                // Any type without a case gets all zeros.
                a = 0.0;
                f = 0.0;
                eps = 0.0;
                break;

        }
        // epssq is the only derived field; together with a, it is what HelmertDatumTransformation
        // reads.
        epssq = eps * eps;
    }
}
