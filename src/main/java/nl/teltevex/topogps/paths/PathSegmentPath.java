/*
 * A path segment that draws its points as one android Path with a single drawPath call, instead of
 * separate lines and circles, so the joins come from the paint's stroke join. The Path is rebuilt
 * from absolute coordinates on each draw. A relative builder that uses rLineTo offsets is also
 * available.
 */
package nl.teltevex.topogps.paths;

import android.graphics.Canvas;
import android.graphics.Path;

import nl.teltevex.topogps.coordinate.DBPoint;

public class PathSegmentPath extends PathSegment {

    private Path path;

    public PathSegmentPath(PathPaint pathPaint) {
        this(pathPaint, 0);
    }

    public PathSegmentPath(PathPaint pathPaint, int id) {
        super(pathPaint, id);
        path = new Path();
    }

    @Override
    public void drawInCanvas(Canvas c, double scale) {
        // The reset comes first because makeAbsolutePath only appends; without it each frame would
        // add the whole polyline again.
        path.reset();
        makeAbsolutePath(scale);
        c.drawPath(path, pathPaint.getPathPaint());
    }


    public void makeRelativePath(double scale) {
        boolean isFirstPoint = true;
        DBPoint lastPoint = null;
        for (DBPoint point: points) {
            DBPoint currentPoint = point;
            if (isFirstPoint == true) {
                path.moveTo(this.scaledValue(currentPoint.x, scale), this.scaledValue(currentPoint.y, scale));
                isFirstPoint = false;
            }
            else {
                // Offsets are taken between unscaled points and then scaled, so going from (10,10)
                // to (14,13) at scale 2 moves the pen by (8,6).
                double dx = currentPoint.x - lastPoint.x;
                double dy = currentPoint.y - lastPoint.y;
                path.rLineTo(this.scaledValue(dx, scale), this.scaledValue(dy, scale));
            }
            lastPoint = currentPoint;
        }
    }

    public void makeAbsolutePath(double scale) {
        boolean isFirstPoint = true;
        for (DBPoint point: points) {
            DBPoint currentPoint = point;
            if (isFirstPoint == true) {
                path.moveTo(this.scaledValue(currentPoint.x, scale), this.scaledValue(currentPoint.y, scale));
                isFirstPoint = false;
            }
            else {
                path.lineTo(this.scaledValue(currentPoint.x, scale), this.scaledValue(currentPoint.y, scale));
            }
        }
    }
}
