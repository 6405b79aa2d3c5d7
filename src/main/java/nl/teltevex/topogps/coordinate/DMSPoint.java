/*
 * Splits a decimal point into whole degrees, whole minutes and decimal seconds for x (latitude)
 * and y (longitude). toDecimalPoint reverses the split. toString prints the hemisphere letters and
 * absolute values, with rounding carries. Every part shares the sign of the input, because each
 * int cast truncates toward zero.
 */
package nl.teltevex.topogps.coordinate;

import java.util.Locale;

/**
 * Splits a decimal point into degrees - minutes - seconds and formats it.
 *
 */
public class DMSPoint {
    public int dx	= 0;
    public int mx	= 0;
    public double	sx	= 0;
    public int dy	= 0;
    public int my	= 0;
    public double	sy	= 0;

    public DMSPoint() {
    }

    public DMSPoint(DBPoint other) {
        setWithDecimalPoint(other);
    }

    /**
     * Degree bounds are ±90 and ±180, and minutes and seconds must each lie within ±60.
     */
    public boolean isValid() {
        return (dx <= 90 && dx >= -90 && dy <= 180 && dy >= -180 && mx >= -60 && my >= -60 && mx <= 60 && my <= 60 && (!(sx < -60d) ) && (!(sy < -60d)) && (!(sx > 60d) ) && (!(sy > 60d)) );
    }

    /**
     * Example: x = 52.51 gives dx 52, then 0.51 × 60 = 30.6 truncated to mx 30, then (0.51 - 0.5)
     * × 3600 = sx 36 (up to floating-point error). For -52.51 all three parts are negative.
     */
    public void setWithDecimalPoint(DBPoint other) {
        this.dx = (int) other.x;
        this.dy = (int) other.y;
        this.mx = (int) (((double) (other.x - this.dx)) * 60.0);
        this.my = (int) (((double) (other.y - this.dy)) * 60.0);
        this.sx = ((double) (other.x - this.dx) - ((double)(mx) / 60.0)) * 3600.0;
        this.sy = ((double) (other.y - this.dy) - ((double)(my) / 60.0)) * 3600.0;
    }

    public DBPoint toDecimalPoint() {
        double lat = (double) (this.dx) + (((double)(this.mx) / 60) + ((double)(this.sx) / 3600));
        double lon = (double) (this.dy) + (((double)(this.my) / 60) + ((double)(this.sy) / 3600));
        return new DBPoint(lat, lon);
    }

    public String toString() {
        String result 	= "";
        String NS 		= "N";
        String EW 		= "E";

        try {
            {
                // The sign is taken from any part, since the degree or minutes can be 0 for a
                // negative value.
                if (this.dx < 0 || this.mx < 0 || this.sx < 0) {
                    NS = "S";
                }
                if (this.dy < 0 || this.my < 0 || this.sy < 0) {
                    EW = "W";
                }

                // carries when rounding overflows seconds or minutes
                int dmx = 0;
                int ddx = 0;

                // Seconds are rounded to one decimal. 59.96 becomes 60.0, which is carried into
                // the minutes. If the minutes then reach 60, they are carried into the degree.
                // Example: 4°59'59.96" prints as 5°00'00.0".
                double nsx = (double) Math.round(Math.abs(this.sx) * 10.0) / 10.0;
                if (nsx >= 60.0) {
                    nsx = 0;
                    dmx = 1;
                }

                int nmx = Math.abs(this.mx) + dmx;
                if (nmx >= 60) {
                    nmx = nmx - 60;
                    ddx = 1;
                }

                int ndx = Math.abs(this.dx) + ddx;

                int dmy = 0;
                int ddy = 0;
                double nsy = (double) Math.round(Math.abs(this.sy) * 10.0) / 10.0;
                if (nsy >= 60.0) {
                    nsy = 0;
                    dmy = 1;
                }

                int nmy = Math.abs(this.my) + dmy;
                if (nmy >= 60) {
                    nmy = nmy - 60;
                    ddy = 1;
                }

                int ndy = Math.abs(this.dy) + ddy;
                // The degree sign is passed as a code point for %C. The minutes and seconds are
                // zero-padded by the helpers below.
                result = String.format(Locale.US, "%s %d%C%s'%s\"  %s %d%C%s'%s\"", NS, ndx, 0xB0 /*176*/, formatMinutes(nmx), formatSeconds(nsx), EW, ndy, 0xB0, formatMinutes(nmy), formatSeconds(nsy));
            }
        }
        catch (Exception e){
        }

        // Stays an empty string if formatting threw.
        return result;
    }

    /**
     * Pads to two digits, so 7 becomes "07".
     */
    private String formatMinutes(int m){
        if (m < 10){
            return "0" + m;
        }
        return String.format(Locale.US, "%d", m);
    }

    /**
     * Pads to two integer digits, so 5.0 becomes "05.0".
     */
    private String formatSeconds(double s){
        if (s < 10){
            return String.format(Locale.US, "0%.1f", s);
        }
        return String.format(Locale.US, "%.1f", s);
    }
}
