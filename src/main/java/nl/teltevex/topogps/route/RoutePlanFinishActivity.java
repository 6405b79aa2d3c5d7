package nl.teltevex.topogps.route;

import java.util.Date;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.waypoint.Waypoint;
import nl.teltevex.topogps.waypoint.WaypointManager;

public class RoutePlanFinishActivity extends BaseRouteEditActivity {

    @Override
    protected Route getRoute() {

        Route route = application.routePlanner.getRoute();

        route.removeEmptyTracks();

        // All five fields are filled only when the author is null or empty, so a route that has an
        // author keeps its own email, URL and licence too.
        if (route.getAuthor() == null || route.getAuthor().isEmpty()) {
            route.setAuthor(application.preferences.getDefaultAuthorName());
            route.setAuthorEmail(application.preferences.getDefaultAuthorEmail());
            route.setAuthorUrl(application.preferences.getDefaultAuthorURL());
            route.setCopyrightHolder(application.preferences.getDefaultCopyrightHolder());
            route.setCopyrightLicense(application.preferences.getDefaultCopyrightLicense());
        }
        // A route type of 3737 is replaced by the planner's current default type.
        if (route.getType() == 3737) {
            route.setType(application.routePlanner.getCurrentDefaultRouteType());
        }

        return route;
    }

    @Override
    protected void prepareForSave(Route route, RouteCache routeCache) {
        // The creation date is set to the moment of saving.
        route.setCreationDate(new Date());
        route.setCreationDate(route.getCreationDate());

        routeCache.setSaveTracks(true);

        setTopoGPSVersion();

        // Any exception from these preference writes is ignored, so the waypoint handling below
        // still runs.
        try {
            // save default author info
            application.preferences.setDefaultAuthorName(route.getAuthor());
            application.preferences.setDefaultAuthorEmail(route.getAuthorEmail());
            application.preferences.setDefaultAuthorURL(route.getAuthorUrl());
            application.preferences.setDefaultCopyrightHolder(route.getCopyrightHolder());
            application.preferences.setDefaultCopyrightLicense(route.getCopyrightLicense());
            // save default route type
            application.preferences.setDefaultRouteType(route.getType());
        } catch (Exception e) {
            // default storing of defaults failed, who cares
        }

        // waypoints
        if (waypointsRow.getSwitchState()) {
            // When the switch is on, every waypoint from the waypoint manager is added to the
            // route.
            routeCache.setSaveWaypoints(true);
            WaypointManager wpm = application.waypointManager;

            for (Waypoint wp : wpm.getWaypoints()) {
                route.addWaypoint(wp);
            }

        } else {
            routeCache.setSaveWaypoints(false);
        }
    }

    @Override
    protected void didSaveRoute(Route route) {
        // The planner is reset before the route is added to the route manager, so a new plan
        // starts empty.
        application.routePlanner.reset();
        application.routeManager.addRoute(route);
        finish();
    }

    @Override
    protected String actionBarOkTitle() {
        return r.getString(R.string.general_Save);
    }

    @Override
    protected boolean showCancelNotSaveDialog() {
        return false;
    }

    @Override
    protected boolean includeWaypointsSwitch() {
        return true;
    }

}
