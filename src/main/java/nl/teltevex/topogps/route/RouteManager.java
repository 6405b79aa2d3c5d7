/*
 * Tracks the routes shown on the map, keyed by LID, each paired in a RouteWithPath with a path
 * drawn by the TileView. Collaborators are injected through setters after construction. addRoute
 * uses the coordinate, display properties, map and tile view directly, so those must be set before
 * it is called. Adding a route styles its path from preferences, registers it with the tile view,
 * registers its waypoints and refreshes the dashboard distance; removal undoes each step. The
 * class also fits the view to route bounds and finds the route nearest a tapped point.
 */
package nl.teltevex.topogps.route;

import android.graphics.Point;

import com.jalralio.tileview.TileView;

import java.util.ArrayList;
import java.util.HashMap;

import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.mapaddons.DashboardPanelManager;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.waypoint.Waypoint;
import nl.teltevex.topogps.waypoint.WaypointManager;

public class RouteManager {

	/**
	 * Iteration order of this HashMap is unspecified. That order sets the order of getRoutes and
	 * which route wins equal distances in findClosestRouteLID.
	 */
	private HashMap<Integer, RouteWithPath> displayedRoutesWithPaths 
		= new HashMap<Integer, RouteWithPath>();
	private Preferences preferences;
	private TileView tileView;
	private BaseMap map;
	private DashboardPanelManager dashboardPanelManager;
	private DisplayProperties displayProperties;
	private Coordinate coordinate;
	private WaypointManager waypointManager;
	private ClosestRoutePointFinder closestPointFinder;

	public RouteManager(Preferences preferences) {
		this.preferences = preferences;
	}

	public void setWaypointManager(WaypointManager wayPoinManager) {
		this.waypointManager = wayPoinManager;
	}

	public void setCoordinate(Coordinate coordinate) {
		this.coordinate = coordinate;
		// The closest-point finder is bound to the coordinate, so it is rebuilt on every
		// coordinate change and is null until the first call.
		this.closestPointFinder = new ClosestRoutePointFinder(coordinate);
	}

	public void setTileView(TileView tileView) {
		this.tileView = tileView;
	}

	public int count() {
		return displayedRoutesWithPaths.size();
	}

	public void setMap(BaseMap map) {
		if (map != null) {
			// A null map is ignored, and so is a map with the current map ID. Only a real change
			// pushes the new map to every displayed path.
			if (this.map == null || map.getMapID() != this.map.getMapID()) {
				this.map = map;
				for (RouteWithPath routeWithPath : displayedRoutesWithPaths.values()) {
					routeWithPath.routePath.setMap(map);
				}
			}
		}
	}

	public void setDashboardPanelManager(DashboardPanelManager dashboardPanelManager) {
		this.dashboardPanelManager = dashboardPanelManager;
	}

	public void setDisplayProperties(DisplayProperties displayProperties) {
		this.displayProperties = displayProperties;
	}

	public void updateColorsAndLineWidths() {
		for (RouteWithPath routeWithPath : displayedRoutesWithPaths.values()) {
			updateLineProperties(routeWithPath);
		}
	}

	public void updateLineProperties(RouteWithPath routeWithPath) {
		
		// The index selects both the color and the line width from preferences.
		int index = routeWithPath.linePropertiesIndex;
		
		routeWithPath.routePath.setColor(preferences
				.getRouteLineColor(index));
		
		TL.v(this, "SET LINE WIDTH: " + preferences.getRouteLineWidth(index));
				
		routeWithPath.routePath.setLineWidth(preferences
				.getRouteLineWidth(index));
		
	}

	public void addRoute(Route route) {
		
		TL.v(this, "ADD ROUTE: " + route.toString());
		
		RouteWithPath routeWithPath = new RouteWithPath(route, coordinate, displayProperties, map);
		displayedRoutesWithPaths.put(route.getLID(), routeWithPath);
		// The index is the map size after insertion minus one: the first route gets 0 and the
		// second gets 1. Sizes can repeat after a removal. For example, add A (0) and B (1),
		// remove A, then add C: C gets 1, the same as B.
		routeWithPath.linePropertiesIndex = displayedRoutesWithPaths.size() - 1;

		updateLineProperties(routeWithPath);
		tileView.addRoutePath(routeWithPath.routePath);

		addWaypointsOfRoute(route);

		updateDashboard();
	}
	
	private void addWaypointsOfRoute(Route route) {

		// Each waypoint is tagged with its route's LID, which is what
		// removeAllWaypointsOfRouteWithLID later matches on.
		if (waypointManager != null) {

			ArrayList<Waypoint> waypoints = route.getWaypoints();
			for (Waypoint waypoint : waypoints) {
				waypoint.setParentRouteLID(route.getLID());
				waypointManager.addWaypoint(waypoint);
			}
		}
	}

	public void updateDashboard() {
		if (dashboardPanelManager != null) {
			double length = 0;
			// With no routes, the dashboard gets NaN rather than 0. Otherwise it gets the sum of
			// the route lengths; for example, 2.5 and 4.0 give 6.5.
			if (displayedRoutesWithPaths.size() == 0) {
				length = Double.NaN;
			}
			for (RouteWithPath routeWithPath : displayedRoutesWithPaths.values()) {
				length += routeWithPath.route.getLength();
			}
			dashboardPanelManager.setRouteDistance(length);
		}
	}

	public void removeRoute(Route route) {
		removeRouteWithLID(route.getLID());
	}

	public void zoomToLoadedRoutes() {
		zoomToLoadedRoutes(null);
	}

