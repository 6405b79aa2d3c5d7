/*
 * Keeps an ordered list of curve points for route planning and shows each one as a coloured round
 * marker on a map view, so the user can add, drag, delete and select points by long press and tap.
 * Each point is stored in its own projection and converted to view coordinates through the map's
 * Coordinate object or a cached projection. The selection index sets the marker colours and
 * decides where the next point goes. A long press runs start, move, release: a temporary icon view
 * follows the finger, and the state saved at start decides on release whether to insert, move,
 * delete or hand off to the subclass. Subclasses supply the curve geometry, state saving and
 * change callbacks. No markers exist until setMapView has been called.
 */
package nl.teltevex.topogps.routeplanner.curvedrawer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.jalralio.tileview.MapScrollView;
import com.jalralio.tileview.MapView;

import nl.teltevex.topogps.geometry.coordinate.Coordinate;
import nl.teltevex.topogps.geometry.coordinate.Distance;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionBase;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionSelector;
import nl.teltevex.topogps.marker.Marker;
import nl.teltevex.topogps.marker.MarkerColor;
import nl.teltevex.topogps.marker.MarkerIcon;
import nl.teltevex.topogps.marker.MarkerIconType;
import nl.teltevex.topogps.marker.MarkerIdentifier;
import nl.teltevex.topogps.marker.MarkerLabel;
import nl.teltevex.topogps.marker.MarkerSource;
import nl.teltevex.topogps.marker.markerview.MarkerIconView;
import nl.teltevex.topogps.tools.IntTools;
import nl.teltevex.topogps.tools.StringTools;
import nl.teltevex.topogps.tools.functional.FList;

/**
 * The long-press callbacks are expected in the order start, move, release, because move and
 * release read the long-press state that start sets.
 */
public abstract class CurveDrawer implements MapScrollView.TileViewLongPressListener
{

    /**
     * Stays null until setMapView. While it is null, every marker and dynamic-marker method
     * returns early or does nothing, so points can exist without markers.
     */
    protected @Nullable MapView mapView     = null;

    /**
     * Ordinary points are orange and the selected point is green. The point after the selected one
     * is purple, since that is where the next insert goes. The blue colour is used for the dragged
     * icon while a new point is being placed.
     */
    protected final MarkerColor defaultMarkerColor   = MarkerColor.ORANGE;
    protected final MarkerColor selectedMarkerColor  = MarkerColor.GREEN;
    protected final MarkerColor nextMarkerColor      = MarkerColor.PURPLE;
    protected final MarkerColor insertedMarkerColor  = MarkerColor.BLUE;

    private int selectedCurvePointIndex = -1;
    // index of selected marker, -1 when no marker selected

    private int lastAddedLID            = 0;
    // local identifier of last added marker, because all markers are deleted when the user changes layer, the LID is always unique (never gets re-used)


    private @NonNull ProjectionBase projection                    = ProjectionSelector.getProjection(ProjectionID.WGS84);
    /**
     * Replaced at the start of every long press and set to FINISHED on release.
     */
    private @NonNull CurveDrawerLongPressState longPressState     = new CurveDrawerLongPressState();
    /**
     * Replaced by the map view's own Coordinate in setMapView; all three conversion methods go
     * through it.
     */
    private @NonNull Coordinate coordinate                        = new Coordinate();
    /**
     * Press radius in screen pixels: 15 until setMapView sets it to 30 times the pixel density.
     * The searches divide it by the map scale to get map units.
     */
    private double normalizedMinPressDistance                     = 15;
    /**
     * Marker size in screen pixels, used for the dragged icon and for the vertical offset of the
     * long press.
     */
    private double dynamicMarkerWidthInPixels                     = MARKER_WIDTH_IN_POINTS;
    private final static double MARKER_WIDTH_IN_POINTS            = 24;
    /**
     * Vertical shift of the dragged icon, in marker widths. At -2 the icon sits two widths above
     * the finger; with density 2 the width is 48 px, so the shift is -96 px on screen.
     */
    private double longPressRelativeVerticalOffset                = -2;

    /**
     * Non-null only between createDynamicMarker and removeDynamicMarker, which is during a long
     * press.
     */
    private @Nullable MarkerIconView dynamicMarker  = null;

