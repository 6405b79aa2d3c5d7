/*
 * Converts between geographic latitude/longitude and transverse Mercator easting/northing with the
 * Krüger series in n, carried to the fourth power. The constructor copies the ProjectionParameters
 * into fields and picks an optional datum transformation. setup() then derives n, A, the power
 * table and the alpha, beta and delta coefficient arrays once. fromWGS84 moves a WGS84 point into
 * the projection's datum when a transformation exists and then calls fromLatLon. toWGS84 runs the
 * inverse series and moves its result back to WGS84. On the geographic side x is latitude and y
 * longitude; on the projected side x is easting and y northing.
 */
package nl.teltevex.topogps.geometry.coordinate.projection.transverseMercator;

import android.support.annotation.NonNull;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.DatumTransformationSelector;
import nl.teltevex.topogps.geometry.coordinate.projection.DatumTransformationType;
import nl.teltevex.topogps.geometry.coordinate.projection.EllipsoidType;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionBase;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;

import static java.lang.Math.PI;
import static java.lang.Math.asin;
import static java.lang.Math.atan;
import static java.lang.Math.cos;
import static java.lang.Math.cosh;
import static java.lang.Math.log;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sinh;
import static java.lang.Math.sqrt;

public class ProjectionTransverseMercator extends ProjectionBase {

    private double k0;
    private double X0;
    private double Y0;
    private double lambda0;
    private double phi0;
    private double Yphi0; // Only required when phi0 != 0. Caches the Y associated with phi0
    private double n;
    private double A;
    /**
     * Holds n to the powers 0 through 4; the coefficient formulas read indices 2 to 4 and use n
     * itself for the first power.
     */
    private double pown[] = new double[5];
    /**
     * Coefficient arrays are 1-based: index k multiplies the term in 2k times the angle, so alpha
     * and beta use 1 to 4 and delta uses 1 to 3.
     */
    private double alpha[] = new double[5];
    private double beta[] = new double[5];
    private double delta[] = new double[5];
    private double c;

    public ProjectionTransverseMercator(@NonNull ProjectionID projectionID, @NonNull ProjectionParameters pars) {
        super(projectionID, pars.ellipsoidType);
        this.k0 = pars.k0;
        this.X0 = pars.X0;
        this.Y0 = pars.Y0;
        this.lambda0 = pars.lambda0;
        this.phi0 = pars.phi0;

        // Both conversion directions treat a null result as no datum shift and pass coordinates
        // through unchanged.
        this.datumTransformation = DatumTransformationSelector.getDatumTransformation(pars.datumTransformationType);

        // Must run after the fields above are set, because it reads lambda0 and phi0 and projects
        // through fromLatLon.
        setup();

    }

    private void setup() {

        n = f / (2 - f);
        // A depends only on the inherited a and on n; multiplied by k0 it turns normalised series
        // values into projected coordinates.
        A = (a / (n + 1)) * (pow(n, 2)/4 + 1 + pow(n, 4) / 64);

        for (int p = 0; p < 5; p++) {
            pown[p] = pow(n, p);
        }

        alpha[1] =   n/2 - 2*pown[2]/3 + 5*pown[3]/16 + 41 * pown[4]/180;
        alpha[2] = 13*pown[2]/48 - 3*pown[3]/5 + 557*pown[4]/1440;
        alpha[3] = 61*pown[3]/240 - 103*pown[4]/140;
        alpha[4] = 49561 * pown[4] / 161280;

        beta[1] =   n/2 - 2*pown[2]/3 +  37 * pown[3] / 96  - pown[4] / 360;
        beta[2] =         pown[2]/48  +  pown[3] / 15       - 437 * pown[4] / 1440;
        beta[3] = 17*pown[3]/480 - 37*pown[4] / 840;
        beta[4] = 4397 * pown[4] / 161280;

        delta[1] = 2*n - 2*pown[2]/3 - 2*pown[3];
        delta[2] = 7*pown[2]/3 - 8*pown[3]/5;
        delta[3] = 56*pown[3]/15;

        c = 2 * sqrt(n) / (1 + n);
        // Yphi0 is reset before the projection below because fromLatLon subtracts it, and the
        // origin's northing must be computed without any offset.
        Yphi0 = 0;
        if(phi0 != 0) {
            // Y0 is zeroed during the call so properPhi0.y is the raw northing of (phi0, lambda0),
            // then restored. Later projections subtract Yphi0, so latitude phi0 on lambda0 lands
            // exactly at northing Y0. No datum shift is applied here.
            double Y0_saved = Y0;
            Y0 = 0;
            DBPoint properPhi0 = fromLatLon(new DBPoint(phi0, lambda0));
            Yphi0 = properPhi0.y;
            Y0 = Y0_saved;
        }
    }

