/*
 * Entry rows for MGRS coordinates. A zone row holds a zone number and three letters: the zone
 * letter and the grid-square column and row letters. One numeric field holds the easting and
 * northing digits together, up to ten. Reading parses these into an MGRSPoint, converts it to UTM
 * and then to WGS, and rejects invalid results. Writing converts WGS to UTM and then to MGRS,
 * either in full or keeping only zone and grid square. Focus moves to the digit field after the
 * third zone letter, and to the title row after ten digits.
 */
package nl.teltevex.topogps.positionsearch.coordinateinputrows;

import android.os.Bundle;
import android.text.InputType;

import java.util.List;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.MGRS;
import nl.teltevex.topogps.coordinate.MGRSPoint;
import nl.teltevex.topogps.coordinate.UTM;
import nl.teltevex.topogps.coordinate.UTMPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.table.InputChangeListener;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleEditRow;
import nl.teltevex.topogps.table.TitleZoneRow;

public class MGRSInputRows extends BaseCoordinateInputRows implements InputChangeListener {

    // *********************************************************************************************
    // Constants and initialization
    // *********************************************************************************************

    private static final String ZONE_CHARS_KEY = "mgrszonechar";
    /**
     * These keys are fixed, unlike the label-suffixed keys of the easting/northing rows.
     */
    private static final String ZONE_NUMBER_KEY ="mgrszonenumber";
    private static final String NUMLOC_KEY ="mgrsnumloc";

    private TitleZoneRow zoneRow;
    private TitleEditRow eastingNorthingRow;

    /**
     * A single UTM converter is created per instance and reused for every conversion in both
     * directions.
     */
    private UTM utm;

    // *********************************************************************************************
    // Initialization
    // *********************************************************************************************

    public MGRSInputRows() {
        this(null,null);
    }

    public MGRSInputRows(Bundle savedInstanceState, DisplayProperties displayProperties) {
        zoneRow = new TitleZoneRow(displayProperties,"Zone", 3);
        eastingNorthingRow = new TitleEditRow(displayProperties,"Num loc.","",false);
        eastingNorthingRow.setEditInputType(InputType.TYPE_CLASS_NUMBER);
        eastingNorthingRow.setInputChangeListener(this);
        zoneRow.setInputChangeListener(this);
        // Ten digits matches the length at which inputDidChange moves focus to the title row.
        eastingNorthingRow.setMaxLength(10);
        utm = new UTM();
        if (savedInstanceState != null) {
            // Each restore falls back to the row's current value when the bundle lacks the key.
            zoneRow.setZoneChars(savedInstanceState.getString(ZONE_CHARS_KEY, zoneRow.getZoneChars()));
            zoneRow.setZoneNumber(savedInstanceState.getString(ZONE_NUMBER_KEY, zoneRow.getZoneNumber()));
            eastingNorthingRow.setInput(savedInstanceState.getString(NUMLOC_KEY, eastingNorthingRow.getInput()));
        }
    }

    // *********************************************************************************************
    // BaseCoordinateInput implementation
    // *********************************************************************************************

    public void addToList(List<TableRow> rowList) {
        rowList.add(zoneRow);
        rowList.add(eastingNorthingRow);
    }

    @Override
    public DBPoint getWGS() {
        // Null means some part of the typed input could not be parsed.
        MGRSPoint mgrsPoint = getMGRSPoint();
        if (mgrsPoint == null) {
            return null;
        }
        UTMPoint utmPoint = MGRS.mgrs2utm(mgrsPoint);
        DBPoint wgs = utm.utm2wgs(utmPoint);
        // An invalid conversion result is reported as null, the same as unparseable input.
        if (!WGSPoint.isValid(wgs)) {
            wgs = null;
        }
        return wgs;
    }

    @Override
    public void setWGS(DBPoint wgs, boolean truncate) {
        // An invalid WGS point clears all fields instead of converting.
        if (!WGSPoint.isValid(wgs)) {
            clear();
        }
        else {
            UTMPoint utmPoint = utm.wgs2utm(wgs);
            MGRSPoint mgrsPoint = MGRS.utm2mgrs(utmPoint);
            if (truncate) {
                truncateWithMGRSPoint(mgrsPoint);
            }
            else {
                setMGRSPoint(mgrsPoint);
            }
        }
    }

    // -------------------------------------------------------------------------
    //  Value setters
    // -------------------------------------------------------------------------

