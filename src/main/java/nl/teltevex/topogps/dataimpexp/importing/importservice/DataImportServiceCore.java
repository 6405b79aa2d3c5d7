/*
 * Imports one map-data source per intent: a data Uri, a URL string extra or a local file path
 * extra, tried in that order. Uri and URL sources are first copied into a temp file inside a new
 * random directory under the app's tempimport folder. That file is then passed to FileImportTask,
 * and the directory is deleted afterwards. One ProgressBarTask per intent carries download and
 * import progress, and each change is sent as a local broadcast. Imported map items arrive through
 * the FileImportListener callback and are broadcast too, into the folder that processIntent reads
 * from the intent before any import.
 */
package nl.teltevex.topogps.dataimpexp.importing.importservice;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import nl.teltevex.topogps.database.CurrentFolder;
import nl.teltevex.topogps.dataimpexp.importing.FileImportListener;
import nl.teltevex.topogps.dataimpexp.importing.FileImportTask;
import nl.teltevex.topogps.dataimpexp.importing.ProgressBarTask;
import nl.teltevex.topogps.dataimpexp.importing.SuggestedImportProperties;
import nl.teltevex.topogps.dataimpexp.tools.ProgressInputStream;
import nl.teltevex.topogps.mapviewmanager.mapelement.MapItem;
import nl.teltevex.topogps.tools.FilesTools;
import nl.teltevex.topogps.tools.StreamTools;
import nl.teltevex.topogps.tools.StringTools;
import nl.teltevex.topogps.tools.URLConnectionTools;
import nl.teltevex.topogps.tools.functional.FList;

/**
 * Both services create a new instance per intent, so a currentFolder set by one intent does not
 * carry over to the next.
 */
public class DataImportServiceCore implements FileImportListener {

    // INTENT KEYS
    // input
    public static final String INTENT_KEY_URL = "dataImportService.url";
    /**
     * Path of a local file, read by tryFile; used only when the intent has neither a data Uri nor
     * a URL extra.
     */
    public static final String INTENT_KEY_FILE = "dataImportService.file";
    public static final String INTENT_KEY_SUGGESTED_TITLE = "dataImportService.suggestedTitle";
    /**
     * The description is used only if a title is also present; see getSuggestedImportProperties.
     */
    public static final String INTENT_KEY_SUGGESTED_DESCRIPTION = "dataImportService.suggestedDescription";
    /**
     * Two-int array in the order route folder LID, then waypoint folder LID, as written by
     * DataImportServiceStarter.
     */
    public static final String INTENT_KEY_CURRENT_FOLDER = "dataImportService.currentFolder";

    // output
    public static final String INTENT_KEY_PROGRESS_TASK = "dataImportService.progressTask";
    /**
     * Sent with the ProgressBarTask under INTENT_KEY_PROGRESS_TASK on each progress change, and
     * once more when the task is marked finished.
     */
    public static final String BROADCAST_ACTION_PROGRESS_UPDATE = "dataImportService.broadcast.progressUpdate";
    /**
     * Sent with the item list under INTENT_KEY_IMPORTED_MAP_ITEMS, but only when the list is
     * non-empty.
     */
    public static final String BROADCAST_ACTION_DID_IMPORT_MAP_ITEMS = "dataImportService.broadcast.didImportMapItems";
    public static final String INTENT_KEY_IMPORTED_MAP_ITEMS = "dataImportService.importedMapItems";

    // settings
    @NonNull
    private CurrentFolder currentFolder = new CurrentFolder(0, 0);


    /**
     * Used for the content resolver, the files directory, LocalBroadcastManager and each
     * FileImportTask.
     */
    @NonNull
    private Context context;

    public DataImportServiceCore(@NonNull Context context) {
        super();

        this.context = context;
    }

