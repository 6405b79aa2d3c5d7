/*
 * Turns a stream of WGS track points into tiled path data for each zoom level, plus a list of
 * direction arrows, and keeps a running bounding box in projected x,y units. Calls come as reset,
 * then for each track startTrack, repeated addPointToTrack and finishTrack. Each valid point is
 * projected once with coordinate.wgs2xy and handed to every RoutePathTiles level together with its
 * squared distance to the point before it. Each track gets a rising id that tags both its tile
 * segments and its arrows, so removePathWithID can drop one track. setMap rebuilds the levels and
 * throws away everything gathered so far.
 */
package nl.teltevex.topogps.route;

import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.paths.PathPaint;
import nl.teltevex.topogps.paths.PathTile;

public class RoutePath implements RouteTrackListener {

    /**
     * Changing this after construction has no effect, because only minArrowDistanceSquared,
     * computed once in the constructor, is compared.
     */
    private double minArrowDistance = 250.0; // minimale afstand tussen twee pijlen op de route

    /**
     * Starts at -1 and startTrack pre-increments it, so the first track gets id 0, the next 1, and
     * so on until reset.
     */
    private int currentPathID;
    private Coordinate coordinate;
    /**
     * One entry per zoom level, indexed by level. The tile width at level n is baseTileWidth *
     * 2^n.
     */
    private ArrayList<RoutePathTiles> routePathTilesCollection;
    private ArrayList<DirectionArrow> directionArrows = null;       //array van pijlen langs de route
    private double directionArrowDistance = 0.0; // afstand totdat volgende pijl moet wordt getekend
    private DBPoint previousDirectionArrowPosition = null; // punt waarop vorige pijl is getekend
    private DBPoint previousPoint = null;
    /**
     * Used only to compute the step distance passed to the tile levels. startTrack clears it, so
     * the first point of each track passes distance 0.
     */
    private DBPoint previousTrackPoint = null;

    private int numberOfZoomLevels;
    private int baseTileWidth;

    private double minArrowDistanceSquared; // kwadraadt van minimale afstand tussen pijlen
    private DisplayProperties displayProperties;
    private int pathTileModus = 0;

    private float lineWidthInPixels, directionLineWidthInPixels;

    private double minX, maxX, minY, maxY;
    private PathPaint pathPaint;
    private PathPaint directionPaint;

    public RoutePath(Coordinate coordinate, DisplayProperties displayProperties, BaseMap map) {
        this.coordinate = coordinate;
        minArrowDistanceSquared = minArrowDistance * minArrowDistance;
        currentPathID = -1;
        directionPaint = new PathPaint();
        directionPaint.setColor(Color.WHITE);
        pathPaint = new PathPaint();
        // directionArrows is still null here, so setLineWidth skips the arrow loop. setMap then
        // calls reset, which builds the tile levels around the already configured pathPaint.
        setDisplayProperties(displayProperties);
        setMap(map);
    }

    public void setDisplayProperties(DisplayProperties displayProperties) {
        this.displayProperties = displayProperties;
        // Each call sets the width back to 10 points, replacing any earlier setLineWidth value.
        setLineWidth(10.0f);
    }

    public void setMap(BaseMap map) {
        baseTileWidth = map.tileWidth;
        numberOfZoomLevels = map.numberOfZoomLevels;
        pathTileModus = map.pathTileModus;
        // Changing the map discards all tiles, arrows, track ids and the bounding box, because the
        // tile widths and level count change.
        reset();
    }

    @Override
    public void reset() {
        currentPathID = -1;
        if (routePathTilesCollection != null) {
            for (RoutePathTiles routePathTiles : routePathTilesCollection) {
                routePathTiles.reset();
            }
            routePathTilesCollection.clear();
        }
        // Example: baseTileWidth 256 with 3 levels gives widths 256, 512 and 1024 for levels 0, 1
        // and 2. Every level shares the same pathPaint, so setColor and setLineWidth affect all of
        // them.
        routePathTilesCollection = new ArrayList<RoutePathTiles>(numberOfZoomLevels);
        int tileWidth = baseTileWidth;
        for (int level = 0; level < numberOfZoomLevels; level++) {
            routePathTilesCollection.add(new RoutePathTiles(level, tileWidth, pathPaint, pathTileModus));
            tileWidth *= 2;
        }
        directionArrows = new ArrayList<DirectionArrow>();
        directionArrowDistance = 0.0;
        previousDirectionArrowPosition = null;
        previousPoint = null;
        // The extremes start inverted so the first point sets all four bounds. With no points,
        // getBoundingBox returns this inverted box.
        minX = Double.MAX_VALUE;
        maxX = -Double.MAX_VALUE;
        minY = Double.MAX_VALUE;
        maxY = -Double.MAX_VALUE;
    }


    public void setColor(int color) {
        pathPaint.setColor(color);
    }

    public int getAlpha() {
        return pathPaint.getAlpha();
    }

    public void setLineWidth(float lineWidthInPoints) {
        if (displayProperties != null) {
            // The arrow stroke is a quarter of the width in points, converted on its own. For
            // example, 10 points gives pointsToPixelsF(10) for the route and pointsToPixelsF(2.5)
            // for the arrows. Arrows themselves get the full route width.
            lineWidthInPixels = displayProperties.pointsToPixelsF(lineWidthInPoints);
            pathPaint.setWidth(lineWidthInPixels);
            directionLineWidthInPixels = displayProperties.pointsToPixelsF(lineWidthInPoints / 4.0f);
            directionPaint.setWidth(directionLineWidthInPixels);
            if (directionArrows != null) {
                for (DirectionArrow directionArrow : directionArrows) {
                    directionArrow.setLineWidth(lineWidthInPixels);
                }
            }
        }
    }

