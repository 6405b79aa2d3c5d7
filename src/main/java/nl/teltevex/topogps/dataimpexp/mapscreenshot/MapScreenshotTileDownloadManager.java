/*
 * Pre-fetches the map tiles that a screenshot of some WGS points will need, saving each missing
 * tile into the tile cache directory. The points come from an export result or a list.
 * MapBoundaries picks a map for them, and the points are projected to that map's x/y and turned
 * into a rectangle and a zoom level. downloadUnavailableVisibleTiles then fetches the tiles that
 * are neither on disk nor outside the map's tile boundary, raising the level while more than 50
 * are missing. An optional continue listener can stop the loop between tiles.
 */
package nl.teltevex.topogps.dataimpexp.mapscreenshot;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalralio.tileview.tiles.Tile;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import nl.teltevex.topogps.cache.CacheDirectoriesManager;
import nl.teltevex.topogps.dataimpexp.exporting.FileExportMapScreenshotParameters;
import nl.teltevex.topogps.dataimpexp.exporting.FileExportResult;
import nl.teltevex.topogps.dataimpexp.exporting.ItemHandlers.FileExportContinueListener;
import nl.teltevex.topogps.file.FileManager;
import nl.teltevex.topogps.file.URLDownloader;
import nl.teltevex.topogps.geometry.coordinate.Coordinate;
import nl.teltevex.topogps.geometry.coordinate.boundary.TileBoundary;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.rect.DBRect;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapBoundaries;
import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.network.NetworkConnection;
import nl.teltevex.topogps.network.NetworkConnectionInterface;
import nl.teltevex.topogps.purchase.MapAccess.BaseMapAccess;
import nl.teltevex.topogps.purchase.MapAccess.ScreenshotMapAccess;
import nl.teltevex.topogps.tools.functional.FList;

public class MapScreenshotTileDownloadManager {
    @NonNull  private final Context context;
    @NonNull  private final NetworkConnectionInterface networkConnection;
    @NonNull  private final String tileBaseDirectory;
    /**
     * Passed to the network check before each tile, so whether cellular data may be used is fixed
     * for this manager's lifetime.
     */
    private   final         boolean allowCellularDownload;

    @NonNull  private final MapBoundaries mapBoundaries;

    private final int    screenshotWidth;
    private final int    screenshotHeight;
    /**
     * Feeds every level calculation; for example, if getPixelDensity returns 3 the multiplier is
     * 0.5, which makes suggestedLevel pick one level higher than with a multiplier of 1.
     */
    private final double scaleMultiplier;

    /**
     * When null, shouldContinue always answers true, so the download loop runs to the end.
     */
    @Nullable private   FileExportContinueListener continueListener          = null;

    public MapScreenshotTileDownloadManager(@NonNull Context       context,
                                            @NonNull MapID         preferredMap,
                                            @NonNull BaseMapAccess baseMapAccess,
                                            boolean                allowCellularDownload,
                                            int                    pixelWidth,
                                            int                    pixelHeight){
        this.context  = context;

        final Preferences preferences = new Preferences(context);
        this.networkConnection = NetworkConnection.getInstance(context);

        final CacheDirectoriesManager cacheDirectoriesManager = new CacheDirectoriesManager(context, preferences);
        this.tileBaseDirectory = cacheDirectoriesManager.getCacheDirectories().getTileBaseDirectory();

        this.allowCellularDownload = allowCellularDownload;

        this.mapBoundaries        = new MapBoundaries(context.getAssets(), baseMapAccess);

        // Without access to the preferred map, the last accessed world map is used as the current
        // map instead.
        if(baseMapAccess.hasAccess(preferredMap)){
            mapBoundaries.setCurrentMapID(preferredMap);
        }else{
            mapBoundaries.setCurrentMapID(baseMapAccess.getLastAccessedWorldMapID());
        }

        this.screenshotWidth  = pixelWidth;
        this.screenshotHeight = pixelHeight;
        this.scaleMultiplier = 1.5 / MapScreenShotMaker.getPixelDensity(pixelWidth, pixelHeight);

    }

