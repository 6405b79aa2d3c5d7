/*
 * Static helpers over route tracks, where a track is an ArrayList of RouteItem and a route is a
 * list of tracks. Each helper converts items with positionWGS and measures with Distance.wgs in
 * kilometres, so length, bounds, nearest distance, start and finish, loop detection and sampling
 * all use the same coordinates. Empty input gives 0, null, Double.MAX_VALUE or an empty list,
 * depending on the helper.
 */
package nl.teltevex.topogps.route.track;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;

import nl.teltevex.topogps.geometry.coordinate.Distance;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint;
import nl.teltevex.topogps.geometry.coordinate.rect.WGSBounds;
import nl.teltevex.topogps.route.RouteItem;
import nl.teltevex.topogps.tools.functional.FList;

public class RouteTrackTools {

    /**
     * The route item's WGS position as a geometry point (RouteItem holds a coordinate.DBPoint).
     */
    @NonNull
    public static DBPoint positionWGS(@NonNull RouteItem item) {
        nl.teltevex.topogps.coordinate.DBPoint p = item.getPositionWGS();
        // A new point is created on each call, with x and y copied from the item's point.
        return new DBPoint(p.x, p.y);
    }


    ////////////////////////////////////////////////////////////////////////////
    //
    // Points Survey
    //
    ////////////////////////////////////////////////////////////////////////////

