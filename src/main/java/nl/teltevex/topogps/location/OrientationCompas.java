/*
 * Reports compass heading from the orientation sensor. activate registers for events at UI rate.
 * Each orientation event's first value, the azimuth, becomes the new heading through
 * updateHeading, and deactivate unregisters.
 */
package nl.teltevex.topogps.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationCompas extends Compas implements SensorEventListener {

    private Sensor orientationMeter;
    private float[] mOrientation;

    public OrientationCompas(Context context, CompasListener compasListener) {
        super(context, compasListener);
        orientationMeter = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    public void activate() {
        // getDefaultSensor returns null on devices without an orientation sensor. Activation then
        // does nothing, and the heading stays at its last value, which is 0 at first.
        if (orientationMeter != null) {
            mSensorManager.registerListener(this, orientationMeter, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void deactivate() {
         mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            mOrientation = sensorEvent.values;
            float arcDegrees = mOrientation[0]; // between 0 and 360.
            updateHeading(arcDegrees);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
