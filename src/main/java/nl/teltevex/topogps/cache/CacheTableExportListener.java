/*
 * Callback that takes a single tile exported from a cache table.
 */
package nl.teltevex.topogps.cache;

import com.jalralio.tileview.tiles.Tile;

public interface CacheTableExportListener {
    void exportFromCacheTable(Tile tile);

}