    @Override
    @NonNull
    public DBPoint toWGS84(@NonNull final DBPoint XY) {
        // Return lat lon

        double eta = (XY.y - Y0 + Yphi0) / (k0 * A);
        // Here eta comes from the northing and xi from the easting, the reverse of the naming in
        // fromLatLon. Adding Yphi0 undoes the origin offset applied there.
        double xi  = (XY.x - X0) / (k0 * A);


        // Only the 2x sines and cosines are evaluated; the 4x, 6x and 8x values below are built
        // from them with angle-addition identities.
        double seta1 = sin(2 * eta), ceta1 = cos(2 * eta);
        double shxi1 = sinh(2 * xi), chxi1 = cosh(2 * xi);

        // Double angle values: sin/cos(4 eta) and sinh/cosh(4 xi)
        double seta2 = 2 * seta1 * ceta1, ceta2 = ceta1*ceta1 - seta1*seta1;
        double shxi2 = 2 * shxi1 * chxi1, chxi2 = chxi1*chxi1 + shxi1*shxi1;

        // beta[3] uses sin6 = sin4·cos2 + cos4·sin2 and cosh6 = cosh2·cosh4 + sinh2·sinh4. beta[4]
        // uses sin8 = 2·sin4·cos4 and cosh8 = cosh4² + sinh4².
        double ep = eta  - beta[1] * seta1 * chxi1 - beta[2] * seta2 * chxi2 - beta[3] * (seta2 * ceta1 + ceta2 * seta1) * (chxi1 * chxi2 + shxi1 * shxi2) - beta[4] * (2 * seta2 * ceta2) * (chxi2 * chxi2 + shxi2 * shxi2);
        double xi1 =   xi   - beta[1] * ceta1 * shxi1 - beta[2] * ceta2 * shxi2 - beta[3] * (ceta1 * ceta2 - seta1 * seta2) * (shxi2 * chxi1 + chxi2 * shxi1) - beta[4] * (ceta2 * ceta2 - seta2 * seta2) * (2 * shxi2 * chxi2);

        // chi is the conformal latitude. The delta series turns it into latitude, with sin(6chi)
        // built from the 2chi and 4chi values, and the result is converted to degrees.
        double chi  = asin(sin(ep) / cosh(xi1));
        double s2chi1 = sin(2 * chi), c2chi1 = cos(2 * chi);
        double s4chi = 2 * s2chi1 * c2chi1;
        double phi = (chi + delta[1] * s2chi1 + delta[2] * s4chi + delta[3] * (c2chi1 * s4chi + (c2chi1 * c2chi1 - s2chi1 * s2chi1) * s2chi1)) * (180 / PI);
        // atan keeps the offset from lambda0 within ±90 degrees, because it returns values only in
        // ±π/2.
        double lambda = atan(sinh(xi1) / cos(ep)) * 180 / PI + lambda0;

        // Wraps into [-180, 180]; for example, lambda0 = 170 plus an offset of 15 gives 185,
        // stored as -175.
        if (lambda > 180) {
            lambda -= 360;
        } else if (lambda < -180) {
            lambda += 360;
        }

        DBPoint latLon = new DBPoint(phi, lambda);
        if(datumTransformation != null){
            return datumTransformation.toWGS84Datum(latLon);
        }
        return latLon;
    }

    @Override
    @NonNull
    public DBPoint fromWGS84(@NonNull final DBPoint phiLambda) {
        // Return XY
        DBPoint latLon;
        if(datumTransformation != null){
            latLon = datumTransformation.fromWGS84Datum(phiLambda);
        }
        else {
            latLon = phiLambda;
        }
        return fromLatLon(latLon);
    }

    /**
     * Projects a latitude/longitude that is already in this projection's datum, without any datum
     * shift; setup() also relies on it for the origin northing.
     */
    @NonNull
    public DBPoint fromLatLon(@NonNull final DBPoint phiLambda){
        // Return XY

        double sp = sin(PI * phiLambda.x / 180);
        double dsl = sin(PI *(phiLambda.y -lambda0)/180), cdsl = cos(PI *(phiLambda.y - lambda0)/180); //sl = sin(l), d=delta_
        // t is the tangent of the conformal latitude. atanh(sp) becomes infinite at the poles,
        // where sp is ±1.
        double t = sinh(atanh(sp) - c * atanh(c * sp));

        // A point on lambda0 has dsl = 0, so eta and every sinh term vanish, etaSum is 0 and the
        // easting equals X0.
        double xi = atan(t / cdsl);
        double eta = atanh(dsl / sqrt(1 + t*t));

        double res = k0 * A;

        double s2x = sin(2*xi), c2x = cos(2*xi);
        double sh2e = sinh(2*eta), ch2e = cosh(2*eta);

        // Double angle values: sin/cos(4 xi) and sinh/cosh(4 eta)
        double s4x = 2 * s2x * c2x, c4x = c2x*c2x - s2x*s2x;
        double sh4e = 2 * sh2e * ch2e, ch4e = ch2e*ch2e + sh2e*sh2e;

        // Uses the same multiple-angle identities as the inverse series in toWGS84.
        double etaSum = eta + alpha[1] * c2x * sh2e + alpha[2] * c4x * sh4e + alpha[3] * (c2x * c4x - s2x * s4x) * (sh4e * ch2e + ch4e * sh2e) + alpha[4] * (c4x * c4x - s4x * s4x) * (2 * sh4e * ch4e);
        double xiSum  = xi + alpha[1] * s2x * ch2e + alpha[2] * s4x * ch4e + alpha[3] * (s4x * c2x + c4x * s2x) * (ch2e * ch4e + sh2e * sh4e) + alpha[4] * (2 * s4x * c4x) * (ch4e * ch4e + sh4e * sh4e);

        double XX = etaSum * res + X0;
        double YY = xiSum * res + (Y0 - Yphi0);

        return new DBPoint(XX, YY);

    }

    /**
     * Built from logarithms because java.lang.Math has no atanh; it returns infinity at ±1 and NaN
     * for |x| > 1.
     */
    private double atanh (double x) {
        return (0.5 *log((1 + x) / (1 - x)));
    }

    /**
     * Defaults give scale 0.9996, false easting 500000, no false northing, central meridian 0 and
     * WGS84 ellipsoid and datum. Subclasses overwrite only the fields they need.
     */
    public static class ProjectionParameters{
        public double k0 = 0.9996;
        public double X0 = 500000;
        public double Y0 = 0;
        public double lambda0 = 0;
        public double phi0 = 0;
        public EllipsoidType ellipsoidType = EllipsoidType.WGS84;
        public DatumTransformationType datumTransformationType = DatumTransformationType.WGS84;
    }
}
