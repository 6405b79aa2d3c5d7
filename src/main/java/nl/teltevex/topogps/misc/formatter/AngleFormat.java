/*
 * Defines four angle units, each with a raw value for lookup, a unit symbol, a localized label and
 * the count of units in a full turn. getAngle converts from degrees into the unit, and getDegrees
 * converts back with the same per-turn factors, so the two undo each other apart from
 * floating-point error. separateUnitFromDescription decides whether a symbol is spaced from its
 * number.
 */
package nl.teltevex.topogps.misc.formatter;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import nl.teltevex.topo.gps.R;

public enum AngleFormat {
    DEGREES(0),
    NATO_MIL(1),
    MILIRADIANS(2),
    SWEDISH_STRECK(3);

    private int rawValue;

    /*
     * Constructor
     */
    AngleFormat(int rawValue) {
        this.rawValue = rawValue;
    }

    public int getRawValue() {
        return rawValue;
    }

    /*
     * Creates an angle format with a raw value, or returns defaultFormat
     */
    @NonNull
    public static AngleFormat createWithRawValue(int rawValue, @NonNull AngleFormat defaultFormat) {
        // Linear search over all constants; an unknown value such as 7 returns defaultFormat
        // instead of failing.
        for (AngleFormat value : AngleFormat.values()) {
            if (value.getRawValue() == rawValue) {
                return value;
            }
        }
        return defaultFormat;
    }

    @NonNull
    public String getUnit() {
        switch (this) {
            // Attached to the number without a space, since separateUnitFromDescription is false
            // for DEGREES.
            case DEGREES:           return String.format("%c",(char)176); // degree sign
            case NATO_MIL:          return "mil";
            case MILIRADIANS:       return "mrad";
            case SWEDISH_STRECK:    return "str";
            default: return "";
        }
    }

    /**
     * Only DEGREES returns false, so descriptions read 45° but 800 mil.
     */
    public boolean separateUnitFromDescription() {
        switch (this) {
            case DEGREES: return false;
            default: return true;
        }
    }

    public int getLabelResourceID() {
        switch (this) {
            case DEGREES:           return R.string.angleFormat_Degrees;
            case NATO_MIL:          return R.string.angleFormat_NATO_mil;
            case MILIRADIANS:       return R.string.angleFormat_MiliRadians;
            case SWEDISH_STRECK:    return R.string.angleFormat_SwedishStreck;
            default: return 0;
        }
    }

    @NonNull
    public String getLabel(@NonNull Resources resources) {
        return resources.getString(getLabelResourceID());
    }

    @NonNull
    public String getLabelWithTurnDescription(@NonNull Resources resources) {
        // For example, the NATO_MIL label followed by (6400).
        return getLabel(resources) + " (" + getTurnDescription() + ")";
    }

    @NonNull
    public String getTurnDescription() {
        String result;
        switch (this) {
            // Units per full turn; the MILIRADIANS value 6283 is 2000π rounded.
            case DEGREES:           result = "360";  break;
            case NATO_MIL:          result = "6400"; break;
            case MILIRADIANS:       result = "6283"; break;
            case SWEDISH_STRECK:    result = "6300"; break;
            default:                result = "0"; break;
        }

        return result;
    }

    /**
     * Converts a value in this unit to degrees; for example, NATO_MIL 1600 gives 360 × 1600 / 6400
     * = 90.
     */
    public double getDegrees(double angle) {
        double result;
        switch (this) {
            case DEGREES:           result = angle;                                break;
            case NATO_MIL:          result = 360.0 * angle / 6400.0;               break;
            // mrad / 1000 gives radians, then × 180 / π gives degrees, so 1000 mrad is about
            // 57.3°.
            case MILIRADIANS:       result = 180.0 * angle / Math.PI / (1000.0);   break;
            case SWEDISH_STRECK:    result = 360.0 * angle / 6300.0;               break;
            default:                result = 0.0;                                  break;
        }

        return result;
    }

    /**
     * Inverse of getDegrees; for example, 90° in SWEDISH_STRECK gives 6300 × 90 / 360 = 1575.
     */
    public double getAngle(double degrees) {
        double result;
        switch (this) {
            case DEGREES:           result = degrees;                               break;
            case NATO_MIL:          result = 6400 * degrees / 360.0;                break;
            case MILIRADIANS:       result = 1000.0 * degrees / 180.0 * Math.PI;    break;
            case SWEDISH_STRECK:    result = 6300 * degrees / 360.0;                break;
            default:                result = 0.0;                                   break;
        }

        return result;
    }
}
