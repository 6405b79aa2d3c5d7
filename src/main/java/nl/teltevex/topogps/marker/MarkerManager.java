/*
 * Keeps the list of map markers and decides, from the current scale, the viewport and each
 * marker's minimum scales, which markers get icon and label views in two separate view managers. A
 * change to the marker set can trigger a minimum-scale recalculation. It sorts the markers by x,
 * computes the scales on one background thread or inline, applies them by index and reruns the
 * visibility pass. That pass adds or removes views for each marker, refreshes their positions and
 * then hides labels that overlap other markers' icons or later labels. setScale and updateViewport
 * supply the scale and viewport the pass reads.
 */
package nl.teltevex.topogps.marker;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.rect.DBRect;
import nl.teltevex.topogps.marker.markerview.MarkerIconView;
import nl.teltevex.topogps.marker.markerview.MarkerIconViewManager;
import nl.teltevex.topogps.marker.markerview.MarkerLabelViewManager;
import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.tools.functional.Predicate;
import nl.teltevex.topogps.waypoint.WaypointLabel;

/**
 * Manager of markerViews for display on the map.
 * The map markerViews are divided between two managers, one for the icons and one for the labels
 */

public class MarkerManager
{
    /**
     * The icon and label views of one marker are tied together by a shared markerViewID. Both
     * managers are Views, and addToViewGroup puts them into the caller's hierarchy.
     */
    @NonNull private MarkerIconViewManager    iconViewManager;
    @NonNull private MarkerLabelViewManager   labelViewManager;
    /**
     * updateMinimumScales re-sorts this list by x, and removeMarkers replaces it with a new list
     * object.
     */
    @NonNull private ArrayList<Marker>        markers                           =  new ArrayList<>();
    @NonNull private ExecutorService          minimumScaleCalculatorExecutor    = Executors.newSingleThreadExecutor();       // uses a single background thread to compute the minimum-scales
    /**
     * It is created with no Looper argument, so it binds to the thread that constructs the
     * manager, and background results are delivered on that thread.
     */
    @NonNull private Handler                  minimumScaleHandler               = new Handler();
    @NonNull private DBRect                   xyRect                            = new DBRect();                              // the viewport in scaled xy-coordinates

    private boolean        allowAnimations                 = true;     // if true, icons and labels will be animated (fade-in / fade out)
    private boolean        updateMinimumScalesAsynchronously = true;   // if true, the minimum scale is computed asynchronously

    /**
     * setScale keeps this in step with scaleDivPixelDensity, and updateViewport divides pixel
     * bounds by it.
     */
    private double         scale                             = 1.0;
    private float          pixelDensity;
    private double         scaleDivPixelDensity;                       // cached value for performance
    private int            lastUsedMarkerViewID              = 0;      // the markerViewID is used internally for keeping track the mapping of a MarkerView to a Marker
    /**
     * Orders grow upward from 0 for top markers and downward from -1 for bottom markers, so
     * markers added here never share an order. For example, two top adds followed by two bottom
     * adds give 0, 1, -1 and -2.
     */
    private int            minimumOrder                      = -1;
    private int            maximumOrder                      = 0;

    public MarkerManager(Context context, float pixelDensity)
    {
        this.pixelDensity = pixelDensity;
        iconViewManager = new MarkerIconViewManager(context, pixelDensity);
        labelViewManager = new MarkerLabelViewManager(context, pixelDensity);
        // This must come after pixelDensity and both view managers are set, because setScale
        // divides by the density, forwards the scale to both managers and runs a visibility pass.
        setScale(1.0);
    }

    public void setLabelTextSize(int units, float size)
    {
        labelViewManager.setTextSize(units, size);
    }

    /**
     * Read on each updateMinimumScales call, so a change affects only later calculations; a task
     * already submitted still posts its result.
     */
    public void setUpdateMinimumScalesAsynchronously(boolean newValue)
    {
        updateMinimumScalesAsynchronously = newValue;
    }

    /**
     * Read whenever views are added or removed, so a change affects only later view changes.
     */
    public void setAllowAnimations(boolean newValue)
    {
        allowAnimations = newValue;
    }

    /**
     * Icons are added before labels, so with the default child drawing order the labels are drawn
     * above the icons.
     */
    public void addToViewGroup(ViewGroup viewGroup)
    {
        viewGroup.addView(iconViewManager);
        viewGroup.addView(labelViewManager);
    }

