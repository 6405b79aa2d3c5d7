/*
 * Holds one row of the tiles table in memory, with public fields that match the columns. The
 * download date is copied on the way in and on the way out, so a caller's Date object is never
 * shared with the entity.
 */
package nl.teltevex.topogps.cache.database;

import com.jalralio.tileview.tiles.Tile;

import java.util.Date;

public class TileEntity {

    public long id = 0;
    public int X = 0;
    public int Y = 0;
    public int mapScale = 0;
    public int mapID = -1;
    public int fileSize = 0;
    private Date updatedDate = null;
    public int toBeUpdated = 0;

    public TileEntity() {

    }

    public TileEntity(Tile tile) {
        setWithTile(tile);
    }

    public void setUpdatedDate(Date updatedDate) {
        if (updatedDate == null) {
            this.updatedDate = null;
        } else {
            this.updatedDate = new Date(updatedDate.getTime());
        }
    }

    public Date getUpdatedDate() {
        if (updatedDate == null) {
            return null;
        } else {
            return new Date(updatedDate.getTime());
        }
    }

    /**
     * Copies only the four key columns; id, file size, date and flag keep their current values.
     */
    public void setWithTile(Tile tile){
        this.X = tile.getX();
        this.Y = tile.getY();
        this.mapScale = tile.getMapScale();
        this.mapID = tile.getMapID();
    }

    /**
     * The text leaves out id and toBeUpdated.
     */
    public String toString() {
        return "TileEntity: X=" +  X + " Y=" + Y + " scale=" + mapScale + " mapID=" + mapID + " updated=" + updatedDate + " fileSize=" + fileSize;
    }


}
