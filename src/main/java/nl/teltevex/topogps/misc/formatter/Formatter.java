/*
 * Returns a new formatter subclass for the given system: metric, imperial or nautical, with the
 * metric formatter also used by the default branch.
 */
package nl.teltevex.topogps.misc.formatter;

import android.support.annotation.NonNull;

/*
 * Factory to create a formatter
 */
public class Formatter {

    @NonNull
    public static SystemOfMeasurementFormatter createSystemOfMeasureFormatter(@NonNull FormatSystemOfMeasurement systemOfMeasurement) {
        switch (systemOfMeasurement) {
            case METRIC:
                return new MetricFormatter();
            case IMPERIAL:
                return new ImperialFormatter();
            case NAUTICAL:
                return new NauticalFormatter();
            default:
                return new MetricFormatter();
        }
    }
}
