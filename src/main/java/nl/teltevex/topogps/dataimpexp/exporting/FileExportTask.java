/*
 * Runs a file export in the background. It builds a ZIP writer and/or a raw file writer from the
 * request's parameters, lets the route and waypoint handlers write the items into them, and
 * gathers the archive, raw files, images and exported items into a FileExportResult. Progress is a
 * fraction of an estimated total workload, with an optional map screenshot counted as a quarter of
 * the item workload. The screenshot's tiles are downloaded in the background, and the image is
 * rendered in onPostExecute before the listener is told. The handlers and the tile downloader
 * check for cancellation through continue listeners.
 */
package nl.teltevex.topogps.dataimpexp.exporting;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.util.Locale;

import nl.teltevex.topogps.crytpo.Crypto;
import nl.teltevex.topogps.dataimpexp.MapScreenshotExporter;
import nl.teltevex.topogps.dataimpexp.exporting.DataWriters.FileExportCompressionWriter;
import nl.teltevex.topogps.dataimpexp.exporting.DataWriters.FileExportDataWriter;
import nl.teltevex.topogps.dataimpexp.exporting.DataWriters.FileExportRawFileWriter;
import nl.teltevex.topogps.dataimpexp.exporting.DataWriters.FileExportZipWriter;
import nl.teltevex.topogps.dataimpexp.exporting.ItemHandlers.FileExportRouteHandler;
import nl.teltevex.topogps.dataimpexp.exporting.ItemHandlers.FileExportWaypointHandler;
import nl.teltevex.topogps.dataimpexp.mapscreenshot.MapScreenshotTileDownloadManager;
import nl.teltevex.topogps.dataimpexp.share.ShareFileManager;
import nl.teltevex.topogps.tools.FilesTools;
import nl.teltevex.topogps.tools.ProgressListener;
import nl.teltevex.topogps.tools.StringTools;
import nl.teltevex.topogps.tools.functional.FList;

public class FileExportTask extends AsyncTask<FileExportRequest, Double, FileExportResult>
{
    @NonNull
    private final Context context;
    @NonNull
    private final File exportDirectory;
    @Nullable
    private FileExportListener listener = null;
    @Nullable
    private ProgressListener progressListener = null;

    /**
     * Progress bookkeeping in the units returned by the handlers' estimates; processedLoad divided
     * by totalWorkLoad is the published fraction.
     */
    private double totalWorkLoad = 0;
    private double processedLoad = 0;
    private double relativeWorkloadMapScreenshot = 0.25;
    private double mapScreenshotWorkLoad = 0;

    /**
     * Keeps the application context rather than the passed one. Creates the export directory up
     * front and fails with COULD_NOT_CREATE_DIRECTORY if it cannot.
     */
    public FileExportTask(@NonNull Context context, @NonNull File exportDirectory, @NonNull FileExportListener listener) throws FileExportException {
        super();
        this.context = context.getApplicationContext();
        this.exportDirectory = exportDirectory;
        this.listener = listener;
        if(! FilesTools.checkIfExistsOrCreateDirectory(exportDirectory)) {
            throw new FileExportException(FileExportError.COULD_NOT_CREATE_DIRECTORY, exportDirectory.toString());
        }
    }

    /**
     * Picks a random six-letter lower-case folder name inside the share directory, retrying while
     * the name is taken. The folder itself is created later by the constructor.
     */
    @NonNull
    public static File generateRandomSharableExportDirectory(@NonNull Context context){
        File shareDir  = ShareFileManager.getShareDirectoryFilePath(context);
        File exportDir;
        do {
            String dirName = Crypto.randomLowerCaseStringOfLength(6);
            exportDir = new File(shareDir, dirName);
        } while(exportDir.exists());
        return exportDir;
    }

    public FileExportTask(@NonNull Context context, @NonNull FileExportListener listener) throws FileExportException {
        this(context, generateRandomSharableExportDirectory(context), listener);
    }

    public void setListener(@Nullable FileExportListener listener) {
        this.listener = listener;
    }

