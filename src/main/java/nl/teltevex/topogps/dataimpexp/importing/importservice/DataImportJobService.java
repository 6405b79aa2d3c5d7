/*
 * Runs each queued import intent on the JobIntentService's background work thread by handing it to
 * a new DataImportServiceCore.
 */
package nl.teltevex.topogps.dataimpexp.importing.importservice;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

/**
 * Service for importing data
 */

public class DataImportJobService extends JobIntentService {
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        new DataImportServiceCore(this).processIntent(intent);
    }



}
