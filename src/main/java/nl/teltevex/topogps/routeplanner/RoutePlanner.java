/*
 * Keeps an editable route plan: an ordered list of points, where track i runs from point i to
 * point i+1. The plan is shown on a TileView as clickable markers plus a drawn route path. The
 * lists routePoints, trackValidity, trackExists, pathIDs and markers are kept aligned by point
 * index. Edits such as inserting, replacing, removing or long-press dragging mark the affected
 * tracks invalid, and plan() then requests each invalid track from the current map's route request
 * service. didPlanRoute receives the results asynchronously, stores them as a track in the Route,
 * moves both end points onto the track and marks it valid. A map switch runs prepareForMapChange,
 * then setMap, then didFinishMapChange, and addWaypoint, joinRoute, reset and long-press release
 * first push a copy of the Route onto a bounded undo stack.
 */
package nl.teltevex.topogps.routeplanner;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.jalralio.tileview.TileView;

import java.util.ArrayList;

import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.mapaddons.DashboardPanelManager;
import nl.teltevex.topogps.marker.Marker;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.paths.PathManager;
import nl.teltevex.topogps.route.ClosestRoutePointFinder;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteItem;
import nl.teltevex.topogps.route.RoutePath;
import nl.teltevex.topogps.waypoint.Waypoint;

/**
 * Implements the callbacks for route request results, marker clicks and tile view long presses.
 * Every planning marker made by createNewMarker registers this object as its click listener.
 */
public class RoutePlanner implements RouteRequestListener, View.OnClickListener, TileView.TileViewLongPressListener {

    /**
     * Color codes handed to Marker.setColor, one each for the selected point, the other points,
     * the point after the selected one, and a point being inserted by long press.
     */
    private static final int SELECTED_MARKER_COLOR = 0;
    private static final int DEFAULT_MARKER_COLOR = 4;
    private static final int NEXT_MARKER_COLOR = 5;
    private static final int INSERTED_MARKER_COLOR = 3;
    // marker dimensions, derived from the display properties:
    private float markerMargin;
    /**
     * Marker size in pixels, set from 34 points in setDisplayProperties and zero until then.
     * Long-press code also uses it for the pick-up radius and the track snap radius.
     */
    private int markerWidth;
    // members
    private Context context;
    /**
     * Map whose route request service plan(int) uses, so it must be set before any track is
     * planned.
     */
    private BaseMap map;
    /**
     * Set by didFinishMapChange; markers, dynamic markers and zooming all go through it.
     */
    private TileView tileView;
    private DashboardPanelManager dashboardPanelManager;
    private DisplayProperties displayProperties = null;
    private Preferences preferences;
    private TransportationTypes transportationTypes; // The list of types of transportation the user can choose from.
    /**
     * Index into transportationTypes; setTransportationType derives routeRequestType from it.
     */
    private int transportationType = 0;
    /**
     * Passed to every route request; the constructor replaces this default with the value mapped
     * from the preferred transportation type.
     */
    private int routeRequestType = 5;
    /**
     * Taken from the tile view in didFinishMapChange; clearPathAtIndex and didPlanRoute call
     * invalidate on it to redraw.
     */
    private PathManager pathManager;
    private RoutePath routePath;
    private Route route;
    /**
     * One marker per route point, at the same index as routePoints. An entry is null while its
     * marker is picked up by a long press or when marker creation failed.
     */
    private ArrayList<Marker> markers;
    /**
     * Temporary marker that follows the finger during a long press. It is not in markers, has no
     * click listener and is removed from the tile view on release.
     */
    private Marker dynamicMarker;
    /**
     * Plan points in order. Track i runs from point i to point i+1, so the last point never starts
     * a track.
     */
    private ArrayList<Waypoint> routePoints;
    /**
     * True per point when the track starting there is planned or joined and needs no request.
     * plan() requests every false entry except the last one.
     */
    private ArrayList<Boolean> trackValidity;
    /**
     * False marks a gap: the track after that point is skipped by plan(). joinRouteTrack sets it
     * when a joined track does not start at the last plan point.
     */
    private ArrayList<Boolean> trackExists;
    /**
     * Path id of the drawn line for each point's track in routePath, or -1 when no line is drawn.
     */
    private ArrayList<Integer> pathIDs;
    /**
     * -1 means no selection; hasToCreateFirstPoint treats that as an empty plan.
     */
    private int selectedMarkerIndex = -1;
    private boolean isActive;
    private SelectedMarkerListener selectedMarkerListener;
    private RoutePlannerListener routePlannerListener;
    /**
     * Set in onLongPressStart to true when the press began away from every marker, so release
     * inserts a point instead of moving a picked-up one.
     */
    private boolean didCreateNewRoutePoint = false;
    /**
     * True in projection mode, where the new point snaps to the closest position on an existing
     * track line instead of following the finger.
     */
    private boolean insertRoutePointOnTrackLine;
    // Projectie
    private Coordinate coordinate; // conversions between wgs and tileview coordinates
    /**
     * Each find call stores its result (closest point, track index, point index), and callers read
     * it from the getters right after that call.
     */
    private ClosestRoutePointFinder closestPointOnRouteFinder;
    // longpress
    private static final float LONG_PRESS_VERTICAL_MARKER_OFFSET = -1.8f; // fraction of marker width.
    // undo
    private ArrayList<Route> previousStates;
    /**
     * Undo stacks kept in step with previousStates: entry k holds the selection that belongs to
     * Route copy k.
     */
    private ArrayList<Integer> previousSelectedMarkerIndices;

    //-----------------------------------------------------------------------------------------------
    // construction, initialization
    //-----------------------------------------------------------------------------------------------

    public RoutePlanner(Context iContext, Coordinate iCoordinate, Preferences prefs){
        context = iContext;
        coordinate = iCoordinate;
        // The finder uses the same coordinate conversion as the markers, so its distances are in
        // tile view units.
        closestPointOnRouteFinder = new ClosestRoutePointFinder(coordinate);
        preferences = prefs;
        transportationTypes = new TransportationTypes(context);
        // Must run after transportationTypes is built, because it also sets routeRequestType from
        // that list.
        setTransportationType(preferences.getTransportationType());
        previousStates = new ArrayList();
        previousSelectedMarkerIndices = new ArrayList();
    }

    public void setDisplayProperties(DisplayProperties iDisplayProperties){
        displayProperties = iDisplayProperties;
        // The width is in pixels. Long-press code divides it by the tile view scale to compare it
        // with tile view distances.
        markerWidth = displayProperties.pointsToPixels(34f);
        markerMargin = displayProperties.pointsToPixelsF(7f);
        // An existing path receives the new properties; a path created later by reset gets them
        // from its constructor.
        if (routePath != null) {
            routePath.setDisplayProperties(iDisplayProperties);
        }
    }