    // Get a small number of points sampled along the track.
    @NonNull
    public static FList<DBPoint> getPointsSurvey(@NonNull ArrayList<RouteItem> routeTrack) {
        FList<DBPoint> samples = new FList<>();

        int n = routeTrack.size();
        if (n < 2) {
            // Fewer than two items yield no samples.
            return new FList<>();
        }

        int surveyCount = 10;
        // Integer division gives step = n / 9, and up to ten indices i * step are tried. For n =
        // 20, step is 2 and the indices are 0, 2, ..., 18, so the last item is skipped. For n =
        // 18, index 18 is clamped to 17. For n below 9, step is 0 and only index 0 is sampled.
        int step = n / (surveyCount - 1);
        // prevj starts at n, which no clamped index can equal, so the first index is always
        // sampled. Later repeats of the same index are skipped.
        int prevj = n;
        for (int i = 0; i < surveyCount; i++) { // sample from start to finish
            int j = i * step;
            if (j >= n)
                j = n - 1;
            if (j != prevj) {
                DBPoint point = positionWGS(routeTrack.get(j));
                // Invalid positions are dropped, so the list can hold fewer than ten points.
                if (WGSPoint.isValid(point)) {
                    samples.add(point);
                }
            }
            prevj = j;
        }

        return samples;
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // Route Length
    //
    ////////////////////////////////////////////////////////////////////////////

    public static double computeLengthInKMOfRouteTracks(@NonNull ArrayList<ArrayList<RouteItem>> routeTracks) {
        double lengthInKM = 0;
        for (ArrayList<RouteItem> routeTrack : routeTracks) {
            // Only hops inside each track are added; the gap from the end of one track to the
            // start of the next is not counted.
            lengthInKM += computeLengthInKMOfRouteTrack(routeTrack);
        }
        return lengthInKM;
    }

    public static double computeLengthInKMOfRouteTrack(@NonNull ArrayList<RouteItem> routeTrack) {
        double d = 0;
        if (routeTrack.size() < 2)
            return 0;
        Iterator<RouteItem> i = routeTrack.iterator();
        if (!i.hasNext())
            return 0;
        RouteItem c1 = i.next();
        if (c1 == null)
            return 0;

        while (i.hasNext()) {
            RouteItem c2 = i.next();
            // The result is the sum of the distances between consecutive items, taken in track
            // order.
            d += Distance.wgs(positionWGS(c1), positionWGS(c2));
            c1 = c2;
        }
        return d;
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // Route coordinate bounds
    //
    ////////////////////////////////////////////////////////////////////////////

    @Nullable
    public static WGSBounds computeWGSBoundsOfRouteTrack(@NonNull ArrayList<RouteItem> routeTrack) {
        // An empty track gives null instead of bounds.
        if (routeTrack.size() == 0)
            return null;

        FList<DBPoint> points = new FList<>();

        for (RouteItem i : routeTrack) {
            points.add(positionWGS(i));
        }

        try {
            // Any exception while building the bounds becomes null.
            return new WGSBounds(points, true);
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public static WGSBounds computeWGSBoundsOfRouteTracks(@NonNull ArrayList<ArrayList<RouteItem>> routeTracks) {
        // Only an empty outer list returns null here. If every track is empty, the empty point
        // list still goes to WGSBounds, and any exception it throws becomes null below.
        if (routeTracks.size() == 0)
            return null;

        FList<DBPoint> points = new FList<>();

        for (ArrayList<RouteItem> routeTrack : routeTracks) {
            for (RouteItem i : routeTrack) {
                points.add(positionWGS(i));
            }
        }

        try {
            return new WGSBounds(points, true);
        } catch (Exception e) {
            return null;
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // Distance to point
    //
    ////////////////////////////////////////////////////////////////////////////

    public static double distanceInKMFromRouteTracksToPoint(@NonNull ArrayList<ArrayList<RouteItem>> routeTracks, @NonNull DBPoint wgs) {
        // With no tracks, or only empty tracks, Double.MAX_VALUE comes back.
        double minDistanceInKM = Double.MAX_VALUE;

        for (ArrayList<RouteItem> routeTrack : routeTracks) {
            double distanceInKM = distanceInKMFromRouteTrackToPoint(routeTrack, wgs);
            if (distanceInKM < minDistanceInKM)
                minDistanceInKM = distanceInKM;
        }
        return minDistanceInKM;
    }

    public static double distanceInKMFromRouteTrackToPoint(@NonNull ArrayList<RouteItem> routeTrack, @NonNull DBPoint wgs) {

        if (routeTrack.size() == 0)
            return Double.MAX_VALUE;

        // A single item is measured point to point. Longer tracks use the Distance.wgs overload
        // that takes a Pair of consecutive positions, and the smallest result wins.
        if (routeTrack.size() == 1)
            return Distance.wgs(wgs, positionWGS(routeTrack.get(0)));

        double minDistanceInKM = Double.MAX_VALUE;

        Iterator<RouteItem> i = routeTrack.iterator();
        if (!i.hasNext())
            return Double.MAX_VALUE;
        RouteItem prev = i.next();
        if (prev == null)
            return Double.MAX_VALUE;

        while (i.hasNext()) {
            RouteItem next = i.next();
            double distanceInKM = Distance.wgs(wgs, new Pair<DBPoint, DBPoint>(positionWGS(prev), positionWGS(next)));
            if (distanceInKM < minDistanceInKM)
                minDistanceInKM = distanceInKM;
            prev = next;
        }
        return minDistanceInKM;
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // Start and Finish position
    //
    ////////////////////////////////////////////////////////////////////////////

    @Nullable
    public static DBPoint getStartPositionWGS(@NonNull ArrayList<ArrayList<RouteItem>> routeTracks) {

        // Return first position of first route track with at least 1 route item.
        for (ArrayList<RouteItem> routeTrack : routeTracks) {
            if (routeTrack.size() > 0)
                return positionWGS(routeTrack.get(0));
        }
        return null;
    }

    @Nullable
    public static DBPoint getFinishPositionWGS(@NonNull ArrayList<ArrayList<RouteItem>> routeTracks) {

        // Return last position of last route track with at least 1 route item.
        for (int i = routeTracks.size() - 1; i >= 0; i--) {
            ArrayList<RouteItem> routeTrack = routeTracks.get(i);
            if (routeTrack.size() > 0)
                return positionWGS(routeTrack.get(routeTrack.size() - 1));
        }
        return null;
    }

    public static boolean isLoop(@NonNull ArrayList<ArrayList<RouteItem>> routeTracks) {

        DBPoint start = getStartPositionWGS(routeTracks);
        DBPoint finish = getFinishPositionWGS(routeTracks);

        if (start == null || finish == null)
            return false;

        double deltaStartFinishInKM = Distance.wgs(start, finish);
        // The length counts only hops within tracks, as computeLengthInKMOfRouteTracks does.
        double lengthInKM = computeLengthInKMOfRouteTracks(routeTracks);

        // Thresholds are in kilometres. With start and finish 0.2 km apart, a 12 km route counts
        // as a loop by the second rule, but a 5 km route matches neither rule.
        if (deltaStartFinishInKM < 0.05 && lengthInKM > 0.05) {
            // Route longer than 50 meters, return to start within 50 meters
            return true;
        }

        if (deltaStartFinishInKM < 0.25 && lengthInKM > 10) {
            // Route longer than 10KM, return to start within 250 meters
            return true;
        }

        return false;
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // Points At Relative Distances
    //
    ////////////////////////////////////////////////////////////////////////////


    // Distances must be sorted small to large, relative, values between 0.0 and 1.0.
    public static FList<RouteItem> getTrackPointsAtRelativeDistances(@NonNull ArrayList<ArrayList<RouteItem>> routeTracks, FList<Double> distances) {

        FList<RouteItem> samples = new FList<>();

        double lengthInKM = computeLengthInKMOfRouteTracks(routeTracks);
        // A route with no hops, or with all positions equal, gives no samples.
        if (lengthInKM == 0) {
            return samples;
        }

        // Reversing puts the smallest target last, so each removeLast yields the next smallest
        // target.
        FList<Double> distancesInKM = distances.map(f -> f * lengthInKM).reversed();   // In KM, largest first
        if (distancesInKM.size() == 0) {
            return samples;
        }

        double distInKM = distancesInKM.removeLast();
        double distToStartInKM = 0;

        for (ArrayList<RouteItem> routeTrack : routeTracks) {
            // prev resets for each track, so no distance is added across the gap between tracks;
            // this matches how lengthInKM was computed.
            RouteItem prev = null;
            for (RouteItem posi : routeTrack) {
                if (prev != null) {
                    distToStartInKM += Distance.wgs(positionWGS(posi), positionWGS(prev));
                    // The item at the start of the hop that first passes the target is added, so a
                    // sample lies at or before its target. On a 10 km route, targets 0.25 and 0.5
                    // become 2.5 and 5.0 km. Only one target is used per hop, and targets not
                    // passed before the end yield no sample, so the result can be shorter than
                    // distances.
                    if (distToStartInKM > distInKM) {
                        samples.add(prev);

                        if (distancesInKM.size() == 0) {
                            return samples;
                        } else {
                            distInKM = distancesInKM.removeLast();
                        }
                    }
                }
                prev = posi;
            }
        }
        return samples;
    }

}
