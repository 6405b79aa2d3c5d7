/*
 * Runs the cache directory operation before Android O: each non-null started intent is processed
 * on the IntentService worker thread by a new CacheDirectoryMoveServiceCore.
 */
package nl.teltevex.topogps.cache.move;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

public class CacheDirectoryMoveService extends IntentService {

  public CacheDirectoryMoveService() {
    super("cachedirectorymoveservice");
  }

  @Override
  protected void onHandleIntent(@Nullable Intent intent) {
    if (intent==null) return;
    CacheDirectoryMoveServiceCore core = new CacheDirectoryMoveServiceCore(this);
    core.process(intent);
  }

}
