/*
 * Exports a set of items to files and hands them to another app through the system share chooser.
 * The public showItems builds export parameters from the user's preferences plus the caller's map
 * settings, then shows a popup of share methods. Picking a method either opens the export settings
 * screen or starts a background FileExportTask, whose progress drives an optional ProgressBar.
 * Each finished export becomes a send intent with content URIs. Results are kept in a list so
 * cancel, clearExportResults or destroy can stop the current task and clean the exported files
 * later.
 */
package nl.teltevex.topogps.dataimpexp.share;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;

import java.util.Collection;

import nl.teltevex.topogps.dataimpexp.exporting.FileExportCompressionMethod;
import nl.teltevex.topogps.dataimpexp.exporting.FileExportException;
import nl.teltevex.topogps.dataimpexp.exporting.FileExportParameters;
import nl.teltevex.topogps.dataimpexp.exporting.FileExportRequest;
import nl.teltevex.topogps.dataimpexp.exporting.FileExportResult;
import nl.teltevex.topogps.dataimpexp.exporting.FileExportTask;
import nl.teltevex.topogps.dataimpexp.mapscreenshot.MapScreenshotImageType;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.settings.ExportSettingsActivity;
import nl.teltevex.topogps.tools.StringTools;
import nl.teltevex.topogps.tools.functional.FList;

public class SharePopup {

    @NonNull private final Context context;
    @NonNull private final FragmentManager fragmentManager;

    @NonNull private final ShareMethodsPopupManager shareMethodsPopupManager;
    @NonNull private final Preferences preferences;

    /**
     * Holds only the most recent export; the previous one is cancelled before a new one starts,
     * and cancel() acts on this reference.
     */
    @Nullable private FileExportTask       exportTask     = null;
    /**
     * Optional; every progress method returns early when it is null, so sharing works without a
     * bar.
     */
    @Nullable private ProgressBar          progressBar;

    /**
     * Collects every result delivered to processExportResult, including failed or empty ones,
     * until clearExportResults runs.
     */
    @NonNull private final FList<FileExportResult> exportResults = new FList<>();

    public SharePopup(@NonNull final Context context,
                      @NonNull final FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        shareMethodsPopupManager = new ShareMethodsPopupManager(context);
        preferences = new Preferences(context);
    }
    public SharePopup(@NonNull final Activity activity) {
        this(activity, activity.getFragmentManager());
    }

