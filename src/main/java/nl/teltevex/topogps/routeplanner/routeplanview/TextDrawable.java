/*
 * Holds a text string and a Paint set up to draw it. Alpha and colour-filter requests are applied
 * to that Paint, and the drawable reports itself as translucent.
 */
package nl.teltevex.topogps.routeplanner.routeplanview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public class TextDrawable extends Drawable {
    private String text;

    private Paint paint;

    public TextDrawable(String text) {
        setText(text);
    }

    public void setText(String text) {
        this.text = text;

        // A new Paint is built on every setText, so any alpha or colour filter set earlier is
        // dropped. The text size of 16 is in pixels.
        paint = new Paint();
        paint.setColor(Color.parseColor("#009999"));
        paint.setTextSize(16f);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
