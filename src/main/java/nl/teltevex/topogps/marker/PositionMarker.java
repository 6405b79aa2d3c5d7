/*
 * Draws the user's position and heading as a View: a translucent red teardrop whose tip points up
 * at heading 0, a dark outline and a dark dot in the centre. The whole canvas is rotated by the
 * heading around the view centre before drawing, so all shapes are computed for the upright pose.
 * Every size is a multiple of width/40, so the marker scales with the view. setHeading stores the
 * angle and invalidates so onDraw runs again.
 */
package nl.teltevex.topogps.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class PositionMarker extends View {

    /*
    As the name implies: the PositionMarker draws a marker at the user's position.
     */

    public PositionMarker(Context context) {
        super(context);
    }

    public void setHeading(double heading){
        this.heading = heading;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas){

        int width = this.getWidth();
        int height = this.getHeight();

        // Paint it onto the canvas:
        Paint paint = new Paint();
        // Example: width 80 gives scaleStep 2, so the round part has radius 18, the tip is 34 from
        // the centre, and the stroke and centre dot are 6.
        double scaleStep = (double)width / 40;
        double markerRadius = 9 * scaleStep;
        double cx = (double)width / 2f;
        double cy = (double)height / 2f;
        double innerMarkerRadius = 17 * scaleStep;
        // The heading is rounded to whole degrees; positive values turn the tip clockwise.
        canvas.rotate((int)Math.round(heading), (float)cx, (float)cy);
        double anglein, xpoint, ypoint, xsharp, ysharp;

        // Filling:
        paint.setARGB(0xA6, 0xFF, 0x00, 0x00);
        paint.setStyle(Paint.Style.FILL);

        // Fill the pointed part of the marker; the canvas is already rotated by the heading
        Path path = new Path();
        // With anglein 0, the tip lands at (cx, cy - innerMarkerRadius) and the two base corners
        // at (cx - markerRadius, cy) and (cx + markerRadius, cy).
        anglein = 0;
        xsharp = cx + Math.sin(anglein * Math.PI / 180) * innerMarkerRadius;
        ysharp = cy - Math.cos(anglein * Math.PI / 180) * innerMarkerRadius;
        path.moveTo((float)xsharp, (float)ysharp);
        xpoint = cx + Math.sin((anglein - 90) * Math.PI / 180) * markerRadius;
        ypoint = cy - Math.cos((anglein - 90) * Math.PI / 180) * markerRadius;
        path.lineTo((float)xpoint, (float)ypoint);
        xpoint = cx + Math.sin((anglein + 90) * Math.PI / 180) * markerRadius;
        ypoint = cy - Math.cos((anglein + 90) * Math.PI / 180) * markerRadius;
        path.lineTo((float)xpoint, (float)ypoint);
        path.lineTo((float)xsharp, (float)ysharp);
        canvas.drawPath(path, paint);

        // Fill the round part of the marker
        RectF oval = new RectF((float)(cx - markerRadius), (float)(cy - markerRadius), (float)(cx + markerRadius), (float)(cy + markerRadius));
        // Starting at 0 degrees (the right side) and sweeping 180 clockwise fills the lower
        // half-disc, which closes the triangle's base.
        canvas.drawArc(oval, (float)anglein, (float)(180 + anglein), true, paint);

        //Stroke border:
        paint.setStyle(Paint.Style.STROKE);
        paint.setARGB(0xFF, 0x33, 0x33, 0x33);

        // Stroke the pointed part of the marker
        path.reset();
        // The outline path runs from the left base corner over the tip to the right base corner
        // and stays open, so no line is drawn across the base.
        path.moveTo((float)(cx + Math.sin((anglein - 90) * Math.PI / 180) * markerRadius), (float)(cy - Math.cos((anglein - 90) * Math.PI / 180) * markerRadius));
        xpoint = cx + Math.sin(anglein * Math.PI / 180) * innerMarkerRadius;
        ypoint = cy - Math.cos(anglein * Math.PI / 180) * innerMarkerRadius;
        path.lineTo((float)xpoint, (float)ypoint);
        path.lineTo((float)(cx + Math.sin((anglein + 90) * Math.PI / 180) * markerRadius), (float)(cy - Math.cos((anglein + 90) * Math.PI / 180) * markerRadius));

        paint.setStrokeWidth((float)(3 * scaleStep));
        paint.setStrokeJoin(Paint.Join.ROUND);
        canvas.drawPath(path, paint);
        paint.setStrokeJoin(Paint.Join.BEVEL);

        // Stroke the round part of the marker
        canvas.drawArc(oval, (float)(anglein-2), (float)(184 + anglein), false, paint);

        // Paint fat dot in the middle
        double dotRadius = 3 * scaleStep;
        // Only the style changes here, so the dot takes the dark outline colour.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle((float)cx, (float)cy, (float)dotRadius, paint);

    }

    @Override
    protected void onLayout (boolean changed, int l, int t, int r, int b){
        // Irrelevant for this view
    }

    private double heading;
}
