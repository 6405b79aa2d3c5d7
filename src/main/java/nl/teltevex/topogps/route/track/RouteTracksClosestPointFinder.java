/*
 * Finds the point on a set of route tracks nearest to a given projected point. setRouteTracks
 * projects each WGS track into xy through one Coordinate built from the map projection parameters,
 * and the search then runs in that xy space. Each track is scanned segment by segment, the nearest
 * track wins, and only its point is converted back to WGS for the result. The static methods work
 * on any xy track without an instance.
 */
package nl.teltevex.topogps.route.track;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;

import nl.teltevex.topogps.geometry.LineSegmentIntersector;
import nl.teltevex.topogps.geometry.coordinate.Coordinate;
import nl.teltevex.topogps.geometry.coordinate.Distance;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.map.MapLayerProjectionParameters;
import nl.teltevex.topogps.route.RouteItem;
import nl.teltevex.topogps.tools.functional.FList;

public class RouteTracksClosestPointFinder {
    @NonNull
    private Coordinate coordinate;
    /**
     * One inner list per route track, in the same order, so a list position serves as the track
     * index in results.
     */
    @NonNull
    private FList<FList<DBPoint>> xyTracks = new FList<>();

    public RouteTracksClosestPointFinder(MapLayerProjectionParameters mapLayerProjectionParameters) {
        coordinate = new Coordinate(mapLayerProjectionParameters);
    }

    @NonNull
    public FList<FList<DBPoint>> getXyTracks() {
        return xyTracks;
    }

    public void setXyTracks(@NonNull FList<FList<DBPoint>> xyTracks){
        this.xyTracks = xyTracks;
    }

    /**
     * Clears the current list in place rather than replacing it, so a list handed in through
     * setXyTracks is emptied as well. A null argument leaves no tracks, and an empty inner track
     * becomes an empty xy track, which the search skips.
     */
    public void setRouteTracks(@NonNull ArrayList<ArrayList<RouteItem>> wgsTracks) {
        xyTracks.clear();
        if (wgsTracks == null) return;
        for (ArrayList<RouteItem> wgsTrack : wgsTracks) {
            FList<DBPoint> trackWorldCoordinates = new FList<>();
            xyTracks.add(trackWorldCoordinates);
            for (RouteItem wgsPoint : wgsTrack) {
                DBPoint point = coordinate.wgs2xy(RouteTrackTools.positionWGS(wgsPoint));
                trackWorldCoordinates.add(point);
            }
        }
    }

    /**
     * Returns null when there are no tracks or every track is empty; on equal distances the
     * earlier track is kept because the comparison is strict.
     */
    @Nullable
    public RouteTracksClosestPoint findClosestPointNear(@NonNull DBPoint p) {
        RouteTracksClosestPoint closestTrackPoint = null;
        for (int trackIndex = 0; trackIndex < xyTracks.size(); trackIndex++) {
            XYTrackClosestPoint closestTrack = findClosestPointNear(p, xyTracks.get(trackIndex));
            if (closestTrack != null && (closestTrackPoint == null || closestTrack.distanceSQ < closestTrackPoint.distanceSQ)) {
                DBPoint wgsPoint = coordinate.xy2wgs(closestTrack.xy);
                closestTrackPoint = new RouteTracksClosestPoint(wgsPoint, closestTrack.xy);
                closestTrackPoint.distanceSQ = closestTrack.distanceSQ;
                closestTrackPoint.pointIndex = closestTrack.pointIndex;
                closestTrackPoint.trackIndex = trackIndex;
            }
        }
        return closestTrackPoint;
    }

    /**
     * An empty track gives null, and a single point gives its own distance with index 0. Otherwise
     * each consecutive pair forms a segment, and minDistance shrinks as closer segments are found,
     * so only strictly closer segments replace the result and the first of equally close ones
     * wins.
     */
    @Nullable
    public static XYTrackClosestPoint findClosestPointNear(@NonNull DBPoint p, @NonNull FList<DBPoint> track) {
        if (track.size()==0)return null;

        double minDistance = Double.MAX_VALUE;
        if (track.size()==1){
            double distance = Distance.euclideanSquared(p, track.get(0));
            XYTrackClosestPoint closestTrackPoint = new XYTrackClosestPoint(track.get(0));
            closestTrackPoint.pointIndex = 0;
            closestTrackPoint.distanceSQ = distance;
            return closestTrackPoint;
        }

        Iterator<DBPoint> iterator = track.iterator();
        if (!iterator.hasNext()) {
            return null;
        }
        DBPoint previousPoint = iterator.next();
        // Starts at the first point with distance Double.MAX_VALUE, which the first segment
        // normally replaces.
        XYTrackClosestPoint closestTrackPoint = new XYTrackClosestPoint(previousPoint);
        closestTrackPoint.pointIndex = 0;

        int pointIndex = 0;
        while (iterator.hasNext()) {
            DBPoint p1 = previousPoint;
            DBPoint p2 = iterator.next();
            XYTrackClosestPoint closest = findClosestPointNear(p, new Pair<DBPoint, DBPoint>(p1, p2), minDistance);
            // Raised before the check, so a hit records the index of the segment's end point: for
            // points A, B, C, segment A-B gives 1 and B-C gives 2.
            pointIndex++;
            if(closest != null) {
                minDistance = closest.distanceSQ;
                closestTrackPoint.distanceSQ = closest.distanceSQ;
                closestTrackPoint.pointIndex = pointIndex;
                closestTrackPoint.xy = closest.xy;
            }

            previousPoint = p2;
        }

        return closestTrackPoint;
    }

    /**
     * Returns null unless the squared distance to the segment is strictly below maxDistanceSQ, so
     * the closest point is only computed for an improvement; pointIndex stays 0 for the caller to
     * set.
     */
    @Nullable
    public static XYTrackClosestPoint findClosestPointNear(@NonNull DBPoint p, @NonNull Pair<DBPoint, DBPoint> ls, double maxDistanceSQ) {
        double distance = Distance.euclideanSquared(p, ls);
        if (distance >= maxDistanceSQ){
            return null;
        }
        else {
            DBPoint closestPoint = LineSegmentIntersector.findClosestPoint(ls, p);
            XYTrackClosestPoint result = new XYTrackClosestPoint(closestPoint);
            result.distanceSQ = distance;
            return result;
        }
    }
}
