/*
 * Holds a marker's position and sizing inputs for minimum-scale calculation: minimum width and
 * height, minimal minimum scale and stacking order. Both constructors build a new DBPoint from the
 * given point rather than storing the argument itself.
 */
package nl.teltevex.topogps.marker;

import android.support.annotation.NonNull;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;

public class MarkerGeometry
{
    @NonNull DBPoint xy;
    double minimumWidth = 0.0d;
    double minimumHeight = 0.0d;
    double minimalMinimumScale = 0.0d;
    int order = 0;

    public MarkerGeometry(DBPoint xy)
    {
        this.xy = new DBPoint(xy);
    }

    /**
     * Takes every field from the given geometry, so the new object starts equal to it.
     */
    public MarkerGeometry(MarkerGeometry markerGeometry)
    {
        xy = new DBPoint(markerGeometry.xy);
        minimalMinimumScale = markerGeometry.minimalMinimumScale;
        minimumWidth = markerGeometry.minimumWidth;
        minimumHeight = markerGeometry.minimumHeight;
        order = markerGeometry.order;
    }

    public String toString()
    {
        String s = "x="+xy.x+" y="+xy.y;
        s += " minimumWidth="+minimumWidth+" minimumHeight="+minimumHeight+" order="+order;
        return s;
    }
}
