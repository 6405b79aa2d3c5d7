/*
 * A map layer that keeps a list of route paths and paints them when the base layer asks it to
 * draw. For each path it draws the tiles at the visible zoom level that lie in the currently
 * visible tile set, then that path's direction arrows. Adding, removing or clearing paths
 * invalidates the view so the layer redraws.
 */
package nl.teltevex.topogps.paths;

import android.content.Context;
import android.graphics.Canvas;

import com.jalralio.tileview.detail.DetailManager;

import java.util.ArrayList;

import nl.teltevex.topogps.layers.BaseLayer;
import nl.teltevex.topogps.route.RoutePath;
import nl.teltevex.topogps.route.RoutePathTiles;

public class PathManager extends BaseLayer {
    private ArrayList<RoutePath> routePaths;

    public PathManager(Context context, DetailManager dm, int tileSize) {
        super(context, dm, tileSize);
        routePaths = new ArrayList<>();
    }

    public void addRoutePath(RoutePath routePath) {
        routePaths.add(routePath);
        invalidate();
    }

    public void removePath(RoutePath path) {
        routePaths.remove(path);
        invalidate();
    }

    @Override
    public void clear() {
        routePaths.clear();
        invalidate();
    }

    @Override
    protected void drawLayer(Canvas c, int visibleLevel, double scale) {
        for (RoutePath routePath : routePaths) {
            drawRoutePath(routePath, c, visibleLevel, scale);
        }
    }

    private void drawRoutePath(RoutePath routePath, Canvas c, int visibleLevel, double scale) {
        // The alpha layer is opened lazily at the first tile that exists and only for a
        // translucent path, so an opaque path or one with no visible tiles never calls
        // saveLayerAlpha. All tiles go into one layer that is restored once, so the alpha applies
        // to the path as a whole and overlapping segments do not darken where they cross. The
        // arrows are drawn after restore and are not faded.
        boolean alphaLayerOpen = false;

        RoutePathTiles routePathTiles = routePath.getRoutePathTiles(visibleLevel);
        int pathAlpha = routePath.getAlpha();

        // Iterate over all visible tiles and draw in the canvas, current routePath only
        for (ColRowPair colRowPair : visibleTiles) {
            PathTile pathTile = routePathTiles.getPathTile(colRowPair);
            if (pathTile != null) {
                if (!alphaLayerOpen && (pathAlpha < 255)) {
                    // 4 = HAS_ALPHA_LAYER_SAVE_FLAG
                    c.saveLayerAlpha(0, 0, c.getWidth(), c.getHeight(), pathAlpha, 4);
                    alphaLayerOpen = true;
                }
                pathTile.drawInCanvas(c, scale); // draw in canvas
            }
        }
        if (alphaLayerOpen) {
            c.restore();
        }
        routePath.drawDirectionArrowsInCanvasAtLevel(c, scale, visibleLevel);
    }
}
