/*
 * Reports back to the app when the cache directory operation ends, on the Handler it was created
 * with. Whatever the result code, it resets the tile reader's operations and reloads the app's
 * tile cache, so later tile reads go through the reloaded cache.
 */
package nl.teltevex.topogps.cache.move;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;

import nl.teltevex.topogps.TopoGPSApp;
import nl.teltevex.topogps.misc.TL;

@SuppressLint("ParcelCreator")
public class CacheDirectoryMoveServiceResultReceiver extends ResultReceiver {

  private TopoGPSApp app;

  public CacheDirectoryMoveServiceResultReceiver(Handler handler, @NonNull TopoGPSApp app) {
    super(handler);
    this.app = app;
  }

  @Override
  protected void onReceiveResult(int resultCode, Bundle resultData) {
    super.onReceiveResult(resultCode, resultData);
    TL.v(this, "DID receive result" + resultCode);

    // Reset all operations of the tile reader after the cache operation
    app.getTileReader().resetAllOperations();

    // Reload the tile cache
    app.getCache().reloadTileCache();

  }
}
