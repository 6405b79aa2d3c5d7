/*
 * JobIntentService entry point for the complete map update. Each enqueued intent is handed to a
 * new CompleteMapUpdateServiceCore on the job's background thread.
 */
package nl.teltevex.topogps.map.mapupdates;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

public class CompleteMapUpdateJobService extends JobIntentService {
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        new CompleteMapUpdateServiceCore(this).processIntent(intent);
    }
}