    public void setSelectedMarkerListener(SelectedMarkerListener listener) {
        selectedMarkerListener = listener;
    }


    public void setDashboardPanelManager(DashboardPanelManager dashMgr) {
        dashboardPanelManager = dashMgr;
        // The panel shows the planned distance at once instead of waiting for the next edit.
        updateDashboardPanel();
    }


    public void setRoutePlannerListener(RoutePlannerListener listener) {
        routePlannerListener = listener;
    }


    public void updateDashboardPanel() {
        // Does nothing until both a panel manager and a route exist; the distance shown is the
        // route's own computed length.
        if (dashboardPanelManager != null && route != null) {
            dashboardPanelManager.setPlannedDistance(route.computeLength());
        }
    }

    /**
     * Removes the path and all markers from the tileview before the map changes.
     */
    public void prepareForMapChange() {
        // Uses the old pathManager and tileView, so it must run before didFinishMapChange replaces
        // them. Any exception is ignored and the map switch goes on.
        try {
            removePath(); // to free all resources before switching the map
            removeAllMarkers();  // to free all resources before switching the map
        }catch(Exception e){
            // ignore
        }
    }

    /**
     * Switches the map member.
     */
    public void setMap(BaseMap iMap) {
        // plan(int) takes its route request service from this map, so tracks requested after the
        // switch use the new map.
        map = iMap;
        if (routePath != null) {
            routePath.setMap(map);
        }
    }


    /**
     * Re-attaches the path and, if active, the markers to the new tileview.
     */
    public void didFinishMapChange(TileView iTileView) {
        tileView = iTileView;
        // From here on, path removal and redraws go to the new view's path manager.
        pathManager = tileView.getPathManager();

        // Skips the path when no plan exists yet, for example before the first activation.
        if (routePath != null && route != null) {
            route.examineTracks();
            pathManager.addRoutePath(routePath);
        }

        // Markers are placed only while planning is active. setSelectedMarkerIndex then reapplies
        // the selection colors to the re-attached markers.
        if (isActive) {
            addAllMarkers();
            setSelectedMarkerIndex(selectedMarkerIndex);
        }
    }

    public Route getRoute() {
        // Callers get a new Route built by Route's copy constructor, so edits on it do not reach
        // the plan.
        return route == null ? null : new Route(route);
    }

    public void activate() {
        if (isActive == false) {
            isActive = true;

            // All these lists are created only by reset, so if they exist, an earlier plan is kept
            // and only its markers are re-attached.
            if (route != null && routePoints != null && markers != null && pathIDs != null && trackValidity != null) {
                // resume
                addAllMarkers();
                setSelectedMarkerIndex(selectedMarkerIndex);
            } else {
                // first time, init for later re-use:
                reset();
            }
            if (dashboardPanelManager != null) {
                updateDashboardPanel();
                dashboardPanelManager.setRouteDistanceModus(1);
            }
        }
    }


