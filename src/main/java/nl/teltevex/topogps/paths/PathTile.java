/*
 * Holds the path segments that fall in one map tile at one zoom level and draws them in insertion
 * order. Segments are filled by a start, add points, finish sequence. startPathSegment creates the
 * segment, a line or Path variant chosen by modus, and registers it at once. Points go to that
 * segment until finishPathSegment, and points added while no segment is open are dropped. Segments
 * can later be removed by object or by id.
 */
package nl.teltevex.topogps.paths;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.Iterator;

import nl.teltevex.topogps.coordinate.DBPoint;

public class PathTile {

    private int col;
    private int row;
    private int level;

    private PathSegment currentPathSegment;

    private ArrayList<PathSegment> pathSegments;
    private int modus; // modus is 0 voor lineair pad, 1 voor pad via Path
    public static final int MODUS_DRAW_LINE = 0;
    public static final int MODUS_DRAW_PATH = 1;

    public PathTile(int col, int row, int level, int modus) {
        this.col = col;
        this.row = row;
        this.level = level;
        this.modus = modus;
        pathSegments = new ArrayList<>();
    }

    // startPathSegment registreert het nieuwe pathSegment dat wordt gevuld door alle daarop volgende addPointToPathSegment aanroepen.
    // een addpoint zonder eerst een start aanroep, wordt achterwege gelaten.
    public void startPathSegment(PathPaint pathPaint, int segmentID) {
        // A null paint leaves currentPathSegment unchanged, so points keep going to whatever
        // segment was open before, or are dropped if none was.
        if (pathPaint != null) {
            if (modus == MODUS_DRAW_PATH) {
                currentPathSegment = new PathSegmentPath(pathPaint, segmentID);
            }
            else {
                currentPathSegment = new PathSegment(pathPaint, segmentID);
            }
            // The segment is listed before it has any points, so it stays in the tile even if no
            // point is ever added.
            addPathSegment(currentPathSegment);
        }
    }

    public void addPointToPathSegment(DBPoint pt) {
        if (currentPathSegment != null) {
            currentPathSegment.addPoint(pt);
        }
    }

    public void finishPathSegment() {
        currentPathSegment = null;
    }

    public int getCol() {
        return col;
    }

    public int getRow() {
        return row;
    }

    public int getLevel() {
        return level;
    }

    public void addPathSegment(PathSegment pathSegment) {
        if (pathSegment != null) {
            pathSegments.add(pathSegment);
        }
    }

    public void removePathSegment(PathSegment pathSegment) {
        if (pathSegment != null) {
            pathSegments.remove(pathSegment);
        }
    }

    public void removePathSegmentsWithID(int id) {
        // An explicit iterator lets matching segments be removed during the loop without
        // ConcurrentModificationException; every segment with the id is cleared and removed, not
        // just the first.
        Iterator<PathSegment> iterator = this.pathSegments.iterator();
        try {
            while (iterator.hasNext()) {
                PathSegment element = iterator.next();
                if (id == element.getID()) {
                    element.clear();
                    iterator.remove();
                }
            }
        }
        catch ( Exception e ) {
        }
    }

    public void drawInCanvas(Canvas c, double scale) {
        for (PathSegment pathSegment : pathSegments) {
            pathSegment.drawInCanvas(c, scale); // draw in canvas
        }
    }

    @Override
    public String toString() {
        String returnValue;
        returnValue = "PathTile col=" + col + " row=" + row + " level=" + level;
        return returnValue;
    }
}
