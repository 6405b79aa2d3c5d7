/*
 * Gets location fixes from the Google Play fused location API. The constructor builds and connects
 * a GoogleApiClient, and connect() returns at once. Updates can only start once the client is
 * connected, so onConnected is where they first begin. Fixes go straight to the listener given to
 * the constructor. checkSettings asks Play services whether the device settings meet the
 * high-accuracy request and, when the user can fix them, shows the system resolution dialog on the
 * given activity.
 */
package nl.teltevex.topogps.location;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import nl.teltevex.topogps.misc.TL;

public class GooglePlayLocationProvider extends LocationProvider
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code passed to startResolutionForResult; the activity's result for the settings
     * dialog comes back tagged with it.
     */
    public static final int GOOGLE_PLAY_LOCATION_SETTINGS_REQUEST_ID = 512359;
    private GoogleApiClient googleApiClient;
    private Context context;

    public GooglePlayLocationProvider(Context context, LocationListener locationListener) {
        super(locationListener);
        TL.v(this, "INIT GOOGLE PLAY LOCATINO PROVIDER");
        // Context is assigned after connect() is called. startLocationUpdates, which reads
        // context, is reached from onConnected rather than from here.
        buildGoogleApiClient(context);
        this.context = context;
    }

    @Override
    public Location getLastKnownLocation() {
        Location location = null;
        if (googleApiClient != null &&
                hasPermission(context)) {
            try {
                // getLastLocation can return null when the fused provider has no fix yet.
                location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            } catch (SecurityException e) {
            }
        }
        return location;
    }

    @Override
    public boolean startLocationUpdates() {
        boolean started = false;
        if (hasPermission(context)) {
            TL.v(this, "START LOCATION UPDATES");
            LocationRequest mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(1000); // Update locations every second.
            // The 500 ms fastest interval lets fixes requested by other apps arrive up to twice a
            // second, against the normal rate of one fix every 1000 ms.
            mLocationRequest.setFastestInterval(500);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // Before the client connects, a call from outside returns false without requesting
            // anything; onConnected calls this method again once the connection is up.
            if (googleApiClient != null && googleApiClient.isConnected()) {
                try {
                    LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, locationListener);
                    started = true;
                } catch (SecurityException e) {
                }
            }
        }
        return started;
    }

    @Override
    public void stopLocationUpdates() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, locationListener);
        }
    }

    @Override
    public void checkSettings(final Activity activity) {
        TL.v(this, "CHECK LOCATION SETTINGS");
        // Builds the same request as startLocationUpdates, so the settings check matches what
        // updates will ask for.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000); // Update locations every second.
        mLocationRequest.setFastestInterval(500);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        // The check runs asynchronously, and the callback below reacts to its result.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                TL.v(this, "GOT RESULT");
                final Status status = result.getStatus();
                // Only SUCCESS and RESOLUTION_REQUIRED are handled; for any other status code
                // nothing is done.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        TL.v(this, "LOCATION SETTINGS OK");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        TL.v(this, "LOCATION SETTINGS RESOLUTION REQUIRED");
                        // The dialog's outcome reaches the activity's onActivityResult under
                        // GOOGLE_PLAY_LOCATION_SETTINGS_REQUEST_ID. If the intent cannot be sent,
                        // the failure is dropped without notice.
                        try {
                            // Show the dialog by calling startResolutionForResult().
                            status.startResolutionForResult(activity, GOOGLE_PLAY_LOCATION_SETTINGS_REQUEST_ID);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                }
            }
        });

    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
     * LocationServices API.
     */
    protected synchronized void buildGoogleApiClient(Context context) {
        TL.v(this, "BUILD GOOGLE API CLIENT");

        // Registers this object for both connection callbacks and adds only the LocationServices
        // API.
        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {

        TL.v(this, "GOOGLE PLAY LOCATION SERVICES CONNECTED");
        startLocationUpdates();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        TL.v(this, "GOOGLE PLAY LOCATION SERVICES CONNECTION FAILED");
        TL.v(this, "RESULT" + result);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Nothing is stopped or restarted here; the cause code is only logged.
        TL.v(this, "GOOGLE PLAY LOCATION SERVICES SUSPENDED: " + cause);
    }
}
