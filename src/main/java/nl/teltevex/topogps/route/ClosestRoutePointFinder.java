/*
 * Finds the point on any segment of any route track that lies nearest to a given XY point, and
 * reports the distance to it. find converts each track's WGS positions to XY through the
 * Coordinate, measures the distance to every segment between consecutive points, and keeps the
 * best match. It records the track index, the index of that segment's first point, and the closest
 * point in XY. The getters report the result of the last call to find, and getClosestWGS converts
 * the stored XY point back to WGS.
 */
package nl.teltevex.topogps.route;

import android.graphics.Point;

import java.util.ArrayList;

import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;

/**
 * This class is responsible for finding the closest point on ANY segment on the track
 * By extension, it also returns the 'track' and 'vertex' index.
 */
public class ClosestRoutePointFinder {
    /**
     * Used in both directions: WGS to XY while searching, and XY back to WGS in getClosestWGS.
     */
    private Coordinate coordinate;

	private int trackIndex;
	private int pointIndex;
	private DBPoint closest;
	private double distanceSQ;
	
	public ClosestRoutePointFinder(Coordinate coordinate) {
		super();
        this.coordinate = coordinate;
	}

	/**
	 * Sets the "nothing found" state: indices -1, no closest point, and the maximum squared
	 * distance.
	 */
	public void reset() {
	    trackIndex = -1;
		pointIndex = -1;
		closest = null;
		distanceSQ = Double.MAX_VALUE;
	}

    /**
     * Returns the distance in XY units. A null route or null tracks return Double.MAX_VALUE before
     * reset, so the previous results remain. If no track has two points, distanceSQ stays at
     * MAX_VALUE and the result is its square root, about 1.34e154.
     */
    public double find(Route route, Point centerXY) {
        if (route==null) return Double.MAX_VALUE;
        if (route.getTracks()==null) return Double.MAX_VALUE;
        reset();
        double mdSq = Double.MAX_VALUE;
        double X = centerXY.x;
        double Y = centerXY.y;
        ArrayList<ArrayList<RouteItem>> tracks = route.getTracks();
        try {
            for(int trackIdx=0; trackIdx<tracks.size(); trackIdx++) {
                ArrayList<RouteItem> track = tracks.get(trackIdx);
                ArrayList<DBPoint> xyPoints = new ArrayList<>();
                for(RouteItem routeItem:track) {
                    DBPoint xyp = coordinate.wgs2xy(routeItem.getPositionWGS());
                    xyPoints.add(xyp);
                }
                // A track with fewer than two points has no segment and is skipped.
                if (xyPoints.size()>1) {
                    DBPoint p0 = xyPoints.get(0);
                    for (int i = 1; i < track.size(); i++) {
                        DBPoint p = xyPoints.get(i);
                        double X1 = p0.x;
                        double Y1 = p0.y;
                        double X2 = p.x;
                        double Y2 = p.y;
                        double dSq;
                        double vX = X2 - X1;
                        double vY = Y2 - Y1;
                        // A negative dot product means the point projects before p0, so p0 is
                        // nearest. The mirrored test at p does the same for the far end. Otherwise
                        // the squared perpendicular distance is the squared cross product divided
                        // by |v|². For example, segment (0,0)-(10,0) and point (4,3) give 30²/100
                        // = 9. A zero-length segment gives NaN here, and the NaN comparison below
                        // is false.
                        if ((X - X1) * vX + (Y - Y1) * vY < 0.0) {
                            dSq = (X - X1) * (X - X1) + (Y - Y1) * (Y - Y1);
                        } else if (-vX * (X - X2) + -vY * (Y - Y2) < 0.0) {
                            dSq = (X - X2) * (X - X2) + (Y - Y2) * (Y - Y2);
                        } else {
                            dSq = Math.pow((Y - Y1) * vX - (X - X1) * vY, 2) / (vX * vX + vY * vY);
                        }
                        // The comparison is strict, so on a tie the earlier segment wins.
                        if (dSq < mdSq) {
                            double cX;
                            double cY;
                            mdSq = dSq;
                            if ((X - X1) * vX + (Y - Y1) * vY < 0.0) {
                                 cX = X1;
                                 cY = Y1;
                            } else if (-vX * (X - X2) + -vY * (Y - Y2) < 0.0) {
                                cX = X2;
                                cY = Y2;
                            } else {
                                // l is the length of the projection along the segment. For (4,3)
                                // on (0,0)-(10,0), lv=10 and l=40/10=4, so the closest point is
                                // (4,0).
                                double lv = Math.sqrt(vX * vX + vY * vY);
                                double l = Math.abs((X - X1) * vX + (Y - Y1) * vY) / lv;
                                cX = X1 + l * (X2 - X1) / lv;
                                cY = Y1 + l * (Y2 - Y1) / lv;
                            }
                            closest = new DBPoint(cX,cY);

                            this.trackIndex = trackIdx;
                            // Index of the segment's first point within the track.
                            this.pointIndex = i-1;
                            distanceSQ = mdSq;
                        }
                        p0 = p;
                    }
                }
            }
        } catch (Exception e) {
            return Double.MAX_VALUE;
        }
        return Math.sqrt(distanceSQ);
	}

    public int getTrackIndex() {
        return trackIndex;
    }

    public int getPointIndex() {
		return pointIndex;
	}

	public Point getClosest() {
		return closest==null?null:closest.pointValue();
	}

    public DBPoint getClosestWGS() {
        return closest==null?null:coordinate.xy2wgs(closest);
    }

}
