/*
 * Splits one zoom level's route into path segments per tile. Each projected point is mapped to a
 * tile (col,row) by floor division by tileWidth, and tiles are created on demand in a HashMap
 * keyed by ColRowPair. Calls run startPath, then addPointToPath for each point, then finishPath;
 * previousPoint, previousColRowPair and previousPathTile carry where the last point fell. When
 * consecutive points land in tiles sharing an edge, the segment is closed in the old tile and
 * reopened in the new one. Otherwise addLongLineToTiles walks the grid cells crossed by the
 * straight line. Points within a tile are thinned against a threshold that grows with level.
 */
package nl.teltevex.topogps.route;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.paths.ColRowPair;
import nl.teltevex.topogps.paths.PathPaint;
import nl.teltevex.topogps.paths.PathTile;

public class RoutePathTiles {

    private int level;
    private int tileWidth;
    private PathPaint pathPaint;
    private HashMap<ColRowPair, PathTile> pathTiles;
    private PathTile currentPathTile = null;
    private PathTile previousPathTile = null;
    private DBPoint previousPoint = null;
    private ColRowPair previousColRowPair = null;
    private DBPoint lastAddedPoint = null;
    private float squaredDistanceToPreviousAddedPoint = 0;
    private float minSquaredDistance;
    private int pathTileModus;
    private int currentPathID;

    public RoutePathTiles(int level, int tileWidth, PathPaint pathPaint, int pathTileModus) {
        this.level = level;
        this.tileWidth = tileWidth;
        this.pathPaint = pathPaint;
        pathTiles = new HashMap<ColRowPair, PathTile>();
        int scale = 1 << level;
        // Example: level 3 gives scale 8 and a threshold of 64 in squared units; level 0 gives 1.
        minSquaredDistance = 1 * scale * 1 * scale;
        this.pathTileModus = pathTileModus;
    }

    public void reset() {
    }

    public PathTile getPathTile(ColRowPair colRowPair) {
        // A null key returns null without a map lookup.
        return colRowPair == null ? null : pathTiles.get(colRowPair);
    }

    public PathTile getPathTile(int col, int row) {
        ColRowPair colRowPair = new ColRowPair(col, row);
        return getPathTile(colRowPair);
    }

    public Collection<PathTile> getPathTiles() {
        return pathTiles.values();
    }

    private PathTile createPathTile(ColRowPair colRowPair) {
        PathTile pathTile;
        if (colRowPair == null) {
            pathTile = null;
        } else {
            // The new tile is stored under its key, so later lookups for the same col,row find it.
            pathTile = new PathTile(colRowPair.getCol(), colRowPair.getRow(), level, pathTileModus);
            if (pathTile != null) {
                pathTiles.put(colRowPair, pathTile);
            }
        }
        return pathTile;
    }


    /**
     * Clears the state of the last path, so the first point of the new path opens a fresh segment
     * instead of joining the previous path.
     */
    public void startPath(int pathID) {
        previousPoint = null;
        previousColRowPair = null;
        currentPathTile = null;
        previousPathTile = null;
        lastAddedPoint = null;
        squaredDistanceToPreviousAddedPoint = 0;
        currentPathID = pathID;
    }

    public void finishPath() {
        if (currentPathTile != null) {
            // make sure the last point of the path ends the segment
            if (lastAddedPoint != previousPoint) {
                // This is a reference comparison: the final point is appended only when thinning
                // skipped it.
                currentPathTile.addPointToPathSegment(previousPoint);
            }
            currentPathTile.finishPathSegment();
        }
    }


    public void removePathWithID(int pathID) {
        for (PathTile pathTile : pathTiles.values()) {
            pathTile.removePathSegmentsWithID(pathID);
        }
    }


    private void updateCurrentPathTile(ColRowPair colRowPair) {
        // The tile is looked up only when the point moves to a different cell. Otherwise the
        // current tile is kept.
        if (!colRowPair.equals(previousColRowPair)) {
            currentPathTile = getPathTile(colRowPair);
            if (currentPathTile == null) {
                currentPathTile = createPathTile(colRowPair);
            }
        }
    }

    public void addPointToPath(DBPoint point, float squaredDistanceToPreviousPoint) {
        ColRowPair colRowPair = colRowPairForPoint(point);

        updateCurrentPathTile(colRowPair);

        // add point to currentPathTile
        if (previousPoint == null || previousColRowPair == null || previousPathTile == null) {
            // This branch runs for the first point after startPath, because startPath clears all
            // three previous fields.
            currentPathTile.startPathSegment(pathPaint, currentPathID);
            currentPathTile.addPointToPathSegment(point);
            lastAddedPoint = point;
        } else {
            if (!previousColRowPair.equals(colRowPair)) {

                // we are at a new tile now, need to continue in this new tile
                // first check if previous point and current are on connecting tiles
                // if not we need an intermediate tile or tiles ...
                int col = colRowPair.getCol();
                int row = colRowPair.getRow();
                int previousCol = previousColRowPair.getCol();
                int previousRow = previousColRowPair.getRow();

                // Only tiles sharing an edge count as connected. A diagonal step, for example from
                // (2,3) to (3,4), or any longer jump goes through addLongLineToTiles.
                if ((col == previousCol && Math.abs(row - previousRow) == 1) ||
                        (row == previousRow && Math.abs(col - previousCol) == 1)) {

                    // tiles are connected, OK
                    previousPathTile.addPointToPathSegment(point);
                    // The current point is appended to the old tile beyond its border, and the new
                    // tile's segment starts at previousPoint. Both tiles therefore draw the full
                    // crossing step and the line is continuous at the edge.
                    previousPathTile.finishPathSegment();
                    currentPathTile.startPathSegment(pathPaint, currentPathID);
                    currentPathTile.addPointToPathSegment(previousPoint);

                } else {

                    // uh-oh, tiles are not connected
                    addLongLineToTiles(previousPoint, point, previousPathTile);

                }
            }

            // This sums squared step lengths, not distances. Example: at level 0 (threshold 1),
            // steps of squared length 0.5 reach 1.0 after two points, which is not above 1, so
            // only the third point is added and the sum restarts.
            squaredDistanceToPreviousAddedPoint += squaredDistanceToPreviousPoint;
            if (squaredDistanceToPreviousAddedPoint > minSquaredDistance) {
                currentPathTile.addPointToPathSegment(point);
                lastAddedPoint = point;
                squaredDistanceToPreviousAddedPoint = 0;
            }
        }

        // Every point updates these, even when thinning skipped it, so finishPath can still append
        // the final point.
        previousPoint = point;
        previousColRowPair = colRowPair;
        previousPathTile = currentPathTile;

    }

