/*
 * Holds a formatted number and its unit, which getDescription joins with a space unless the flag
 * is false; for example, 12 and km give "12 km".
 */
package nl.teltevex.topogps.misc.formatter;

import android.support.annotation.NonNull;

public class FormatResult {

    @NonNull public String value = "";
    @NonNull public String unit = "";
    public boolean separateUnitFromValueWithSpaceInDescription = true;

    /* Returns value and unit together as a description. */
    @NonNull
    public String getDescription() {
        if (separateUnitFromValueWithSpaceInDescription) {
            return value + " " + unit;
        } else {
            return value + unit;
        }
    }
}
