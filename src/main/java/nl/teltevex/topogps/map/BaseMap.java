package nl.teltevex.topogps.map;

import android.graphics.Point;

import com.jalralio.tileview.tiles.Tile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.crypto.SecretKey;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.crytpo.FilenameEncoder;
import nl.teltevex.topogps.projection.ProjectionBase;
import nl.teltevex.topogps.purchase.boughttable.BoughtTable;
import nl.teltevex.topogps.routeplanner.RouteRequestService;
import nl.teltevex.topogps.routeplanner.RouteRequestServiceNLTopo;

/**
 * A map layer: its tile pyramid, the conversion between view tiles (col, row, level) and the map's
 * own tiles (x, y, scale), tile file names and download URLs, its purchase model and its regional
 * sub-maps. Level 0 is the most detailed level; a tile at level L covers 2^L * tileWidth map units.
 * The map's own tile numbers equal the view's, and the map scale is the level.
 */
public class BaseMap extends BaseMapDescription {

    // tiles and geometry
    public String tileFolder = "";
    public double maximumZoomScale = 4.0;
    public double minimumZoomScale = 1.0 / 256.0;
    public int numberOfZoomLevels = 1;
    public int tileWidth = 256;
    public int tileHeight = 256;
    public int tileViewWidth = 256;
    public int tileViewHeight = 256;
    public int mapScaleFactor = 1;
    public double pixelInMeters = 1.0;
    public ProjectionBase projection;
    public float meanTileSizeInMB = 0.02f;
    public int pathTileModus = 0;
    public boolean hasTileUpdateInformation = true;
    public FilenameEncoder filenameEncoder;
    public String baseTileURL;
    public int startScale = 0;
    public DBPoint mapCenterWGS;
    // No tile key is in the tree, so tiles are stored as downloaded unless a map sets a key.
    protected SecretKey secretKey;

    // purchase
    public int payPerTileBaseLevel = 0;
    public int maxPayPerTileLevel = 0;
    public int maxPayLevel = 0;
    public int maxCoveredUnboughtLevel = 0;
    public int minFreelyAccesibleLevel = 0;
    public boolean payPerRegionPossibility = false;
    public boolean payPerTilePossibility = false;
    public boolean subscriptionPossibility = false;

    // regional sub-maps, in the order they were added
    protected LinkedHashMap<Integer, BaseMapDescription> subMaps = new LinkedHashMap<>();

    public BaseMap(int _mapID) {
        super(_mapID);
    }

    public String getTileFolder() {
        return tileFolder;
    }

    public SecretKey getSecretKey() {
        return secretKey;
    }

    //-------------------------------------------------------------------------------------------
    // view tiles <-> map tiles

    public int tileLevelToMapScale(int tileLevel) {
        return tileLevel;
    }

    public int mapScaleToTileLevel(int mapScale) {
        return mapScale;
    }

    public int mapXToTileCol(int mapScale, int x, int y) {
        return x;
    }

    public int mapYToTileRow(int mapScale, int x, int y) {
        return y;
    }

    public int tileColToMapX(int level, int col, int row) {
        return col;
    }

    public int tileRowToMapY(int level, int col, int row) {
        return row;
    }

    /**
     * Projected coordinates to map units: scaled by pixelInMeters, with y pointing down.
     */
    public DBPoint rd2xy(DBPoint rdPoint) {
        return new DBPoint(rdPoint.x / pixelInMeters, -rdPoint.y / pixelInMeters);
    }

    public DBPoint xy2rd(DBPoint xyPoint) {
        return new DBPoint(xyPoint.x * pixelInMeters, -xyPoint.y * pixelInMeters);
    }

    //-------------------------------------------------------------------------------------------
    // tile files and URLs

    public String extensionForScale(int mapScale) {
        return "png";
    }

    /**
     * A path relative to the tile base directory: tileFolder/scale/x/y.ext.
     */
    public String localTileFileName(int mapScale, int mapX, int mapY) {
        return String.format(Locale.US, "%s%s%d.%s", localTileFileDirectory(mapScale, mapX, mapY), File.separator, mapY, extensionForScale(mapScale));
    }

    /**
     * Maps that changed their file names give the former name here; files found there are removed.
     */
    public String oldLocalTileFileName(int mapScale, int mapX, int mapY) {
        return localTileFileName(mapScale, mapX, mapY);
    }

    public String localTileFileDirectory(int mapScale, int mapX, int mapY) {
        return String.format(Locale.US, "%s%s%d%s%d", tileFolder, File.separator, mapScale, File.separator, mapX);
    }

    public String serverURL(int mapScale, int mapX, int mapY) {
        return serverURL(mapScale, mapX, mapY, false);
    }

    /**
     * @return baseTileURL + scale/x/y.ext, or null when the map has no tile server
     */
    public String serverURL(int mapScale, int mapX, int mapY, boolean backgroundDownload) {
        if (baseTileURL == null) {
            return null;
        }
        return String.format(Locale.US, "%s%d/%d/%d.%s", baseTileURL, mapScale, mapX, mapY, extensionForScale(mapScale));
    }

    //-------------------------------------------------------------------------------------------
    // tiles of other levels

