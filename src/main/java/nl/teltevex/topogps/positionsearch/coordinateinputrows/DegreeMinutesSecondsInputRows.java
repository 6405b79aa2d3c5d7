/*
 * Turns two rows of degree, minute and second text fields, one for latitude and one for longitude,
 * into a DMSPoint or WGS point, and writes such points back into the fields. Reading parses each
 * field, with blank treated as zero, and gives null when parsing fails or the point is invalid.
 * Writing formats the degrees with zero padding and can truncate the minutes and seconds. As the
 * class listens to its own rows, each edit refreshes the placeholder and can move focus on in a
 * fixed field order that ends at the title row. Field text is saved to and restored from a Bundle
 * under six keys.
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
import nl.teltevex.topogps.geometry.coordinate.point.DMSPoint;
import nl.teltevex.topogps.geometry.coordinate.point.DegreeMinutesSeconds;
import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.table.DegreeMinutesSecondsRow;
import nl.teltevex.topogps.table.InputChangeListener;
import nl.teltevex.topogps.table.SpinnerRowListener;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.tools.DoubleTools;
import nl.teltevex.topogps.tools.TextInputFilterPredicate;
import nl.teltevex.topogps.tools.functional.FList;

public class DegreeMinutesSecondsInputRows extends BaseCoordinateInputRows implements InputChangeListener, SpinnerRowListener {

    /**
     * Kept from the constructor's Context, and only used here to look up the two row titles.
     */
    private Resources resources;

    /**
     * Bundle keys for the six text fields. onSaveInstanceState writes them and
     * applySavedInstanceState reads them back.
     */
    private static final String LAT_DEG_KEY = "dmslatdeg";
    private static final String LAT_MIN_KEY = "dmslatmin";
    private static final String LAT_SEC_KEY = "dmslatsec";
    private static final String LON_DEG_KEY = "dmslondeg";
    private static final String LON_MIN_KEY = "dmslonmin";
    private static final String LON_SEC_KEY = "dmslonsec";

    /**
     * Set once in setupRows. Methods below compare a row against these two by identity to tell
     * latitude from longitude.
     */
    public DegreeMinutesSecondsRow latRow;
    public DegreeMinutesSecondsRow lonRow;

    public DegreeMinutesSecondsInputRows(Context context, DisplayProperties displayProperties) {
        super(ProjectionID.WGS84_DEGREE_MINUTES_SECONDS);
        setupRows(context, displayProperties);
    }


    /**
     * Builds both rows and registers this object as their input and spinner listener, so
     * inputDidChange and didSelectSpinnerItemPosition get their events.
     */
    private void setupRows(Context context, DisplayProperties displayProperties){
        resources = context.getResources();
        String latTitle         = resources.getString(R.string.addCoordinate_latitude);
        String lonTitle         = resources.getString(R.string.addCoordinate_longitude);
        String latHemispherePos = "N";
        String latHemisphereNeg = "S";
        String lonHemispherePos = "E";
        String lonHemisphereNeg = "W";

        latRow = new DegreeMinutesSecondsRow(displayProperties,context, latTitle, latHemispherePos,latHemisphereNeg);
        lonRow = new DegreeMinutesSecondsRow(displayProperties,context, lonTitle, lonHemispherePos,lonHemisphereNeg);

        latRow.setInputChangeListener(this);
        lonRow.setInputChangeListener(this);
        latRow.setSpinnerRowListener(this);
        lonRow.setSpinnerRowListener(this);

        // Latitude degrees accept unsigned integers up to 90 in at most two characters, and
        // minutes up to 59 in two characters. canAddInput later tests these same predicates to
        // decide when a field is full.
        latRow.degreesInputPredicate= TextInputFilterPredicate.unsignedIntegerPredicate(90).and(TextInputFilterPredicate.maxLengthPredicate(2));
        latRow.minutesInputPredicate= TextInputFilterPredicate.unsignedIntegerPredicate(59).and(TextInputFilterPredicate.maxLengthPredicate(2));
        // Seconds use the predicate built by unsignedDoublePredicateExclusive with bound 60 and
        // second argument 1.
        latRow.secondsInputPredicate= TextInputFilterPredicate.unsignedDoublePredicateExclusive(60, 1);

        // Longitude degrees allow up to 180 and therefore three characters.
        lonRow.degreesInputPredicate= TextInputFilterPredicate.unsignedIntegerPredicate(180).and(TextInputFilterPredicate.maxLengthPredicate(3));
        lonRow.minutesInputPredicate= TextInputFilterPredicate.unsignedIntegerPredicate(59).and(TextInputFilterPredicate.maxLengthPredicate(2));
        lonRow.secondsInputPredicate= TextInputFilterPredicate.unsignedDoublePredicateExclusive(60, 1);
    }

    @Override
    public void applySavedInstanceState(Bundle savedInstanceState) {
        // A null bundle, as on a first launch, leaves the fields as they are.
        if (savedInstanceState==null){
            return;
        }
        // Each lookup defaults to the field's current text, so a missing key leaves that field
        // unchanged.
        latRow.setDegrees(savedInstanceState.getString(LAT_DEG_KEY, latRow.getDegrees()));
        latRow.setMinutes(savedInstanceState.getString(LAT_MIN_KEY, latRow.getMinutes()));
        latRow.setSeconds(savedInstanceState.getString(LAT_SEC_KEY, latRow.getSeconds()));

        lonRow.setDegrees(savedInstanceState.getString(LON_DEG_KEY, lonRow.getDegrees()));
        lonRow.setMinutes(savedInstanceState.getString(LON_MIN_KEY, lonRow.getMinutes()));
        lonRow.setSeconds(savedInstanceState.getString(LON_SEC_KEY, lonRow.getSeconds()));
    }

    @NonNull
    public FList<TableRow> getTableRows() {
        FList<TableRow> rows = new FList<>();
        rows.add(latRow);
        rows.add(lonRow);
        return rows;
    }

    /**
     * Returns null when the fields cannot be parsed or the point is invalid; otherwise converts
     * the DMS point to WGS.
     */
    @Nullable
    public DBPoint getWGS(){
        DMSPoint dmsPoint = getDMSPoint();
        if (dmsPoint==null){
            return null;
        }
        if (!dmsPoint.isValid()){
            return null;
        }
        return dmsPoint.getWGS();
    }

    /**
     * An invalid WGS point blanks every field instead of showing a partial value. isTruncated is
     * passed through to setDMSRow.
     */
    public void setWGS(@NonNull DBPoint wgsPoint, boolean isTruncated){
        if (!WGSPoint.isValid(wgsPoint)){
            clear();
            return;
        }
        setDMSPoint(new DMSPoint(wgsPoint), isTruncated);
    }

    /**
     * DMS
     */

    @Nullable
    public DMSPoint getDMSPoint(){
        // The latitude value goes into x and the longitude value into y; setDMSPoint reads them
        // back in that same pairing.
        DMSPoint dmsPoint = new DMSPoint();
        DegreeMinutesSeconds lat = getDegreeMinutesSeconds(latRow);
        DegreeMinutesSeconds lon = getDegreeMinutesSeconds(lonRow);
        if (lat==null || lon==null){
            return null;
        }
        dmsPoint.x = lat;
        dmsPoint.y = lon;

        if (!dmsPoint.isValid()){
            return null;
        }

        return dmsPoint;
    }

    /**
     * Parses one row into a DegreeMinutesSeconds, or returns null if any field fails to parse.
     */
    private @Nullable DegreeMinutesSeconds getDegreeMinutesSeconds(@NonNull DegreeMinutesSecondsRow degreeMinutesSecondsRow){

        // Blank fields count as zero, so "52", "" and "" read as 52 degrees, 0 minutes and 0
        // seconds.
        String degrees = emptyIsZeroValue(degreeMinutesSecondsRow.getDegrees());
        String minutes = emptyIsZeroValue(degreeMinutesSecondsRow.getMinutes());
        String seconds = emptyIsZeroValue(degreeMinutesSecondsRow.getSeconds());

        try {
            int iDegrees = Integer.parseInt(degrees);
            int iMinutes = Integer.parseInt(minutes);
            double dSeconds = stringToDouble(seconds);
            DegreeMinutesSeconds degreeMinutesSeconds = new DegreeMinutesSeconds();
            degreeMinutesSeconds.degrees = iDegrees;
            degreeMinutesSeconds.minutes = iMinutes;
            degreeMinutesSeconds.seconds = dSeconds;
            // The sign comes from the row's hemisphere selection, not from the numbers, which the
            // predicates keep unsigned.
            degreeMinutesSeconds.isNegative = degreeMinutesSecondsRow.getHemisphereSign() == -1;
            return degreeMinutesSeconds;
        } catch (Exception e){
            return null;
        }
    }

    @NonNull
    private String emptyIsZeroValue(@Nullable String value) {
        if (value==null){
            return "0";
        }
        if (value.isEmpty()){
            return "0";
        }
        return value;
    }

    /**
     * Writes one DegreeMinutesSeconds into a row. Latitude degrees are padded to two digits, so 5
     * becomes "05", and longitude to three, so 5 becomes "005". A row that is neither latRow nor
     * lonRow gets no degree text.
     */
    protected void setDMSRow(@NonNull DegreeMinutesSecondsRow row, @NonNull DegreeMinutesSeconds dms, boolean truncate){
        row.setHemisphereSign(dms.isNegative?-1:1);
        if (row==latRow){
            row.setDegrees(String.format(Locale.US, "%02d",dms.degrees));
        }
        if (row==lonRow){
            row.setDegrees(String.format(Locale.US, "%03d",dms.degrees));
        }
        // In truncate mode the minutes field gets floor(minutes / 10) and the seconds field is
        // blanked: 47 minutes become "4".
        if (truncate){
            row.setMinutes(DoubleTools.roundToString(Math.floor(dms.minutes/10.0), 0));
            row.setSeconds("");
        } else {
            // Otherwise minutes are padded to two digits, so 7 becomes "07", and seconds go
            // through DoubleTools.roundToString with one digit.
            row.setMinutes(String.format(Locale.US, "%02d",dms.minutes));
            row.setSeconds(DoubleTools.roundToString(dms.seconds,1));
        }
    }

    public void setDMSPoint(@NonNull DMSPoint dmsPoint, boolean truncate){
        setDMSRow(latRow, dmsPoint.x, truncate);
        setDMSRow(lonRow, dmsPoint.y, truncate);
    }
    
    /**
     * Re-reads the fields and writes them back truncated. If they do not parse, nothing changes.
     */
    @Override
    public void truncate() {
        DMSPoint dmsPoint = getDMSPoint();
        if (dmsPoint==null){
            return;
        }
        setDMSPoint(dmsPoint,true);
    }

    public void clear(){
        latRow.setSeconds("");
        lonRow.setSeconds("");
        latRow.setMinutes("");
        lonRow.setMinutes("");
        latRow.setDegrees("");
        lonRow.setDegrees("");
    }


    /**
     * Runs on every edit in any row: it refreshes the placeholder, then moves focus onward once
     * the edited field can take no more characters.
     */
    @Override
    public void inputDidChange(TableRow tableRow, int resID, CharSequence charSequence) {
        updatePlaceHolder();
        // A null type means the event came from a row this class does not map, so focus is left
        // alone.
        DegreeMinutesSecondsInputType inputType = getDegreeMinutesSecondsInputType(tableRow,resID);
        if (inputType==null){
            return;
        }
        if (canAddInput(inputType)){
            return;
        }
        requestFocusOfNextAddableEditText(inputType);
    }

    /**
     * Passes the field's predicate, its current text and the candidate characters to
     * canAddCharacter. True keeps the field in focus; the title always counts as able to take
     * input.
     */
    private boolean canAddInput(DegreeMinutesSecondsInputType degreeMinutesSecondsInputType) {
        switch (degreeMinutesSecondsInputType){
            case LAT_DEGREES:
                return canAddCharacter(latRow.degreesInputPredicate, latRow.getDegrees(),"0");
            case LAT_MINUTES:
                return canAddCharacter(latRow.minutesInputPredicate, latRow.getMinutes(),"0");
            case LAT_SECONDS:
                // Seconds are also tested with '.' and ',' so a field such as "12" is not seen as
                // full while a decimal part could still follow.
                return canAddCharacter(latRow.secondsInputPredicate, latRow.getSeconds(),"0.,");
            case LON_DEGREES:
                return canAddCharacter(lonRow.degreesInputPredicate, lonRow.getDegrees(),"0");
            case LON_MINUTES:
                return canAddCharacter(lonRow.minutesInputPredicate, lonRow.getMinutes(),"0");
            case LON_SECONDS:
                return canAddCharacter(lonRow.secondsInputPredicate, lonRow.getSeconds(),"0.,");
            case TITLE:
                return true;
        }
        return true;
    }

    @Nullable
    private DegreeMinutesSecondsInputType getDegreeMinutesSecondsInputType(TableRow tableRow, int resID){
        if (tableRow==latRow){
            if (resID==R.id.row_dms_degrees){
                return DegreeMinutesSecondsInputType.LAT_DEGREES;
            }
            if (resID==R.id.row_dms_minutes){
                return DegreeMinutesSecondsInputType.LAT_MINUTES;
            }
            if (resID==R.id.row_dms_seconds){
                return DegreeMinutesSecondsInputType.LAT_SECONDS;
            }
        }
        if (tableRow==lonRow){
            if (resID==R.id.row_dms_degrees){
                return DegreeMinutesSecondsInputType.LON_DEGREES;
            }
            if (resID==R.id.row_dms_minutes){
                return DegreeMinutesSecondsInputType.LON_MINUTES;
            }
            if (resID==R.id.row_dms_seconds){
                return DegreeMinutesSecondsInputType.LON_SECONDS;
            }
        }
        // titleEditRow is inherited; edits there map to TITLE so they stop the focus walk instead
        // of being ignored.
        if (tableRow == titleEditRow){
            return DegreeMinutesSecondsInputType.TITLE;
        }
        return null;
    }

    /**
     * Clears focus everywhere, then focuses the first field, starting at latitude degrees, that
     * can still take input, or else the title.
     */
    public void requestFocus(){
        titleEditRow.clearFocus();
        latRow.clearFocus();
        lonRow.clearFocus();
        requestFocusOfNextAddableEditText(null);

    }

    /**
     * In edit mode focus goes straight to latitude seconds, with no check of which fields are
     * full.
     */
    public void requestFocusInEditMode(){
        titleEditRow.clearFocus();
        latRow.clearFocus();
        lonRow.clearFocus();
        requestFocus(DegreeMinutesSecondsInputType.LAT_SECONDS);
    }

    /**
     * Walks forward from inputType and stops at the first field that can take input, at TITLE, or
     * at null after TITLE. If latitude degrees hold "90" and minutes are empty, focus lands on
     * latitude minutes.
     */
    public void requestFocusOfNextAddableEditText(@Nullable  DegreeMinutesSecondsInputType inputType) {
        do {
            inputType = nextInputType(inputType);
        } while ((inputType!=null) &&
                 (!canAddInput(inputType)) &&
                 (inputType!= DegreeMinutesSecondsInputType.TITLE) );
        if (inputType!=null){
            requestFocus(inputType);
        }
    }

    /**
     * Maps each input type to its edit control. TITLE is skipped when titleEditRow is null.
     */
    private void requestFocus(@Nullable  DegreeMinutesSecondsInputType inputType){
        if (inputType==null){
            return;
        }
        switch (inputType){
            case LAT_DEGREES:
                latRow.requestFocusForResourceID(R.id.row_dms_degrees);
                break;
            case LAT_MINUTES:
                latRow.requestFocusForResourceID(R.id.row_dms_minutes);
                break;
            case LAT_SECONDS:
                latRow.requestFocusForResourceID(R.id.row_dms_seconds);
                break;
            case LON_DEGREES:
                lonRow.requestFocusForResourceID(R.id.row_dms_degrees);
                break;
            case LON_MINUTES:
                lonRow.requestFocusForResourceID(R.id.row_dms_minutes);
                break;
            case LON_SECONDS:
                lonRow.requestFocusForResourceID(R.id.row_dms_seconds);
                break;
            case TITLE:
                if (titleEditRow!=null){
                    titleEditRow.requestFocus();
                }
        }
    }

    /**
     * Fixed focus order: latitude degrees, minutes, seconds, then longitude degrees, minutes,
     * seconds, then title, then null. A null input starts the order.
     */
    private @Nullable
    DegreeMinutesSecondsInputType nextInputType(@Nullable  DegreeMinutesSecondsInputType inputType){
        if (inputType==null){
            return DegreeMinutesSecondsInputType.LAT_DEGREES;
        }
        switch (inputType){
            case LAT_DEGREES:
                return DegreeMinutesSecondsInputType.LAT_MINUTES;
            case LAT_MINUTES:
                return DegreeMinutesSecondsInputType.LAT_SECONDS;
            case LAT_SECONDS:
                return DegreeMinutesSecondsInputType.LON_DEGREES;
            case LON_DEGREES:
                return DegreeMinutesSecondsInputType.LON_MINUTES;
            case LON_MINUTES:
                return DegreeMinutesSecondsInputType.LON_SECONDS;
            case LON_SECONDS:
                return DegreeMinutesSecondsInputType.TITLE;
            case TITLE:
                return null;
        }
        return null;
    }

    /**
     * The placeholder shows the parsed point's text, or null text while the fields do not form a
     * valid point.
     */
    @Override
    public void updatePlaceHolder(){
        DMSPoint dmsPoint = getDMSPoint();
        String text = null;
        if (dmsPoint!=null){
            text = dmsPoint.toString();
        }
        updatePlaceHolderWithText(text);
    }

    /**
     * Writes the current text of all six fields. Any exception is caught, so saving never throws
     * to the caller.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        try {
            savedInstanceState.putString(LAT_DEG_KEY, latRow.getDegrees());
            savedInstanceState.putString(LAT_MIN_KEY, latRow.getMinutes());
            savedInstanceState.putString(LAT_SEC_KEY, latRow.getSeconds());

            savedInstanceState.putString(LON_DEG_KEY, lonRow.getDegrees());
            savedInstanceState.putString(LON_MIN_KEY, lonRow.getMinutes());
            savedInstanceState.putString(LON_SEC_KEY, lonRow.getSeconds());
        } catch (Exception e){
        }
    }


    /**
     * A spinner change in either row can change the parsed point, so the placeholder is rebuilt;
     * focus is not moved.
     */
    @Override
    public void didSelectSpinnerItemPosition(int position, long id) {
        updatePlaceHolder();
    }

}