    /*******************************************************************************
     * MARKERS
     */

    public void addMarker(@NonNull Marker newMarker, boolean performUpdate)
    {
        // A single add always goes on top: it takes the current maximum order, which then
        // increments. It starts with minimum scale 0, so only the minimal minimum scale and the
        // viewport can hide it until the scales are recalculated.
        newMarker.setOrder(maximumOrder);
        newMarker.setMinimumScale(0.0d);
        maximumOrder += 1;
        markers.add(newMarker);

        // With performUpdate false the marker gets no views until a later updateMinimumScales or
        // updateMarkerVisibilities call.
        if(performUpdate)
        {
            updateMinimumScales();
            updateMarkerVisibilities(false);
        }
    }

    public void addMarkers(@NonNull List<Marker> newMarkers, boolean performUpdate, MarkerStackPosition markerStackPosition)
    {
        // An empty list returns at once, leaving the orders, the list and the views unchanged.
        if (newMarkers.size() == 0) {return;}

        // Batch adds start with minimum scale 10, so while scaleDivPixelDensity is below 10 they
        // stay hidden until updateMinimumScales replaces that value. For example, scale 2 at
        // density 2 gives 1, which is below 10. BOTTOM hands out decreasing orders, so each later
        // marker in the batch sits lower.
        switch (markerStackPosition)
        {
            case TOP:
                {
                    for (Marker newMarker : newMarkers)
                    {
                        newMarker.setOrder(maximumOrder);
                        newMarker.setMinimumScale(10.0d);
                        maximumOrder += 1;
                    }
                }
                break;
            case BOTTOM:
                {
                    for (Marker newMarker : newMarkers)
                    {
                        newMarker.setOrder(minimumOrder);
                        newMarker.setMinimumScale(10.0d);
                        minimumOrder -= 1;
                    }
                }
                break;
        }

        // Markers are appended at the end of the list whatever the stack position; stacking is
        // carried only by the order value.
        markers.addAll(newMarkers);

        if(performUpdate)
        {
            updateMinimumScales();
            updateMarkerVisibilities(false);
        }
    }

    /**
     * The views are taken off screen first, faded out when animations are allowed, and then the
     * list is rebuilt from the markers that do not match. The predicate runs twice per marker,
     * once in each filter, so it must give the same answer both times.
     */
    public void removeMarkers(@NonNull Predicate<Marker> predicate, boolean performUpdate)
    {
        ArrayList<Marker> validMarkers = filterMarkers(predicate);
        // When nothing matches, the method returns before rebuilding the list or running an
        // update.
        if (validMarkers.size() == 0){return;}

        for (Marker validMarker : validMarkers)
        {
            // Remove the markerView for the Marker from the map-view
            // this will fade-out the icon / label if allowAnimations is true
            iconViewManager.removeMarker(validMarker, allowAnimations);
            labelViewManager.removeMarker(validMarker, allowAnimations);
        }
        // Remove all valid markers from the list
        markers = inverseFilterMarkers(predicate);

        if(performUpdate)
        {
            updateMinimumScales();
            updateMarkerVisibilities(false);
        }
    }

    /**
     * A marker must match both the LID and the source, compared by identity, and every marker that
     * matches is removed, not just the first.
     */
    public void removeMarker(final int LID, @NonNull final MarkerSource markerSource, boolean performUpdate)
    {
        removeMarkers(new Predicate<Marker>()
        {
            @Override
            public boolean test(Marker marker)
            {
                return (marker.getMarkerIdentifier().LID == LID) && (marker.getSource() ==  markerSource);
            }
        }, performUpdate);
    }

    /**
     * A null uniqueID throws NullPointerException as soon as any marker is tested. Markers whose
     * own uniqueID is null never match.
     */
    public void removeMarker(final String uniqueID, @NonNull final MarkerSource markerSource, boolean performUpdate)
    {
        removeMarkers(new Predicate<Marker>()
        {
            @Override
            public boolean test(Marker marker)
            {
                return uniqueID.equals(marker.getMarkerIdentifier().uniqueID) && (marker.getSource() ==  markerSource);
            }
        }, performUpdate);
    }

