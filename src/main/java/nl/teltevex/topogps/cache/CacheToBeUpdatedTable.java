/*
 * Cache table variant that holds only tiles marked for update: switchOnTile ignores unmarked tiles
 * and tiles of another map, and each exported tile comes out flagged for update with tile view
 * refresh off.
 */
package nl.teltevex.topogps.cache;

import com.jalralio.tileview.tiles.Tile;

import nl.teltevex.topogps.map.BaseMap;

public class CacheToBeUpdatedTable extends CacheTable
{

    public CacheToBeUpdatedTable(BaseMap _map)
    {
        super(_map);
    }

    public CacheToBeUpdatedTable(CacheTable c)
    {
        super(c);
    }

    @Override
    public void switchOnTile(Tile tile)
    {
        if (tile.toBeUpdated && tile.getMapID()==map.getMapID()) {
            switchOn(tile.getCol(), tile.getRow(), tile.getLevel());
        }
    }

    @Override
    protected void setExportedTileProperties(Tile tile)
    {
        tile.refreshTileView = false;
        tile.toBeUpdated = true;
    }


}
