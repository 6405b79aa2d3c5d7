/*
 * Places a marker's icon as a pooled MarkerIconView, sized from the icon in points times pixel
 * density and anchored at the marker's rounded map point, and links the view back to the marker so
 * it can later be removed and recycled. It also finds the nearest active icon view to a point
 * within a distance limit, among views accepted by a caller's predicate.
 */
package nl.teltevex.topogps.marker.markerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import nl.teltevex.topogps.geometry.coordinate.Distance;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.layouts.AnchorLayout;
import nl.teltevex.topogps.marker.Marker;
import nl.teltevex.topogps.marker.MarkerIcon;
import nl.teltevex.topogps.tools.functional.Predicate;

public class MarkerIconViewManager extends MarkerViewManager<MarkerIconView> {


    private float pixelDensity;
    private Context context;

    public MarkerIconViewManager(@NonNull Context context, float pixelDensity) {
        super(context);
        this.pixelDensity = pixelDensity;
        this.context = context;
    }

    @NonNull
    @Override
    protected final MarkerIconView createNewMarkerViewInstance() {
        return new MarkerIconView(context, pixelDensity);
    }

    @Override
    public void addMarker(@NonNull Marker marker, int markerID, boolean fadeIn) {
        // A marker holds at most one icon view, so any old one is released before a new one is
        // attached.
        if (marker.getIconView() != null) {
            removeMarker(marker, fadeIn);
        }
        MarkerIcon markerIcon = marker.getIcon();
        if (markerIcon == null) {
            return;
        }

        MarkerIconView markerIconView = getFreshMarkerViewInstance();
        markerIconView.setFillColor(markerIcon.fillColor);
        markerIconView.setKind(markerIcon.kind);
        markerIconView.setMinimumScale(marker.getMinimumScale());
        markerIconView.setMarkerIdentifier(marker.getMarkerIdentifier());
        markerIconView.setMarkerManagerID(markerID);

        DBPoint xy = marker.get_xy();
        if (xy == null) {
            return;
        }
        markerIconView.set_xy(xy);

        int rx = xy.rx();
        int ry = xy.ry();

        // Icon sizes are in points; a 24-point icon at density 2.5 becomes 60 px.
        int iconWidth = (int) Math.round(markerIcon.width * pixelDensity);
        int iconHeight = (int) Math.round(markerIcon.height * pixelDensity);

        AnchorLayout.LayoutParams lp = new AnchorLayout.LayoutParams(iconWidth, iconHeight, rx, ry, -0.5f, -0.5f);

        // The marker records its view before it is added, so removeMarker can find it later.
        marker.setIconView(markerIconView);

        addMarkerView(markerIconView, lp, fadeIn, true);
    }

    @Override
    public void removeMarker(@NonNull Marker marker, boolean fadeOut) {
        if (marker.getIconView() != null) {
            removeMarkerView(marker.getIconView(), fadeOut);
            marker.setIconView(null);
        }
    }

    public void updatePositions() {

    }



    @Nullable
    public MarkerIconView findClosestActiveIconViewNear(@NonNull DBPoint xy, double maxDistance, @NonNull Predicate<MarkerIconView> which) {

        // The null guard covers callers that ignore the NonNull annotation.
        if (xy == null) {
            return null;
        }
        if (activeMarkerViews.size() == 0) {
            return null;
        }

        Pair<Double, MarkerIconView> minimumDistanceMarkerView =
                activeMarkerViews
                        .filter(which)
                        .minimizeDoubleWithElement(markerView -> {
                            DBPoint xy1 = markerView.get_xy();
                            if (xy1 == null) {
                                return Double.MAX_VALUE;
                            }
                            return Distance.euclideanSquared(xy1, xy);
                        });

        if (minimumDistanceMarkerView == null) {
            return null;
        }
        // Squared distances are compared with the squared limit, so no square root is taken: a
        // limit of 10 becomes 100, and a view at squared distance 64 is returned. A view exactly
        // at the limit is excluded.
        if  (minimumDistanceMarkerView.first < maxDistance * maxDistance) {
            return minimumDistanceMarkerView.second;
        }
        return null;
    }


}
