package nl.teltevex.topogps.map.mapmanager;

import com.jalralio.tileview.TileView;
import com.jalralio.tileview.tiles.Tile;

import java.util.ArrayList;

import nl.teltevex.topogps.boundary.TileBoundary;
import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.coordinate.WGSRect;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapBoundaries;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.purchase.MapAccess.BaseMapAccess;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.waypoint.Waypoint;

// Implements map selection, does not have views
public class BaseMapManager
{
    // Response at the method changeMap
    static public final int MAP_CHANGE_RESULT_CHANGED                      = 1;
    static public final int MAP_CHANGE_RESULT_NO_ACCESS                    = 2;
    static public final int MAP_CHANGE_RESULT_UNKNOWN_MAP                  = 3;
    static public final int MAP_CHANGE_RESULT_PARENT_ALREADY_LOADED = 4;
    static public final int MAP_CHANGE_RESULT_ALREADY_LOADED      = 5;
    /**
     * Initial value of mapChangeResult until the first changeMap call.
     */
    static public final int MAP_CHANGE_RESULT_DID_NOT_TRY_TO_CHANGE_YET = 6;

    protected int   requestedMapID = -1; // map which has been requested recently. Does NOT need to have change succeeded.

    protected BaseMapAccess mapAccess;
    protected BaseMap       map;
    protected Coordinate    coordinate; // MapManager will update coordinate about a new map
    protected TileBoundary  tileBoundary;
    protected MapBoundaries mapBoundaries;
    protected int           mapChangeResult;
    protected TileView      tileView;

    public BaseMapManager(BaseMapAccess _mapAccess, Coordinate _coordinate, MapBoundaries _mapBoundaries, TileBoundary _tileBoundary)
    {
        mapAccess        = _mapAccess;
        mapChangeResult  = MAP_CHANGE_RESULT_DID_NOT_TRY_TO_CHANGE_YET;
        coordinate       = _coordinate;
        mapBoundaries    = _mapBoundaries;
        tileBoundary     = _tileBoundary;
    }

    public BaseMap getMap()
    {
        return map;
    }
    public int getMapID()
    {
        // -1 when no map is loaded, the same value requestedMapID starts with.
        return (map == null) ? -1 : map.getMapID();
    }
    public boolean changeMap( int mapID)
    {
        return changeMap( mapID, true);
    }
    /**
     * The checks run in order: same id already loaded, no access, unknown id, then the id of the
     * resolved map. The last check can only match when MapSelector returns a map whose id differs
     * from mapID, and that case is recorded as PARENT_ALREADY_LOADED. With
     * matchingMapsCanBeChanged false both id checks are skipped, so the current map is replaced
     * again. Returns true only when the map field is replaced.
     */
    public boolean changeMap( int mapID, boolean matchingMapsCanBeChanged)
    {
        boolean mapChanged = false;

        if(matchingMapsCanBeChanged && (mapID == getMapID()))
        {
            mapChangeResult = MAP_CHANGE_RESULT_ALREADY_LOADED;
        }
        else if ((mapAccess != null) && ! mapAccess.hasAccess(mapID) )
        {
            mapChangeResult = MAP_CHANGE_RESULT_NO_ACCESS;
        }
        else
        {
            BaseMap newMap = MapSelector.getMapWithID(mapID);
            if(newMap == null)
            {
                mapChangeResult = MAP_CHANGE_RESULT_UNKNOWN_MAP;
            }
            else
            {
                // Recorded for every resolvable id, even when the map is not replaced.
                requestedMapID = mapID;

                if ( matchingMapsCanBeChanged && ( newMap.getMapID() == getMapID()))
                {
                    mapChangeResult = MAP_CHANGE_RESULT_PARENT_ALREADY_LOADED;
                }
                else
                {
                    map = newMap;
                    mapChangeResult = MAP_CHANGE_RESULT_CHANGED;
                    mapChanged = true;
                }
            }
        }

        return mapChanged;
    }
    public int getRequestedMapID()
    {
        return requestedMapID;
    }
    public int getMapChangeResult()
    {
        return mapChangeResult;
    }
    public TileView getTileView() {return tileView;}

