/*
 * A polyline of points plus the paint it is drawn with, tagged with an integer id that PathTile
 * uses to remove segments in bulk. Drawing multiplies every coordinate by the given scale. It
 * draws straight lines between consecutive points, with a filled circle at each point to round the
 * joints.
 */
package nl.teltevex.topogps.paths;

import android.graphics.Canvas;

import java.util.ArrayList;

import nl.teltevex.topogps.coordinate.DBPoint;

public class PathSegment {

    protected ArrayList<DBPoint> points;
    protected PathPaint pathPaint; // android paint used to draw this segment
    private int id;

    public PathSegment(PathPaint paint) {
        this(paint, 0);
    }

    public PathSegment(PathPaint pathPaint, int id) {
        this.pathPaint = pathPaint;
        points = new ArrayList<>();
        this.id = id;
    }

    public int getID() {
        return this.id;
    }

    public void clear() {
        points.clear();
    }

    public void addPoint(DBPoint xy) {
        points.add(new DBPoint(xy));
    }

    public void addPoints(ArrayList<DBPoint> points) {
        for (DBPoint point: points) {
            this.addPoint(point);
        }
    }

    public void setPathPaint(PathPaint pathPaint) {
        this.pathPaint = pathPaint;
    }

    public void drawInCanvas(Canvas c, double scale) {
        // Circles of half the stroke width fill the gaps that butt caps leave at each joint; a
        // segment with one point draws only a dot, and an empty one draws nothing.
        float connectorRadius = pathPaint.getLineWidth()/2f;
        DBPoint lastPoint = null;
        for (DBPoint point: points) {
            DBPoint currentPoint = point; // puntCoordinaat huidige punt

            c.drawCircle(Math.round(scaledValue(currentPoint.x, scale)), Math.round(scaledValue(currentPoint.y, scale)), connectorRadius, pathPaint.getConnectorPaint()); // connector tussen lijnstukken
            if ((currentPoint != null) && (lastPoint != null)) {
                c.drawLine(scaledValue(currentPoint.x, scale), scaledValue(currentPoint.y, scale), scaledValue(lastPoint.x, scale), scaledValue(lastPoint.y, scale), pathPaint.getPathPaint()); // lijnstuk teken
            }
            lastPoint = currentPoint;
        }
    }

    protected float scaledValue(double value, double scale) {
        // For example x = 120.4 at scale 0.5 becomes 60.2.
        return (float) (value * scale);
    }
}
