/*
 * Reads a leading "latitude,longitude" pair from the scheme-specific part of a geo: URI. It
 * returns a result that holds only that point, or null when no valid pair is found.
 */
package nl.teltevex.topogps.tools;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint;

public class GeoUriParser {

    @Nullable
    public static GeoUriParseResult parse(@NonNull Uri uri) {

        if (!uri.getScheme().equals("geo")) {
            return null;
        }

        String body = uri.getSchemeSpecificPart();

        return parsePointFromBase(body);
    }

    @Nullable
    private static GeoUriParseResult parsePointFromBase(String body) {

        // The pattern is anchored at the start, and anything after the second number, such as
        // "?z=12", is ignored; "52.37,4.89" gives groups "52", ".37", "4" and ".89".
        Matcher matcher = Pattern.compile("^([-]?[0-9]+)([.][0-9]*)?,([-]?[0-9]+)([.][0-9]*)?").matcher(body);
        if (!matcher.find()) {
            return null;
        }

        try {
            // Number format errors are swallowed and give null, as an out-of-range point does.
            DBPoint point = parseWGSPoint(matcher, 1);
            if (point != null) {
                GeoUriParseResult result = new GeoUriParseResult();
                result.wgs = point;
                return result;
            }
        }
        catch (Exception ignore) { }

        return null;
    }

    @Nullable
    private static DBPoint parseWGSPoint(Matcher matcher, int firstGroup) throws Exception {
        double lat = readDecimal(matcher, firstGroup);
        double lon = readDecimal(matcher, firstGroup + 2);
        // Latitude is stored as the first DBPoint coordinate and longitude as the second.
        DBPoint result = new DBPoint(lat, lon);
        return WGSPoint.isValid(result) ? result : null;
    }

    private static double readDecimal(Matcher matcher, int group) throws Exception {
        double result = text2double( matcher.group(group));
        String groupString = matcher.group(group);
        // The sign comes from the text because "-0" parses to -0.0, which is not below zero: "-0"
        // with ".5" must give -0.5, just as "-4" with ".5" gives -4.5.
        boolean isNegative = groupString.charAt(0) == '-';
        if (matcher.group(group+1) != null && !matcher.group(group+1).isEmpty()) {
            // A bare "." matches the pattern, but parseDouble throws on it.
            double decimals = text2double( matcher.group(group+1));
            result =  isNegative ? (result - decimals) : (result + decimals);
        }
        return result;
    }

    private static double text2double(String text) {
        return Double.parseDouble(text);
    }

}
