/*
 * Download task that re-downloads a rectangle's tiles from a cache table in refresh mode,
 * reporting each successful tile as refreshed rather than downloaded and the end of the run as a
 * refresh task.
 */
package nl.teltevex.topogps.cache;

import android.content.res.AssetManager;

import com.jalralio.tileview.tiles.Tile;

import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.network.NetworkConnection;

public class RefreshWithCacheTableTask extends DownloadTilesTask
{
    private CacheTable exportTable;

    public RefreshWithCacheTableTask(CacheTable _exportTable, CacheDirectories cacheDirectories, DBRect _rect, CacheUpdateListener _cacheUpdateListener, AssetManager assetManager, NetworkConnection _networkConnection)
    {
        super(_cacheUpdateListener, cacheDirectories, assetManager, _exportTable.getMap(), _networkConnection);
        exportTable = _exportTable;
        // True selects refresh mode; the export is set up in the constructor, before the task
        // runs.
        exportTable.setupExportTilesInRect(_rect, true);
    }

    @Override
    protected Tile getNextTile()
    {
        return exportTable.exportNextTile();
    }

    @Override
    protected void onPostExecute(Void result)
    {
        cacheUpdateListener.didFinishRefreshTask(false);
    }

    @Override
    protected void onCancelled(Void aVoid)
    {
        cacheUpdateListener.didFinishRefreshTask(true);
    }

    @Override
    public void didFinishDownloadingTile(Tile tile, boolean success)
    {
        // Reports refreshed tiles, so the refresh counts change instead of the cached-tile counts.
        if (success) {
            cacheUpdateListener.didRefreshTile(tile);
        }
    }


}
