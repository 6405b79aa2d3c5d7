package nl.teltevex.topogps.coordinate;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Ordnance Survey National Grid point. XY holds the easting in x and the northing in y, in metres.
 */
public class OSNGPoint {

    DBPoint XY;

    public OSNGPoint()
    {
        XY = new DBPoint();
    }

    public DBPoint getRD()
    {
        return XY;
    }

    public void setRD(DBPoint rd)
    {
        if (rd == null)
        {
            XY = null;
        }
        XY = new DBPoint(rd);
    }

    public ArrayList<String> getCompontents()
    {
        char z1;
        char z2;
        int y,x;
        DBPoint XY = new DBPoint(this.XY);

        // Find the grid square containing the given point
        x=(int)Math.floor(XY.x/500000);
        y=(int)Math.floor(XY.y/500000);
        z1 = 'X';
        // Each 500 km letter is a char offset. x=0, y=0 gives 83, 'S', and x=1 gives 'T'. y=1
        // gives 'N' or 'O', and y=2 gives 'H' or 'J'. Any other y leaves 'X'.
        if (y == 0) z1 = (char)(x+83);
        if (y == 1) z1 = (char)(x+78);
        if (y == 2) z1 = (char)(x*2+72);

        // Translate point to south-west corner of the 500km grid square
        XY.x -= 500000*x;
        XY.y -= 500000*y;

        // Divide the grid square into twenty-five 100km grid squares
        x=(int)Math.floor(XY.x/100000);
        y=(int)Math.floor(XY.y/100000);

        // Translate again to south-west corner of the 100km grid square
        XY.x -= 100000*x;
        XY.y -= 100000*y;

        // Letter of the 100km grid square: rows of five from the north, I is skipped
        z2 = (char)(x + 65 + 20 - y*5);
        if (z2 >= 'I') z2++;

        String gridStr = String.format(Locale.US, "%c%c",z1,z2);

        String xStr = String.format(Locale.US, "%.0f",Math.floor(XY.x));
        // Pads to five digits, so 123 m becomes "00123". Longer values are kept whole.
        xStr = prependZerosAtMost(5, xStr);
        String yStr = String.format("%.0f",Math.floor(XY.y));
        yStr = prependZerosAtMost(5, yStr);
        ArrayList<String>components = new ArrayList<>();
        components.add(gridStr);
        components.add(xStr);
        components.add(yStr);
        return components;
    }

    /**
     * Left-pads text with zeros up to the given length and never shortens it.
     */
    String prependZerosAtMost(int zeros, String text)
    {
        if (text.length() < zeros)
        {
            int pz = zeros-text.length();
            StringBuilder prependStr = new StringBuilder();
            for (int i=0;i<pz;i++)
            {
                prependStr.append("0");
            }
            text = prependStr.toString()+text;
        }
        return text;
    }

    public String toString()
    {
        // Stays null if building the components throws.
        String s=null;
        try
        {
            ArrayList<String> components = getCompontents();
            s=String.format("%s %s %s", components.get(0), components.get(1), components.get(2));
        }
        catch (Exception e)
        {
        }
        return s;
    }

    public void setWithZoneEastingNorthing(String zone, String easting, String northing)
    {
        this.XY.x = this.eastingNorthing2double(easting);
        this.XY.y = this.eastingNorthing2double(northing);

        // An empty zone leaves easting and northing as plain numbers, with no square offsets.
        if (zone.length() != 0)
        {
            String upperZone = zone.toUpperCase();
            char z1=upperZone.charAt(0);

            // Translate to south-west corner of the 500km grid square
            if (z1=='T' || z1=='O' || z1=='J') this.XY.x+=500000;
            if (z1=='N' || z1=='O') this.XY.y+=500000;
            if (z1=='H' || z1=='J') this.XY.y+=1000000;
            this.XY.y+=400000;  // start from the top row of 100km squares

            if (zone.length() != 1)
            {
                // Example "TG": T adds 500000 east and 400000 north. G has bcode 6, so it moves
                // one square east and one south, giving 600000, 300000. getCompontents maps that
                // back to "TG".
                char z2=upperZone.charAt(1);
                // Offset of the 100km grid square, rows of five from the north, I is skipped
                int bcode=z2-65;
                if (z2>'I') bcode--;
                this.XY.x+=100000*(bcode%5);
                this.XY.y-=100000*(bcode/5);
            }
        }
    }

    private double eastingNorthing2double(String eastingNorthing)
    {
        double d=0.0;
        try
        {
            double en, correction;
            int length;
            en = (Double.parseDouble(eastingNorthing));
            length = eastingNorthing.length();
            if (eastingNorthing.contains("."))
            {
                length--;
            }
            // Scales to metres and adds half a unit of the last digit given. Five digits add 0.5,
            // "123" gives 12300 + 50 = 12350, and "12345.6" adds 0.05.
            correction = 0.5 * Math.pow(10, (5-length));
            d=en*Math.pow(10, (5-length))+correction;
        }
        catch (Exception e)
        {
            // do nothing
        }
        // Unparsable input yields 0.0.
        return d;
    }
}
