/*
 * Represents one angle as a sign flag, whole degrees, whole minutes and decimal seconds.
 * setDoubleValue splits a signed decimal value, and getDoubleValue recombines it. format prints a
 * hemisphere letter chosen by the sign, with the seconds to one decimal, and carries rounded
 * overflow upward.
 */
package nl.teltevex.topogps.geometry.coordinate.point;

import android.support.annotation.NonNull;

import java.util.Locale;

import nl.teltevex.topogps.tools.DoubleTools;

public class DegreeMinutesSeconds {
    /**
     * Seconds that round to 60.0 reach this threshold while 59.9 does not, so format carries them
     * into the minutes.
     */
    private static final double SSROUND = 59.95;

    public boolean isNegative;
    public int degrees;
    public int minutes;
    public double seconds;

    public DegreeMinutesSeconds() {
        isNegative = false;
        degrees = 0;
        minutes = 0;
        seconds = 0.0;
    }

    public DegreeMinutesSeconds(double value) {
        isNegative = false;
        degrees = 0;
        minutes = 0;
        seconds = 0.0;
        setDoubleValue(value);
    }

    public boolean isValid () {
        if (degrees < 0) {
            return false;
        }
        if (minutes < 0 || minutes > 59 ) {
            return false;
        }
        //noinspection RedundantIfStatement
        if (seconds < 0 || seconds >= 60) {
            return false;
        }

        return true;
    }

    public void setDoubleValue(double value) {
        isNegative = value < 0.0;

        if (isNegative) {
            value = -value;
        }
        degrees = (int)Math.floor(value);
        // A floating-point product can land just outside 0 to 59, so the minutes are clamped, and
        // the seconds take whatever remainder is left. Example: 52.51 gives degrees 52, minutes 30
        // and about 36 seconds.
        minutes = (int) Math.floor((value - degrees) * 60);
        if (minutes < 0) {
            minutes = 0;
        }
        if (minutes > 59) {
            minutes = 59;
        }
        seconds = ((value - degrees) - ((double) minutes / 60)) * 3600;
    }

    public double getDoubleValue() {
        double value;
        value = (double) degrees + ((double) minutes / 60) + (seconds / 3600);
        if (isNegative) {
            value = -value;
        }
        return value;
    }

    @NonNull
    public String format(String Pos, String Neg) {
        int Degrees = degrees;
        int Minutes = minutes;
        double Seconds = DoubleTools.round(seconds, 1);

        if (Seconds >= SSROUND) {
            Minutes++;
            Seconds = 0.0;
        }
        // When the seconds round to 60.0 while the minutes are 59, the carry makes 60 minutes,
        // which moves on into the degrees. So degree 4, minute 59 prints as degree 5, minute 0,
        // second 0.0.
        if (Minutes >= 60) {
            Degrees++;
            Minutes = 0;
        }
        String pn = isNegative? Neg : Pos;
        return String.format(Locale.US, "%s %d%C%02d'%04.1f\"", pn, Degrees, 176, Minutes, Seconds);
    }
}
