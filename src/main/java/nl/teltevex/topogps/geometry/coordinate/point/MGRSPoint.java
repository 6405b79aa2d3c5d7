package nl.teltevex.topogps.geometry.coordinate.point;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;

public class MGRSPoint
{
    public int zoneNumber;  // Numbered 1-60 from west to east, each zone spanning 6 degrees of longitude.
    public char zoneChar;  // C-X (excluding I and O), moving from south to north

    public char colChar;   // east, one of ACCEPTABLE_COL_CHARS, the first letter of the 100km square
    public char rowChar;  // north, one of ACCEPTABLE_ROW_CHARS, the last letter of the 100km square

    public int easting;
    public int northing;
    public int nDigits;   // Number of digits used to store 'easting' and 'northing' within their 100 km square. Range: 0-5

    public final static String ACCEPTABLE_ZONE_CHARS = "CDEFGHJKLMNPQRSTUVWX";

    public final static String ACCEPTABLE_ROW_CHARS = "ABCDEFGHJKLMNPQRSTUV"; // 20 y characters
    public final static String ACCEPTABLE_COL_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ"; // 24 x characters


    public MGRSPoint()
    {
        zoneNumber=1;
        zoneChar='C';
        rowChar='A';
        colChar='A';

        easting=0;
        northing=0;

        nDigits=5;
    }

    /**
     * Splits an even-length digit string into equal easting and northing halves, e.g. "4356" gives
     * 2 digits, easting 43, northing 56. Odd length returns false and changes nothing. An empty
     * string gives 0 digits and true. Non-digit characters make Integer.parseInt throw
     * NumberFormatException instead of returning false.
     */
    public boolean setEastingNorthing(String easting_northing)
    {
        easting_northing = easting_northing.trim();
        int l = easting_northing.length();

        if (l%2 != 0)
        {
            return false;
        }

        nDigits = l/2;

        if (nDigits ==0) {
            easting = 0;
            northing = 0;
            return true;
        }

        String sEasting = easting_northing.substring(0,nDigits);
        String sNorthing = easting_northing.substring(nDigits,l);
        easting = Integer.parseInt(sEasting);
        northing = Integer.parseInt(sNorthing);
        return true;
    }

    public String getEastingNorthingString()
    {
        return formatElement(easting,nDigits) + formatElement(northing,nDigits);
    }

    /**
     * Expands a truncated value to metres at the middle of the square it denotes. With 2 digits,
     * 43 gives 43500, the middle of a 1 km square. With 0 digits the result is the middle of the
     * 100 km square, 50000.
     */
    private int centerElement(int element)
    {
        if (nDigits ==0)
        {
            return 50000;
        }
        else
            if (nDigits ==1)
            {
                return element*10000  + 5000;
            }
            else
                if (nDigits ==2)
                {
                    return element *1000 + 500;
                }
                else
                    if (nDigits ==3)
                    {
                        return element * 100 + 50;
                    }
                    else
                        if (nDigits ==4)
                        {
                            return element * 10 + 5;
                        }
                        else
                        {
                            return element;
                        }
    }

    @NonNull
    public MGRSPoint centerOfSquare()
    {
        MGRSPoint center = new MGRSPoint();
        center.easting = centerElement(easting);
        center.northing = centerElement(northing);

        center.zoneNumber = zoneNumber;
        center.zoneChar   = zoneChar;
        center.colChar   = colChar;
        center.rowChar    = rowChar;
        // The centered values are full metres, so the copy always uses 5 digits whatever this
        // point used.
        center.nDigits = 5;

        return center;
    }

    public boolean isValid()
    {
        return isValidZoneNumber() && isValidZoneChar() && isValidColChar() && isValidRowChar() && isValidEastingNorthing();
    }

    public boolean isValidEastingNorthing()
    {
        if (nDigits < 0) return false;
        if (nDigits > 5) return false;

        if (easting<0) return  false;
        if (northing<0) return  false;

        // The limit is 10^nDigits, e.g. 3 digits allows 0–999. Math.pow returns a double, hence
        // the rounding.
        int r = (int)Math.round(Math.pow(10,nDigits));

        if (easting>=r) return  false;
        if (northing>=r) return  false;

        return true;
    }

    public boolean isValidZoneNumber()
    {
        return zoneNumber >= 1 && zoneNumber <= 60;
    }

    public boolean isValidZoneChar()
    {
        return ACCEPTABLE_ZONE_CHARS.contains(String.valueOf(zoneChar));
    }

    public boolean isValidRowChar()
    {
        return ACCEPTABLE_ROW_CHARS.contains(String.valueOf(rowChar));
    }

