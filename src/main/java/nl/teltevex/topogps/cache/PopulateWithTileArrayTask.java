/*
 * Download task that fetches a given list of tiles, held in its own list of new Tile objects built
 * from the caller's tiles. Tiles are handed out from the end of the list, and the end of the run
 * is reported as a populate task.
 */
package nl.teltevex.topogps.cache;

import android.content.res.AssetManager;

import com.jalralio.tileview.tiles.Tile;

import java.util.ArrayList;
import java.util.ListIterator;

import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.network.NetworkConnection;

public class PopulateWithTileArrayTask extends DownloadTilesTask
{
    private CacheTable exportTable;
    private ArrayList<Tile> tiles = new ArrayList<>();
    private ListIterator<Tile> iterator;

    public PopulateWithTileArrayTask(ArrayList<Tile> _tiles, CacheDirectories cacheDirectories, BaseMap map, CacheUpdateListener _cacheUpdateListener, AssetManager assetManager, NetworkConnection _networkConnection)
    {
        super(_cacheUpdateListener, cacheDirectories, assetManager, map, _networkConnection);

        for (Tile tile : _tiles) {
            this.tiles.add(new Tile(tile));
        }

        // Starts after the last element so getNextTile walks backwards.
        iterator = tiles.listIterator(tiles.size());

    }


    @Override
    protected Tile getNextTile()
    {
        Tile tile;
        // Takes the last remaining tile and removes it, so the list shrinks as downloads start;
        // e.g. tiles A, B, C come out as C, B, A.
        if (iterator.hasPrevious()) {
            tile = iterator.previous();
            iterator.remove();
        }
        else {
            tile = null;
        }
        return tile;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        if (tiles.size() > 0) {
            tiles.clear();
        }
        cacheUpdateListener.didFinishPopulateTask(false);
    }

    @Override
    protected void onCancelled(Void aVoid)
    {
        // Drops tiles never handed out before reporting the cancelled run.
        if (tiles.size() > 0) {
            tiles.clear();
        }
        cacheUpdateListener.didFinishPopulateTask(true);
    }

}
