/*
 * Places course (heading) markers along a path at 0.5, 1.5, 2.5 … units of cumulative distance,
 * counted in km, miles or nautical miles. Callers feed points in order through wgsTraverse, each
 * given as a WGS position plus its xy map position. The WGS pair gives the segment length and
 * heading, and the xy pair gives the drawn position by linear interpolation. Cumulative distance,
 * the next-marker target and the scale factor carry over across startPath calls and are cleared
 * only by reset. getCourseMarkers hands out the collected markers.
 */
package nl.teltevex.topogps.paths;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;

import nl.teltevex.topogps.geometry.coordinate.Coordinate;
import nl.teltevex.topogps.geometry.coordinate.Distance;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.map.MapLayerProjectionParameters;
import nl.teltevex.topogps.marker.Marker;
import nl.teltevex.topogps.marker.MarkerIcon;
import nl.teltevex.topogps.marker.MarkerIconKind;
import nl.teltevex.topogps.marker.MarkerIconType;
import nl.teltevex.topogps.marker.MarkerIdentifier;
import nl.teltevex.topogps.marker.MarkerSource;
import nl.teltevex.topogps.misc.formatter.AngleFormat;
import nl.teltevex.topogps.misc.formatter.FormatSystemOfMeasurement;
import nl.teltevex.topogps.tools.Angle;
import nl.teltevex.topogps.tools.DoubleTools;
import nl.teltevex.topogps.tools.functional.FList;

public class PathCourseMarkers {

    /**
     * Kilometres per counted unit; segment lengths are divided by this so every distance field is
     * in the chosen unit.
     */
    private final double lengthUnitInKM;
    private final @Nullable String parentID;
    private @NonNull AngleFormat angleFormat;

    private @NonNull FList<Marker> courseMarkers = new FList<>();

    /**
     * Web Mercator projection, used only to measure headings in a planar frame.
     */
    private @NonNull Coordinate coordinate;
    private double distance          = 0d;
    /**
     * Target distance of the next marker; it starts at 0.5 and steps by 1, so markers fall midway
     * between whole units.
     */
    private double distanceForNextMarker = 0.5;
    /**
     * Taken from the first segment with a nonzero xy length, then kept until reset; 0 means not
     * yet known.
     */
    private double pixelInMeter     = 0d;

    /**
     * Last accepted point in both frames; null means the next point starts a sub-path and no
     * segment is measured.
     */
    private @Nullable DBPoint previous_wgs = null;
    private @Nullable DBPoint previous_xy  = null;

    public PathCourseMarkers(@NonNull FormatSystemOfMeasurement distanceUnits, @NonNull AngleFormat angleFormat, @Nullable String parentID) {
        super();
        this.parentID = parentID;
        MapLayerProjectionParameters projectionParameters = new MapLayerProjectionParameters(ProjectionID.WEBMERCATOR, 0D, 0D, 0, 0, 1d);
        coordinate = new Coordinate(projectionParameters);
        this.angleFormat = angleFormat;
        // 1.609344 and 1.852 are km per statute mile and per nautical mile; unlisted systems fall
        // back to kilometres.
        switch (distanceUnits) {
            case METRIC:lengthUnitInKM = 1D; break; // "km"
            case IMPERIAL:lengthUnitInKM = 1.609344; break; // "mi"
            case NAUTICAL:lengthUnitInKM = 1.852; break; // "NM"
            default:lengthUnitInKM = 1D; break;
        }
    }

    /**
     * Projects both points to Web Mercator xy and converts the segment's angle from north into
     * degrees; a NaN result makes wgsTraverse skip that marker.
     */
    public double getAngleInDegrees(@NonNull DBPoint previous_wgs, @NonNull DBPoint wgs) {
        DBPoint previous_xy = coordinate.wgs2xy(previous_wgs);
        DBPoint xy = coordinate.wgs2xy(wgs);
        double angleInRadians = Angle.euclideanBetweenNorthAndLineSegment(previous_xy, xy);
        return angleInRadians * 180D / Math.PI;
    }

    public @Nullable String getParentID() {
        return this.parentID;
    }

    public FList<Marker> getCourseMarkers() {
        return courseMarkers.shallowCopy();
    }

    // MARK: - Start

    public void startPath() {
        this.previous_wgs     = null;
        this.previous_xy      = null;
    }

    public void reset() {
        this.previous_xy      = null;
        this.previous_wgs     = null;
        this.distance         = 0d;
        this.courseMarkers.clear();
        this.distanceForNextMarker = 0.5;
        this.pixelInMeter    = 0d;
    }

    public void wgsTraverse(@NonNull  DBPoint newPoint_wgs, @NonNull DBPoint newPoint_xy) {
        if (this.previous_wgs != null  &&  this.previous_xy != null) {
            DBPoint prev_wgs = this.previous_wgs;
            double  segmentLength = Distance.wgs(prev_wgs, newPoint_wgs);
            // A NaN length drops this point without storing it, so the following point is measured
            // from the last good one.
            if (Double.isNaN(segmentLength)) return;
            segmentLength = segmentLength / lengthUnitInKM;
            // Emits every target that falls before the segment end, e.g. distance 0.3 and segment
            // 1.4 end at 1.7, giving markers at 0.5 and 1.5 and leaving the next target at 2.5.
            while (distanceForNextMarker < (distance + segmentLength)) {
                double angleInDegrees = getAngleInDegrees(prev_wgs, newPoint_wgs);
                if (!Double.isNaN(angleInDegrees)) {
                    addCourseMarkerAtDistance(angleInDegrees, distanceForNextMarker, this.previous_xy, newPoint_xy, distance, segmentLength);
                }
                // Advances even when the angle was NaN, so a skipped target is never retried.
                distanceForNextMarker++;
            }
            distance += segmentLength;
        }
        this.previous_wgs = newPoint_wgs;
        this.previous_xy  = newPoint_xy;
    }

