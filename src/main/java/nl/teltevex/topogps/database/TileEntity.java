/*
 * Holds one row of the tiles table; TileCache.cursorToTileEntity fills it, or it is built from a
 * Tile's position fields. The updated date is copied on the way in and out, so callers cannot
 * change the stored instance.
 */
package nl.teltevex.topogps.database;

import com.jalralio.tileview.tiles.Tile;

import java.util.Date;

public class TileEntity {
    public long id              = 0;
    public int X                = 0;
    public int Y                = 0;
    public int mapScale         = 0;
    /**
     * -1 marks an entity whose map is not set yet; the other numeric fields start at 0.
     */
    public int mapID            = -1;
    public int fileSize         = 0;
    private Date updatedDate    = null;
    public int toBeUpdated      = 0;


    public TileEntity(){}

    public TileEntity(Tile tile) {
        setWithTile(tile);
    }

    public void setUpdatedDate(Date date) {
        if (date == null)
            updatedDate = null;
        else
            updatedDate = new Date(date.getTime());
    }

    public Date getUpdatedDate() {
        return (updatedDate==null) ? null : new Date(updatedDate.getTime()) ;
    }


    /**
     * Copies only the identity fields; id, fileSize, the date and the flag keep their current
     * values.
     */
    public void setWithTile(Tile tile) {
        X           = tile.getX();
        Y           = tile.getY();
        mapScale    = tile.getMapScale();
        mapID       = tile.getMapID();
    }

    @Override
    public String toString() {
        return
            "TileEntity: " +
            "X="        + X +
            " Y="        + Y +
            " scale="    + mapScale +
            " mapID="    + mapID +
            " updated="  + updatedDate +
            " fileSize=" + fileSize;

    }

}
