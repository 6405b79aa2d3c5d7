/*
 * Gives the calendar year of a date, read through a Calendar in the default time zone and locale.
 */
package nl.teltevex.topogps.tools;

import android.support.annotation.NonNull;

import java.util.Calendar;
import java.util.Date;

public class DateTools {

    public static int getYearAsInt(@NonNull Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }
}