    private void addCourseMarkerAtDistance(double angleInDegrees, double distanceOfMarker, @NonNull DBPoint prevPoint, @NonNull DBPoint newPoint, double distanceOfSegmentStart, double lengthOfSegment) {
        // check parameters
        if (lengthOfSegment <= 0) return;
        // Ratio of thousandths of a unit to xy units for the first usable segment; a zero xy
        // length leaves it 0 so a later segment can set it.
        if (pixelInMeter == 0d) {
            double pixelsInSegment = Distance.euclidean(prevPoint, newPoint);
            if (pixelsInSegment > 0D) pixelInMeter = 1000D * lengthOfSegment / pixelsInSegment;
        }

        double relativeDistance = (distanceOfMarker - distanceOfSegmentStart);
        if (relativeDistance < 0) return;
        if (relativeDistance > lengthOfSegment) return;

        // Fraction along the segment, e.g. marker 1.5 on a segment starting at 0.3 with length 1.4
        // gives 1.2 / 1.4 ≈ 0.857.
        double f1 = (relativeDistance / lengthOfSegment);
        Marker courseMarker = createCourseMarker(angleInDegrees, prevPoint, newPoint, f1, (int) Math.round(distanceOfMarker));
        this.courseMarkers.add(courseMarker);
    }

    /**
     * The DEGREES format gets a smaller icon than other angle formats.
     */
    private @NonNull DBPoint getIconSize() {
        switch (angleFormat) {
            case DEGREES: return new DBPoint(42, 24);
            default: return new DBPoint(46, 28);
        }
    }

    private @NonNull MarkerIconKind getMarkerIconKind(double angleInDegrees) {
        MarkerIconKind markerIconKind = new MarkerIconKind();
        markerIconKind.type = getMarkerIconType();
        // The angle is converted by the format and shown with no decimals in the device locale.
        markerIconKind.value = DoubleTools.roundToString( angleFormat.getAngle(angleInDegrees), 0, Locale.getDefault());
        markerIconKind.unit = angleFormat.getUnit();
        return markerIconKind;
    }

    private @NonNull MarkerIconType getMarkerIconType() {
        switch (angleFormat) {
            case DEGREES: return MarkerIconType.ANGLE_DEGREES_MARKER;
            default: return MarkerIconType.ANGLE_MARKER;
        }
    }

    private @NonNull MarkerIcon getMarkerIcon(double angleInDegrees) {
        MarkerIcon markerIcon = new MarkerIcon();
        DBPoint iconSize = getIconSize();
        markerIcon.width = iconSize.x;
        markerIcon.height = iconSize.y;
        markerIcon.kind = getMarkerIconKind(angleInDegrees);
        return markerIcon;
    }

    /**
     * Base scale is pixelInMeter / 8, or 1/8 when it is unknown. At most one divisor applies:
     * values ending in 5 (5, 15) divide by 3.2² = 10.24, in 50 (50, 150) by 3.3⁴ ≈ 118.6, and in
     * 500 by 3.3⁶ ≈ 1291.5.
     */
    private double minimalMinimumScale(int distanceInMeters) {
        double MMS = (pixelInMeter / 8); // minimalMinimumScale derived from pixelInMeter
        if (MMS == 0) MMS = 1d / 8d; // fixed minimalMinimumScale if pixelInMeter = 0

        if (distanceInMeters != 0) { // rounder distances stay visible at smaller scales
            if (distanceInMeters % 10 == 5) MMS /= Math.pow(3.2, 2d);
            if (distanceInMeters % 100 == 50) MMS /= Math.pow(3.3, 4d);
            if (distanceInMeters % 1000 == 500) MMS /= Math.pow(3.3, 6d);
        }

        return MMS;
    }

    /**
     * LID is the rounded target, and Math.round maps 0.5, 1.5, 2.5 to 1, 2, 3, so markers on one
     * path get distinct LIDs.
     */
    private @NonNull Marker createCourseMarker(double angleInDegrees, @NonNull DBPoint prevPoint, @NonNull DBPoint newPoint, double relativePosition, int distanceInMeters) {
        double x = prevPoint.x + (newPoint.x - prevPoint.x) * relativePosition;
        double y = prevPoint.y + (newPoint.y - prevPoint.y) * relativePosition;
        DBPoint courseMarkerLocation = new DBPoint(x, y);
        MarkerIdentifier markerIdentifier = new MarkerIdentifier(MarkerSource.ROUTE_COURSE_MARKERS);
        markerIdentifier.parentID = parentID;
        markerIdentifier.LID = distanceInMeters;

        Marker courseMarker = new Marker(markerIdentifier);
        courseMarker.setIcon(getMarkerIcon(angleInDegrees));
        courseMarker.set_xy(courseMarkerLocation);
        courseMarker.setMinimalMinimumScale(minimalMinimumScale(distanceInMeters));
        return courseMarker;
    }

}
