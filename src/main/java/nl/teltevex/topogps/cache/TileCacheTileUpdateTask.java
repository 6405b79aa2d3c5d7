/*
 * Marks tiles as present in the tile cache database off the UI thread, by calling updateTile(tile,
 * true) for each tile passed to execute. Each run opens its own TileCache and closes it in a
 * finally block.
 */
package nl.teltevex.topogps.cache;

import android.content.Context;
import android.os.AsyncTask;

import com.jalralio.tileview.tiles.Tile;

import nl.teltevex.topogps.database.TileCache;

/**
 *
 * Updates database to register a tile as present in cache.
 *
 */
public class TileCacheTileUpdateTask extends AsyncTask<Tile, Void, Void> {

	private Context 				context;
	private String					databaseDirectory;
	private TileCache 				tileCache;
	
	public TileCacheTileUpdateTask(Context context, CacheDirectories cacheDirectories){
		this.context             	= context;
		this.databaseDirectory	 	= cacheDirectories.getDatabaseDirectory();
	}

	@Override
	protected Void doInBackground(Tile... params) {
		try {
			// An exception stops the loop, so tiles after the failing one stay unmarked. It is
			// only printed, never rethrown.
			this.tileCache = new TileCache(context, databaseDirectory);
			try {
				for (Tile tile : params) {
					tileCache.updateTile(tile, true);
				}
			}
			finally{
				tileCache.close();
			}
		}
		catch (Exception e){
			e.printStackTrace();		
		}
		
		return null;
	}
}