    public boolean isValidColChar()
    {
        return ACCEPTABLE_COL_CHARS.contains(String.valueOf(colChar));
    }

    /**
     * "%%" yields a literal '%', so 3 digits builds "%03d" and 7 prints as "007". Wider values are
     * not truncated.
     */
    private String formatElement(int val, int nDigits)
    {
        if (nDigits <= 0)
        {
            return "";
        }
        else
        {
            String format = String.format(Locale.US, "%%0%dd", nDigits);
            return String.format(Locale.US,format,val);
        }
    }

    public String toString()
    {
        String sEasting = formatElement(easting,nDigits);
        String sNorthing = formatElement(northing,nDigits);
        // With 0 digits both parts are empty, and trim() drops the trailing spaces they leave.
        return String.format(Locale.US,"%d %c%c%c  %s  %s",zoneNumber,zoneChar,colChar,rowChar,sEasting,sNorthing).trim();
    }

    /**
     * Truncates to the requested precision. For example, stored 5 digits with 2 requested turns
     * 12345 into 12.
     */
    public String formatGridLabel(int nDigits)
    {
        String prefix = String.format(Locale.US,"%d %c%c%c",zoneNumber,zoneChar,colChar,rowChar);
        if (nDigits <=0)
        {
            return prefix;
        }
        else
        {
            int easting_ndigits = (int)Math.floor(easting / Math.pow(10,this.nDigits - nDigits) );
            int northing_ndigits = (int)Math.floor(northing / Math.pow(10,this.nDigits - nDigits) );

            String sEasting = formatElement(easting_ndigits,nDigits);
            String sNorthing = formatElement(northing_ndigits,nDigits);

            return String.format(Locale.US,"%s\n%s%s",prefix,sEasting,sNorthing);
        }
    }

    /**
     * UTM easting and northing are split into a 100 km square index and the metre remainder,
     * always at 5 digits. Example: easting 456789.4 gives column 4 and easting 56789. Returns null
     * if the UTM point is invalid or a letter index falls outside its alphabet.
     */
    @Nullable
    public static MGRSPoint mgrs(@NonNull UTMPoint utm)
    {
        if (!utm.isValid())
        {
            return null;
        }
        MGRSPoint mgrs = new MGRSPoint();

        mgrs.zoneChar = utm.zoneChar;
        mgrs.zoneNumber = utm.zoneNumber;
        mgrs.nDigits = 5;

        int easting_col = (int)Math.floor(utm.easting / (double)100000);
        int northing_row = (int)Math.floor(utm.northing / (double)100000);

        mgrs.easting = (int)Math.floor(utm.easting - easting_col * (double)100000);
        mgrs.northing = (int)Math.floor(utm.northing - northing_row * (double)100000);

        try
        {
            mgrs.colChar = colChar(mgrs.zoneNumber,easting_col);
            mgrs.rowChar = rowChar(mgrs.zoneNumber,northing_row);
        }
        catch (IndexOutOfBoundsException e)
        {
            return null;
        }

        return mgrs;
    }

    /**
     * UTM column letter to be used for MGRS grid square identification
     *
     * @param utmCol the UTM column (easting range), from 0 to 23
     * @param zone MGRS zone number, from 1 to 60
     *
     * @return the 100x100 km column letter according to MGRS
     */
    public static char colChar(int zone, int utmCol) throws IndexOutOfBoundsException
    {
        // Any index outside the 24 column letters throws IndexOutOfBoundsException, which mgrs()
        // catches and turns into null.
        return ACCEPTABLE_COL_CHARS.charAt(colCharsIndex(zone, utmCol));
    }

    /**
     * UTM column letter to be used for MGRS grid square identification
     *
     * Note that the length of the Col String does not need to be the same as for the rows
     *
     * @param utmCol the UTM column (easting range), from 0 to 23
     * @param zone MGRS zone number, from 1 to 60
     *
     * @return mgrs grid square easting index.
     * 0: A, 1: B, 2: C, 3: D, 4: E, 5: F, 6: G, 7: H, 8: J, 9: K, 10: L, 11: M, 12: N,
     * 13: P, 14: Q, 15: R, 16: S, 17: T, 18: U, 19: V, 20: W, 21: X, 22: Y, 23: Z,
     *
      */
    private static int colCharsIndex(int zone, int utmCol)
    {
        // The three residues of zone % 3 give the column letter sets A–H, J–R and S–Z. For column
        // 1: zone 1 gives (1+23)%24 = 0 'A', zone 2 gives 8 'J', zone 3 gives 16 'S'. utmCol()
        // must stay the exact inverse of this.
        switch (zone%3)
        {
            case 0:
            {
                return (utmCol+0+15)%24;
            }
            case 1:
            {
                return (utmCol+0+23)%24;
            }
            default:
            {
                return utmCol+0+7;
            }
        }
    }

