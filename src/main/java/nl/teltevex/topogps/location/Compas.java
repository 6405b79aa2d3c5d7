/*
 * Base class for heading sources. It gets the SensorManager for subclasses, caches the last
 * heading reported through updateHeading and passes it on to the listener. Subclasses decide how
 * activate and deactivate start and stop sensing.
 */
package nl.teltevex.topogps.location;

import android.content.Context;
import android.hardware.SensorManager;

public abstract class Compas {

    private CompasListener compasListener;
    protected SensorManager mSensorManager;
    float heading = 0f;

    public Compas(Context context, CompasListener compasListener) {
        this.compasListener = compasListener;
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public float getCurrentHeading() {
        return heading;
    }

    protected void updateHeading(float arcDegrees) {
        heading = arcDegrees;
        compasListener.didUpdateCompasHeading(arcDegrees);
    }

    public abstract void activate();

    public abstract void deactivate();
}
