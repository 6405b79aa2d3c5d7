/*
 * Receives the computed tile set together with the RouteTiles task that produced it.
 */
package nl.teltevex.topogps.route;

import com.jalralio.tileview.tiles.Tile;

import java.util.HashSet;

public interface RouteTilesListener {
    public void didFinishComputingTiles(HashSet<Tile> tiles, RouteTiles thread);
}
