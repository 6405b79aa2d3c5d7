/*
 * Turns an angle in degrees into a FormatResult for the chosen AngleFormat, rounded to a whole
 * number in the default locale. For example, 45.4° as NATO_MIL gives value 807, unit mil and
 * description "807 mil".
 */
package nl.teltevex.topogps.misc.formatter;

import android.support.annotation.NonNull;

import java.util.Locale;

import nl.teltevex.topogps.tools.DoubleTools;

public class AngleFormatter {

    @NonNull
    public static FormatResult format(double degrees, @NonNull AngleFormat angleFormat) {
        FormatResult result = new FormatResult();
        result.separateUnitFromValueWithSpaceInDescription = angleFormat.separateUnitFromDescription();
        result.value = DoubleTools.roundToString(angleFormat.getAngle(degrees), 0, Locale.getDefault());
        result.unit = angleFormat.getUnit();
        return result;
    }
}
