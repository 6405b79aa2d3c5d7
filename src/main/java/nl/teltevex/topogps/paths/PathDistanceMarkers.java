/*
 * Places distance markers along a path at each whole unit (1, 2, 3 …) of cumulative km, miles or
 * nautical miles, labelled with that number, plus a 0 marker at the first point. Points arrive in
 * order through wgsTraverse as WGS and xy pairs; WGS gives segment length and xy gives the
 * interpolated marker position. startPath breaks the path without resetting distance, while reset
 * clears everything.
 */
package nl.teltevex.topogps.paths;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topogps.geometry.coordinate.Distance;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.marker.Marker;
import nl.teltevex.topogps.marker.MarkerIcon;
import nl.teltevex.topogps.marker.MarkerIconKind;
import nl.teltevex.topogps.marker.MarkerIconType;
import nl.teltevex.topogps.marker.MarkerIdentifier;
import nl.teltevex.topogps.marker.MarkerSource;
import nl.teltevex.topogps.misc.formatter.FormatSystemOfMeasurement;
import nl.teltevex.topogps.tools.functional.FList;

public class PathDistanceMarkers {

    private final double lengthUnitInKM;
    private final @Nullable String parentID;
    /**
     * Unit label placed on each icon; empty for unlisted systems.
     */
    private final String lengthUnit;

    private FList<Marker> distanceMarkers   = new FList<>();

    private double distance          = 0d;
    /**
     * Next whole-unit target; starts at 1 because the start marker covers 0.
     */
    private double distanceForNextMarker   = 1d;
    /**
     * Set once from the first segment with nonzero xy length; 0 means unknown.
     */
    private double pixelInMeter      = 0d;

    private DBPoint previous_wgs           = null;
    private DBPoint previous_xy            = null;

    public PathDistanceMarkers(@NonNull FormatSystemOfMeasurement lengthUnitSystem, @Nullable String parentID) {
        super();
        this.parentID = parentID;
        switch (lengthUnitSystem) {
            case METRIC:lengthUnit = "km";lengthUnitInKM = 1D; break;
            case IMPERIAL:lengthUnit = "mi";lengthUnitInKM = 1.609344; break;
            case NAUTICAL:lengthUnit = "NM";lengthUnitInKM = 1.852; break;
            default:lengthUnit = "";lengthUnitInKM = 1D; break;
        }
    }

    public @Nullable String getParentID() {
        return this.parentID;
    }

    public FList<Marker> getDistanceMarkers() {
        return this.distanceMarkers.shallowCopy();
    }

    // MARK: - Start

    public void startPath() {
        // Only the previous point is cleared, so the next point starts a new sub-path whose
        // distance continues from the old total.
        this.previous_wgs     = null;
        this.previous_xy      = null;
    }

    public void reset() {
        this.previous_xy      = null;
        this.previous_wgs     = null;
        this.distance         = 0d;
        this.distanceMarkers.clear();
        this.distanceForNextMarker = 1d;
        this.pixelInMeter     = 0d;
    }

    public void wgsTraverse(@NonNull DBPoint newPoint_wgs, @NonNull DBPoint newPoint_xy) {
        if (this.previous_wgs != null && this.previous_xy != null) {
            DBPoint prev_wgs = this.previous_wgs;
            double segmentLength = Distance.wgs(prev_wgs, newPoint_wgs);
            // A NaN length skips this point entirely, leaving the previous point in place.
            if (Double.isNaN(segmentLength)) return;
            segmentLength = segmentLength / lengthUnitInKM;
            // E.g. distance 2.6 and segment 1.7 end at 4.3, giving markers 3 and 4 and a next
            // target of 5.
            while (distanceForNextMarker < (distance + segmentLength)) {
                addDistanceMarkerAtDistance(distanceForNextMarker, this.previous_xy, newPoint_xy, distance, segmentLength);
                distanceForNextMarker++;
            }
            distance += segmentLength;
        } else if (distance == 0d) {
            // start marker at the very first point of the path
            Marker marker = createDistanceMarker(newPoint_xy, newPoint_xy, 0d, 0);
            this.distanceMarkers.add(marker);
        }
        this.previous_wgs = newPoint_wgs;
        this.previous_xy  = newPoint_xy;
    }

