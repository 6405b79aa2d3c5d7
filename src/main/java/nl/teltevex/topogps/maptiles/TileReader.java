package nl.teltevex.topogps.maptiles;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;

import com.jalralio.tileview.tiles.Tile;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import nl.teltevex.topogps.boundary.TileBoundary;
import nl.teltevex.topogps.cache.Cache;
import nl.teltevex.topogps.cache.CacheDirectories;
import nl.teltevex.topogps.layers.TileImageLayer;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.network.NetworkConnection;

/**
 * Supplies bitmaps for map tiles. It reads the cached file or crops one from a cached ancestor
 * tile, and queues downloads for anything missing or out of date.
 */
public class TileReader implements TileDownloadFinishListener{


    public TileReader(Cache cache, CacheDirectories cacheDirectories, TileBoundary tileBoundary, NetworkConnection networkConnection){
        this(cache, cacheDirectories, tileBoundary, networkConnection, true);
    }

    public TileReader(Cache cache, CacheDirectories cacheDirectories, TileBoundary tileBoundary, NetworkConnection networkConnection, boolean allowDownloading){
        super();
        this.cacheDirectories = cacheDirectories;
        this.allowDownloading = allowDownloading;
        this.tileBoundary = tileBoundary;
        this.cache = cache;
        this.networkConnection = networkConnection;
        // Every handler.post below is guarded by allowDownloading, so the handler stays null when
        // downloading is off. When it is on, construct this on a thread with a Looper, because
        // Handler() binds to the current thread's Looper.
        if(allowDownloading) {
            this.handler = new Handler();
        }
        lifoBlockingDeque = new LIFOBlockingDeque<Runnable>();
        // Downloads run on a single thread. Queued work sits in lifoBlockingDeque, the same
        // instance that resetAllOperations clears.
        executor = new ThreadPoolExecutor(1, 1, Long.MAX_VALUE, TimeUnit.NANOSECONDS, lifoBlockingDeque);
        toBeDownloadedTiles = new LinkedList<Tile>();
    }

    public void setMap(BaseMap map){
        this.map = map;
    }

    public void setPayPerTile(boolean payPerTile){
        this.payPerTile = payPerTile;
    }

    public boolean getPayPerTile(){
        return this.payPerTile;
    }

    public Bitmap getTile(Tile tile){
        return getTile(tile, true);
    }

    public int getMaxCoveredUnboughtLevel(){
        return map.maxCoveredUnboughtLevel;
    }

