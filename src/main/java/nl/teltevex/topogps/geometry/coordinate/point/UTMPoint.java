package nl.teltevex.topogps.geometry.coordinate.point;

import android.support.annotation.Nullable;

import java.util.Locale;

import nl.teltevex.topogps.geometry.coordinate.Hemisphere;

public class UTMPoint
{
    public char zoneChar; // between "CDEFGHJKLMNPQRSTUVWX" omitting I and O
    public int zoneNumber; // Numbered 1-60 from west to east, each zone spanning 6 degrees of longitude.
    public double easting;  // In meters. False Easting : 500,000. Unlike with MGRS, UTM refers to the very origin.
    public double northing; // In meters.
                            // false northing: 	0 meters (at equator) for Northern Hemisphere zones, 10,000,000 meters for Southern Hemisphere zone
    public final static String ACCEPTABLE_ZONE_CHARS = "CDEFGHJKLMNPQRSTUVWX";

    public UTMPoint(char zoneChar, int zoneNumber)
    {
        this.zoneChar = zoneChar;
        this.zoneNumber = zoneNumber;
    }

    public String toString()
    {
        // Easting and northing are rounded to whole metres.
        return String.format(Locale.US,"%d%c  %d  %d",zoneNumber,zoneChar,Math.round(easting),Math.round(northing));
    }

    public boolean isValidNorthing()
    {
        return (northing >= 0 && northing < 10000000);
    }
    public boolean isValidEasting()
    {
        // Limited to 100,000–899,999 m, so MGRS column indices stay between 1 and 8.
        return (easting >= 100000 && easting < 900000);
    }
    public boolean isValidZoneNumber()
    {
        return (zoneNumber >= 1 && zoneNumber <=60);
    }
    public boolean isValidZoneChar()
    {
        return ACCEPTABLE_ZONE_CHARS.contains(String.valueOf(zoneChar));
    }

    @Nullable
    public Hemisphere getHemisphere()
    {
        String sChar = String.valueOf(zoneChar);

        if ("CDEFGHJKLM".contains(sChar))
        {
            return Hemisphere.SOUTHERN;
        }
        else
        {
            if ("NPQRSTUVWX".contains(sChar))
            {
                return Hemisphere.NORTHERN;
            }
            else
            {
                return null;
            }
        }
    }
    public double centralMeridianInDegrees()
    {
        double phi0; // longitude of origin
        // Example: zone 31 gives 3, i.e. 3°E.
        phi0 = zoneNumber*6 - 183; // zone 1: 177W ... zone 60: 177E
        return phi0;
    }

    public boolean isValid()
    {
        return isValidEasting() && isValidNorthing() && isValidZoneChar() && isValidZoneNumber();
    }
}