    /**
     * List order is curve order; every index in this class, including the selection index, refers
     * to this list.
     */
    private @NonNull FList<CurvePoint> curvePoints  = new FList<>();
    private boolean active                          = false;

    // ------------------------------
    //
    //   MAP VIEW
    //
    // ------------------------------

    public final void setMapView(@NonNull MapView mapView)
    {
        // A null argument is ignored, and all settings from the earlier map view are kept.
        if(mapView == null) return;
        this.mapView               = mapView;
        this.coordinate            = mapView.getCoordinate();
        // For example, density 3 gives a press radius of 90 px and a marker width of 72 px.
        this.normalizedMinPressDistance = 30 * mapView.getPixelDensity();
        this.dynamicMarkerWidthInPixels = MARKER_WIDTH_IN_POINTS * mapView.getPixelDensity();

        // The hook runs last, so subclasses see the new map view and the derived sizes.
        didSetMapView();
    }
    protected void didSetMapView(){}

    public double getNormalizedMinPressDistance()
    {
        return this.normalizedMinPressDistance;
    }

    // ------------------------------
    //
    //   ACTIVITY
    //
    // ------------------------------

    public final void setActive(boolean active)
    {
        // The matching hook runs on every call, even when the value has not changed.
        this.active = active;

        if(active)
        {
            didBecomeActive();
        }
        else
        {
            didBecomeInActive();
        }
    }
    protected abstract void didBecomeActive();
    protected abstract void didBecomeInActive();

    public final boolean isActive()
    {
        return this.active;
    }


    // ------------------------------
    //
    //   MODIFYING CURVE POINTS TOGETHER WITH MARKERS
    //
    // ------------------------------

    protected abstract void didInsertCurvePoint (int index, @NonNull CurvePointAddReason reason);
    protected abstract void didMoveCurvePoint   (int index, @NonNull CurvePointMoveReason reason);
    protected abstract void didRemoveCurvePoint (int index);

    /**
     * Called before manual changes: in addCurvePoint for MANUAL additions and before each change
     * made on long-press release. A subclass can therefore capture the state as it was before the
     * change.
     */
    protected abstract void saveCurrentState();


    public final void addCurvePoint(@NonNull DBPoint point, @Nullable String title, boolean selectPoint, boolean refreshMap, @NonNull CurvePointAddReason reason)
    {
        // Only manual additions save state; points added for any other reason do not.
        if(reason == CurvePointAddReason.MANUAL)
        {
            saveCurrentState();
        }

        // New points are always stored in WGS84, whatever projection the map uses.
        CurvePoint curvePoint = new CurvePoint(point, ProjectionID.WGS84);
        curvePoint.title = title;

        int index = getNextInsertIndex();
        // The insert always lands after the selected point, so its index stays valid. Its colours
        // are reset before the list shifts and reapplied afterwards.
        int previousSelectedIndex = this.selectedCurvePointIndex;
        deselectSelectedCurvePoint();

        this.curvePoints.add(index, curvePoint);
        // The marker must exist before selectCurvePoint, which colours existing markers only.
        // When selectPoint is set, selecting the new point makes the next add land after it, which
        // chains points in order. Otherwise the previous selection is kept.
        this.createMarker(curvePoint, defaultMarkerColor, refreshMap);
        if(selectPoint)
        {
            this.selectCurvePoint(index);
        }
        else if(previousSelectedIndex >= 0)
        {
            this.selectCurvePoint(previousSelectedIndex);
        }

        didInsertCurvePoint (index, reason);
    }

    /**
     * Inserts a point from view coordinates, converted to WGS84, without touching the selection;
     * callers handle selection themselves. An index equal to the list size appends, and any index
     * outside 0..size is ignored. Creating the marker before the list insert is fine because
     * createMarker does not read the list.
     */
    protected final void insertNewCurvePoint(int index, @NonNull Point xy, @NonNull CurvePointAddReason reason)
    {
        if(index < 0) return;
        if(index > this.curvePoints.size()) return;

        ProjectionID projectionID = ProjectionID.WGS84;
        DBPoint point             = convertToPoint(new DBPoint(xy.x, xy.y), projectionID);
        CurvePoint curvePoint     = new CurvePoint(point, projectionID);

        this.createMarker(curvePoint, this.defaultMarkerColor,true);
        this.curvePoints.add(index, curvePoint);

        didInsertCurvePoint (index, reason);
    }


