package nl.teltevex.topogps.map;

import java.io.File;

import nl.teltevex.topogps.coordinate.DBPoint;

/**
 * A map on a national grid. The map's top-left corner lies on whole tiles of a coarse level
 * (setMapOffset). Map tile X counts eastward and map tile Y northward from the projection's
 * origin: up to that coarse level, tile (X, Y) covers X * size to (X + 1) * size metres east and
 * Y * size to (Y + 1) * size metres north, size being the tile size in metres at the tile's level.
 * The map scale is the level. Tile files and URLs have names made by the map's filename encoder.
 */
public class BaseMapStandard extends BaseMap {

    // top-left corner in level-0 tiles; multiples of 2^levels of setMapOffset
    protected int xOffset = 0;
    protected int yOffset = 0;
    // the same corner in projected metres
    protected double offsetX = 0.0;
    protected double offsetY = 0.0;

    public BaseMapStandard(int _mapID) {
        super(_mapID);
    }

    /**
     * Places the map's top-left corner at or beyond the given projected point (westward and
     * northward), on the grid of tiles of level 'levels'. For example, with 400 px tiles of 1.25 m
     * (500 m) and levels 8, tiles of that level are 128000 m, so (0, 650000) becomes (0, 768000).
     * Needs tileWidth, tileHeight and pixelInMeters to be set first.
     */
    protected void setMapOffset(double x, double y, int levels) {
        int coarse = 1 << levels;
        double tileMetersX = tileWidth * pixelInMeters;
        double tileMetersY = tileHeight * pixelInMeters;
        xOffset = (int) Math.floor(x / (tileMetersX * coarse)) * coarse;
        yOffset = (int) Math.ceil(y / (tileMetersY * coarse)) * coarse;
        offsetX = xOffset * tileMetersX;
        offsetY = yOffset * tileMetersY;
    }

    @Override
    public int mapXToTileCol(int mapScale, int x, int y) {
        int level = mapScaleToTileLevel(mapScale);
        return x - (xOffset >> level);
    }

    @Override
    public int mapYToTileRow(int mapScale, int x, int y) {
        int level = mapScaleToTileLevel(mapScale);
        return (yOffset >> level) - 1 - y;
    }

    @Override
    public int tileColToMapX(int level, int col, int row) {
        return col + (xOffset >> level);
    }

    @Override
    public int tileRowToMapY(int level, int col, int row) {
        return (yOffset >> level) - 1 - row;
    }

    @Override
    public DBPoint rd2xy(DBPoint rdPoint) {
        return new DBPoint((rdPoint.x - offsetX) / pixelInMeters, (offsetY - rdPoint.y) / pixelInMeters);
    }

    @Override
    public DBPoint xy2rd(DBPoint xyPoint) {
        return new DBPoint(offsetX + xyPoint.x * pixelInMeters, offsetY - xyPoint.y * pixelInMeters);
    }

    @Override
    public String localTileFileName(int mapScale, int mapX, int mapY) {
        if (filenameEncoder == null) {
            return super.localTileFileName(mapScale, mapX, mapY);
        }
        return tileFolder + File.separator + filenameEncoder.encodeTileFile(mapScale, mapX, mapY, extensionForScale(mapScale));
    }

    @Override
    public String localTileFileDirectory(int mapScale, int mapX, int mapY) {
        if (filenameEncoder == null) {
            return super.localTileFileDirectory(mapScale, mapX, mapY);
        }
        return tileFolder + File.separator + filenameEncoder.encodeTileDirectory(mapScale, mapX, mapY);
    }

    /**
     * The server holds the tiles under the same encoded names as the cache.
     */
    @Override
    public String serverURL(int mapScale, int mapX, int mapY, boolean backgroundDownload) {
        if (baseTileURL == null || filenameEncoder == null) {
            return super.serverURL(mapScale, mapX, mapY, backgroundDownload);
        }
        return baseTileURL + filenameEncoder.encodeTileFile(mapScale, mapX, mapY, extensionForScale(mapScale));
    }
}
