/*
 * Stream helpers for quiet closing, copying an InputStream into a file either plainly or encrypted
 * through a Cipher, and reading a text stream into a String. The copy methods leave the source
 * stream open for the caller, while getString closes it.
 */
package nl.teltevex.topogps.tools;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;

public class StreamTools {

    /**
     * Close failures are swallowed, so this suits finally blocks.
     */
    public static void closeSafe(@Nullable InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (Exception ignored) { }
    }

    public static void writeToFile(@NonNull InputStream sourceStream, @NonNull File destinationFile) throws IOException {
        FileOutputStream fileOutputStream = null;
        try {
            // An existing destination file is overwritten; read or write errors propagate after
            // the output is closed.
            fileOutputStream = new FileOutputStream(destinationFile);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = sourceStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, length);
            }
        } finally {
            closeSafe(fileOutputStream);
        }
    }

    public static void writeToFile(@NonNull InputStream sourceStream, @NonNull File destinationFile, @NonNull Cipher cipher) throws IOException {
        CipherOutputStream cipherOutputStream = null;
        try {
            cipherOutputStream = new CipherOutputStream(new FileOutputStream(destinationFile), cipher);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = sourceStream.read(buffer)) != -1) {
                cipherOutputStream.write(buffer, 0, length);
            }
            // Closing here finishes the cipher and writes its final block, so an error at close
            // surfaces as IOException; setting the reference to null stops finally from closing it
            // a second time.
            cipherOutputStream.close();
            cipherOutputStream = null;
        } finally {
            closeSafe(cipherOutputStream);
        }
    }

    public static void closeSafe(@Nullable OutputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (Exception ignored) { }
    }

    @NonNull
    public static String getString(@NonNull InputStream inputStream){
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            // No charset is given, so the platform default decodes the bytes.
            reader = new BufferedReader(new InputStreamReader( inputStream));
            String line;
            boolean isFirst = true;
            // readLine strips line endings and the lines are rejoined with "\n", so "a\r\nb\n"
            // becomes "a\nb".
            while ((line = reader.readLine()) != null) {
                if (!isFirst) {
                    builder.append("\n");
                }
                builder.append(line);
                isFirst = false;
            }
        } catch (IOException ex){
            ex.printStackTrace();
        } finally {
            if (reader != null){
                try {
                    // Closing the reader also closes the given InputStream.
                    reader.close();
                } catch (IOException ex){
                    ex.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

}
