/*
 * Turns a duration in seconds into hours, hours:minutes or hours:minutes:seconds text, chosen by
 * TimeFormat, with or without h, m and s markers. formatTimeFloored truncates each part.
 * formatTimeRounded rounds the smallest part shown and carries an overflow of 60 into the next
 * one. Output always uses Locale.US and two-digit minutes and seconds.
 */
package nl.teltevex.topogps.misc.formatter;

import android.support.annotation.NonNull;

import java.util.Locale;

public class TimeFormatter {

    @NonNull
    public static String formatTimeFloored(double seconds, @NonNull TimeFormat format, boolean withUnits) {
        double hours;
        double minutes;
        double remainingSeconds;

        switch (format) {
            case HOURS:
                hours = Math.floor(seconds / (3600.0));
                return formatHours(hours, withUnits);

            case HOURS_MINUTES_SECONDS:

                hours = Math.floor(seconds / (3600.0));
                // Minutes left after the whole hours; for example, 3725 s gives hours 1, minutes
                // 62 − 60 = 2 and seconds 5, which reads "1:02:05".
                minutes = (Math.floor(seconds / (60.0)) - hours * 60.0);
                remainingSeconds = Math.floor(seconds - hours * 3600.0 - minutes * 60.0);
                return formatHoursMinutesSeconds(hours, minutes, remainingSeconds, withUnits);

            default:
                // default: hours with minutes
                hours = Math.floor(seconds / (3600.0));
                minutes = (Math.floor(seconds / (60.0)) - hours * 60.0);
                return formatHoursMinutes(hours, minutes, withUnits);
        }
    }

    @NonNull
    public static String formatTimeRounded(double seconds, @NonNull TimeFormat format, boolean withUnits) {
        double hours;
        double minutes;
        double remainingSeconds;

        switch (format) {
            case HOURS:
                // Rounds to the nearest hour; 5400 s, which is 1.5 h, gives 2.
                hours = Math.round(seconds / (3600.0));
                return formatHours(hours, withUnits);

            case HOURS_MINUTES_SECONDS:

                hours = Math.floor(seconds / (3600.0));
                minutes = (Math.floor(seconds / (60.0)) - hours * 60.0);
                remainingSeconds = Math.round(seconds - hours * 3600.0 - minutes * 60.0);

                // Rounding can reach 60, which is carried upward. For example, 3599.6 s gives 0 h,
                // 59 min and 60 s, then 60 min, then "1:00:00".
                if (remainingSeconds >= 60) {
                    minutes += 1.0;
                    remainingSeconds = 0;
                }
                if (minutes >= 60) {
                    hours += 1.0;
                    minutes = 0;
                }
                return formatHoursMinutesSeconds(hours, minutes, remainingSeconds, withUnits);

            default:
                // default: hours with minutes

                hours = Math.floor(seconds / (3600.0));
                // Minutes are rounded in total and then reduced by the whole hours. For example,
                // 7170 s gives round(119.5) = 120, minus 60 = 60, which the carry below turns into
                // "2:00".
                minutes = (Math.round(seconds / (60.0)) - hours * 60.0);

                if (minutes >= 60) {
                    hours += 1.0;
                    minutes = 0;
                }

                return formatHoursMinutes(hours, minutes, withUnits);
        }
    }

    @NonNull
    private static String formatHours(double hours, boolean withUnits) {
        if (withUnits) {
            return String.format(Locale.US, "%.0f h", hours);
        } else {
            return String.format(Locale.US, "%.0f", hours);
        }
    }

    @NonNull
    private static String formatHoursMinutes(double hours, double minutes, boolean withUnits) {
        if (withUnits) {
            // With units, 1 hour 5 minutes reads "1h:05m".
            return String.format(Locale.US, "%.0fh:%02.0fm", hours, minutes);
        } else {
            return String.format(Locale.US, "%.0f:%02.0f", hours, minutes);
        }
    }

    @NonNull
    private static String formatHoursMinutesSeconds(double hours, double minutes, double seconds, boolean withUnits) {
        if (withUnits) {
            return String.format(Locale.US, "%.0fh:%02.0fm:%02.0fs", hours, minutes, seconds);
        } else {
            return String.format(Locale.US, "%.0f:%02.0f:%02.0f", hours, minutes, seconds);
        }
    }
}