    public MGRSPoint getMGRSPoint() {
        MGRSPoint MGRS = new MGRSPoint();

        try {

            // Any failure in this block, such as a zone number that is not an integer, fewer than
            // three zone letters, or an exception from setEastingNorthingString, makes the whole
            // result null.
            MGRS.zoneNumber = Integer.parseInt(zoneRow.getZoneNumber());

            // The letters are trimmed and read by position; for zone letters "UFT", zoneChar is
            // 'U', the column is 'F' and the row is 'T'. Letters after the third are ignored.
            MGRS.zoneChar = zoneRow.getZoneChars().trim().charAt(0);
            MGRS.gridSquareColChar = zoneRow.getZoneChars().trim().charAt(1);
            MGRS.gridSquareRowChar = zoneRow.getZoneChars().trim().charAt(2);

            String numloc = eastingNorthingRow.getInput().trim();
            MGRS.setEastingNorthingString(numloc);
        }
        catch (Exception e) {
            MGRS = null;
        }

        return MGRS;
    }

    public void setMGRSPoint(MGRSPoint MGRS) {
        // Writes the fields back in the same positions getMGRSPoint reads them from: number first,
        // then the zone, column and row letters joined together.
        zoneRow.setZoneNumber(String.format("%d", MGRS.zoneNumber));
        zoneRow.setZoneChars(String.format("%c%c%c", MGRS.zoneChar, MGRS.gridSquareColChar, MGRS.gridSquareRowChar));
        eastingNorthingRow.setInput(MGRS.getEastingNorthingString());
        updatePlaceHolder();
    }

    /**
     * Keeps the zone and grid square but sets the digits to an empty string, so the digit field is
     * emptied.
     */
    public void truncateWithMGRSPoint(MGRSPoint mgrsPoint) {
        MGRSPoint truncatedMGRSPoint = new MGRSPoint();
        truncatedMGRSPoint.zoneChar = mgrsPoint.zoneChar;
        truncatedMGRSPoint.zoneNumber = mgrsPoint.zoneNumber;
        truncatedMGRSPoint.gridSquareColChar = mgrsPoint.gridSquareColChar;
        truncatedMGRSPoint.gridSquareRowChar = mgrsPoint.gridSquareRowChar;
        truncatedMGRSPoint.setEastingNorthingString("");
        setMGRSPoint(truncatedMGRSPoint);
    }

    public void truncate() {
        // Works on the typed values, not on a point converted from WGS.
        truncateWithMGRSPoint(getMGRSPoint());
    }

    public void clear() {
        zoneRow.setZoneChars("");
        zoneRow.setZoneNumber("");
        eastingNorthingRow.setInput("");
    }

    public int getType() {
        return 4;
    }

    // *********************************************************************************************
    // RowInputListener implementation
    // *********************************************************************************************

    @Override
    public void inputDidChange(TableRow row, int layoutResourceID, CharSequence input) {
        // The placeholder is refreshed before the null check, so it updates even for a null input.
        updatePlaceHolder();
        if (null == input) {
            return;
        }
        String inputString = input.toString();
        if (row == eastingNorthingRow) {
            // This checks the row's current text rather than the event's input; once ten digits
            // are present, focus goes to the title row, which must already be set.
            if (eastingNorthingRow.getInput().length() >= 10) {
                titleEditRow.requestFocus(); //after entering last digit, jump to title field
            }
        }
        if (row == zoneRow) {
            if (inputString.equals(zoneRow.getZoneChars()) && zoneRow.getZoneChars().length() >= 3) {  //after entering last char, jump to eastingNorthingRow. do not jump if user changed character at position 0 or 1, that is, do not jump after entering an earlier character.
                eastingNorthingRow.requestFocus();
            }
        }
    }
    // *********************************************************************************************
    // Place holder
    // *********************************************************************************************

    public void updatePlaceHolder() {
        // When the input cannot be parsed, the hint is left as it was rather than cleared.
        MGRSPoint mgrsPoint = getMGRSPoint();
        if (mgrsPoint != null) {
            updatePlaceHolderWithText("MGRS " + mgrsPoint.toString());
        }
    }

    @Override
    public void requestFocus() {
        // Initial focus goes to the digit field, not to the zone row.
        eastingNorthingRow.requestFocus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            outState.putString(ZONE_CHARS_KEY, zoneRow.getZoneChars());
            outState.putString(ZONE_NUMBER_KEY, zoneRow.getZoneNumber());
            outState.putString(NUMLOC_KEY, eastingNorthingRow.getInput());
        }
        catch (Exception ignored) {
        }
    }

}