    /**
     * Process intent. Handle action.
     *
     * @param intent the Intent
     */
    public void processIntent(@NonNull Intent intent) {
        // This extra is optional; without it the default folder created at construction is used.
        // Route folder LID and waypoint folder LID, in that order.
        int[] folderLIDs = intent.getIntArrayExtra(DataImportServiceCore.INTENT_KEY_CURRENT_FOLDER);
        // Any other length is ignored and the default (0, 0) folder stays; e.g. {5, 7} puts routes
        // in folder 5 and waypoints in folder 7.
        if (folderLIDs != null && folderLIDs.length == 2) {
            this.currentFolder = new CurrentFolder(folderLIDs[0], folderLIDs[1]);
        }

        // Each intent gets its own random directory under getBaseTemporaryDirectory, so temp files
        // of separate runs do not share a directory.
        File tempBaseDir = FilesTools.generateRandomEmptyDirectory(getBaseTemporaryDirectory(context));
        //noinspection ResultOfMethodCallIgnored
        tempBaseDir.mkdirs();
        // The whole download and import runs synchronously, so the delete below happens only after
        // FileImportTask.importFile has returned.
        tryIntent(intent, tempBaseDir);
        try {
            // A failed delete is ignored; leftovers can be removed later with
            // cleanBaseTemporaryDirectory.
            FilesTools.deleteRecursively(tempBaseDir);
        } catch (IOException ignored) {}
    }

    private void tryIntent(@NonNull Intent intent, @NonNull File tempDirectory) {
        // Only the first source found is handled: an intent with both a data Uri and a URL extra
        // imports just the Uri. An intent with none of the three does nothing.
        if (tryUri(intent, tempDirectory)) {return;}
        if (tryURL(intent, tempDirectory)) {return;}
        if (tryFile(intent, tempDirectory)) {return;}
    }

    private boolean tryUri(@NonNull Intent intent, @NonNull File tempDirectory) {
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        // One task object is changed through the whole run and rebroadcast after each change.
        ProgressBarTask progressBarTask = new ProgressBarTask(uri.toString());
        progressBarTask.relativeDownloadProgressWeight = getRelativeDownloadWeight(uri);
        handleUri(uri, tempDirectory, progressBarTask, getSuggestedImportProperties(intent));
        // Marked finished and broadcast even when the download or import failed, so listeners also
        // get a final update after a failure.
        progressBarTask.isFinished = true;
        broadcastProgressUpdate(progressBarTask);
        return true;
    }

    /**
     * Share of the overall progress given to the copy step: a content prefix gives 0.2, file gives
     * 0.1, anything else such as https gives 0.5. The match is a plain string prefix, not a scheme
     * comparison.
     */
    private double getRelativeDownloadWeight(@NonNull Uri uri) {
        String uriString = uri.toString();
        if (uriString.startsWith("content")) {
            return 0.2;
        }
        if (uriString.startsWith("file")) {
            return 0.1;
        }
        return 0.5;
    }

    private boolean tryURL(@NonNull Intent intent, @NonNull File tempDirectory) {
        String urlStr = intent.getStringExtra(INTENT_KEY_URL);
        if (urlStr == null) {
            return false;
        }
        ProgressBarTask progressBarTask = new ProgressBarTask(urlStr);
        // Fixed weight 0.5, whatever the URL's protocol.
        progressBarTask.relativeDownloadProgressWeight = 0.5;
        try {
            handleURL(new URL(urlStr), tempDirectory, progressBarTask, getSuggestedImportProperties(intent));
        } catch (Exception ignored) {}
        progressBarTask.isFinished = true;
        broadcastProgressUpdate(progressBarTask);
        return true;
    }

