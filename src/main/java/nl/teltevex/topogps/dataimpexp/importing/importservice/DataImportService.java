/*
 * IntentService that hands each non-null intent to a new DataImportServiceCore on its worker
 * thread, and drops a null intent.
 */
package nl.teltevex.topogps.dataimpexp.importing.importservice;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

/**
 * Service for importing data
 */

public class DataImportService extends IntentService {

    public DataImportService() {
        // The string names the worker thread.
        super("dataImportService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }

        new DataImportServiceCore(this).processIntent(intent);
    }
}
