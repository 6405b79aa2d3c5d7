/*
 * Lets the user enter a WGS position as degrees and decimal minutes, with a hemisphere selection
 * per row: N/S for latitude and E/W for longitude. The two DegreeMinutesRow objects send their
 * text edits and spinner selections here, and each event rebuilds a DMPoint from the rows to
 * refresh the placeholder. getWGS and setWGS convert through DMPoint, with the hemisphere sign
 * folded into signed degrees and minutes. Degrees, minutes and both hemisphere signs are saved to
 * and restored from a Bundle.
 */
package nl.teltevex.topogps.positionsearch.coordinateinputrows;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.List;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.DMPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.table.DegreeMinutesRow;
import nl.teltevex.topogps.table.InputChangeListener;
import nl.teltevex.topogps.table.SpinnerRowListener;
import nl.teltevex.topogps.table.TableRow;

public class WGSDegreeMinutesInputRows extends BaseCoordinateInputRows implements InputChangeListener, SpinnerRowListener {

    private static final String LAT_DEG_KEY = "dmlatdeg";
    private static final String LAT_MIN_KEY = "dmlatmin";
    private static final String LON_DEG_KEY = "dmlondeg";
    private static final String LON_MIN_KEY = "dmlonmin";
    private static final String LAT_HS_KEY = "dmlaths";
    private static final String LON_HS_KEY = "dmlonhs";

    private DegreeMinutesRow    latRow;
    private DegreeMinutesRow    lonRow;
    private Resources r;

    public WGSDegreeMinutesInputRows(Context context, Bundle savedInstanceState, DisplayProperties displayProperties) {

        this.r = context.getResources();

        String sLat = r.getString(R.string.addCoordinate_latitude);
        String sLon = r.getString(R.string.addCoordinate_longitude);

        latRow = new DegreeMinutesRow(displayProperties, context, sLat, "N","S");
        // Only latitude degrees get a two-character cap here. Longitude degrees keep the row's own
        // limit.
        latRow.setDegreesMaxLength(2);
        lonRow = new DegreeMinutesRow(displayProperties, context, sLon, "E","W");
        latRow.setInputChangeListener(this);
        lonRow.setInputChangeListener(this);
        latRow.setSpinnerRowListener(this);
        lonRow.setSpinnerRowListener(this);

        if (savedInstanceState != null) {
            latRow.setDegrees(  savedInstanceState.getString(LAT_DEG_KEY, latRow.getDegrees()));
            latRow.setMinutes(  savedInstanceState.getString(LAT_MIN_KEY, latRow.getMinutes()));
            lonRow.setDegrees(  savedInstanceState.getString(LON_DEG_KEY, lonRow.getDegrees()));
            lonRow.setMinutes(  savedInstanceState.getString(LON_MIN_KEY, lonRow.getMinutes()));
            // Hemisphere signs are restored as ints, and the current sign is the default when a
            // key is absent.
            latRow.setHemisphereSign(savedInstanceState.getInt(LAT_HS_KEY, latRow.getHemisphereSign()));
            lonRow.setHemisphereSign(savedInstanceState.getInt(LON_HS_KEY, lonRow.getHemisphereSign()));
        }
    }

    @Override
    public void addToList(List<TableRow> list) {

        list.add(latRow);
        list.add(lonRow);
    }

    protected void setDMRow(DegreeMinutesRow row, int degrees, double minutes, boolean truncate) {

        // The hemisphere comes from the sign of the degrees, or of the minutes between -1 and 0
        // degrees. Both degrees and minutes are then stored as absolute values.
        int hs = 1;
        if (degrees < 0 || minutes < 0) {
            hs = -1;
        }
        row.setHemisphereSign(hs);
        degrees = Math.abs(degrees);

        String prepend = "";

        // Degrees are zero-padded to two digits for latitude and three for longitude. For example,
        // latitude 5 becomes "05", longitude 5 becomes "005" and longitude 45 becomes "045".
        if (row == latRow) {
            if (degrees < 10) {
                prepend = "0";
            }
        } else if (row == lonRow) {
            if (degrees < 10) {
                prepend = "00";
            } else if (degrees < 100) {
                prepend = "0";
            }
        }

        row.setDegrees(prepend + degrees);

        minutes = Math.abs(minutes);
        // Truncation divides the minutes by ten and floors them, so 23.456 becomes "2". Otherwise
        // the minutes are shown with three decimals.
        if (truncate) {
            double rm = Math.floor(minutes / 10.0);
            row.setMinutes(doubleToString(rm, 0));
        } else {
            row.setMinutes(doubleToString(minutes, 3));
        }
    }

    @Override
    public DBPoint getWGS() {

        DMPoint dm = getDMPoint();
        // Returns null when the rows do not parse or when DMPoint.isValid rejects the point.
        return dm != null && dm.isValid() ? dm.toDecimalPoint() : null;
    }

