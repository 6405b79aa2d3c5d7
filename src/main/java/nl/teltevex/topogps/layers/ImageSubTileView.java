/*
 * Image view for one map tile that stretches its image to fill the view's bounds and can detach
 * itself from its parent group.
 */
package nl.teltevex.topogps.layers;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.jalralio.tileview.tiles.Tile;

public class ImageSubTileView extends ImageView implements SubTileView {

  protected Tile tile;

  public ImageSubTileView(Context context, Tile tile) {
    super(context);
    this.tile = tile;
    setAdjustViewBounds(true);
    setScaleType(ScaleType.FIT_XY);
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
   * Clears the bitmap just before the view leaves its parent, so the detached view no longer holds
   * the image.
   */
  public void willRemoveFromParent() {
    setImageBitmap(null);
  }

}
