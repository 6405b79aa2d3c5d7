/*
 * Runs queued tile-cache update work on the JobIntentService path by handing each intent to a
 * fresh TileCacheUpdateServiceCore.
 */
package nl.teltevex.topogps.cache.database.updateService;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

public class TileCacheUpdateJobService extends JobIntentService {

  public TileCacheUpdateJobService() {}

  @Override
  protected void onHandleWork(@NonNull Intent intent) {
    TileCacheUpdateServiceCore core = new TileCacheUpdateServiceCore();
    core.processIntent(intent);
  }

}
