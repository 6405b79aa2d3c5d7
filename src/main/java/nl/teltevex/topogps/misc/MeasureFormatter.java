/*
 * Formats coordinates, distances, durations and byte counts into short display strings.
 * Coordinates and times use the US locale, so their decimals always use a point, while lengths and
 * byte sizes follow the device locale.
 */
package nl.teltevex.topogps.misc;

import java.util.Locale;

import nl.teltevex.topogps.coordinate.DBPoint;

public class MeasureFormatter {

    public static String formatWGS(DBPoint wgs){
        // Rounds each coordinate to five decimals, e.g. 5.123456 becomes 5.12346.
        double val = 100000;
        return String.format(Locale.US,"%.5f  %.5f",(double) Math.round(wgs.x*val)/val,(double) Math.round(wgs.y*val)/val);
    }

    public static String formatLength(double length){
        // From 99.95 up, whole km are shown, since one decimal would round to 100.0; e.g. 12.34
        // gives 12.3 km.
        if (length >= 99.95){
            return String.format(Locale.getDefault(),"%d km", Math.round(length));
        } else {
            return String.format(Locale.getDefault(),"%.1f km", (double) Math.round(length*10)/10);
        }
    }

    public static String formatTime(double time){
        // time is in seconds; e.g. 3725 gives 1 hour and 2 minutes, shown as 1:02, and leftover
        // seconds are dropped.
        int hours = (int) Math.floor(time/(60*60));
        int mins =  (int) Math.floor((time-hours*60*60)/60);
        return mins < 10 ? String.format(Locale.US,"%d:0%d",hours,mins) : String.format(Locale.US,"%d:%d",hours,mins);
    }

    public static String formatXY(DBPoint position, double accuracy){
        String s = "";
        try {
            // With a positive accuracy, a plus-minus sign and the rounded accuracy are appended;
            // any formatting exception leaves the empty string.
            s =
                    accuracy > 0 ?
                            String.format(Locale.US, "%d  %d %C %.0f",
                                    Math.round(position.x),
                                    Math.round(position.y),
                                    (int) '\u00b1',
                                    (double) accuracy) :
                            String.format(Locale.US, "%d  %d",
                                    Math.round(position.x),
                                    Math.round(position.y));
        } catch (Exception e){

        }
        return s;
    }

    public static String formatXYReversed(DBPoint position, double accuracy){
        DBPoint reversed = new DBPoint();
        reversed.x = position.y;
        reversed.y = position.x;
        return  MeasureFormatter.formatXY(reversed, accuracy);
    }


    public static String formatBytes(long bytes){
        String s;
        long MB = 1024 * 1024;
        long GB = 1024 * MB;

        Locale locale = Locale.getDefault();
        // Below 10 units one decimal is kept, and above that whole numbers are shown; e.g.
        // 5,872,025 bytes is 5.6 MB.
        if (bytes < 10 * MB){
            // show number as 5.6 MB
            // value is rounded to .x
            float res = (float) Math.round(((float) bytes/MB)*10)/10;
            s = String.format(locale,"%.1f MB",res);
        } else if (bytes < GB){
            // show number as 345 MB
            float res = (float) Math.round(((float) bytes/MB));
            s = String.format(locale,"%.0f MB",res);
        } else if (bytes < 10 * GB) {
            // show number as 5.6 GB
            float res = (float) Math.round(((float) bytes/GB)*10)/10;
            s = String.format(locale,"%.1f GB",res);
        } else {
            // show number as 345 GB
            float res = (float) Math.round(((float) bytes/GB));
            s = String.format(locale,"%.0f GB",res);
        }

        return s;
    }
}