    /**
     * Public entry point; the point is taken as WGS84 and the stored point takes that projection.
     */
    public final void moveCurvePoint(int index, @NonNull DBPoint point, @NonNull CurvePointMoveReason reason) // Always WGS84
    {
        moveCurvePoint(index, point, ProjectionID.WGS84, reason);
    }

    /**
     * Converts view coordinates into the point's existing projection, so a dragged point keeps its
     * projection. Invalid indices and points without a projection are ignored.
     */
    protected final void moveCurvePoint(int index, @NonNull Point xy, @NonNull CurvePointMoveReason reason)
    {
        if(!this.curvePoints.isValidIndex(index)) return;
        CurvePoint curvePoint = this.curvePoints.get(index);
        if(curvePoint == null) return;
        if(curvePoint.projectionID == null) return;

        moveCurvePoint(index, convertToPoint(new DBPoint(xy.x, xy.y), curvePoint.projectionID), curvePoint.projectionID, reason);
    }

    /**
     * Replaces the position and projection in place. If the point still has a marker, only that
     * marker's xy is updated and its icon refreshed. Otherwise a new default-coloured marker is
     * made: this is what happens after a long-press drag, because onLongPressStart removed the
     * marker.
     */
    protected final void moveCurvePoint(int index, @NonNull DBPoint point, @NonNull ProjectionID projectionID, @NonNull CurvePointMoveReason reason)
    {
        if(!this.curvePoints.isValidIndex(index)) return;
        // complete object
        CurvePoint curvePoint = this.curvePoints.get(index);
        curvePoint.point        = point;
        curvePoint.projectionID = projectionID;

        // copy point to marker
        Marker marker         = curvePoint.marker;
        // refresh marker
        if(marker != null)
        {
            marker.set_xy(this.convertTo_xy(point, projectionID));

            if(this.mapView != null)
            {
                this.mapView.getMarkerManager().refreshMarkerIcon(marker);
            }
        }
        else
        {
            this.createMarker(curvePoint, defaultMarkerColor, true);
        }

        didMoveCurvePoint (index, reason);
    }

    /**
     * Removes the marker with a map refresh, then the list entry, so later points shift down one
     * index. The selection index is not changed here; onLongPressRelease clears it before
     * deleting.
     */
    public final void deleteCurvePoint(int index)
    {
        if(!this.curvePoints.isValidIndex(index)) return;
        CurvePoint curvePoint = this.curvePoints.get(index);
        if(curvePoint.marker != null)
        {
            if(this.mapView != null)
            {
                this.mapView.getMarkerManager().removeMarker(curvePoint.marker.getMarkerIdentifier().LID, MarkerSource.ROUTE_PLANNER, true);
            }
            curvePoint.marker = null;
        }
        this.curvePoints.remove(index);

        didRemoveCurvePoint (index);
    }

    // ------------------------------
    //
    //   GETTERS
    //
    // ------------------------------

    public final int getCurvePointCount()
    {
        return this.curvePoints.size();
    }

    public final FList<CurvePoint> getCurvePoints()
    {
        return this.curvePoints.shallowCopy();
    }

    /**
     * Markers are removed first, by source, so the map no longer shows any route-planner marker
     * once the list is empty.
     */
    public final void removeAllCurvePoints(boolean refreshMap)
    {
        removeAllMarkers(refreshMap);
        this.curvePoints.clear();
    }

    protected @Nullable CurvePoint getCurvePoint(int index)
    {
        return this.curvePoints.getSafe(index);
    }


