/*
 * Holds purchase-related paints and the bought, for-sale, selected and processing tables and level
 * settings, which are set from outside through setters. It offers drawing helpers for subclasses
 * that paint tiles. Sub-tile data arrives as flat boolean lists read row by row, with width cells
 * per side of a square box of boxwidth pixels, so each cell spans boxwidth/width pixels.
 * fillSubTiles shades cells that match a value, and drawEdgesOfSubTiles outlines the borders
 * between differing cells. drawEdgeSurvey marks flagged segments of the box border, and
 * drawEdgesOfBox outlines a block of tiles at the base level.
 */
package nl.teltevex.topogps.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.jalralio.tileview.detail.DetailManager;
import com.jalralio.tileview.tiles.Tile;

import java.util.ArrayList;
import java.util.HashMap;

import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.purchase.boughttable.BoughtTable;

public class PurchaseLayer extends DrawableScalingLayer {

    // Level of the topmap layers...
    protected int                           baseLevel;
    /**
     * Tile side in pixels used by fillTile; set by the constructor.
     */
    protected int                           tileWidth;

    protected BoughtTable                   boughtTable;
    protected BoughtTable                   forSaleTable;
    protected BoughtTable                   selectedTable;
    protected BoughtTable                   processingTable;
    protected HashMap<Integer, BoughtTable> regionForSaleTables;
    protected Paint                         selectedPaint;
    protected Paint                         coverPaint;
    protected Paint                         fullCoverPaint;
    protected Paint                         edgePaint;
    protected Paint                         selectedEdgePaint;
    protected int                           maxPayPerTileLevel;
    protected int                           maxLevel;
    protected int                           maxCoveredUnboughtLevel;

    public PurchaseLayer(Context context, DetailManager dm, int tileWidth) {
        super(context, dm);

        // Paints are created once: purple and grey fills at alpha 0x4D, an opaque grey fill, and
        // black and purple stroke outlines.
        selectedPaint = new Paint();
        selectedPaint.setARGB(0x4D, 0xBF, 0, 0xBF);

        coverPaint = new Paint();
        coverPaint.setARGB(0x4D, 0x80, 0x80, 0x80);

        fullCoverPaint = new Paint();
        fullCoverPaint.setARGB(0xFF, 0x80, 0x80, 0x80);

        edgePaint = new Paint();
        edgePaint.setARGB(0xFF, 0, 0, 0);
        edgePaint.setStyle(Paint.Style.STROKE);

        selectedEdgePaint = new Paint();
        selectedEdgePaint.setARGB(0xFF, 0xBF, 0, 0xBF);
        selectedEdgePaint.setStyle(Paint.Style.STROKE);

        this.tileWidth = tileWidth;

    }

    public void setBoughtTable(BoughtTable boughtTable){
        this.boughtTable = boughtTable;
    }

    public BoughtTable getBoughtTable() {
        return boughtTable;
    }

    public void setForSaleTable(BoughtTable forSaleTable){
        this.forSaleTable = forSaleTable;
    }

    public BoughtTable getForSaleTable() {
        return forSaleTable;
    }

    public void setSelectedTable(BoughtTable selectedTable){
        this.selectedTable = selectedTable;
    }

    public BoughtTable getSelectedTable(){
        return selectedTable;
    }

    public void setProcessingTable(BoughtTable processingTable){
        this.processingTable = processingTable;
    }

    public BoughtTable getProcessingTable() {
        return processingTable;
    }

    public void setRegionForSaleTables(HashMap<Integer, BoughtTable> regionForSaleTables){
        this.regionForSaleTables = regionForSaleTables;
    }

    public void setBaseLevel(int baseLevel){
        this.baseLevel = baseLevel;
    }

    public void setMaxPayPerTileLevel(int level){
        this.maxPayPerTileLevel =  level;
    }

    public void setMaxLevel(int level){
        this.maxLevel =  level;
    }

    public void setMaxCoveredUnboughtLevel(int level){
        this.maxCoveredUnboughtLevel = level;
    }

    /**
     * Fills the square from the canvas origin to tileWidth, which is the whole tile when the
     * canvas is the tile's own.
     */
    protected void fillTile(Canvas canvas, final Paint paint){
        canvas.drawRect(0, 0, tileWidth, tileWidth, paint);
    }

    /**
     * Returns at once unless subTiles holds exactly width*width values. If every cell equals on,
     * the whole tile is filled; if none does, nothing is drawn. Otherwise each row is scanned left
     * to right and each run of matching cells becomes one rectangle.
     */
    protected void fillSubTiles(Canvas canvas, final ArrayList<Boolean> subTiles,
                             final boolean on,
                             final Paint paint,
                             final int width, final double boxwidth){
        if(width*width != subTiles.size()) return;
        final double wh = boxwidth/width;

        int totalOn=0;
        for(boolean subTile : subTiles){
            if(subTile == on) ++totalOn;
        }

        if(totalOn == subTiles.size()){
            fillTile(canvas, paint);
        } else if(totalOn != 0){

            // Draw each row as horizontal runs of matching sub tiles
            int row = 0, col = 0;
            DBRect rect = new DBRect();
            boolean didStartRect = false;
            for(boolean subTile : subTiles){
                if(!didStartRect){
                    rect.left   = col*wh;
                    rect.top    = row*wh;
                    rect.right  = rect.left;
                    rect.bottom = rect.top + wh;
                    didStartRect = true;
                }
                if(subTile == on){
                    rect.right += wh;
                } else {
                    // Draw it
                    if(rect.getWidth() > 0f){
                        canvas.drawRect((float)rect.left,
                                (float)rect.top,
                                (float)rect.right,
                                (float)rect.bottom,
                                paint);
                    }
                    didStartRect = false;
                }
                // Runs never wrap into the next row: reaching the last column draws any open run
                // and forces a new start.
                if(++col >= width) {
                    col = 0;
                    ++row;

                    // Draw it
                    if(didStartRect && rect.getWidth() > 0f){
                        canvas.drawRect((float)rect.left,
                                (float)rect.top,
                                (float)rect.right,
                                (float)rect.bottom,
                                paint);
                    }

                    didStartRect = false;
                }
            }

        }
    }

