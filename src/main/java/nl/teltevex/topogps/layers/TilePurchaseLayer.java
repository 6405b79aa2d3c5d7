/*
 * Draws the per-tile purchase overlay: it covers parts not for sale, fills and outlines selected
 * and unselected unbought sub-tiles, and writes a price looked up by the count of tiles still for
 * sale. onDrawTile chooses between the base-level path, which works on per-sub-tile surveys, and
 * the below-base path, which treats the tile as a whole and outlines blocks of tiles. Prices come
 * from setFormattedPrizes, indexed by tile count, and must be set before any tile with a positive
 * count is drawn.
 */
package nl.teltevex.topogps.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.jalralio.tileview.detail.DetailManager;
import com.jalralio.tileview.tiles.Tile;

import java.util.ArrayList;

import nl.teltevex.topogps.purchase.boughttable.SurveyTable;

public class TilePurchaseLayer extends PurchaseLayer {

    /**
     * Index n holds the text for n tiles. Index 0 and indices outside the list are never drawn.
     */
    private ArrayList<String> formattedPrizes;

    private Paint textPaint = new Paint();
    private Paint textBackgroundPaint;

    public TilePurchaseLayer(Context context, DetailManager dm, int tileWidth) {
        super(context, dm, tileWidth);

        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(64);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.SANS_SERIF);

