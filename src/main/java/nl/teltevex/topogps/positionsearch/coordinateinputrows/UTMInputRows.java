/*
 * Lets the user enter a UTM position as a zone row plus easting and northing rows, and converts it
 * to and from a WGS point through one UTM converter. All three rows send their edit and
 * next-button events back to this object. On every edit it re-parses the rows into a UTMPoint to
 * refresh the placeholder, and it decides when focus should jump to the next row. getWGS and
 * setWGS go through getUTMPoint and setUTMPoint. The raw row texts are saved to and restored from
 * a Bundle under four fixed keys.
 */
package nl.teltevex.topogps.positionsearch.coordinateinputrows;

import android.os.Bundle;
import android.text.InputType;

import java.util.List;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.UTM;
import nl.teltevex.topogps.coordinate.UTMPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.table.InputChangeListener;
import nl.teltevex.topogps.table.NextButtonListener;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleEditRow;
import nl.teltevex.topogps.table.TitleZoneRow;

public class UTMInputRows extends BaseCoordinateInputRows implements InputChangeListener, NextButtonListener {

    /**
     * The constructor reads the same keys that onSaveInstanceState writes, so renaming one of them
     * stops that value from being restored.
     */
    private static final String ZONE_CHAR_KEY = "utmzonechar";
    private static final String ZONE_NUMBER_KEY = "utmzonenumber";
    private static final String EASTING_KEY = "utmeasting";
    private static final String NORTHING_KEY = "utmnorthing";

    private TitleZoneRow    zoneRow;
    private TitleEditRow    eastingRow;
    private TitleEditRow    northingRow;

    /**
     * The converter is shared by getWGS (UTM to WGS) and setWGS (WGS to UTM).
     */
    private UTM utm;

    public UTMInputRows() {

        this(null, null);
    }

    public UTMInputRows(Bundle savedInstanceState, DisplayProperties displayProperties) {

        zoneRow     = new TitleZoneRow(displayProperties, "Zone", 1);
        eastingRow  = new TitleEditRow(displayProperties, "Easting", "", false);
        eastingRow.setEditInputType(InputType.TYPE_CLASS_NUMBER);
        northingRow = new TitleEditRow(displayProperties, "Northing", "", false);
        northingRow.setEditInputType(InputType.TYPE_CLASS_NUMBER);

        // These maximum lengths also drive auto-advance, because inputDidChange compares the typed
        // length against getMaxLength.
        eastingRow.setMaxLength(6);
        northingRow.setMaxLength(7);

        utm = new UTM();

        eastingRow.setInputChangeListener(this);
        northingRow.setInputChangeListener(this);
        zoneRow.setInputChangeListener(this);

        eastingRow.setNextButtonListener(this);
        northingRow.setNextButtonListener(this);
        zoneRow.setNextButtonListener(this);

        // When a key is absent, each getString falls back to the row's current content, so that
        // row keeps what it had.
        if (savedInstanceState != null) {
            zoneRow.setZoneChars(   savedInstanceState.getString(ZONE_CHAR_KEY, zoneRow.getZoneChars()));
            zoneRow.setZoneNumber(  savedInstanceState.getString(ZONE_NUMBER_KEY, zoneRow.getZoneNumber()));
            eastingRow.setInput(    savedInstanceState.getString(EASTING_KEY, eastingRow.getInput()));
            northingRow.setInput(   savedInstanceState.getString(NORTHING_KEY, northingRow.getInput()));
        }
    }

    @Override
    public void addToList(List<TableRow> list) {

        list.add(zoneRow);
        list.add(eastingRow);
        list.add(northingRow);
    }

    @Override
    public DBPoint getWGS() {

        UTMPoint utmPoint = getUTMPoint();
        if (utmPoint == null) {
            return null;
        }
        // A converted point that WGSPoint.isValid rejects becomes null, so callers see the same
        // result as for unparsable input.
        DBPoint wgs = utm.utm2wgs(utmPoint);
        if (!WGSPoint.isValid(wgs)) {
            wgs = null;
        }

        return wgs;
    }

    @Override
    public void setWGS(DBPoint wgs, boolean truncate) {

        if (!WGSPoint.isValid(wgs)) {
            clear();
            return;
        }

        UTMPoint utmPoint = utm.wgs2utm(wgs);

        if (truncate) {

            truncateWithUTMPoint(utmPoint);
        } else {

            setUTMPoint(utmPoint);
        }
    }

