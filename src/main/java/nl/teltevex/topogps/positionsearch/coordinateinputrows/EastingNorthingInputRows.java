/*
 * Base for grid systems entered as two whole-number fields, easting and northing. The subclass's
 * initProjection supplies the projection used for conversion to and from WGS, for validation and
 * for the digit limits. Typing moves focus on once a field cannot take another digit: easting goes
 * to northing, and northing goes to the title row. Each input change rebuilds the title row's
 * placeholder from the label and the rounded values. Field text is saved and restored under keys
 * suffixed with the subclass label, so several systems can share one bundle.
 */
package nl.teltevex.topogps.positionsearch.coordinateinputrows;

import android.os.Bundle;
import android.text.InputType;

import java.util.List;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.projection.ProjectionBase;
import nl.teltevex.topogps.table.InputChangeListener;
import nl.teltevex.topogps.table.NextButtonListener;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleEditRow;

public abstract class EastingNorthingInputRows extends BaseCoordinateInputRows implements InputChangeListener,NextButtonListener {

    // *********************************************************************************************
    // Constants and initialization
    // *********************************************************************************************

    TitleEditRow eastingRow;
    TitleEditRow northingRow;
    /**
     * The actual keys are this prefix plus getPlaceHolderLabel(), for example "rd_X" + "L93".
     */
    private static final String E_KEY = "rd_X";
    private static final String N_KEY = "rd_Y";
    protected ProjectionBase proj;

    TitleEditRow eastingNextRow;
    TitleEditRow northingNextRow;

    // *********************************************************************************************
    // Initialization
    // *********************************************************************************************

    public EastingNorthingInputRows() {
        this(null, null);
    }

    public EastingNorthingInputRows(Bundle savedInstanceState, DisplayProperties dp) {
        eastingRow = new TitleEditRow(dp, "E","",false);
        eastingRow.setEditInputType(InputType.TYPE_CLASS_NUMBER);

        northingRow = new TitleEditRow(dp, "N","",false);
        northingRow.setEditInputType(InputType.TYPE_CLASS_NUMBER);

        eastingRow.setInputChangeListener(this);
        northingRow.setInputChangeListener(this);
        // getPlaceHolderLabel is called during construction; the subclass overrides shown return
        // constants, so these keys match the ones written in onSaveInstanceState.
        if (savedInstanceState != null) {
            TL.v(this, "EN SAVED INSTANCE STATE: " + savedInstanceState);
            eastingRow.setInput(savedInstanceState.getString(E_KEY + getPlaceHolderLabel(), eastingRow.getInput()));
            northingRow.setInput(savedInstanceState.getString(N_KEY + getPlaceHolderLabel(), northingRow.getInput()));
        }
        // proj has to be set here, because the next lines read its maxima.
        initProjection();

        // The digit count is ceil(log10(max)): for a maximum of 300000, log10 is about 5.48,
        // giving 6. The subclass constructors then replace these lengths with fixed ones.
        int ndigtsE = (int) Math.ceil(Math.log10(proj.getMaxX()));
        eastingRow.setMaxLength(ndigtsE);
        int ndigtsN = (int) Math.ceil(Math.log10(proj.getMaxY()));
        northingRow.setMaxLength(ndigtsN);
        // northingNextRow stays null until setTitleEditRow is called.
        eastingNextRow = northingRow;
    }

    public String getPlaceHolderLabel() {
        return "";
    }

    public void setTitleEditRow(TitleEditRow row) {
        super.setTitleEditRow(row);
        // Completes the focus chain: after northing, focus goes to the title row.
        northingNextRow = titleEditRow;
    }

    protected abstract void initProjection();

    @Override
    public void addToList(List<TableRow> rowList) {
        rowList.add(eastingRow);
        rowList.add(northingRow);
    }

    // *********************************************************************************************
    // BaseCoordinateInput getters and setters
    // *********************************************************************************************

    @Override
    public DBPoint getWGS() {
        // Blank fields become 0 through stringToDouble, so whether they yield a point is up to
        // isValidRD. An invalid point or any exception returns null.
        try {
            String easting = eastingRow.getInput().trim();
            String northing = northingRow.getInput().trim();
            double X = stringToDouble(easting);
            double Y = stringToDouble(northing);
            DBPoint rd = new DBPoint(X, Y);
            if (proj.isValidRD(rd)) {
                return proj.toWGS84(rd);
            }
        }
        catch (Exception ignored) {
        }
        return null;
    }

