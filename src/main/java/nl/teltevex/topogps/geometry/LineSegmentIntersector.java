/*
 * Finds the point on a line segment that is closest to a given point. It projects the point onto
 * the segment and clamps the result to the segment's endpoints.
 */
package nl.teltevex.topogps.geometry;

import android.support.annotation.NonNull;
import android.util.Pair;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;

public class LineSegmentIntersector
{
    @NonNull
    public static DBPoint findClosestPoint(@NonNull Pair<DBPoint,DBPoint> lineSegment, DBPoint point) {
        double x1 = lineSegment.first.x;
        double y1 = lineSegment.first.y;
        double x2 = lineSegment.second.x;
        double y2 = lineSegment.second.y;
        double dx = x2 - x1;
        double dy = y2 - y1;

        double px = point.x;
        double py = point.y;

        // Dot product of (point minus start) with the segment direction. A negative value means
        // the projection falls before the start.
        double dotProduct = ((px - x1) * dx + (py - y1) * dy);
        if (dotProduct < 0) {
            // nearest point is beyond start of line
            return new DBPoint(x1,y1);
        }
        // The same test made from the end, using (point minus end) and the reversed direction.
        if ((-dx * (px - x2) + -dy * (py - y2)) < 0) {
            // nearest point is beyond end of line
            return new DBPoint(x2,y2);
        }
        double segLenSquare = dx * dx + dy * dy;
        if (segLenSquare == 0.00) {
            // edge point1=point2 -> point [x1,y1] nearest
            return new DBPoint(x1,y1);
        }
        // Fraction of the way along the segment. For the segment (0,0)-(10,0) and the point (4,3):
        // the dot product is 40, the squared length is 100, u is 0.4, and the result is (4,0).
        double u = Math.abs(dotProduct) / segLenSquare;
        // return point on line
        return new DBPoint(x1 + u * dx, y1 + u * dy);
    }
}