    /**
     * Any failure returns null: a non-integer zone number, zone characters that are blank after
     * trim (charAt(0) then throws), or empty or non-numeric easting or northing.
     */
    public UTMPoint getUTMPoint() {

        UTMPoint utmPoint;

        try {
            utmPoint = new UTMPoint();

            utmPoint.zoneNumber = Integer.parseInt(zoneRow.getZoneNumber());
            utmPoint.zoneChar = (zoneRow.getZoneChars().trim().charAt(0));

            double e = Double.parseDouble(eastingRow.getInput());
            double n = Double.parseDouble(northingRow.getInput());

            utmPoint.eastingnorthing = new DBPoint(e,n);

        } catch (Exception ex) {
            utmPoint = null;
        }

        return utmPoint;
    }

    public void setUTMPoint(UTMPoint utmPoint) {

        // The zone number and letter are written as plain text, and easting and northing are
        // written with zero decimals.
        zoneRow.setZoneNumber(String.format("%d", utmPoint.zoneNumber));
        zoneRow.setZoneChars(String.format("%c", utmPoint.zoneChar));

        eastingRow.setInput(doubleToString(utmPoint.eastingnorthing.x,0));
        northingRow.setInput(doubleToString(utmPoint.eastingnorthing.y,0));

        // Writing the rows programmatically is followed by an explicit placeholder refresh.
        updatePlaceHolder();
    }

    /**
     * Keeps the zone but divides easting and northing by 10000 and floors them. For example,
     * easting 634567.8 becomes 63 and northing 5812345 becomes 581.
     */
    public void truncateWithUTMPoint(UTMPoint utmPoint) {

        UTMPoint truncatedUTMPoint = new UTMPoint();
        truncatedUTMPoint.zoneChar = utmPoint.zoneChar;
        truncatedUTMPoint.zoneNumber = utmPoint.zoneNumber;
        truncatedUTMPoint.eastingnorthing.x = Math.floor(utmPoint.eastingnorthing.x / 10000.0);
        truncatedUTMPoint.eastingnorthing.y = Math.floor(utmPoint.eastingnorthing.y / 10000.0);

        setUTMPoint(truncatedUTMPoint);
    }

    @Override
    public void clear() {

        eastingRow.setInput("");
        northingRow.setInput("");
    }

    @Override
    public void truncate() {

        // Truncates whatever is currently typed by parsing it with getUTMPoint first.
        truncateWithUTMPoint(getUTMPoint());
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public void didPressNextButton(TableRow sender) {

        // The next button moves focus in the order zone, easting, northing, then the inherited
        // title row.
        if (sender == zoneRow) {
            eastingRow.requestFocus();
        }
        if (sender == eastingRow) {
            northingRow.requestFocus();
        }
        if (sender == northingRow) {
            titleEditRow.requestFocus();
        }
    }

    @Override
    public void inputDidChange(TableRow sender, int id, CharSequence text) {

        // The placeholder is refreshed before the null check, so even a null text update changes
        // it.
        updatePlaceHolder();

        if (text == null) {
            return;
        }

        String tString = text.toString();

        if (sender == zoneRow) {
            // Zone input jumps to easting only when the reported text equals the zone characters
            // and is at least one character long.
            if (tString.equals(zoneRow.getZoneChars())) {
                if (zoneRow.getZoneChars().length() >= 1) {
                    // list is complete
                    eastingRow.requestFocus();
                }
            }
        }

        if (sender == eastingRow) {
            // Easting moves on to northing when canAddDigitToString returns false for limit
            // 850000, or when the text reaches the six-character maximum.
            if (!canAddDigitToString(tString, "0", 850000.0) || (tString.length() >= eastingRow.getMaxLength())) {
                northingRow.requestFocus();
            }
        }

        if (sender == northingRow) {
            // Northing uses limit 10000000 and the seven-character maximum, and moves on to the
            // title row.
            if (!canAddDigitToString(tString, "0", 10000000.0) || (tString.length() >= northingRow.getMaxLength())) {
                titleEditRow.requestFocus();
            }
        }
    }

    @Override
    public void updatePlaceHolder() {

        UTMPoint utmPoint = getUTMPoint();

        if (utmPoint == null) {

            updatePlaceHolderWithText("");

        } else {

            // The placeholder shows "UTM " followed by UTMPoint.toString, or an empty string when
            // the rows do not parse.
            updatePlaceHolderWithText("UTM " + utmPoint.toString());
        }
    }

    @Override
    public void requestFocus() {

        eastingRow.requestFocus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // If saving throws, the exception is swallowed and no state is kept for the next restore.
        try {
            outState.putString(ZONE_CHAR_KEY, zoneRow.getZoneChars());
            outState.putString(ZONE_NUMBER_KEY, zoneRow.getZoneNumber());
            outState.putString(EASTING_KEY, eastingRow.getInput());
            outState.putString(NORTHING_KEY, northingRow.getInput());
        } catch (Exception ignored) {

        }
    }

}
