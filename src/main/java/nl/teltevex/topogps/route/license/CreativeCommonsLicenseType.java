/*
 * Lists the four Creative Commons variants known here and turns a variant plus a version into
 * display titles, a localized description and license URLs. createWithURLIdentifier works the
 * other way: it maps a URL path segment back to a constant. The localized URL adds a deed suffix
 * only for the device languages listed in getCreativeCommonsLanguageIdentifier; any other language
 * gets the plain URL.
 */
package nl.teltevex.topogps.route.license;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;

import nl.teltevex.topo.gps.R;

public enum CreativeCommonsLicenseType {
    BY,
    BY_ND,
    BY_NC,
    BY_NC_ND;

    @NonNull
    public String getShortTitle(@NonNull String version) {
        // BY_NC with version "4.0" gives "CC BY-NC 4.0"; getTitle gives "Creative Commons BY-NC
        // 4.0".
        return "CC " + getAbbreviation() + " " + version;
    }

    @NonNull
    public String getTitle(@NonNull String version) {
        return "Creative Commons " + getAbbreviation() + " " + version;
    }

    @NonNull
    public String getDescription(@NonNull Resources r) {
        return r.getString(getDescriptionResourceID());
    }

    private int getDescriptionResourceID() {
        switch (this) {
            case BY: return R.string.licenseDesc_CC_BY;
            case BY_ND: return R.string.licenseDesc_CC_BY_ND;
            case BY_NC: return R.string.licenseDesc_CC_BY_NC;
            case BY_NC_ND: return R.string.licenseDesc_CC_BY_NC_ND;
            default: return -1;
        }
    }

    @NonNull
    public String getDefaultURLString(@NonNull String version) {
        // Locale.US keeps the formatting independent of the device locale. BY_ND with "4.0" yields
        // the path "licenses/by-nd/4.0" with no trailing slash.
        return String.format(Locale.US, "https://creativecommons.org/licenses/%s/%s", getIdentifierForURL(), version);
    }

    @NonNull
    public String getLocalizedURLString(@NonNull String version) {
        // Only the language part of the default locale is used, e.g. "nl" for Dutch in Belgium or
        // the Netherlands.
        return getLocalizedURL(version, Locale.getDefault().getLanguage());
    }

    @NonNull
    private String getLocalizedURL(@NonNull String version, @NonNull String language) {
        String url = getDefaultURLString(version);

        String ccLanguageIdentifier = getCreativeCommonsLanguageIdentifier(language);
        // With a Dutch locale the default URL gets "/deed.nl" appended. An unlisted language such
        // as "it" returns the default URL unchanged.
        if (ccLanguageIdentifier == null)
            return url;
        else
            return url + "/deed." + ccLanguageIdentifier;
    }

    @NonNull
    private String getAbbreviation() {
        switch (this) {
            case BY: return "BY";
            case BY_ND: return "BY-ND";
            case BY_NC: return "BY-NC";
            case BY_NC_ND: return "BY-NC-ND";
            default: return "";
        }
    }


    @NonNull
    private String getIdentifierForURL() {
        switch (this) {
            case BY: return "by";
            case BY_ND: return "by-nd";
            case BY_NC: return "by-nc";
            case BY_NC_ND: return "by-nc-nd";
            default: return "";
        }
    }

    @Nullable
    public static CreativeCommonsLicenseType createWithURLIdentifier(@NonNull String urlIdentifier) {
        // This is the inverse of getIdentifierForURL. The match is exact and case-sensitive, so
        // "BY" or any unknown segment returns null.
        switch (urlIdentifier) {
            case "by": return BY;
            case "by-nd": return BY_ND;
            case "by-nc": return BY_NC;
            case "by-nc-nd": return BY_NC_ND;
            default: return null;
        }
    }

    @Nullable
    private static String getCreativeCommonsLanguageIdentifier(@NonNull String baseLanguage) {
        switch (baseLanguage) {
            case "de": return "de";
            case "da": return "da";
            case "fi": return"fi";
            case "fr": return"fr";
            case "es": return"es";
            // The code "nb" is mapped to the deed code "no"; every other listed code maps to
            // itself.
            case "nb": return"no";
            case "nl": return"nl";
            case "sv": return"sv";
            default: return null;
        }
    }

}
