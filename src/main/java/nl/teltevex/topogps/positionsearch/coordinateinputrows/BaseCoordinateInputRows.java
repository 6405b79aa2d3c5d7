/*
 * Abstract base for groups of table rows in which the user types a coordinate in one grid system.
 * Subclasses supply the rows and convert to and from WGS points, and they also handle truncation,
 * clearing and state saving. The base keeps a reference to the shared title row, whose hint it
 * uses as placeholder text. It also offers lenient helpers that parse typed text into numbers,
 * format numbers back to text, test text against simple number patterns, and decide whether one
 * more digit still fits under a maximum.
 */
package nl.teltevex.topogps.positionsearch.coordinateinputrows;

import android.os.Bundle;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleEditRow;

public abstract class BaseCoordinateInputRows {

    // *********************************************************************************************
    // Constants and initialization
    // *********************************************************************************************

    protected TitleEditRow titleEditRow;

    // *********************************************************************************************
    // Interface
    // *********************************************************************************************

    public void setWGS(DBPoint wgs) {
        // Defaults to writing the full coordinate rather than a truncated one.
        setWGS(wgs, false);
    }

    public abstract DBPoint getWGS();

    public abstract void setWGS(DBPoint wgs, boolean truncate);

    public abstract void truncate();

    public abstract void clear();

    public abstract void updatePlaceHolder(); // updates text in place holder row

    public abstract int getType();

    public abstract void addToList(List<TableRow> rowList);

    /**
     * Must be called before any placeholder update, because updatePlaceHolderWithText calls
     * setHint on this row directly.
     */
    public void setTitleEditRow(TitleEditRow row) {
        titleEditRow = row;
    }

    public abstract void onSaveInstanceState(Bundle bundle);

    public abstract void requestFocus();

    // *********************************************************************************************
    // Place holder
    // *********************************************************************************************

    protected void updatePlaceHolderWithText(String text) {
        titleEditRow.setHint(text);
    }

    // *********************************************************************************************
    // Numeric stuff
    // *********************************************************************************************

    // -------------------------------------------------------------------------
    //  Convert string representation to double
    // -------------------------------------------------------------------------

    protected double stringToDouble(String input) {
        // Empty or null input gives 0, not NaN, so a blank field reads as zero; text that cannot
        // be parsed gives NaN. A comma is accepted as the decimal mark, so "12,5" becomes "12.5"
        // and parses to 12.5, while "abc" gives NaN.
        double result = 0;
        if (input != null && input.length() != 0) {
            result = Double.NaN;
            try {
                String editedString = input.replace(",", ".");
                result = Double.parseDouble(editedString);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    // -------------------------------------------------------------------------
    //  Convert to string representation
    // -------------------------------------------------------------------------

    protected String doubleToString(double x, int decimals) {
        // The value is rounded to the given decimals before formatting, and Locale.US makes the
        // separator a dot. For example x = 2.35 with decimals 1 gives 23.5, rounded to 24, then
        // 2.4 and "2.4"; with decimals 0, 1234.56 gives "1235".
        double mult = Math.pow(10, decimals);
        double xa = Math.round(x * mult) / mult;
        String format = "%." + decimals + "f";
        return String.format(Locale.US, format, xa);
    }

    // -------------------------------------------------------------------------
    //  test against regex
    // -------------------------------------------------------------------------

    protected boolean stringMatchesRegex(String string, String pattern) {
        boolean success = false;
        // Every pattern passed in here is anchored with ^ and $, so find() works as a whole-string
        // match; the pattern is compiled again on each call.
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(string);
        success = m.find();
        return success;
    }

    protected boolean stringIsDecimalNumber(String string) {
        // An optional minus, any digits and an optional separator with digits all match, so "",
        // "-", "12," and "-3.5" all count as decimal numbers.
        String pattern = "^[-]?[0-9]*([.|,][0-9]*)?$";
        return stringMatchesRegex(string, pattern);
    }

    protected boolean stringIsUnsignedDecimalNumber(String string) {
        String pattern = "^[0-9]*([.|,][0-9]*)?$";
        return stringMatchesRegex(string, pattern);
    }

    protected boolean stringIsInteger(String string) {
        // Like the decimal check, this accepts the empty string and a lone "-".
        String pattern = "^[-]?[0-9]*$";
        return stringMatchesRegex(string, pattern);
    }

    protected boolean stringIsUnsignedInteger(String string) {
        String pattern = "^[0-9]*$";
        return stringMatchesRegex(string, pattern);
    }

    protected int numberOfDecimalsOfString(String string) {
        int result = 0;
        // Group 1 captures the separator together with the digits after it, so its length minus
        // one is the number of decimals.
        String pattern = "^[-]?[0-9]*([.|,][0-9]*)?$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(string);
        // Worked examples: "12.345" captures ".345" and gives 3; "12." gives 0; "12" has no group
        // and gives 0; text that fails the pattern also gives 0.
        if (m.find()) {
            String decimalString = m.group(1);
            if (decimalString != null) {
                result = decimalString.length() - 1;
            }
        }
        return result;
    }

    // -------------------------------------------------------------------------
    //  Test is a digit can be entered to maintain max unsigned value
    // -------------------------------------------------------------------------

    protected boolean canAddDigitToString(String string, String digit, double max) {
        boolean result = false;
        if (string != null && digit != null) {
            // The new text must stay strictly below max. With max 1000, "12" plus "0" gives 120
            // and returns true, while "123" plus "0" gives 1230 and returns false. Empty text plus
            // "0" parses as 0, and a null argument returns false.
            result = (stringToDouble(string+digit) < max);
        }
        return result;
    }

}
