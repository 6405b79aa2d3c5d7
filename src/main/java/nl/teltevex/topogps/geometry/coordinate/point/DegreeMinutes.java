/*
 * Represents one angle as a sign flag, whole degrees and decimal minutes. setDoubleValue splits a
 * signed decimal value, and getDoubleValue recombines it. format prints a hemisphere letter chosen
 * by the sign, followed by the degrees and the minutes to three decimals.
 */
package nl.teltevex.topogps.geometry.coordinate.point;

import android.support.annotation.NonNull;

import java.util.Locale;

import nl.teltevex.topogps.tools.DoubleTools;

public class DegreeMinutes {
    /**
     * Minutes that round to 60.000 reach this threshold while 59.999 does not, so format carries
     * them into the next degree instead of printing 60.000.
     */
    private static final double MMROUND = 59.9995;

    public boolean isNegative;
    public int degrees;
    public double minutes;

    public DegreeMinutes() {
        isNegative = false;
        degrees = 0;
        minutes = 0.0;
    }

    public DegreeMinutes(double value) {
        isNegative = false;
        degrees = 0;
        minutes = 0.0;
        setDoubleValue(value);
    }

    public void setDoubleValue(double value) {
        isNegative = value < 0.0;

        if (isNegative) {
            value = -value;
        }
        // Example: -4.25 sets isNegative, then degrees 4 and minutes 15.0. A NaN input gives
        // degrees 0 and NaN minutes, which isValid rejects because NaN fails the minutes < 60
        // test.
        degrees = (int)Math.floor(value);
        minutes = value - degrees;
        minutes *= 60;
    }

    // pre: DMValue must be validated before using
    public double getDoubleValue() {
        double value;
        value = (double) degrees + (minutes / 60);
        if (isNegative) {
            value = -value;
        }
        return value;
    }

    @NonNull
    public String format(String Pos, String Neg) {
        int Degrees = degrees;
        double Minutes = DoubleTools.round(minutes, 3);

        if (Minutes >= MMROUND) {
            Degrees++;
            Minutes = 0.0;
        }
        String pn = isNegative? Neg : Pos;
        return String.format(Locale.US, "%s %d%C%06.3f'", pn, Degrees, 176, Minutes);
    }

    public boolean isValid () {
        if (degrees < 0) {
            return false;
        }
        //noinspection SimplifiableIfStatement
        if (minutes < 0) {
            return false;
        }
        return (minutes < 60);
    }
}
