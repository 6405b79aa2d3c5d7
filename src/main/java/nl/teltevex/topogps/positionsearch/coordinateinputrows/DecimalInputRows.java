/*
 * Provides two edit rows for a WGS84 position typed as signed decimal degrees. The rows are parsed
 * into a DBPoint, with latitude in x and longitude in y. The point is checked with
 * WGSPoint.isValid, and its formatted form is shown as the placeholder after every edit. When a
 * row's text cannot grow further, focus moves from latitude to longitude and then to the title
 * row. The two texts are saved to and restored from a Bundle under fixed keys.
 */
package nl.teltevex.topogps.positionsearch.coordinateinputrows;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputType;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.geometry.coordinate.DisplayCoordinates;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.table.InputChangeListener;
import nl.teltevex.topogps.table.NextButtonListener;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleEditRow;
import nl.teltevex.topogps.tools.DoubleTools;
import nl.teltevex.topogps.tools.TextInputFilterPredicate;
import nl.teltevex.topogps.tools.functional.FList;

public class DecimalInputRows extends BaseCoordinateInputRows implements InputChangeListener, NextButtonListener {

    private Resources resources;
    public TitleEditRow latRow;
    public TitleEditRow lonRow;
    /**
     * Bundle keys for the raw row texts; applySavedInstanceState must use the same keys that
     * onSaveInstanceState writes.
     */
    private static final String LAT_KEY = "dec-lat";
    private static final String LON_KEY = "dec-lon";

    public DecimalInputRows(Context context, DisplayProperties displayProperties) {
        super(ProjectionID.WGS84);
        setupRows(context, displayProperties);
    }

    private void setupRows(Context context, DisplayProperties displayProperties) {
        resources = context.getResources();
        String latitude = resources.getString(R.string.addCoordinate_latitude);
        String longitude = resources.getString(R.string.addCoordinate_longitude);

        latRow = new TitleEditRow(displayProperties, latitude, "", false);
        latRow.setEditInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        lonRow = new TitleEditRow(displayProperties, longitude, "", false);
        lonRow.setEditInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        latRow.setInputChangeListener(this);
        lonRow.setInputChangeListener(this);
        latRow.setNextButtonListener(this);
        lonRow.setNextButtonListener(this);
        // Limits typing to -90..90 and -180..180 with at most five decimals, the same precision
        // setWGS writes back.
        latRow.inputPredicate = TextInputFilterPredicate.doublePredicate(-90, 90, 5);
        lonRow.inputPredicate = TextInputFilterPredicate.doublePredicate(-180, 180, 5);
    }

    @Override
    public void applySavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        // A missing key falls back to the row's current text, so an older bundle leaves the row
        // unchanged.
        latRow.setInput(savedInstanceState.getString(LAT_KEY, latRow.getInput()));
        lonRow.setInput(savedInstanceState.getString(LON_KEY, lonRow.getInput()));
    }

    @NonNull
    @Override public FList<TableRow> getTableRows() {
        FList<TableRow> rows = new FList<>();
        rows.add(latRow);
        rows.add(lonRow);
        return rows;
    }

    private double getLatitude() {
        String latString = latRow.getInput();
        double latDouble = stringToDouble(latString);
        return latDouble;
    }

    private double getLongitude() {
        String lonString = lonRow.getInput();
        double lonDouble = stringToDouble(lonString);
        return lonDouble;
    }

    @Nullable
    @Override public DBPoint getWGS() {
        // Latitude goes into x and longitude into y, the order the rest of the program expects for
        // WGS points.
        DBPoint point = new DBPoint(getLatitude(), getLongitude());
        // Returning null for an out-of-range point makes both the placeholder and truncate treat
        // the input as absent.
        if (!WGSPoint.isValid(point)) return null;
        return point;
    }

    @Override
    public void setWGS(@NonNull DBPoint wgs, boolean truncated) {
        // An invalid point empties both rows instead of showing numbers that cannot be used.
        if (!WGSPoint.isValid(wgs)) {
            clear();
            return;
        }
        // Truncation cuts toward zero to one decimal: 52.37 gives floor(523.7)/10 = 52.3, and
        // -4.89 gives ceil(-48.9)/10 = -4.8.
        if (truncated) {
            double latTr = wgs.x >= 0 ? Math.floor(wgs.x*10)/10 : Math.ceil(wgs.x*10)/10 ;
            double lonTr = wgs.y >= 0 ? Math.floor(wgs.y*10)/10 : Math.ceil(wgs.y*10)/10 ;
            latRow.setInput(DoubleTools.roundToString(latTr, 1));
            lonRow.setInput(DoubleTools.roundToString(lonTr, 1));
        } else {
            // Rounds to five decimals, matching the input predicates, so the text can still be
            // edited afterwards.
            latRow.setInput(DoubleTools.roundToString(wgs.x, 5));
            lonRow.setInput(DoubleTools.roundToString(wgs.y, 5));
        }
    }

    /**
     * Rewrites the current input in its truncated form; input that does not parse to a valid point
     * is left as it is.
     */
    public void truncate() {
        DBPoint wgs = getWGS();
        if (wgs == null) return;
        setWGS(wgs, true);
    }

    @Override
    public void clear() {
        latRow.setInput("");
        lonRow.setInput("");
    }

    /**
     * The Next key moves latitude to longitude, and longitude to the title row when one is set.
     */
    @Override public void didPressNextButton(TableRow tableRow) {
        if (tableRow == latRow) lonRow.requestFocus();
        if  (tableRow == lonRow) {
            if (titleEditRow != null) titleEditRow.requestFocus();
        }
    }

    /**
     * The placeholder is refreshed before the null check, so it also tracks a cleared field.
     */
    @Override public void inputDidChange(TableRow tableRow, int editTextResourceID, CharSequence charSequence) {
        updatePlaceHolder();
        if (charSequence == null) return;
        String charSequenceString = charSequence.toString();
        if (tableRow == latRow) {
            // When the predicate rejects the latitude text with each of the candidate characters
            // '0', '.' and ',', the field is taken as full and focus jumps to longitude.
            if (!canAddCharacter(latRow.inputPredicate, charSequenceString, "0.,")) {
                lonRow.requestFocus();
            }
        }
        if (tableRow == lonRow) {
            if (!canAddCharacter(lonRow.inputPredicate, charSequenceString, "0.,")) {
                if (titleEditRow != null) titleEditRow.requestFocus();
            }
        }
    }

    @Override
    public void updatePlaceHolder() {
        // The placeholder is empty for an invalid point and otherwise shows the point in
        // DisplayCoordinates' decimal format.
        DBPoint p = getWGS();
        if (p == null) updatePlaceHolderWithText(""); else {
            String output = DisplayCoordinates.formatDecimal(p);
            updatePlaceHolderWithText(output);
        }
    }


    /**
     * Focus always starts at the latitude row.
     */
    @Override public void requestFocus() {
        latRow.requestFocus();
    }

    @Override public void onSaveInstanceState(Bundle savedInstanceState) {
        try{
            savedInstanceState.putString(LAT_KEY, latRow.getInput());
            savedInstanceState.putString(LON_KEY, lonRow.getInput());
        } catch (Exception e) {/* bundle may be null; ignore */}
    }
}
