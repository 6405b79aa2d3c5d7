/*
 * Static string helpers for validating numbers, joining lists and taking apart file names and
 * paths. The regex-based number checks all go through matchesRegex with patterns anchored by ^ and
 * $, and the decimal ones accept a dot or a comma as separator. numberOfDecimals reuses the signed
 * decimal pattern to count the digits after that separator. File names are split at the last dot,
 * and paths at slashes after trimStringByString strips the outer ones.
 */
package nl.teltevex.topogps.tools;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Collection;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("WeakerAccess,unused")
public class StringTools {
    // Checks whether the string is an integer in the given radix without the need of catching an exception
    public static boolean isInteger(@NonNull String string, int radix) {
        if (string.isEmpty()) return false;
        for (int i = 0; i < string.length(); i++) {
            // A minus sign is allowed only as the first character and not on its own, so "-1F" in
            // radix 16 passes while "-" and "1-" fail.
            if (i == 0 && string.charAt(i) == '-') {
                if (string.length() == 1) return false;
            } else {
                // Character.digit returns -1 for a character outside the radix, e.g. '9' in radix
                // 8.
                if (Character.digit(string.charAt(i), radix) < 0) return false;
            }
        }
        return true;
    }

    @NonNull
    public static String collapse(@NonNull Collection<String> strings, @NonNull String separator) {
        if (strings.size() == 0) return "";
        // ret stays null until the first element is taken, so the separator goes only between
        // elements: ("a", "b", "c") with ", " gives "a, b, c".
        String ret = null;
        for (String string : strings) {
            if (ret == null) {
                ret = string;
                continue;
            }
            ret += separator; ret+= string;
        }
        return ret;
    }

    public static boolean matchesRegex(@NonNull String string, @NonNull String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(string);
        // find looks for a match anywhere in the text, so an unanchored regex would pass on a
        // substring; the callers below anchor their patterns with ^ and $.
        return matcher.find();
    }

    // Returns true when the string is a double
    public static boolean isDecimalNumber(@NonNull String string) {
        // Every part of the pattern is optional, so "", "-", "." and "3," also match.
        return matchesRegex(string, "^[-]?[0-9]*([.,][0-9]*)?$");
    }
    // Returns true when the string is an unsigned double
    public static boolean isUnsignedDecimalNumber(@NonNull String string) {
        return matchesRegex(string, "^[0-9]*([.,][0-9]*)?$");
    }

    // Returns true when the string is an integer
    public static boolean isInteger(@NonNull String string) {
        // Also matches "" and a lone "-".
        return matchesRegex(string, "^[-]?[0-9]*$");
    }
    // Returns true when the string is an unsigned integer
    public static boolean isUnsignedInteger(@NonNull String string) {
        return matchesRegex(string, "^[0-9]*$");
    }

    public static int numberOfDecimals(@NonNull String string) {
        Pattern pattern = Pattern.compile("^[-]?[0-9]*([.,][0-9]*)?$");
        Matcher matcher = pattern.matcher(string);
        if (matcher.find()) {
            // Group 1 is the separator plus the digits after it, so "12,345" gives ",345" and 3
            // decimals; without a separator the group is null and the result is 0, as it is for
            // text that does not match.
            String group = matcher.group(1);
            if (group == null) return 0;
            else return group.length() - 1; // the separator is not a decimal
        } else {
            return 0;
        }
    }

    // Removes a prefix and suffix string from a string
    @NonNull
    public static String trimStringByString(String text, String trimBy) {
        int beginIndex = 0, endIndex = text.length();

        // Each pass strips one whole copy of trimBy, so repeated copies all go: "//a/b//" with "/"
        // yields "a/b"; the end loop works on the already shortened text, so "//" becomes "".
        while (text.substring(beginIndex, endIndex).startsWith(trimBy))
            beginIndex += trimBy.length();

        while (text.substring(beginIndex, endIndex).endsWith(trimBy))
            endIndex -= trimBy.length();

        return text.substring(beginIndex, endIndex);
    }

    public static boolean isNullOrEmpty(@Nullable String string) {
        return string == null || string.isEmpty();
    }

    @Nullable
    public static String getExtension(@NonNull String string) {
        int lastDotPos;
        if (string==null) return null;
        // A null argument or a name without a dot yields null; a trailing dot gives "", and
        // "a.tar.gz" gives "gz".
        if ((lastDotPos = string.lastIndexOf("."))<0) return null;
        return string.substring(lastDotPos+1, string.length());
    }
    @Nullable
    public static String getLowercasedExtension(@NonNull String string) {
        String ext = getExtension(string);
        // Locale.US keeps the result independent of the device locale, e.g. of the Turkish dotless
        // i.
        return ext==null ? null : ext.toLowerCase(Locale.US);
    }

    @NonNull
    public static String stripExtension(@NonNull String string) {
        int lastDotPos = string.lastIndexOf(".");
        // Only the last dot is cut, so "a.tar.gz" becomes "a.tar"; without a dot the input comes
        // back unchanged.
        if (lastDotPos<0) return string;
        return string.substring(0, lastDotPos);
    }

    // Splits a filepath into component folders and filename.
    // Example input: /sdcard/Download/1/2/dem90.zip, 5 elements ( "sdcard", "Download", "1", "2", "dem90.zip" )
    public static String[] splitPathIntoComponents(@NonNull String absolutePath) {
        // Trimming first keeps split from yielding an empty first component for a leading slash.
        absolutePath = trimStringByString(absolutePath, "/");
        String[] components = absolutePath.split("/");
        return components;
    }

    public static boolean equals(@Nullable String a, @Nullable String b) {
        // Two nulls count as equal, a null and a non-null do not.
        if (a == null)
            return b == null;
        else
            return a.equals(b);
    }

    @NonNull
    public static String nonNull(@Nullable String a, @NonNull String def) {
        return a == null ? def : a;
    }
}