    public MapScreenshotTileDownloadManager(@NonNull Context       context,
                                            @NonNull MapID         preferredMap,
                                            boolean                allowCellularDownload,
                                            int                    pixelWidth,
                                            int                    pixelHeight){
        this(context, preferredMap, new ScreenshotMapAccess(context), allowCellularDownload, pixelWidth, pixelHeight);
    }

    /**
     * Unpacks the export screenshot parameters, including the map access type that supplies the
     * BaseMapAccess.
     */
    public MapScreenshotTileDownloadManager(@NonNull Context                       context,
                                            @NonNull FileExportMapScreenshotParameters parameters){
        this(context, parameters.preferredMapID, parameters.mapAccessType.getMapAccess(context), parameters.allowCellularTileDownloads, parameters.preferredPixelWidth,  parameters.preferredPixelHeight);
    }


    public void setContinueListener(@Nullable FileExportContinueListener continueListener) {
        this.continueListener = continueListener;
    }

    /**
     * For a single point there is no extent, so the rectangle is centred on the projected point
     * and sized as screenshot pixels divided by the zoom scale; 1000x800 pixels at scale 2 gives a
     * 500x400 rectangle.
     */
    private boolean downloadUnavailableTilesOfWGSPoint(@NonNull DBPoint wgsPoint, double singlePointZoomScale){
        MapID    suggestedMapID = mapBoundaries.suggestedMapID(wgsPoint);
        BaseMap  suggestedMap   = MapSelector.getMapWithID(suggestedMapID);
        Coordinate coordinate = new Coordinate(suggestedMap.getProjectionParameters());
        DBPoint    xyPoint    = coordinate.wgs2xy(wgsPoint);
        DBRect     rect       = DBRect.rectWithCenter(xyPoint, screenshotWidth / singlePointZoomScale, screenshotHeight / singlePointZoomScale);
        int        level      = suggestedLevel(singlePointZoomScale);

        return downloadUnavailableVisibleTiles(rect, level, suggestedMap);
    }

    public boolean downloadUnavailableTilesOfFileExportResult(@NonNull FileExportResult fileExportResult){
        // Without export parameters there is no zoom scale, so nothing is downloaded and false is
        // returned.
        if(fileExportResult.exportParameters == null){
            return false;
        }
        ArrayList<DBPoint> wgsPoints = MapBoundaries.getPointSurvey(fileExportResult.exportedRoutes, fileExportResult.exportedWaypoints);
        return downloadUnavailableTilesOfWGSPoints(wgsPoints, fileExportResult.exportParameters.mapScreenshotParameters.singlePointZoomScale);
    }

    /**
     * Returns true for an empty list, uses the fixed single-point zoom for one point, and
     * otherwise fits the bounding box of all projected points.
     */
    public boolean downloadUnavailableTilesOfWGSPoints(@NonNull ArrayList<DBPoint> wgsPoints, double singlePointZoomScale){
        if(wgsPoints.size() == 0){
            return true;
        }
        if(wgsPoints.size() == 1){
            return downloadUnavailableTilesOfWGSPoint(wgsPoints.get(0), singlePointZoomScale);
        }

        MapID      suggestedMapID = mapBoundaries.suggestedMapID(wgsPoints);
        BaseMap    suggestedMap   = MapSelector.getMapWithID(suggestedMapID);
        Coordinate coordinate = new Coordinate(suggestedMap.getProjectionParameters());
        ArrayList<DBPoint> xyPoints   = coordinate.xyPoints(wgsPoints);
        DBRect     rect           = coordinate.boundingBox(xyPoints);
        // A null bounding box is treated as nothing to download.
        if(rect == null){
            return true;
        }
        // The box is scaled around its centre by 100/90 (about 1.11), so a box 900 units wide
        // becomes 1000 and the points fill about 90% of each side.
        DBRect     uncroppedRect  = rect.scaledRectAroundCenter(100/90.0d);
        int        level          = suggestedLevel(uncroppedRect);

        return downloadUnavailableVisibleTiles(uncroppedRect, level, suggestedMap);
    }

    /**
     * Takes the smaller of the two pixel-per-unit scales so both width and height fit; a rectangle
     * with zero or negative size gives level 0.
     */
    private int suggestedLevel(DBRect rect){
        if(rect.getWidth() <= 0){
            return 0;
        }
        if(rect.getHeight() <= 0){
            return 0;
        }
        double widthScale   = screenshotWidth  / rect.getWidth();
        double heightScale  = screenshotHeight / rect.getHeight();
        return suggestedLevel(Math.min(widthScale, heightScale));
    }

