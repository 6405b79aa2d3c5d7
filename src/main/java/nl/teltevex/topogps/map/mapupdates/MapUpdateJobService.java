/*
 * JobIntentService entry point for incremental map updates. Each enqueued intent is handed to a
 * new MapUpdateServiceCore on the job's background thread.
 */
package nl.teltevex.topogps.map.mapupdates;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

public class MapUpdateJobService extends JobIntentService {
    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        new MapUpdateServiceCore(this).processIntent(intent);
    }
}
