package com.google.android.vending.licensing;

/**
 * Stand-in for the Play licensing library's AESObfuscator, which keys the policy's stored data
 * with the salt, package and device id. The stand-in policy stores nothing, so nothing is kept.
 */
public class AESObfuscator {

    public AESObfuscator(byte[] salt, String packageName, String deviceId) {
    }
}
