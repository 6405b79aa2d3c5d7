/*
 * IntentService entry point for the complete map update. Each intent is handed to a new
 * CompleteMapUpdateServiceCore on the worker thread.
 */
package nl.teltevex.topogps.map.mapupdates;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

public class CompleteMapUpdateService extends IntentService {

    public CompleteMapUpdateService() {
        super("completemapupdateservice");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // A null intent is dropped because processIntent requires a non-null one.
        if (intent == null)return;
        new CompleteMapUpdateServiceCore(this).processIntent(intent);
    }

}