    private int suggestedLevel(double scale){
        // Level is ceil(-log2(scale * multiplier)): a product of 0.25 gives 2, 0.3 gives
        // ceil(1.74) = 2, and any product of 1 or more gives 0 or less, which is clamped to 0.
        int level = (int)Math.ceil(-Math.log(scale * scaleMultiplier) / Math.log(2));
        return Math.max(level, 0);
    }

    public boolean downloadUnavailableVisibleTiles(DBRect rect, int level, BaseMap map){
        // A level outside 0 to numberOfZoomLevels-1 returns true without downloading; this also
        // ends the level+1 recursion below.
        if(level < 0){
            return true;
        }

        if(level >= map.getLayerParameters().numberOfZoomLevels){
            return true;
        }

        FList<Tile> toBeDownloadedTiles = getToBeDownloadedTiles(rect, level, map);
        if(toBeDownloadedTiles.size() == 0){
            return true;
        }

        // More than 50 missing tiles makes the same rectangle retry one level higher; it repeats
        // until 50 or fewer are missing, none are, or the level runs past the map's zoom range.
        if(toBeDownloadedTiles.size() > 50){
            return downloadUnavailableVisibleTiles(rect, level + 1, map);
        }


        // Each tile is checked against the listener and then against the network; a tile the
        // network check refuses is skipped, not waited for, and any exception ends the loop.
        try{
            for(Tile tile : toBeDownloadedTiles){
                if(!shouldContinue()){
                    break;
                }
                if(networkConnection.canDownload(allowCellularDownload)) {
                    TL.v(this, "Download: " + tile);
                    download(tile, tileBaseDirectory, map);
                }
            }
        }catch(Exception e){
        }

        // Recounts the missing tiles on disk instead of trusting each download's result, so a
        // stop, skip or failure yields false.
        return getToBeDownloadedTiles(rect, level, map).size() == 0;
    }

    private boolean shouldContinue(){
        if(continueListener == null){
            return true;
        }
        return continueListener.shouldContinue();
    }

    @NonNull
    private FList<Tile> getToBeDownloadedTiles(DBRect rect, int level, BaseMap baseMap){
        // Get the tiles matching rect and level that are not stored locally yet
        FList<Tile> visibleTiles = getNonExistingVisibleTiles(rect, level, baseMap);

        // Returning early avoids loading the TileBoundary from assets when everything is already
        // cached.
        if(visibleTiles.size() == 0){
            return new FList<>();
        }

        // Filter out the tiles that are outside the bounding of baseMap
        TileBoundary boundary = new TileBoundary(context.getAssets(), baseMap.getMapID());
        // TileBoundary returns true if the Tile is within the boundary.
        // So tile returned by filter needs to be within the boundary
        return visibleTiles.filter(boundary::containsTile);
    }

    // Return the tiles matching rect and level
    @NonNull
    private FList<Tile> getVisibleTiles(DBRect rect, int level, BaseMap baseMap){
        return baseMap.tilesInXYRect(rect, level);
    }

    @NonNull
    private FList<Tile> getNonExistingVisibleTiles(DBRect rect, int level, BaseMap baseMap){
        return getVisibleTiles(rect, level, baseMap).filter(tile -> !exists(tile));
    }

    /**
     * A tile counts as present when its local file exists under tileBaseDirectory, whatever its
     * content.
     */
    private boolean exists(@NonNull Tile tile){
        return FileManager.existsFile(tile.getLocalFileName(tileBaseDirectory));
    }

    @SuppressWarnings({"SameParameterValue", "BooleanMethodIsAlwaysInverted"})
    private boolean download(@NonNull Tile tile, @NonNull String toBaseDirectory, BaseMap map){
        try {
            FileManager.createFolder(tile.getLocalFileDirectory(toBaseDirectory));
            URL urlOfTile   = new URL(tile.getURL());
            File fileOfTile = new File(tile.getLocalFileName(toBaseDirectory));
            return URLDownloader.downloadURLtoFile(urlOfTile, fileOfTile, map.getSecretKeyForSavingDownloads());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
