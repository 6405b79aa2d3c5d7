/*
 * Pairs a route with a RoutePath built for the given coordinate, display properties and map. The
 * path is registered as the route's track listener before examineTracks is called, so the path
 * receives the tracks.
 */
package nl.teltevex.topogps.route;

import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.misc.DisplayProperties;

public class RouteWithPath {
    public Route route;
    public RoutePath routePath;
    public int linePropertiesIndex;

    public RouteWithPath(Route route, Coordinate coordinate, DisplayProperties displayProperties, BaseMap baseMap) {
        this.routePath = new RoutePath(coordinate, displayProperties, baseMap);
        this.route = route;
        this.route.setRouteTrackListener(this.routePath);
        this.route.examineTracks();
    }
}
