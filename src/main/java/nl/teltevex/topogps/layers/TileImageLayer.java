/*
 * Loads map tile bitmaps from a TileReader into ImageSubTileViews, either synchronously or on a
 * single background thread. createSubTileView and rerenderTile both go through loadBitmap, which
 * first uses the bought table to decide whether the tile counts as partly bought. In threaded mode
 * a TileImageRenderRunnable reads the bitmap and posts it back through the Handler. cancelRender
 * and didUpdateTileSet replace the executor, and setTileReader must be called before any tile is
 * loaded.
 */
package nl.teltevex.topogps.layers;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.jalralio.tileview.detail.DetailManager;
import com.jalralio.tileview.tiles.Tile;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nl.teltevex.topogps.maptiles.LIFOBlockingDeque;
import nl.teltevex.topogps.maptiles.TileReader;
import nl.teltevex.topogps.purchase.boughttable.BoughtTable;

public class TileImageLayer extends BaseScalingLayer<ImageSubTileView> {

    private Handler handler;
    private TileReader tileReader;
    private int       maxCoveredUnboughtLevel;
    private BoughtTable boughtTable;

    private boolean threadedModus ;
    private ExecutorService executor;
    private LIFOBlockingDeque<Runnable> lifoBlockingDeque;


    public TileImageLayer (Context context,
                           DetailManager dm) {

        super(context, dm);
        // Handler() binds to the looper of the constructing thread, so the layer must be built on
        // a looper thread for posted bitmaps to be applied there.
        handler = new Handler();

        restartExecutorService();

    }

    public void setTileReader(TileReader tileReader){
        this.tileReader = tileReader;
        // Cached here. Before setTileReader it stays 0, so only level-0 tiles would be checked
        // against the bought table.
        this.maxCoveredUnboughtLevel = tileReader.getMaxCoveredUnboughtLevel();
    }

    public void setThreadedModus( boolean threadedModus ){
        this.threadedModus = threadedModus;
    }

    public void setBoughtTable(BoughtTable boughtTable){
        this.boughtTable = boughtTable;
    }

    public BoughtTable getBoughtTable(){
        return boughtTable;
    }

    public boolean isRenderNecessary() {
        return true;
    }


    public void cancelRender() {

        restartExecutorService();
    }

    private void restartExecutorService(){
        if (executor != null){
            // shutdownNow interrupts the running read and discards queued ones; a fresh one-thread
            // pool then takes new work.
            executor.shutdownNow();
        }
        executor = Executors.newFixedThreadPool(1);
    }

    public void suppressRender() {
    }

    @Override
    public void didUpdateTileSet(){
        cancelRender();
        tileReader.resetAllOperations();
    }

    @Override
    protected ImageSubTileView createSubTileView(Context context, Tile tile){
        ImageSubTileView tileView = new ImageSubTileView(context, tile);
        loadBitmap(tile,tileView);
        return tileView;
    }

    @Override
    protected void rerenderTile(Tile tile, ImageSubTileView tileView, boolean rerenderAll) {
        loadBitmap(tile,tileView);
    }

    public void loadBitmap(Tile tile, ImageSubTileView tileView){

        // Defaults to true. Example: with maxCoveredUnboughtLevel 8, a level-6 tile with nothing
        // bought passes false, while a level-9 tile always passes true, as does any tile when no
        // bought table is set.
        boolean isPartlyBought = true;

        // If level is not big enough, the background maptiles should not be rendered unbought.
        if (boughtTable!=null && tile.getLevel() <= maxCoveredUnboughtLevel){
            if (!boughtTable.isPartlySwitchedOnTile(tile)){
                isPartlyBought = false;
            }
        }

        if (this.threadedModus){
            TileImageRenderRunnable renderRunnable = new TileImageRenderRunnable(tile, tileView, handler, tileReader, isPartlyBought);
            executor.execute(renderRunnable);
        } else {
            // Non-threaded mode reads on the calling thread and sets the bitmap directly.
            Bitmap bitmap = tileReader.getTile(tile, isPartlyBought);
            tileView.setImageBitmap(bitmap);
        }

    }
}
