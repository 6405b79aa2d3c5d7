/*
 * Holds one point of the drawn curve: its position, the projection that position is in, an
 * optional label title, and the map marker showing it, if any.
 */
package nl.teltevex.topogps.routeplanner.curvedrawer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.marker.Marker;

public class CurvePoint
{
    public DBPoint point;
    public ProjectionID projectionID;

    public @Nullable String title;
    public @Nullable Marker marker;

    public CurvePoint(@NonNull DBPoint point, @NonNull ProjectionID projectionID)
    {
        this.point = point;
        this.projectionID = projectionID;
    }
}
