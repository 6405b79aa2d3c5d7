/*
 * Formats metric values: lengths given in km appear as meters or kilometers, speeds in m/s as
 * km/h, and altitudes in whole meters. Lengths use one decimal of kilometers below 99.5 km, and
 * speeds one decimal below 99.95 km/h. The length conversion methods are identities or factors of
 * 1000, since km is already the main unit.
 */
package nl.teltevex.topogps.misc.formatter;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.tools.DoubleTools;

public class MetricFormatter extends SystemOfMeasurementFormatter {

    public MetricFormatter() {
        super(FormatSystemOfMeasurement.METRIC);
    }

    /*
     * Length in km goes to length in m under 1.0 km
     */
    @NonNull
    public FormatResult formatLength(double lengthInKM) {
        FormatResult result = new FormatResult();
        // Below 995 m the value is whole meters; for example, 0.4237 km gives "424 m". From 0.995
        // km it shows kilometers, so 0.996 gives "1.0 km".
        if (lengthInKM < 0.995) {
            result.unit = "m";
            result.value = DoubleTools.roundToString(lengthInKM * 1000.0, 0, defaultLocale);
        } else {
            result.unit = "km";
            // One decimal below 99.5 km, such as "12.3 km"; whole kilometers above, so 150.2 gives
            // "150 km".
            if (lengthInKM < 99.5) {
                result.value = DoubleTools.roundToString(lengthInKM, 1, defaultLocale);
            } else {
                result.value = DoubleTools.roundToString(lengthInKM, 0, defaultLocale);
            }
        }
        return result;
    }

    @NonNull
    public FormatResult formatSpeed(double speedInMPerS) {
        FormatResult result = new FormatResult();
        result.unit = "km/h";

        double speedInKmPerH = speedInMPerS * 3.6;
        // The cut is 99.95 km/h: 27.7 m/s is 99.72 km/h and shows "99.7", while 27.8 m/s is 100.08
        // km/h and shows "100".
        if (speedInKmPerH < 99.95) {
            result.value = DoubleTools.roundToString(speedInKmPerH, 1, defaultLocale);
        } else {
            result.value = DoubleTools.roundToString(speedInKmPerH, 0, defaultLocale);
        }
        return result;
    }

    /*
     * AltitudeWithAccuracy
     */
    @NonNull
    public String formatAltitudeWithAccuracy(double altitudeInMeter, double accuracyInMeter) {
        // Math.round returns a long, which fits %d; for example, 123.6 m ± 4.2 m gives "124 ± 4
        // m".
        return String.format(defaultLocale, "%d \u00B1 %d m", Math.round(altitudeInMeter), Math.round(accuracyInMeter));
    }

    @NonNull
    public FormatResult formatAltitude(double altitudeInMeters) {
        FormatResult result = new FormatResult();
        result.unit = "m";
        result.value = DoubleTools.roundToString(altitudeInMeters, 0);
        return result;
    }

    /*
     * Area
     */
    @NonNull
    public FormatResult formatArea(double areaInKm2) {
        FormatResult result = new FormatResult();
        // not yet implemented in metric units
        return result;
    }

    @NonNull
    public String getFullNameOfMainLengthUnit(@NonNull Resources resources) {
        return "km";
    }

    @NonNull
    public String getFullNameOfSubLengthUnit(@NonNull Resources resources) {
        // The only unit name here read from resources; the others are fixed strings.
        return resources.getString(R.string.general_meter);
    }

    @NonNull
    public String getMainLengthUnit() {
        return "km";
    }

    @NonNull
    public String getSubLengthUnit() {
        return "m";
    }

    public double lengthInKM(double kmLength) {
        return kmLength;
    }

    public double lengthInMainUnit(double kmLength) { // km
        return kmLength;
    }

    public double lengthInSubUnit(double kmLength) { // km -> m
        return kmLength * 1000.0;
    }

    /**
     * Converts meters to km, the inverse of lengthInSubUnit; for example, 1500 m gives 1.5 km.
     */
    public double lengthInKMfromSubUnit(double meterLengt) { // m -> km
        return meterLengt / 1000.0;
    }
}
