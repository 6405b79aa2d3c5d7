/*
 * Downloads the content of a URL into a file, optionally passing the bytes through a cipher so
 * that the file holds encrypted data. The key-based overload builds an AES cipher and hands it to
 * the cipher overload, which falls back to the plain download when it gets no cipher. On a failure
 * the destination file is deleted so that no partial download is left behind, and false is
 * returned.
 */
package nl.teltevex.topogps.file;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import nl.teltevex.topogps.tools.FilesTools;
import nl.teltevex.topogps.tools.StreamTools;
import nl.teltevex.topogps.tools.URLConnectionTools;

public class URLDownloader {

    /**
     * The stream is closed in the finally block even when writing fails. The connection is
     * disconnected only after the write has completed.
     */
    public static boolean downloadURLtoFile(@NonNull URL url, @NonNull File destinationFile) {
        try {
            URLConnection urlConnection = url.openConnection();
            BufferedInputStream inputStream = null;
            try {
                inputStream = new BufferedInputStream(urlConnection.getInputStream());
                StreamTools.writeToFile(inputStream, destinationFile);
            } finally {
                StreamTools.closeSafe(inputStream);
            }
            URLConnectionTools.disconnect(urlConnection);
            return true;
        } catch (IOException e) {
            FilesTools.deleteIfExists(destinationFile);
            return false;
        } catch (Exception e) {
            FilesTools.deleteIfExists(destinationFile);
            return false;
        }
    }

    /**
     * A null cipher means the data is stored exactly as it is received.
     */
    public static boolean downloadURLtoFile(@NonNull URL url, @NonNull File destinationFile, @Nullable Cipher encryptionCipher) {
        if (encryptionCipher == null) {
            return downloadURLtoFile(url,destinationFile);
        }
        BufferedInputStream inputStream = null;
        try {
            URLConnection urlConnection = url.openConnection();
            try {
                inputStream = new BufferedInputStream(urlConnection.getInputStream());
                // Each byte read from the connection goes through the cipher before it reaches the
                // file, so the file never holds the unencrypted content.
                StreamTools.writeToFile(inputStream, destinationFile, encryptionCipher);
            } finally {
                StreamTools.closeSafe(inputStream);
            }
            URLConnectionTools.disconnect(urlConnection);
            return true;
        } catch (IOException e) {
            FilesTools.deleteIfExists(destinationFile);
            return false;
        } catch (Exception e) {
            FilesTools.deleteIfExists(destinationFile);
            return false;
        }
    }

    /**
     * The cipher is set to encrypt mode with ECB and PKCS5 padding. If the cipher cannot be
     * created or the key is rejected, false is returned before any connection is opened or any
     * file is touched.
     */
    public static boolean downloadURLtoFile(@NonNull URL url, @NonNull File destinationFile, @Nullable SecretKey aesKey) {
        if (aesKey == null) {
            return downloadURLtoFile(url, destinationFile);
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey);
            return downloadURLtoFile(url, destinationFile, cipher);
        } catch (Exception e) {
            return false;
        }
    }
}