    /**
     * Computed in float, so large coordinate differences lose precision.
     */
    public static float squaredDistance(DBPoint a, DBPoint b) {
        float dx = (float)(a.x - b.x);
        float dy = (float)(a.y - b.y);
        return dx*dx+dy*dy;
    }

    private ColRowPair colRowPairForPoint(DBPoint xyPoint) {
        // floor keeps negative coordinates in negative tiles: x = -10 with width 256 gives col -1,
        // not the 0 that a plain cast would give.
        int col = (int) Math.floor(xyPoint.x / tileWidth);
        int row = (int) Math.floor(xyPoint.y / tileWidth);
        return new ColRowPair(col, row);
    }

    private void addLongLineToTiles(DBPoint a, DBPoint b, PathTile previousPathTile) {
        // uh-oh, tiles are not connected, we need to create
        // intermediary tiles and add segments to them
        // the point in intermadiary tiles are calculated based on the direct line from the first to last point

        ArrayList<PathTile> pathTiles = new ArrayList<PathTile>();

        // The line is treated as a + alpha*(b - a), where alpha runs from 0 at a to 1 at b.
        double dx = b.x - a.x;
        double dy = b.y - a.y;
        double alphax = Double.MAX_VALUE;
        // When dx or dy is 0, the matching alpha stays at MAX_VALUE, so that axis is never chosen
        // as the next crossing.
        double alphay = Double.MAX_VALUE;

        ColRowPair startColRowPair = colRowPairForPoint(a);
        ColRowPair endColRowPair = colRowPairForPoint(b);
        int col = startColRowPair.getCol();
        int row = startColRowPair.getRow();
        int dcol = 1;
        int drow = 1;
        if (dx < 0.0) dcol = -1;
        if (dy < 0.0) drow = -1;

        // The next border is at (col+1)*tileWidth when moving in the positive direction and at
        // col*tileWidth when moving in the negative one.
        int ddcol = 0;
        int ddrow = 0;
        if (dx > 0.0) ddcol = 1;
        if (dy > 0.0) ddrow = 1;
        DBPoint startPoint = new DBPoint();
        DBPoint endPoint = new DBPoint(a);
        PathTile lastPathTile = previousPathTile;

        // Example: tileWidth 100, a = (50,50), b = (250,50). alphax = 50/200 = 0.25, so the
        // crossing is (100,50) and tile (1,0) starts there. Next, alphax = 150/200 = 0.75, so the
        // crossing is (200,50) and tile (2,0) starts there. That is b's tile, so the loop stops.
        do {
            // calculate the next two intersection points
            if (dx != 0.0) alphax = ((col + ddcol) * tileWidth - a.x) / dx;
            if (dy != 0.0) alphay = ((row + ddrow) * tileWidth - a.y) / dy;

            // When both crossings lie beyond b, the line ends before another border and the walk
            // stops early.
            if (Math.abs(alphax) > 1.0 && Math.abs(alphay) > 1.0) return;

            if (alphax < alphay) {
                col += dcol;
                startPoint.x = a.x + alphax*dx;
                startPoint.y = a.y + alphax*dy;
            } else {
                row += drow;
                startPoint.x = a.x + alphay*dx;
                startPoint.y = a.y + alphay*dy;
            }

            // lastPathTile starts as the caller's previous tile, so the first crossing closes the
            // segment there.
            if (lastPathTile != null) {
                lastPathTile.addPointToPathSegment(startPoint);
                lastPathTile.finishPathSegment();
            }

            if (alphax < alphay) {
                // This gives the same crossing coordinates as startPoint, so each new tile's
                // segment begins exactly where the previous tile's ended.
                endPoint.x = a.x + alphax*dx;
                endPoint.y = a.y + alphax*dy;
            } else {
                endPoint.x = a.x + alphay*dx;
                endPoint.y = a.y + alphay*dy;
            }

            ColRowPair colRowPair = new ColRowPair(col, row);
            PathTile pathTile = getPathTile(colRowPair);
            if (pathTile == null) {
                pathTile = createPathTile(colRowPair);
            }

            pathTile.startPathSegment(pathPaint, currentPathID);
            pathTile.addPointToPathSegment(endPoint);
            // The last tile created becomes the one whose segment the caller continues, since
            // currentPathTile already points at b's tile.
            lastPathTile = pathTile;
        } while (!(col == endColRowPair.getCol() && row == endColRowPair.getRow()));
    }


}
