/*
 * Receives the result from the cache directory move service and, whatever the result code, resets
 * the tile reader's pending operations and then reloads the application's tile cache; the code
 * itself is only logged.
 */
package nl.teltevex.topogps.cache;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.misc.TL;

@SuppressLint("ParcelCreator")
public class CacheDirectoryMoveServiceResultReceiver extends ResultReceiver {
    private TopoGPSApplication application;

    public CacheDirectoryMoveServiceResultReceiver(Handler handler, TopoGPSApplication _application) {
        super(handler);
        application = _application;
    }


    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        TL.v(this, "DID receive result"+resultCode);

        // The reset runs before the reload, and both run on the handler passed to the constructor.
        application.tileReader.resetAllOperations();
        application.cache.reloadTileCache();

    }
}
