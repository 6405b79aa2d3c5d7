/*
 * Draws a layer over the tile map by asking the detail manager for the scale, zoom level and
 * viewport on each draw. It pads the viewport and turns it into a range of tile columns and rows,
 * then hands the canvas to a subclass's drawLayer. The list of visible tiles built during onDraw
 * is kept, so didChangeBounds can compare the next range against it. It invalidates only when the
 * new range holds a tile that was not drawn last time. Until the first draw the list is null, so
 * any bounds change triggers a redraw.
 */
package nl.teltevex.topogps.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.jalralio.layouts.StaticLayout;
import com.jalralio.tileview.detail.DetailManager;

import java.util.ArrayList;

import nl.teltevex.topogps.paths.ColRowPair;
import nl.teltevex.topogps.route.RoutePath;

public abstract class BaseLayer extends StaticLayout {

    private boolean     shouldDraw = true;
    private Rect        viewport = new Rect();
    private Rect        computedViewport = new Rect();
    /**
     * Pixels added on each side of the viewport, so tiles just off screen count as visible and a
     * pan that stays inside the padded range finds no new tiles.
     */
    private int         padding  = 100;
    private int         startRow, endRow,
                        startCol, endCol;

    protected int              tileWidth;
    protected ArrayList<ColRowPair> visibleTiles;
    private ArrayList<RoutePath> routePaths = new ArrayList<RoutePath>();

    private DetailManager detailManager;

    public BaseLayer(Context context, DetailManager dm, int tileSize){
        super(context);
        setWillNotDraw(false);
        detailManager = dm;
        tileWidth = tileSize;
    }

    public void updateViewport(int left, int top, int right, int bottom){
    }

    private void updateComputedViewport() {
        computedViewport.set(viewport);
        computedViewport.top-=padding;
        computedViewport.left-=padding;
        computedViewport.bottom+=padding;
        computedViewport.right+=padding;
    }

    public Rect getComputedViewport() {
      return computedViewport;
    }

    public void didChangeBounds(){
        if(haveVisibleTilesChanged()) {
            invalidate();
        }
    }

    /**
     * Returns true when visibleTiles is null or when any column and row in the freshly computed
     * padded range is missing from it. A range that only shrank counts as unchanged. As a side
     * effect it recomputes viewport, computedViewport and the row and column bounds.
     */
    public boolean haveVisibleTilesChanged(){
        boolean changed = true;
        if(visibleTiles!=null){
            final double scale  = detailManager.getScale();
            final int    level  = detailManager.getCurrentDetailLevel().getZoomLevel();
            viewport = detailManager.getViewport();

            updateComputedViewport();
            computeColRowBounds(level, scale);

            changed = false;
            for(int col=startCol; col<endCol; ++col){
                for(int row=startRow; row<endRow; ++row){
                    if(!visibleTiles.contains(new ColRowPair(col, row))){
                        changed = true;
                        break;
                    }
                }
                if(changed) break;
            }
        }
        return changed;
    }

    public void clear() {
        invalidate();
    }

    /**
     * When false, onDraw skips drawLayer but still lets the parent layout draw; the invalidate
     * makes the change show.
     */
    public void setShouldDraw(boolean d){
        shouldDraw = d;
        invalidate();
    }

    /**
     * Divides the padded viewport coordinates by tileSetSize*tileWidth*scale, flooring the starts
     * and ceiling the ends so the end bounds are exclusive. For example level 2, tileWidth 256 and
     * scale 0.5 give s = 512. A padded top of -100 and bottom of 1100 then give startRow -1 and
     * endRow 3, so rows -1 to 2.
     */
    private void computeColRowBounds(int level, double scale){
        // What is the size of the tile set?
        // This is the size at full scale.
        final int tileSetSize = (1 << level);
        // And now at current scale
        final double s = tileSetSize * tileWidth * scale;
        // And now in tiles precise.
        startRow = (int)Math.floor(computedViewport.top    / s);
        endRow   = (int)Math.ceil (computedViewport.bottom / s);
        startCol = (int)Math.floor(computedViewport.left   / s);
        endCol   = (int)Math.ceil (computedViewport.right  / s);
    }

    private void generateVisibleTiles(int level, double scale){
        // compute bounds
        computeColRowBounds(level, scale);

        // The capacity is the exact product of the column and row spans that the nested loops
        // below fill.
        final int number = (endCol-startCol)*(endRow-startRow);
        visibleTiles = new ArrayList<ColRowPair>(number);
        for(int col=startCol; col<endCol; ++col){
            for(int row=startRow; row<endRow; ++row){
                visibleTiles.add(new ColRowPair(col, row));
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas){
        if(shouldDraw) {
            // An exception while drawing is printed and swallowed, so that frame goes without the
            // layer instead of the exception propagating out of onDraw.
            try {
                final double scale = detailManager.getScale();
                final int level = detailManager.getCurrentDetailLevel().getZoomLevel();
                viewport = detailManager.getViewport();
                updateComputedViewport();
                generateVisibleTiles(level, scale);
                drawLayer(canvas, level, scale);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDraw(canvas);
    }

    protected abstract void drawLayer(Canvas canvas,
                                      final int level, final double scale);

}
