/*
 * Formats lengths, speeds and altitudes in imperial units, taking lengths in km, speeds in m/s and
 * altitudes in meters and converting them with the foot and mile factors. Short lengths appear in
 * whole feet and longer ones in miles, and both length and speed drop their decimal from 99.5
 * upward. The conversion methods move between km and miles or feet.
 */
package nl.teltevex.topogps.misc.formatter;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import nl.teltevex.topogps.tools.DoubleTools;

public class ImperialFormatter extends SystemOfMeasurementFormatter {

    // conversion factors
    public static final double FOOT_IN_M = 0.3048;
    public static final double MILE_IN_KM = 1.609344;

    @NonNull public final static String MAIN_LENGTH_UNIT = "mi";
    @NonNull public final static String SUB_LENGTH_UNIT = "ft";
    @NonNull public final static String SPEED_UNIT = "mph";
    @NonNull public final static String ALTITUDE_UNIT = "ft";

    public ImperialFormatter() {
        super(FormatSystemOfMeasurement.IMPERIAL);
    }

    /*
     * Format length (input is km)
     */
    @NonNull
    public FormatResult formatLength(double length) {
        FormatResult result = new FormatResult();
        double lengthInMiles = length / MILE_IN_KM;
        double lengthInFeet = length * 1000.0 / FOOT_IN_M;
        // Feet are shown while they round below 1000. For example, 0.3 km is 984.3 ft and gives
        // "984 ft", while 0.31 km is 1017 ft and switches to miles as "0.2 mi".
        if (lengthInFeet < 999.5) {
            result.unit = SUB_LENGTH_UNIT;
            result.value = DoubleTools.roundToString(lengthInFeet, 0, defaultLocale);
        } else {
            result.unit = MAIN_LENGTH_UNIT;

            // One decimal below 99.5 mi, whole miles from there on.
            int decimals = (lengthInMiles < 99.5) ? 1 : 0;
            result.value = DoubleTools.roundToString(lengthInMiles, decimals, defaultLocale);
        }
        return result;
    }

    @NonNull
    public FormatResult formatSpeed(double speedInMPerS) {
        FormatResult result = new FormatResult();
        result.unit = SPEED_UNIT;
        // Multiplying m/s by 3.6 gives km/h, and dividing by km per mile gives mph. For example,
        // 10 m/s is 36 km/h, 22.37 mph, shown as "22.4".
        double speedInMilesPerH = speedInMPerS * 3.6 / MILE_IN_KM;
        int decimals = (speedInMilesPerH < 99.5) ? 1 : 0;
        result.value = DoubleTools.roundToString(speedInMilesPerH, decimals, defaultLocale);
        return result;
    }

    /*
     * AltitudeWithAccuracy
     */
    @NonNull
    public String formatAltitudeWithAccuracy(double altitudeInMeter, double accuracyInMeter) {
        // Both numbers are whole feet with a ± between them; for example, 100 m ± 5 m gives "328 ±
        // 16 ft".
        return String.format(defaultLocale,
                "%d \u00B1 %d %s",
                Math.round(altitudeInMeter / FOOT_IN_M),
                Math.round(accuracyInMeter / FOOT_IN_M),
                ALTITUDE_UNIT);
    }

    @NonNull
    public FormatResult formatAltitude(double altitudeInMeters) {
        FormatResult result = new FormatResult();
        result.unit = ALTITUDE_UNIT;
        result.value = DoubleTools.roundToString(altitudeInMeters / FOOT_IN_M, 0);
        return result;
    }

    /*
     * Area
     */
    @NonNull
    public FormatResult formatArea(double areaInKM2) {
        FormatResult result = new FormatResult();
        // not yet implemented in imperial units
        return result;
    }

    @NonNull
    public String getFullNameOfMainLengthUnit(@NonNull Resources resources) {
        return "mile";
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
     * Input is in miles, the main unit; for example, 2 mi gives 3.218688 km.
     */
    public double lengthInKM(double imperialLength) {
        return imperialLength * MILE_IN_KM;
    }

    public double lengthInMainUnit(double kmLength) { // km -> mi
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
