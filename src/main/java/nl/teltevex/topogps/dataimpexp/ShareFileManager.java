/*
 * Manages a share folder inside the app's private files directory and turns files in it into
 * content URIs through FileProvider. The constructor builds the folder path and creates the
 * folder, so getSharePath is usable right away, and clean empties the folder again. Static helpers
 * derive lowercase extensions and reduce free text to word characters for use as file and
 * directory names.
 */
package nl.teltevex.topogps.dataimpexp;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.Locale;

import nl.teltevex.topogps.misc.TL;

public class ShareFileManager {

    private static final String SHARE_DIRECTORY ="/share/";
    private String sharePath;
    private Context context;
    private final String FILE_PROVIDER_AUTHORITY;

    public ShareFileManager(Context context){
        this.context = context;
        // This must match the authority the FileProvider is declared with, or getUriForFile
        // throws.
        this.FILE_PROVIDER_AUTHORITY = context.getApplicationInfo().packageName + ".fileprovider";

        File path = context.getFilesDir();
        String absolutePath = path.getAbsolutePath();
        sharePath = absolutePath + SHARE_DIRECTORY;

        createShareDirectory();
    }

    public String getSharePath() { return sharePath; }


    private void createShareDirectory(){
        File file = new File(sharePath);
        if(!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * A bare name is not resolved against the share folder, so callers pass a full path.
     */
    public Uri getUriOfFilename(String filename){
        if (filename == null) return null;
        return getUriOfFile(new File(filename));
    }

    public Uri getUriOfFile(File file){
        if (file == null) return null;
        return FileProvider.getUriForFile(
                context,
                FILE_PROVIDER_AUTHORITY,
                file);
    }


    /**
     * Returns the text after the last dot, lowercased: "Track.GPX" gives "gpx". A name without a
     * dot gives the whole name, since lastIndexOf returns -1 and the substring starts at 0.
     */
    public static String getFileExtension(String fileName){
        String ext = fileName.substring(fileName.lastIndexOf(".")+1, fileName.length());
        return ext.toLowerCase(Locale.US);
    }

    /**
     * Each run of non-word characters becomes one underscore, then runs of underscores merge: "My
     * route #1" with "gpx" gives "My_route_1.gpx". Java's \W is ASCII-based here, so accented
     * letters are replaced too.
     */
    public static String makeValidFilename(String text, String extension){
        String f = text.replaceAll("\\W+", "_");
        f = f.replaceAll("_+", "_");
        return f + "." + extension;
    }

    public static String makeValidDirectoryName(String text){
        String t = text.replaceAll("\\W+", "_");
        t = t.replaceAll("_+", "_");
        return t;
    }

    public void clean(){
        File shareDirectory = new File(sharePath);
        for (File file : shareDirectory.listFiles()){
            TL.v(this, "FILE: " + file.getName() + " size: " + file.length()/1024);
            file.delete();
        }
    }
}
