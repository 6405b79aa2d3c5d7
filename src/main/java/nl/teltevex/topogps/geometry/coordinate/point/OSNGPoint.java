/*
 * Converts between a Great Britain national grid reference (two letters plus an easting and
 * northing inside a 100 km square) and the metre coordinates held in XY. getCompontents splits XY
 * into its letters and offsets, setWithZoneEastingNorthing rebuilds XY from them, and toString
 * joins the parts with spaces. Example: XY of 530000.5, 180000.5 gives TQ 30000 80000, and those
 * parts give it back.
 */
package nl.teltevex.topogps.geometry.coordinate.point;

import java.util.ArrayList;
import java.util.Locale;

public class OSNGPoint
{
    /* Ordnance Survey National Grid (Great Britain) point.
     *
     * A grid reference consists of a main character, a sub character for the 100 km square
     * and the easting and northing within that square in meters.
     */

    DBPoint XY = new DBPoint();


    public final static String MAIN_CHARS = "HJNOST";
    public final static String SUB_CHARS = "ABCDEFGHJKLMNOPQRSTUVWXYZ"; // I omitted

    public DBPoint getRD()
    {
        return XY;
    }
    public void setRD(DBPoint xy)
    {
        if (xy == null) {XY = null;}
        XY = new DBPoint(xy);
    }


    public ArrayList<String> getCompontents()
    {
        // a_ is the 500 km column and a__ the 500 km row; rows 0, 1 and 2 pick S/T, N/O and H/J,
        // and any other row leaves 'X'.
        int a_  = (int)Math.floor(XY.x/(double)500000);
        int a__ = (int)Math.floor(XY.y/(double)500000);
        char c1 = 'X';
        if (a__ == 0) {c1 = (char) ('S' + a_);}
        if (a__ == 1) {c1 = (char) ('N' + a_);}
        if (a__ == 2) {if (a_==0) c1 = 'H'; else c1 = (char)('I'+ a_);}
        double b_  = XY.x - a_ * 500000;
        double b__ = XY.y - a__ * 500000;
        int c_  = (int)Math.floor(b_/(double)100000);
        int c__ = (int)Math.floor(b__/(double)100000);
        double d_  = b_ - c_ * 100000;
        double d__ = b__ - c__ * 100000;
        int code1 = (char)('A' + c_ + 20 - 5 * c__);
        if (code1 >= 'I') {code1++;}
        char c2 = (char)code1;

        String comp1 = String.format(Locale.US,"%c%c",c1,c2);
        String comp2 = prependZerosAtMost(5,String.format(Locale.US,"%.0f",Math.floor(d_)));
        String comp3 = prependZerosAtMost(5,String.format(Locale.US,"%.0f",Math.floor(d__)));

        ArrayList<String> components = new ArrayList<>();
        components.add(comp1);
        components.add(comp2);
        components.add(comp3);

        return components;
    }

    String prependZerosAtMost(int n, String s)
    {
        // Strings already n characters or longer come back unchanged.
        if (s.length()>=n) {return s;}
        int nZeros = n - s.length();
        StringBuilder sZeros = new StringBuilder(nZeros);
        for (int i = 0; i < nZeros; i++)
        {
            sZeros.append("0");
        }
        return sZeros + s;
    }

    @Override
    public String toString()
    {
        try {
            ArrayList<String> c = getCompontents();
            // Any exception while building the parts, such as from a null XY, yields null.
            return String.format("%s %s %s",c.get(0),c.get(1),c.get(2));
        }
        catch (Exception e) { return null;}
    }

    public void setWithZoneEastingNorthing(String zone, String easting, String northing)
    {
        XY.x = eastingNorthing2double(easting);
        XY.y = eastingNorthing2double(northing);

        if (zone.length() == 0) {return;}
        String ZONE = zone.toUpperCase();

        char a_ = ZONE.charAt(0);
        if (a_=='T' || a_== 'O' || a_=='J') {XY.x += 500000;}
        if (a_=='N' || a_== 'O') {XY.y += 500000;}
        if (a_=='H' || a_== 'J') {XY.y += 1000000;}

        // The 400000 puts y on the top 100 km row of the 500 km square; the sub letter's row is
        // then subtracted below.
        XY.y += 400000;

        if (zone.length()==1) {return;}

        char b_ = ZONE.charAt(1);
        int b = b_ - 'A';
        if (b_ > 'I') {b--;}

        XY.x += 100000 * (b       % 5);  // the remainder of n/m is the same as (n mod m) for positive numbers n,m
        XY.y -= 100000 * (int)(b  / 5);
    }

    private double eastingNorthing2double(String easting_northing)
    {
        try
        {
            double coord = Double.parseDouble(easting_northing);
            int nDigits = easting_northing.length();
            if (easting_northing.contains(".")) {nDigits--;}
            // Shorter references are scaled to metres and moved to the centre of their cell: "123"
            // gives 12300 + 50 = 12350.
            double m = Math.pow(10, 5 - nDigits);
            coord *= m;
            coord += m * 0.5;
            return coord;
        }
        catch (Exception e)
        {
            // unparsable input falls back to 0
        }
        return 0;
    }
}
