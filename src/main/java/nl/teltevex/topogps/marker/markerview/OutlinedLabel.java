/*
 * Draws a TextView's text with a translucent light halo. It first redraws the text, in the halo
 * colour, at every offset in a square grid from -d to d pixels, then draws it once at its place in
 * the real colour. With dpToPx 2, d is 3 and the halo takes 49 passes.
 */
package nl.teltevex.topogps.marker.markerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.TextView;

public class OutlinedLabel extends TextView {

    private int dxyMax = 1;
    private int dxyMin = -dxyMax;
    private int white = Color.argb(80, 250, 250, 250);
    private boolean canInvalidate = true;

    public OutlinedLabel(Context context, float dpToPx) {
        super(context);
        this.dxyMax = (int)Math.round(1.5 * dpToPx);
        this.dxyMin = -dxyMax;
    }

    @Override
    public void invalidate() {
        // setTextColor inside onDraw triggers invalidate; suppressing it during drawing stops each
        // frame from scheduling another redraw.
        if (canInvalidate) {
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canInvalidate = false;

        int shadowColor = white;
        int originalColor = getCurrentTextColor();

        setTextColor(shadowColor);

        for (int xx = this.dxyMin; xx <= this.dxyMax; xx++) {
            for (int yy = this.dxyMin; yy <= this.dxyMax; yy++) {
                canvas.translate(xx, yy);
                super.onDraw(canvas);
                // Translating back restores the canvas origin before the next offset.
                canvas.translate(-xx, -yy);
            }
        }

        setTextColor(originalColor);
        super.onDraw(canvas);

        canInvalidate = true;
    }
}
