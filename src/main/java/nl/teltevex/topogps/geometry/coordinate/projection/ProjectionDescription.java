/*
 * Holds the texts that name a projection at several lengths, plus an optional Android string
 * resource for a country name, and picks or builds whichever text a caller asks for.
 */
package nl.teltevex.topogps.geometry.coordinate.projection;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ProjectionDescription {
    @Nullable public String veryShortDescription                = null;
    @NonNull  public String shortDescription                    = "";
    @NonNull  public String longDescription                     = "";
    public           int    localizedCountryNameResourceID  = 0;

    @NonNull
    public String veryShortOrShortDescription() {
        if (veryShortDescription != null) {
            return veryShortDescription;
        } else {
            return shortDescription;
        }
    }

    @NonNull
    public String veryLongDescription(Resources resources) {
        // A resource ID of 0 means no country. Otherwise the localized name is appended in
        // parentheses, and Resources.getString throws NotFoundException for an ID that does not
        // exist.
        if (localizedCountryNameResourceID == 0) { return longDescription; }
        String localizedCountryName = resources.getString(localizedCountryNameResourceID);

        return (localizedCountryName != null ?  longDescription + " (" + localizedCountryName + ")" : longDescription);
    }

}
