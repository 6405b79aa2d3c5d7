/*
 * Integer versions of the clamping and range checks in DoubleTools.
 */
package nl.teltevex.topogps.tools;

// -------- Static functions for ints --------
public class IntTools {

    /**
     * Example: bound(12, 0, 10) gives 10, and bound(-3, 0, 10) gives 0.
     */
    public static int bound(int value, int a, int b) {
        if (value < a) {
            value = a;
        } else if (value > b) {
            value = b;
        }
        return value;
    }

    public static boolean inClosedRange(int value, int min, int max) {
        return (value >= min) && (value <= max);
    }

    public static boolean inOpenRange(int value, int min, int max) {
        return (value > min) && (value < max);
    }

}
