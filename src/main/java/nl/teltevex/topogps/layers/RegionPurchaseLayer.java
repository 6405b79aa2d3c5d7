/*
 * Draws the purchase overlay for region-based sales on each map tile. onDrawTile picks a path by
 * zoom level. At or above the base level it builds per-sub-tile surveys from the selected,
 * for-sale and bought tables, then paints cover, region and selection fills in a fixed order so
 * later fills lie on top. Below the base level a tile is handled as one block: it is left
 * untouched when fully bought, otherwise filled with the selection or to-be-bought colour. Limits,
 * tables and paints come from PurchaseLayer.
 */
package nl.teltevex.topogps.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalralio.tileview.detail.DetailManager;
import com.jalralio.tileview.tiles.Tile;

import java.util.ArrayList;

import nl.teltevex.topogps.purchase.boughttable.BoughtTable;
import nl.teltevex.topogps.purchase.boughttable.SurveyTable;

public class RegionPurchaseLayer extends PurchaseLayer {

    protected Paint toBeBoughtPaintBelow = new Paint();
    protected Paint toBeBoughtPaintAbove;

    public RegionPurchaseLayer(Context context, DetailManager dm, int tileWidth) {
        super(context, dm, tileWidth);

        toBeBoughtPaintBelow.setStyle(Paint.Style.FILL);
        // Alpha 179 of 255 is about 70% opacity: the stronger green used at levels up to
        // maxCoveredUnboughtLevel and for tiles below the base level.
        toBeBoughtPaintBelow.setARGB(179, 51, 230, 51);

        toBeBoughtPaintAbove = new Paint();
        toBeBoughtPaintAbove.setStyle(Paint.Style.FILL);
        // Alpha 64 is about 25% opacity: a fainter dark green for levels above
        // maxCoveredUnboughtLevel, where the unbought cover is skipped.
        toBeBoughtPaintAbove.setARGB(64, 0, 127, 0);
    }

    @Override
    public void onDrawTile(Canvas canvas, Tile tile) {
        int level = tile.getLevel();
        // Tiles deeper than maxLevel get no overlay at all.
        if (level>maxLevel){
            return;
        }
        int col   = tile.getCol();
        int row   = tile.getRow();
        int levelScale = 1<<(level);

        if (level>=baseLevel){
            onDrawTileFromBaseLevel(canvas,col,row,level,levelScale);
        } else {
            onDrawTileBelowBaseLevel(canvas,col,row,level,levelScale);
        }
    }

    private void onDrawTileFromBaseLevel(Canvas canvas, int col, int row, int level, int levelScale) {

        // width in amount of base tiles
        int width = 1 << (level-baseLevel);
        double boxwidth = tileWidth;

        // With baseLevel 10 and level 12, width is 1 << 2 = 4, so this tile spans 4 base tiles per
        // side.
        ArrayList<Boolean> realSelectedSurvey = selectedTable.switchedOnSurvey(col, row, level);
        ArrayList<Boolean> forSaleSurvey =forSaleTable.switchedOnSurvey(col, row, level);
        ArrayList<Boolean> realBoughtSurvey = boughtTable.switchedOnSurvey(col, row, level);

        ArrayList<Boolean> boughtSurvey     = SurveyTable.joinSurveyTableOr(realBoughtSurvey,true,forSaleSurvey,false);
        ArrayList<Boolean> selectedSurvey   = SurveyTable.joinSurveyTable(realSelectedSurvey,true,boughtSurvey,false);
        ArrayList<Boolean> notSelectedAndNotBoughtSurvey = SurveyTable.joinSurveyTable(selectedSurvey,false,boughtSurvey,false);

        // Cover subtiles that are not for sale
        if (forSaleSurvey.contains(false)) {
            fillSubTiles(canvas, forSaleSurvey, false, coverPaint, width, boxwidth) ;
        }

        // Cover subtiles that are not bought
        if (level<=maxCoveredUnboughtLevel){
            // The full cover for unbought parts applies only up to maxCoveredUnboughtLevel; deeper
            // levels skip it.
            fillSubTiles(canvas, realBoughtSurvey, false, fullCoverPaint, width, boxwidth);
        }

        if (level<=maxPayPerTileLevel){

            // show below if zoomed out
            Paint p;
            if (level>maxCoveredUnboughtLevel){
                p = toBeBoughtPaintAbove;
            } else {
                p = toBeBoughtPaintBelow;
            }

            // Each region's survey is joined with notSelectedAndNotBoughtSurvey before filling, so
            // the region colour is limited by that survey rather than by the raw region table.
            for (BoughtTable regionForSaleTable:regionForSaleTables.values()){
                ArrayList<Boolean> regionSurvey   = regionForSaleTable.switchedOnSurvey(col,row,level);
                ArrayList<Boolean> regionNotBoughtSurvey = SurveyTable.joinSurveyTable(regionSurvey,true,notSelectedAndNotBoughtSurvey,true);
                fillSubTiles(canvas, regionNotBoughtSurvey, true, p, width, boxwidth);
            }
        }

        // Selection is painted last so it sits over the cover and region fills.
        fillSubTiles(canvas, selectedSurvey, true, selectedPaint, width, boxwidth ) ;
    }

    private void onDrawTileBelowBaseLevel(Canvas canvas, int col, int row, int level, int levelScale) {

        // Below the base level a fully bought tile needs no overlay.
        if (boughtTable.isFullySwitchedOn(col, row, level)){
            return;
        }

        if (selectedTable.isFullySwitchedOn(col, row, level)){
            fillTile(canvas, selectedPaint);
        } else {
            fillTile(canvas, toBeBoughtPaintBelow);
        }

    }

}
