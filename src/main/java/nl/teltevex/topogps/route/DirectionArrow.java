/*
 * Draws an arrowhead whose tip is at 'to' and which points along from→to, as two strokes on a
 * canvas. setLineWidth turns the direction from 'to' back toward 'from' into an offset of length
 * lineWidth·√2/2. It places pm half that offset back from the tip, and rotates the offset by ±45°
 * into dxpdy and dxmdy. drawAtScale scales only pm, so the arrowhead keeps the same pixel size at
 * every scale.
 */
package nl.teltevex.topogps.route;

import android.graphics.Canvas;
import android.graphics.Paint;

import nl.teltevex.topogps.coordinate.DBPoint;

public class DirectionArrow {
    private final double SQRT2DIV2 = 0.70710678118;
    private DBPoint from;
    private DBPoint to;
    private DBPoint pm;
    private int mx = 1;
    private int my = 1;
    private double dxpdy;
    private double dxmdy;
    private int id;

    public DirectionArrow(DBPoint from, DBPoint to, float lineWidth, int id) {
        super();
        this.from = new DBPoint(from);
        this.to = new DBPoint(to);
        setLineWidth(lineWidth);
        this.id = id;
    }

    public int getID() {
        return id;
    }

    /**
     * For example, from (0,0) to (10,0) with lineWidth 4: dx becomes -2.83 and dy 0, pm lands at
     * (8.59,0), and dxpdy = dxmdy = -2. That puts the stroke ends at offsets (-2,2) and (-2,-2),
     * forming an arrowhead pointing toward +x. Equal from and to points give ld 0 and NaN values.
     */
    public void setLineWidth(float lineWidth) {
        // tip of arrow is at 'to' position
        double dx = from.x - this.to.x;
        double dy = from.y - to.y;
        double ld = Math.sqrt(dy*dy+dx*dx);
        dx /= ld;
        dx *= lineWidth*SQRT2DIV2;
        dy /= ld;
        dy *= lineWidth*SQRT2DIV2;
        pm = new DBPoint(to.x+dx/2.0,
                to.y+dy/2.0);
        dxpdy = (dx + dy) * SQRT2DIV2;
        dxmdy = (dx - dy) * SQRT2DIV2;
        // mx and my take the sign opposite to the first stroke's start offset, so that stroke runs
        // slightly past pm on the far side.
        if (dxpdy>0) {
            mx = -1;
        }
        if (dxmdy>0) {
            my = -1;
        }
    }

    public void drawAtScale(Canvas canvas, double scale, Paint paint, float halfLineWidth) {
        // The first stroke runs from pm rotated by -45° to just past pm; the second runs from pm
        // to pm rotated by +45°.
        canvas.drawLine((float) (pm.x * scale + dxpdy),
                (float) (pm.y * scale - dxmdy),
                (float) (pm.x * scale + mx * halfLineWidth * SQRT2DIV2),
                (float) (pm.y * scale + -my * halfLineWidth * SQRT2DIV2),
                paint);
        canvas.drawLine((float) (pm.x * scale),
                (float) (pm.y * scale),
                (float) (pm.x * scale + dxmdy),
                (float) (pm.y * scale + dxpdy),
                paint);
    }
}
