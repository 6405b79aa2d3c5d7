package nl.teltevex.topogps.route.track;

/**
 * Limits for RouteTrackCompressor: a point is dropped only when both its legs are shorter than
 * minDistanceInKM and the detour through it is below relativeDistanceTolerance of those legs.
 */
public class RouteTrackCompressionParameters {

    public double minDistanceInKM = 0.05;

    public double relativeDistanceTolerance = 0.1;
}
