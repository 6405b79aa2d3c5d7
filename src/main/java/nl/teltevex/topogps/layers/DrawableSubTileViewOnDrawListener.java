/*
 * Callback a tile view uses to have its canvas painted for the given tile.
 */
package nl.teltevex.topogps.layers;

import android.graphics.Canvas;

import com.jalralio.tileview.tiles.Tile;

public interface DrawableSubTileViewOnDrawListener {
  public void onDrawTile(Canvas canvas, Tile tile);
}
