/*
 * Keeps one child view per map tile for the detail manager's current detail level, grouping the
 * views in scaling layouts per level scale. It creates, refreshes or removes those views as the
 * set of intersecting tiles changes. The layer registers itself with the detail manager: a new
 * detail level switches to that level's group through updateTileSet, and scale changes rescale the
 * whole layer. requestRender asks the current level for its intersecting tiles and lets the
 * subclass create views for new tiles with createSubTileView or update existing ones with
 * rerenderTile. It then removes the views of tiles that left the set.
 */
package nl.teltevex.topogps.layers;

import android.content.Context;
import android.view.View;

import com.jalralio.layouts.FixedLayout;
import com.jalralio.layouts.ScalingLayout;
import com.jalralio.tileview.detail.DetailLevel;
import com.jalralio.tileview.detail.DetailLevelEventListener;
import com.jalralio.tileview.detail.DetailManager;
import com.jalralio.tileview.tiles.Tile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseScalingLayer<T extends View & SubTileView> extends ScalingLayout implements DetailLevelEventListener {

    private Context context;
    private LinkedList<Tile> alreadyRendered = new LinkedList<Tile>();
    private DetailLevel detailLevelToRender;
    private DetailManager detailManager;
    private DetailLevel lastRenderedDetailLevel;
    /**
     * One group per detail-level scale, reused when the map comes back to that level.
     */
    private HashMap<Double, ScalingLayout> tileGroups = new HashMap<Double, ScalingLayout>();
    private ScalingLayout currentTileGroup;
    /**
     * Tile views by tile, each sitting in the group that was current when it was created.
     */
    private HashMap<Tile, T> layerTileViews = new HashMap<Tile, T>();

    public BaseScalingLayer(Context context, DetailManager dm) {
        super(context);
        this.context = context;
        detailManager = dm;
        detailManager.addDetailLevelEventListener(this);
    }

    @Override
    public void onDetailLevelChanged() {
        updateTileSet();
    }

    @Override
    public void onDetailScaleChanged(double scale) {
        setScale(scale);
    }

    /**
     * A new group gets scale 1/levelScale, for example 2.0 for a level scale of 0.5, which undoes
     * the level's reduction for views placed inside it. It is sized to the detail manager's full
     * width and height and added as a child of this layer.
     */
    private ScalingLayout getCurrentTileGroup() {
        double levelScale = detailManager.getCurrentDetailLevelScale();
        ScalingLayout tileGroup;

        if(tileGroups.containsKey(levelScale)) {
            tileGroup = tileGroups.get(levelScale);
        } else {
            tileGroup = new ScalingLayout(getContext());
            tileGroup.setScale(1.0/levelScale);
            tileGroups.put(levelScale, tileGroup);
            addView(tileGroup, new FixedLayout.LayoutParams(detailManager.getWidth(), detailManager.getHeight()));
        }

        return tileGroup;
    }

    /**
     * Does nothing if there is no detail level yet or if it equals the last one handled, so
     * repeated events for the same level leave the groups alone. Otherwise it makes that level's
     * group current, visible and topmost, then calls the didUpdateTileSet hook.
     */
    public void updateTileSet() {
        detailLevelToRender = detailManager.getCurrentDetailLevel();

        if (detailLevelToRender != null && !detailLevelToRender.equals(lastRenderedDetailLevel)) {
            // this is a new detail level to render...
            lastRenderedDetailLevel = detailLevelToRender;
            currentTileGroup = getCurrentTileGroup();
            currentTileGroup.setVisibility(View.VISIBLE);
            currentTileGroup.bringToFront();
            didUpdateTileSet();
        }
    }

    /**
     * Empty hook for subclasses, called after a new detail level's group becomes current.
     */
    public void didUpdateTileSet() {

    }

    public void requestRender(){
        requestRender(false);
    }

    public void refresh() {
        requestRender(true);
    }

    /**
     * If no level has been chosen yet, it tries updateTileSet once and returns quietly if there is
     * still none. computeTableBounds runs before getIntersections so that the list matches the
     * current viewport. Tiles without a view always get one; with rerenderAll true, existing views
     * are also passed to rerenderTile.
     */
    protected void requestRender(boolean rerenderAll){
        if (detailLevelToRender == null) {
            updateTileSet();
            if (detailLevelToRender == null) {
                return;
            }
        }

        detailLevelToRender.computeTableBounds();

        List<Tile> tiles = detailLevelToRender.getIntersections();
        for (Tile tile : tiles) {
            T tileView = layerTileViews.get(tile);
            if(tileView == null || rerenderAll) {
                renderTile(tile, tileView, rerenderAll);
            }
        }

        removeUnusedTileViews(tiles);
    }

    /**
     * Removals are collected first and applied in a second loop, because removing from
     * layerTileViews while iterating its key set would throw a ConcurrentModificationException.
     */
    private void removeUnusedTileViews(List<Tile> tilesToBeRendered) {
        ArrayList<Tile> toBeRemoved = new ArrayList<Tile>();
        for(Tile tile : layerTileViews.keySet()) {
            if(!tilesToBeRendered.contains(tile)) {
                toBeRemoved.add(tile);
            }
        }
        for(Tile tileToBeRemoved : toBeRemoved) {
            T tileView = layerTileViews.get(tileToBeRemoved);
            ((SubTileView)tileView).removeFromParent();
            layerTileViews.remove(tileToBeRemoved);
        }
    }

    /**
     * Renders a single tile only when it is among the current intersections or already has a view;
     * a tile with neither gets no new view.
     */
    public void requestRenderOfTile(Tile tile){
        if(detailLevelToRender != null) {
            List<Tile> tilesToBeRendered = detailLevelToRender.getIntersections();

            T tileView = layerTileViews.get(tile);
            if (tilesToBeRendered.contains(tile) || tileView != null) {
                renderTile(tile, tileView, false);
            }
        }
    }

    /**
     * New views go into currentTileGroup, so a level must have passed through updateTileSet first.
     * Existing views are handed to the subclass instead of being recreated.
     */
    private void renderTile(Tile tile, T tileView, boolean rerenderAll) {
        if(tileView == null) {
            FixedLayout.LayoutParams layoutParams = getLayoutFromTile(tile);
            tileView = createSubTileView(context, tile);
            currentTileGroup.addView(tileView, layoutParams);
            layerTileViews.put(tile, tileView);
        } else {
            rerenderTile(tile, tileView, rerenderAll);
        }
    }

    /**
     * Detaches every tracked tile view, then sweeps each group for remaining sub-tile views before
     * emptying it. It forgets all groups, so the next getCurrentTileGroup call builds a fresh one.
     */
    public void clear() {
        for(T tileView : layerTileViews.values()) {
            ((SubTileView)tileView).removeFromParent();
        }
        layerTileViews.clear();

        for(ScalingLayout group : tileGroups.values()) {
            int childCount = group.getChildCount();
            for(int i=0; i<childCount;++i) {
                View child = group.getChildAt(i);
                if(child instanceof SubTileView) {
                  SubTileView subTileView = (SubTileView)child;
                    subTileView.removeFromParent();
                }
            }
            group.removeAllViews();
        }
        tileGroups.clear();
    }

    /**
     * Places the view at the tile's own left and top with the tile's width and height, in the
     * coordinates of the group it is added to.
     */
    private FixedLayout.LayoutParams getLayoutFromTile(Tile tile) {
        final int w = tile.getWidth();
        final int h = tile.getHeight();
        final int x = tile.getLeft();
        final int y = tile.getTop();
        return (new FixedLayout.LayoutParams(w, h, x, y));
    }

    protected abstract void rerenderTile(Tile tile, T tileView, boolean rerenderAll);
    protected abstract T createSubTileView(Context context, Tile tile);
}