    /**
     * Removes every marker of that source whose parentID equals the argument, so all children of
     * one parent go in one call. The same null rules as for uniqueID apply.
     */
    public void removeMarkers(final String parentID, @NonNull final MarkerSource markerSource, boolean performUpdate)
    {
        removeMarkers(new Predicate<Marker>()
        {
            @Override
            public boolean test(Marker marker)
            {
                return parentID.equals(marker.getMarkerIdentifier().parentID) && (marker.getSource() ==  markerSource);
            }
        }, performUpdate);
    }


    /**
     * Returns a new list of the matching markers in their current order and leaves the markers
     * list unchanged.
     */
    @NonNull
    private ArrayList<Marker> filterMarkers(@NonNull Predicate<Marker> predicate)
    {
        // Create a list with all valid markers
        ArrayList<Marker> validMarkers = new ArrayList<>(markers.size());
        for (Marker marker : markers)
        {
            if (predicate.test(marker))
            {
                validMarkers.add(marker);
            }
        }
        return validMarkers;
    }


    /**
     * Keeps the list order, so a removal does not undo the x-sorting from the last
     * updateMinimumScales.
     */
    @NonNull
    private ArrayList<Marker> inverseFilterMarkers(@NonNull Predicate<Marker> predicate)
    {
        // Build a list with all markers that do not match the predicate
        ArrayList<Marker> validMarkers = new ArrayList<>(markers.size());
        for (Marker marker : markers)
        {
            if (!predicate.test(marker))
            {
                validMarkers.add(marker);
            }
        }
        return validMarkers;
    }

    /*******************************************************************************
     * SCALING
     */

    public void setScale(double newScale)
    {
        scale = newScale;
        // isMarkerVisible compares this ratio with the minimum scales. For example, scale 3 at
        // density 1.5 gives 2, so markers with a minimum scale up to 2 can be shown.
        scaleDivPixelDensity = scale / pixelDensity;
        iconViewManager.setScale(scale);
        labelViewManager.setScale(scale);
        // Runs the visibility pass at once, so views appear or disappear for the new scale.
        updateMarkerVisibilities(false);
    }

    /*******************************************************************************
     * MAP MOVEMENT
     */

    public void updateViewport(int left, int top, int right, int bottom)
    {
        // Pixel bounds are divided by the scale to get xy units; for example, left 200 at scale 2
        // becomes 100.
        DBRect newRect = new DBRect();
        newRect.left = (double) left / scale;
        newRect.top = (double) top / scale;
        newRect.right = (double) right / scale;
        newRect.bottom = (double) bottom / scale;
        // Dividing by the scale keeps the margin at 20 screen pixels: at scale 2 it is 10 xy
        // units.
        xyRect = newRect.cropWithMargin(-20.0d / scale);        // increase by 20 pixels
        updateMarkerVisibilities(false);
    }

    /*******************************************************************************
     * UPDATE
     */

    public void updateMarkerVisibilities(boolean isAnimating)
    {
        // determine what markers should be visible based on the current viewport-coordinates, scale and minimumScales
        for(Marker marker : markers)
        {
            addOrRemoveViewsForMarker(marker, isAnimating);
        }

        // Positions are refreshed after views are added or removed, so the label overlap test that
        // follows runs after the positions are updated.
        iconViewManager.updatePositions();
        labelViewManager.updatePositions();
        setActiveLabelVisibilities(isAnimating);
    }


    public void refreshMarkerIcon(Marker marker)
    {
        // Returns early when the marker has no icon view. Otherwise both views are removed without
        // animation and rebuilt through the normal visibility check, so a marker that is now
        // outside the viewport ends up with no views.
        if (marker.getIconView() == null){return;}
        // remove the icon from the manager
        iconViewManager.removeMarker(marker, false);
        labelViewManager.removeMarker(marker, false);

        // now add it again
        addOrRemoveViewsForMarker(marker, false);
    }

