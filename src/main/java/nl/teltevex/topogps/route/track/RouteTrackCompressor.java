/*
 * Thins route tracks by dropping intermediate points that lie close to both neighbours and almost
 * on the straight line between them. compressRouteTrack runs compressionStep on a copy again and
 * again until a pass removes nothing. Each pass calls canRemove for every interior point, using
 * the last kept point and the current next point. The input lists are not modified.
 */
package nl.teltevex.topogps.route.track;

import android.support.annotation.NonNull;

import java.util.ArrayList;

import nl.teltevex.topogps.geometry.coordinate.Distance;
import nl.teltevex.topogps.route.RouteItem;

public class RouteTrackCompressor {

    @NonNull
    public static ArrayList<ArrayList<RouteItem>> compressRouteTracks(
            @NonNull ArrayList<ArrayList<RouteItem>> routeTracks) {
        // The thresholds come from the no-argument RouteTrackCompressionParameters constructor.
        return compressRouteTracks(routeTracks, new RouteTrackCompressionParameters());
    }

    @NonNull
    public static ArrayList<ArrayList<RouteItem>> compressRouteTracks(
            @NonNull ArrayList<ArrayList<RouteItem>> routeTracks,
            @NonNull RouteTrackCompressionParameters parameters) {

        ArrayList<ArrayList<RouteItem>> compressedTracks = new ArrayList<>();
        for (ArrayList<RouteItem> routeTrack : routeTracks) {
            // Tracks stay separate and keep their order; an empty track gives an empty list.
            compressedTracks.add(compressRouteTrack(routeTrack, parameters));
        }
        return compressedTracks;
    }

    @NonNull
    public static ArrayList<RouteItem> compressRouteTrack(
            @NonNull ArrayList<RouteItem> routeTrack,
            @NonNull RouteTrackCompressionParameters parameters) {

        ArrayList<RouteItem> result = new ArrayList<>(routeTrack);
        // compressionStep removes only points that have a neighbour on each side, so the first and
        // last points always survive. A track of two or fewer points cannot shrink and is returned
        // as a copy.
        if (result.size() <= 2)
            return result;

        int previousSize;
        do {
            previousSize = result.size();
            result = compressionStep(result, parameters);
        } while (previousSize > result.size());

        // routeTrack has at least three items here, so the division is never by zero.
        double ratio = ((double) result.size()) / ((double) routeTrack.size());
        System.out.println("Compression ratio: " + ratio);

        return result;
    }

    //
    // Private
    //

    private static ArrayList<RouteItem> compressionStep(@NonNull ArrayList<RouteItem> routeTrack, @NonNull RouteTrackCompressionParameters parameters) {
        ArrayList<RouteItem> result = new ArrayList<>(routeTrack);
        // previousItem always equals result.get(i), the last kept point. After a removal i does
        // not advance, so the next candidate is tested against the same kept point and its new
        // following neighbour.
        RouteItem previousItem = result.get(0);
        int i = 0;
        while (i < result.size() - 2) {
            if (canRemove(result.get(i + 1), previousItem, result.get(i + 2), parameters)) {
                result.remove(i + 1);
            } else {
                previousItem = result.get(i + 1);
                i += 1;
            }
        }
        return result;
    }

    private static boolean canRemove(@NonNull RouteItem toCheck, @NonNull RouteItem previous, @NonNull RouteItem next, @NonNull RouteTrackCompressionParameters parameters) {

        double distanceFromPreviousInKM = Distance.wgs(RouteTrackTools.positionWGS(previous), RouteTrackTools.positionWGS(toCheck));
        double distanceToNextInKM = Distance.wgs(RouteTrackTools.positionWGS(toCheck), RouteTrackTools.positionWGS(next));
        double distanceDirectInKM = Distance.wgs(RouteTrackTools.positionWGS(previous), RouteTrackTools.positionWGS(next));

        // Both hops must be shorter than minDistanceInKM; Distance.wgs gives kilometres.
        if (distanceFromPreviousInKM >= parameters.minDistanceInKM)
            return false;

        if (distanceToNextInKM >= parameters.minDistanceInKM)
            return false;

        double routePartsInKM = distanceFromPreviousInKM + distanceToNextInKM;

        if (routePartsInKM == 0) // all positions equal
            return true;

        // This is the extra length of the path through toCheck compared with the direct line. Hops
        // of 0.010 and 0.010 km with a direct distance of 0.0195 km give a delta of 0.0005. With
        // relativeDistanceTolerance 0.05 the limit is 0.001, so the point is removed.
        double distanceDeltaInKM = Math.abs(routePartsInKM - distanceDirectInKM);

        if (distanceDeltaInKM >= routePartsInKM * parameters.relativeDistanceTolerance)
            return false;

        return true;
    }
}
