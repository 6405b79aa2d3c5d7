/*
 * Builds the import intent from one source and starts the import. On Android O and later the
 * intent is queued as JobIntentService work; on earlier versions it starts the plain
 * IntentService. Each public overload fills one source and passes nulls for the rest to the
 * private starter, which builds the intent with createIntent.
 */
package nl.teltevex.topogps.dataimpexp.importing.importservice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.net.URL;

import nl.teltevex.topogps.database.CurrentFolder;
import nl.teltevex.topogps.dataimpexp.importing.SuggestedImportProperties;
import nl.teltevex.topogps.misc.JobIntentServiceJobID;

/**
 * Class for starting a DataImportService
 */

public class DataImportServiceStarter {

    // starters ====================================================================================
    public static void startService(
            @NonNull Context context,
            @NonNull Uri uri,
            @Nullable CurrentFolder currentFolder) {
        // No suggested properties are passed, so any title later comes from the Uri's last path
        // segment.
        startService(context, uri, null, null, null, currentFolder);
    }

    public static void startService(
            @NonNull Context context,
            @NonNull URL url,
            @Nullable CurrentFolder currentFolder) {
        startService(context, null, url, null, null, currentFolder);
    }

    public static void startService(
            @NonNull Context context,
            @NonNull File file,
            @Nullable CurrentFolder currentFolder) {
        startService(context, null, null, file, null, currentFolder);
    }

    /**
     * Only this overload passes suggested properties. For a URL, handleURL replaces the suggested
     * title whenever the URL path yields a title.
     */
    public static void startService(
            @NonNull Context context,
            @NonNull URL url,
            @Nullable SuggestedImportProperties suggestedImportProperties,
            @Nullable CurrentFolder currentFolder) {
        startService(context, null, url, null, suggestedImportProperties, currentFolder);
    }

    // core starter ================================================================================
    private static void startService(
            @NonNull Context context,
            @Nullable Uri uri,
            @Nullable URL url,
            @Nullable File file,
            @Nullable SuggestedImportProperties importProperties,
            @Nullable CurrentFolder currentFolder) {

        Intent intent = createIntent(context, uri, url, file, importProperties, currentFolder);
        // On Android O and later the work is queued through JobIntentService under the job id from
        // JobIntentServiceJobID. Older versions start DataImportService directly with the same
        // intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DataImportJobService.enqueueWork(context, DataImportJobService.class, JobIntentServiceJobID.DATA_IMPORT_SERVICE.getJobID(), intent);
        } else {
            intent.setClass(context, DataImportService.class);
            context.startService(intent);
        }
    }

    private static Intent createIntent(
            @NonNull Context context,
            @Nullable Uri uri,
            @Nullable URL url,
            @Nullable File file,
            @Nullable SuggestedImportProperties importProperties,
            @Nullable CurrentFolder currentFolder) {
        Intent intent = new Intent();
        // Only one source is written, with Uri before URL before File, which matches the order in
        // which DataImportServiceCore tries them.
        if (uri != null) {
            intent.setData(uri);
        } else if (url != null) {
            intent.putExtra(DataImportServiceCore.INTENT_KEY_URL, url.toString());
        } else if (file != null) {
            intent.putExtra(DataImportServiceCore.INTENT_KEY_FILE, file.toString());
        }
        // Each property is added only when it is non-null. A description without a title is sent
        // but ignored by DataImportServiceCore.
        if (importProperties != null) {
            if (importProperties.title != null) {
                intent.putExtra(DataImportServiceCore.INTENT_KEY_SUGGESTED_TITLE, importProperties.title);
            }
            if (importProperties.description != null) {
                intent.putExtra(DataImportServiceCore.INTENT_KEY_SUGGESTED_DESCRIPTION, importProperties.description);
            }
        }
        if (currentFolder != null) {
            // The route-then-waypoint order must match how processIntent builds CurrentFolder from
            // the array.
            intent.putExtra(DataImportServiceCore.INTENT_KEY_CURRENT_FOLDER, new int[]{currentFolder.routeFolderLID, currentFolder.waypointFolderLID});
        }
        return intent;
    }
}
