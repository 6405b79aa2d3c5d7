/*
 * Decides whether a WGS point or rectangle lies within a map, and suggests a map ID for points,
 * waypoints and routes. The constructor fills allMapBoundaries from an asset file through
 * MapBoundariesImporter, and every containment test reads that table. The suggestion methods
 * reduce routes and waypoints to sampled points and ask suggestedMapIDForPoint about each point.
 * They return a single ID when all points agree, and the last accessed world map when they do not.
 * The outcome also depends on the current map, set through setMap, and on currentMapCenterWGS,
 * both read at call time.
 */
package nl.teltevex.topogps.map;

import android.content.res.AssetManager;

import java.util.ArrayList;
import java.util.HashMap;

import nl.teltevex.topogps.boundary.FastBoundary;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.purchase.MapAccess.BaseMapAccess;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteItem;
import nl.teltevex.topogps.waypoint.Waypoint;

public class MapBoundaries {

    private BaseMapAccess mapAccess;
    private HashMap<Integer, ArrayList<FastBoundary>> allMapBoundaries;
    /**
     * Read only by suggestedMapIDForPoint while the current map is the world map; it starts as a
     * default DBPoint and is assigned nowhere else in this class.
     */
    public DBPoint currentMapCenterWGS;

    /**
     * Regional IDs that suggestedMapIDForPoints replaces with 14 when mapAccess grants access to
     * them.
     */
    private ArrayList<Integer> regionMapsDE = new ArrayList<>();
    /**
     * The current map, which a suggestion keeps when the point lies within it; it starts as the
     * map with ID 2 and changes only through setMap.
     */
    private BaseMap map;

    private static final String MAPBOUNDARIES_FILENAME = "mapboundaries.xml";

    public MapBoundaries(AssetManager assets, BaseMapAccess _mapAccess){
        mapAccess = _mapAccess;
        allMapBoundaries = new HashMap<>();
        MapBoundariesImporter mapBoundariesImporter = new MapBoundariesImporter(allMapBoundaries);
        // The importer writes into the table while it parses, so a failed import leaves the maps
        // stored before the failure.
        mapBoundariesImporter.importMapBoundariesFile(assets, MAPBOUNDARIES_FILENAME);
        currentMapCenterWGS = new DBPoint();

        // regional DE maps
        regionMapsDE.add(1405);
        regionMapsDE.add(1401);
        regionMapsDE.add(1402);
        regionMapsDE.add(1403);

        map = MapSelector.getMapWithID(2);
    }

    /**
     * An invalid point always gives false. A map ID with no entry, or with an empty boundary list,
     * contains every valid point only if it is a world map. Otherwise the point must lie within at
     * least one of the map's boundaries.
     */
    public boolean doesPointLieWithinMapWithID(int mapID, DBPoint wgsPoint) {

        boolean pointLiesWithinMap = false;
        if (WGSPoint.isValid(wgsPoint)) {
            ArrayList<FastBoundary> currentMapBoundaries = allMapBoundaries.get(mapID);
            if (currentMapBoundaries == null) {
                pointLiesWithinMap = mapAccess.isWorldMap(mapID);
            } else if (currentMapBoundaries.size() == 0) {
                pointLiesWithinMap = mapAccess.isWorldMap(mapID);
            } else {
                for (FastBoundary fb : currentMapBoundaries) {
                    if (fb.liesWithinBoundary(wgsPoint)) {
                        pointLiesWithinMap = true;
                        break;
                    }
                }
            }
        }
        return pointLiesWithinMap;
    }

