/*
 * Base background task that takes tiles one at a time from getNextTile and downloads them on three
 * worker threads until getNextTile returns null. Subclasses supply the tiles, an optional access
 * check, and setup and finish hooks; tiles outside the map's boundary or without access are
 * skipped. Each download reports through a TileDownloadFinishTask back to
 * didFinishDownloadingTile, which passes successful tiles to the update listener. The task waits
 * for queued downloads before calling finish, while cancellation stops the pool at once.
 */
package nl.teltevex.topogps.cache;

import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Handler;

import com.jalralio.tileview.tiles.Tile;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.crypto.SecretKey;

import nl.teltevex.topogps.boundary.TileBoundary;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.maptiles.DownloadTask;
import nl.teltevex.topogps.maptiles.TileDownloadFinishListener;
import nl.teltevex.topogps.maptiles.TileDownloadFinishTask;
import nl.teltevex.topogps.network.NetworkConnection;

public class DownloadTilesTask extends AsyncTask<Void, Tile, Void> implements TileDownloadFinishListener
{
    protected CacheUpdateListener cacheUpdateListener;
    private TileBoundary tileBoundary;
    private SecretKey secretKey;
    private Handler handler;
    private NetworkConnection networkConnection;
    private String tileBaseDirectory;
    private ThreadPoolExecutor executor;

    public DownloadTilesTask(CacheUpdateListener _cacheUpdateListener, CacheDirectories cacheDirectories, AssetManager assetManager, BaseMap _map, NetworkConnection _networkConnection)
    {
        super();

        cacheUpdateListener = _cacheUpdateListener;
        // Created in the constructor, so it is bound to the looper of the constructing thread; it
        // is passed to every DownloadTask.
        handler = new Handler();
        tileBoundary = new TileBoundary(assetManager);
        // The boundary uses the map instance looked up by ID, while the secret key comes from the
        // map passed in.
        tileBoundary.setMap(MapSelector.getMapWithID(_map.getMapID()));

        secretKey = _map.getSecretKey();
        networkConnection = _networkConnection;
        tileBaseDirectory = cacheDirectories.getTileBaseDirectory();

    }


    @Override
    protected void onPreExecute()
    {

    }

    protected void setup()
    {
        // OVERRIDE
    }

    protected void finish()
    {
        // OVERRIDE
    }


    @Override
    protected Void doInBackground(Void... params)
    {
        setup();

        Tile tile;

        if (executor!=null) {
            executor.shutdownNow();
        }

        BlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<>();
        // Fixed pool of three threads with an unbounded queue; the very long keep-alive keeps idle
        // threads alive.
        executor = new ThreadPoolExecutor(3, 3, Long.MAX_VALUE, TimeUnit.NANOSECONDS, blockingQueue);

        while (true) {

            // Keeps the waiting downloads under 20, so tiles are taken from getNextTile only as
            // fast as the workers drain them; otherwise the loop sleeps 10 ms and checks again.
            if (executor.getQueue().size() < 20) { // WAIT if more than 20 tiles in queue
                tile = getNextTile();

                if (tile==null) {
                    break;
                }

                if (tileBoundary.containsTile(tile) && hasAccessToTile(tile)) {
                        TileDownloadFinishTask tileDownloadFinishTask = new TileDownloadFinishTask(this);
                        DownloadTask operation = new DownloadTask(tile, tileBaseDirectory, secretKey, handler, tileDownloadFinishTask, networkConnection);
                        executor.execute(operation);
                }
                // Cancellation is checked only after a tile is taken; shutdownNow interrupts
                // running downloads and drops queued ones.
                if (isCancelled()) {
                    executor.shutdownNow();
                    break;
                }
            }
            else {
                try {
                    Thread.sleep(10);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // Stops accepting work and waits until every queued and running download has completed so
        // that finish() runs after the downloads, unless the task is cancelled first.
        executor.shutdown();
        while (!executor.isTerminated()) {
            if (!this.isCancelled()) {
                try {
                    Thread.sleep(10);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            else {
                executor.shutdownNow();
                break;
            }
        }

        finish();

        return null;
    }



    @Override
    public void didFinishDownloadingTile(Tile tile, boolean success)
    {
        // Failed downloads are not reported.
        if (success) {
            cacheUpdateListener.didDownloadTile(tile);
        }
    }

    // override
    protected boolean hasAccessToTile(Tile _tile)
    {
        return true;
    }

    protected Tile getNextTile()
    {
        return null;
    }


}
