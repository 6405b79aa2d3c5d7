/*
 * Bundles the options for one export: whether to add images and a map screenshot, how to compress,
 * and which data format to use for routes, waypoints and geometry collections. These formats
 * default to GPX, GPX and GeoJSON.
 */
package nl.teltevex.topogps.dataimpexp.exporting;

import android.support.annotation.NonNull;

public class FileExportParameters {

    public boolean includeImages = true;
    public boolean copyImagesToShareDirectory = false;

    @NonNull public FileExportCompressionMethod compressionMethod = FileExportCompressionMethod.NONE;
    public boolean includeRawFilesIfCompressing = false;
    public boolean includeSubFolders = true;

    // Include map screenshot files
    public boolean includeMapScreenshot = true;
    @NonNull public FileExportMapScreenshotParameters mapScreenshotParameters = new FileExportMapScreenshotParameters();

    @NonNull public FileExportDataFormat routeFormat = FileExportDataFormat.GPX;
    @NonNull public FileExportDataFormat waypointFormat = FileExportDataFormat.GPX;
    @NonNull public FileExportDataFormat geometryCollectionFormat = FileExportDataFormat.GEOJSON;

    /**
     * For example, with ZIP and the default settings this returns false; with NONE it returns true
     * whatever includeRawFilesIfCompressing says.
     */
    public boolean shouldIncludeRawFiles() {
        // Raw files must be included when NOT compressing
        // If compressing, then raw files are optional
        if (compressionMethod == FileExportCompressionMethod.NONE){
            return true;
        }
        return includeRawFilesIfCompressing;
    }
}
