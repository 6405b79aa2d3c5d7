/*
 * Re-downloads the tiles that the tile cache database records inside a column/row rectangle for
 * one map, as a DownloadTilesTask subclass. setup loads the matching tiles, ordered by download
 * date, and closes the database. getNextTile then hands them out from the last list entry
 * backwards, removing each so it is returned once. setup must run before getNextTile or finish,
 * because it creates the list and the iterator they use. The listener hears about each successful
 * tile and about completion, with true only on cancellation.
 */
package nl.teltevex.topogps.cache;

import android.content.Context;
import android.content.res.AssetManager;

import com.jalralio.tileview.tiles.Tile;

import java.util.ArrayList;
import java.util.ListIterator;

import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.database.TileCache;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.network.NetworkConnection;

/**
 * Refreshes the tiles registered in the tile cache table for the given area.
 *
 * Tiles are taken from the end of the list, ordered by download date.
 */
public class RefreshWithTileCacheTask extends DownloadTilesTask {
	private TileCache			tileCache;
	private ArrayList<Tile> 	toBeRefreshedTiles;
	private ListIterator<Tile> 	iterator;
	private DBRect              rect;
    private BaseMap             map;

	public RefreshWithTileCacheTask(Context				context,
								    CacheDirectories	cacheDirectories,
                                    BaseMap             map,
									DBRect 				colRowRect,
									CacheUpdateListener cacheUpdateListener,
									AssetManager 		assetManager,
									NetworkConnection   networkConnection){
		super(cacheUpdateListener, cacheDirectories, assetManager, map, networkConnection);
        // The database opened here serves only the single query in setup, whose finally block
        // closes it even if the query throws.
        this.tileCache 	= new TileCache(context, cacheDirectories.getDatabaseDirectory());
		// Copied so that later changes the caller makes to colRowRect cannot change the refreshed
		// area.
		this.rect       = new DBRect(colRowRect);
        // The query uses the map that MapSelector returns for the passed map's ID, not the passed
        // instance itself.
        this.map        = MapSelector.getMapWithID(map.getMapID());
	}

    @Override
    protected void setup() {
        try {
            toBeRefreshedTiles = tileCache.loadTilesInColRowRectOrderedByDowloadDate(rect, map);
        } finally {
            tileCache.close();
        }
        // Starting the iterator at size() puts it past the last element, so previous() yields the
        // last tile of the date-ordered list first.
        iterator = toBeRefreshedTiles.listIterator(toBeRefreshedTiles.size());
    }

    @Override
	protected Tile getNextTile(){
		try {
			if (iterator.hasPrevious()){
				// The tile is copied before remove() drops it from the list, so it is never handed
				// out twice.
				Tile tile = new Tile(iterator.previous());
				iterator.remove();
				return tile;
			}
		}
        catch (Exception e){
        }
		// Returned when the list is exhausted or when iterating throws.
		return null;
	}

    @Override
	protected void finish() {
        toBeRefreshedTiles.clear();
	}

    @Override
    protected void onPostExecute(Void result) {
        cacheUpdateListener.didFinishRefreshTask(false);
    }

    @Override
    protected void onCancelled(Void result) {
        cacheUpdateListener.didFinishRefreshTask(true);
    }

    @Override
    public void didFinishDownloadingTile(Tile tile, boolean success){
        // Failed downloads are not reported to the listener.
        if (success)cacheUpdateListener.didRefreshTile(tile);
    }
}
