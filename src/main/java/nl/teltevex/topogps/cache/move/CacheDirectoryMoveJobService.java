/*
 * Executes a queued cache directory copy, move or delete on the JobIntentService path by passing
 * each intent to a new CacheDirectoryMoveServiceCore bound to this service.
 */
package nl.teltevex.topogps.cache.move;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

public class CacheDirectoryMoveJobService extends JobIntentService {

  public CacheDirectoryMoveJobService() {}

  @Override
  protected void onHandleWork(@NonNull Intent intent) {
    CacheDirectoryMoveServiceCore core = new CacheDirectoryMoveServiceCore(this);
    core.process(intent);
  }

}
