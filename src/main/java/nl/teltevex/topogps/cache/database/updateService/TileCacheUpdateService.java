/*
 * Handles the same work as the job service before Android O: each non-null started intent is
 * processed on the IntentService worker thread by a new TileCacheUpdateServiceCore.
 */
package nl.teltevex.topogps.cache.database.updateService;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

public class TileCacheUpdateService extends IntentService {

  public TileCacheUpdateService() {
    super("tileCacheUpdateService");
  }

  @Override
  protected void onHandleIntent(@Nullable Intent intent) {
    if (intent == null) return;

    TileCacheUpdateServiceCore core = new TileCacheUpdateServiceCore();
    core.processIntent(intent);

  }

}