    /**
     * Returns unless there are exactly 4*width flags. The flags walk the box border clockwise: the
     * top from left to right, the right side from top to bottom, the bottom from right to left and
     * the left side from bottom to top. A true flag draws that wh-long segment.
     */
    protected void drawEdgeSurvey(Canvas canvas, final ArrayList<Boolean> edgeSurvey,
                               final Paint paint,
                               final int width, final double boxwidth){
        if(edgeSurvey == null || width*4 != edgeSurvey.size()) return;
        final double wh = boxwidth/width;
        boolean on;

        int row=0, col=0, count;

        // Top
        for(count=0; count<width; ++count){
            on = edgeSurvey.get(count);
            if(on){
                canvas.drawLine((float)(col*wh), (float)(row*wh),
                                (float)((col+1)*wh), (float)(row*wh),
                                paint);
            }
            // col and row carry over between the loops, so after the top pass col equals width and
            // the right side is drawn at x = boxwidth.
            ++col;
        }

        // Right side
        for(count=width; count<width*2; ++count){
            on = edgeSurvey.get(count);
            if(on){
                canvas.drawLine((float)(col*wh), (float)(row*wh),
                        (float)(col*wh), (float)((row+1)*wh),
                        paint);
            }
            ++row;
        }

        // Bottom
        for(count=width*2; count<width*3; ++count){
            on = edgeSurvey.get(count);
            if(on){
                canvas.drawLine((float)(col*wh), (float)(row*wh),
                        (float)((col-1)*wh), (float)(row*wh),
                        paint);
            }
            // After the right pass row equals width, so the bottom is drawn at y = boxwidth while
            // col steps back to 0.
            --col;
        }

        // Left side
        for(count=width*3; count<width*4; ++count){
            on = edgeSurvey.get(count);
            if(on){
                canvas.drawLine((float)(col*wh), (float)(row*wh),
                        (float)(col*wh), (float)((row-1)*wh),
                        paint);
            }
            --row;
        }

    }

    /**
     * Draws a line wherever two neighbouring cells differ. A vertical line goes on the left edge
     * of a cell that differs from the cell to its left, and a horizontal line on the top edge of a
     * cell that differs from the cell above. Cells sit at index col+row*width.
     */
    protected void drawEdgesOfSubTiles(Canvas canvas, final ArrayList<Boolean> subTiles,
                                final Paint paint, final int width, final double boxwidth){
        if(subTiles == null || width*width != subTiles.size()) return;
        final double wh = boxwidth/width;

        int row, col, index;
        boolean value, previousValue = false;

        // Vertical lines
        for(row=0; row<width; ++row){
            for(col=0; col<width; ++col){
                index = col+row*width;
                value = subTiles.get(index);
                // The first cell of each row compares with itself, so no line is drawn on the
                // box's left edge.
                if(col == 0) previousValue = value;
                if(previousValue != value){
                    canvas.drawLine((float)(col*wh), (float)(row*wh),
                                    (float)(col*wh), (float)((row+1)*wh),
                                    paint);
                }
                previousValue = value;
            }
        }

        // Horizontal lines
        for(col=0; col<width; ++col){
            for(row=0; row<width; ++row){
                index = col+row*width;
                value = subTiles.get(index);
                // The same reset per column keeps the box's top edge free of lines.
                if(row == 0) previousValue = value;
                if(previousValue != value){
                    canvas.drawLine((float)(col*wh), (float)(row*wh),
                                    (float)((col+1)*wh), (float)(row*wh),
                                    paint);
                }
                previousValue = value;
            }
        }

    }

    /**
     * power = 2^(baseLevel-level) is the block size in tiles, and a side is drawn only when the
     * tile lies on that side of its block. For example baseLevel 10 and level 8 give power 4:
     * column 8 draws the left edge, column 11 the right, and columns 9 and 10 neither.
     */
    protected void drawEdgesOfBox(Canvas canvas, final Tile tile, final Paint paint, double boxwidth){
        final int level = tile.getLevel();
        final int power = 1 << (baseLevel-level);

        if((tile.getCol() % power) == 0){
            canvas.drawLine(0, 0, 0, (float)boxwidth, paint);
        }

        if((tile.getCol() % power) == (power-1)){
            canvas.drawLine((float)boxwidth, 0, (float)boxwidth, (float)boxwidth, paint);
        }

        if((tile.getRow() % power) == 0){
            canvas.drawLine(0, 0, (float)boxwidth, 0, paint);
        }

        if((tile.getRow() % power) == (power-1)){
            canvas.drawLine(0, (float)boxwidth, (float)boxwidth, (float)boxwidth, paint);
        }

    }

}