    public void setProgressListener(@Nullable ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    protected void onPreExecute() {
        processedLoad = 0;
    }

    /**
     * Only the first request is processed; with none the result is null and onPostExecute does
     * nothing.
     */
    @Override
    protected FileExportResult doInBackground(FileExportRequest... requests) {
        if(requests.length == 0){ return null; }
        return processRequest(requests[0]);
    }

    @NonNull
    private FileExportResult processRequest(@NonNull FileExportRequest request){
        FileExportParameters parameters = request.parameters;

        FileExportResult result = new FileExportResult(exportDirectory);
        result.exportParameters = parameters;

        // The archive writer is added before the raw writer, and both handlers receive this same
        // list.
        FList<FileExportDataWriter> dataWriters = new FList<>();
        try {

            FileExportCompressionWriter compressionWriter = compressionWriter(parameters.compressionMethod);

            FileExportRawFileWriter rawWriter = null;
            if(parameters.shouldIncludeRawFiles()){
                rawWriter = new FileExportRawFileWriter(exportDirectory);
            }

            if(compressionWriter != null){
                dataWriters.add(compressionWriter);
            }
            if(rawWriter != null){
                dataWriters.add(rawWriter);
            }

            FileExportRouteHandler routeHandler = new FileExportRouteHandler(
                    dataWriters,
                    parameters.routeFormat,
                    parameters.includeImages,
                    context);

            FileExportWaypointHandler waypointHandler = new FileExportWaypointHandler(
                    dataWriters,
                    parameters.waypointFormat,
                    parameters.includeImages,
                    context);

            // The handlers query these listeners to learn whether the task has been cancelled.
            routeHandler.continueListener = () -> ! isCancelled();

            waypointHandler.continueListener = () -> ! isCancelled();

            routeHandler.workLoadListener = this::workLoadHandler;

            waypointHandler.workLoadListener = this::workLoadHandler;

            publishProgress(0.0);

            // Worked example: estimates of 30 for routes and 10 for waypoints give 40. With a map
            // screenshot, 0.25 × 40 = 10 is added, so totalWorkLoad is 50 and a reported load of 5
            // moves progress by 0.1.
            totalWorkLoad  = routeHandler.estimateTotalWorkLoad(request.items);
            totalWorkLoad += waypointHandler.estimateTotalWorkLoad(request.items);
            if(parameters.includeMapScreenshot){
                mapScreenshotWorkLoad = relativeWorkloadMapScreenshot * totalWorkLoad;
                totalWorkLoad += mapScreenshotWorkLoad;
            }

            routeHandler.export(request.items);
            waypointHandler.export(request.items);

            // Writers are closed before renaming so the archive is complete when it is copied to
            // its new name.
            dataWriters.performEach(FileExportDataWriter::close);

            String archiveTitle = suggestedArchiveTitle(routeHandler, waypointHandler);
            // The route handler's title is preferred over the waypoint handler's. Without one, the
            // archive keeps the name archive.zip and the screenshot is named "map".
            if (archiveTitle != null && compressionWriter != null) {
                compressionWriter.renameArchiveFile(archiveTitle);
            }
            result.mapScreenshotName = StringTools.nonNull(archiveTitle, "map");

            if(compressionWriter != null){
                result.compressedFilePaths.add(compressionWriter.getArchivePath());
            }

            if(rawWriter != null){
                // Every path the raw writer's filename manager handed out is reported as a raw
                // data file.
                FList<String> rawFilePaths = rawWriter.filenameManager.getUsedFilePaths();

                FList<File> rawFileFiles = rawFilePaths.map(File::new);
                result.rawDataFilePaths.addAll(rawFileFiles);
            }

            FList<File> imageFiles = new FList<>();
            imageFiles.addAll(routeHandler.exportedImagePaths);
            imageFiles.addAll(waypointHandler.exportedImagePaths);

            // Images are either copied into the export directory under new names or reported at
            // their current locations.
            if(parameters.copyImagesToShareDirectory){
                result.imageFilePaths.addAll(copyImagesToExportDirectory(imageFiles));
            } else {
                result.imageFilePaths.addAll(imageFiles);
            }

            result.exportedRoutes.addAll(routeHandler.getExportedRoutes());
            result.exportedWaypoints.addAll(waypointHandler.getExportedWaypoints());

            // Tile downloading runs here on the background thread. The screenshot's share of the
            // workload is reported only after it finishes, so that share (10 of 50 in the example
            // above) is added in one step.
            if(request.parameters.includeMapScreenshot){
                downloadMissingMapScreenshotMapTiles(result);
                workLoadHandler(mapScreenshotWorkLoad);
            }

        } catch (FileExportException e) {
            // Only FileExportException is handled: the result is cleaned, carries the error, and
            // all writers are closed.
            result.clean();
            result.error = e;
            dataWriters.performEach(FileExportDataWriter::close);
        }

        return result;
    }

    /**
     * Images that are missing, lack an extension or fail to copy are left out, so the returned
     * list can be shorter than the input.
     */
    @NonNull
    private FList<File> copyImagesToExportDirectory(@NonNull FList<File> imageFiles){
        FList<File> copiedImageFiles = new FList<>();
        for(int i = 0; i < imageFiles.size(); i++) {
            File source = imageFiles.get(i);
            File destination = copyImageToExportDirectory(source, i);
            if(destination != null){
                copiedImageFiles.add(destination);
            }
        }
        return copiedImageFiles;
    }

    @Nullable
    private File copyImageToExportDirectory(@NonNull File imageFile, int index){
        if( ! imageFile.exists()) return null;

        String fileExtension = FilesTools.getExtension(imageFile);
        if(fileExtension == null) return null;

        // Numbering starts at 1 and follows the position in the input list, e.g. the third image
        // with extension jpg becomes img_0003.jpg.
        String name = String.format(Locale.US, "img_%04d.%s", index + 1, fileExtension);
        File destination = new File(exportDirectory, name);
        if(! FilesTools.copyFile(imageFile, destination)){ return null; }
        return destination;
    }

    /**
     * AsyncTask calls this instead of onPostExecute after cancellation, so the listener still gets
     * a result, carrying TASK_CANCELLED.
     */
    @Override
    protected void onCancelled() {
        if(listener == null){ return; }
        FileExportResult result = new FileExportResult(exportDirectory);
        result.error = new FileExportException(FileExportError.TASK_CANCELLED);
        listener.didFinishExportWithResult(result);
    }

    @Override
    protected void onPostExecute(FileExportResult result) {

        if(result == null){ return; }

        if(listener == null){ return; }

        // The screenshot is rendered here, on the main thread, after its tiles were downloaded in
        // doInBackground and before the listener sees the result.
        makeScreenshotsIfNecessary(result);

        listener.didFinishExportWithResult(result);
    }

    private void makeScreenshotsIfNecessary(FileExportResult result) {

        // No screenshot is made when the export failed or none was requested.
        if(result.error != null) return;

        if(result.exportParameters == null) return;

        if(! result.exportParameters.includeMapScreenshot) return;

        MapScreenshotExporter mapScreenshotExporter = new MapScreenshotExporter(
                context,
                result.exportParameters.mapScreenshotParameters);

        File screenshot = mapScreenshotExporter.exportMapScreenshot(
                exportDirectory,
                result.mapScreenshotName,
                result.exportedRoutes,
                result.exportedWaypoints);

        if(screenshot != null){
           result.mapScreenshotFilePaths.add(screenshot);
        }
    }

    /**
     * Fetches unavailable map tiles for the exported routes and waypoints so the screenshot can be
     * drawn later, handing the downloader the cancellation check.
     */
    private void downloadMissingMapScreenshotMapTiles(@NonNull FileExportResult result){

        FileExportParameters exportParameters = result.exportParameters;
        if (exportParameters == null) return;

        MapScreenshotTileDownloadManager mapScreenshotTileDownloadManager = new MapScreenshotTileDownloadManager(
                context,
                exportParameters.mapScreenshotParameters);

        mapScreenshotTileDownloadManager.setContinueListener(() -> ! isCancelled());

        mapScreenshotTileDownloadManager.downloadUnavailableTilesOfFileExportResult(result);
    }


    @Nullable
    private String suggestedArchiveTitle(FileExportRouteHandler routeHandler, FileExportWaypointHandler waypointHandler) {
        if (routeHandler.suggestedArchiveTitle != null) return routeHandler.suggestedArchiveTitle;
        if (waypointHandler.suggestedArchiveTitle != null) return waypointHandler.suggestedArchiveTitle;
        return null;
    }

    /**
     * Only ZIP produces a writer; NONE and any other method mean no archive. A ZIP archive always
     * starts as archive.zip in the export directory and may be renamed later.
     */
    @Nullable
    private FileExportCompressionWriter compressionWriter(FileExportCompressionMethod method) throws FileExportException {
        switch (method) {
            case ZIP:
                File archivePath = new File(exportDirectory, "archive.zip");
                return new FileExportZipWriter(archivePath);
            case NONE:
            default:
                return null;
        }
    }

    /**
     * Ignores reports when no workload was estimated, which avoids dividing by zero. It also
     * ignores negative amounts, so progress never goes backwards.
     */
    private void workLoadHandler(double workLoad){
        if(totalWorkLoad <= 0) {
            return;
        }
        if(workLoad < 0){
            return;
        }

        processedLoad += workLoad;
        publishProgress(processedLoad / totalWorkLoad);
    }

    /**
     * Runs on the main thread and forwards only the first value; updates are dropped while no
     * progress listener is set.
     */
    @Override
    protected void onProgressUpdate(Double... values) {
        if(values.length <= 0){ return; }
        double progress = values[0];
        if(progressListener == null){ return; }
        progressListener.didUpdateProgress(progress);
    }
}
