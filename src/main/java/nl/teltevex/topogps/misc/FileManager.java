package nl.teltevex.topogps.misc;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import nl.teltevex.topogps.tools.FilesTools;
import nl.teltevex.topogps.tools.StreamTools;

public class FileManager {

    // Copies the file; false if it could not be copied.
    public static boolean copy(File from, File to) {
        return FilesTools.copyFile(from, to);
    }

    // Reads the whole stream as text, lines joined with "\n".
    public static String readStringFromInputStream(InputStream inputStream) throws IOException {
        return StreamTools.getString(inputStream);
    }
}