    /**
     * Returns null when the tile belongs to another map, when nothing usable is cached, or when
     * anything throws. It may post download or update-check requests as a side effect.
     */
    public Bitmap getTile(Tile tile, boolean isPartlyBought){

        Bitmap resultImage = null;
        try {
            if (tile.getMapID() != map.getMapID()) {
                // Never read image from map other than current map!
                resultImage = null;
            } else {


                // If pay per tile and the tile is below the freely accessible level:
                //      if the super tile at minFreelyAccessibleLevel is available -> get image from it
                //      else request a download of that super tile.
                // If the tile itself is not present, go through superTiles to find a resized tile.


                boolean coverUnboughtTiles = true;
                if (payPerTile && coverUnboughtTiles) {

                    // With pay per tile, an unbought tile below minFreelyAccesibleLevel is only
                    // served by cropping its super tile at that level. If that super tile is
                    // missing, this falls through to the tile's own file.
                    if (tile.getLevel() < map.minFreelyAccesibleLevel && !isPartlyBought) {
                        // The tile is lower than the free level. It may not be returned without a payment.
                        Tile superTileMinFreeLevel = map.superTileOfTile(tile, map.minFreelyAccesibleLevel);
                        String fnSuperMinFreeLevel = superTileMinFreeLevel.getLocalFileName(cacheDirectories.getTileBaseDirectory());
                        if (TileFileManager.existsFile(fnSuperMinFreeLevel)) {
                            resultImage = getImageFromSuper(tile, superTileMinFreeLevel);
                            // Returning here skips the tile's own file entirely.
                            return resultImage;
                        } else {
                            // Make sure the 'free' tile is downloaded.
                            superTileMinFreeLevel.refreshTileView = true;
                            if (allowDownloading) {
                                handler.post(new DownloadRunnable(superTileMinFreeLevel));
                            }
                        }
                    }
                }
                if (TileFileManager.existsFile(tile.getLocalFileName(cacheDirectories.getTileBaseDirectory()))) {
                    resultImage = TileFileManager.getBitmap(tile.getLocalFileName(cacheDirectories.getTileBaseDirectory()), map.getSecretKey());
                    // An unreadable file is deleted, so the next request for this tile takes the
                    // download path. This call still returns null and does not try a parent.
                    if (resultImage == null) {
                        TileFileManager.removeFile(tile.getLocalFileName(cacheDirectories.getTileBaseDirectory()));
                    }
                    // check if this tile is up to date
                    if(allowDownloading) {
                        // Only tiles already on disk get an update check; missing ones are
                        // downloaded outright.
                        handler.post(new TileUpdateCheckerRunnable(tile));
                    }
                    // If there is also a file with the old naming system: delete it and use the new tile.
                    if (map.getMapID() == 2){
                        if (TileFileManager.existsFile(tile.getOldLocalFileName(cacheDirectories.getTileBaseDirectory()))){
                            TileFileManager.removeFile(tile.getOldLocalFileName(cacheDirectories.getTileBaseDirectory()));
                        }
                    }
                } else {
                    // Tile not available. Try to download it.
                    if(allowDownloading) {
                        // The download is posted before the fallback image is built, so a cropped
                        // or old-name image can show until the download finishes and requests a
                        // re-render.
                        handler.post(new DownloadRunnable(tile));
                    }
                    // Try:
                    // 1 Retrieve existing older version from old naming system.
                    // 2 Try to find a similar image in a higher level to 'resize' it.

                    if (map.getMapID() == 2) {
                        // look for an older version of the picture
                        String oldFilename = tile.getOldLocalFileName(cacheDirectories.getTileBaseDirectory());
                        if (TileFileManager.existsFile(oldFilename)) {
                            resultImage = TileFileManager.getBitmap(oldFilename, map.getSecretKey());
                            if (resultImage != null) {
                                return resultImage;
                            }
                        }
                    }
                    // look for tile in higher levels to imitate the image
                    resultImage = getImageFromParent(tile);
                }
            }
        }catch (Exception e){
            // Any exception, for example map not yet set via setMap, makes this call return null.
            e.printStackTrace();
            resultImage = null;
        }
        return resultImage;
    }

    /**
     * Tries ancestors from the nearest one upward, up to and including maxResizeLevel(level).
     * Returns null if none is cached or maxLevel is not above the tile's level.
     */
    public Bitmap getImageFromParent(Tile tile){
        /*
        Builds an unavailable tile by cropping part of a cached parent tile.
         */
        int maxLevel = this.map.maxResizeLevel(tile.getLevel());
        Tile superTile = tile;
        Bitmap result;
        for(int level = tile.getLevel()+1; level <= maxLevel; level++) {
            superTile = this.map.parentTileOfTile(superTile);
            result = getImageFromSuper(tile, superTile);
            if (result != null){
                return result;
            }
        }
        return null;
    }

    public Bitmap getImageFromSuper (Tile requestedTile, Tile superTile){
        Bitmap superImage;
        Bitmap resultImage = null;

        if(TileFileManager.existsFile(superTile.getLocalFileName(cacheDirectories.getTileBaseDirectory()))) {
            superImage = TileFileManager.getBitmap(superTile.getLocalFileName(cacheDirectories.getTileBaseDirectory()), map.getSecretKey());
            if (superImage != null){
                Point pointOnSuper = this.map.positionOfTileInLargeTile(requestedTile, superTile);

                // For example, a super tile two levels above gives a scale of 4, so a 256-pixel
                // tile width yields a 64-pixel crop.
                int imageScale = 1 << (superTile.getLevel() - requestedTile.getLevel());
                if(superImage.getWidth() == map.tileWidth){
                    resultImage = cropBitmap(superImage, pointOnSuper.x, pointOnSuper.y, map.tileWidth / imageScale, map.tileHeight / imageScale);
                }else {
                    // superImage has a size other than the map's tile width: scale the crop position.
                    int x = pointOnSuper.x * superImage.getWidth() / map.tileWidth;
                    int y = pointOnSuper.y * superImage.getHeight() / map.tileHeight;
                    resultImage = cropBitmap(superImage, x, y, superImage.getWidth() / imageScale, superImage.getHeight() / imageScale);
                }
            }
        }
        return resultImage;
    }


