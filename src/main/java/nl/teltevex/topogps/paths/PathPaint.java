package nl.teltevex.topogps.paths;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Keeps two Android paints with the same color: a stroke paint for lines and a fill paint for the
 * discs at path corners.
 */
public class PathPaint { // wraps android.graphics.Paint and adds a few more attributes
	public int DEFAULT_STROKE_COLOR; // default color used to render the path

    private float lineWidth;
    private int alpha;
    private Paint pathPaint; // android paint object used to draw the lines
    private Paint connectorPaint; // android paint object used to draw the corners in a path

    public PathPaint() {
        // Opaque blue: alpha 255.
        DEFAULT_STROKE_COLOR = Color.argb(255, 0, 0, 200);
        this.alpha = 255;
        this.pathPaint = new Paint();
        this.pathPaint.setColor(DEFAULT_STROKE_COLOR);
        pathPaint.setAntiAlias(false);
        this.pathPaint.setStrokeCap(Paint.Cap.BUTT);
        this.pathPaint.setStrokeJoin(Paint.Join.ROUND);
        this.pathPaint.setStyle(Paint.Style.STROKE);

        this.connectorPaint = new Paint();
        this.connectorPaint.setStyle(Paint.Style.STROKE);
        this.connectorPaint.setColor(DEFAULT_STROKE_COLOR);
        // This second style call overrides the STROKE set above, so connectors are drawn as filled
        // discs.
        this.connectorPaint.setStyle(Paint.Style.FILL);
    }

    public Paint getPathPaint() {
        return pathPaint;
    }

    public Paint getConnectorPaint() {
        return connectorPaint;
    }

    /**
     * Only stores the value; neither Android paint is changed. Callers apply it themselves, as
     * PathManager does with saveLayerAlpha.
     */
    public void setAlpha(int alpha) { // OPM: de alpha wordt ook gezet in set Color
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }

    /**
     * Color.rgb makes both paints fully opaque, whatever alpha was set before.
     */
    public void setRGB(int r, int g, int b) {
        this.pathPaint.setColor(Color.rgb(r, g, b));
        this.connectorPaint.setColor(Color.rgb(r, g, b));
    }

    /**
     * Example: 0x800000FF stores alpha 128, and both paints become opaque blue.
     */
    public void setColor(int color) {
        setAlpha(Color.alpha(color));
        setRGB(Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Only the line paint receives the width. PathSegment uses half of getLineWidth as the
     * connector radius.
     */
    public void setWidth(float value) { // the size and shape of the corner (as well as the line stroke width) depends on the width of this paint
        lineWidth = value;
        pathPaint.setStrokeWidth(lineWidth);
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