    /**
     * Adds the missing views of a visible marker and removes the existing views of a hidden one.
     * Views animate only when the caller is animating and animations are allowed.
     */
    private void addOrRemoveViewsForMarker(Marker marker, boolean isAnimating)
    {
        boolean visible = isMarkerVisible(marker);

        if (visible)
        {
            if (marker.getIconView() == null)
            {
                // add marker if not yet present in the iconViewManager, but only if visible
                iconViewManager.addMarker(marker, lastUsedMarkerViewID, (isAnimating && allowAnimations));
                // Advanced after each new icon, so each icon added here gets a fresh markerViewID.
                lastUsedMarkerViewID++;
            }

            if (marker.getLabelView() == null)
            {
                // Used only when no icon view exists after adding; this fallback does not advance
                // lastUsedMarkerViewID. Sharing the icon's ID is what lets the overlap check skip
                // a label's own icon.
                int markerViewID = lastUsedMarkerViewID;
                if (marker.getIconView() != null)
                {
                    // if a icon is present, add the label to the same markerViewID
                    markerViewID = marker.getIconView().getMarkerManagerID();
                }
                labelViewManager.addMarker(marker, markerViewID, (isAnimating && allowAnimations));
            }
        }
        else
        {
            if (marker.getIconView() != null)
            {
                // remove marker if present in the iconViewManager, but only if not visible
                iconViewManager.removeMarker(marker, (isAnimating && allowAnimations));
            }

            if (marker.getLabelView() != null)
            {
                labelViewManager.removeMarker(marker, (isAnimating && allowAnimations));
            }
        }
    }

    private boolean isMarkerVisible(@NonNull Marker marker)
    {
        // Three checks run in order, and any failure hides the marker. For example, at
        // scaleDivPixelDensity 1.5 a marker whose minimal minimum scale is 2 is hidden whatever
        // its computed minimum scale.
        if (scaleDivPixelDensity < marker.getMinimalMinimumScale())
        {
            // not visible: the views will never be visible at this scale
            return false;
        }

        if (scaleDivPixelDensity < marker.getMinimumScale())
        {
            // not visible: the views will be temporarily invisible
            return false;
        }

        // get_xy must be in the same coordinate space as xyRect, which updateViewport builds in xy
        // units.
        if (!xyRect.containsPoint(marker.get_xy()))
        {
            // not visible: the point is currently outside the viewport
            return false;
        }

        return true;
    }


    /**
     * Only moves existing views; it does not add or remove views or recheck label overlap.
     */
    public void updateMarkerViewPositions()
    {
        iconViewManager.updatePositions();
        labelViewManager.updatePositions();
    }

    /*******************************************************************************
     * MINIMUM SCALE CALCULATION
     */

    public void updateMinimumScales()
    {
        // order the markers left to right
        Collections.sort(markers, (marker1, marker2) -> (Double.compare(marker1.get_xy().x, marker2.get_xy().x)));

        // The x-sort above runs on both paths, so the calculator receives geometries ordered by x,
        // and result i belongs to marker i of the sorted list.
        if (updateMinimumScalesAsynchronously)
        {
            // update minimumScales in a background thread
            final ArrayList<Marker> capturedMarkers = new ArrayList<>(markers);
            // The list is copied so that later adds, removals or re-sorts of markers do not shift
            // the indexes the results are matched against.
            final ArrayList<MarkerGeometry> capturedGeometries = mapGeometries(capturedMarkers);
            final Runnable calculationRunnable = () -> {

                // Do the calculation
                final List<Double> minimumScales = MarkerMinimumScaleCalculator.computeMinimumScales(capturedGeometries);

                // apply the results
                minimumScaleHandler.post(() -> {

                        // Runs on the handler's thread and applies the results by index to the
                        // captured markers. Markers removed in the meantime still receive a value,
                        // while markers added in the meantime keep their current minimum scale
                        // until the next calculation.
                        setMinimumScales(minimumScales, capturedMarkers);
                        updateMarkerVisibilities(false);
                    });
            };

            // The single-thread executor runs calculations one at a time in submit order, so their
            // results are posted, and applied, in the order they were requested.
            minimumScaleCalculatorExecutor.submit(calculationRunnable);
        }
        else
        {
            // update minimumScales on the main thread
            List<Double> minimumScales = MarkerMinimumScaleCalculator.computeMinimumScales(mapGeometries(markers));
            // The synchronous path blocks the caller until the calculation has finished.
            setMinimumScales(minimumScales, markers);
            updateMarkerVisibilities(false);
        }

    }

