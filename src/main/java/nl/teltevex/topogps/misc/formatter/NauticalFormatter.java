/*
 * Formats values for the nautical system: lengths in km become feet or nautical miles, speeds in
 * m/s become knots, and altitudes in meters become whole feet. Its MILE_IN_KM is the nautical mile
 * of 1.852 km. The length logic therefore matches the imperial formatter with a longer mile, and
 * the same 999.5 ft and 99.5 cutoffs apply.
 */
package nl.teltevex.topogps.misc.formatter;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import nl.teltevex.topogps.tools.DoubleTools;

public class NauticalFormatter extends SystemOfMeasurementFormatter {

    // conversion factors
    public static final double FOOT_IN_M = 0.3048;
    /**
     * 1 NM = 1.852 km; this also gives knots, since one knot is one nautical mile per hour.
     */
    public static final double MILE_IN_KM = 1.852;

    @NonNull public final static String MAIN_LENGTH_UNIT = "NM";
    @NonNull public final static String SUB_LENGTH_UNIT = "ft";
    @NonNull public final static String SPEED_UNIT = "kt";
    @NonNull public final static String ALTITUDE_UNIT = "ft";

    public NauticalFormatter() {
        super(FormatSystemOfMeasurement.NAUTICAL);
    }

    /*
     * Format length (input is km)
     */
    @NonNull
    public FormatResult formatLength(double length) {
        FormatResult result = new FormatResult();
        double lengthInMiles = length / MILE_IN_KM;
        double lengthInFeet = length * 1000.0 / FOOT_IN_M;
        // Under 999.5 ft the length is whole feet; 2 km is 6562 ft, so it takes the other branch
        // as 1.0799 NM, shown "1.1 NM".
        if (lengthInFeet < 999.5) {
            result.unit = SUB_LENGTH_UNIT;
            result.value = DoubleTools.roundToString(lengthInFeet, 0, defaultLocale);
        } else {
            result.unit = MAIN_LENGTH_UNIT;
            int decimals = (lengthInMiles < 99.5) ? 1 : 0;
            result.value = DoubleTools.roundToString(lengthInMiles, decimals, defaultLocale);
        }
        return result;
    }

    @NonNull
    public FormatResult formatSpeed(double speedInMPerS) {
        FormatResult result = new FormatResult();
        result.unit = SPEED_UNIT;
        // Multiplying m/s by 3.6 gives km/h, and dividing by 1.852 gives knots. For example, 10
        // m/s is 19.44 kt, shown "19.4".
        double speedInKt = speedInMPerS * 3.6 / MILE_IN_KM;
        int decimals = (speedInKt < 99.5) ? 1 : 0;
        result.value = DoubleTools.roundToString(speedInKt, decimals, defaultLocale);
        return result;
    }

    @NonNull
    public String formatAltitudeWithAccuracy(double altitudeInMeter, double accuracyInMeter) {
        // Whole feet with a ± between them; for example, 30 m ± 3 m gives "98 ± 10 ft".
        return String.format(defaultLocale, "%d \u00B1 %d %s", Math.round(altitudeInMeter / FOOT_IN_M), Math.round(accuracyInMeter / FOOT_IN_M), ALTITUDE_UNIT);
    }

    @NonNull
    public FormatResult formatAltitude(double altitudeInMeters) {
        FormatResult result = new FormatResult();
        result.unit = ALTITUDE_UNIT;
        result.value = DoubleTools.roundToString(altitudeInMeters / FOOT_IN_M, 0);
        return result;
    }

    @NonNull
    public String getFullNameOfMainLengthUnit(@NonNull Resources resources) {
        return "nautical mile";
    }

    @NonNull
    public String getFullNameOfSubLengthUnit(@NonNull Resources resources) {
        return "foot (ft)";
    }

    @NonNull
    public String getMainLengthUnit() {
        return MAIN_LENGTH_UNIT;
    }

    @NonNull
    public String getSubLengthUnit() {
        return SUB_LENGTH_UNIT;
    }

    /**
     * Input is in nautical miles; for example, 1 NM gives 1.852 km.
     */
    public double lengthInKM(double nauticalLengt) {
        return nauticalLengt * MILE_IN_KM;
    }

    public double lengthInMainUnit(double kmLength) { // km -> NM
        return kmLength / MILE_IN_KM;
    }

    /**
     * Converts km to feet; for example, 1 km gives 3280.84 ft.
     */
    public double lengthInSubUnit(double kmLength) { // km -> ft
        return kmLength * 1000.0 / FOOT_IN_M;
    }

    public double lengthInKMfromSubUnit(double feetLength) { // ft -> km
        return feetLength * FOOT_IN_M / 1000.0;
    }
}
