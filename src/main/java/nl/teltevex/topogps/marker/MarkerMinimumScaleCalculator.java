/*
 * Computes, for each marker, the largest scale at which its box overlaps the box of a neighbour
 * with a higher order, and returns that as the marker's minimum scale (0 when nothing overlaps).
 * The search walks outward from the marker's index in both directions and stops a direction once
 * the x gap exceeds a distance bound, so the list must be sorted by ascending x. The bound shrinks
 * as larger scales are found.
 */
package nl.teltevex.topogps.marker;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class MarkerMinimumScaleCalculator {

    /**
     * Dividing this by a scale gives the coordinate distance beyond which neighbours are skipped;
     * at scale 0.5 the bound is 100.
     */
    public final static double MAX_ICON_WIDTH = 50.0;


    @NonNull
    public static ArrayList<Double> computeMinimumScales(@NonNull List<MarkerGeometry> markerGeometries) {
        ArrayList<Double>  minimumScales = new ArrayList<>(markerGeometries.size());
        for (int m=0; m<markerGeometries.size(); m++) {
            minimumScales.add( computeMinimumScale(m, markerGeometries)) ;
        }
        return minimumScales;
    }

    public static double computeMinimumScale(int m, @NonNull List<MarkerGeometry> markerGeometries) {
        // Idea : if x,y distance to other markers too small then hide it. Compute the maximum scale the two markers fit.
        // So we start with scale = 0.0 (always show the marker) and compute the scale at which it should be hidden. And we do
        // this for all other markers but select only one scale : the maximum of all these scales.

        MarkerGeometry markerGeometry = markerGeometries.get(m);

        double minimumScale = 0;
        // The marker's own minimalMinimumScale seeds the search bound; zero or less means no
        // bound, so every neighbour is checked.
        double maxDistance = markerGeometry.minimalMinimumScale > 0 ? (MAX_ICON_WIDTH / markerGeometry.minimalMinimumScale) : Double.MAX_VALUE;
        double w1 = markerGeometry.minimumWidth;
        double h1 = markerGeometry.minimumHeight;

        int n = m - 1;
        while (n >= 0) {
            MarkerGeometry markerCompare = markerGeometries.get(n--);
            // Only neighbours with a strictly higher order can hide this marker; equal orders
            // never affect each other.
            if (markerCompare.order <= markerGeometry.order) {
                continue;
            }
            double dx = markerGeometry.xy.x - markerCompare.xy.x;
            // With the list sorted by x, every marker further left has a larger dx, so the
            // leftward scan can end here.
            if (dx > maxDistance) {
                break;
            }
            double dy = Math.abs(markerGeometry.xy.y - markerCompare.xy.y);
            if (dy > maxDistance) {
                continue;
            }
            double w2 = markerCompare.minimumWidth;
            double h2 = markerCompare.minimumHeight;

            double scale = computeMinimumScale(w1 + w2, h1 + h2, dx, dy);
            if (scale > minimumScale) {
                minimumScale = scale;
                // A higher scale shrinks the bound, narrowing the remaining scan.
                maxDistance = scale > 0 ? (MAX_ICON_WIDTH / scale) : Double.MAX_VALUE;
            }
        }
        n = m + 1;
        while (n < markerGeometries.size()) {
            MarkerGeometry markerCompare = markerGeometries.get(n++);
            if (markerCompare.order <= markerGeometry.order) {
                continue;
            }
            double dx = markerCompare.xy.x - markerGeometry.xy.x;
            if (dx > maxDistance) {
                break;
            }
            double dy = Math.abs(markerGeometry.xy.y - markerCompare.xy.y);
            if (dy > maxDistance) {
                continue;
            }
            double w2 = markerCompare.minimumWidth;
            double h2 = markerCompare.minimumHeight;

            double scale = computeMinimumScale(w1 + w2, h1 + h2, dx, dy);
            if (scale > minimumScale) {
                minimumScale = scale;
                maxDistance = scale > 0 ? (MAX_ICON_WIDTH / scale) : Double.MAX_VALUE;
            }
        }
        return minimumScale;
    }


    /**
     * Returns the scale at which half the combined size equals the offset on each axis, taking the
     * smaller axis. For widths summing to 20 with dx 5, scaleX is 2; for heights summing to 10
     * with dy 10, scaleY is 0.5; the result is 0.5. A zero offset on one axis lets the other axis
     * decide, and both zero gives Double.MAX_VALUE.
     */
    private static double computeMinimumScale( double w1, double h1, double dx, double dy) {
        double scaleX = dx != 0 ? (w1 / (2 * Math.abs(dx)) ) : Double.MAX_VALUE;
        double scaleY = dy != 0 ? (h1 / (2 * Math.abs(dy)) ) : Double.MAX_VALUE;
        return Math.min( scaleX, scaleY);
    }
}