    public void zoomToWGSRect(DBRect wgsRect)
    {
        // Zoom to init_rect
        if (wgsRect != null)
        {
            // A NaN rect or a missing view leaves the view unchanged.
            if (!wgsRect.isNan() && tileView != null)
            {
                DBRect xyRect = coordinate.wgsRect2xyRect(wgsRect);
                tileView.setXYBounds(xyRect);
            }
        }
    }
    public void zoomToBounds()
    {
        // Set map to center of map and to minimum scale
        if(map == null || tileView == null) return;

        // The view is first centred at minimum zoom, and then the default rect for the requested
        // id overrides it when there is one.
        if (map.mapCenterWGS != null)
        {
            setCurrentCenterPositionWGS(map.mapCenterWGS, map.minimumZoomScale);
        }

        // Zoom to init_rect
        if (mapBoundaries != null)
        {
            // Keyed by requestedMapID, which can differ from the loaded map's id after a parent
            // match.
            DBRect wgsRect = mapBoundaries.defaultWGSRectForMapWithID(requestedMapID);
            zoomToWGSRect(wgsRect);
        }
    }
    public void zoomToWGSRectOrBoundsIfNoOverlap(DBRect wgsRect)
    {
        // A null or NaN rect, or one outside the requested map, falls back to the map's own
        // bounds.
        if (wgsRect== null || wgsRect.isNan() || ! mapBoundaries.doesRectIntersectWithMapWithID(requestedMapID, wgsRect))
        {
            zoomToBounds();
        }
        else
        {
            zoomToWGSRect(wgsRect);
        }
    }
    public DBPoint getCurrentCenterPositionWGS()
    {
        if (tileView == null)
        {
            return null;
        }
        else
        {
            DBPoint xy = tileView.getXYCenter();
            DBPoint wgs = coordinate.xy2wgs(xy);
            return wgs;
        }
    }
    public WGSRect getCurrentWGSRect()
    {
        if (tileView == null)
        {
            return null;
        }
        else
        {
            DBRect xy_rect = tileView.getXYBounds();
            WGSRect wgsRect = coordinate.xyRect2wgsRect(xy_rect);
            return wgsRect;
        }
    }
    public double getCurrentScale()
    {
        return tileView.getScale();
    }
    public void setCurrentCenterPositionWGS( DBPoint init_center_position_wgs, double init_scale)
    {
        if(tileView == null || init_center_position_wgs == null) return;

        // The scale is set before scrolling because the scroll target is xy multiplied by the
        // view's current scale. For example, xy (1000, 2000) at scale 0.5 scrolls to (500, 1000).
        DBPoint init_center_position_xy = coordinate.wgs2xy(init_center_position_wgs);
        tileView.setScale(init_scale);
        tileView.scrollToAndCenter(init_center_position_xy.scaledPointValue(tileView.getScale()));
    }
    private Tile baseLevelTileForPoint(DBPoint wgs)
    {
        DBPoint xy = coordinate.wgs2xy(wgs);

        // Floor, not an int cast, so negative coordinates map to the correct tile. With 400 px
        // tiles, x = 1000 gives col 2 and x = -1 gives col -1 rather than 0.
        int col = (int) Math.floor( xy.x / (double) map.tileWidth);
        int row = (int) Math.floor( xy.y / (double) map.tileHeight);
        int level = 0;

        Tile tile = new Tile( col, row, level, map);

        return tile;
    }
    public boolean containsTileForPoint( DBPoint wgs)
    {
        // To answer this question, the tile boundary is used (based the on bought world maps)
        boolean containsPoint = false;
        // An invalid point gives false, and so does any exception while mapping it, for example
        // when no map is loaded yet.
        if(WGSPoint.isValid(wgs))
        {
            try
            {
                Tile tile = baseLevelTileForPoint(wgs);
                containsPoint = tileBoundary.containsTile(tile);
            }
            catch ( Exception e)
            {
                // ignore
            }
        }

        return containsPoint;
    }
    public boolean changeToBestMapForPoint( DBPoint wgs )
    {
        boolean mapChanged = false;

        if( WGSPoint.isValid( wgs ) )
        {
            int suggestedMapID = mapBoundaries.suggestedMapIDForPoint( wgs );

            if ( map == null ) // initial run, first time loading map
            {
                mapChanged = changeMap( suggestedMapID );
            }
            else
            {
                // Reported as true whenever a map is already loaded. Only a changeMap call below
                // can turn it false.
                mapChanged = true;

                if ( ! map.doesContainMapID(suggestedMapID) ) // current map does not contain the suggested map
                {
                    boolean changeMap = true;

                    // The current version of the maps exceed the world maps which can be bought. These maps can not
                    // belong to the list of maps to select from. To solve this issue, check if the point is inside
                    // any of the tile areas in the tile boundary. If true, then do not propose this world map.
                    Tile tile = baseLevelTileForPoint(wgs);
                    // The current map is kept when the point lies in the tile boundary, unless the
                    // current map is the last accessed world map.
                    if (tileBoundary.containsTile(tile))
                    {
                        if (map.getMapID() != mapAccess.lastAccessedWorldMap())
                        {
                            changeMap = false;
                        }
                    }
                    if(changeMap)
                    {
                        mapChanged = changeMap( suggestedMapID );
                    }
                }
            }
        }

        return mapChanged;
    }
    public boolean changeToBestMapForRoutes(ArrayList<Route> routeArray)
    {
        boolean mapChanged = false;

        // A null or empty list gives false without touching the map.
        if(routeArray != null && routeArray.size() != 0)
        {
            ArrayList<DBPoint> points = MapBoundaries.getPointSurveyOfRoutes(routeArray);
            mapChanged = changeToBestMapForPoints(points);
        }

        return mapChanged;
    }
    public boolean changeToBestMapForRoute(Route route)
    {
        boolean mapChanged = false;

        if(route != null)
        {
            // Routes without tracks give false.
            if(route.containsTracks())
            {
                ArrayList<DBPoint> points = MapBoundaries.getPointSurveyOfRoute(route);
                mapChanged = changeToBestMapForPoints(points);
            }
        }

        return mapChanged;
    }
    public boolean changeToBestMapForWaypoints( ArrayList<Waypoint> waypointArray)
    {
        ArrayList<DBPoint> points = new ArrayList<>();

        for (Waypoint waypoint : waypointArray)
        {
            points.add(waypoint.getPositionWGS());
        }

        boolean mapChanged = changeToBestMapForPoints(points);

        return mapChanged;
    }
    public boolean changeToBestMapForPoints( ArrayList<DBPoint> points )
    {
        boolean mapChanged = false;

        int suggestedMapID = mapBoundaries.suggestedMapIDForPoints( points );

        if ( map == null ) // initial run, first time loading map
        {
            mapChanged = changeMap( suggestedMapID );
        }
        else
        {
            mapChanged = true;

            if ( ! map.doesContainMapID(suggestedMapID) ) // current map does not contain the suggested map
            {
                // Starts false here, unlike the single-point case. The map switches when any point
                // lies outside the tile boundary, or when the first point inside it finds the
                // current map is the last accessed world map. An empty list makes no switch.
                boolean changeMap = false;

                // The current version of the maps exceed the world maps which can be bought. These maps can not
                // belong to the list of maps to select from. To solve this issue, check if any of the points is inside
                // any of the tile areas in the tile boundary. If all true, then do not propose this world map.
                for( DBPoint wgs : points )
                {
                    Tile tile = baseLevelTileForPoint(wgs);
                    if( !tileBoundary.containsTile( tile ) )
                    {
                        changeMap = true; // points not inside download area
                        break;
                    }
                    else if( map.getMapID() == mapAccess.lastAccessedWorldMap() )
                    {
                        changeMap = true; // points inside download area, but the current map is the world map which was being accessed
                        break;
                    }
                }

                if( changeMap )
                {
                    mapChanged = changeMap( suggestedMapID );
                }
            }
        }
        return mapChanged;
    }
}
