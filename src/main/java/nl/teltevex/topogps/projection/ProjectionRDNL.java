/*
 * Converts between Dutch RD grid coordinates and latitude/longitude with fixed fourth-order
 * polynomial series. Both directions expand around the reference point (155000, 463000) ↔
 * (52.1551744, 5.38720621), using per-instance power buffers. Validity is checked against a
 * polygon built in the constructor, not the base-class rectangle.
 */
package nl.teltevex.topogps.projection;

import nl.teltevex.topogps.boundary.Boundary;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;

/**
 * Implementation of 'RD', the Dutch coordinate system
 */
@SuppressWarnings("ALL")
public class ProjectionRDNL extends ProjectionBase {

    /**
     * At the reference point every term with a nonzero power vanishes, so each side maps exactly
     * onto the other.
     */
    final static double _X0 = 155000.0;
    final static double _Y0 = 463000.0;
    final static double l0 = 5.38720621;
    final static double p0 = 52.1551744;

    /**
     * K[i][j] and L[i][j] multiply dX^i·dY^j to give the latitude and longitude offsets in arc
     * seconds.
     */
    final static double[][] K = {
            {0.0,           3235.65389,     -0.24750,       -0.06550,    0.0},
            {-0.00738,      -0.00012,        0.0,            0.0,        0.0},
            {-32.58297,     -0.84978,       -0.01709,       -0.00039,    0.0},
            {0.0,            0.0,            0.0,            0.0,        0.0},
            {0.00530,        0.00033,        0.0,            0.0,        0.0}
            };

    final static double[][] L = {
            {0.0,            0.01199,        0.00022,        0.0,        0.0},
            {5260.52916,   105.94684,       2.45656,         0.05594,    0.00128},
            {-0.00022,       0.0,            0.0,            0.0,        0.0},
            {-0.81885,      -0.05607,       -0.00256,        0.0,        0.0},
            {0.0,            0.0,            0.0,            0.0,        0.0}
            };


    /**
     * cR[i][j] and cS[i][j] multiply dp^i·dl^j to give the x and y grid offsets.
     */
    final static double[][] cR = {
            {0.0,        190094.945,    -0.008,         -32.391,       0.0},
            {-0.705,   -11832.228,      0.0,            -0.608,       0.0},
            {0.0,         -114.221,     0.0,             0.148,       0.0},
            {0.0,           -2.340,     0.0,             0.0,         0.0},
            {0.0,            0.0,       0.0,             0.0,         0.0},
    };

    final static double[][] cS = {
            {0.0,        0.433,         3638.893,        0.0,         0.092},
            {309056.544, -0.032,       -157.984,         0.0,        -0.054},
            {73.077,      0.0,          -6.439,          0.0,         0.0},
            {59.788,      0.0,           0.0,            0.0,         0.0},
            {0.0,         0.0,           0.0,            0.0,         0.0}
    };



    /**
     * Index 0 is set to 1 only in the constructor and must stay 1, because the loops build indices
     * 1 to 4 from it.
     */
    double[] powdX = new double[5];
    double[] powdY = new double[5];
    double[] powdp = new double[5];
    double[] powdl = new double[5];
    private Boundary boundary;

    public ProjectionRDNL() {
        super();
        powdX[0] = 1;
        powdY[0] = 1;
        powdp[0] = 1;
        powdl[0] = 1;
        boundary = new Boundary();
        // The string lists 11 x/y grid pairs; minX, maxX, minY and maxY below equal their
        // extremes.
        boundary.addPointsStringToBoundary("141000 629000 100000 600000 80000 500000 -7000 392000 -7000 336000 101000 336000 161000 289000 219000 289000 300000 451000 300000 614000 259000 629000");
        minX = -7e3;
        maxX = 300e3;
        minY = 289e3;
        maxY = 629e3;
    }

    @Override
    public DBPoint toWGS84(DBPoint point) {

        // calculates WGS84 coordinates from given Amersfoort coordinates

        final double p0 = 52.1551744;
        double p = p0;
        final double l0 = 5.38720621;
        double l = l0;

        final double X = point.x;
        final double Y = point.y;
        int j;

        final double _X0 = 155000;
        final double _Y0 = 463000;

        // Offsets are scaled by 1e-5, so a point 100000 units east of the origin gives dX = 1.
        final double dX = 1E-5 * (X - _X0);
        final double dY = 1E-5 * (Y - _Y0);
        double dp;
        double dl;

        for (int i = 1; i <= 4; i++) {
            powdX[i] = powdX[i - 1] * dX;
        }
        for (int i = 1; i <= 4; i++) {
            powdY[i] = powdY[i - 1] * dY;
        }

        for (int i = 0; i <= 4; i++) {
            dp = 0;
            dl = 0;
            for (j = 0; j <= 4; j++) {
                dp += K[i][j] * powdY[j];
                dl += L[i][j] * powdY[j];
            }
            // Dividing by 3600 turns arc seconds into degrees. At the origin only row 0, column 0
            // survives, which is 0 in both tables, so the result is exactly (52.1551744,
            // 5.38720621).
            p += powdX[i] * dp / 3600.0;
            l += powdX[i] * dl / 3600.0;
        }
        DBPoint wgs = new DBPoint(p, l);
        return wgs;
    }

    @Override
    public DBPoint fromWGS84(DBPoint wgs) {
        // calculates Amersfoort coordinates from given WGS84 coordinates

        double X = _X0;
        double Y = _Y0;

        // 0.36 is 3600/10000, turning degrees into units of 10000 arc seconds.
        final double dp = 0.36 * (wgs.x - p0);
        final double dl = 0.36 * (wgs.y - l0);

        int j;
        double dX;
        double dY;
        double c;

        for (int i = 1; i <= 4; i++) {
            powdp[i] = powdp[i - 1] * dp;
        }
        for (int i = 1; i <= 4; i++) {
            powdl[i] = powdl[i - 1] * dl;
        }
        for (int i = 0; i <= 4; i++) {
            dX = 0;
            dY = 0;
            for (j = 0; j <= 4; j++) {
                c = cR[i][j];
                // Skipping zero coefficients saves multiplications without changing the sum.
                if (c != 0) {
                    dX += powdl[j] * c;
                }
                c = cS[i][j];
                if (c != 0) {
                    dY += powdl[j] * c;
                }
            }
            X += powdp[i] * dX;
            Y += powdp[i] * dY;
        }
        DBPoint rd = new DBPoint(X, Y);
        return rd;
    }

    @Override
    public boolean isValidWGS84(DBPoint wgs) {

        // The cheap degree rectangle is tested first, so only points inside it are projected and
        // tested against the polygon.
        boolean ok = (WGSPoint.isValid(wgs)) &&
                !((wgs.y < 1.0) || (wgs.y > 8.0) || (wgs.x > 55.0) || (wgs.x < 50.0));
        if (ok) {
            DBPoint rdnl = fromWGS84(wgs);
            ok = boundary.liesWithinBoundary(rdnl);
        }
        return ok;
    }

    @Override
    public boolean isValidRD(DBPoint XY) {
        // Replaces the base rectangle test with a null and NaN check followed by the polygon test.
        return (XY != null) && !XY.isNan() && boundary.liesWithinBoundary(XY);
    }

}
