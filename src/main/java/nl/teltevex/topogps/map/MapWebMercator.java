/*
 * Converts between Web Mercator tile coordinates, map pixels and metres for subclasses such as
 * MapQuest_OSM. Tile levels count down from numberOfZoomLevels. Both offsets are zero, so tile
 * columns and rows equal map x and y at every level.
 */
package nl.teltevex.topogps.map;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.projection.ProjectionWebMercator;

public class MapWebMercator extends BaseMap {

    private final int xOffset = 0;
    private final int yOffset = 0;

    public MapWebMercator(int _mapID, boolean initialize){
        super(_mapID);

        if (initialize) {
            projection = new ProjectionWebMercator();
        }
    }

    @Override
    public int mapXToTileCol(int zoomScale, int x, int y) {
        int level = mapScaleToTileLevel(zoomScale);
        int power = 1 << level;
        return x - (xOffset / power);
    }

    @Override
    public int mapYToTileRow(int zoomScale, int x, int y) {
        int level = mapScaleToTileLevel(zoomScale);
        int power = 1 << level;
        return y - (yOffset / power);
    }

    @Override
    public int tileColToMapX(int level, int col, int row) {
        int power = 1 << level;
        return col + (xOffset / power);
    }

    @Override
    public int tileRowToMapY(int level, int col, int row) {
        int power = 1 << level;
        return row + (yOffset / power);
    }

    @Override
    public int tileLevelToMapScale(int tileLevel) {
        return (numberOfZoomLevels - tileLevel);
    }

    @Override
    public int mapScaleToTileLevel(int mapScale) {
        // Level and scale mirror each other around numberOfZoomLevels. With 17 levels, scale 5 is
        // level 12, and level 12 is scale 5.
        return (numberOfZoomLevels - mapScale);
    }

    @Override
    public DBPoint rd2xy(DBPoint rdPoint){
        // Divides metres by pixelInMeters to get pixels, and xy2rd multiplies back, so the two
        // conversions undo each other.
        double x = rdPoint.x / (pixelInMeters) - xOffset;
        double y = rdPoint.y / (pixelInMeters) - yOffset;
        return new DBPoint(x, y);
    }

    @Override
    public DBPoint xy2rd(DBPoint xyPoint){
        double rdX = (xyPoint.x + xOffset) * pixelInMeters;
        double rdY = (xyPoint.y + yOffset) * pixelInMeters;
        return new DBPoint(rdX, rdY);
    }

}