    @Override
    public void setWGS(DBPoint wgs, boolean truncate) {

        if (!WGSPoint.isValid(wgs)) {

            clear();

        } else {

            DMPoint dmPoint = new DMPoint();
            // After this call, dx and mx hold latitude and dy and my hold longitude, the same
            // fields getDMPoint fills.
            dmPoint.setWithDecimalPoint(wgs);

            setDMPoint(dmPoint, truncate);
        }
    }

    public void setDMPoint(DMPoint dmPoint, boolean truncate) {

        // A null point clears the rows. truncate passes null here when the current input does not
        // parse.
        if (dmPoint == null) {
            clear();
        } else {

            setDMRow(latRow, dmPoint.dx, dmPoint.mx,truncate);
            setDMRow(lonRow, dmPoint.dy, dmPoint.my,truncate);
        }
    }

    public void setDMPoint(DMPoint dmPoint) {

        setDMPoint(dmPoint, false);
    }

    public DMPoint getDMPoint() {

        DMPoint dmPoint;
        try {
            dmPoint = new DMPoint();

            // The hemisphere sign multiplies both degrees and minutes. For example, S with "52"
            // and "12.5" gives dx -52 and mx -12.5. Empty or non-integer degrees make parseInt
            // throw, which yields null.
            int sgn = latRow.getHemisphereSign();
            dmPoint.dx = Integer.parseInt(latRow.getDegrees()) * sgn;
            dmPoint.mx = sgn * stringToDouble(latRow.getMinutes());
            sgn = lonRow.getHemisphereSign();
            dmPoint.dy = Integer.parseInt(lonRow.getDegrees()) * sgn;
            dmPoint.my = sgn * stringToDouble(lonRow.getMinutes());

        } catch (Exception ex) {
            dmPoint = null;
        }

        return dmPoint;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void clear() {

        // Seconds, minutes and degrees are emptied for both rows, but the hemisphere signs are
        // left as they are.
        latRow.setSeconds("");
        lonRow.setSeconds("");

        latRow.setMinutes("");
        lonRow.setMinutes("");

        latRow.setDegrees("");
        lonRow.setDegrees("");
    }

    @Override
    public void truncate() {

        // Re-parses the typed values and writes them back with minutes divided by ten and floored.
        setDMPoint(getDMPoint(), true);
    }

    @Override
    public void requestFocus() {

        latRow.requestFocus();
    }

    @Override
    public void inputDidChange(TableRow sender, int id, CharSequence text) {

        updatePlaceHolder();

        try {

            if (text == null) {
                return;
            }

            String tString = text.toString();

            // A minutes field counts as complete at three or more decimals. Latitude then hands
            // focus to longitude, and longitude hands it to the title row.
            if (id == R.id.row_dms_minutes) {
                if (numberOfDecimalsOfString(tString) < 3) {
                    return;
                }

                if (sender == latRow) {
                    lonRow.requestFocus();
                } else if (sender == lonRow) {
                    titleEditRow.requestFocus();
                }

            } else if (id == R.id.row_dms_degrees) {
                // When canAddDigitToString returns false for limit 90 (latitude) or 180
                // (longitude), focus moves on to that row's own minutes field.
                if (sender == latRow && !canAddDigitToString(tString, "0", 90.0)) {
                    latRow.requestFocusForResourceID(R.id.row_dms_minutes);
                } else if (sender == lonRow && !canAddDigitToString(tString, "0", 180.0)) {
                    lonRow.requestFocusForResourceID(R.id.row_dms_minutes);
                }
            }
        } catch (Exception ignored) {
            // if the validation crashes for whatever reason (shoudln't happen) we won't bother with automatic focus moving
        }
    }

    @Override
    public void updatePlaceHolder() {

        DMPoint dmPoint = getDMPoint();

        if (dmPoint == null) {
            // Unlike the decimal and UTM rows, a non-parsing input passes null rather than an
            // empty string.
            updatePlaceHolderWithText(null);
        } else {
            updatePlaceHolderWithText(dmPoint.toString());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        try {
            // Seconds are not saved; only degrees, minutes and the two hemisphere signs are.
            outState.putString(LAT_DEG_KEY, latRow.getDegrees());
            outState.putString(LAT_MIN_KEY, latRow.getMinutes());
            outState.putString(LON_DEG_KEY, lonRow.getDegrees());
            outState.putString(LON_MIN_KEY, lonRow.getMinutes());
            outState.putInt(LAT_HS_KEY, latRow.getHemisphereSign());
            outState.putInt(LON_HS_KEY, lonRow.getHemisphereSign());
        } catch (Exception ignored) {
            // can't save instance state, who cares...
        }
    }

    @Override
    public void didSelectSpinnerItemPosition(int row, long newPos)
    {
        // A spinner selection only refreshes the placeholder. The row and position arguments are
        // not used.
        updatePlaceHolder();
    }
}
