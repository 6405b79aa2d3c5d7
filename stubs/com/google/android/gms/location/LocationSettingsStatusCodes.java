package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

/**
 * Stand-in for the Google Play services LocationSettingsStatusCodes (SUCCESS and
 * RESOLUTION_REQUIRED come from CommonStatusCodes).
 */
public class LocationSettingsStatusCodes extends CommonStatusCodes {
}
