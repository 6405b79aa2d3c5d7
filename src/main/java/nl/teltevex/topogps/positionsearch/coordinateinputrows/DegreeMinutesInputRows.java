/*
 * Provides latitude and longitude rows that each have a degrees field, a minutes field and a
 * hemisphere sign (N/S and E/W), and turns them into a DMPoint and a WGS DBPoint. Blank fields
 * count as zero. A field that fails to parse, or a point that fails DMPoint.isValid, gives null,
 * which also empties the placeholder. After each edit the placeholder is refreshed. When the
 * edited field cannot take more input, focus moves along the fixed order lat degrees, lat minutes,
 * lon degrees, lon minutes, title, skipping fields that are already full. The four field texts are
 * saved to and restored from a Bundle under their own keys.
 */
package nl.teltevex.topogps.positionsearch.coordinateinputrows;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.point.DMPoint;
import nl.teltevex.topogps.geometry.coordinate.point.DegreeMinutes;
import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.table.DegreeMinutesRow;
import nl.teltevex.topogps.table.InputChangeListener;
import nl.teltevex.topogps.table.SpinnerRowListener;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.tools.DoubleTools;
import nl.teltevex.topogps.tools.TextInputFilterPredicate;
import nl.teltevex.topogps.tools.functional.FList;

public class DegreeMinutesInputRows extends BaseCoordinateInputRows implements InputChangeListener, SpinnerRowListener {

    private Resources resources;
    public DegreeMinutesRow latRow;
    public DegreeMinutesRow lonRow;

    /**
     * One Bundle key per edit field; the hemisphere sign is not stored under these keys.
     */
    private static final String LAT_DEG_KEY = "dmlatdeg";
    private static final String LAT_MIN_KEY = "dmlatmin";
    private static final String LON_DEG_KEY = "dmlondeg";
    private static final String LON_MIN_KEY = "dmlonmin";

    public DegreeMinutesInputRows(Context context, DisplayProperties displayProperties) {
        super(ProjectionID.WGS84_DEGREE_MINUTES);
        setupRows(context, displayProperties);
    }

    private void setupRows(Context context, DisplayProperties displayProperties) {
        resources = context.getResources();
        String latitude = resources.getString(R.string.addCoordinate_latitude);
        String longitude = resources.getString(R.string.addCoordinate_longitude);

        latRow = new DegreeMinutesRow(displayProperties, context, latitude, "N", "S");
        lonRow = new DegreeMinutesRow(displayProperties, context, longitude, "E", "W");
        latRow.setInputChangeListener(this);
        lonRow.setInputChangeListener(this);
        latRow.setSpinnerRowListener(this);
        lonRow.setSpinnerRowListener(this);
        // Degrees are unsigned integers up to 90 or 180, and minutes are unsigned below 60 with
        // three decimals. The sign comes only from the hemisphere selection.
        latRow.degreesInputPredicate = TextInputFilterPredicate.unsignedIntegerPredicate(90);
        latRow.minutesInputPredicate = TextInputFilterPredicate.unsignedDoublePredicateExclusive(60, 3);
        lonRow.degreesInputPredicate = TextInputFilterPredicate.unsignedIntegerPredicate(180);
        lonRow.minutesInputPredicate = TextInputFilterPredicate.unsignedDoublePredicateExclusive(60, 3);
    }

