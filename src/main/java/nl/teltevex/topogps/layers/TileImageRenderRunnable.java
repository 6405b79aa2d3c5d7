/*
 * Reads one tile bitmap on the executor thread and hands it to the tile's view through a Handler.
 * run fetches the bitmap, then posts a second runnable that sets it only if the view still has a
 * parent. The view may have been removed while the read was running.
 */
package nl.teltevex.topogps.layers;

import android.graphics.Bitmap;
import android.os.Handler;

import com.jalralio.tileview.tiles.Tile;

import nl.teltevex.topogps.maptiles.TileReader;

public class TileImageRenderRunnable implements Runnable{

    private Tile tile;
    private ImageSubTileView tileView;
    private Handler handler;
    private TileReader tileReader;
    private boolean isPartlyBought;

    public TileImageRenderRunnable(Tile tile, ImageSubTileView tileView, Handler handler, TileReader tileReader, boolean isPartlyBought){
        this.tile   = tile;
        this.tileView = tileView;
        this.handler = handler;
        this.tileReader = tileReader;
        this.isPartlyBought = isPartlyBought;
    }

    @Override
    public void run() {

        final Bitmap bitmap = tileReader.getTile(tile, isPartlyBought);

        // the tile view may no longer be attached
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (tileView != null && tileView.getParent() != null){
                    tileView.setImageBitmap(bitmap);
                }
            }
        });

    }

}
