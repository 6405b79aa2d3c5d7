/*
 * Stand-in for the tiled map library's com.jalralio.tileview.tiles.Tile, written from the calls the
 * project makes: a tile of the view (col, row, level) of one map, with the map's own tile numbers
 * (X, Y, map scale), its cache file names and its download URL.
 */
package com.jalralio.tileview.tiles;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

import nl.teltevex.topogps.database.TileEntity;
import nl.teltevex.topogps.map.BaseMap;

public class Tile implements Parcelable {

    private final int col;
    private final int row;
    private final int level;
    private final BaseMap map;
    private final int mapID;
    private final int x;
    private final int y;
    private final int mapScale;
    // tiles for background downloads (caching, routes) use the map's bulk server
    private final boolean backgroundDownload;
    private int fileSize = 0;

    public boolean toBeUpdated = false;
    public boolean refreshTileView = false;

    public Tile(int col, int row, int level, BaseMap map) {
        this(col, row, level, map, false);
    }

    public Tile(int col, int row, int level, BaseMap map, boolean backgroundDownload) {
        this.col = col;
        this.row = row;
        this.level = level;
        this.map = map;
        this.backgroundDownload = backgroundDownload;
        this.mapID = map.getMapID();
        this.mapScale = map.tileLevelToMapScale(level);
        this.x = map.tileColToMapX(level, col, row);
        this.y = map.tileRowToMapY(level, col, row);
    }

    /**
     * A tile of the cache database: its map tile numbers are turned into view tile numbers.
     */
    public Tile(TileEntity entity, BaseMap map) {
        this.map = map;
        this.mapID = entity.mapID;
        this.x = entity.X;
        this.y = entity.Y;
        this.mapScale = entity.mapScale;
        this.level = map.mapScaleToTileLevel(entity.mapScale);
        this.col = map.mapXToTileCol(entity.mapScale, entity.X, entity.Y);
        this.row = map.mapYToTileRow(entity.mapScale, entity.X, entity.Y);
        this.backgroundDownload = false;
        this.fileSize = entity.fileSize;
        this.toBeUpdated = entity.toBeUpdated != 0;
    }

    public Tile(Tile tile) {
        this.col = tile.col;
        this.row = tile.row;
        this.level = tile.level;
        this.map = tile.map;
        this.mapID = tile.mapID;
        this.x = tile.x;
        this.y = tile.y;
        this.mapScale = tile.mapScale;
        this.backgroundDownload = tile.backgroundDownload;
        this.fileSize = tile.fileSize;
        this.toBeUpdated = tile.toBeUpdated;
        this.refreshTileView = tile.refreshTileView;
    }

    public int getCol()         { return col; }
    public int getRow()         { return row; }
    public int getLevel()       { return level; }
    public int getX()           { return x; }
    public int getY()           { return y; }
    public int getMapScale()    { return mapScale; }
    public int getMapID()       { return mapID; }

    // position and size in pixels of the tile's level
    public int getWidth()       { return map.tileWidth; }
    public int getHeight()      { return map.tileHeight; }
    public int getLeft()        { return col * map.tileWidth; }
    public int getTop()         { return row * map.tileHeight; }

    public int getFileSize()                { return fileSize; }
    public void setFileSize(int fileSize)   { this.fileSize = fileSize; }

    public String getLocalFileName(String baseDirectory) {
        return baseDirectory + File.separator + map.localTileFileName(mapScale, x, y);
    }

    public String getOldLocalFileName(String baseDirectory) {
        return baseDirectory + File.separator + map.oldLocalTileFileName(mapScale, x, y);
    }

    public String getLocalFileDirectory(String baseDirectory) {
        return baseDirectory + File.separator + map.localTileFileDirectory(mapScale, x, y);
    }

    /**
     * @return the download URL, or null when the map has no tile server
     */
    public String getURL() {
        return map.serverURL(mapScale, x, y, backgroundDownload);
    }

    /**
     * Tiles are equal when they are the same tile of the same map; the flags are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Tile)) return false;
        Tile t = (Tile) o;
        return col == t.col && row == t.row && level == t.level && mapID == t.mapID;
    }

    @Override
    public int hashCode() {
        return ((mapID * 31 + level) * 31 + col) * 31 + row;
    }

    @Override
    public String toString() {
        return "Tile map " + mapID + " level " + level + " col " + col + " row " + row
                + " (x " + x + ", y " + y + ", scale " + mapScale + ")";
    }

    //-------------------------------------------------------------------------------------------
    // Parcelable: carries the values the cache database stores (map tile numbers, map ID, file
    // size and flags), not the map; a tile read from a parcel gives no file names or URL.

    private Tile(Parcel in) {
        mapID = in.readInt();
        col = in.readInt();
        row = in.readInt();
        level = in.readInt();
        x = in.readInt();
        y = in.readInt();
        mapScale = in.readInt();
        fileSize = in.readInt();
        backgroundDownload = in.readInt() != 0;
        toBeUpdated = in.readInt() != 0;
        refreshTileView = in.readInt() != 0;
        map = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mapID);
        dest.writeInt(col);
        dest.writeInt(row);
        dest.writeInt(level);
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(mapScale);
        dest.writeInt(fileSize);
        dest.writeInt(backgroundDownload ? 1 : 0);
        dest.writeInt(toBeUpdated ? 1 : 0);
        dest.writeInt(refreshTileView ? 1 : 0);
    }

    public static final Creator<Tile> CREATOR = new Creator<Tile>() {
        @Override
        public Tile createFromParcel(Parcel in) {
            return new Tile(in);
        }

        @Override
        public Tile[] newArray(int size) {
            return new Tile[size];
        }
    };
}
