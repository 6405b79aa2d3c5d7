/*
 * File-system helpers for extension lookup, recursive and single deletion, directory creation,
 * filename sanitising, file copying and picking an unused random directory name. Each method works
 * only on its arguments and keeps no state.
 */
package nl.teltevex.topogps.tools;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import nl.teltevex.topogps.crytpo.Crypto;

public class FilesTools {

    // Geeft null TERUG als 'file' een directory is
    //                      pad geen extensie heeft (en dus een punt)
    @Nullable
    public static String getExtension(File file) {

        if (file.isDirectory()) {
            return null;
        }
        String path = file.getName();
        // Takes the text after the last dot of the name: "route.tar.gz" gives "gz", and "name."
        // gives an empty string.
        if (!path.contains(".")) {
            return null;
        }
        return path.substring(path.lastIndexOf(".")+1);
    }

    /**
     * Children are deleted first because File.delete cannot remove a non-empty directory; the
     * first failure throws and stops the walk, and entries already removed stay gone.
     */
    public static void deleteRecursively(File file) throws IOException {
        if (file.isDirectory()) {
            File[] payload = file.listFiles();
            for (File f: payload) {
                deleteRecursively(f);
            }
        }
        if (!file.delete()) {
            throw new FileNotFoundException("Failed to delete file: " + file);
        }
    }

    public static boolean checkIfExistsOrCreateDirectory(@NonNull File directory) {
        if (directory.exists()) {
            // An existing plain file at this path returns false; after mkdirs, isDirectory decides
            // the result, not the return value of mkdirs.
            return directory.isDirectory();
        }
        directory.mkdirs();
        return directory.isDirectory();
    }

    @NonNull
    public static String makeValidFilename(@NonNull String text, @NonNull String defaultFilename, @Nullable String extension) {

        // Replace spaces, commas & '.' by underscores
        String temp = text.trim().replace(" - ","-").replace(" ","_").replace(",","_").replace(".","_");

        String filename;
        try {
            // Each run of characters outside A–Z, a–z, digits and underscore, which includes '-'
            // and accented letters, becomes one underscore, and runs of underscores collapse, so
            // the example ends as "My_Trip_Day_1_v2_0".
            filename = temp.replaceAll("\\W+", "_").replaceAll("_+", "_");
        } catch (Exception e) {
            filename = defaultFilename;
        }
        filename = filename.replace("__","_").replace("__","_");

        // Only an empty or all-whitespace text is empty here; a text made only of symbols still
        // yields "_".
        if (filename.isEmpty()) filename = defaultFilename;

        // Eventueel extensie toevoegen
        if ((extension != null) && (!extension.isEmpty())) {
            // With extension "gpx", the example becomes "My_Trip_Day_1_v2_0.gpx".
            filename = String.format("%s.%s", filename, extension);
        }
        return filename;
    }

    @NonNull
    public static String makeValidDirectoryName(@NonNull String text, @NonNull String defaultName) {
        return makeValidFilename(text, defaultName, null);
    }

    public static boolean copyFile(@NonNull File source, @NonNull File destination) {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {

            final int bufferSize = 128 * 1024;
            byte[] buffer = new byte[bufferSize];
            int len;

            inputStream = new BufferedInputStream(new FileInputStream(source));
            outputStream = new BufferedOutputStream(new FileOutputStream(destination));
            while ((len = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;

        } finally {
            // Both streams are closed whether or not the copy succeeded, and errors from close are
            // ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) { }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ignored) { }
            }
        }
    }

    @NonNull
    public static File generateRandomEmptyDirectory(@NonNull File rootDirectory) {
        // Draws 6-letter names until one does not exist; the directory is not created, so the
        // caller must make it.
        while (true) {
            String directoryName = Crypto.randomLowerCaseStringOfLength(6);
            File directory = new File(rootDirectory, directoryName);
            if (!directory.exists()) {
                return directory;
            }
        }
    }

    public static boolean deleteIfExists(@NonNull File file) {
        // A missing file counts as deleted; an exception from delete returns false.
        if (!file.exists()) {
            return true;
        }
        try {
            return file.delete();
        } catch (Exception e) {
            return false;
        }
    }

}
