/*
 * Lists the three unit systems, each with a raw integer for lookup, a localized name and a fixed
 * summary of its units. createWithRawValue maps an integer back to a constant. Formatter switches
 * on the constant to build the matching SystemOfMeasurementFormatter.
 */
package nl.teltevex.topogps.misc.formatter;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import nl.teltevex.topo.gps.R;

public enum FormatSystemOfMeasurement {
    METRIC(0), // m, km, km/h etc
    IMPERIAL(1), // ft, mile, mph etc
    NAUTICAL(2); // ft, nautical mile, kts

    private int rawValue;

    /*
     * Constructor
     */
    FormatSystemOfMeasurement(int rawValue) {
        this.rawValue = rawValue;
    }

    public int getRawValue() {
        return rawValue;
    }

    /*
     * Creates a system of measurement with a raw value, or returns defaultFormat
     */
    @NonNull
    public static FormatSystemOfMeasurement createWithRawValue(int rawValue, @NonNull FormatSystemOfMeasurement defaultFormat) {
        // Linear search over all constants; an unmatched value such as 5 returns defaultFormat.
        for (FormatSystemOfMeasurement value : FormatSystemOfMeasurement.values()) {
            if (value.getRawValue() == rawValue) {
                return value;
            }
        }
        return defaultFormat;
    }

    @NonNull
    public String getName(@NonNull Resources resources) {
        return resources.getString(getNameResourceID());
    }

    @NonNull
    public String getNameWithUnitDescription(@NonNull Resources resources) {
        // For example, the localized imperial name followed by (ft, mi, mph).
        return resources.getString(getNameResourceID()) + " (" + getUnitDescription() + ")";
    }

    public int getNameResourceID() {
        switch (this) {
            case METRIC:    return R.string.som_metric;
            case IMPERIAL:  return R.string.som_imperial;
            case NAUTICAL:  return R.string.som_nautical;
            default: return -1;
        }
    }

    @NonNull
    public String getUnitDescription() {
        // Fixed abbreviations, not read from resources, unlike the name.
        switch (this) {
            case METRIC:    return "m, km, km/h";
            case IMPERIAL:  return "ft, mi, mph";
            case NAUTICAL:  return "ft, NM, kt";
            default: return "";
        }
    }

}
