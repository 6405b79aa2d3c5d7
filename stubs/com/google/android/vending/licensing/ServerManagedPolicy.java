package com.google.android.vending.licensing;

import android.content.Context;

/**
 * Stand-in for the Play licensing library's ServerManagedPolicy: allows access only after a
 * LICENSED answer and counts the RETRY answers in a row. The stand-in server sends no validity or
 * retry limits, so those read 0.
 */
public class ServerManagedPolicy implements Policy {

    private int lastResponse = RETRY;
    private long retryCount = 0;
    private long validityTimestamp = 0;
    private long retryUntil = 0;
    private long maxRetries = 0;

    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }

    @Override
    public void processServerResponse(int response) {
        retryCount = response == RETRY ? retryCount + 1 : 0;
        lastResponse = response;
    }

    @Override
    public boolean allowAccess() {
        return lastResponse == LICENSED;
    }

    public long getMaxRetries() {
        return maxRetries;
    }

    public long getRetryCount() {
        return retryCount;
    }

    public long getRetryUntil() {
        return retryUntil;
    }

    public long getValidityTimestamp() {
        return validityTimestamp;
    }
}
