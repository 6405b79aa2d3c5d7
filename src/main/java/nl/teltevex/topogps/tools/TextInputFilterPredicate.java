/*
 * Factories for String predicates that TextInputFilter applies to each edit of a text field. Each
 * numeric predicate accepts the empty string, checks the shape with a StringTools pattern (for
 * decimals also the count of decimals), then parses the text and tests its range, turning a parse
 * failure into false. The remaining two limit each position to a set of characters or cap the
 * length.
 */
package nl.teltevex.topogps.tools;

import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.tools.functional.Predicate;

public class TextInputFilterPredicate {

    public static Predicate<String> unsignedIntegerPredicate(final long maximum) {
        return value -> {
            if (value.isEmpty()) return true;
            if (!StringTools.isUnsignedInteger(value)) return false;
            long newValue;
            try {
                // Digits that overflow a long, e.g. twenty nines, make parseLong throw, which
                // counts as a rejection.
                newValue = Long.parseLong(value);
            } catch (Exception e) {
                return false;
            }
            if (newValue < 0L || newValue > maximum) return false;
            return true;
        };
    }

    public static Predicate<String> unsignedIntegerPredicate(final int minimum, final int maximum) {
        return value -> {
            if (value.isEmpty()) return true;
            if (!StringTools.isUnsignedInteger(value)) return false;
            int newValue;
            try {
                newValue = Integer.parseInt(value);
            } catch (Exception e) {
                return false;
            }
            // Whether the value lies between minimum and maximum is decided by
            // IntTools.inClosedRange.
            if (!IntTools.inClosedRange(newValue, minimum, maximum)) return false;
            return true;
        };
    }

    public static Predicate<String> unsignedDoublePredicateExclusive(final double maximum, final int maxDecimals) {
        return value -> {
            if (value.isEmpty()) return true;
            if (!StringTools.isUnsignedDecimalNumber(value)) return false;
            // With maxDecimals 2, "3.141" has 3 decimals and is refused before any parsing.
            if (StringTools.numberOfDecimals(value) > maxDecimals) return false;
            double newValue;
            try {
                // parseDouble throws on some texts the pattern accepts, such as "." or "1,5", so
                // those return false; "3." parses as 3.0.
                newValue = Double.parseDouble(value);
            } catch (Exception e) {
                return false;
            }
            // The upper bound is exclusive: with maximum 360, "359.9" passes and "360" fails.
            if (newValue < 0 || newValue >= maximum) return false;
            return true;
        };
    }

    public static Predicate<String> doublePredicate(final double minimum, final double maximum, final int maxDecimals) {
        return value -> {
            if (value.isEmpty()) return true;
            if (!StringTools.isDecimalNumber(value)) return false;
            if (StringTools.numberOfDecimals(value) > maxDecimals) return false;

            // A lone "-" or "." passes as an entry still being typed, before parseDouble would
            // throw on it and whatever the minimum is.
            if (value.equals("-")) return true;
            if (value.equals(".")) return true;
            double newValue;
            try {
                newValue = Double.parseDouble(value);
            } catch (Exception e) {
                return false;
            }
            if (newValue < minimum || newValue > maximum) return false;
            return true;
        };
    }

    public static Predicate<String> characterPredicate(final FList<String> characters) {
        return value -> {
            if (value.isEmpty()) return true;
            // characters.get(i) holds the allowed characters for position i, so the list size caps
            // the length: with ("NS", "0123456789"), "N5" passes and "5N" fails.
            if (value.length() > characters.size()) return false;
            for (int i = 0; i < value.length(); i++) {
                char ch = value.charAt(i);
                if (!((characters.get(i)).contains(String.valueOf(ch)))) return false;
            }
            return true;
        };
    }


    public static Predicate<String> maxLengthPredicate(final int maxLength) {
        return value -> value.length() <= maxLength;
    }

}
