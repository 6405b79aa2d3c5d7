/*
 * Base type for unit-system formatters, fixing their common input units: lengths in km, speeds in
 * m/s and altitudes in meters. Subclasses turn these into FormatResult values or strings and
 * convert lengths between km and their main and sub units. The locale they format with is stored
 * at construction.
 */
package nl.teltevex.topogps.misc.formatter;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import java.util.Locale;

public abstract class SystemOfMeasurementFormatter {
    @NonNull private final FormatSystemOfMeasurement systemOfMeasurement;
    @NonNull protected final Locale defaultLocale;

    public SystemOfMeasurementFormatter(@NonNull FormatSystemOfMeasurement systemOfMeasurement) {
        this.systemOfMeasurement = systemOfMeasurement;
        // Read once, so a formatter keeps the locale that was current when it was built.
        defaultLocale = Locale.getDefault();
    }

    @NonNull
    public FormatSystemOfMeasurement getSystemOfMeasurement() {
        return systemOfMeasurement;
    }

    protected String squaredUnit(@NonNull String unit) {
        // Appends code point 178, the superscript two, so km becomes km².
        return String.format(defaultLocale,"%s%C", unit, (char)178);
    }

    /**
     * Subclasses take the argument in their main unit: km, miles or nautical miles.
     */
    public abstract double lengthInKM(double lengthInMainUnit);

    public abstract double lengthInMainUnit(double lengthInKM); // km -> mile/km/NM

    public abstract double lengthInSubUnit(double lengthInKM); // km -> ft/m

    public abstract double lengthInKMfromSubUnit(double lengthInSubUnit); // ft/m -> km

    @NonNull public abstract String getFullNameOfMainLengthUnit(@NonNull Resources resources);

    @NonNull public abstract String getFullNameOfSubLengthUnit(@NonNull Resources resources);

    @NonNull public abstract String getMainLengthUnit();

    @NonNull public abstract String getSubLengthUnit();

    @NonNull public abstract FormatResult formatLength(double lengthInKM);

    @NonNull public abstract FormatResult formatSpeed(double speedInMPerS);

    @NonNull public abstract String formatAltitudeWithAccuracy(double altitudeInMeter, double accuracyInMeter);

    @NonNull public abstract FormatResult formatAltitude(double altitudeInMeters);

}
