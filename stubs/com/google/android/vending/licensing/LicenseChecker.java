package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Play licensing library's LicenseChecker. Its licence server always answers
 * NOT_LICENSED, so the check refuses (dontAllow). The answer arrives on the main thread after
 * checkAccess returns, unless onDestroy comes first. The key is not used: no server checks it.
 */
public class LicenseChecker {

    private final Policy policy;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
        this.policy = policy;
    }

    public synchronized void checkAccess(final LicenseCheckerCallback callback) {
        if (policy.allowAccess()) {
            callback.allow(Policy.LICENSED);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                int response = Policy.NOT_LICENSED;
                policy.processServerResponse(response);
                if (policy.allowAccess()) {
                    callback.allow(response);
                } else {
                    callback.dontAllow(response);
                }
            }
        });
    }

    public synchronized void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
