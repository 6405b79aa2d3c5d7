/*
 * Abstract base for route licenses. Each subclass supplies titles, a description and URL strings.
 * This class holds the license type and the Resources used for localized text, and it converts the
 * URL strings to java.net.URL. getURL and getLocalizedURL return null instead of throwing when a
 * string is not a valid URL, which can happen with CustomLicense because it echoes its input.
 */
package nl.teltevex.topogps.route.license;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.net.MalformedURLException;
import java.net.URL;

import nl.teltevex.topogps.tools.StringTools;

public abstract class License {

    private final LicenseType type;
    @NonNull
    protected final Resources r;

    public License(@NonNull LicenseType type, @NonNull Resources r) {
        this.type = type;
        this.r = r;
    }

    public final @NonNull LicenseType getType() {
        return type;
    }

    public abstract @NonNull String getTitle();

    public abstract @NonNull String getShortTitle();

    public final @Nullable URL getURL() {
        try {
            return new URL(getURLString());
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public final @Nullable URL getLocalizedURL() {
        try {
            return new URL(getLocalizedURLString());
        } catch (MalformedURLException e) {
            return null;
        }
    }

    @NonNull
    public abstract String getLocalizedURLString();

    @NonNull
    public abstract String getURLString();

    @Nullable
    public abstract String getDescription();

    @Override
    public String toString() {
        // A null description is shown as "NULL". Either URL line may also show null when the URL
        // string cannot be parsed.
        String description = StringTools.nonNull(this.getDescription(), "NULL");

        return "License type=" + type.name() + " title=" + getTitle() + "\n" +
                "description=" + description + "\n" +
                "url=" + getURL() + "\n" +
                "Localized URL=" + getLocalizedURL();
    }
}
