/*
 * Draws one marker icon as a custom view, picking a shape from the kind's type in onDraw: ellipse,
 * triangle or rectangle filled and outlined with the configured colours, or white ellipse and
 * rounded-box badges that carry value and unit text. Sizes given in points are multiplied by the
 * pixel density passed to the constructor. The view also carries the marker's identifier, map
 * point, manager id and minimum scale, which the managing layout reads to sort, pick and recycle
 * views.
 */
package nl.teltevex.topogps.marker.markerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.marker.MarkerIconKind;
import nl.teltevex.topogps.marker.MarkerIdentifier;
import nl.teltevex.topogps.marker.MarkerSource;

public class MarkerIconView extends View implements MarkerView {

    /**
     * Inset of the shape from the view edges, in points; the constructor converts it to pixels
     * once.
     */
    private final static float MARGIN_IN_POINTS = 1.0f;
    /**
     * Stroke width in points; the stroke is centred on the shape outline.
     */
    private final static float BORDER_WIDTH_IN_POINTS = 2.5f;
    private final float marginInPixels;
    /**
     * Multiplier from points to pixels, used for the stroke, margin, text sizes and corner radii.
     */
    private float pixelDensity;

    @NonNull
    private MarkerIdentifier markerIdentifier;
    @Nullable
    private DBPoint xy;
    /**
     * Read by the manager to sort active views by descending minimum scale.
     */
    private double minimumScale;
    private int id;

    @NonNull
    private MarkerIconKind kind;

    @NonNull
    private Paint fillPaint;
    @NonNull
    private Paint borderPaint;

    private Paint textPaint;

    /**
     * Reused by drawTriangle on every draw and reset before each use.
     */
    private Path path = new Path();

    public MarkerIconView(@NonNull Context context, float pixelDensity) {
        super(context);

        this.textPaint = new Paint(); // used to draw text in icons.

        // The point stays null until set_xy is called, so get_xy may return null.
        this.xy = null;
        this.kind = new MarkerIconKind();
        this.markerIdentifier = new MarkerIdentifier(MarkerSource.UNKNOWN);
        this.fillPaint = new Paint();
        this.borderPaint = new Paint();
        this.pixelDensity = pixelDensity;
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(BORDER_WIDTH_IN_POINTS * pixelDensity);

        this.marginInPixels = MARGIN_IN_POINTS * pixelDensity;
    }

    @Override
    public int getMarkerManagerID() {
        return this.id;
    }
    
    public void setMarkerManagerID(int id) {
        this.id = id;
    }

    public void setKind(@NonNull MarkerIconKind kind) {
        this.kind = kind;
    }

    @NonNull
    public MarkerIconKind getKind() {
        return kind;
    }

    @Override
    public void setMinimumScale(double minimumScale) {
        this.minimumScale = minimumScale;
    }

    @Override
    public double getMinimumScale() {
        return minimumScale;
    }

    public void setMarkerIdentifier(@NonNull MarkerIdentifier markerIdentifier) {
        this.markerIdentifier = markerIdentifier;
    }

    @NonNull
    public MarkerIdentifier getMarkerIdentifier() {
        return markerIdentifier;
    }

    public void set_xy(@NonNull DBPoint xy) {
        this.xy = xy;
    }

    @Nullable
    public DBPoint get_xy() {
        return xy;
    }



    public void updatePosition() {
    }


    /**
     * Set the fill color of this MarkerView
     */
    public void setFillColor(int colorFill) {
        // invalidate schedules a redraw so the new fill shows up.
        fillPaint.setColor(colorFill);
        invalidate();
    }

