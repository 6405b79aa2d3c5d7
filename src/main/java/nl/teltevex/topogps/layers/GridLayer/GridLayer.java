package nl.teltevex.topogps.layers.GridLayer;

import android.content.Context;
import android.graphics.Canvas;

import com.jalralio.tileview.detail.DetailManager;
import com.jalralio.tileview.tiles.Tile;

import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.geometry.coordinate.rect.DBRect;
import nl.teltevex.topogps.layers.DrawableScalingLayer;
import nl.teltevex.topogps.map.MapLayerProjectionParameters;
import nl.teltevex.topogps.misc.TL;

/**
 * Layer that draws a coordinate grid
 */
public class GridLayer extends DrawableScalingLayer {
    private final int tileWidth;
    private final GridDrawer gridDrawer;

    /**
     *
     * @param context context
     * @param detailManager tile detail manager
     * @param tileWidth width of tiles in pixels
     * @param programCoordinate projection of the mapped dataset
     * @param gridProjectionID projection's grid system
     */
    public GridLayer(
            Context context,
            DetailManager detailManager,
            int tileWidth,
            MapLayerProjectionParameters programCoordinate,
            ProjectionID gridProjectionID){
        super(context, detailManager);

        this.tileWidth = tileWidth;
        this.gridDrawer = new GridDrawer(programCoordinate, gridProjectionID);
    }

    @Override
    public void onDrawTile(Canvas canvas, Tile tile) {
        // determine the tile rectangle in XY coordinates
        final double drawLineWidth = 5;
        DBRect tileRectXY = new DBRect();

        TL.v(this, "On draw tile: width=" + canvas.getWidth() + " heigth=" + canvas.getHeight());

        // A tile spans tileWidth * 2^level xy units, e.g. 256 at level 2 gives 1024 and column 3
        // starts at 3072. The level must stay below 31 for the shift to be positive.
        double tileWidthScaledTolevel = this.tileWidth * (1 << tile.getLevel());
        tileRectXY.left = tile.getCol() * tileWidthScaledTolevel;
        tileRectXY.top = tile.getRow() * tileWidthScaledTolevel;
        tileRectXY.right = tileRectXY.left + tileWidthScaledTolevel;
        tileRectXY.bottom = tileRectXY.top + tileWidthScaledTolevel;

        // This scale is used only for labels; grid lines compute their own from the level.
        double canvasCoordinatesScale = getScale();
        gridDrawer.drawTile(canvas, tile, tileRectXY, drawLineWidth, canvasCoordinatesScale);
    }
}