    /**
     * Samples up to five points instead of testing true overlap, and stops at the first hit. The
     * centre is tested first, then the origin corner, then the corners reached by adding the
     * width, subtracting the height and subtracting the width. A null or NaN rectangle gives
     * false.
     */
    public boolean doesRectIntersectWithMapWithID(int mapID, DBRect wgsRect) {
        boolean result = false;
        if (wgsRect != null && ! wgsRect.isNan()) {
            DBPoint pt = wgsRect.getOrigin();
            DBPoint mid = new DBPoint();
            mid.x = pt.x + wgsRect.getWidth() / 2.0;
            mid.y = pt.y - wgsRect.getHeight() /2.0;
            result = doesPointLieWithinMapWithID(mapID, mid);
            if (!result) {
                result = doesPointLieWithinMapWithID(mapID, pt);
            }
            if (!result) {
                // pt is shifted in place from corner to corner, so the order of these steps
                // decides which corner each one tests.
                pt.x = pt.x + wgsRect.getWidth();
                result = doesPointLieWithinMapWithID(mapID, pt);
            }
            if (!result) {
                pt.y = pt.y  - wgsRect.getHeight();
                result = doesPointLieWithinMapWithID(mapID, pt);
            }
            if (!result) {
                pt.x = pt.x - wgsRect.getWidth();
                result = doesPointLieWithinMapWithID(mapID, pt);
            }
        }
        return result;
    }

    /**
     * A map with no entry, or whose lookup throws, gets the world rect. Otherwise the rect
     * encloses only the exterior of the first boundary, even when the map has several boundaries.
     */
    public DBRect defaultWGSRectForMapWithID(int mapid) {
        // default to world
        DBRect rect = new DBRect(60, -130, -60, 130);

        if (mapid == 14) {
            // fixed rect around Germany for the DE map
            rect = new DBRect(55.14, 5.4, 46.72, 15.3);
        } else {
            try {
                ArrayList<FastBoundary> fbArray = allMapBoundaries.get(mapid);
                if (fbArray != null && fbArray.size() != 0) {
                    FastBoundary fb = fbArray.get(0);
                    rect = fb.exterior.enclosingRect();
                }
            } catch (Exception e) {
                // nothing
            }
        }
        return rect;
    }

    public int suggestedMapIDForPoint(DBPoint wgsPoint){
        ArrayList<Integer> detailedMaps = mapAccess.lastAccessedDetailedMaps();
        return suggestedMapIDForPoint(wgsPoint, detailedMaps);
    }

