/*
 * Static rounding, clamping, range and sign helpers for doubles.
 */
package nl.teltevex.topogps.tools;

import android.support.annotation.NonNull;

import java.util.Locale;

// -------- Static functions for doubles --------
public class DoubleTools {

    // Rondt af op numberOfDecimals decimalen met Math.round.
    public static double round(double value, int numberOfDecimals) {
        // Example: round(3.14159, 2) uses factor 100, rounds 314.159 to 314 and returns 3.14;
        // Math.round sends halves upward, so -2.5 at zero decimals gives -2.0.
        double factor = Math.pow(10, numberOfDecimals);
        return (Math.round(value * factor) / factor);
    }

    @NonNull
    public static String roundToString(double value, int numberOfDecimals) {
        // Uses Locale.US, so the decimal separator is a dot.
        return roundToString(value, numberOfDecimals, Locale.US);
    }

    @NonNull
    public static String roundToString(double value, int numberOfDecimals, @NonNull Locale locale) {
        double roundedValue = round(value, numberOfDecimals);
        // Rounding through round first makes halves follow Math.round; the format then pads with
        // zeros, so 2.5 at 2 decimals gives "2.50".
        return String.format(locale, "%." + numberOfDecimals + "f", roundedValue);
    }


    // Begrenst de waarde tot de range [a,b]
    public static double bound(double value, double a, double b) {
        if (value < a) {
            value = a;
        } else if (value > b) {
            value = b;
        }
        return value;
    }

    public static boolean inClosedRange(double value, double min, double max) {
        return (value >= min) && (value <= max);
    }

    public static boolean inOpenRange(double value, double min, double max) {
        return (value > min) && (value < max);
    }

    // Geeft -1.0 terug als value < 0.0
    //	       1.0 terug als value > 0.0
    //	       0.0 terug als value = 0.0
    public static double sign(double value) {
        // NaN fails both comparisons and so returns 0.0.
        return ((value < 0.0) ? -1.0 : ((value > 0.0) ? 1.0 : 0.0));
    }

}
