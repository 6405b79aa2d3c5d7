/*
 * Static helpers that draw random strings from one shared SecureRandom and derive an AES key and
 * hex or Base64 fingerprints from SHA-1. Every digest goes through digest, which takes a fresh
 * MessageDigest per call.
 */
package nl.teltevex.topogps.crytpo;

import android.support.annotation.Nullable;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hashing, random identifiers and AES keys.
 */
public class Crypto {

    /**
     * 36 symbols; MIXED_CASE adds 26 capitals for 62.
     */
    private static final String LOWER_CASE = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final String MIXED_CASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + LOWER_CASE;
    private static final SecureRandom random = new SecureRandom();

    public static String randomLowerCaseStringOfLength(int length) {
        return randomString(LOWER_CASE, length);
    }

    public static String randomStringOfLength(int length) {
        return randomString(MIXED_CASE, length);
    }

    private static String randomString(String symbols, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each position is drawn independently and uniformly from the symbols; length 0 gives
            // an empty string, and a negative length makes the StringBuilder constructor throw.
            sb.append(symbols.charAt(random.nextInt(symbols.length())));
        }
        return sb.toString();
    }

    /**
     * A 128-bit AES key made from the SHA-1 digest of the string; null where there is no string.
     */
    @Nullable
    public static SecretKey secretKeyWithString(String key) {
        if (key == null) {
            return null;
        }
        byte[] digest = digest(key.getBytes(StandardCharsets.UTF_8));
        // SHA-1 yields 20 bytes; the first 16 form the key.
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    /**
     * SHA-1 of the UTF-8 bytes, as 40 lower-case hex digits.
     */
    public String sha1(String text) {
        return sha1WithBytes(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * SHA-1 of the UTF-8 bytes in URL- and file-name-safe Base64, without padding.
     */
    public String sha1B(String text) {
        // 20 digest bytes give 27 Base64 characters, with - and _ in place of + and /.
        return Base64.encodeToString(digest(text.getBytes(StandardCharsets.UTF_8)), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public String sha1WithBytes(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest(bytes)) {
            // Masking to 0..255 keeps each byte at two digits, e.g. -1 prints as ff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] digest(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            // The checked exception becomes unchecked, so callers need not handle it.
            throw new IllegalStateException(e);
        }
    }
}
