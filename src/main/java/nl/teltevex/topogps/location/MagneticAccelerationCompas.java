package nl.teltevex.topogps.location;

import android.content.Context;

/**
 * The compass its callers name. The heading comes from OrientationCompas, which has the same API.
 */
public class MagneticAccelerationCompas extends OrientationCompas {

    public MagneticAccelerationCompas(Context context, CompasListener compasListener) {
        super(context, compasListener);
    }
}
