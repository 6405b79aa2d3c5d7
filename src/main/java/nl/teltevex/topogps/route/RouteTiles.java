/*
 * Computes, on a background thread, the set of map tiles that cover every point of a route at
 * every zoom level of one map, then hands the set to a listener on the UI thread. The constructor
 * fills per-level "last tile" arrays with -1. doInBackground converts each track point from WGS to
 * map XY through a Coordinate bound to the map. For each level it adds the point's tile plus its
 * three nearest neighbours, and skips a point that falls in the same tile as the previous one.
 */
package nl.teltevex.topogps.route;

import android.os.AsyncTask;

import com.jalralio.tileview.tiles.Tile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapSelector;

    // This class is used to asynchronously compute all tiles (unique tiles only) in the given route.
    public class RouteTiles extends AsyncTask<Void, Void, HashSet<Tile>> {

        public RouteTiles(Route route, BaseMap _map, RouteTilesListener routeTilesListener) {
            this.routeTilesListener = routeTilesListener;

            // Works on a new Route built from the argument rather than the caller's instance, and
            // resolves the map by ID; _map is read only for its ID and zoom-level count.
            this.route = new Route(route);
            map = MapSelector.getMapWithID(_map.getMapID());
            coordinate = new Coordinate();
            coordinate.setMap(map);

            // One slot per zoom level for the column and row last added there; -1 marks a level
            // with nothing added yet.
            lastAddedCol = new int[_map.numberOfZoomLevels];
            lastAddedRow = new int[_map.numberOfZoomLevels];
            for (int i = 0; i < _map.numberOfZoomLevels; i++) {
                lastAddedCol[i] = -1;
                lastAddedRow[i] = -1;
            }
        }

        @Override
        protected HashSet<Tile> doInBackground(Void... params) {
            tiles = new HashSet<>();

            for (ArrayList<RouteItem> track : route.getTracks()) {
                Iterator<RouteItem> iterator = track.iterator();
                while (iterator.hasNext()) {
                    RouteItem routeItem = iterator.next();
                    addTilesAroundWGSPoint(routeItem.getPositionWGS());
                    // Checked after every point, so a cancelled task stops within one point's work
                    // and yields null instead of a partial set.
                    if(this.isCancelled()){
                        return null;
                    }
                }
            }
            return tiles;
        }

        @Override
        public void onPostExecute(HashSet<Tile> tiles) {
            if (routeTilesListener != null) {
                routeTilesListener.didFinishComputingTiles(tiles, this);
            }
        }
        private RouteTilesListener routeTilesListener;

        protected BaseMap map;
        protected Route route;

        protected HashSet<Tile> tiles;
        protected int[] lastAddedCol;
        protected int[] lastAddedRow;

        private Coordinate coordinate;

        protected void addTilesAroundWGSPoint(DBPoint pointWGS) {
            // Points with no position or a NaN coordinate are skipped rather than converted.
            if (pointWGS == null || Double.isNaN(pointWGS.x) || Double.isNaN(pointWGS.y)) {
                return;
            }
            DBPoint pointXY = coordinate.wgs2xy(pointWGS);
            addTilesAroundXYPoint(pointXY);
        }

        protected void addTilesAroundXYPoint(DBPoint pointXY) {
            int zoomLevel;
            for (zoomLevel = 0; zoomLevel < map.numberOfZoomLevels; zoomLevel++) {
                addTilesAroundXYPoint(pointXY, zoomLevel);
            }
        }

        protected void addTilesAroundXYPoint(DBPoint pointXY, int zoomLevel) {
            int level = zoomLevel;
            // Each zoom level doubles the map units a tile spans. With a tile width of 256 at
            // level 2, one tile spans 1024 units, so x = 2600 gives 2.54. That makes tileX 2 with
            // fraction 0.54, so the adjustment is +1.
            int pixel2tileFactor = 1 << level;
            double tileX_p = pointXY.x / (map.tileWidth * pixel2tileFactor);
            double tileY_p = pointXY.y / (map.tileHeight * pixel2tileFactor);
            int tileX = (int) Math.floor(tileX_p);
            int tileY = (int) Math.floor(tileY_p);
            // move to left or right tile, depending on tileX_p and tileY_p:
            int tileXadjust = tileX_p - tileX < 0.5 ? -1 : 1; // 6,49 -> -1; 6,51 -> +1
            int tileYadjust = tileY_p - tileY < 0.5 ? -1 : 1;

            // Only a repeat of the immediately previous tile at this level is skipped; the HashSet
            // absorbs other repeats, so this just saves the four adds for consecutive points in
            // one tile.
            if (tileX == lastAddedCol[zoomLevel] && tileY == lastAddedRow[zoomLevel]) {
                return;
            }
            lastAddedCol[zoomLevel] = tileX;
            lastAddedRow[zoomLevel] = tileY;

            // Adds a 2x2 block: the point's tile and its horizontal, vertical and diagonal
            // neighbours toward the nearer edges, so points near a border also pull in the
            // adjacent tiles.
            tiles.add(new Tile(tileX, tileY, level, map, true));
            tiles.add(new Tile(tileX + tileXadjust, tileY, level, map, true));
            tiles.add(new Tile(tileX, tileY + tileYadjust, level, map, true));
            tiles.add(new Tile(tileX + tileXadjust, tileY + tileYadjust, level, map, true));
        }


    }
