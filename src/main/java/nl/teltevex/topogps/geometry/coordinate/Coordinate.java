/*
 * Converts points and rectangles between three spaces: WGS84, projected coordinates in meters, and
 * pixel xy. The projection object converts between WGS84 and projected coordinates. The origin
 * X0,Y0 and the pixel size convert between projected coordinates and pixels, so the WGS-to-xy
 * conversions chain both steps. Until setProjectionParameters is called, the projection is WGS84
 * with origin 0,0 and one meter per pixel.
 */
package nl.teltevex.topogps.geometry.coordinate;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionBase;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionSelector;
import nl.teltevex.topogps.geometry.coordinate.rect.DBRect;
import nl.teltevex.topogps.geometry.coordinate.rect.WGSRect;
import nl.teltevex.topogps.map.MapLayerProjectionParameters;

public class Coordinate {

    @NonNull private ProjectionBase projection = ProjectionSelector.getProjection(ProjectionID.WGS84);

    // Projected coordinates of the xy origin:
    private double X0 = 0;
    private double Y0 = 0;

    // Meters per pixel:
    private double pixelInMeter = 1;
    /**
     * Kept in step with pixelInMeter so that rd2xy can multiply instead of divide.
     */
    private double pixelInMeterInverse = 1;

    
    // Initialization
    // ==============

    public Coordinate() {
    }

    public Coordinate(@NonNull MapLayerProjectionParameters projectionParameters) {
        setProjectionParameters(projectionParameters);
    }

    /**
     * A new projection is looked up only when the projection ID changes. The origin and the scale
     * are replaced on every call.
     */
    public void setProjectionParameters(@NonNull MapLayerProjectionParameters projectionParameters) {
        if (projection.getProjectionID() != projectionParameters.projectionID) {
            projection = ProjectionSelector.getProjection(projectionParameters.projectionID);
        }
        this.X0 = projectionParameters.X0;
        this.Y0 = projectionParameters.Y0;
        this.pixelInMeter = projectionParameters.pixelInMeter;
        this.pixelInMeterInverse = 1 / projectionParameters.pixelInMeter;
    }

    @NonNull
    public ProjectionBase getProjection() {
        return projection;
    }

    public double getPixelInMeter() {
        return pixelInMeter;
    }

    
    // Coordinate conversions
    // ======================

    @NonNull
    public DBPoint rd2xy(@NonNull DBPoint rdCoordinate) {
        // Pixel y grows downward while projected y grows upward, so y is measured down from Y0.
        // With X0=1000, Y0=5000 and 2 meters per pixel, the point (1010,4990) becomes (5,5).
        double x = (rdCoordinate.x - X0) * pixelInMeterInverse;
        double y = (Y0 - rdCoordinate.y) * pixelInMeterInverse;
        return new DBPoint(x,y);
    }

    @NonNull
    public DBPoint xy2rd(@NonNull DBPoint xyCoordinate) {
        // Exact inverse of rd2xy. With the same parameters, (5,5) maps back to (1010,4990).
        double x = X0 + pixelInMeter*xyCoordinate.x;
        double y = Y0 - pixelInMeter*xyCoordinate.y;
        return new DBPoint(x,y);
    }

    @NonNull
    public DBPoint wgs2rd(@NonNull DBPoint wgsCoordinate) {
        return projection.fromWGS84(wgsCoordinate);
    }

    @NonNull
    public DBPoint rd2wgs(@NonNull DBPoint rdCoordinate) {
        return projection.toWGS84(rdCoordinate);
    }

    @NonNull
    public DBPoint wgs2xy(@NonNull DBPoint wgsCoordinate) {
        return rd2xy(wgs2rd(wgsCoordinate));
    }

    @NonNull
    public DBPoint xy2wgs(@NonNull DBPoint xyCoordinate) {
        return rd2wgs(xy2rd(xyCoordinate));
    }

    @NonNull
    public WGSRect xyRect2wgsRect(@NonNull DBRect xyRect) {
        // Only the origin corner and the right-bottom corner are converted, each one separately,
        // so the result is the box spanned by those two converted corners.
        WGSRect wgsRect = new WGSRect();
        wgsRect.setOrigin(xy2wgs(xyRect.getOrigin()));
        DBPoint p1 = xy2wgs(new DBPoint(xyRect.right, xyRect.bottom));
        wgsRect.right = p1.x;
        wgsRect.bottom = p1.y;
        return wgsRect;
    }

    @NonNull
    public DBRect wgsRect2xyRect(@NonNull DBRect wgsRect) {
        DBRect result = new DBRect();
        result.setOrigin(wgs2xy(wgsRect.getOrigin()));
        DBPoint xyp2 = wgs2xy(new DBPoint(wgsRect.right, wgsRect.bottom));
        result.bottom = xyp2.y;
        result.right = xyp2.x;
        return result;
    }
    
    @NonNull
    public DBRect rdRect2xyRect(@NonNull DBRect rdRect) {
        DBRect xyRect = new DBRect();
        xyRect.setOrigin(rd2xy(rdRect.getOrigin()));
        DBPoint xyp2 = rd2xy(new DBPoint(rdRect.right, rdRect.bottom));
        xyRect.bottom = xyp2.y;
        xyRect.right = xyp2.x;
        return xyRect;
    }

    // List operations

    @NonNull
    public ArrayList<DBPoint> xyPoints(@NonNull List<DBPoint> wgsPoints) {
        // Converts each point in turn and keeps the input order.
        ArrayList<DBPoint> result = new ArrayList<DBPoint>(wgsPoints.size());
        for(DBPoint p : wgsPoints) result.add(wgs2xy(p));
        return result;
    }
    
    @NonNull
    public ArrayList<DBPoint> wgsPoints(@NonNull List<DBPoint> xyPoints) {
        ArrayList<DBPoint> result = new ArrayList<DBPoint>(xyPoints.size());
        for(DBPoint p : xyPoints) result.add(xy2wgs(p));
        return result;
    }    

    @Nullable
    public DBRect boundingBox(@NonNull List<DBPoint> points) {
        // An empty list gives null rather than a rectangle with inverted bounds.
        if (points.size() == 0) return null; 
        double x1 = Double.MAX_VALUE;
        // Uses -Double.MAX_VALUE rather than Double.MIN_VALUE, which is the smallest positive
        // double, so that all-negative coordinates still update the maximum.
        double x2 = -Double.MAX_VALUE;
        double y1 = Double.MAX_VALUE;
        double y2 = -Double.MAX_VALUE;
        for (DBPoint point : points) {
            if (point.x < x1) x1 = point.x;
            if (point.x > x2) x2 = point.x;
            if (point.y < y1) y1 = point.y;
            if (point.y > y2) y2 = point.y;
        }
        DBRect result = new DBRect();
        result.left=x1;
        result.right=x2;
        // The smallest y goes to top and the largest y to bottom. For the points (1,5) and (3,2),
        // the result is left 1, right 3, top 2 and bottom 5.
        result.top=y1;
        result.bottom=y2;
        return result;
    }

}