    public void deactivate() {
        // The plan, its lists and the undo stack stay in place; only the markers leave the view,
        // so activate can restore them.
        isActive = false;
        // Remove the markers from the tileview:
        removeAllMarkers();
        // dashboard:
        if (dashboardPanelManager != null) {
            dashboardPanelManager.setRouteDistanceModus(0);
        }
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Saves the current plan first, so a cleared plan can be brought back with undo.
     */
    public void reset() {
        // Resets only plan, i.e. clear the plan.
        resetAndSaveCurrentState(true);
    }
    
    
    /**
     * undo passes false so that rebuilding a saved state does not push yet another state.
     */
    public void resetAndSaveCurrentState(boolean saveCurrentState) {
        // Resets only plan, i.e. clear the plan.

        if (saveCurrentState) {
            saveCurrentState();
        }

        // Markers and path are removed using the old lists and routePath before those objects are
        // replaced below.
        removeAllMarkers();
        removePath();

        route = new Route();
        // A new RoutePath is built on every reset from the current displayProperties and map,
        // which are still null if their setters have not run.
        routePath = new RoutePath(coordinate, displayProperties, map);
        updatePlanLineProperties();
        route.setRouteTrackListener(routePath);

        routePoints = new ArrayList<Waypoint>();
        trackValidity = new ArrayList<Boolean>();
        trackExists = new ArrayList<Boolean>();
        pathIDs = new ArrayList<Integer>();
        markers = new ArrayList<Marker>();

        if (tileView != null) {
            // With no tile view yet, the new path is added later by didFinishMapChange through the
            // path manager.
            tileView.addRoutePath(routePath);
        }

        // Selection -1 marks the fresh plan as empty for hasToCreateFirstPoint and
        // isLastPointSelected.
        setSelectedMarkerIndex(-1);
        updateDashboardPanel();
    }


    public void joinRoute(Route joinRoute) {
        joinRoute(joinRoute, true);
    }


    /**
     * Appends each track of joinRoute in order and then selects the last point. Example: two
     * connecting tracks joined to an empty plan give points 0, 1 and 2, and index 2 is selected.
     */
    public void joinRoute(Route joinRoute, boolean saveCurrentState) {
        if (joinRoute != null) {
            if (saveCurrentState) {
                saveCurrentState();
            }   
            joinRouteProperties(joinRoute);
            for (ArrayList<RouteItem> joinTrack : joinRoute.getTracks()) {
                joinRouteTrack(joinTrack);
            }
            setSelectedMarkerIndex(routePoints.size()-1);
            updateDashboardPanel();
        }
    }


    /**
     * Copies a field only when the plan leaves it null or empty. The description is the exception:
     * when both routes have one, the joined text is appended after a blank line.
     */
    private void joinRouteProperties(Route joinRoute) {
        // Use properties of the joined route, if they are not specified in the plan:
        if (joinRoute != null) {
            // Title:
            if (route.getTitle() == null || route.getTitle().isEmpty()) {
                route.setTitle(joinRoute.getTitle());
            }
            // Authors:
            if (route.getAuthor() == null || route.getAuthor().isEmpty()) {
                route.setAuthor(joinRoute.getAuthor());
                route.setAuthorEmail(joinRoute.getAuthorEmail());
                route.setAuthorUrl(joinRoute.getAuthorUrl());
                route.setCopyrightHolder(joinRoute.getCopyrightHolder());
                route.setCopyrightLicense(joinRoute.getCopyrightLicense());
                route.setCopyrightYear(joinRoute.getCopyrightYear());
            }
            // Description
            if (route.getDescription() == null || route.getDescription().isEmpty()) {
                route.setDescription(joinRoute.getDescription());
            } else {
                if (joinRoute.getDescription() != null) {
                    route.setDescription(route.getDescription() + "\n\n" + joinRoute.getDescription());
                }
            }
            // Keywords:
            if (route.getKeyWords() == null || route.getKeyWords().isEmpty()) {
                route.setKeyWords(joinRoute.getKeyWords());
            }
            // URL
            if (route.getUrl() == null || route.getUrl().isEmpty()) {
                route.setUrl(joinRoute.getUrl());
                route.setUrlName(joinRoute.getUrlName());
            }
            // Type
            if (route.getType() == 3737) {
                route.setType(joinRoute.getType());
            }
        }
    }


    /**
     * Tracks with fewer than two items are ignored. The track's first and last items become plan
     * points unless the first one already matches the plan's last point.
     */
    private void joinRouteTrack(ArrayList<RouteItem> routeItems) {

        if (routeItems.size() >= 2) {
            // The track is appended to the end of the plan.

            try {
                DBPoint startPoint = routeItems.get(0).getPositionWGS();
                DBPoint endPoint = routeItems.get(routeItems.size()-1).getPositionWGS();

                // Ends up as the index of the plan point where the joined track starts.
                int indexToInsert = routePoints.size()-1; // default is the last plan point.
                // If there is at least one plan point: check if it connects to startPoint:
                if (routePoints.size() > 0) {
                    Waypoint checkRoutePoint = routePoints.get(indexToInsert);
                    if (checkRoutePoint != null) {
                        DBPoint checkPoint = checkRoutePoint.getPositionWGS();

                        // The threshold is 0.005 in the units of Coordinate.wgsDistance. Beyond it
                        // a gap is left: the last point's track is set valid and non-existent so
                        // plan() never requests it, and the track start becomes a new point.
                        if (Coordinate.wgsDistance(checkPoint, startPoint) > 0.005) {
                            // Cannot connect to existing point, so add as new destination point:
                            trackValidity.set(indexToInsert, true);
                            trackExists.set(indexToInsert, false);
                            Waypoint newRoutePoint = new Waypoint(startPoint);
                            addRoutePoint(newRoutePoint); // appended to the end of the plan points list
                            indexToInsert++;
                        }
                    }
                }else{
                    // Empty plan: the start point becomes the first plan point.
                    Waypoint newRoutePoint = new Waypoint(startPoint);
                    addRoutePoint(newRoutePoint);
                    indexToInsert  = 0;
                }

                // The items form a new track in the route, and the id from startTrack is recorded
                // as the path id of the starting point.
                int pathID = route.startTrack();
                for (RouteItem ri: routeItems) {
                    route.addRouteItemToTrack(ri);
                }
                route.finishTrack(indexToInsert);
                pathIDs.set(indexToInsert, pathID);

                // The track end becomes the next point; its own track starts unplanned.
                Waypoint newRoutePoint = new Waypoint(endPoint);
                addRoutePoint(newRoutePoint); // appended to the end of the plan points list
                // Must follow addRoutePoint, because appending marks the previous point's track
                // invalid and that track is the one just joined.
                trackValidity.set(indexToInsert, true);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //-----------------------------------------------------------------------------------------------
    // layer - marker layer
    //-----------------------------------------------------------------------------------------------
    private void removeAllMarkers() {
        // Markers are only detached from the view; the list keeps them so addAllMarkers can
        // re-attach them.
        if (tileView != null && markers != null) {
            for (Marker marker : markers) {
                tileView.removeMarker(marker); // null values are allowed in the arraylist.
            }
        }
    }


    private void addAllMarkers() {

        if (routePoints != null) {
            for (int i=0; i<routePoints.size(); i++) {
                Waypoint wp = routePoints.get(i);
                // Positions are recomputed from the WGS coordinates, so re-attached markers fit
                // the current map's projection.
                DBPoint positionInTileView = coordinate.wgs2xy(wp.getPositionWGS());
                Marker m = markers.get(i);
                // Null entries are skipped, and a marker that already has a parent view is not
                // added a second time.
                if (m!= null && m.getParent() == null) { // only add markers that have no parent view yet
                    tileView.addMarker(m, positionInTileView.x, positionInTileView.y, -0.5f, -0.5f, markerWidth, markerWidth);
                }
            }
        }
    }

    // Layer - routepath layer
    //-----------------------------------------------------------------------------------------------
    private void removePath() {

        // The path is reset even when there is no path manager to remove it from.
        if (routePath != null) {
            routePath.reset();
        }

        if (pathManager != null && routePath != null) { // remove path
			pathManager.removePath(routePath);
        }
    }


    //-----------------------------------------------------------------------------------------------
    // add, insert, remove RoutePoint(s)
    //-----------------------------------------------------------------------------------------------
    public void addWaypoint(Waypoint waypoint, boolean zoomMapToWaypoints){
        // Inserts after the selected point, optionally zooms, selects the new point and plans.
        // Example: with points 0 to 2 and point 1 selected, the waypoint becomes index 2 and is
        // selected, and tracks 1 and 2 are requested.
        try {
            saveCurrentState();
            insertRoutePoint(waypoint); // Inserts the Waypoint AFTER the currently selected one.
            if (zoomMapToWaypoints) {
                ArrayList<Waypoint> wps = new ArrayList();
                wps.add(waypoint);
                // selectedMarkerIndex still names the previous selection here, because the new
                // index is set only after zooming.
                if (selectedMarkerIndex >= 0 && selectedMarkerIndex < routePoints.size()) {
                    Waypoint selectedWPoint = routePoints.get(selectedMarkerIndex);
                    wps.add(selectedWPoint);
                }
                zoomToWaypoints(wps);
            }
            int newSelectedPointIndex = selectedMarkerIndex + 1;
            setSelectedMarkerIndex(newSelectedPointIndex);
            plan();
        }catch(Exception e){
            // ignore
        }
    }

    
    /**
     * Appends at the end with the default color and marks the previous last point's track for
     * replanning.
     */
    public boolean addRoutePoint(Waypoint newRoutePoint) {
        // Add point to the end of the plan list.
        return insertRoutePoint(newRoutePoint, routePoints.size(), DEFAULT_MARKER_COLOR);
    }

    
    public boolean insertRoutePoint(Waypoint newRoutePoint) {
        // Insert the point AFTER the current selectedMarker
        int indexToInsert = selectedMarkerIndex+1;
        if (indexToInsert < 0) {
            indexToInsert = 0;
        }
        if (indexToInsert > routePoints.size()) {
            indexToInsert = routePoints.size();
        }
        return insertRoutePoint(newRoutePoint, indexToInsert, DEFAULT_MARKER_COLOR);
    }

    
    public boolean insertRoutePoint(Waypoint newRoutePoint, int indexToInsert, int markerColor) {
        // A null point or an invalid position returns false and changes nothing. An index past the
        // end is clamped so the point is appended.
        if (indexToInsert < 0) {return false;}
        if (indexToInsert > routePoints.size()) {indexToInsert = routePoints.size();}
        if (newRoutePoint == null || WGSPoint.isValid(newRoutePoint.getPositionWGS()) == false) {
            return false;
        }
        
        try {
            // The same index is inserted into all five per-point lists so they stay aligned. The
            // new point's track starts unplanned, existing, and without a path.
            routePoints.add(indexToInsert, newRoutePoint);
            trackValidity.add(indexToInsert, false);
            trackExists.add(indexToInsert, true);
            pathIDs.add(indexToInsert, -1);
            // An empty track slot keeps the route's track list aligned with the points.
            route.insertEmptyTrack(indexToInsert);
            // if index = 0, then it means indexToInsert-1 == -1, but then there
            // is no previous segment anyway.
            if (indexToInsert-1 >= 0) {
                // The track that used to end at the point now at indexToInsert+1 must end at the
                // new point, so it is marked for replanning.
                trackValidity.set(indexToInsert-1, false);
            }

            // insertMarker also places the marker on the tile view and renumbers all marker ids.
            insertMarker(newRoutePoint.getPositionWGS(), indexToInsert, markerColor);

        }catch(Exception e){
            return false;
        }
        return true;
    }


    /**
     * Splits an existing track at a point on it without any route request. Example: splitting
     * track 2 puts the new point at index 3; the route cuts track 2 at closestPointIndex, and
     * tracks 2 and 3 each get new path ids for their halves.
     */
    public boolean insertRoutePointOnTrack(Waypoint newRoutePoint, int trackIndex, int closestPointIndex, int markerColor) {
        if (trackIndex < 0) {return false;}
        if (newRoutePoint == null) {return false;}
        if (WGSPoint.isValid(newRoutePoint.getPositionWGS()) == false) {
            return false;
        }

        try {
            // insert routepoint
            routePoints.add(trackIndex+1, newRoutePoint);
            // The new point's track is the second half of an already planned track, so it starts
            // valid.
            trackValidity.add(trackIndex+1, true);
            trackExists.add(trackIndex+1, true);
            pathIDs.add(trackIndex+1, -1);

            // remove current path from old track
            int pathID   = pathIDs.get(trackIndex);
            routePath.removePathWithID(pathID);
            pathIDs.set(trackIndex, -1);

            // insert new marker
            insertMarker(newRoutePoint.getPositionWGS(), trackIndex+1, markerColor);

            // cut route, store new path
            route.cutTrack(trackIndex, closestPointIndex, newRoutePoint.getPositionWGS());

            // examine and store new paths
            pathID = route.examineTrack(trackIndex);
            pathIDs.set(trackIndex, pathID);
            pathID = route.examineTrack(trackIndex+1);
            pathIDs.set(trackIndex+1, pathID);

        } catch(Exception e){
            return false;
        }
        return true;
    }


    public boolean replaceRoutePoint(Waypoint newRoutePoint, int indexToReplace, int newMarkerColor) {
        boolean result = false;
        // The new point and its marker replace the old ones in place. Both the track leaving this
        // point and the one arriving at it are marked for replanning, and plan(int) clears their
        // old lines.
        if (indexToReplace >= 0 && indexToReplace <= routePoints.size()
                && newRoutePoint != null
                && WGSPoint.isValid(newRoutePoint.getPositionWGS())) {
            try{
                routePoints.set(indexToReplace, newRoutePoint);
                trackValidity.set(indexToReplace, false);
                // Uses a new marker in the requested color instead of moving the old marker.
                replaceMarker(newRoutePoint.getPositionWGS(), indexToReplace, newMarkerColor);
                if (indexToReplace-1 >= 0) {
                    trackValidity.set(indexToReplace-1, false);
                }
                result = true;
            } catch(Exception e){
                result = false;
            }
        }
        return result;
    }

    private boolean removeRoutePoint(int indexToRemove) {
        // Removes the point from every per-point list, its track from the route and its marker
        // from the view, then renumbers the markers.
        if (indexToRemove >= 0 && indexToRemove <= routePoints.size()) {
            try{
                // Remove the plan point and stored info at index i.
                routePoints.remove(indexToRemove);
                trackValidity.remove(indexToRemove);
                // removeTrack reads pathIDs at this index to clear the drawn line, so it must run
                // before pathIDs.remove below.
                removeTrack(indexToRemove);
                trackExists.remove(indexToRemove);
                pathIDs.remove(indexToRemove);
                Marker removeMarker = markers.get(indexToRemove);
                if (removeMarker != null) {
                    tileView.removeMarker(removeMarker);
                }
                markers.remove(indexToRemove);
                // Marker ids must match the shifted positions, because onClick selects by id.
                updateMarkerIndices();

                // remove previous segment, if available:
                if (indexToRemove-1 >= 0) {
                    // Example: removing point 2 of points 0 to 3 drops track 2 and empties track
                    // 1. Track 1 is then invalid, and plan requests it from point 1 to the old
                    // point 3.
                    trackValidity.set(indexToRemove-1, false);
                    removeTrack(indexToRemove-1); // remove old segment
                    route.insertEmptyTrack(indexToRemove-1); // insert empty segment
                }
            } catch(Exception e){
                // ignore
            }
        }
        return false;
    }


    private boolean moveRoutePoint(int indexToMove, DBPoint newPosition) {
        // Stores the new position at the specified index and moves its marker.
        boolean result = false;
        if (WGSPoint.isValid(newPosition)) {
            try {
                // The Waypoint object is changed in place, so any other holder of it sees the new
                // position.
                Waypoint rp = routePoints.get(indexToMove);
                rp.setPositionWGS(newPosition);
                moveMarker(indexToMove, newPosition);
                result = true;
            }catch(Exception e){
                result = false;
            }
        }
        return result;
    }

    private boolean moveMarker(int idx, DBPoint newWGSPoint) {
        boolean result = false;
        if (WGSPoint.isValid(newWGSPoint)) {
            try {
                // Any exception, such as an index outside markers, leaves the result false.
                DBPoint planPoint_xy = coordinate.wgs2xy(newWGSPoint);
                Marker m = markers.get(idx);
                tileView.moveMarker(m, planPoint_xy.x, planPoint_xy.y);
                result = true;
            }catch(Exception e){
                // ignore
            }
        }
        return result;
    }

    //-----------------------------------------------------------------------------------------------
    // planning
    //-----------------------------------------------------------------------------------------------
    public void plan() {
        // plan all points that are not planned yet.
        for (int i=0; i < trackValidity.size()-1; i++) {
            // The loop stops before the last entry, because the last point has no next point.
            // Example: with 4 points, tracks 0 to 2 are checked.
            boolean isValid = trackValidity.get(i);
            if (isValid == false) {
                plan(i);
            }
        }
    }


    private void removeTrack(int trackIndex) {
        // Clears the line and drops the route's track at this index; clearTrack below empties the
        // track but keeps its slot.
        clearPathAtIndex(trackIndex);
        route.removeTrack(trackIndex);
        updateDashboardPanel();
    }
    

    private void clearTrack(int trackIndex){
        clearPathAtIndex(trackIndex);
        route.clearTrack(trackIndex);
        updateDashboardPanel();
    }
        
    
    /**
     * Sends one asynchronous request to the current map's service. The reply arrives in
     * didPlanRoute or didFailPlanningRoute with the same trackIndex. Gap tracks and tracks whose
     * ends are not valid WGS points are skipped.
     */
    private void plan(int trackIndex) {
        // get points left and right.
        // fire off a route service, result will go to didPlanRoute
        try {
            if (trackExists.get(trackIndex) == false) {
                return; // go to next
            }

            DBPoint startPoint    = getStartPointOfTrack(trackIndex);
            DBPoint endPoint      = getDestinationPointOfTrack(trackIndex);
            
            if (WGSPoint.isValid(startPoint) && WGSPoint.isValid(endPoint)) {
                // The old track and its line are cleared first, so the stale line is gone while
                // the request runs.
                clearTrack(trackIndex);

                // Execute the task that fetches the data ASYNCHRONOUSLY!
                RouteRequestService routeRequest =
                        map.initRouteRequestService(startPoint, endPoint, routeRequestType, trackIndex);
                routeRequest.setRouteRequestListener(this);
                routeRequest.execute();
            }
        }catch(Exception e){
            e.printStackTrace();
            // ignore
        }
    }
    
    //---------------------------------------------------------------------------------------------
    // Markers
    //---------------------------------------------------------------------------------------------
    private void replaceMarker(DBPoint newPosition, int indexToReplace, int newColor) {
        try {
            // The old marker leaves the view and its slot is set to null; the set below then fills
            // the same slot.
            removeMarkerAtIndex(indexToReplace);
            Marker newMarker = createNewMarker(newPosition, newColor);
            markers.set(indexToReplace, newMarker);
            updateMarkerIndices();
        }catch(Exception e){
            // ignore
        }
    }

    private void removeMarkerAtIndex(int indexToRemove){
        // removes the marker at the specified index, from the markers array and the tile view.
        // Does not update indices!
        try {
            Marker existingMarker = markers.get(indexToRemove);
            if (existingMarker != null) {
                tileView.removeMarker(existingMarker);
                // The slot stays in the list as null, so the indices of the other markers do not
                // shift. onLongPressStart relies on this while a marker is picked up.
                markers.set(indexToRemove, null);
            }
        }catch(Exception e){
            // ignore
        }
    }

    private void insertMarker(DBPoint newPosition, int indexToInsert, int markerColor) {
        try {
            Marker newMarker = createNewMarker(newPosition, markerColor);
            // If createNewMarker failed, a null is inserted, so the list still lines up with
            // routePoints.
            markers.add(indexToInsert, newMarker);
            updateMarkerIndices();
        }catch(Exception e){
            // ignore
        }
    }

    /**
     * Creates the marker and places it on the tile view, centred on the point, in one step. Any
     * failure, for example no tile view yet, returns null.
     */
    private Marker createNewMarker(DBPoint newPosition, int markerColor){
        Marker newMarker = null;
        try {
            newMarker = new Marker(context, displayProperties);
            newMarker.setColor(markerColor);
            // onClick reads the id set by updateMarkerIndices to select this marker's point.
            newMarker.setOnClickListener(this);
            newMarker.setMargin(markerMargin);
            DBPoint positionInTileView = coordinate.wgs2xy(newPosition);
            tileView.addMarker(newMarker, positionInTileView.x, positionInTileView.y, -0.5f, -0.5f, markerWidth, markerWidth);
        }catch(Exception e){
            newMarker = null;
        }
        return newMarker;
    }


    //-----------------------------------------------------------------------------------------------
    // Transportation
    //-----------------------------------------------------------------------------------------------
    public void setTransportationType(int iTransportationType){
        transportationType = iTransportationType;
        // The new request type applies only to later requests; tracks already planned stay as they
        // are.
        routeRequestType = transportationTypes.getRouteRequestType(transportationType);
    }
    
    public String getCurrentTransportationName(){
        return transportationTypes.getName(transportationType);
    }

    public int getCurrentDefaultRouteType(){
        return transportationTypes.getRouteType(transportationType);
    }    

    //=============================================================================================================
    // helper functions - trackPoints
    //=============================================================================================================

    private void clearPathAtIndex(int trackIndex) {
        // -1 means no line is drawn for this track. pathManager must already be set, because
        // invalidate is called in every case.
        int pathID = pathIDs.get(trackIndex);
        if (pathID != -1) {
            routePath.removePathWithID(pathID);
        }
        pathIDs.set(trackIndex, -1);
        pathManager.invalidate(); // redraw map
    }
    
    
    /**
     * Returns null for an index outside routePoints, for example trackIndex+1 when trackIndex is
     * the last point.
     */
    private DBPoint getStartPointOfTrack(int trackIndex) {
        DBPoint startPoint = null; 
        try {
            Waypoint routePoint = routePoints.get(trackIndex);
            startPoint = routePoint.getPositionWGS();
        }catch(Exception e){
            // ignore
        }
        return startPoint;
    }

    private DBPoint getDestinationPointOfTrack(int trackIndex) {
        return getStartPointOfTrack(trackIndex + 1);
    }

    //=============================================================================================================
    // Planning route:
    //=============================================================================================================
    @Override
    public void didPlanRoute(ArrayList<DBPoint> tPoints, int trackIndex) {
        // point-lists with fewer than 2 points in it are invalid.
        if (tPoints.size() >= 2) {

            // This method is called asynchronously, so the route points
            // could have been deleted or changed in the meantime.
            try {
                // Adjust startpoint in plan to the start of the planned track:
                DBPoint newTrackStartPoint = tPoints.get(0);
                // The start point moves to the first returned point, so the marker sits where the
                // planned track begins.
                moveRoutePoint(trackIndex, newTrackStartPoint); // there is a routePoint at trackIndex and one at trackIndex+1 (the refpoint)

                // A new track is built in the route from all returned points, and its path id is
                // stored at this index.
                int pathID = route.startTrack();
                pathIDs.set(trackIndex, pathID);
                for (DBPoint p: tPoints) {
                    RouteItem ri = new RouteItem(p);
                    route.addRouteItemToTrack(ri);
                }
                route.finishTrack(trackIndex);
                
                // Adjust endpoint in plan to the end of the planned track:
                DBPoint newTrackEndPoint = tPoints.get(tPoints.size()-1);
                // The next point also moves to the track's last point; that point also starts the
                // following track.
                moveRoutePoint(trackIndex+1, newTrackEndPoint); // there is a routePoint at trackIndex and one at trackIndex+1 (the refpoint)
                // The track is marked valid only after it has been stored.
                trackValidity.set(trackIndex, true);
                pathManager.invalidate(); // redraw map
                updateDashboardPanel();
            } catch (Exception e) {
                // If the points changed while the request ran and an index is now out of range,
                // the update stops here and the track stays invalid.
                e.printStackTrace(); 
            }
            route.printTrackSummary();
        }
    }

    @Override
    public void didFailPlanningRoute(int error, int trackIndex) {
        // Only the error code is passed on. The track stays cleared and invalid, so a later plan()
        // requests it again.
        if (routePlannerListener != null) {
            routePlannerListener.didFailPlanningRoute(error);
        }
    }
    
    //=============================================================================================================
    // Selection
    //=============================================================================================================
    public void selectLastRoutePoint() {
        // With an empty plan this passes -1, which clears the selection.
        setSelectedMarkerIndex(routePoints.size()-1);
    }


        public void setSelectedMarkerIndex(int newSelectedMarkerIndex) {
        // Values below -1 are ignored; values past the end are clamped to the last marker.
        // Example: with 3 markers, 7 becomes 2, and only marker 2 is recolored because index 3 is
        // out of range.
        if (newSelectedMarkerIndex < -1) {
            return;
        }

        // Setting -1 does not recolor any marker; it only updates the field and the listener.
        if (newSelectedMarkerIndex == -1) {
            selectedMarkerIndex = -1;
            if (selectedMarkerListener != null) {
                selectedMarkerListener.didUpdateSelectedMarker(selectedMarkerIndex);
            }
        } else {
            // With no markers this clamps to -1, which still reaches the listener below.
            if (newSelectedMarkerIndex >= markers.size()) {
                newSelectedMarkerIndex = markers.size()-1;
            }
            try {
                // The old colors are reset using the previous index before it changes.
                clearSelectedMarker();
                selectedMarkerIndex = newSelectedMarkerIndex;
                setMarkerColor(selectedMarkerIndex, SELECTED_MARKER_COLOR);
                setMarkerColor(selectedMarkerIndex+1, NEXT_MARKER_COLOR);
                if (selectedMarkerListener != null) {
                    selectedMarkerListener.didUpdateSelectedMarker(selectedMarkerIndex);
                }
            }catch(Exception e){
                // ignore
            }
        }
    }


    private void clearSelectedMarker() {

        // Note: Even if selectedMarker==-1, do not return. The plan might be empty, and then
        // the if (index >= array.size()) condition applies. No exception is thrown.
        // It is not incorrect to clear non-existing markers.
        try {
            setMarkerColor(selectedMarkerIndex, DEFAULT_MARKER_COLOR);
            setMarkerColor(selectedMarkerIndex+1, DEFAULT_MARKER_COLOR);
        }catch(Exception e){
            // ignore
        }
        // selectedMarker = -1 -> Should NOT be set here, otherwise selectedMarkerListener not updated correctly.
    }


    private void setMarkerColor(int idx, int color){
        // if the index is out of range, then do nothing
        if (idx < 0 || idx >= markers.size()){
            return;
        }
        try {
            Marker m = markers.get(idx);
            if (m != null) {
                m.setColor(color);
            }
        }catch(Exception e){
            // ignore
        }
    }


    /**
     * Example: markers [A, null, C] give A id 0 and C id 1, because the ids count only non-null
     * entries.
     */
    private void updateMarkerIndices() {
        int i=0;
        for (Marker m: markers) {
            if (m != null) {
                m.setId(i); // Note: null entries in the array are skipped, so the id may differ from the array index
                i++;
            }
        }
    }

    
    @Override
    public void onClick(View v) {
        // Only planning markers are handled, and the marker id is taken as the point index.
        if (v instanceof Marker) {
            Marker m = (Marker)v;
            int i = m.getId();
            setSelectedMarkerIndex(i);
        }
    }


    //=============================================================================================================
    // Longpress
    //=============================================================================================================
    private int getIndexOfClosestRoutePointFromPointWithinDistance(Point tileViewPoint) {
        // Scans every point, converted to tile view coordinates, for the smallest squared distance
        // to the press. Returns -1 when there are no points, when the nearest is too far, or on
        // any exception.
        double distanceSQ;
        double minDistanceSQ = Double.MAX_VALUE; // scanning for minimum
        int idx = -1;
        DBPoint p = new DBPoint(tileViewPoint.x, tileViewPoint.y);
        try {
            int markerID = 0;
            for (Waypoint wp: routePoints) {
                DBPoint wp_xy = coordinate.wgs2xy(wp.getPositionWGS());
                distanceSQ = Coordinate.euclideanDistanceSquared(p, wp_xy);
                if (distanceSQ < minDistanceSQ) {
                    minDistanceSQ = distanceSQ; 
                    idx = markerID; 
                }
                markerID++;
            }
            double distance = Math.sqrt(minDistanceSQ);
            // The limit is two marker widths converted to tile view units. Example: width 68 px at
            // scale 2 gives 68*2/2 = 68 units.
            if (distance < markerWidth*2 / tileView.getScale()) {
                return idx;
            }
        }catch(Exception e){
            // ignore            
        }
        return -1;
    }
    
    
    private Marker createInsertedDynamicMarker(Point tileViewPoint, float verticalOffset){
        int markerColor = INSERTED_MARKER_COLOR;
        // The plan has no selection yet, so this new point will be selected when the press is
        // released.
        if (selectedMarkerIndex == -1) { 
            markerColor = SELECTED_MARKER_COLOR; // first marker of this plan -> make color selected color instead of inserted color.
        }
        return createNewDynamicMarker(tileViewPoint, markerColor, verticalOffset);
    }

    
    private Marker createReplacedDynamicMarker(Point tileViewPoint){
        return createNewDynamicMarker(tileViewPoint, SELECTED_MARKER_COLOR, LONG_PRESS_VERTICAL_MARKER_OFFSET);
    }

    // Dynamic markers get no click listener and no index.
    private Marker createNewDynamicMarker(Point tileViewPoint, int markerColor, float verticalOffset){
        Marker m = new Marker(context, displayProperties);
        m.setColor(markerColor);
        m.setMargin(markerMargin);
        // The offset is added to the centring anchor, for example -0.5 + -1.8 = -2.3, which draws
        // the marker 1.8 marker widths above the press point, the same shift used on release.
        tileView.addMarker(m, tileViewPoint.x, tileViewPoint.y, -0.5f, -0.5f+verticalOffset, markerWidth, markerWidth);
        return m;
    }


    //=============================================================================================================
    // Tileview Long Press listener
    //=============================================================================================================
    @Override
    public void onLongPressStart(Point tileViewPoint, Point displayPoint) {

        try {
            // Dynamic markers are temporary objects on the tileview.
            // The plan is only adjusted when the long press is released.
            didCreateNewRoutePoint = false;
            insertRoutePointOnTrackLine = false;
            // A press within reach of an existing point picks that point up; otherwise a new point
            // is started.
            int idxOfCloseMarker = getIndexOfClosestRoutePointFromPointWithinDistance(tileViewPoint);
            if (idxOfCloseMarker >= 0) {
                // PICKED-UP EXISTING MARKER:
                // Not creating new point for planning, just attaching
                // dynamic marker for indication and move, and setting the selected
                // marker on the picked-up point.

                // Remove the static marker that is picked-up (otherwise there would be two markers):
                removeMarkerAtIndex(idxOfCloseMarker);

                // Create a new dynamic marker for moving:
                dynamicMarker = createReplacedDynamicMarker(tileViewPoint);

                // select this marker.
                setSelectedMarkerIndex(idxOfCloseMarker);

            } else {
                didCreateNewRoutePoint = true;
                // CREATING A NEW POINT FOR PLANNING:
                double distance = closestPointOnRouteFinder.find(route, tileViewPoint);

                // Within one marker width, in tile view units, of a track line, the new point
                // snaps to the line and is drawn there with no offset. Farther away it follows the
                // finger, drawn with the long-press offset.
                if (distance < markerWidth / tileView.getScale()) {
                    // start projection-mode:
                    insertRoutePointOnTrackLine = true;
                    Point closestPoint = closestPointOnRouteFinder.getClosest();
                    dynamicMarker = createInsertedDynamicMarker(closestPoint, 0f);
                } else {
                    // start take-mode:
                    dynamicMarker = createInsertedDynamicMarker(tileViewPoint, LONG_PRESS_VERTICAL_MARKER_OFFSET);
                }
            }
        } catch(Exception e){
            // A null dynamicMarker makes the move and release handlers throw inside their own try
            // blocks, so the plan is left unchanged.
            dynamicMarker = null;
        }
    }
    
    
    @Override
    public void onLongPressMove(Point tileViewPoint, Point displayPoint) {
        
        try {
            // In projection mode the marker is pinned to the route position closest to the finger.
            if (insertRoutePointOnTrackLine) {
                // projection-mode
                closestPointOnRouteFinder.find(route, tileViewPoint);
                tileViewPoint = closestPointOnRouteFinder.getClosest();
            } 

            // FINALLY: translate marker to new position:
            tileView.moveMarker(dynamicMarker, tileViewPoint.x, tileViewPoint.y);
            // The marker is hidden while its shifted display position lies outside the map region,
            // where a release cancels the new point or deletes the picked-up one.
            dynamicMarker.setVisible(tileView.doesPointLieWithinMapRegion(longPressDisplayPosition(displayPoint)));
            
        }catch(Exception e){
            // ignore
        }
    }

    
    @Override
    public void onLongPressRelease(Point tileViewPoint, Point displayPoint) {
        try {
            // The same shifted display position as in onLongPressMove decides whether to commit or
            // cancel.
            if (tileView.doesPointLieWithinMapRegion(longPressDisplayPosition(displayPoint))) {
                saveCurrentState();
                float markerOffset = LONG_PRESS_VERTICAL_MARKER_OFFSET;
                // The marker offset is converted from pixels to tile view units and added to y, so
                // the stored point lies under the drawn marker. Example: width 68 at scale 2 gives
                // round(68 * -1.8 / 2) = -61.
                int deltay = (int) Math.round(dynamicMarker.getWidth() * markerOffset / tileView.getScale());
                DBPoint planPoint_wgs = coordinate.xy2wgs(new DBPoint(tileViewPoint.x, tileViewPoint.y + deltay));
                
                if (didCreateNewRoutePoint) {
                    if (insertRoutePointOnTrackLine) {
                        // The projection is recomputed from the release position and not read from
                        // the marker.
                        closestPointOnRouteFinder.find(route, tileViewPoint);        
                        Waypoint newRoutePoint = new Waypoint(closestPointOnRouteFinder.getClosestWGS());
                        clearSelectedMarker();
                        // Splits the track at the projected point; the new point lands at
                        // trackIndex+1 and is selected.
                        insertRoutePointOnTrack(newRoutePoint, closestPointOnRouteFinder.getTrackIndex(), closestPointOnRouteFinder.getPointIndex(), SELECTED_MARKER_COLOR);
                        setSelectedMarkerIndex(closestPointOnRouteFinder.getTrackIndex()+1);
                    } else {
                        // Create a new route point and plan route
                        Waypoint newRoutePoint = new Waypoint(planPoint_wgs);
                        // Colors are cleared while selectedMarkerIndex still names the old
                        // selection.
                        clearSelectedMarker();
                        // With nothing selected (-1), the point is inserted at index 0.
                        insertRoutePoint(newRoutePoint, selectedMarkerIndex+1, SELECTED_MARKER_COLOR);
                        setSelectedMarkerIndex(selectedMarkerIndex+1);
                    }
                } else {
                    // A picked-up point is replaced at the selected index set in onLongPressStart.
                    // This also replaces the slot that was nulled when the point was picked up.
                    Waypoint newRoutePoint = new Waypoint(planPoint_wgs);
                    replaceRoutePoint(newRoutePoint, selectedMarkerIndex, SELECTED_MARKER_COLOR);
                }

                // Remove the dynamic marker from the tileview:
                tileView.removeMarker(dynamicMarker);

                // Requests every track the change left invalid.
                plan();
            } else {
                // Remove the dynamic marker from the tileview:
                tileView.removeMarker(dynamicMarker);
                // The user released longpress outside the region. That means cancel adding the point,
                // or in the case of a picked-up point: delete the point. If no point was picked up,
                // the plan is left unchanged.
                if (didCreateNewRoutePoint == false) {
                    // Releasing a picked-up point outside the map deletes it. The state is saved
                    // first so undo can restore the point.
                    saveCurrentState();
                    clearSelectedMarker();
                    // The selection index is kept, so the point after the deleted one becomes
                    // selected, or the new last point if the last one was deleted, through
                    // clamping in setSelectedMarkerIndex.
                    removeRoutePoint(selectedMarkerIndex);
                    setSelectedMarkerIndex(selectedMarkerIndex); // Must set again, otherwise "current" marker is not coloured properly.
                    plan();
                }
            }
        }catch(Exception e){
            // ignore
        }
    }


    private Point longPressDisplayPosition(Point tapDisplayPoint) {
        Point longPressDisplayPosition = new Point();
        longPressDisplayPosition.x = tapDisplayPoint.x;
        // The display point is moved up by 1.8 marker widths, to where the dynamic marker is
        // drawn. Example: width 68 shifts y by round(-122.4) = -122.
        longPressDisplayPosition.y = tapDisplayPoint.y + Math.round(LONG_PRESS_VERTICAL_MARKER_OFFSET*markerWidth);
        return longPressDisplayPosition;
    }

    //=============================================================================================================
    // update properties, zoom to
    //=============================================================================================================
    public void updatePlanLineProperties() {
        if (routePath != null) {
            // reset calls this for each new RoutePath, so preference changes apply to later plans
            // too.
            routePath.setColor(preferences.getPlanLineColor());
            routePath.setLineWidth(preferences.getPlanLineWidth());
        }
    }


    public void zoomToRoute(){
        if (routePath == null || tileView == null){
            return;
        }
        try {
            DBRect bb = routePath.getBoundingBox();
            // Zooms to the path's box with factor 0.9 only when the box exists and is a normal
            // rectangle.
            if (bb != null && bb.isNormalRect()) {
                tileView.setXYBounds(bb, 0.9);
            }
        }catch(Exception e){
            // ignore
        }
    }

    public DBRect getBoundingBox() {
        DBRect boundingBox = null;
        if (routePath != null) {
            boundingBox = routePath.getBoundingBox();
            // A box that is not a normal rectangle is reported as null, the same as no box.
            if (boundingBox != null && boundingBox.isNormalRect() == false) {
                boundingBox = null;
            }
        }
        return boundingBox;
    }

    public int getSelectedMarkerIndex(){
        return selectedMarkerIndex;
    }


    public DBPoint getPositionOfSelectedMarker() {
        DBPoint planPoint = null;
        // Returns null when nothing is selected or the index is past the end.
        if (selectedMarkerIndex != -1 && selectedMarkerIndex < routePoints.size()) {
            try {
                Waypoint planp = routePoints.get(selectedMarkerIndex);
                planPoint = planp.getPositionWGS();
            }catch(Exception e){
                // ignore
            }
        }
        return planPoint;
    }


    public void zoomToWGSPoint(DBPoint planPoint){
        
        if (planPoint == null) return;
        
        DBPoint planPoint_xy = coordinate.wgs2xy(planPoint);
        DBRect notCoveredXYBounds = tileView.getNotCoveredXYBounds();
        // Scrolls only when the point lies outside the view area that is not covered. The tile
        // view point is multiplied by the scale before scrollToAndCenter, and the zoom level is
        // not changed.
        if (notCoveredXYBounds.containsPoint(planPoint_xy) == false){
            tileView.scrollToAndCenter(new Point((int)Math.round(planPoint_xy.x * tileView.getScale()), (int)Math.round(planPoint_xy.y * tileView.getScale())));
            tileView.informListenersThatBoundsHaveChanged();
        }
    }
            

    public void zoomToWaypoints(ArrayList<Waypoint> routePoints){
        ArrayList<DBPoint> wgsPoints = new ArrayList<DBPoint>();
        // Points whose position cannot be read are left out instead of ending the zoom.
        for (Waypoint wp : routePoints) {
            try {
                wgsPoints.add(wp.getPositionWGS());
            }catch(Exception e){
                // ignore. Just do not add this point
            }
        }
        zoomToWGSPoints(wgsPoints);
    }


    public void zoomToWGSPoints(ArrayList<DBPoint> planPoints){
        
        if (planPoints == null) {
            return;
        }
        
        // A single point only scrolls. Two or more points set the view to their bounding box with
        // factor 0.8, but only if they are not all visible already.
        if (planPoints.size() == 1){
            zoomToWGSPoint(planPoints.get(0));
            return;
        }
     
        double minX = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE; 
        double minY = Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE; 
                
        for (DBPoint wgsPoint: planPoints) { 
            // Bounds are built in tile view coordinates after conversion, so they compare directly
            // with getNotCoveredXYBounds.
            DBPoint xyPoint = coordinate.wgs2xy(wgsPoint);
            if (xyPoint.x < minX) {minX = xyPoint.x;}
            if (xyPoint.x > maxX) {maxX = xyPoint.x;}
            if (xyPoint.y > maxY) {maxY = xyPoint.y;}
            if (xyPoint.y < minY) {minY = xyPoint.y;}
        }
        
        DBRect xyRect = new DBRect(minX, minY, maxX, maxY);
        DBRect notCoveredXYBounds = tileView.getNotCoveredXYBounds();
        
        if (notCoveredXYBounds.containsRect(xyRect) == false){
            tileView.setXYBounds(xyRect, 0.8);
        }
    }


    public boolean hasToCreateFirstPoint() {
        return selectedMarkerIndex == -1;
    }


    public boolean isLastPointSelected() {
        // With an empty plan both sides are -1, so this returns true.
        return selectedMarkerIndex == routePoints.size()-1;
    }


    public void setTileViewScreenBottomCoverHeight(int height) {
        tileView.setScreenBottomCoverHeight(height);
    }


    /**
     * Rebuilds the plan from the last saved Route by resetting without saving and joining its
     * tracks, then restores the saved selection. The stack entries are removed only after the join
     * has run.
     */
    public void undo() {
        int lastRouteIdx = previousStates.size()-1;
        if (lastRouteIdx < 0) {
            return;
        }
        try {
            Route prevRoute = previousStates.get(lastRouteIdx);
            resetAndSaveCurrentState(false);
            // joinRoute marks the joined tracks valid, and undo does not call plan, so undo sends
            // no route requests.
            joinRoute(prevRoute, false);
            previousStates.remove(lastRouteIdx);
            int prevSelectedIndex = previousSelectedMarkerIndices.get(lastRouteIdx);
            // Replaces the last-point selection that joinRoute set with the one saved together
            // with this state.
            setSelectedMarkerIndex(prevSelectedIndex);
            previousSelectedMarkerIndices.remove(lastRouteIdx);
        } catch (Exception e) {
            // ignore
        }
    }


    public boolean canUndo() {
        return previousStates.size() > 0;
    }


    public void clearPreviousStates() {
        // Both stacks are cleared together so their entries stay paired.
        previousStates.clear();
        previousSelectedMarkerIndices.clear();
    }


    /**
     * Saves a copy of the route together with the selection. When an 11th entry is added, the
     * oldest pair is dropped, so at most 10 steps can be undone.
     */
    private void saveCurrentState() {
        if (route != null) {
            Route savedRoute = new Route(route);
            previousStates.add(savedRoute);
            previousSelectedMarkerIndices.add(selectedMarkerIndex);

            if (previousStates.size() > 10) {
                previousStates.remove(0);
                previousSelectedMarkerIndices.remove(0);
            }
        }
    }
}
