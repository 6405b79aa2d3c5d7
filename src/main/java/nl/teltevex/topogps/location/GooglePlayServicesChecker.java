/*
 * Checks whether Google Play services can be used on the device and returns true only for SUCCESS.
 * Any other result is logged by name where it is listed. If Play services reports that result as
 * user-resolvable, the standard error dialog is shown on the activity before the method returns
 * false.
 */
package nl.teltevex.topogps.location;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import nl.teltevex.topogps.misc.TL;

public class GooglePlayServicesChecker {

    private GoogleApiAvailability googleApiAvailability;
    private Activity activity;

    public GooglePlayServicesChecker(Activity activity) {
        this.activity = activity;
        TL.v(this, "GOOGLE PLAY SERVICES CLIENT VERSION: " + com.google.android.gms.common.GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        googleApiAvailability = GoogleApiAvailability.getInstance();
    }

    public boolean checkAvailablity() {
        // Status codes other than those listed skip logging but still reach the dialog step below.
        switch (googleApiAvailability.isGooglePlayServicesAvailable(activity)) {
            case ConnectionResult.SUCCESS:
                TL.v(this, "SUCCESS!");
                return true;
            case ConnectionResult.SERVICE_MISSING:
                TL.v(this, "MISSING");
                break;
            case ConnectionResult.SERVICE_UPDATING:
                TL.v(this, "UPDATING");
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                TL.v(this, "UPDATE REQUIRED");
                break;
            case ConnectionResult.SERVICE_DISABLED:
                TL.v(this, "DISABLED");
                break;
            case ConnectionResult.SERVICE_INVALID:
                TL.v(this, "INVALID");
                break;
        }

        // Asks again for the status code, which decides whether the dialog is shown and is used to
        // build it.
        int errorCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        boolean showAlert = googleApiAvailability.isUserResolvableError(errorCode);
        // The third argument to getErrorDialog is the request code for any activity the dialog
        // starts. The dialog is shown without waiting for it, and the method returns false either
        // way.
        if (showAlert) {
            // Get the error dialog from Google Play services
            Dialog errorDialog = googleApiAvailability.getErrorDialog(activity, errorCode, 432);
            errorDialog.show();
        }
        return false;
    }
}
