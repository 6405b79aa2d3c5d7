/*
 * Download task that fetches a rectangle's tiles from a cache table and reports the end of the run
 * to the listener as a populate task, cancelled only when onCancelled runs.
 */
package nl.teltevex.topogps.cache;

import android.content.res.AssetManager;

import com.jalralio.tileview.tiles.Tile;

import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.network.NetworkConnection;

public class PopulateWithCacheTableTask extends DownloadTilesTask
{
    private CacheTable exportTable;

    public PopulateWithCacheTableTask(CacheTable _exportTable, CacheDirectories cacheDirectories, DBRect _rect, CacheUpdateListener _cacheUpdateListener, AssetManager assetManager, NetworkConnection _networkConnection)
    {
        super(_cacheUpdateListener, cacheDirectories, assetManager, _exportTable.getMap(), _networkConnection);
        exportTable = _exportTable;
        // The table's export is set up here, before execution; false selects populate mode, while
        // RefreshWithCacheTableTask passes true.
        exportTable.setupExportTilesInRect(_rect, false);
    }

    @Override
    protected Tile getNextTile()
    {
        return exportTable.exportNextTile();
    }

    @Override
    protected void onPostExecute(Void result)
    {
        cacheUpdateListener.didFinishPopulateTask(false);
    }

    @Override
    protected void onCancelled(Void aVoid)
    {
        cacheUpdateListener.didFinishPopulateTask(true);
    }

}