    /**
     * Returns the last point first and then the second-last, both converted to WGS84. An empty
     * list gives an empty result and a single point gives one entry.
     */
    public final @NonNull FList<DBPoint> getWGSCoordinatesOfLastTwoCurvePoints()
    {
        FList<DBPoint> wgsPoints = new FList<>();
        int index = this.curvePoints.size() - 1;
        if(!this.curvePoints.isValidIndex(index)) return wgsPoints;
        CurvePoint lastPoint = this.curvePoints.get(index);
        wgsPoints.add(convertToWGS(lastPoint.point, lastPoint.projectionID));

        index -= 1;
        if(!this.curvePoints.isValidIndex(index)) return wgsPoints;
        CurvePoint secondLastPoint = this.curvePoints.get(index);
        wgsPoints.add(convertToWGS(secondLastPoint.point, secondLastPoint.projectionID));

        return wgsPoints;
    }

    // ------------------------------
    //
    //   SELECTING AND DESELECTING
    //
    // ------------------------------

    protected int getNextInsertIndex()
    {
        if(isCurvePointSelected())
        {
            return IntTools.bound(this.selectedCurvePointIndex + 1, 0, this.curvePoints.size());
        }
        else
        {
            return this.curvePoints.size();
        }
    }

    public final int getSelectedCurvePointIndex()
    {
        return this.selectedCurvePointIndex;
    }



    public final boolean isCurvePointSelected()
    {
        return this.selectedCurvePointIndex >= 0;
    }

    /**
     * Selecting a point means setting the selected marker color to green
     * and setting the insertion point marker color to purple
     */
    public final void selectCurvePoint(int index)
    {
        // On an empty list the call does nothing, so any earlier selection stays as it was.
        if(this.curvePoints.size() == 0) return;

        // deselect old, selected marker
        deselectSelectedCurvePoint();

        // select new marker
        index = IntTools.bound(index, 0, this.curvePoints.size() - 1);
        this.selectedCurvePointIndex = index;

        setMarkerColorOfCurvePoint(this.selectedCurvePointIndex, this.selectedMarkerColor);
        // When the last point is selected, index+1 is invalid and setMarkerColorOfCurvePoint
        // ignores it.
        setMarkerColorOfCurvePoint(this.selectedCurvePointIndex+1, this.nextMarkerColor);
    }
    /**
     * Sets the fill colour of an existing marker. Invalid indices and points without a marker are
     * skipped.
     */
    protected void setMarkerColorOfCurvePoint(int index, @NonNull MarkerColor color)
    {
        if(!this.curvePoints.isValidIndex(index)) return;
        Marker marker = this.curvePoints.get(index).marker;
        if(marker == null) return;
        marker.setIconFillColor(color);
    }
    protected final void deselectSelectedCurvePoint()
    {
        // Colours are reset only for a valid index, but the index is always set to -1.
        if(this.curvePoints.isValidIndex(this.selectedCurvePointIndex))
        {
            setMarkerColorOfCurvePoint(this.selectedCurvePointIndex, this.defaultMarkerColor);
            setMarkerColorOfCurvePoint(this.selectedCurvePointIndex + 1, this.defaultMarkerColor);
        }
        this.selectedCurvePointIndex = -1;
    }


    // ------------------------------
    //
    //   MARKERS
    //
    // ------------------------------
    protected void addAllMarkers()
    {
        // Rebuilds a marker for every point without refreshing the map each time, for use after a
        // base-layer change. The new markers all start in the default colour.
        for(CurvePoint curvePoint : this.curvePoints)
        {
            createMarker(curvePoint, defaultMarkerColor, false);
        }

        // Selecting again puts the selected and next colours back on the new markers.
        if(isCurvePointSelected())
        {
            selectCurvePoint(this.selectedCurvePointIndex);
        }

        if(this.curvePoints.size() > 0)
        {
            if(this.mapView != null)
            {
                this.mapView.getMarkerManager().updateMinimumScales();
            }
        }
    }

    protected void removeAllMarkers(boolean refreshMapView)
    {
        if(this.mapView == null) return;
        // Filters by source, so every route-planner marker in the manager is removed. The points
        // keep their marker fields; createMarker removes by LID any marker a point still holds
        // before making a new one.
        this.mapView.getMarkerManager().removeMarkers(marker -> (marker.getSource() == MarkerSource.ROUTE_PLANNER), refreshMapView);
    }