    private boolean tryFile(@NonNull Intent intent, @NonNull File tempDirectory) {
        String filename = intent.getStringExtra(INTENT_KEY_FILE);
        if (filename == null) {
            return false;
        }
        ProgressBarTask progressBarTask = new ProgressBarTask(filename);
        // Weight 0: a local file has no download step and goes straight to handleFile.
        progressBarTask.relativeDownloadProgressWeight = 0;
        handleFile(tempDirectory, new File(filename), progressBarTask, getSuggestedImportProperties(intent));
        progressBarTask.isFinished = true;
        broadcastProgressUpdate(progressBarTask);
        return true;
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    private long getFileSize(@NonNull Uri uri) {
        // Queries all columns of the Uri. A return of -1 means the size is unknown, and then the
        // caller does not report copy progress.
        final Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }
        try {
            // getColumnIndex gives -1 when the provider has no SIZE column. Any exception from
            // reading it is caught in downloadContentResolverUriToFile and treated as an unknown
            // size.
            final int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
            if (!cursor.moveToFirst()) {
                return -1;
            }
            return cursor.getLong(sizeIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Download the file to the file system.
    // Call handleFile.
    private void handleUri(
            @NonNull Uri uri,
            @NonNull File tempDirectory,
            @NonNull ProgressBarTask progressBarTask,
            @Nullable SuggestedImportProperties suggestedImportProperties) {

        // The name is "temp." plus the extension of the last path segment, or "temp.import" when
        // no extension is found.
        File tempFile = getTempFile(tempDirectory, uri);
        // The first broadcast shows the task before any bytes arrive.
        broadcastProgressUpdate(progressBarTask);

        // A title derived from the Uri's last path segment replaces any title from the intent; the
        // intent's description is kept when its properties object exists.
        suggestedImportProperties = updateSuggestedImportPropertiesWithTitle(
                suggestedImportProperties,
                getSuggestedTitle(uri));

        // On failure nothing is imported; tryUri still marks the task finished.
        if (downloadUriToFile(uri, progressBarTask, tempFile)) {
            // Sets download progress to 1.0, which is needed when the size was unknown and no
            // listener reported progress.
            didUpdateDownloadProgress(1.0, progressBarTask);
            handleFile(tempDirectory, tempFile, progressBarTask, suggestedImportProperties);
        }
    }

    @Nullable
    private SuggestedImportProperties updateSuggestedImportPropertiesWithTitle(
            @Nullable SuggestedImportProperties suggestedImportProperties,
            @Nullable String title) {
        // With a null title the input is returned unchanged, possibly null. Otherwise the given
        // object is changed in place, or a new one holding only the title is made.
        if (title == null) {
            return suggestedImportProperties;
        }
        if (suggestedImportProperties != null) {
            suggestedImportProperties.title = title;
            return suggestedImportProperties;
        } else {
            SuggestedImportProperties importProperties = new SuggestedImportProperties();
            importProperties.title = title;
            return importProperties;
        }
    }

    @NonNull
    private File getTempFile(@NonNull File tempDirectory, @NonNull Uri uri) {
        // Falls back to "import" when the Uri has no last path segment or StringTools returns no
        // extension.
        String extension = StringTools.nonNull(getExtension(uri), "import");
        return new File(tempDirectory, "temp." + extension);
    }

    @NonNull
    private File getTempFile(@NonNull File tempDirectory, @NonNull URL url) {
        String extension = StringTools.nonNull(getExtension(url), "import");
        return new File(tempDirectory, "temp." + extension);
    }

    @Nullable
    private String getExtension(@NonNull Uri uri) {
        String lastPathSegment = uri.getLastPathSegment();
        if (lastPathSegment == null) {
            return null;
        }
        return StringTools.getExtension(lastPathSegment);
    }

    @Nullable
    private String getSuggestedTitle(@NonNull Uri uri) {
        String lastPathSegment = uri.getLastPathSegment();
        if (lastPathSegment == null) {
            return null;
        }
        return StringTools.stripExtension(lastPathSegment);
    }

    @Nullable
    private String getExtension(@NonNull URL url) {
        // The URL is reparsed as a Uri, so both source kinds share the same extension and title
        // logic.
        Uri uri = Uri.parse(url.toString());
        return getExtension(uri);
    }

    @Nullable
    private String getSuggestedTitle(@NonNull URL url) {
        Uri uri = Uri.parse(url.toString());
        return getSuggestedTitle(uri);
    }

    private boolean downloadUriToFile(@NonNull Uri uri, @NonNull ProgressBarTask progressBarTask, @NonNull File file) {
        // Routing by scheme: content, file and android.resource go through the ContentResolver,
        // and http and https go through URLConnection. Any other scheme returns false, and nothing
        // is imported.
        if (isHandledByContentResolver(uri)) {
            return downloadContentResolverUriToFile(uri, progressBarTask, file);
        } else if (isURL(uri)) {
            try {
                // Failures from new URL and from the download both end as false.
                return downloadURLToFile(new URL(uri.toString()), progressBarTask, file);
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    private boolean isHandledByContentResolver(@NonNull Uri uri) {
        String scheme = uri.getScheme();
        if (StringTools.equals(scheme, ContentResolver.SCHEME_CONTENT)) {
            return true;
        } else if (StringTools.equals(scheme, ContentResolver.SCHEME_FILE)) {
            return true;
        } else if (StringTools.equals(scheme, ContentResolver.SCHEME_ANDROID_RESOURCE)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isURL(@NonNull Uri uri) {
        String scheme = uri.getScheme();
        if (StringTools.equals(scheme, "http")) {
            return true;
        } else if (StringTools.equals(scheme, "https")) {
            return true;
        } else {
            return false;
        }
    }

    private boolean downloadContentResolverUriToFile(@NonNull Uri uri, @NonNull ProgressBarTask progressBarTask, @NonNull File file) {
        // Removes a stale file first; the result of delete is not checked.
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
        long length;
        try {
            length = getFileSize(uri);
        } catch (Exception e) {
            length = -1;
        }
        ProgressInputStream is = null;
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream == null) {
                // A null stream is turned into an exception so that it ends in the same false path
                // as other failures.
                throw new NullPointerException();
            }
            is = new ProgressInputStream(new BufferedInputStream(inputStream));
            // Progress is reported only when the size is known and positive; a size of 0 or -1
            // leaves the listener unset.
            if (length > 0) {
                is.setLength(length);
                is.setListener(updatedProgress -> didUpdateDownloadProgress(updatedProgress, progressBarTask));
            }
            StreamTools.writeToFile(is, file);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed whether the copy succeeded or not.
            StreamTools.closeSafe(is);
        }
    }

    // Download the file to the file system.
    // Call handleFile.
    private void handleURL(
            @NonNull URL url,
            @NonNull File tempDirectory,
            @NonNull ProgressBarTask progressBarTask,
            @Nullable SuggestedImportProperties suggestedImportProperties) {

        // Same steps as handleUri, but the source is always fetched through downloadURLToFile.
        File tempFile = getTempFile(tempDirectory, url);
        broadcastProgressUpdate(progressBarTask);

        suggestedImportProperties = updateSuggestedImportPropertiesWithTitle(
                suggestedImportProperties,
                getSuggestedTitle(url));

        if (downloadURLToFile(url, progressBarTask, tempFile)) {
            didUpdateDownloadProgress(1.0, progressBarTask);
            handleFile(tempDirectory, tempFile, progressBarTask, suggestedImportProperties);
        }
    }

    private boolean downloadURLToFile(@NonNull URL url, @NonNull ProgressBarTask progressBarTask, @NonNull File file) {

        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
        URLConnection connection = null;
        ProgressInputStream is = null;
        try {
            connection = url.openConnection();
            // getContentLength gives -1 when the length is unknown or too large for an int, and
            // then progress reporting is skipped.
            long contentLength = connection.getContentLength();
            is = new ProgressInputStream(new BufferedInputStream(connection.getInputStream()));
            if (contentLength > 0) {
                is.setLength(contentLength);
                is.setListener(updatedProgress -> didUpdateDownloadProgress(updatedProgress, progressBarTask));
            }
            StreamTools.writeToFile(is, file);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // The stream is closed before the connection is disconnected.
            StreamTools.closeSafe(is);
            URLConnectionTools.disconnect(connection);
        }
    }

    private void handleFile(
            @NonNull File tempBaseDir,
            @NonNull File file,
            @NonNull ProgressBarTask progressBarTask,
            @Nullable SuggestedImportProperties suggestedImportProperties) {
        try {
            broadcastProgressUpdate(progressBarTask);
            // Each import gets the per-intent temp directory and the folder chosen in
            // processIntent.
            FileImportTask fileImportTask = new FileImportTask(context, tempBaseDir, currentFolder);
            fileImportTask.setProgressListener(updatedProgress -> didUpdateImportProgress(updatedProgress, progressBarTask));
            // Registering this object routes imported items to didImportMapItems, which broadcasts
            // them.
            fileImportTask.setListener(this);
            // Runs synchronously. Any exception stops this import silently, and the caller still
            // marks the task finished.
            fileImportTask.importFile(file, suggestedImportProperties);
        } catch (Exception e) {
            // TODO error handling
        }
    }

    private void didUpdateImportProgress(double importProgress, ProgressBarTask progressBarTask) {
        // Download and import progress are kept in separate fields of the same task, so each
        // update rebroadcasts the full state.
        progressBarTask.importProgress = importProgress;
        broadcastProgressUpdate(progressBarTask);
    }

    private void didUpdateDownloadProgress(double downloadProgress, ProgressBarTask progressBarTask) {

        progressBarTask.downloadProgress = downloadProgress;
        broadcastProgressUpdate(progressBarTask);
    }

    @Override
    public void didImportMapItems(FList<MapItem> mapItems) {
        broadcastImportedMapItems(mapItems);
    }

    private void sleep(long millis) {
        try {
            //noinspection BusyWait
            Thread.sleep(millis);
        } catch (Exception ignored) {
        }
    }

    //===========================================================================
    // Broadcasting
    //===========================================================================
    private void broadcastProgressUpdate(@NonNull ProgressBarTask progressBarTask) {
        // A task whose id is null or empty is never broadcast.
        if (StringTools.isNullOrEmpty(progressBarTask.id)) {
            return;
        }
        Intent intent = new Intent(BROADCAST_ACTION_PROGRESS_UPDATE);
        intent.putExtra(INTENT_KEY_PROGRESS_TASK, progressBarTask);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void broadcastImportedMapItems(@NonNull FList<MapItem> mapItems) {
        // An empty result sends nothing, so receivers only hear about imports that produced items.
        if (mapItems.size() == 0) {
            return;
        }
        Intent intent = new Intent(BROADCAST_ACTION_DID_IMPORT_MAP_ITEMS);
        intent.putExtra(INTENT_KEY_IMPORTED_MAP_ITEMS, mapItems);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    //===========================================================================
    // Temporary directory helpers
    //===========================================================================

    @NonNull
    public static File getBaseTemporaryDirectory(@NonNull Context context) {
        // Root of all per-intent temp directories; processIntent creates a random subdirectory
        // here for each run.
        return new File(context.getFilesDir(), "tempimport");
    }

    /**
     * Deletes the whole tempimport tree, including the directory of any run still in progress.
     * Returns true when the directory is gone or never existed, and false when deletion left it
     * behind.
     */
    public static boolean cleanBaseTemporaryDirectory(@NonNull Context context) {
        File tempDirectory = getBaseTemporaryDirectory(context);
        if (tempDirectory.exists()) {
            try {
                FilesTools.deleteRecursively(tempDirectory);
            } catch (Exception ignored) {}
            return !tempDirectory.exists();
        }
        return true;
    }

    @Nullable
    private static SuggestedImportProperties getSuggestedImportProperties(@NonNull Intent intent) {
        // Without a title the description is dropped too: a description alone gives null, and a
        // title alone gives properties with a null description.
        String suggestedTitle = intent.getStringExtra(INTENT_KEY_SUGGESTED_TITLE);
        String suggestedDescription = intent.getStringExtra(INTENT_KEY_SUGGESTED_DESCRIPTION);
        if (suggestedTitle == null) {
            return null;
        }
        SuggestedImportProperties properties = new SuggestedImportProperties();
        properties.title = suggestedTitle;
        properties.description = suggestedDescription;
        return properties;
    }
}