    public RoutePathTiles getRoutePathTiles(int forLevel) {
        // ArrayList.get throws IndexOutOfBoundsException for a level outside 0 to
        // numberOfZoomLevels-1.
        RoutePathTiles routePathTiles = routePathTilesCollection.get(forLevel);
        if (routePathTiles == null) {
            routePathTiles = null;
        }
        return routePathTiles;
    }

    public Collection<PathTile> getAllPathTilesAtLevel(int level) {
        RoutePathTiles routePathTilesAtLevel = routePathTilesCollection.get(level);
        return routePathTilesAtLevel.getPathTiles();
    }

    public ArrayList<DirectionArrow> getDirectionArrows() {
        return directionArrows;
    }

    public DBRect getBoundingBox() {
        return new DBRect(minX, minY, maxX, maxY);
    }

    @Override
    public int startTrack() {
        currentPathID++;
        previousTrackPoint = null;
        previousPoint = null;
        previousDirectionArrowPosition = null;
        for (RoutePathTiles routePathTiles : routePathTilesCollection) {
            routePathTiles.startPath(currentPathID);
        }
        return currentPathID;
    }

    @Override
    public void finishTrack() {
        for (RoutePathTiles routePathTiles : routePathTilesCollection) {
            routePathTiles.finishPath();
        }
    }

    @Override
    public void addPointToTrack(DBPoint wgsPoint) {
        // Points rejected by WGSPoint.isValid are ignored entirely: they reach no tiles, arrows or
        // bounding box.
        if (WGSPoint.isValid(wgsPoint)) {
            DBPoint xyPoint = coordinate.wgs2xy(wgsPoint);
            float squaredDistanceToPreviousPoint = 0;
            if (previousTrackPoint != null) {
                squaredDistanceToPreviousPoint = RoutePathTiles.squaredDistance(xyPoint, previousTrackPoint);
            }
            for (RoutePathTiles routePathTiles : routePathTilesCollection) {
                routePathTiles.addPointToPath(xyPoint, squaredDistanceToPreviousPoint);
            }

            // This is updated only after all levels have received the point, so each level gets
            // the distance from the previous point, not from itself.
            previousTrackPoint = xyPoint;

            addPointForDirectionArrows(xyPoint);
            updateBoundingBox(xyPoint);
        }
    }

    /**
     * The bounding box is not recomputed, so it still covers the removed track.
     */
    public void removePathWithID(int pathID) {
        for (RoutePathTiles routePathTiles : routePathTilesCollection) {
            routePathTiles.removePathWithID(pathID);
        }
        removeDirectionArrowsWithID(pathID);
    }


    private void removeDirectionArrowsWithID(int pathID) {
        Iterator<DirectionArrow> directionArrowIterator = directionArrows.iterator();

        while (directionArrowIterator.hasNext()) {
            DirectionArrow directionArrow = directionArrowIterator.next();
            if (directionArrow.getID() == pathID) {
                directionArrowIterator.remove();
            }
        }
    }

    private void updateBoundingBox(DBPoint xyPoint) {
        if (xyPoint.x > maxX) maxX = xyPoint.x;
        if (xyPoint.x < minX) minX = xyPoint.x;
        if (xyPoint.y > maxY) maxY = xyPoint.y;
        if (xyPoint.y < minY) minY = xyPoint.y;
    }

    /**
     * Adds an arrow once the current point is more than minArrowDistance from the last arrow
     * position. The arrow runs from the previous point to the current one. previousPoint is
     * cleared by reset and startTrack.
     */
    private void addPointForDirectionArrows(DBPoint xyPoint) {
        // On the first point of a track, the arrow start equals the point itself.
        if (previousPoint == null) {
            previousPoint = new DBPoint(xyPoint);;
        }

        // als huidige punt meer dan minArrowDistance verwijderd ligt van vorige, direction arrow toevoegen
        if (previousDirectionArrowPosition == null) {
            previousDirectionArrowPosition = new DBPoint(xyPoint);
        }

        // Spacing is measured in a straight line from the last arrow, not along the path. Example:
        // the threshold is 250² = 62500; a point at (300,0) with the last arrow at (0,0) gives
        // 90000 > 62500, so an arrow from the preceding point to this one is added.
        if (Coordinate.euclideanDistanceSquared(previousDirectionArrowPosition, xyPoint) > minArrowDistanceSquared) {
            directionArrows.add(new DirectionArrow(previousPoint, xyPoint, lineWidthInPixels, currentPathID));
            // Stores the point reference itself, not a copy.
            previousDirectionArrowPosition = xyPoint;
        }

        previousPoint = new DBPoint(xyPoint);
    }


    // only every (2^level)-th arrow is drawn, so fewer arrows are shown at higher levels

    public void drawDirectionArrowsInCanvasAtLevel(Canvas canvas, double zoom, int level) {
        // Example: level 2 (step 4) with 10 arrows starts i at 4 - 5 = -1. Since Java's % keeps
        // the sign, the arrows at indexes 1, 5 and 9 hit i = 0, 4 and 8 and are drawn. At level 0
        // the step is 1, so every arrow is drawn.
        int i = (1 << level) - directionArrows.size() / 2;
        for (DirectionArrow directionArrow : directionArrows) {
            if (i % (1 << level) == 0) {
                // The arrows are drawn with half the arrow stroke width.
                directionArrow.drawAtScale(canvas, zoom, directionPaint.getPathPaint(), this.directionLineWidthInPixels / 2.0F);
            }
            i++;
        }
    }

}
