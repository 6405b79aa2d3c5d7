package nl.teltevex.topogps.dataimpexp.exporting;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.IOException;

import nl.teltevex.topogps.dataimpexp.share.ShareFileManager;
import nl.teltevex.topogps.dataimpexp.share.ShareMethod;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.tools.FilesTools;
import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.tools.mime.MimeType;
import nl.teltevex.topogps.waypoint.Waypoint;

public class FileExportResult {

    // --- Exported files ---

    // Compressed archive files (ZIP)
    @NonNull public final FList<File> compressedFilePaths = new FList<>();
    // Data files (no images), not compressed
    @NonNull public final FList<File> rawDataFilePaths = new FList<>();
    // Images (photo files), not compressed
    @NonNull public final FList<File> imageFilePaths = new FList<>();
    // Map screenshot files
    @NonNull public final FList<File> mapScreenshotFilePaths = new FList<>();

    // --- Error ---
    @Nullable public FileExportException error = null;

    // --- Metadata ---
    @Nullable public String title = null;
    @Nullable public String description = null;
    @NonNull public String mapScreenshotName = "map";

    // --- Export sources ---
    @Nullable public FileExportParameters exportParameters = null;
    @NonNull public final FList<Waypoint> exportedWaypoints = new FList<>();
    @NonNull public final FList<Route>    exportedRoutes    = new FList<>();

    // --- Temp (base) folder
    @NonNull public final File exportDirectory;

    public FileExportResult(@NonNull File exportDirectory) {
        this.exportDirectory = exportDirectory;
    }

    /**
     * Deletion errors are swallowed, so a failed clean leaves files behind without notice.
     */
    public void clean(){
        // Deletes the export folder recursively
        try {
            FilesTools.deleteRecursively(exportDirectory);
        } catch (IOException ignored) {}
    }

    public FList<File> getAllFilePaths() {
        // Gets list of all files in one list, paths only.
        // Order with compressed files: compressed files, images, raw files, mapScreenshot
        // Order without compressed files: raw files, images, mapScreenshot
        FList<File> allFilePaths = new FList<>();
        if (compressedFilePaths.size() > 0){
            allFilePaths.addAll(compressedFilePaths);
            allFilePaths.addAll(imageFilePaths);
            allFilePaths.addAll(rawDataFilePaths);
            allFilePaths.addAll(mapScreenshotFilePaths);
        } else {
            allFilePaths.addAll(rawDataFilePaths);
            allFilePaths.addAll(imageFilePaths);
            allFilePaths.addAll(mapScreenshotFilePaths);
        }
        return allFilePaths;
    }

    /**
     * Counts every list, so it equals getAllFilePaths().size().
     */
    public final int getFileCount(){
        //gets total number of exported files
        return rawDataFilePaths.size() + imageFilePaths.size() + compressedFilePaths.size() + mapScreenshotFilePaths.size();
    }


    // -- Share

    public final FList<Uri> getCompressedFileUris(@NonNull Context context) {
        return compressedFilePaths.map(f -> ShareFileManager.getUriOfFilePath(f, context));
    }

    public final FList<Uri> getRawDataFileUris(@NonNull Context context) {
        return rawDataFilePaths.map(f -> ShareFileManager.getUriOfFilePath(f, context));
    }

    public final FList<Uri> getImageFileUris(@NonNull Context context) {
        return imageFilePaths.map(f -> ShareFileManager.getUriOfFilePath(f, context));
    }

    public final FList<Uri> getMapScreenshotFileUris(@NonNull Context context) {
        return mapScreenshotFilePaths.map(f -> ShareFileManager.getUriOfFilePath(f, context));
    }

    /**
     * Order is data, map, then photos, which differs from getAllFilePaths. With compression and
     * raw files, data includes both the archive and the raw files.
     */
    public FList<File> getFilePaths(@NonNull ShareMethod shareMethod){
        //given a specific share method, return only the relevant file paths
        FList<File> filePaths = new FList<>();

        if (shareMethod.includeData){
            filePaths.addAll(compressedFilePaths);
            filePaths.addAll(rawDataFilePaths);
        }

        if (shareMethod.includeMap){
            filePaths.addAll(mapScreenshotFilePaths);
        }

        if (shareMethod.includePhotos){
            filePaths.addAll(imageFilePaths);
        }

        return filePaths;
    }

    public final FList<Uri> getFileUris(@NonNull ShareMethod shareMethod, @NonNull Context context){
        //given a specific share method, return only the relevant file uris
       return getFilePaths(shareMethod).map(filePath -> ShareFileManager.getUriOfFilePath(filePath, context));
    }

    /**
     * The MIME type is derived from the same selection that getFilePaths returns for this share
     * method.
     */
    @NonNull public String getMimeType(@NonNull ShareMethod shareMethod){
        FList<File> filePaths = getFilePaths(shareMethod);
        return MimeType.getWithFiles(filePaths).toString();
    }

}