    /**
     * UTM row letter to be used for MGRS grid square identification
     *
     * @param utmRow the UTM row (northing range) from 0 up to but not including 20
     * @param zone MGRS zone number, from 1 to 60
     *
     * @return the 100x100 km row letter according to MGRS
     * @throws IndexOutOfBoundsException
     */
    private static char rowChar(int zone, int utmRow)  throws IndexOutOfBoundsException
    {
        return ACCEPTABLE_ROW_CHARS.charAt(rowCharsIndex(zone,utmRow));
    }

    /**
     * UTM row letter to be used for MGRS grid square identification
     *
     * @param utmRow the UTM row (northing range) from 0 up to but not including 20
     * @param zone MGRS zone number, from 1 to 60
     *
     * @return mgrs grid square northing index.
     * 0: A, 1: B, 2: C, 3: D, 4: E, 5: F, 6: G, 7: H, 8: J, 9: K, 10: L, 11: M, 12: N,
     * 13: P, 14: Q, 15: R, 16: S, 17: T, 18: U, 19: V,
     * With omitted letter I and O
     */
    private static int rowCharsIndex(int zone, int utmRow)
    {
        // Odd zones start lettering at 'A' at row 0, even zones at 'F', and letters repeat every
        // 20 rows (2,000 km). For row 57: odd zone gives 17 'T', even zone gives (17+5)%20 = 2
        // 'C'.
        if ((zone %2) ==1)
        {
            return (utmRow+0) % 20; // 'A2Z'
        }
        else
        {
            return (utmRow % 20 + 5) % 20; // 'F2Z'
        }
    }

    @Nullable
    public final UTMPoint utmCenterOfSquare()
    {
        // isValid() runs first so that the zone and letter lookups below find their characters.
        // Only the column and row checks remain.
        if (!isValid()) return null;

        UTMPoint utm = new UTMPoint(zoneChar,zoneNumber);

        final int utmCol = this.utmCol();
        final int utmRow = this.utmRow();

        if (utmCol < 0) return null;
        if (utmRow < 0) return null;

        MGRSPoint squareCenter = this.centerOfSquare();

        // At 5 digits centerOfSquare returns the metre value itself. The +0.5 places the point
        // mid-metre, e.g. column 4, easting 56789 gives 456789.5.
        utm.easting = squareCenter.easting + utmCol*100000 + 0.5;
        utm.northing = squareCenter.northing + utmRow*100000 + 0.5;

        return utm;
    }

    private int zoneIndex()
    {
        return ACCEPTABLE_ZONE_CHARS.indexOf(zoneChar);
    }

    private int utmCol()
    {
        int utmCol = ACCEPTABLE_COL_CHARS.indexOf(colChar);
        if (utmCol <0)
        {
            return utmCol;
        }
        else
        {
            // Inverse of colCharsIndex: 'A' in zone 1, 'J' in zone 2 and 'S' in zone 3 all map
            // back to column 1. The zone%3 == 2 branch goes negative for letters before 'J', and
            // utmCenterOfSquare turns that into null.
            switch (zoneNumber%3)
            {
                case 0:
                {
                    return (utmCol+9)%24;
                }
                case 1:
                {
                    return (utmCol+1)%24;
                }
                default:
                {
                    return utmCol-7;
                }
            }
        }
    }

    private int utmRow()
    {
        int utmRow = ACCEPTABLE_ROW_CHARS.indexOf(rowChar);
        int zoneIndex = zoneIndex();

        if (utmRow< 0)
        {
            return -1;
        }
        if (zoneIndex < 0)
        {
            return -1;
        }

        return utmRow(zoneNumber,zoneIndex,utmRow);
    }

