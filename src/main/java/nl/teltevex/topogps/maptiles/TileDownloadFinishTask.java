package nl.teltevex.topogps.maptiles;

import com.jalralio.tileview.tiles.Tile;

/**
 * task that can be executed by the handler when a tile is downloaded
 */
public class TileDownloadFinishTask implements Runnable {
    protected boolean success = false;
    protected Tile tile;
    private TileDownloadFinishListener tileDownloadFinishListener;

    public TileDownloadFinishTask(TileDownloadFinishListener tileDownloadFinishListener){
        this.tileDownloadFinishListener = tileDownloadFinishListener;
    }

    public void setTile(Tile tile) {
        this.tile = new Tile(tile);
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * run the task
     */
    @Override
    public void run() {
        tileDownloadFinishListener.didFinishDownloadingTile(tile, success);
        tileDownloadFinishListener = null;
    }
}