    public void setProgressBar(@Nullable final ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    /**
     * Builds a fresh parameters object on each call. Compression is ZIP only when the preference
     * is set, otherwise NONE. showItems later overrides the screenshot zoom scale,
     * includeMapScreenshot and copyImagesToShareDirectory.
     */
    public FileExportParameters getDefaultExportParameters() {
        FileExportParameters fileExportParameters = new FileExportParameters();
        fileExportParameters.compressionMethod = preferences.getShouldCompressExportedData() ? FileExportCompressionMethod.ZIP : FileExportCompressionMethod.NONE;
        fileExportParameters.includeRawFilesIfCompressing = false;
        fileExportParameters.includeSubFolders = true;
        fileExportParameters.includeMapScreenshot = true;
        fileExportParameters.copyImagesToShareDirectory = false;
        fileExportParameters.mapScreenshotParameters.allowCellularTileDownloads = preferences.getAllowCellularTileDownload();
        fileExportParameters.mapScreenshotParameters.imageType = MapScreenshotImageType.JPG;
        fileExportParameters.mapScreenshotParameters.canChangeMapID = true;
        fileExportParameters.mapScreenshotParameters.preferredPixelHeight = preferences.getMaxMapScreenshotHeight();
        fileExportParameters.mapScreenshotParameters.preferredPixelWidth = preferences.getMaxMapScreenshotWidth();
        fileExportParameters.mapScreenshotParameters.showRouteDistanceMarkers = preferences.getShowRouteDistanceMarkers();
        fileExportParameters.mapScreenshotParameters.singlePointZoomScale = 0.3;
        return fileExportParameters;
    }
    /**
     * The items are copied into a new list, but the parameters object is stored by reference, so
     * later changes to it show up in the request.
     */
    public FileExportRequest getExportRequest(@NonNull final Collection<Object> exportItems,
                                              @NonNull final FileExportParameters fileExportParameters) {
        FileExportRequest exportRequest = new FileExportRequest();
        FList<Object> exportItemsList = new FList<>();
        exportItemsList.addAll(exportItems);
        exportRequest.items = exportItemsList;
        exportRequest.parameters = fileExportParameters;
        return exportRequest;
    }

    public void showItem(@NonNull final Object exportItem,
                         @NonNull final MapID preferredMapID,
                         final double singlePointZoomScale,
                         @Nullable ProjectionID gridLayerID) {
        FList<Object> exportItems = new FList<>();
        exportItems.add(exportItem);
        showItems(exportItems, preferredMapID, singlePointZoomScale, gridLayerID);
    }
    /**
     * The parameters are built once here and captured by the popup listener. Each option picked in
     * the popup reuses and changes that same instance.
     */
    public void showItems(@NonNull final Collection<Object> exportItems,
                          @NonNull final MapID preferredMapID,
                          final double singlePointZoomScale,
                          @Nullable final ProjectionID gridLayerID) {

        final FileExportParameters fileExportParameters;
        fileExportParameters = getDefaultExportParameters();
        fileExportParameters.mapScreenshotParameters.preferredMapID = preferredMapID;
        fileExportParameters.mapScreenshotParameters.singlePointZoomScale = singlePointZoomScale;
        fileExportParameters.mapScreenshotParameters.gridLayerID = gridLayerID;

        boolean hasPhotos = HasPhotos.hasPhotos(exportItems);

        shareMethodsPopupManager.setListener(shareMethodOption -> didSelectShareMethodOption(shareMethodOption, exportItems, fileExportParameters));
        shareMethodsPopupManager.show(hasPhotos, fragmentManager);
    }

    private void didSelectShareMethodOption(final ShareMethodOption shareMethodOption,
                                            @NonNull final Collection<Object> exportItems,
                                            final FileExportParameters fileExportParameters) {
        // SETTINGS opens the export settings screen and starts no export.
        if (shareMethodOption == ShareMethodOption.SETTINGS) {
            pushExportSettingsActivity();
            return;
        }
        final ShareMethod shareMethod;
        shareMethod = shareMethodOption.getShareMethod();
        // An option without a share method is ignored.
        if (shareMethod == null) {
            return;
        }
        showItems(exportItems, fileExportParameters, shareMethod);
    }

    private void showItems(@NonNull final Collection<Object> exportItems,
                           @NonNull final FileExportParameters fileExportParameters,
                           @NonNull final ShareMethod shareMethod) {

        // Both branches set includeMapScreenshot because an earlier selection may already have
        // changed this shared parameters object.
        if (shareMethod.includeMap) {
            fileExportParameters.includeMapScreenshot = true;
            // The 30-second limit on map downloads is set only when the share method includes a
            // map.
            fileExportParameters.mapScreenshotParameters.maximumDownloadDurationInSeconds = 30;
        }
        else {
            fileExportParameters.includeMapScreenshot = false;
        }

        fileExportParameters.copyImagesToShareDirectory = shareMethod.includePhotos;

        FileExportRequest exportRequest = getExportRequest(exportItems, fileExportParameters);

        // Do the actual export in a separate thread...
        if (exportTask != null) {
            // Stops the earlier export so only one task at a time reports progress and opens a
            // chooser.
            exportTask.cancel(true);
        }
        startProgress();
        try {
            // The callback passes the chosen share method along, because it decides which file
            // URIs and which MIME type are shared.
            exportTask = new FileExportTask(context, fileExportResult -> processExportResult(fileExportResult, shareMethod));
            exportTask.setProgressListener(this::updateProgress);
            //noinspection deprecation
            exportTask.execute(exportRequest);
        }
        catch (FileExportException e) {
            // If the task can't be created, no callback will follow, so the bar is hidden here.
            e.printStackTrace();
            finishProgress();
        }
    }

    private void startProgress() {
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
    }
    /**
     * Scales a 0 to 1 fraction to the bar's maximum, e.g. 0.25 with a max of 100 sets 25. The bar
     * is made visible again on each update.
     */
    private void updateProgress(final double progress) {
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        int x = (int) Math.round(progress * progressBar.getMax());
        progressBar.setProgress(x);
    }
    private void finishProgress() {
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void processExportResult(@NonNull final FileExportResult fileExportResult, @NonNull final ShareMethod shareMethod) {
        finishProgress();

        // Finish the progress first, because an early return below must not leave the bar showing.
        exportResults.add(fileExportResult); // so we can clean the results later
        TL.v(this, "EXPORT RESULT: " + fileExportResult);
        if (fileExportResult.error != null) {
            TL.v(this, fileExportResult.error.getMessage());
        }
        FList<Uri> contentUris = fileExportResult.getFileUris(shareMethod, context);
        // With no URIs no chooser is opened, but the result stays stored for cleanup.
        if (contentUris.size() == 0) {
            return; // nothing to share
        }

        Intent shareIntent = new Intent();
        // setFlags replaces any flags; the read grant lets the chosen app open the content URIs.
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // One URI is sent as a single stream with ACTION_SEND. Two or more go as a list with
        // ACTION_SEND_MULTIPLE.
        if (contentUris.size() == 1) {
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUris.get(0));
        }
        else { // size > 1
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, contentUris);
        }
        shareIntent.setType(fileExportResult.getMimeType(shareMethod));
        TL.v(this, "MIMETYPE: " + fileExportResult.getMimeType(shareMethod));
        // A subject is added only when the result has a non-empty title.
        if (!StringTools.isNullOrEmpty(fileExportResult.title)) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, fileExportResult.title);
        }
        context.startActivity(Intent.createChooser(shareIntent, ""));
    }

    private void pushExportSettingsActivity() {
        Intent intent = new Intent(context, ExportSettingsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Leaves the task reference and the stored results in place.
     */
    public void cancel() {
        if (exportTask != null) {
            exportTask.cancel(true);
        }
    }

    public void clearExportResults() {
        // Each result is cleaned before the list is emptied, so no stored export is skipped.
        exportResults.performEach(FileExportResult::clean);
        exportResults.clear();
    }

    /**
     * Stops any running export, then cleans and forgets every stored result.
     */
    public void destroy() {
        cancel();
        clearExportResults();
    }

}