    /** Converts a row letter index within a latitude band to the absolute UTM row (100 km units). */
    public static int utmRow(int zoneNumber, int zoneIndex, int rowCharsIndex)
    {
        int utmRow= rowCharsIndex;
        if ((zoneNumber%2)==1)
        {
            if (zoneIndex==0) // C
            {
                utmRow = (utmRow <= 6) ? utmRow + 20 : utmRow;
            }
            else if (zoneIndex==1) // D
            {
                utmRow = (utmRow <= 14) ? utmRow + 20 : utmRow;
            }
            else if (zoneIndex==2) // E
            {
                utmRow = (utmRow <= 4) ? utmRow + 40 : utmRow + 20;
            }
            else if (zoneIndex==3) // F
            {
                utmRow = (utmRow <= 12) ? utmRow + 40 : utmRow + 20;
            }
            else if (zoneIndex==4) // G
            {
                utmRow = utmRow + 40;
            }
            else if (zoneIndex==5) // H
            {
                utmRow = (utmRow <= 9) ? utmRow + 60 : utmRow + 40;
            }
            else if (zoneIndex==6) // J
            {
                utmRow = utmRow + 60;
            }
            else if (zoneIndex==7) // K
            {
                utmRow = (utmRow <= 9) ? utmRow + 80 : utmRow + 60;
            }
            else if (zoneIndex==8) // L
            {
                utmRow = (utmRow <= 15) ? utmRow + 80 : utmRow + 60;
            }
            else if (zoneIndex==9) // M
            {
                utmRow = utmRow + 80;
            }
            else if (zoneIndex==10) // N
            {
                // row unchanged
            }
             else if (zoneIndex==11) // P
            {
                // row unchanged
            }
            else if (zoneIndex==12) // Q
            {
                utmRow = (utmRow <= 14) ? utmRow + 20 : utmRow;
            }
            else if (zoneIndex==13) // R
            {
                utmRow = utmRow + 20;
            }
            else if (zoneIndex==14) // S
            {
                utmRow = (utmRow <= 10) ? utmRow + 40 : utmRow + 20;
            }
            else if (zoneIndex==15) // T
            {
                utmRow = utmRow + 40;
            }
            else if (zoneIndex==16) // U
            {
                utmRow = (utmRow <= 8) ? utmRow + 60 : utmRow + 40;
            }
            else if (zoneIndex==17) // V
            {
                utmRow = (utmRow <= 16) ? utmRow + 60 : utmRow + 40;
            }
            else if (zoneIndex==18) // W
            {
                utmRow = (utmRow <= 4) ? utmRow + 80 : utmRow + 60;
            }
            else if (zoneIndex==19) // X
            {
                utmRow = (utmRow <= 14) ? utmRow + 80 : utmRow + 60;
            }
        }
        else // zone number is even
        {
            if (zoneIndex==0) // C
            {
                utmRow = (utmRow >12) ? utmRow - 5 : utmRow + 15;
            }
            else if (zoneIndex==1) // D
            {
                utmRow = utmRow + 15;
            }
            else if (zoneIndex==2) // E
            {
                 utmRow = (utmRow >9) ? utmRow + 15 : utmRow + 35;
            }
            else if (zoneIndex==3) // F
            {
                 utmRow = (utmRow >18) ? utmRow + 15 : utmRow + 35;
            }
            else if (zoneIndex==4) // G
            {
                 utmRow = (utmRow >6) ? utmRow + 35 : utmRow + 55;
            }
            else if (zoneIndex==5) // H
            {
                 utmRow = (utmRow >16) ? utmRow + 35 : utmRow + 55;
            }
            else if (zoneIndex==6) // J
            {
                 utmRow = (utmRow >4) ? utmRow + 55 : utmRow + 75;
            }
            else if (zoneIndex==7) // K
            {
                utmRow = (utmRow > 15) ? utmRow + 55 : utmRow + 75;
            }
            else if (zoneIndex==8) // L
            {
                utmRow = (utmRow >2) ? utmRow + 75 : utmRow + 95;
            }
            else if (zoneIndex==9) // M
            {
                utmRow = (utmRow >12) ? utmRow + 75 : utmRow + 95;
            }
            else if (zoneIndex==10) // N
            {
                utmRow = utmRow - 5;
            }
             else if (zoneIndex==11) // P
            {
                utmRow = (utmRow > 8) ? utmRow - 5 : utmRow + 15;
            }
            else if (zoneIndex==12) // Q
            {
                utmRow = (utmRow > 17) ? utmRow - 5 : utmRow + 15;
            }
            else if (zoneIndex==13) // R
            {
                utmRow = (utmRow > 6) ? utmRow +15 : utmRow + 35;
            }
            else if (zoneIndex==14) // S
            {
                utmRow = (utmRow > 16) ? utmRow + 15 : utmRow + 35;
            }
            else if (zoneIndex==15) // T
            {
                 utmRow = (utmRow >4) ? utmRow + 35 : utmRow + 55;
            }
            else if (zoneIndex==16) // U
            {
                utmRow = (utmRow >13) ? utmRow + 35 : utmRow + 55;
            }
            else if (zoneIndex==17) // V
            {
                utmRow = (utmRow >2) ? utmRow + 55 : utmRow + 75;
            }
            else if (zoneIndex==18) // W
            {
                utmRow = (utmRow > 10) ? utmRow + 55 : utmRow + 75;
            }
            else if (zoneIndex==19) // X
            {
                utmRow = (utmRow >3) ? utmRow + 75 : utmRow + 95;
            }
        }
        return utmRow;
    }
}
