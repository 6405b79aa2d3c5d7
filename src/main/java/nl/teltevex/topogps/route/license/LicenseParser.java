/*
 * Turns a license URL into a License by trying the recognised forms in order: the fixed
 * all-rights-reserved URL first, then a Creative Commons license URL, and finally a CustomLicense
 * fallback, so parse never returns null. Each private parser returns null when its form does not
 * match, which moves parse on to the next one.
 */
package nl.teltevex.topogps.route.license;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.teltevex.topogps.tools.functional.FList;

public class LicenseParser {

    @NonNull
    public static License parse(@NonNull URL url, @NonNull Resources r) {
        return parse(url.toString(), r);
    }

    @NonNull
    public static License parse(@NonNull String urlString, @NonNull Resources r) {
        AllRightsReservedLicense allRightsReservedLicense = parseAllRightsReservedURL(urlString, r);
        if (allRightsReservedLicense != null)
            return allRightsReservedLicense;

        CreativeCommonsLicense creativeCommonsLicense = parseCreativeCommonsURL(urlString, r);
        if (creativeCommonsLicense != null)
            return creativeCommonsLicense;

        // Any string that matched neither form ends up here, including empty or malformed ones.
        return new CustomLicense(urlString, r);
    }

    @Nullable
    private static AllRightsReservedLicense parseAllRightsReservedURL(@NonNull String urlString, @NonNull Resources r) {
        FList<String> allRightsReservedURLs = new FList<>(new String[]{
                "https://www.route-maps.example/licenses/all-rights-reserved.txt",
                "http://www.route-maps.example/licenses/all-rights-reserved.txt"});

        // Lowercasing with Locale.US makes the comparison ignore case. Besides that, only exact
        // equality with the http or https form counts, so a trailing slash or a query string does
        // not match.
        return allRightsReservedURLs.contains(urlString.toLowerCase(Locale.US)) ? new AllRightsReservedLicense(r) : null;
    }

    @Nullable
    private static CreativeCommonsLicense parseCreativeCommonsURL(@NonNull String urlString, @NonNull Resources r) {
        try {
            // find searches anywhere in the string, so any scheme or host prefix is accepted. For
            // ".../licenses/by-nc-nd/4.0" the groups are "by-nc-nd" and "4.0". Group 1 is greedy,
            // so for ".../licenses/by/4.0/deed.nl" it captures "by/4.0" and group 2 is empty; that
            // identifier is unknown, and the URL becomes a CustomLicense.
            Pattern pattern = Pattern.compile("creativecommons\\.org/licenses/(.*)/([0-9.]*)");
            Matcher matcher = pattern.matcher(urlString);
            if (matcher.find()) {
                String licenseTypeIdentifier = matcher.group(1);
                String version = matcher.group(2);

                CreativeCommonsLicenseType creativeCommonsLicenseType = CreativeCommonsLicenseType.createWithURLIdentifier(licenseTypeIdentifier);
                // A segment outside the four known identifiers also makes parse fall back to
                // CustomLicense.
                if (creativeCommonsLicenseType == null)
                    return null;

                return new CreativeCommonsLicense(creativeCommonsLicenseType, version, r);
            }

        } catch (Exception e) {
        }
        // Reached when the pattern does not match or any exception is caught.
        return null;
    }

}