    /**
     * Used when a drag starts on an existing point, so only the dragged icon shows until release.
     */
    private void removeMarker(int index)
    {
        if(this.mapView == null) return;
        if(!this.curvePoints.isValidIndex(index)) return;
        CurvePoint curvePoint = this.curvePoints.get(index);
        if(curvePoint.marker != null)
        {
            this.mapView.getMarkerManager().removeMarker(curvePoint.marker.getMarkerIdentifier().LID, MarkerSource.ROUTE_PLANNER, true);
            curvePoint.marker = null;
        }
    }

    /**
     * Rebuilds the marker of the point at the given index in the given colour and refreshes the
     * map; invalid indices are ignored.
     */
    private void addMarker(int index, @NonNull MarkerColor color)
    {
        if(!this.curvePoints.isValidIndex(index)) return;
        createMarker(this.curvePoints.get(index), color, true);
    }

    /**
     * Does nothing without a map view, so the point stays without a marker.
     */
    private void createMarker(@NonNull CurvePoint curvePoint, @NonNull MarkerColor color, boolean refreshMap)
    {
        if(this.mapView != null)
        {
            if(curvePoint.marker != null)
            {
                // remove the old marker before recreating it
                this.mapView.getMarkerManager().removeMarker(curvePoint.marker.getMarkerIdentifier().LID, MarkerSource.ROUTE_PLANNER, false);
            }
            // A point without a position or projection ends up with no marker, because its old one
            // was already removed above.
            if(curvePoint.point == null) return;
            if(curvePoint.projectionID == null) return;

            MarkerIdentifier mid = new MarkerIdentifier(MarkerSource.ROUTE_PLANNER);
            // Each new marker takes the next counter value, so a rebuilt marker never reuses its
            // old LID.
            mid.LID = lastAddedLID;
            lastAddedLID++; // LID is always unique
            Marker marker = new Marker(mid);
            marker.set_xy(convertTo_xy(curvePoint.point, curvePoint.projectionID));

            // ICON
            MarkerIcon icon    = new MarkerIcon();
            icon.kind.type  = MarkerIconType.ELLIPSE;
            // The icon size is given in points here, while the dragged icon is sized in pixels.
            icon.width     = MARKER_WIDTH_IN_POINTS;
            icon.height    = MARKER_WIDTH_IN_POINTS;
            icon.setFillColor(color);

            marker.setIcon(icon);

            // LABEL
            if(!StringTools.isNullOrEmpty(curvePoint.title))
            {
                marker.setLabel(new MarkerLabel(curvePoint.title));
            }

            curvePoint.marker = marker;
            this.mapView.getMarkerManager().addMarker(marker, refreshMap);
        }
    }


    // ------------------------------
    //
    //   LONG PRESSING
    //
    // ------------------------------
    protected final int findIndexOfClosestVisibleCurvePointNear(@NonNull DBPoint dbPoint)
    {
        if(this.mapView == null) return -1;
        double index = -1;
        double minSquaredDistance = Double.MAX_VALUE;

        for(int i = 0; i < this.curvePoints.size(); i++)
        {
            Marker marker = this.curvePoints.get(i).marker;
            // Only markers that currently have an icon view are candidates.
            if((marker != null)
            && (marker.getIconView() != null))
            {
                DBPoint _xy = marker.get_xy();
                if(_xy != null)
                {
                    double squaredDistance = Distance.euclideanSquared(dbPoint, _xy);

                    if (squaredDistance < minSquaredDistance)
                    {
                        minSquaredDistance = squaredDistance;
                        index = i;
                    }
                }
            }
        }
        double scale = this.mapView.getScale();
        // The radius is converted to map units by dividing by the scale. For example, radius 60
        // and scale 2 give 30 units, so the squared distance must be below 900.
        boolean isNearEnough = (minSquaredDistance < Math.pow(this.normalizedMinPressDistance / scale, 2));

        if(isNearEnough)
        {
            return (int)index;
        }
        else
        {
            return -1;
        }
    }

    /**
     * Returns the nearest point on the curve in view coordinates, or null, and is measured against
     * the press point with the same radius test.
     */
    protected abstract @Nullable DBPoint findClosestPointOnCurve(@NonNull DBPoint dbPoint);

    // ------------------------------
    //
    //   COORDINATE PROJECTION
    //
    // ------------------------------