    /**
     * Set the border color of this MarkerView
     */
    public void setBorderColor(int colorBorder) {
        borderPaint.setColor(colorBorder);
    }


    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Any type without a case draws nothing.
        switch (this.kind.type) {
            case ELLIPSE:
                drawEllipse(canvas);
                break;
            case TRIANGLE:
                drawTriangle(canvas);
                break;
            case RECTANGLE:
                drawRectangle(canvas);
                break;
            case NETWORKNODE:
                drawNetworkNode(canvas);
                break;
            case DISTANCEMARKER:
                drawDistanceMarker(canvas);
                break;
            case ANGLE_DEGREES_MARKER:
                drawAngleDegreesMarker(canvas);
                break;
            case ANGLE_MARKER:
                drawAngleMarker(canvas);
                break;
            default:
                break;
        }
    }

    private void drawEllipse(Canvas canvas) {

        float canvasWidth = (float) this.getWidth();
        float canvasHeight = (float) this.getHeight();

        // The left and top edges are inset by one margin and the right and bottom edges are placed
        // two margins in from the far side: with width 40 and density 2 the margin is 2 px and the
        // oval spans x 2 to 36.
        RectF rectF = new RectF(
                marginInPixels,
                marginInPixels,
                canvasWidth - 2 * marginInPixels,
                canvasHeight - 2 * marginInPixels);

        canvas.drawOval(rectF, this.fillPaint);
        // The border is drawn after the fill so the outline stays on top.
        canvas.drawOval(rectF, this.borderPaint);
    }


    private void drawTriangle(Canvas canvas) {

        int canvasWidth = this.getWidth();
        int canvasHeight = this.getHeight();

        int canvasWidth2 = canvasWidth / 2;
        int canvasHeight2 = canvasHeight / 2;

        // start path
        path.reset();

        // The triangle points up: the apex is centred at the top margin and the base runs along
        // the bottom margin.
        path.moveTo(canvasWidth - marginInPixels, canvasHeight - marginInPixels);

        path.lineTo(canvasWidth2, marginInPixels);
        path.lineTo(marginInPixels, canvasHeight - marginInPixels);
        path.lineTo(canvasWidth - marginInPixels, canvasHeight - marginInPixels);

        canvas.drawPath(path, this.fillPaint);
        canvas.drawPath(path, this.borderPaint);
    }


    private void drawRectangle(Canvas canvas) {

        int canvasWidth = this.getWidth();
        int canvasHeight = this.getHeight();

        RectF rectF = new RectF();
        rectF.left = marginInPixels;
        rectF.right = canvasWidth - 2 * marginInPixels;
        rectF.top = marginInPixels;
        rectF.bottom = canvasHeight - 2 * marginInPixels;

        canvas.drawRect(rectF, this.fillPaint);
        canvas.drawRect(rectF, this.borderPaint);
    }


    private void drawNetworkNode(Canvas canvas) {
        // white oval without border
        float canvasWidth = (float) this.getWidth();
        float canvasHeight = (float) this.getHeight();
        // The fill paint is shared, so its colour is saved here and restored after the white oval
        // is drawn; otherwise later shapes would lose the configured fill colour.
        int oldFillColor = fillPaint.getColor();

        fillPaint.setColor(Color.argb(255, 255, 255, 255));

        RectF rectF = new RectF(
                marginInPixels,
                marginInPixels,
                canvasWidth - 2 * marginInPixels,
                canvasHeight - 2 * marginInPixels);

        canvas.drawOval(rectF, this.fillPaint);
        fillPaint.setColor(oldFillColor);
    }

    private void drawDistanceMarker(Canvas canvas) {
        // white oval without border, with value and unit text
        float canvasWidth = (float) this.getWidth();
        float canvasHeight = (float) this.getHeight();
        int oldFillColor = fillPaint.getColor();

        fillPaint.setColor(Color.argb(255, 255, 255, 255));

        RectF rectF = new RectF(
                marginInPixels,
                marginInPixels,
                canvasWidth - 2 * marginInPixels,
                canvasHeight - 2 * marginInPixels);

        canvas.drawOval(rectF, this.fillPaint);
        fillPaint.setColor(oldFillColor);

        // The value goes in 14-point text with its baseline at 55% of the height, and the unit
        // goes in 8-point text lower down at 80%.
        if (kind.value != null) {
            drawCenteredText(canvas, kind.value, Color.argb(255, 0, 50, 255), 14.0f * pixelDensity, 0.55f);
        }
        if (kind.unit != null) {
            drawCenteredText(canvas, kind.unit, Color.argb(255, 0, 50, 255), 8.0f * pixelDensity, 0.80f);
        }

    }

    private void drawAngleDegreesMarker(Canvas canvas) {

        int oldFillColor = fillPaint.getColor();
        fillPaint.setColor(Color.argb(255, 255, 255, 255));

        float canvasWidth = (float) this.getWidth();
        float canvasHeight = (float) this.getHeight();

        RectF rectF = new RectF(
                marginInPixels,
                marginInPixels,
                canvasWidth - 2 * marginInPixels,
                canvasHeight - 2 * marginInPixels);

        // The corner radius is 5 points; with density 2 the corners are rounded by 10 px.
        canvas.drawRoundRect(rectF, 5.0f * pixelDensity, 5.0f * pixelDensity, this.fillPaint);

        fillPaint.setColor(oldFillColor);

        if (kind.value != null) {

            drawCenteredText(
                    canvas,
                    kind.value + String.format("%c", 176), // append degree symbol
                    Color.argb(255, 0, 50, 255),
                    14.0f * pixelDensity,
                    0.70f);
        }
    }

    private void drawAngleMarker(Canvas canvas) {

        int oldFillColor = fillPaint.getColor();
        fillPaint.setColor(Color.argb(255, 255, 255, 255));

        float canvasWidth = (float) this.getWidth();
        float canvasHeight = (float) this.getHeight();

        RectF rectF = new RectF(
                marginInPixels,
                marginInPixels,
                canvasWidth - 2 * marginInPixels,
                canvasHeight - 2 * marginInPixels);

        canvas.drawRoundRect(rectF, 5.0f * pixelDensity, 5.0f * pixelDensity, this.fillPaint);

        fillPaint.setColor(oldFillColor);

        if (kind.value != null) {

            drawCenteredText(
                    canvas,
                    kind.value,
                    Color.argb(255, 0, 50, 255),
                    14.0f * pixelDensity,
                    0.55f);
        }
        // The unit baseline sits at 85% of the height here, lower than the 80% used by distance
        // markers.
        if (kind.unit != null) {
            drawCenteredText(
                    canvas,
                    kind.unit,
                    Color.argb(255, 0, 50, 255),
                    8.0f * pixelDensity,
                    0.85f);
        }
    }


    /**
     * Draws text horizontally centred, with its baseline at a fraction of the view height. The
     * parameter yPosition is that fraction; the local xPosition holds the resulting baseline y,
     * and yPositionNew holds the left x. For a view 40 px wide and 40 px high, a fraction of 0.55,
     * and text 20 px wide, the baseline is at 22 and the text starts at x 10.
     */
    private void drawCenteredText(Canvas canvas, String text, int textColor, float textHeight, float yPosition) {

        /* Set the text size. */
        this.textPaint.setTextSize(textHeight);
        this.textPaint.setColor(textColor);
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        this.textPaint.setAntiAlias(true);

        // get height of the marker
        float totalHeight = this.getHeight();
        // calculate xPosition relative to the marker height
        float xPosition = totalHeight * yPosition;

        float textWidth = textPaint.measureText(text);

        // get width of the marker
        float totalWidth = this.getWidth();
        // calculate yPosition relative to the marker width
        // substracted by half of text width
        float yPositionNew = (totalWidth / 2) - (textWidth / 2);

        canvas.drawText(text, yPositionNew, xPosition, this.textPaint);
    }

}