    @Override
    public void setWGS(DBPoint wgs, boolean truncate) {
        // An invalid WGS point, or one outside the projection's area, clears both fields rather
        // than leaving stale values.
        if (!WGSPoint.isValid(wgs)) {
            clear();
        }
        else if (proj.isValidWGS84(wgs)) {
            DBPoint rd = proj.fromWGS84(wgs);
            if (truncate) {
                truncateWithRD(rd);
            }
            else
                setRD(rd);
        } else
            clear();
    }

    // -------------------------------------------------------------------------
    //  Getters and settres
    // -------------------------------------------------------------------------

    public void setRD(DBPoint rd) {
        // Values are shown rounded to whole units with no decimals.
        eastingRow.setInput(doubleToString(rd.x, 0));
        northingRow.setInput(doubleToString(rd.y, 0));
        updatePlaceHolder();
    }

    public DBPoint getRD() {
        DBPoint rd = new DBPoint();
        rd.x = stringToDouble(eastingRow.getInput());
        rd.y = stringToDouble(northingRow.getInput());
        return rd;
    }

    public void truncateWithRD(DBPoint rd) {
        DBPoint newRD = new DBPoint(0, 0);
        // Each coordinate is divided by 10000 and floored: an easting of 155123 becomes 15.5123,
        // floored to 15 and shown as "15".
        newRD.x = Math.floor(rd.x / 10000);
        newRD.y = Math.floor(rd.y / 10000);
        setRD(newRD);
    }

    public void truncate() {
        // Truncates what is currently typed; blank fields read as 0 and stay 0.
        truncateWithRD(getRD());
    }

    @Override
    public void clear() {
        eastingRow.setInput("");
        northingRow.setInput("");
        updatePlaceHolder();
    }

    @Override
    public void requestFocus() {
        eastingRow.requestFocus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            outState.putString(E_KEY + getPlaceHolderLabel(), eastingRow.getInput());
            outState.putString(N_KEY + getPlaceHolderLabel(), northingRow.getInput());
        }
        catch (Exception ignored) {
        }
    }

    // *********************************************************************************************
    // RowInputListeners
    // *********************************************************************************************

    @Override
    public void didPressNextButton(TableRow row) {
        // Focus follows the two next-row fields, which subclasses may rewire.
        if (row == eastingRow) {
            eastingNextRow.requestFocus();
        }
        if (row == northingRow) {
            northingNextRow.requestFocus();
        }
    }

    @Override
    public void inputDidChange(TableRow row, int layoutResourceID, CharSequence input) {
        TL.v(this, "Input did change: " + input);
        updatePlaceHolder();
        if (null != input) {
            String inputString = input.toString();
            if (row == eastingRow) {
                // Jumps when appending a "0" would no longer stay below the maximum, or when the
                // length limit is reached. With a maximum of 300000, "30000" plus "0" is 300000,
                // which is not below the maximum, so focus moves after five digits.
                if (!canAddDigitToString(inputString, "0", proj.getMaxX()) || inputString.length() >= eastingRow.getMaxLength()) {
                    eastingNextRow.requestFocus();
                }
            }
            if (row == northingRow) {
                if (!canAddDigitToString(inputString, "0", proj.getMaxY()) || inputString.length() >= northingRow.getMaxLength()) {
                    northingNextRow.requestFocus();
                }
            }
        }
    }

    // *********************************************************************************************
    // Place holder
    // *********************************************************************************************

    public void updatePlaceHolder() {
        // getRD always returns a point, so the text is always generated from the field values,
        // with blanks read as 0.
        DBPoint rd = getRD();
        if (rd == null) {
            updatePlaceHolderWithText("");
        } else {
            updatePlaceHolderWithText(generatePlaceHolderText(rd));
        }
    }

    protected String generatePlaceHolderText(DBPoint rd) {
        // Example: label "L93" and a point of (652000.4, 6862000.6) give "L93 652000 6862001"; an
        // empty label leaves a leading space.
        return getPlaceHolderLabel() + " " + (int) Math.round(rd.x) + " " + (int) Math.round(rd.y);
    }

}
