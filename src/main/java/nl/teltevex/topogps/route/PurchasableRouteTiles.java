/*
 * Collects the map tiles a route crosses, by default at the map's pay-per-tile base level. For
 * each point it adds the tile under the point and, when the point lies within 10% of a tile edge,
 * the neighbouring tile on that side plus the diagonal tile when both edges are near. The
 * per-level lastAddedCol and lastAddedRow arrays from RouteTiles stop consecutive points in the
 * same tile from adding it again.
 */
package nl.teltevex.topogps.route;

import com.jalralio.tileview.tiles.Tile;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.map.BaseMap;

public class PurchasableRouteTiles extends RouteTiles {

    public PurchasableRouteTiles(Route route, BaseMap map, RouteTilesListener routeTileListener) {
        super(route, map, routeTileListener);
    }

    @Override
    protected void addTilesAroundXYPoint(DBPoint xyPoint) {
        addTilesAroundXYPoint(xyPoint, map.payPerTileBaseLevel);
    }

    @Override
    protected void addTilesAroundXYPoint(DBPoint xyPoint, int level) {
        // Null points and NaN points are ignored.
        if(xyPoint==null || xyPoint.isNan()) return;
        int scale = 1 << level;
        // Converts the XY position to tile units at this level. For example, at level 2 with
        // tileWidth 256, x = 1100/1024 = 1.074, giving column 1 with fraction 0.074. That is below
        // 0.1 and dx is -1, so column 0 is added too.
        double x= xyPoint.x/(map.tileWidth*scale);
        double y= xyPoint.y/(map.tileHeight*scale);
        int col= (int)Math.floor(x);
        int row= (int)Math.floor(y);
        int dx = 1;
        int dy = 1;
        // dx and dy point to the nearer neighbouring tile in each direction.
        if (x-col<0.5) dx=-1;
        if (y-row<0.5) dy=-1;
        boolean nearXBorder = false;
        boolean nearYBorder = false;
        double lf = 0.1;
        double hf = 0.9;
        if (x-col < lf || x-col > hf) {
            nearXBorder = true;
        }
        if (y-row < lf || y-row > hf) {
            nearYBorder = true;
        }
        int lastAddedC = lastAddedCol[level];
        int lastAddedR = lastAddedRow[level];

        // Only the last added tile for this level is compared against, so returning to an earlier
        // tile later adds it once more.
        if (col!=lastAddedC || row!= lastAddedR) {
            lastAddedCol[level] = col;
            lastAddedRow[level] = row;
            Tile t = new Tile(col,row,level,map);
            tiles.add(t);
            if (nearXBorder) {
                Tile t1 = new Tile(col + dx, row, level, map);
                tiles.add(t1);
            }
            if (nearYBorder) {
                Tile t1 = new Tile(col, row + dy, level, map);
                tiles.add(t1);
            }
            if (nearXBorder && nearYBorder) {
                Tile t1 = new Tile(col+dx, row+dy, level, map);
                tiles.add(t1);
            }
        }
    }
}
