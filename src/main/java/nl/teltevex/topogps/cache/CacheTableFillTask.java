/*
 * Loads every cached tile of one map from the tile database on a background thread and hands each
 * tile's column, row, level and update flag to a listener on the main thread. The database import
 * calls importColRowLevel once per tile, which publishes the four values as progress;
 * onProgressUpdate unpacks them in that same order. The listener gets didFillCacheTable only when
 * the task ends without being cancelled.
 */
package nl.teltevex.topogps.cache;

import android.content.Context;
import android.os.AsyncTask;

import nl.teltevex.topogps.database.TileCache;
import nl.teltevex.topogps.database.TileCacheImportListener;
import nl.teltevex.topogps.database.TileEntity;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.misc.TopoGPSException;

public class CacheTableFillTask extends AsyncTask<Void, Integer, Void> implements TileCacheImportListener
{
    private BaseMap map;
    private TileCache cache;

    private CacheTableFillListener cacheTableFillListener;

    public CacheTableFillTask(Context context, CacheDirectories cacheDirectories, BaseMap _map, CacheTableFillListener tableFillListener)
    {
        super();

        cacheTableFillListener = tableFillListener;

        // Looks the map up again by its ID, so the import works on the instance MapSelector
        // returns.
        map = MapSelector.getMapWithID(_map.getMapID());

        cache = new TileCache(context, cacheDirectories.getDatabaseDirectory());
        cache.tileCacheImportListener = this;

    }

    @Override
    protected Void doInBackground(Void... params)
    {
        cache.importAllTilesOfMap(map, this);
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progressArray)
    {
        int col = progressArray[0];
        int row = progressArray[1];
        int level = progressArray[2];
        // Any nonzero value means the tile is marked for update.
        boolean toBeUpdated = progressArray[3]!=0;

        cacheTableFillListener.importTile(col, row, level, toBeUpdated);
    }


    @Override
    public void onPostExecute(Void result)
    {
        if (!isCancelled()) {
            cacheTableFillListener.didFillCacheTable();
        }
    }

    @Override
    public void importColRowLevel(int col, int row, int level, int toBeUpdated)
    {
        publishProgress(col, row, level, toBeUpdated);
    }

    @Override
    public void importTileEntity(TileEntity tileEntity) throws TopoGPSException
    {

    }
}