    /**
     * Pairs values with markers by index and stops at the shorter list, so 3 scales for 5 markers
     * update only the first 3.
     */
    private void setMinimumScales(@NonNull List<Double> minimumScales, @NonNull List<Marker> targetMarkers)
    {
        for (int i = 0; i < Math.min(minimumScales.size(), targetMarkers.size()); i++) {

            targetMarkers.get(i).setMinimumScale(minimumScales.get(i));
        }
    }

    /**
     * Builds one geometry per marker in the same order, which is what lets the result indexes map
     * back to the markers.
     */
    @NonNull
    private ArrayList<MarkerGeometry> mapGeometries(@NonNull List<Marker> sourceMarkers)
    {
        ArrayList<MarkerGeometry> targetMarkerGeometries = new ArrayList<>(sourceMarkers.size());
        for (Marker sourceMarker : sourceMarkers)
        {
            targetMarkerGeometries.add(sourceMarker.getGeometry());
        }
        return targetMarkerGeometries;
    }


    /*******************************************************************************
     * LABEL OVERLAP
     * (greedy algorithm that shows as many labels as possible)
     * The icons will always be visible.
     */

    public void setActiveLabelVisibilities(boolean isAnimating)
    {
        // Only active views are considered, so the labels and icons of hidden markers play no
        // part.
        FList<WaypointLabel> labels = labelViewManager.getActiveMarkerViews();
        FList<MarkerIconView> icons = iconViewManager.getActiveMarkerViews();

        // A label is hidden if it overlaps another marker's icon or any label after it in the
        // list. So when labels A and B overlap, A is hidden and B is shown. A label is also hidden
        // when the later label it overlaps is itself hidden: if A overlaps B and B overlaps C,
        // only C is shown.
        for (int i = 0; i < labels.size(); i++)
        {
            WaypointLabel label = labels.get(i);

            boolean intersectsIcon = false;
            for (MarkerIconView markerIconView : icons)
            {
                // a label is never hidden by its own icon
                if (label.getMarkerManagerID() != markerIconView.getMarkerManagerID())
                {
                    if (intersectsLabelIcon(label, markerIconView))
                    {
                        intersectsIcon = true;
                        break;
                    }
                }
            }

            boolean intersectsLabel = false;
            // The label-to-label scan is skipped once an icon overlap has already decided the
            // result.
            if (!intersectsIcon)
            {
                for (int labelIndex2 = i+1; labelIndex2 < labels.size(); labelIndex2++)
                {
                    WaypointLabel label2 = labels.get(labelIndex2);
                    if (intersectsLabelLabel(label, label2))
                    {
                        intersectsLabel = true;
                        break;
                    }
                }
            }

            // Every active label gets its visibility set on each pass, so a label hidden earlier
            // reappears once its overlap clears.
            label.setVisibility(
                    (intersectsIcon || intersectsLabel)
                    ? View.INVISIBLE
                    : View.VISIBLE);
        }
    }

    private boolean intersectsLabelLabel(@NonNull WaypointLabel label1, @NonNull WaypointLabel label2)
    {
        return intersectsViewView(label1, label2);
    }

    private boolean intersectsLabelIcon(@NonNull WaypointLabel label, @NonNull MarkerIconView markerIconView)
    {
        return intersectsViewView(label, markerIconView);
    }

    /**
     * Bounds are inclusive, so touching edges count as overlap. On each axis the spans of view1
     * and view2 must overlap.
     */
    private boolean intersectsViewView(@NonNull View view1, @NonNull View view2)
    {
        // For example, views spanning x 0 to 10 and 10 to 20 with overlapping y count as
        // intersecting, because the equal edges pass the <= and >= tests.
        boolean result =
                ((view1.getLeft() <= view2.getRight()) && (view1.getRight() >= view2.getLeft()))
                        &&
                        ((view1.getTop() <= view2.getBottom()) && (view1.getBottom() >= view2.getTop())
                        )
        ;
        return result;
    }

    /*******************************************************************************
     * FIND CLOSEST MARKER
     */

    @Nullable
    public MarkerIconView findClosestActiveIconViewNear(@NonNull DBPoint xy, double radius, Predicate<MarkerIconView> predicate)
    {
        // Delegates entirely to the icon manager, so labels are never searched.
        return iconViewManager.findClosestActiveIconViewNear(xy, radius, predicate);
    }

}
