/*
 * Keeps running counts and byte totals for a map's tile cache and turns them into display strings
 * and percentages. Free disk space and the map's update flag and mean tile size are read once, in
 * the constructor. The caller fills in the public counts. The didDownloadTile, didRemoveTile and
 * didRefreshTile callbacks then adjust those counts step by step and pass this same object to the
 * single listener.
 */
package nl.teltevex.topogps.cache;

import android.annotation.TargetApi;
import android.os.Environment;
import android.os.StatFs;

import com.jalralio.tileview.tiles.Tile;

import java.io.File;

import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.misc.MeasureFormatter;

public class CacheInfo
{
    /**
     * Measured once at construction, then only adjusted by the sizes of downloaded or removed
     * tiles.
     */
    private long freeOnDevice;

    public long allMapsSize;
    public long currentMapSize;
    public int totalNumberOfTiles;
    public int toBeUpdatedNumberOfTiles;
    public int updatedNumberOfTiles;
    public int cachedNumberOfTiles;
    public int cachedNumberOfTilesUntilCurrentLevel;
    public int currentLevel;

    public String minDate;
    public String maxDate;

    private String baseCacheDirectory;
    private CacheInfoListener cacheInfoListener;

    private boolean mapHasTileUpdateInformation;
    private float mapMeanTileSizeInMB;


    public CacheInfo(BaseMap map, String _baseCacheDirectory, CacheInfoListener _cacheInfoListener)
    {
        setBaseCacheDirectory(_baseCacheDirectory);
        freeOnDevice = getAvailableDiskSpace();
        mapHasTileUpdateInformation = map.hasTileUpdateInformation;
        mapMeanTileSizeInMB = map.meanTileSizeInMB;

        cacheInfoListener = _cacheInfoListener;
    }

    private void setBaseCacheDirectory(String _baseCacheDirectory)
    {
        baseCacheDirectory = _baseCacheDirectory;
    }

    public String freeDiskSpace()
    {
        return bytesToString(freeOnDevice);
    }

    public String allMapsSize()
    {
        return bytesToString(allMapsSize);
    }

    public String currentMapSize()
    {
        return bytesToString(currentMapSize);
    }

    /**
     * Bytes still to download are the missing tiles times the mean tile size in MB times 1048576;
     * e.g. 100 total, 40 cached and 0.02 MB give 60 × 20971.52 ≈ 1258291 bytes.
     */
    public String downloadEstimate()
    {
        // computed in float precision
        long downloadEstimate = Math.round((double) (1048576f * mapMeanTileSizeInMB * (totalNumberOfTiles - cachedNumberOfTiles)));
        return bytesToString(downloadEstimate);
    }

    /**
     * With update information the whole to-be-updated count is still pending; without it, tiles
     * already updated are subtracted. E.g. 50 to update, 20 updated and 0.01 MB give 30 × 10485.76
     * ≈ 314573 bytes.
     */
    public String refreshEstimate()
    {
        long refreshEstimate;

        if (mapHasTileUpdateInformation) {
            refreshEstimate= Math.round(mapMeanTileSizeInMB * 1048576.0 * toBeUpdatedNumberOfTiles);
        }
        else {
            refreshEstimate= Math.round(mapMeanTileSizeInMB * 1048576.0 * (toBeUpdatedNumberOfTiles - updatedNumberOfTiles));
        }
        return bytesToString(refreshEstimate);
    }

    /**
     * Uses the count of cached tiles up to currentLevel, not all cached tiles.
     */
    public String removeEstimate()
    {
        long removeEstimate = Math.round(mapMeanTileSizeInMB * 1048576.0 * cachedNumberOfTilesUntilCurrentLevel);
        return bytesToString(removeEstimate);
    }

    /**
     * Clamped to 100; e.g. 30 of 40 gives 75. With zero total tiles, zero cached gives NaN, which
     * rounds to 0, and any cached count clamps to 100.
     */
    public int currentPercentage()
    {
        return Math.round(Math.min(cachedNumberOfTiles* 100f / totalNumberOfTiles, 100));
    }

    public int currentUpdatedPercentage()
    {
        return Math.round(Math.min(updatedNumberOfTiles* 100f / totalNumberOfTiles, 100));
    }

    public int tilesToBeDownloaded()
    {
        return (totalNumberOfTiles - cachedNumberOfTiles);
    }

    /**
     * Mirrors refreshEstimate, so the tile count and the byte estimate always agree.
     */
    public int tilesToBeRefreshed()
    {
        int numberOfTiles = toBeUpdatedNumberOfTiles;
        if (!mapHasTileUpdateInformation) {
            numberOfTiles -= updatedNumberOfTiles;
        }

        return numberOfTiles;
    }

    public int tilesToBeRemoved()
    {
        return cachedNumberOfTilesUntilCurrentLevel;
    }

    private String bytesToString(long bytes)
    {
        return MeasureFormatter.formatBytes(bytes);
    }

    /**
     * Usable space on the filesystem of the cache directory, or 0 when no directory was given; the
     * constructor sets the directory first, so that order must stay.
     */
    private long getAvailableDiskSpace()
    {
        if (baseCacheDirectory==null) {
            return 0;
        }
        else {
            File path = new File(baseCacheDirectory);
            return path.getUsableSpace();
        }
    }

    /**
     * Free bytes on the data partition as block size times available blocks, using the long-valued
     * StatFs calls.
     */
    @TargetApi(18)
    private long getAvailableDiskSpaceNewSDK()
    {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return blockSize * availableBlocks;
    }

    private long getAvailableDiskSpaceOldSDK()
    {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return blockSize * availableBlocks;
    }


    /**
     * A new tile adds its file size to both size totals, takes it from free space and counts as
     * cached; a tile already marked for update only lowers the to-be-updated count. Tiles at or
     * below currentLevel also raise the remove count.
     */
    public void didDownloadTile(Tile tile)
    {
        if (!tile.toBeUpdated) {
            int fileSize = tile.getFileSize();

            freeOnDevice -= fileSize;
            allMapsSize += fileSize;
            currentMapSize += fileSize;
            cachedNumberOfTiles++;

        }
        else {
            toBeUpdatedNumberOfTiles--;
        }

        if (mapHasTileUpdateInformation) {
            updatedNumberOfTiles++;
        }

        if (tile.getLevel() <= currentLevel) {
            cachedNumberOfTilesUntilCurrentLevel++;
        }

        updateListener();
    }

    /**
     * Undoes a download's counts: frees the tile's size, lowers both cached counts and adds one
     * tile to the to-be-updated count.
     */
    public void didRemoveTile(Tile tile)
    {
        int fileSize = tile.getFileSize();

        freeOnDevice += fileSize;
        allMapsSize -= fileSize;
        currentMapSize -= fileSize;
        cachedNumberOfTiles--;
        cachedNumberOfTilesUntilCurrentLevel--;

        if (mapHasTileUpdateInformation) {
            updatedNumberOfTiles--;
        }

        toBeUpdatedNumberOfTiles++;

        updateListener();
    }

    /**
     * A refresh always counts as updated; only maps with update information also shrink the
     * to-be-updated count, because without it refreshEstimate subtracts updated tiles instead.
     */
    public void didRefreshTile(Tile tile)
    {
        updatedNumberOfTiles++;
        if (mapHasTileUpdateInformation) {
            toBeUpdatedNumberOfTiles--;
        }

        updateListener();
    }

    /**
     * Calls the listener synchronously on the caller's thread, so the listener must not be null.
     */
    public void updateListener()
    {
        cacheInfoListener.didUpdateCacheInfo(this);
    }

}
