/*
 * Builds routes and waypoints from a KML document through start and end element events. A
 * Placemark start tag opens a KMLPlacemark, and a name or description directly under it fills its
 * fields. Each coordinates end tag parses into a shared list, and LineString and Point end tags
 * copy from that list into the open placemark. The placemark's end tag turns its lines into one
 * route and its points into waypoints. At the end, waypoints are reported alone when no route was
 * made; otherwise each route gets its own copy of every waypoint and is reported.
 */
package nl.teltevex.topogps.dataimpexp.dataformats.kml;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topogps.dataimpexp.dataformats.xml.BaseXMLParser;
import nl.teltevex.topogps.dataimpexp.dataformats.xml.XMLElement;
import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint3D;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.tools.functional.FMap;
import nl.teltevex.topogps.waypoint.Waypoint;
import nl.teltevex.topogps.waypoint.WaypointType;

public class KMLParser extends BaseXMLParser {
    /**
     * Waypoints from all placemarks, collected until didFinishParsing.
     */
    @NonNull private final FList<Waypoint> waypoints = new FList<>();
    @NonNull private final FList<Route> routes = new FList<>();
    /**
     * Placemark between its start and end tags; it is null outside one, so geometry found there is
     * dropped.
     */
    @Nullable private KMLPlacemark placemark = null;
    /**
     * Most recently parsed coordinates; the list stays set until the next coordinates start tag
     * clears it, and LineString and Point end tags read it.
     */
    @Nullable private FList<WGSPoint3D> coordinates = null;

    public KMLParser() {
        super("kml");
    }

    @Override
    public void didStartParsing() {
        waypoints.clear();
        routes.clear();
        placemark = null;
        coordinates = null;
    }

    @Override
    public void didStartElement(@NonNull String name, @NonNull FMap<String, String> attributes) throws Exception {
        switch (name) {
            case "coordinates":
                coordinates = null;
                break;
            case "Placemark":
                placemark = new KMLPlacemark();
                break;
            default:
                break;
        }
    }

    @Override
    public void didEndElement(@NonNull XMLElement element) throws Exception {
        switch (element.name) {
            case "name":
                // Only a name whose parent is Placemark counts; a name under any other parent
                // leaves the placemark untouched.
                if (placemark != null && "Placemark".equals(element.parent)) {
                    placemark.name = element.value;
                }
                break;
            case "description":
                if (placemark != null && "Placemark".equals(element.parent)) {
                    placemark.description = element.value;
                }
                break;
            case "Placemark":
                if (placemark != null) {
                    Route route = placemark.makeRoute();
                    if (route != null) {
                        routes.add(route);
                    }
                    // Points become waypoints whether or not the placemark produced a route.
                    waypoints.addAll(placemark.makeWaypoints());
                }
                placemark = null;
                break;
            case "coordinates":
                coordinates = parseCoordinateString(element.value);
                break;
            case "LineString":
                // Copies the current coordinates into a new line; when no coordinates are set,
                // nothing is added.
                KMLLineString lineString  = getLineString(coordinates);
                if (lineString != null && placemark != null) {
                    placemark.lineStrings.add(lineString);
                }
                break;
            case "Point":
                if (coordinates != null) {
                    // Only the first coordinate counts for a Point; an empty list gives no point.
                    WGSPoint3D point = coordinates.getFirst();
                    if (point != null && placemark != null) {
                        placemark.points.add(point);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void didFinishParsing() {
        if (listener == null) {
            return;
        }
        // Waypoints are reported alone only when there is no route; when routes exist, they travel
        // inside each route instead.
        if (routes.size() == 0 && waypoints.size() > 0) {
            listener.parserDidReadWaypoints(waypoints, null);
        }
        for (Route route : routes) {
            for (Waypoint waypoint : waypoints) {
                // Each route gets its own copies, marked as route waypoints; two routes and three
                // waypoints give three copies per route.
                Waypoint waypointCopy = new Waypoint(waypoint);
                waypointCopy.setType(WaypointType.ROUTE.getRawValue());
                route.addWaypoint(waypointCopy);
            }
            listener.parserDidReadRoute(route);
        }
    }

    @Nullable
    private KMLLineString getLineString(@Nullable FList<WGSPoint3D> coordinates) {
        if (coordinates == null) {
            return null;
        }
        KMLLineString lineString = new KMLLineString();
        // Copies the points into the line's own list, sized up front for the point count.
        lineString.points.ensureCapacity(coordinates.size());
        lineString.points.addAll(coordinates);
        return lineString;
    }

    @Nullable
    public FList<WGSPoint3D> parseCoordinateString(@NonNull String coordinatesString) throws Exception {
        FList<WGSPoint3D> coordinates = new FList<>();
        // KML separates tuples by whitespace and the parts of a tuple by commas, longitude first.
        String[] coordinateStrings = coordinatesString.trim().split("\\s+");
        for (String coordinateString : coordinateStrings) {
            String[] components = coordinateString.split(",");
            // Tuples with fewer than two parts are skipped, so blank text yields an empty list.
            // For example, "4.9,52.3,12 5.1,52.0" gives lat 52.3, lon 4.9, altitude 12, then lat
            // 52.0, lon 5.1 with NaN altitude.
            if (components.length >= 2) {
                double lat = Double.parseDouble(components[1].trim());
                double lon = Double.parseDouble(components[0].trim());
                // NaN marks a missing altitude.
                double altitude = Double.NaN;
                if (components.length >= 3) {
                    altitude = Double.parseDouble(components[2].trim());
                }
                WGSPoint3D point = new WGSPoint3D();
                point.lat = lat;
                point.lon = lon;
                point.altitude = altitude;
                if (point.isValid()) {
                    coordinates.add(point);
                } else {
                    // One invalid point fails the whole string; non-numeric parts make parseDouble
                    // throw in the same way.
                    throw new Exception("Found invalid wgs point: " + point.getWGS());
                }
            }
        }
        return coordinates;
    }
}