    /**
     * The first point's suggestion becomes the candidate. A regional DE result is first turned
     * into 14 when access is granted, so points in different regions can still agree. The first
     * point that disagrees returns the last accessed world map. An empty list, or any exception,
     * returns the current map's ID.
     */
    public int suggestedMapIDForPoints(ArrayList<DBPoint> wgsPoints){
        int bestMapID, mapID;
        ArrayList<Integer> detailedMaps = mapAccess.lastAccessedDetailedMaps();
        bestMapID = map.getMapID();
        try {
            boolean firstMap = true;
            for (DBPoint awgsPoint : wgsPoints) {
                mapID = this.suggestedMapIDForPoint(awgsPoint, detailedMaps);
                if (regionMapsDE.contains(mapID)) {
                    if (mapAccess.hasAccess(mapID)) {
                        mapID = 14;
                    }
                }
                if (firstMap) {
                    firstMap = false;
                    bestMapID = mapID;
                } else {
                    if (mapID != bestMapID) {
                        mapID = mapAccess.lastAccessedWorldMap();
                        bestMapID = mapID;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            bestMapID = map.getMapID();
        }

        return bestMapID;
    }

    public int suggestedMapIDForRoutes(ArrayList<Route> routes){
        ArrayList<DBPoint> routeWGSPoints = getPointSurveyOfRoutes(routes);
        return suggestedMapIDForPoints(routeWGSPoints);
    }

    /**
     * Samples every track of every route into one flat list; routes without tracks add nothing,
     * and a null list gives an empty result.
     */
    public static ArrayList<DBPoint> getPointSurveyOfRoutes(ArrayList<Route> routes){
        ArrayList<DBPoint> out = new ArrayList<>();
        if (routes != null){
            for (Route route : routes){
                if (route.containsTracks()){
                    for (ArrayList<RouteItem> track : route.getTracks()){
                        MapBoundaries.addSurveyOfTrackToPoints(track, out);
                    }
                }
            }
        }
        return out;
    }

    public static ArrayList<DBPoint> getPointSurveyOfRoute(Route route){
        ArrayList<DBPoint> out = new ArrayList<>();
        if (route == null){
            return out;
        }

        ArrayList<Route> routes = new ArrayList<>();
        routes.add(route);
        out = getPointSurveyOfRoutes(routes);
        return out;
    }

    /**
     * Takes the indices (n-1)*ix/10 for ix from 0 to 9 and adds a point only when its index
     * differs from the previous one. With 3 points the indices are 0 and 1, each repeated five
     * times, so points 0 and 1 are added. With 21 points the indices are 0, 2, and so on up to 18.
     * Invalid WGS positions are skipped, and an exception keeps the points already added.
     */
    public static void addSurveyOfTrackToPoints(ArrayList<RouteItem> track, ArrayList<DBPoint> points){
        if (track == null || points == null){
            return;
        }
        try {
            int nPointsTotal = track.size();
            int nPointsSelect = 10;
            int avoidedIx = -1;
            // tracks with fewer than two points are not surveyed
            if (nPointsTotal >= 2) {
                avoidedIx = nPointsTotal;
                for (int ix = 0; ix < nPointsSelect; ix++) {
                    int trIx = (nPointsTotal - 1) * ix / nPointsSelect;
                    if (trIx >= nPointsTotal) {
                        break;
                    }
                    if (trIx != avoidedIx) {
                        RouteItem ri = track.get(trIx);
                        DBPoint wgs = ri.getPositionWGS();
                        if (WGSPoint.isValid(wgs)) {
                            points.add(wgs);
                        }
                    }
                    avoidedIx = trIx;
                }
            }
        } catch (Exception e){
            // nothing
        }
    }

    public int suggestedMapIDForWaypoints(ArrayList<Waypoint> waypoints){
        ArrayList<DBPoint> pointSurvey = new ArrayList<>();
        for (Waypoint w : waypoints){
            DBPoint wgs = w.getPositionWGS();
            if (wgs != null) {
                pointSurvey.add(wgs);
            }
        }
        return suggestedMapIDForPoints(pointSurvey);
    }

    /**
     * A null route becomes a null point for the single-point suggestion, not an empty point list.
     */
    public int suggestedMapIDForRoute(Route route){
        int mapID;
        if (route == null){
            mapID = suggestedMapIDForPoint(null);
        } else {
            ArrayList<Route> routes = new ArrayList<>();
            routes.add(route);
            mapID = suggestedMapIDForRoutes(routes);
        }
        return mapID;
    }

    public int suggestedMapIDForWaypoint(Waypoint waypoint){
        int mapID;
        if (waypoint == null){
            mapID = suggestedMapIDForPoint(null);
        } else {
            ArrayList<Waypoint> waypoints = new ArrayList<>();
            waypoints.add(waypoint);
            mapID = suggestedMapIDForWaypoints(waypoints);
        }
        return mapID;
    }

    public void setMap(BaseMap _map){
        if (_map != null){
            map = _map;
        }
    }

    /**
     * Keeps the current map when it is not the last accessed world map and contains the point.
     * Otherwise it starts from the world map and returns the first detailed map, in list order,
     * that contains the point. While the world map is current, detailed maps that also contain
     * currentMapCenterWGS are passed over.
     */
    public int suggestedMapIDForPoint(DBPoint wgsPoint, ArrayList<Integer> detailedMaps) {
        int candidateMapID;
        int currentMapID = map.getMapID();

        if ((currentMapID != mapAccess.lastAccessedWorldMap()) && doesPointLieWithinMapWithID(currentMapID, wgsPoint)) {
            candidateMapID = currentMapID;
        } else {
            candidateMapID = mapAccess.lastAccessedWorldMap();
            for (Integer mapID : detailedMaps) {
                if (doesPointLieWithinMapWithID(mapID, wgsPoint)) {
                    // on the world map, skip detailed maps that already contain the current map center
                    if (currentMapID == mapAccess.lastAccessedWorldMap()
                            && doesPointLieWithinMapWithID(mapID, currentMapCenterWGS)) {
                        continue;
                    }
                    candidateMapID = mapID;
                    break;
                }
            }
        }
        return candidateMapID;
    }

}
