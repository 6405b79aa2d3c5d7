/*
 * Scaling layer whose tile views are plain views that call back into this layer's onDrawTile, so a
 * subclass draws every tile by overriding that one method.
 */
package nl.teltevex.topogps.layers;

import android.content.Context;
import android.graphics.Canvas;

import com.jalralio.tileview.detail.DetailManager;
import com.jalralio.tileview.tiles.Tile;

public class DrawableScalingLayer extends BaseScalingLayer<DrawableSubTileView> implements DrawableSubTileViewOnDrawListener {

    public DrawableScalingLayer(Context context, DetailManager dm) {
        super(context, dm);
    }

    @Override
    protected DrawableSubTileView createSubTileView(Context context, Tile tile) {
      DrawableSubTileView subTileView = new DrawableSubTileView(context, tile, this);
        return subTileView;
    }

    /**
     * Draws nothing here; subclasses override it to paint each tile's canvas.
     */
    @Override
    public void onDrawTile(Canvas canvas, Tile tile) {
    }

    /**
     * On a full rerender the layer is invalidated both before and after the base pass, so views
     * added or refreshed during that pass get redrawn.
     */
    @Override
    protected void requestRender(boolean rerenderAll) {
        if(rerenderAll) {
            invalidate();
        }
        super.requestRender(rerenderAll);
        if(rerenderAll) {
            invalidate();
        }
    }

    @Override
    protected void rerenderTile(Tile tile, DrawableSubTileView tileView, boolean rerenderAll) {
        tileView.invalidate();
        invalidate();
    }

}
