/*
 * Draws a circular map marker as a View: a translucent fill circle with a dark-blue border, inset
 * from the view edge by a margin. The fill colour is picked by one of seven colour constants
 * through setColor, which only repaints when the value changes. The index passed at construction
 * is stored only so callers can read it back with getIndex. setVisible switches only between
 * VISIBLE and INVISIBLE.
 */
package nl.teltevex.topogps.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import nl.teltevex.topogps.misc.DisplayProperties;

public class Marker extends View {

    public static final int MARKER_COLOR_GREEN = 0;
    public static final int MARKER_COLOR_RED = 1;
    public static final int MARKER_COLOR_YELLOW = 2;
    public static final int MARKER_COLOR_BLUE = 3;
    public static final int MARKER_COLOR_ORANGE = 4;
    public static final int MARKER_COLOR_PURPLE = 5;
    public static final int MARKER_COLOR_WHITE = 6;

    public Marker(Context context, DisplayProperties displayProperties){
        this(context, displayProperties, -1);
    }

    public Marker(Context context, DisplayProperties displayProperties, int index){

        // The border width defaults to 3 points, converted to pixels for the screen density by
        // displayProperties.
        this(context, displayProperties, index, displayProperties.pointsToPixelsF(3));
    }

    public Marker(Context context, DisplayProperties displayProperties, int index, float borderWidth){
        super(context);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setARGB(0xFF, 0x00, 0x00, 0x80);
        // The -1 sentinel differs from every colour constant, so the following setColor call
        // always passes its change check and sets the fill paint.
        color = -1;
        this.setColor(1);
        this.index = index;
        this.displayProperties = displayProperties;
        this.setMargin(displayProperties.pointsToPixelsF(2));
    }

    /**
     * Values outside 0..6 are still stored and trigger invalidate(), but no case matches, so the
     * fill paint keeps its previous colour.
     */
    public void setColor(int color){
        if(color != this.color) {
            this.color = color;
            invalidate();
            switch (color) {
                case MARKER_COLOR_GREEN:
                    fillPaint.setARGB(0xA6, 0x00, 0xB3, 0x00);
                    break;
                case MARKER_COLOR_RED:
                    fillPaint.setARGB(0xA6, 0xC8, 0x00, 0x00);
                    break;
                case MARKER_COLOR_YELLOW:
                    fillPaint.setARGB(0xA6, 0xB3, 0xB3, 0x00);
                    break;
                case MARKER_COLOR_BLUE:
                    fillPaint.setARGB(0xA6, 0x00, 0x00, 0xB3);
                    break;
                case MARKER_COLOR_ORANGE:
                    fillPaint.setARGB(0xA6, 0xFF, 0x80, 0x00);
                    break;
                case MARKER_COLOR_PURPLE:
                    fillPaint.setARGB(0xA6, 0xB3, 0x00, 0xB3);
                    break;
                case MARKER_COLOR_WHITE:
                    fillPaint.setARGB(0xA6, 0xFF, 0xFF, 0xFF);
                    break;
            }
        }
    }

    public void setMargin(float margin){
        this.margin = margin;
    }

    @Override
    protected void onDraw(Canvas canvas){
        // Paint it onto the canvas:
        int width = this.getWidth();
        int height = this.getHeight();
        // Integer division happens before the cast, so a width of 41 gives a centre of 20.0 rather
        // than 20.5.
        float cx = (float)(width / 2);
        float cy = (float)(height / 2);
        // The radius comes from the width alone, e.g. width 40 and margin 4 give radius 16; in a
        // non-square view the circle follows the width.
        float radius = (float)(cx - this.margin);
        canvas.drawCircle(cx, cy, radius, fillPaint);
        // The border is drawn after the fill so that it stays on top of it.
        canvas.drawCircle(cx, cy, radius, borderPaint);

    }

    public int getIndex(){
        return index;
    }

    public void setVisible(boolean visible){
        // A view that is GONE matches neither branch and is left unchanged.
        if(this.getVisibility() == VISIBLE){
            if(!visible){
                this.setVisibility(INVISIBLE);
            }
        }else if (this.getVisibility() == INVISIBLE){
            if(visible){
                this.setVisibility(VISIBLE);
            }
        }
    }

    private Paint fillPaint;
    private Paint borderPaint;
    private float margin;
    private int index;
    private int color;
    private DisplayProperties displayProperties;
}