    /**
     * Bitmap.createBitmap throws if the rectangle leaves the source bounds; getTile catches that
     * and returns null.
     */
    public Bitmap cropBitmap(Bitmap bmp, int x, int y, int width, int height){
        return Bitmap.createBitmap(bmp, x, y, width, height);
    }

    public void resetAllOperations(){
        // Interrupts the running download and drops queued ones. Replacing toBeDownloadedTiles
        // lets those tiles be requested again.
        executor.shutdownNow();
        lifoBlockingDeque.clear();
        toBeDownloadedTiles.clear();
        lifoBlockingDeque = new LIFOBlockingDeque<Runnable>();
        // After a reset, downloads run on three threads, not the single thread set up in the
        // constructor.
        executor = new ThreadPoolExecutor(3, 3, Long.MAX_VALUE, TimeUnit.NANOSECONDS, lifoBlockingDeque);
        toBeDownloadedTiles = new LinkedList<Tile>();
    }


    public void downloadTileImage(Tile t){
        if (t != null) {
            // Works on a separate Tile object, so setting refreshTileView does not change the
            // caller's instance.
            Tile tile = new Tile(t);
            tile.refreshTileView = true;    // Only act on tiles that should be refreshed on the map.
            // The duplicate check relies on Tile.equals. Tiles outside tileBoundary are never
            // queued.
            if (!toBeDownloadedTiles.contains(tile) && tileBoundary.containsTile(tile)) {
                // tiles may not be downloaded twice.
                // Only tiles within the tileboundary are checked.
                if (tile.getLocalFileName(cacheDirectories.getTileBaseDirectory()) != null && tile.getURL() != null) {
                    // Added before execute. It is removed again in didFinishDownloadingTile
                    // whether or not the download succeeded, so a failed tile can be retried.
                    toBeDownloadedTiles.add(tile);
                    TileDownloadFinishTask downloadFinishTask = new TileDownloadFinishTask(this);
                    DownloadTask downloadOperation = new DownloadTask(tile, this.cacheDirectories.getTileBaseDirectory(), map.getSecretKey(), handler, downloadFinishTask, networkConnection);
                    executor.execute(downloadOperation);
                }

            }
        }
    }

    // TileDownloadFinishListener
    @Override
    public void didFinishDownloadingTile(Tile tile, boolean success) {
        toBeDownloadedTiles.remove(tile);
        if (success) {
            TL.v(this, "TILEREADER DID DOWNLOAD TILE " + tile.toString());
            if(this.cache != null) {
                this.cache.didDownloadTile(tile);
            }
            // tileManager must be assigned before any download succeeds.
            this.tileManager.requestRenderOfTile(tile);
            tile.refreshTileView = false;
        }
    }

    /**
     * Runs on the Handler's thread. It only re-downloads on Wi-Fi, when a cache is present and the
     * cache reports the tile as stale.
     */
    private class TileUpdateCheckerRunnable implements Runnable {

        private Tile t;

        public TileUpdateCheckerRunnable(Tile tile){
            t = new Tile(tile);
        }

        @Override
        public void run() {
            if (t != null) {
                if (cache != null) {
                    if (networkConnection.hasWifiConnection() && cache.shouldUpdateTile(t)) {
                        TL.v(this, "CACHE SHOULD UPDATE TILE: " + t);
                        // This image should be updated.
                        t.refreshTileView = true;
                        downloadTileImage(t);
                    }
                }
            }
        }
    }

    /**
     * Makes downloadTileImage run on the Handler's thread instead of the thread calling getTile.
     */
    private class DownloadRunnable implements Runnable{

        /*
        Assistance class for starting tile downloads posted through the Handler.
         */

        private Tile tile;

        public DownloadRunnable(Tile t){
            tile = new Tile(t);
        }

        @Override
        public void run() {
            TileReader.this.downloadTileImage(tile);
        }
    }

    private boolean allowDownloading = true;
    private boolean payPerTile;
    private CacheDirectories cacheDirectories;
    private Cache cache;
    private NetworkConnection networkConnection;
    private Handler handler;
    private BaseMap map;
    private TileBoundary tileBoundary;
    private LIFOBlockingDeque<Runnable> lifoBlockingDeque;
    private ExecutorService executor;
    private LinkedList<Tile> toBeDownloadedTiles;
    public TileImageLayer tileManager;

}
