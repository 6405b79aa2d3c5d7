/*
 * View for one map tile that paints nothing itself: in onDraw it passes its canvas and tile to a
 * listener. It can also detach itself from whatever view group holds it.
 */
package nl.teltevex.topogps.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.jalralio.tileview.tiles.Tile;

public class DrawableSubTileView extends View implements SubTileView {

  protected Tile tile;
  private DrawableSubTileViewOnDrawListener onDrawListener;

  public DrawableSubTileView(Context context, Tile tile, DrawableSubTileViewOnDrawListener onDrawListener) {
    super(context);
    this.tile = tile;
    this.onDrawListener = onDrawListener;
  }

  @Override
  public Tile getTile() {
    return tile;
  }

  @Override
  public void removeFromParent() {
    ViewParent parent = getParent();
    if(null != parent && parent instanceof ViewGroup) {
      ViewGroup group = (ViewGroup)parent;
      willRemoveFromParent();
      group.removeView(this);
    }
  }

  /**
   * Empty hook for subclasses, run just before removal.
   */
  public void willRemoveFromParent() {}

  @Override
  protected void onDraw(Canvas canvas){
    onDrawListener.onDrawTile(canvas, tile);
  }

}
