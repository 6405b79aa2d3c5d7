/*
 * Holds the settings for rendering a map screenshot during an export. The defaults are a 1024 by
 * 1024 pixel JPG at quality 70 on the app's default map. getCaptureParameters copies only
 * imageType and imageQuality into the MapScreenshotCaptureParameters it returns; the other fields
 * are not part of that result.
 */
package nl.teltevex.topogps.dataimpexp.exporting;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;

import nl.teltevex.topogps.App;
import nl.teltevex.topogps.dataimpexp.mapscreenshot.MapScreenshotCaptureParameters;
import nl.teltevex.topogps.dataimpexp.mapscreenshot.MapScreenshotImageType;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.map.MapID;

public class FileExportMapScreenshotParameters {

    // Preferred content size in pixels.
    public int preferredPixelWidth = 1024;
    public int preferredPixelHeight = 1024;

    @NonNull public MapID preferredMapID = App.getDefaultMapID();
    public boolean canChangeMapID = true;

    @Nullable public ProjectionID gridLayerID = null;

    //Image encoding
    @NonNull public MapScreenshotImageType imageType = MapScreenshotImageType.JPG;
    public int imageQuality = 70;

    //Other
    public boolean allowCellularTileDownloads = false;
    public double maximumDownloadDurationInSeconds = 20;
    public boolean showRouteDistanceMarkers = false;
    public boolean showRouteCourseMarkers = false;
    public double singlePointZoomScale = 0.4;

    //MapAccess
    @NonNull public FileExportMapScreenshotMapAccessType mapAccessType = FileExportMapScreenshotMapAccessType.NORMAL;

    /**
     * Creates fresh capture parameters for the given folder and file name and copies the two
     * encoding values into them. Because only values are copied, later changes to this object do
     * not affect the returned one.
     */
    @NonNull
    public MapScreenshotCaptureParameters getCaptureParameters(@NonNull File imagePath, @NonNull String imageName) {
        MapScreenshotCaptureParameters captureParameters = new MapScreenshotCaptureParameters(imagePath, imageName);
        captureParameters.imageQuality = imageQuality;
        captureParameters.imageType = imageType;
        return captureParameters;
    }

}