    public final @NonNull DBPoint convertToWGS(@NonNull DBPoint point, @NonNull ProjectionID projectionID)
    {
        if(projectionID == ProjectionID.WGS84)
        {
            return point;
        }
        else
        if(projectionID == this.coordinate.getProjection().getProjectionID())
        {
            return this.coordinate.rd2wgs(point);
        }
        else
        {
            // The cached projection is reloaded only when the id differs, so repeated conversions
            // in one projection reuse it.
            if(projectionID != this.projection.getProjectionID())
            {
                this.projection = ProjectionSelector.getProjection(projectionID);
            }
            return this.projection.toWGS84(point);
        }
    }
    /**
     * Converts to view xy: WGS84 and the Coordinate's projection convert directly, and others go
     * to WGS84 first.
     */
    public final @NonNull DBPoint convertTo_xy(@NonNull DBPoint point, @NonNull ProjectionID projectionID)
    {
        if(projectionID == ProjectionID.WGS84)
        {
            return this.coordinate.wgs2xy(point);
        }
        else
        if(projectionID == this.coordinate.getProjection().getProjectionID())
        {
            return this.coordinate.rd2xy(point);
        }
        else
        {
            if(projectionID != this.projection.getProjectionID())
            {
                this.projection = ProjectionSelector.getProjection(projectionID);
            }
            DBPoint wgs = this.projection.toWGS84(point);
            return this.coordinate.wgs2xy(wgs);
        }
    }

    /**
     * Inverse of convertTo_xy: it turns view xy back into the requested projection.
     */
    public final @NonNull DBPoint convertToPoint(@NonNull DBPoint point, @NonNull ProjectionID projectionID)
    {
        if(projectionID == ProjectionID.WGS84)
        {
            return this.coordinate.xy2wgs(point);
        }
        else
        if(projectionID == this.coordinate.getProjection().getProjectionID())
        {
            return this.coordinate.xy2rd(point);
        }
        else
        {
            if(projectionID != this.projection.getProjectionID())
            {
                this.projection = ProjectionSelector.getProjection(projectionID);
            }
            DBPoint wgs = this.coordinate.xy2wgs(point);
            return this.projection.fromWGS84(wgs);
        }
    }

    // ------------------------------
    //
    //   CURVE DRAWER LISTENER
    //
    // ------------------------------

    public void willChangeBaseLayer()
    {
        removeAllMarkers(false);
    }

    public void didChangeBaseLayer()
    {
        if(this.active)
        {
            addAllMarkers();
        }
    }


    // ------------------------------
    //
    //   MAP VIEW LISTENER (overrides)
    //
    // ------------------------------

    /**
     * Add, move or remove marker
     */
    @Override
    public void onLongPressStart(Point coordinate, Point screenPoint)
    {
        if(!this.active) return;
        if(this.mapView == null) return;

        // reset long press state
        this.longPressState = new CurveDrawerLongPressState();

        // initialize insert position
        DBPoint dbPoint = new DBPoint(coordinate.x, coordinate.y);
        // The search uses the raw finger position, not the raised icon position.
        int closestCurvePointIndex = findIndexOfClosestVisibleCurvePointNear(dbPoint);

        // find the icon view's position for the long press
        Point iconPosition = longPressIconViewPosition(coordinate);
        DBPoint dynamicMarkerPosition = new DBPoint(iconPosition.x, iconPosition.y);

        if(closestCurvePointIndex >= 0)
        {
            // move an existing marker
            this.longPressState.type                      = CurveDrawerLongPressType.MOVE_EXISTING_POINT;
            this.longPressState.pointIndex                = closestCurvePointIndex;
            // The real marker is removed so that only the dragged icon shows; moveCurvePoint
            // recreates the marker on release.
            removeMarker(closestCurvePointIndex);
        }
        else
        {
            // add a new marker at the next insert index
            this.longPressState.type                      = CurveDrawerLongPressType.INSERT_NEW_POINT;
            // The insert index is fixed at press start and used on release.
            this.longPressState.pointIndex                = getNextInsertIndex();

            DBPoint closestPointOnCurve = findClosestPointOnCurve(dbPoint);
            if(closestPointOnCurve != null)
            {
                double scale = this.mapView.getScale();
                // Same radius test as the marker search. A press near the curve but not near a
                // marker snaps the icon onto the curve.
                boolean isNearEnough = (Distance.euclideanSquared(dbPoint, closestPointOnCurve)
                       < Math.pow(this.normalizedMinPressDistance / scale, 2));

                if(isNearEnough)
                {
                    // add a new marker on the curve
                    this.longPressState.type        = CurveDrawerLongPressType.INSERT_NEW_POINT_ALONG_CURVE;
                    dynamicMarkerPosition           = closestPointOnCurve;
                }
            }
        }

        // Visibility is set both at creation and on the first move, so the icon is hidden at once
        // if the press starts over a covered area.
        createDynamicMarker(insertedMarkerColor, dynamicMarkerPosition, isInsideCover(screenPoint));
        moveDynamicMarker(dynamicMarkerPosition, isInsideCover(screenPoint));
    }