	public void zoomToLoadedRoutes(DBRect initialJoinRect) {
		ArrayList<Integer> LIDs = new ArrayList<>();
		for (int LID : displayedRoutesWithPaths.keySet()) {
			LIDs.add(LID);
		}
		zoomToRoutesWithLIDs(LIDs, initialJoinRect);
	}

	public void zoomToRouteWithLID(int LID) {
		ArrayList<Integer> LIDs = new ArrayList<>();
		LIDs.add(LID);
		zoomToRoutesWithLIDs(LIDs);
	}

	public void zoomToRoutesWithLIDs(ArrayList<Integer> LIDs) {
		zoomToRoutesWithLIDs(LIDs, null);
	}

	public void zoomToRoutesWithLIDs(ArrayList<Integer> LIDs, DBRect initialJoinRect) {
		if (tileView == null) {

		} else {
			DBRect joinedRect = null;
			// The starting rectangle is used only when isNormalRect accepts it. Otherwise the
			// first route's bounding box starts the union.
			if (initialJoinRect != null && initialJoinRect.isNormalRect()) {
				joinedRect = initialJoinRect;
			}

			for (int LID : LIDs) {
				// Every LID passed must belong to a displayed route, since the map lookup is used
				// without a null check.
				RouteWithPath routeWithPath = displayedRoutesWithPaths.get(LID);
				if (routeWithPath.routePath != null) {
					DBRect xyRect = routeWithPath.routePath.getBoundingBox();
					if (joinedRect == null) {
						// Later boxes are joined into this new DBRect rather than into the first
						// path's own bounding box.
						joinedRect = new DBRect(xyRect);
					} else {
						joinedRect.joinDBRect(xyRect);
					}
				}
			}
			if (joinedRect != null) {
				tileView.setXYBounds(joinedRect, 0.9);
			}
		}
	}

	public void removeRouteWithLID(int LID) {
		// Waypoints are cleared for the LID even when no route with that LID is displayed.
		if (waypointManager != null) {
			waypointManager.removeAllWaypointsOfRouteWithLID(LID);
		}
		RouteWithPath routeWithPath = displayedRoutesWithPaths.get(LID);
		if (routeWithPath != null) {
			if (routeWithPath.route != null) {
				// The track listener is detached so the removed route no longer reports to its
				// former listener.
				routeWithPath.route.setRouteTrackListener(null);
			}
			if (routeWithPath.routePath == null) {

			} else {
				tileView.removeRoutePath(routeWithPath.routePath);
				routeWithPath.routePath.reset();
			}
			displayedRoutesWithPaths.remove(LID);
			updateDashboard();
		}
	}

	public void redrawRoutes() {
		if (tileView == null) {
			// nothing
		} else {
			tileView.getPathManager().invalidate();
		}
	}

	/**
	 * Detaches and resets the paths but keeps the routes registered, so addAllPaths can attach
	 * them again later.
	 */
	public void removeAllPaths() {
		if (tileView == null) {
			// nothing
		} else {
			for (RouteWithPath routeWithPath : displayedRoutesWithPaths.values()) {
				tileView.removeRoutePath(routeWithPath.routePath);
				routeWithPath.routePath.reset();
			}
		}
	}

	public void removeAllRoutes() {
		ArrayList<Integer> toBeRemovedRouteLIDs = new ArrayList<>();
		// The keys are copied first because removeRouteWithLID deletes from the map; removing
		// while iterating its key set would throw ConcurrentModificationException.
		for (int LID : displayedRoutesWithPaths.keySet()) {
			toBeRemovedRouteLIDs.add(LID);
		}
		for (int LID : toBeRemovedRouteLIDs) {
			removeRouteWithLID(LID);
		}
	}

	public void addAllPaths() {
		if (tileView == null) {

		} else {
			for (RouteWithPath routeWithPath : displayedRoutesWithPaths.values()) {
				// The route's tracks are examined again before its path is put back on the tile
				// view.
				routeWithPath.route.examineTracks();
				tileView.addRoutePath(routeWithPath.routePath);
			}
		}
	}

	public boolean isAdded(Route route) {
		
		return isAddedLID(route.getLID());
	}
	public boolean isAddedLID(int LID) {
		
		return  displayedRoutesWithPaths.containsKey(LID);
	}

	public ArrayList<Route> getRoutes() {

		// A new list is built on each call, in the map's unspecified order.
		ArrayList<Route> routes = new ArrayList<>();
		for (RouteWithPath routeWithPath : displayedRoutesWithPaths.values()) {
			routes.add(routeWithPath.route);
		}
		return routes;
	}

	public ClosestRoutePointFinder getClosestPointFinder() {
		return closestPointFinder;
	}

	public int findClosestRouteLID(Point xy, double maxScreenDistance) {
		
		double minDistance = Double.MAX_VALUE;
		int LID = -1;

		// Dividing by the tile view scale turns the screen limit into map units. For example, 40
		// screen pixels at scale 2 give a limit of 20.
		double maxDistance = maxScreenDistance / tileView.getScale();
		
		TL.v(this, "MAX DISTANCE:" + maxDistance);

		for (RouteWithPath routeWithPath : displayedRoutesWithPaths
				.values()) {

			Route route = routeWithPath.route;

			if (route != null) {
				double distance = closestPointFinder.find(route, xy);
				
				TL.v(this, "ROUTE: " + route);				
				TL.v(this, "distance: " +  distance);				
				TL.v(this, "xy: " +  xy);
				
				// A route wins only if it is strictly closer than both the best so far and the
				// limit. -1 is returned when no route qualifies or none are displayed.
				if (distance < minDistance) {
					if (distance < maxDistance) {
						minDistance = distance;
						LID = route.getLID();
					}
				}
			}
		
		}
		return LID;
	}
}
