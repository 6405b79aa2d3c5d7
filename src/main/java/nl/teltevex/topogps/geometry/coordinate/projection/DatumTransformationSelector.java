/*
 * Builds the transformation between a chosen datum and WGS84. Each non-WGS84 datum gets a new
 * HelmertDatumTransformation on its own ellipsoid, with fixed translation, rotation and scale
 * values, so callers never share one instance's working fields. WGS84 needs no change and yields
 * null, and so does any type without a case, so callers must handle null.
 */
package nl.teltevex.topogps.geometry.coordinate.projection;

import android.support.annotation.Nullable;

public class DatumTransformationSelector {

    @Nullable
    public static DatumTransformation getDatumTransformation(DatumTransformationType type){
        // A null type makes this enum switch throw NullPointerException.
        switch (type) {
            case WGS84:
                return null; // WGS84 datum transformation is 0
            case OSGB36:
                Ellipsoid ellipsoid = new Ellipsoid(EllipsoidType.AIRY_1830);
                HelmertDatumTransformation osgb36Transformation = new HelmertDatumTransformation(ellipsoid);
                // Translations are in the units of the ellipsoid axes. HelmertDatumTransformation
                // uses the rotations directly as small-angle factors and adds s to 1 as the scale
                // multiplier.
                osgb36Transformation.tx = -446.448;
                osgb36Transformation.ty = 125.157;
                osgb36Transformation.tz = -542.060;
                osgb36Transformation.rx = -7.281901490265231e-07;
                osgb36Transformation.ry = -1.1974897923405538e-06;
                osgb36Transformation.rz = -4.082616008623402e-06;
                osgb36Transformation.s = 20.4894e-6;
                return osgb36Transformation;
            case LUXEMBOURG_1930:
                Ellipsoid ellipsoidInt24 = new Ellipsoid(EllipsoidType.INTERNATIONAL_1924);
                HelmertDatumTransformation lux1930Transformation = new HelmertDatumTransformation(ellipsoidInt24);
                lux1930Transformation.tx = 189.681;
                lux1930Transformation.ty = -18.3463;
                lux1930Transformation.tz = 42.7695;
                lux1930Transformation.rx = 1.63605224827224e-06;
                lux1930Transformation.ry = 1.4993541827465954e-05;
                lux1930Transformation.rz = -1.2307528590014791e-05;
                lux1930Transformation.s = 0.4598e-6;
                return lux1930Transformation;
            case RT90:
                Ellipsoid ellipsoidBessel = new Ellipsoid(EllipsoidType.BESSEL_1841);
                HelmertDatumTransformation rt90transformation = new HelmertDatumTransformation(ellipsoidBessel);
                rt90transformation.tx = -414.1;
                rt90transformation.ty = -41.3;
                rt90transformation.tz = -603.1;
                rt90transformation.rx = 4.1451569734865326e-06;
                rt90transformation.ry = -1.0379860912555165e-05;
                rt90transformation.rz = 3.404846482432271e-05;
                // With s at 0 the scale multiplier stays at exactly 1.
                rt90transformation.s = 0;
                return rt90transformation;
            default:
                break;
        }
        return null;
    }
}
