/*
 * Lets the user type a WGS position as decimal latitude and longitude in two signed decimal rows.
 * Latitude is held in x and longitude in y of a DBPoint. Both rows send their edit and next-button
 * events here. Each edit refreshes the placeholder and moves focus on once five decimals are
 * typed. setWGS fills the rows with five decimals, or with one decimal cut toward zero when
 * truncating, and the raw row text is saved to and restored from a Bundle.
 */
package nl.teltevex.topogps.positionsearch.coordinateinputrows;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;

import java.util.List;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.table.InputChangeListener;
import nl.teltevex.topogps.table.NextButtonListener;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleEditRow;

public class WGSDecimalInputRows extends BaseCoordinateInputRows implements InputChangeListener, NextButtonListener {

    private static final String LAT_KEY = "dec-lat";
    private static final String LON_KEY = "dec-lon";

    private TitleEditRow latRow;
    private TitleEditRow lonRow;
    private Resources r;

    public WGSDecimalInputRows(Context context, Bundle savedInstanceState, DisplayProperties displayProperties) {

        this.r = context.getResources();

        String sLat = r.getString(R.string.addCoordinate_latitude);
        String sLon = r.getString(R.string.addCoordinate_longitude);

        latRow = new TitleEditRow(displayProperties, sLat, "", false);
        // Both the signed and the decimal flags are set, so negative coordinates and fractions can
        // be typed on the number keyboard.
        latRow.setEditInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        lonRow = new TitleEditRow(displayProperties, sLon, "", false);
        lonRow.setEditInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        latRow.setInputChangeListener(this);
        lonRow.setInputChangeListener(this);

        latRow.setNextButtonListener(this);
        lonRow.setNextButtonListener(this);

        if (savedInstanceState != null) {
            // When a key is absent, getString falls back to the row's current text.
            latRow.setInput(savedInstanceState.getString(LAT_KEY, latRow.getInput()));
            lonRow.setInput(savedInstanceState.getString(LON_KEY, lonRow.getInput()));
        }
    }

    @Override
    public void addToList(List<TableRow> list) {

        list.add(latRow);
        list.add(lonRow);
    }

    private double getLatitude() {

        return stringToDouble(latRow.getInput());
    }

    private double getLongitude() {

        return stringToDouble(lonRow.getInput());
    }

    @Override
    public DBPoint getWGS() {

        // If either stringToDouble call throws, the exception is swallowed and null is returned.
        DBPoint wgs = null;
        try {
            wgs = new DBPoint(getLatitude(), getLongitude());
        } catch (Exception ex) {

        }
        return wgs;
    }

    @Override
    public void setWGS(DBPoint wgs, boolean truncate) {

        // A point that WGSPoint.isValid rejects empties both rows instead of showing it.
        if (!WGSPoint.isValid(wgs)) {

            clear();

        } else {

            if (truncate) {
                double rx;
                // Positive values use floor and negative values use ceil, so the cut is always
                // toward zero. For example, 52.37 becomes 52.3 and -4.89 becomes -4.8 (ceil(-48.9)
                // = -48).
                if (wgs.x >= 0) {
                    rx = Math.floor(wgs.x * 10.0) / 10.0;
                } else {
                    rx = Math.ceil(wgs.x * 10.0) / 10.0;
                }
                double ry;
                if (wgs.y >= 0) {
                    ry = Math.floor(wgs.y * 10.0) / 10.0;
                } else {
                    ry = Math.ceil(wgs.y * 10.0) / 10.0;
                }

                latRow.setInput(doubleToString(rx, 1));
                lonRow.setInput(doubleToString(ry, 1));
            } else {

                // Without truncation, both values are shown with five decimals.
                latRow.setInput(doubleToString(wgs.x, 5));
                lonRow.setInput(doubleToString(wgs.y, 5));
            }
        }
    }

    @Override
    public void truncate() {

        // Truncation re-reads the typed values. If getWGS returns null, setWGS clears the rows
        // instead.
        DBPoint wgs = getWGS();

        setWGS(wgs, true);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void clear() {

        latRow.setInput("");
        lonRow.setInput("");
    }

    @Override
    public void didPressNextButton(TableRow sender) {

        // The next button moves focus from latitude to longitude, then to the inherited title row.
        if (sender == latRow) {
            lonRow.requestFocus();
        }
        if (sender == lonRow) {
            titleEditRow.requestFocus();
        }
    }

    @Override
    public void inputDidChange(TableRow sender, int id, CharSequence text) {

        // The placeholder is refreshed before the null check, so a null text update still changes
        // it.
        updatePlaceHolder();

        if (text == null) {
            return;
        }

        String tString = text.toString();

        TL.v(this, "Number of decimals: " + numberOfDecimalsOfString(tString));

        // Five or more decimals counts as a complete value. Latitude then hands focus to
        // longitude, and longitude hands it to the title row.
        if (numberOfDecimalsOfString(tString) >= 5) {
            // list is complete
            if (sender == latRow) {
                lonRow.requestFocus();
            } else if (sender == lonRow) {
                titleEditRow.requestFocus();
            }
        }
    }

    @Override
    public void updatePlaceHolder() {

        String placeholderString;
        DBPoint wgs = getWGS();

        if (wgs == null ) {

            placeholderString = "";

        } else {

            // The placeholder shows "WGS" followed by latitude and longitude with five decimals,
            // or an empty string when the rows do not parse.
            placeholderString = "WGS " + doubleToString(wgs.x, 5) + " " + doubleToString(wgs.y, 5);
        }

        updatePlaceHolderWithText(placeholderString);
    }

    @Override
    public void requestFocus() {

        latRow.requestFocus();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

        try {
            bundle.putString(LAT_KEY, latRow.getInput());
            bundle.putString(LON_KEY, lonRow.getInput());
        } catch (Exception ignored) {
            // if for whatever reason, we cannot save the parameters, who cares...
        }
    }
}
