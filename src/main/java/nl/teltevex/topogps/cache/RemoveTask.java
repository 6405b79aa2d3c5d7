/*
 * Deletes cached tile files in a rectangle at or below a maximum zoom level and unregisters them
 * from the tile cache database, as an AsyncTask. The constructor prepares CacheTable to enumerate
 * the rectangle. doInBackground pulls tiles until exportNextTile returns null or the task is
 * cancelled. Each unregistered tile is published to the listener on the UI thread. The TileCache
 * opened in the constructor is closed on both the finished and the cancelled path.
 */
package nl.teltevex.topogps.cache;

import android.content.Context;
import android.os.AsyncTask;

import com.jalralio.tileview.tiles.Tile;

import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.database.TileCache;
import nl.teltevex.topogps.maptiles.TileFileManager;

/**
 * Removes cached tiles in the given area up to a maximum level.
 */
public class RemoveTask extends AsyncTask<Void, Tile, Void> {
    private CacheTable 			exportCacheTable;
    private String 				tileBaseDirectory;
    private int 				maxLevel;
    private CacheUpdateListener cacheUpdateListener;
    private TileCache 			tileCache;

    public RemoveTask(CacheTable 			exportCacheTable,
                      CacheDirectories 		cacheDirectories,
                      DBRect 				exportRect,
                      CacheUpdateListener 	cacheUpdateListener,
                      int 					maxLevel,
					  Context               context){
        tileBaseDirectory               = cacheDirectories.getTileBaseDirectory();
        this.exportCacheTable           = exportCacheTable;
        // The enumeration must be set up before doInBackground calls exportNextTile.
        this.exportCacheTable.setupExportTilesInRect(exportRect, true);
        this.maxLevel                   = maxLevel;
        this.cacheUpdateListener        = cacheUpdateListener;
		this.tileCache 					= new TileCache(context, cacheDirectories.getDatabaseDirectory());
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (true){
            Tile t = exportCacheTable.exportNextTile();
            if (t == null) break;

            // Tiles above maxLevel are still consumed from the enumeration but left untouched.
            if (t.getLevel() <= maxLevel){
                // The registration is dropped only when the file was deleted or is already absent,
                // so a file that survives a failed delete stays registered.
                if (TileFileManager.removeFile(t.getLocalFileName(tileBaseDirectory))){
                     tileCache.removeTile(t);
                     publishProgress(t);
                }
                else if (!TileFileManager.existsFile(t.getLocalFileName(tileBaseDirectory))){
                    // the file may already be gone while the tile is still registered
                    tileCache.removeTile(t);
                    publishProgress(t);
                }
				// For map ID 2 a file under the old file name is also deleted, without affecting
				// the registration or the progress report.
				if (t.getMapID() == 2){
					if (TileFileManager.existsFile(t.getOldLocalFileName(tileBaseDirectory))){
						TileFileManager.removeFile(t.getOldLocalFileName(tileBaseDirectory));
					}
				}
            }
            // Cancellation is checked once per tile, after that tile is processed.
            if (isCancelled()) { return null; }
			try {
				// Adds at least 2 ms per tile, so 1000 tiles take at least 2 seconds. An interrupt
				// is swallowed and the loop continues.
				Thread.sleep(2);
			}
			catch (InterruptedException e){
			}
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(Tile... values) {
        // Runs on the UI thread, once for every published tile.
        for (Tile tile : values) {
            cacheUpdateListener.didRemoveTile(tile);
        }
    }

    @Override
    protected void onPostExecute(Void result) {
		tileCache.close();
        cacheUpdateListener.didFinishRemoveTask(false);
    }

    @Override
    protected void onCancelled(Void result) {
		tileCache.close();
        cacheUpdateListener.didFinishRemoveTask(true);
    }
}