    @Override
    public void applySavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        latRow.setDegrees(savedInstanceState.getString(LAT_DEG_KEY, latRow.getDegrees()));
        latRow.setMinutes(savedInstanceState.getString(LAT_MIN_KEY, latRow.getMinutes()));
        lonRow.setDegrees(savedInstanceState.getString(LON_DEG_KEY, lonRow.getDegrees()));
        lonRow.setMinutes(savedInstanceState.getString(LON_MIN_KEY, lonRow.getMinutes()));
    }

    @NonNull
    @Override public FList<TableRow> getTableRows() {
        FList<TableRow> rows = new FList<>();
        rows.add(latRow);
        rows.add(lonRow);
        return rows;
    }

    /**
     * Writes one DegreeMinutes into a row; which row it is decides the padding width for the
     * degrees.
     */
    private void setDMRow(@NonNull DegreeMinutesRow dmRow, @NonNull DegreeMinutes degreeMinutes, boolean truncated) {
        dmRow.setHemisphereSign(degreeMinutes.isNegative ? -1 : 1);
        // Latitude degrees are padded to two digits and longitude degrees to three, so 5 degrees
        // shows as "05" or "005".
        if (dmRow == latRow) dmRow.setDegrees(String.format(Locale.US, "%02d", degreeMinutes.degrees));
        if (dmRow == lonRow) dmRow.setDegrees(String.format(Locale.US, "%03d", degreeMinutes.degrees));
        // In truncated form only the tens digit of the minutes is kept: 37.25 gives floor(3.725) =
        // "3", and 7.5 gives "0".
        if (truncated) {
            dmRow.setMinutes(DoubleTools.roundToString(Math.floor( degreeMinutes.minutes / 10 ), 0));
        } else {
            // Three decimals match the minutes input predicate.
            dmRow.setMinutes(DoubleTools.roundToString(degreeMinutes.minutes, 3));
        }
    }

    @Override
    public DBPoint getWGS() {
        DMPoint point = getDMPoint();
        if (point == null) return null;
        if (!point.isValid()) return null;
        return point.getWGS();
    }

    @Override
    public void setWGS(@NonNull DBPoint wgs, boolean truncated) {
        if (!WGSPoint.isValid(wgs)) {
            clear();
            return;
        }
        // Converts the WGS point to degrees and minutes before filling the rows; invalid points
        // are cleared first.
        setDMPoint(new DMPoint(wgs), truncated);
    }

    public void setDMPoint(@NonNull DMPoint point, boolean truncated) {
        setDMRow(latRow, point.x, truncated);
        setDMRow(lonRow, point.y, truncated);
        // The rows were set from code, so the placeholder is refreshed here to show the new point.
        updatePlaceHolder();
    }

    public void setDMPoint(@NonNull DMPoint point) {
        setDMPoint(point, false);
    }

    /**
     * Returns null when a field does not parse, so a single bad field makes the whole point null.
     */
    @Nullable
    private DegreeMinutes getDegreeMinutes(@NonNull DegreeMinutesRow dmRow) {
        // Blank fields become "0", so degrees 52 with empty minutes reads as 52°0'.
        String degreesString = emptyIsZeroValue(dmRow.getDegrees());
        String minutesString = emptyIsZeroValue(dmRow.getMinutes());
        try {
            int degrees = Integer.parseInt(degreesString);
            double minutes = stringToDouble(minutesString);
            DegreeMinutes degreeMinutes = new DegreeMinutes();
            degreeMinutes.degrees = degrees;
            degreeMinutes.minutes = minutes;
            // A hemisphere sign of -1 (S or W) marks the value as negative.
            degreeMinutes.isNegative = dmRow.getHemisphereSign() == -1 ? true : false;
            return degreeMinutes;
        } catch (Exception e) {
            return null;
        }
    }

    @NonNull
    private String emptyIsZeroValue(@Nullable String editText) {
        if (editText == null) return "0";
        if (editText.isEmpty()) return "0";
        return editText;
    }

    @Nullable
    public DMPoint getDMPoint() {
        // Latitude is stored in x and longitude in y, the same pairing setDMPoint reads back.
        DMPoint point = new DMPoint();
        DegreeMinutes latDM = getDegreeMinutes(latRow);
        DegreeMinutes lonDM = getDegreeMinutes(lonRow);
        if ((latDM == null) || (lonDM == null)) return null;
        point.x = latDM;
        point.y = lonDM;
        if (point.isValid()) return point; else return null;
    }

    @Override
    public void clear() {
        latRow.setMinutes("");
        lonRow.setMinutes("");
        latRow.setDegrees("");
        lonRow.setDegrees("");
    }

    @Override
    public void truncate() {
        // Truncates only when the current input forms a valid point; otherwise the fields stay as
        // typed.
        DMPoint point = getDMPoint();
        if (point == null) return;
        setDMPoint(point, true);
    }

    @Override
    public void inputDidChange(TableRow tableRow, int editTextResourceID, CharSequence charSequence) {
        updatePlaceHolder();
        DegreeMinutesSecondsInputType inputType = getDegreeMinutesSecondsInputType(tableRow, editTextResourceID);
        if (inputType == null) return;
        if (canAddInput(inputType)) return;
        requestFocusOfNextAddableEditText(inputType);
    }

    /**
     * Reports whether a field can still grow by testing the candidate characters against its
     * predicate. Seconds never appear in this layout, so those cases answer false. TITLE answers
     * true so that focus searches stop there.
     */
    private boolean canAddInput(DegreeMinutesSecondsInputType inputType) {
        switch (inputType) {
            case LAT_DEGREES:
                return canAddCharacter(latRow.degreesInputPredicate, latRow.getDegrees(), "0");
            case LAT_MINUTES:
                return canAddCharacter(latRow.minutesInputPredicate, latRow.getMinutes(), "0.,");
            case LAT_SECONDS:
                return false;
            case LON_DEGREES:
                return canAddCharacter(lonRow.degreesInputPredicate, lonRow.getDegrees(), "0");
            case LON_MINUTES:
                return canAddCharacter(lonRow.minutesInputPredicate, lonRow.getMinutes(), "0.,");
            case LON_SECONDS:
                return false;
            case TITLE:
                return true;
            default:
                return true;
        }
    }

    @Nullable
    private DegreeMinutesSecondsInputType getDegreeMinutesSecondsInputType(TableRow tableRow, int editTextResourceID) {
        DegreeMinutesSecondsInputType inputType = null;
        if (tableRow == latRow) {
            if (editTextResourceID == R.id.row_dm_degrees)       inputType = DegreeMinutesSecondsInputType.LAT_DEGREES;
            else if (editTextResourceID == R.id.row_dm_minutes)  inputType = DegreeMinutesSecondsInputType.LAT_MINUTES;
        }
        if (tableRow == lonRow) {
            if (editTextResourceID == R.id.row_dm_degrees)       inputType = DegreeMinutesSecondsInputType.LON_DEGREES;
            else if (editTextResourceID == R.id.row_dm_minutes)  inputType = DegreeMinutesSecondsInputType.LON_MINUTES;
        }
        if (tableRow == titleEditRow) inputType = DegreeMinutesSecondsInputType.TITLE;
        return inputType;
    }


    @Override
    public void requestFocus() {
        // Starting from null sends focus to the first field, in order, that can still take input.
        requestFocusOfNextAddableEditText(null);
    }

    /**
     * Steps through nextInputType until a field that can still take input, the title or the end of
     * the order is reached. For example, a full lat degrees field with room left in lat minutes
     * sends focus to lat minutes.
     */
    public void requestFocusOfNextAddableEditText(@Nullable DegreeMinutesSecondsInputType inputType) {
        do {
            inputType = nextInputType(inputType);
        } while (((inputType != null) && !(canAddInput(inputType))) &&
                 !(inputType == DegreeMinutesSecondsInputType.TITLE));
        if (inputType != null) requestFocus(inputType);
    }

    /**
     * Moves focus to the edit text that matches the field; seconds have no edit text and are
     * ignored.
     */
    private void requestFocus(@Nullable DegreeMinutesSecondsInputType inputType) {
        if (inputType == null) return;
        switch (inputType) {
            case LAT_DEGREES:
                latRow.requestFocusForResourceID(R.id.row_dm_degrees);
                break;
            case LAT_MINUTES:
                latRow.requestFocusForResourceID(R.id.row_dm_minutes);
                break;
            case LAT_SECONDS:
                break;
            case LON_DEGREES:
                lonRow.requestFocusForResourceID(R.id.row_dm_degrees);
                break;
            case LON_MINUTES:
                lonRow.requestFocusForResourceID(R.id.row_dm_minutes);
                break;
            case LON_SECONDS:
                break;
            case TITLE:
                if (titleEditRow != null) titleEditRow.requestFocus();
            default:
                break;
        }
    }

    @Nullable
    private DegreeMinutesSecondsInputType nextInputType(@Nullable DegreeMinutesSecondsInputType inputType) {
        if (inputType == null) return DegreeMinutesSecondsInputType.LAT_DEGREES;
        switch (inputType) {
            case LAT_DEGREES:
                return DegreeMinutesSecondsInputType.LAT_MINUTES;
            case LAT_MINUTES:
                return DegreeMinutesSecondsInputType.LON_DEGREES;
            case LAT_SECONDS:
                return null;
            case LON_DEGREES:
                return DegreeMinutesSecondsInputType.LON_MINUTES;
            case LON_MINUTES:
                return DegreeMinutesSecondsInputType.TITLE;
            case LON_SECONDS:
                return null;
            case TITLE:
                return null;
            default:
                return null;
        }
    }

    @Override
    public void updatePlaceHolder() {
        DMPoint p = getDMPoint();
        // Shows the point's own text form, or no text when the input does not form a valid point.
        if (p == null) updatePlaceHolderWithText(null); else updatePlaceHolderWithText(p.toString());
    }

    @Override public void onSaveInstanceState(Bundle savedInstanceState) {
        try {
            savedInstanceState.putString(LAT_DEG_KEY, latRow.getDegrees());
            savedInstanceState.putString(LAT_MIN_KEY, latRow.getMinutes());
            savedInstanceState.putString(LON_DEG_KEY, lonRow.getDegrees());
            savedInstanceState.putString(LON_MIN_KEY, lonRow.getMinutes());
        } catch (Exception e) {/* bundle may be null; ignore */}
    }

    /**
     * Changing a hemisphere flips the sign of the value, so the placeholder has to be refreshed.
     */
    @Override public void didSelectSpinnerItemPosition(int position, long id) {
        updatePlaceHolder();
    }


}