        // Copies the black text settings so the white halo matches size, alignment and typeface.
        textBackgroundPaint = new Paint(textPaint);
        textBackgroundPaint.setColor(Color.WHITE);
    }

    public void setFormattedPrizes(ArrayList<String> formattedPrizes){
        this.formattedPrizes = formattedPrizes;
    }

    @Override
    public void onDrawTile(Canvas canvas, Tile tile) {
        int level = tile.getLevel();
        // Tiles deeper than maxLevel get no overlay.
        if (level>maxLevel){
            return;
        }
        int col   = tile.getCol();
        int row   = tile.getRow();
        int levelScale = 1<<(level);

        if (level>=baseLevel){
            drawPayTileFromBaseLevel(canvas, col, row, level, levelScale);
        } else {
            drawPayTileBelowBaseLevel(canvas, col, row, level, levelScale);
        }
    }

    protected void drawPayTileFromBaseLevel(Canvas canvas, int col, int row, int level, int levelScale) {

        // width in amount of base tiles
        int width = 1 << (level-baseLevel);
        double boxwidth    = tileWidth;

        ArrayList<Boolean> realSelectedSurvey = selectedTable.switchedOnSurvey(col, row, level);
        ArrayList<Boolean> forSaleSurvey =forSaleTable.switchedOnSurvey(col, row, level);
        ArrayList<Boolean> realBoughtSurvey = boughtTable.switchedOnSurvey(col, row, level);

        ArrayList<Boolean> boughtSurvey     = SurveyTable.joinSurveyTableOr(realBoughtSurvey,true,forSaleSurvey,false);
        ArrayList<Boolean> selectedSurvey   = SurveyTable.joinSurveyTable(realSelectedSurvey,true,boughtSurvey,false);
        ArrayList<Boolean> notSelectedAndNotBoughtSurvey = SurveyTable.joinSurveyTable(selectedSurvey,false,boughtSurvey,false);

        // Stroke widths are set on every draw; the same edge paint is also used by the below-base
        // path.
        edgePaint.setStrokeWidth(2);
        selectedEdgePaint.setStrokeWidth(2);

        // Cover subtiles that are not for sale
        if (forSaleSurvey.contains(false)) {
            fillSubTiles(canvas, forSaleSurvey, false, fullCoverPaint, width, boxwidth) ;
        }

        // Outline the tile when it is not fully bought
        if (level<=maxPayPerTileLevel) {
            // The whole-tile outline is drawn only at pay-per-tile levels, and only while the tile
            // is not fully bought.
            if (!boughtTable.isFullySwitchedOn(col,row,level)) {
                canvas.drawRect(0, 0, (float) boxwidth, (float) boxwidth, edgePaint);
            }
        }

        // Fill and paint selected tiles
        // The selected, not bought tiles
        fillSubTiles(canvas, selectedSurvey, true, selectedPaint, width, boxwidth ) ;

        // Edges are drawn after the fill so they stay visible over it.
        if (level<=maxPayPerTileLevel){
            // outline selected tiles
            drawEdgesOfSubTiles(canvas,selectedSurvey,selectedEdgePaint,width,boxwidth);
        }

        // show unselected subtiles covered when not bought
        fillSubTiles(canvas, notSelectedAndNotBoughtSurvey, true, coverPaint, width, boxwidth ) ;

        if (level<=maxPayPerTileLevel){
            drawEdgesOfSubTiles(canvas,notSelectedAndNotBoughtSurvey,edgePaint,width,boxwidth);
        }

        // Write the text
        int numberOfForSaleTiles            = 0;
        // The count is the for-sale flags minus the bought flags. With 4 sub-tiles for sale and 1
        // bought, drawPrize gets 3 and shows formattedPrizes.get(3).
        for (boolean val:forSaleSurvey){
            if (val) numberOfForSaleTiles++;
        }
        for (boolean val:boughtSurvey){
            if (val) numberOfForSaleTiles--;
        }
        drawPrize(canvas, numberOfForSaleTiles);
    }

    private void drawPrize(Canvas canvas, int numberOfTiles){
        // Zero or negative counts, and counts at or past the list size, draw nothing, which also
        // keeps get in range.
        if (numberOfTiles>0 && numberOfTiles<formattedPrizes.size()){
            String formattedPrize = formattedPrizes.get(numberOfTiles);
            if (formattedPrize != null) {
                // Four white copies offset by one pixel up, down, left and right form a halo, then
                // the black text is drawn over them. The text baseline sits at the tile centre.
                canvas.drawText(formattedPrize, tileWidth/2, tileWidth/2-1, textBackgroundPaint);
                canvas.drawText(formattedPrize, tileWidth/2, tileWidth/2+1, textBackgroundPaint);
                canvas.drawText(formattedPrize, tileWidth/2-1, tileWidth/2, textBackgroundPaint);
                canvas.drawText(formattedPrize, tileWidth/2+1, tileWidth/2, textBackgroundPaint);
                canvas.drawText(formattedPrize, tileWidth/2, tileWidth/2, textPaint);
            }
        }
    }

    protected void drawPayTileBelowBaseLevel(Canvas canvas, int col, int row, int level, int levelScale) {

        // A fully bought tile gets nothing below the base level.
        if (boughtTable.isFullySwitchedOn(col, row, level)){
            return;
        }

        if (selectedTable.isFullySwitchedOn(col, row, level)){
            fillTile(canvas,selectedPaint);
        }
        if (forSaleTable.isFullySwitchedOn(col, row, level)){

            float boxwidth = tileWidth;
            // A whole tile for sale shows the price for one tile, drawn after the selection fill.
            drawPrize(canvas,1);

            // width is how many tiles at this level make one outlined block. With baseLevel 10 and
            // level 8 it is 4, so left edges are drawn for col 0, 4, 8 and right edges for col 3,
            // 7, 11, outlining 4x4 blocks.
            int width = 1 << (baseLevel-level);
            if (col%width==0){
                canvas.drawLine(0,0,0,boxwidth,edgePaint);
            }
            if (row%width==0){
                canvas.drawLine(0,0,boxwidth,0,edgePaint);
            }
            if ((col+1)%width==0){
                canvas.drawLine(boxwidth,0,boxwidth,boxwidth,edgePaint);
            }
            if ((row+1)%width==0){
                canvas.drawLine(0,boxwidth,boxwidth,boxwidth,edgePaint);
            }
        }
    }

}
