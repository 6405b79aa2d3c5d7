/*
 * License for all-rights-reserved routes. The titles and description are read from localized
 * string resources through the inherited Resources field r. Both URL getters return the same fixed
 * text URL, which is the one LicenseParser matches before it creates this class.
 */
package nl.teltevex.topogps.route.license;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topo.gps.R;

public class AllRightsReservedLicense extends License {

    public AllRightsReservedLicense(@NonNull Resources resources) {
        super(LicenseType.ALL_RIGHTS_RESERVED, resources);
    }

    @NonNull
    @Override
    public String getShortTitle() {
        return r.getString(R.string.general_All_rights_reserved_short);
    }

    @NonNull
    @Override
    public String getTitle() {
        return r.getString(R.string.general_All_rights_reserved);
    }

    @Nullable
    @Override
    public String getDescription() {
        return r.getString(R.string.licenseDesc_all_rights_reserved);
    }

    @NonNull
    @Override
    public String getLocalizedURLString() {
        // Both URL getters return this same string, so the URL from License.getLocalizedURL always
        // equals the URL from getURL.
        return "https://www.route-maps.example/licenses/all-rights-reserved.txt";
    }

    @NonNull
    @Override
    public String getURLString() {
        return "https://www.route-maps.example/licenses/all-rights-reserved.txt";
    }
}
