/*
 * Converts byte arrays to uppercase hexadecimal text, either as fixed two-digit pairs or with a
 * single digit for small bytes.
 */
package nl.teltevex.topogps.tools;

import android.support.annotation.NonNull;

public class ByteArrayTools {
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    public static @NonNull String toHexString( @NonNull byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so it gives "FF" rather
            // than a negative array index.
            int v = bytes [j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    // Like toHexString, but without a leading zero for bytes below 0x10
    public static @NonNull String bytesToHexB( @NonNull byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // Example: {0x05, 0xAB} gives "5AB" here but "05AB" from toHexString.
        for (int b: bytes) {
            b &= 0xff;
            if (b >= 0x10) {
                sb.append(hexArray[b >>> 4]);
            }
            sb.append(hexArray[b & 0xf]);
        }
        return sb.toString();
    }

}
