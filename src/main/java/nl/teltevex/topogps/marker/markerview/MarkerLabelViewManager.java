/*
 * Places a marker's title as a pooled WaypointLabel anchored at the marker's rounded map point.
 * Each label gets the manager's current text size and unit, and its horizontal anchor is derived
 * from the title's measured pixel width. The marker keeps a link to its label view so that
 * removeMarker can return it to the pool.
 */
package nl.teltevex.topogps.marker.markerview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.layouts.AnchorLayout;
import nl.teltevex.topogps.marker.Marker;
import nl.teltevex.topogps.marker.MarkerLabel;
import nl.teltevex.topogps.waypoint.WaypointLabel;

public class MarkerLabelViewManager extends MarkerViewManager<WaypointLabel> {

    private float pixelDensity;
    private Context context;
    /**
     * Text size and unit apply to labels added after setTextSize is called; existing labels keep
     * their old size.
     */
    private int textSizeUnit = 2;
    private float textSize = 20.0F;

    public MarkerLabelViewManager(Context context, float pixelDensity) {
        super(context);
        this.pixelDensity = pixelDensity;
        this.context = context;
    }

    public void setTextSize(int textSizeUnit, float textSize) {

        this.textSizeUnit = textSizeUnit;
        this.textSize = textSize;
    }

    @NonNull
    @Override
    protected WaypointLabel createNewMarkerViewInstance() {

        // Padding is 3 points horizontally and 1 point vertically, converted to whole pixels.
        int paddingH = Math.round(3.0F * pixelDensity);
        int paddingV = Math.round(1.0F * pixelDensity);

        WaypointLabel waypointLabel = new WaypointLabel(context, paddingH, paddingV, pixelDensity);
        return waypointLabel;
    }

    @Override
    public void addMarker(@NonNull Marker marker, int markerID, boolean fadeIn) {
        MarkerLabel markerLabel = marker.getLabel();
        // A marker without a label returns before any existing label view is touched.
        if (markerLabel == null) {
            return;
        }
        if (marker.getLabelView() != null) {
            removeMarker(marker, fadeIn);
        }

        WaypointLabel waypointLabel = getFreshMarkerViewInstance();

        // marker position
        DBPoint xy = marker.get_xy();

        // transfer parameters to view
        waypointLabel.setMarkerManagerID(markerID);
        waypointLabel.setMinimumScale(marker.getMinimumScale());
        waypointLabel.setText(markerLabel.getTitle());
        waypointLabel.setTextSize(textSizeUnit, textSize);
        
        // Compute size
        Paint testPaint = new Paint();
        testPaint.setTypeface(waypointLabel.getTypeface());
        testPaint.setTextSize(waypointLabel.getTextSize());
        Rect textSize = new Rect();
        testPaint.getTextBounds(markerLabel.getTitle(), 0, markerLabel.getTitle().length(), textSize); // compute width in pixels
        float dpDesiredTextWidth = 10.0F;
        float pxTextWidth = dpDesiredTextWidth * pixelDensity;
        // Ten points in pixels over the measured title width. With density 2 and 80 px of text
        // this is 0.25. An empty title measures 0 wide and is anchored at 0.
        float textWidthMultiplier = textSize.width() > 0 ? pxTextWidth / textSize.width() : 0.0F;

        AnchorLayout.LayoutParams lp =
                new AnchorLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        xy.rx(),
                        xy.ry(),
                        textWidthMultiplier,
                        -0.55F);

        // The label is anchored -0.55 of its height vertically.
        addMarkerView(waypointLabel, lp, fadeIn, true);

        marker.setLabelView(waypointLabel);
    }

    @Override
    public void removeMarker(@NonNull Marker marker, boolean fadeOut) {
        // Does nothing when the marker has no label view.
        WaypointLabel waypointLabel = marker.getLabelView();
        if (waypointLabel == null) {
            return;
        }
        removeMarkerView(waypointLabel, fadeOut);
        marker.setLabelView(null);
    }

    public void updatePositions() {

    }
}
