/*
 * Callbacks for each downloaded, removed or refreshed tile and for the end of populate, refresh
 * and remove tasks, each end carrying a cancelled flag.
 */
package nl.teltevex.topogps.cache;

import com.jalralio.tileview.tiles.Tile;

public interface CacheUpdateListener
{
    void didDownloadTile(Tile tile);
    void didRemoveTile(Tile tile);
    void didRefreshTile(Tile tile);
    void didFinishPopulateTask(boolean cancelled);
    void didFinishRefreshTask(boolean cancelled);
    void didFinishRemoveTask(boolean cancelled);

}
