/*
 * Callback told which tile finished downloading and whether it succeeded.
 */
package nl.teltevex.topogps.maptiles;

import com.jalralio.tileview.tiles.Tile;

public interface TileDownloadFinishListener {
    public void didFinishDownloadingTile(Tile tile, boolean success);
}
