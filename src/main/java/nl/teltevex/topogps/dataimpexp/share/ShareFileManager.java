/*
 * Manages a "share" folder inside the app's private files directory and turns file paths into
 * content URIs through the support FileProvider, using a fixed authority.
 */
package nl.teltevex.topogps.dataimpexp.share;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

import nl.teltevex.topogps.tools.FilesTools;

public class ShareFileManager {

    @NonNull
    public static File getShareDirectoryFilePath(Context context){
        final File filesDir = context.getFilesDir();
        return new File(filesDir, "share");
    }

    /**
     * Deletes the whole share folder and everything in it; an IOException is caught, so callers
     * get no failure signal.
     */
    public static void cleanShareDirectory(Context context){
        try {
            FilesTools.deleteRecursively(getShareDirectoryFilePath(context));
        } catch (IOException e) {
        }
    }

    @Nullable
    public static Uri getUriOfPath(@NonNull String filePath, @NonNull Context context){
        if(filePath == null){
            return null;
        }
        return getUriOfFilePath(new File(filePath), context);
    }

    @Nullable
    public static Uri getUriOfFilePath(@NonNull File filePath, @NonNull Context context){
        // A file that does not exist gives null without asking the FileProvider.
        if(!filePath.exists()){
            return null;
        }
        Uri uri = null;
        try {
            // FileProvider throws when the file lies outside the paths configured for the
            // provider; any exception here makes the method return null.
            uri = FileProvider.getUriForFile(context, getFileProviderAuthority(), filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }


    /**
     * The string must match the authority of the FileProvider declared in the app manifest, or URI
     * creation fails.
     */
    @NonNull
    public static String getFileProviderAuthority(){
        return "wl.rdzl.topo.gps.fileprovider";
    }


}