    /**
     * The highest level whose cached tile may be cropped and enlarged to stand in for a missing
     * tile of the given level.
     */
    public int maxResizeLevel(int tileLevel) {
        return Math.min(tileLevel + 2, numberOfZoomLevels - 1);
    }

    /**
     * The tile at the given (higher) level that covers the tile.
     */
    public Tile superTileOfTile(Tile tile, int level) {
        int d = Math.max(level - tile.getLevel(), 0);
        return new Tile(tile.getCol() >> d, tile.getRow() >> d, tile.getLevel() + d, this);
    }

    public Tile parentTileOfTile(Tile tile) {
        return superTileOfTile(tile, tile.getLevel() + 1);
    }

    /**
     * The top-left pixel of the small tile within the image of the large tile. For example, col 5
     * at level 0 within col 1 at level 2 lies at x = (5 - 4) * 256 / 4 = 64.
     */
    public Point positionOfTileInLargeTile(Tile smallTile, Tile largeTile) {
        int d = largeTile.getLevel() - smallTile.getLevel();
        int scale = 1 << d;
        int x = (smallTile.getCol() - (largeTile.getCol() << d)) * tileWidth / scale;
        int y = (smallTile.getRow() - (largeTile.getRow() << d)) * tileHeight / scale;
        return new Point(x, y);
    }

    //-------------------------------------------------------------------------------------------
    // legend and copyright

    /**
     * @return the legend image under assets/legends, or null when the map has no legend
     */
    public String legendFilename(int level) {
        return null;
    }

    public String getCoverageImageFilename() {
        return null;
    }

    public String getCopyright(int level) {
        return copyright;
    }

    /**
     * For maps made of regions: the copyrights of the regions within the visible bounds, or the
     * map's own copyright when no region lies there.
     */
    public String getCopyright(DBRect xyBounds, int level, HashMap<Integer, BoughtTable> regionForSaleTables) {
        StringBuilder sb = new StringBuilder();
        for (BaseMapDescription subMap : subMapsInRect(xyBounds, regionForSaleTables)) {
            if (subMap.copyright != null && sb.indexOf(subMap.copyright) < 0) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(subMap.copyright);
            }
        }
        return sb.length() > 0 ? sb.toString() : getCopyright(level);
    }

    //-------------------------------------------------------------------------------------------
    // sub-maps

    /**
     * @return the sub-map IDs in the order they were added; empty when the map has none (callers
     *         iterate over it)
     */
    public int[] getSubMapIDs() {
        int[] ids = new int[subMaps.size()];
        int i = 0;
        for (int id : subMaps.keySet()) {
            ids[i++] = id;
        }
        return ids;
    }

    public HashMap<Integer, BaseMapDescription> getSubMaps() {
        return subMaps;
    }

    protected void addSubMap(BaseMapDescription subMap) {
        subMaps.put(subMap.getMapID(), subMap);
    }

    public boolean doesContainMapID(int id) {
        return id == mapID || subMaps.containsKey(id);
    }

    /**
     * The sub-maps whose region-for-sale table covers part of the xy rect. The rect is sampled
     * on a grid of at most 9 by 9 points; the regions at the centre come first.
     */
    public ArrayList<BaseMapDescription> subMapsInRect(DBRect xyBounds, HashMap<Integer, BoughtTable> regionForSaleTables) {
        ArrayList<BaseMapDescription> result = new ArrayList<>();
        if (xyBounds == null || regionForSaleTables == null) {
            return result;
        }
        ArrayList<DBPoint> samples = new ArrayList<>();
        samples.add(xyBounds.getCenter());
        double tileSize = (double) tileWidth * (1 << payPerTileBaseLevel);
        int n = (int) Math.min(8, Math.max(1, Math.ceil(Math.max(xyBounds.getWidth(), xyBounds.getHeight()) / tileSize)));
        for (int i = 0; i <= n; i++) {
            for (int j = 0; j <= n; j++) {
                samples.add(new DBPoint(xyBounds.left + xyBounds.getWidth() * j / n, xyBounds.top + xyBounds.getHeight() * i / n));
            }
        }
        for (DBPoint p : samples) {
            for (int subMapID : subMaps.keySet()) {
                BoughtTable table = regionForSaleTables.get(subMapID);
                BaseMapDescription subMap = subMaps.get(subMapID);
                if (table != null && !result.contains(subMap) && table.containsPoint(p)) {
                    result.add(subMap);
                }
            }
        }
        return result;
    }

    //-------------------------------------------------------------------------------------------
    // route planner: the program has one routing service (RouteRequestServiceNLTopo); maps
    // without a service of their own plan on it

    /**
     * The request for one leg of a planned route between two WGS84 points.
     */
    public RouteRequestService initRouteRequestService(DBPoint startPoint, DBPoint endPoint, int requestType, int trackIndex) {
        return new RouteRequestServiceNLTopo(startPoint, endPoint, requestType, trackIndex);
    }

    /**
     * The routing service of this map, for its copyright and information.
     */
    public RouteRequestService getRouteRequestServiceInstance() {
        return new RouteRequestServiceNLTopo();
    }
}
