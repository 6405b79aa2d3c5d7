/*
 * Builds relative file paths for exported files and remembers each path it has handed out, so one
 * manager never returns the same path twice. A path is rootBasePath, the caller's folder and a
 * filename made valid by FilesTools, joined with "/".
 */
package nl.teltevex.topogps.dataimpexp.exporting.DataWriters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;

import nl.teltevex.topogps.tools.FilesTools;
import nl.teltevex.topogps.tools.StringTools;
import nl.teltevex.topogps.tools.functional.FList;

public class FilenameManager {
    @NonNull
    private String defaultFilenameTitle;
    @NonNull
    private String rootBasePath;
    @NonNull
    private FList<String> usedFilePaths;

    public FilenameManager() {
        defaultFilenameTitle = "data";
        rootBasePath = "";
        usedFilePaths = new FList<>();
    }

    @NonNull
    public FList<String> getUsedFilePaths() {
        return usedFilePaths;
    }


    public void setRootBasePath(@NonNull String basePath){
        if(basePath == null) return;
        this.rootBasePath = StringTools.trimStringByString(basePath, "/");
    }

    @NonNull
    public String getRootBasePath() {
        return rootBasePath;
    }

    public void setDefaultFilenameTitle(@NonNull String defaultFilenameTitle) {
        if(defaultFilenameTitle.length() == 0) return;
        this.defaultFilenameTitle = defaultFilenameTitle;
    }

    /**
     * Tries the plain title first, then numbered variants until an unused path is found, and
     * records the result. E.g. asking twice for title "track" in the same folder yields a path
     * built from "track" and then one built from "track_1".
     */
    public String generateFilePath(@NonNull String basePath, @NonNull String title, @Nullable String ext) {
        int duplicateVar = 0;
        String path;
        do {
            path = generateFilePath(basePath, title, ext, duplicateVar++);
        } while (usedFilePaths.contains(path));
        usedFilePaths.add(path);
        return path;
    }

    private String generateFilePath(@NonNull String basePath, @NonNull String title, @Nullable String ext, int duplicateVar) {
        String internalTitle = title;
        if(duplicateVar != 0){
            internalTitle = String.format(Locale.US,"%s_%d", title, duplicateVar);
        }
        String filename = makeValidFileName(internalTitle, ext);
        return appendPathComponent(appendPathComponent(rootBasePath, basePath), filename);
    }

    /**
     * Skips path1 when it is empty after trimming "/", so no leading "/" is produced: joining ""
     * and "a.gpx" gives "a.gpx".
     */
    @NonNull
    static String appendPathComponent(@NonNull String path1, @NonNull String path2) {
        String trimmedPath1 = StringTools.trimStringByString(path1, "/");
        if(trimmedPath1.length() == 0){ return path2; }
        return String.format("%s/%s", trimmedPath1, path2);
    }

    @NonNull
    static String makeValidFileName(@NonNull String fileName, @Nullable String extension) {

        return FilesTools.makeValidFilename(fileName, "data", extension);
    }
}