    @Override
    public void onLongPressMove(Point coordinate, Point screenPoint)
    {
        // Moves before any press start find no dynamic marker, and moveDynamicMarker ignores them.
        Point iconPosition = longPressIconViewPosition(coordinate);
        DBPoint dynamicMarkerPosition = new DBPoint(iconPosition.x, iconPosition.y);

        if (this.longPressState.type == CurveDrawerLongPressType.INSERT_NEW_POINT_ALONG_CURVE)
        {
            // drag along the curve
            DBPoint closestPointOnCurve = findClosestPointOnCurve(new DBPoint(coordinate.x, coordinate.y));
            if(closestPointOnCurve != null)
            {
                dynamicMarkerPosition = closestPointOnCurve;
            }
        }

        moveDynamicMarker(dynamicMarkerPosition, isInsideCover(screenPoint));
    }

    @Override
    public void onLongPressRelease(Point coordinate, Point screenPoint)
    {
        // Removing the icon first means the final state is drawn with real markers only.
        removeDynamicMarker();
        boolean isInsideCover = isInsideCover(screenPoint);

        switch(this.longPressState.type)
        {
            // A new point is added at the index saved at press start, using the raised icon
            // position, and then selected so that the next insert follows it.
            case INSERT_NEW_POINT:
                if(!isInsideCover) // ignore point if users moved to inside cover
                {
                    saveCurrentState();
                    deselectSelectedCurvePoint();
                    insertNewCurvePoint(
                            this.longPressState.pointIndex,
                            longPressIconViewPosition(coordinate),
                            CurvePointAddReason.MANUAL);
                    selectCurvePoint(this.longPressState.pointIndex);
                }
                break;
            // Dropping a dragged point over a covered area deletes it; otherwise it moves to the
            // icon position. Selecting the same index afterwards is clamped, so deleting the last
            // point selects the new last one, and an empty list selects nothing.
            case MOVE_EXISTING_POINT:
                saveCurrentState();
                deselectSelectedCurvePoint();
                if(isInsideCover)
                {
                    deleteCurvePoint(this.longPressState.pointIndex);
                }
                else
                {
                    moveCurvePoint(this.longPressState.pointIndex, longPressIconViewPosition(coordinate), CurvePointMoveReason.MANUAL);
                }
                selectCurvePoint(this.longPressState.pointIndex);
                break;
            case INSERT_NEW_POINT_ALONG_CURVE:
                if(!isInsideCover) // ignore point if users moved to inside cover
                {
                    saveCurrentState();
                    deselectSelectedCurvePoint();
                    // Inserting along the curve is left to the subclass, using the raw finger
                    // position; no selection is restored here.
                    insertNewCurvePointAlongCurve(new DBPoint(coordinate.x, coordinate.y));
                }
                break;
            default:
                break;
        }

        // FINISHED ensures that later move events no longer snap to the curve.
        this.longPressState.type = CurveDrawerLongPressType.FINISHED;
    }

    protected abstract void insertNewCurvePointAlongCurve(@NonNull DBPoint dbPoint);