    private void addDistanceMarkerAtDistance(double distanceOfMarker, @NonNull DBPoint prevPoint, @NonNull DBPoint newPoint, double distanceOfSegmentStart, double lengthOfSegment) {
        // check lengthOfSegment
        if (lengthOfSegment <= 0) return;
        if (pixelInMeter == 0d) {
            double pixelsInSegment = Distance.euclidean(prevPoint, newPoint);
            // Thousandths of a unit per xy unit, computed once; a zero xy length leaves it for a
            // later segment.
            if (pixelsInSegment > 0D) pixelInMeter = 1000D * lengthOfSegment / pixelsInSegment;
        }

        // Targets outside this segment are ignored; the caller's loop only passes ones before the
        // segment end.
        double relativeDistance = (distanceOfMarker - distanceOfSegmentStart);
        if (relativeDistance < 0) return;
        if (relativeDistance > lengthOfSegment) return;

        double f1 = (relativeDistance / lengthOfSegment);
        Marker distanceMarker = createDistanceMarker(prevPoint, newPoint, f1, (int) Math.round(distanceOfMarker));
        this.distanceMarkers.add(distanceMarker);
    }

    /**
     * Wider icons for values with more digits: under 100, under 1000, under 10000, and beyond.
     */
    private @NonNull DBPoint getIconSize(int distanceInMeters) {
        if (distanceInMeters >= 10000) return new DBPoint(52, 34);
        if (distanceInMeters >= 1000) return new DBPoint(44, 32);
        if (distanceInMeters >= 100) return new DBPoint(36, 30);
        return new DBPoint(30, 30);
    }

    private @NonNull MarkerIconKind getMarkerIconKind(int distanceInMeters) {
        MarkerIconKind markerIconKind = new MarkerIconKind();
        markerIconKind.type = MarkerIconType.DISTANCEMARKER;
        markerIconKind.value = String.valueOf(distanceInMeters);
        markerIconKind.unit =  lengthUnit;
        return markerIconKind;
    }

    private @NonNull MarkerIcon getMarkerIcon(int distanceInMeters) {
        MarkerIcon markerIcon = new MarkerIcon();
        DBPoint iconSize =  getIconSize(distanceInMeters);
        markerIcon.width = iconSize.x;
        markerIcon.height = iconSize.y;
        markerIcon.kind = getMarkerIconKind(distanceInMeters);
        return markerIcon;
    }

    /**
     * Base scale is pixelInMeter / 8, or 1/8 if unknown. Each of the checks for divisibility by 5,
     * 10, 50, 100, 500 and 1000 that succeeds divides by 3.2. So 7 keeps the base, 50 divides by
     * 3.2³, 100 by 3.2⁴ and 1000 by 3.2⁶. The start marker 0 keeps the base.
     */
    private double minimalMinimumScale(int distanceInMeters) {
        double MMS = (pixelInMeter / 8); // minimalMinimumScale derived from pixelInMeter
        if (MMS == 0) MMS = 1d/8d; // fixed minimalMinimumScale if pixelInMeter = 0

        if (distanceInMeters != 0) { // rounder distances stay visible at smaller scales
            for (int i : new int[]{1,10,100}) {
                if (distanceInMeters % (5*i) == 0) MMS /= 3.2;
                if (distanceInMeters % (10*i) == 0) MMS /= 3.2;
            }
        }

        return MMS;
    }

    private @NonNull Marker createDistanceMarker(@NonNull DBPoint prevPoint, @NonNull DBPoint newPoint, double relativePosition, int distanceInMeters) {
        // Linear interpolation between the segment's xy endpoints by the fraction computed in
        // addDistanceMarkerAtDistance.
        double x = prevPoint.x + ((newPoint.x - prevPoint.x) * relativePosition);
        double y = prevPoint.y + (relativePosition * (newPoint.y - prevPoint.y));
        DBPoint distanceMarkerLocation = new DBPoint(x, y);
        MarkerIdentifier markerIdentifier = new MarkerIdentifier(MarkerSource.ROUTE_DISTANCE_MARKERS);
        markerIdentifier.parentID = parentID;
        // LID equals the marker's whole-unit value, so the start marker has LID 0.
        markerIdentifier.LID = distanceInMeters;

        Marker distanceMarker = new Marker(markerIdentifier);
        distanceMarker.setIcon(getMarkerIcon(distanceInMeters));
        distanceMarker.set_xy(distanceMarkerLocation);
        distanceMarker.setMinimalMinimumScale(minimalMinimumScale(distanceInMeters));
        return distanceMarker;
    }

}
