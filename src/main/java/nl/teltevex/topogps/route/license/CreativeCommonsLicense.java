/*
 * Represents a Creative Commons license as a variant plus a version string. Every title,
 * description and URL is delegated to CreativeCommonsLicenseType, which builds them from the
 * variant's abbreviation or URL identifier and the version.
 */
package nl.teltevex.topogps.route.license;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class CreativeCommonsLicense extends License {

    @NonNull private CreativeCommonsLicenseType creativeCommonsLicenseType;
    /**
     * This is the version exactly as parsed, e.g. "4.0", and it is inserted verbatim. With BY_NC
     * it gives the short title "CC BY-NC 4.0" and the URL path "licenses/by-nc/4.0".
     */
    @NonNull private String version;

    public CreativeCommonsLicense(@NonNull CreativeCommonsLicenseType creativeCommonsLicenseType, @NonNull String version, @NonNull Resources r) {
        super(LicenseType.CREATIVE_COMMONS, r);
        this.creativeCommonsLicenseType = creativeCommonsLicenseType;
        this.version = version;
    }

    @Override
    public @NonNull String getTitle() {
        return creativeCommonsLicenseType.getTitle(version);
    }

    @Override
    public @NonNull String getShortTitle() {
        return creativeCommonsLicenseType.getShortTitle(version);
    }

    @Override
    public @Nullable String getDescription() {
        // The description is the only value that needs localized resources, so the inherited r is
        // passed along.
        return creativeCommonsLicenseType.getDescription(r);
    }

    @Override
    public @NonNull String getLocalizedURLString() {
        return creativeCommonsLicenseType.getLocalizedURLString(version);
    }

    @Override
    public @NonNull String getURLString() {
        return creativeCommonsLicenseType.getDefaultURLString(version);
    }
}
