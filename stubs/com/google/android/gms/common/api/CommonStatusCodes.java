package com.google.android.gms.common.api;

/**
 * Stand-in for the Google Play services CommonStatusCodes: the status codes its callers test.
 */
public class CommonStatusCodes {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
}
