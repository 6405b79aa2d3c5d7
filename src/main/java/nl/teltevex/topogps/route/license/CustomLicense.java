/*
 * Fallback license for any URL the parser does not recognise. The raw string is returned as title,
 * short title and both URLs, and there is no description.
 */
package nl.teltevex.topogps.route.license;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class CustomLicense extends License {

    @NonNull private String urlString;

    public CustomLicense(@NonNull String urlString, @NonNull Resources r) {
        super(LicenseType.CUSTOM, r);
        this.urlString = urlString;
    }

    @NonNull
    @Override
    public String getTitle() {
        return urlString;
    }

    @NonNull
    @Override
    public String getShortTitle() {
        return urlString;
    }

    @NonNull
    @Override
    public String getLocalizedURLString() {
        return urlString;
    }

    @NonNull
    @Override
    public String getURLString() {
        return urlString;
    }

    @Nullable
    @Override
    public String getDescription() {
        // Returning null makes License.toString print "NULL" for the description.
        return null;
    }
}
