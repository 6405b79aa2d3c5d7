package nl.teltevex.topogps.layers;

import com.jalralio.tileview.tiles.Tile;

//  Tile view that belongs to a tile and can be removed from its parent
public interface SubTileView {
    /**
     * Each view belongs to exactly one tile, returned here.
     */
    Tile getTile();
    void removeFromParent();
}