    /**
     * Returns true when the tap selected a nearby marker, and false when no marker is within the
     * press radius.
     */
    public boolean mapViewDidPressSingleTap(@NonNull DBPoint point, double timeStampInMillis, int tapType, Activity activity)
    {
        int closestCurvePointIndex = findIndexOfClosestVisibleCurvePointNear(point);
        if(closestCurvePointIndex < 0)
        {
            return false;
        }

        selectCurvePoint(closestCurvePointIndex);

        return true;
    }

    // ------------------------------
    //
    //   DYNAMIC MARKER
    //
    // ------------------------------

    protected final void createDynamicMarker(@NonNull MarkerColor markerColor, @NonNull DBPoint _xy, boolean isCovered)
    {
        if(this.mapView == null) return;

        Context context = this.mapView.getContext();
        this.dynamicMarker = new MarkerIconView(context, this.mapView.getPixelDensity());
        this.dynamicMarker.setFillColor(markerColor.intValue());
        if(isCovered)
        {
            this.dynamicMarker.setVisibility(View.INVISIBLE);
        }
        else
        {
            this.dynamicMarker.setVisibility(View.VISIBLE);
        }

        this.mapView.addMarker(
                this.dynamicMarker,
                _xy.rx(),
                _xy.ry(),
                -0.5f, -0.5f,
                (int)Math.round(this.dynamicMarkerWidthInPixels),
                (int)Math.round(this.dynamicMarkerWidthInPixels));
    }

    protected final void createInsertedDynamicMarker(@NonNull DBPoint point, boolean isCovered)
    {
        createDynamicMarker(this.insertedMarkerColor, point, isCovered);
    }

    protected final void createReplacedDynamicMarker(@NonNull DBPoint point, boolean isCovered)
    {
        createDynamicMarker(this.selectedMarkerColor, point, isCovered);
    }

    protected final void moveDynamicMarker(@NonNull DBPoint _xy, boolean isCovered)
    {
        if(this.dynamicMarker == null) return;
        if(this.mapView == null) return;

        this.mapView.moveMarker(
                this.dynamicMarker,
                _xy.rx(),
                _xy.ry());

        // Visibility is checked again on each move, so the icon hides while it is over a covered
        // area and reappears when it leaves it.
        if(isCovered)
        {
            this.dynamicMarker.setVisibility(View.INVISIBLE);
        }
        else
        {
            this.dynamicMarker.setVisibility(View.VISIBLE);
        }

    }

    protected final void removeDynamicMarker()
    {
        if(this.dynamicMarker == null) return;
        if(this.mapView == null) return;
        this.mapView.removeMarker(this.dynamicMarker);
        // Clearing the field makes later move and remove calls do nothing.
        this.dynamicMarker = null;
    }

    /**
     * Shifts a screen point up by the unscaled offset. For example, a 48 px width gives y minus 96
     * screen pixels.
     */
    private @NonNull
    Point longPressIconDisplayPosition(@NonNull Point inputPoint)
    {
        Point iconPoint     = new Point();
        // Adjust for vertical offset of marker view
        iconPoint.x = inputPoint.x;
        iconPoint.y = inputPoint.y + (int)Math.round(this.longPressRelativeVerticalOffset * this.dynamicMarkerWidthInPixels);
        return iconPoint;
    }

    /**
     * Same shift in view coordinates, divided by the map scale. A 48 px width at scale 2 gives y
     * minus 48; without a map view the scale counts as 1.
     */
    private @NonNull
    Point longPressIconViewPosition(@NonNull Point inputPoint)
    {
        Point iconPoint     = new Point();
        double scale        = this.mapView != null ? this.mapView.getScale() : 1;
        // Adjust for vertical offset of marker view
        iconPoint.x = inputPoint.x;
        iconPoint.y = inputPoint.y + (int)Math.round(this.longPressRelativeVerticalOffset * this.dynamicMarkerWidthInPixels / scale);
        return iconPoint;
    }

    /**
     * True when the raised icon's screen position falls outside the map region reported by the map
     * view; always false without a map view.
     */
    protected boolean isInsideCover(@NonNull Point point)
    {
        if(this.mapView == null) return false;

        Point displayICon = longPressIconDisplayPosition(point);
        return (! this.mapView.doesScreenPointLieWithinMapRegion(displayICon));
    }
}
