package nl.teltevex.topogps.layers.GridLayer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.jalralio.tileview.tiles.Tile;

import nl.teltevex.topogps.geometry.coordinate.Coordinate;
import nl.teltevex.topogps.geometry.coordinate.Distance;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.GridLabelPosition;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionBase;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionSelector;
import nl.teltevex.topogps.geometry.coordinate.rect.DBRect;
import nl.teltevex.topogps.map.MapLayerProjectionParameters;
import nl.teltevex.topogps.tools.Angle;
import nl.teltevex.topogps.tools.DoubleTools;
import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.tools.functional.Mapper;

/**
 * Naming convention for coordinates:
 * - XY: Map pixel coordinate of the map projection.
 *           abbreviation: xy
 * - Grid: Coordinate in the grid projection.
 * - Canvas: The Canvas API coordinate, relative to the top-left of the tile and scaled to the tile level.
 */

public class GridDrawer {
    // settings
    public boolean drawLabels = true;
    public int labelColor = Color.argb(255, 255, 26, 77);
    public int gridColor = Color.argb(255, 255, 26, 77);

    private final Coordinate mapCoordinate;

    private final ProjectionBase gridProjection;
    private final Mapper<DBPoint, DBPoint> xy2grid; // map coordinate -> grid coordinate
    /**
     * Final and set only in the constructor, where it is false.
     */
    private final boolean interchangedCoordinateOrder; // when true grid x and grid y are interchanged

    /**
     *
     * @param programCoordinate projection of the mapped dataset
     * @param gridProjectionID projection's grid system
     */
    public GridDrawer(MapLayerProjectionParameters programCoordinate,
                      ProjectionID gridProjectionID) {
        mapCoordinate = new Coordinate(programCoordinate);
        this.gridProjection = ProjectionSelector.getProjection(gridProjectionID);

        // mapCoordinate to grid function
        this.xy2grid = this::grid;

        // by default
        this.interchangedCoordinateOrder = false;
    }

    /**
     * Grid projection coordinate -> WGS84 -> map coordinate
     * @param xy grid coordinate
     * @return map position
     */
    @NonNull
    private DBPoint xy(@NonNull DBPoint xy) {
        DBPoint wgs84 = gridProjection.toWGS84(xy);
        return mapCoordinate.wgs2xy(wgs84);
    }

    /**
     * map coordinate -> WGS84 -> Grid projection coordinate
     * @param grid map coordinate
     * @return grid position
     */
    @NonNull
    private DBPoint grid(@NonNull DBPoint grid) {
        // Takes a map xy coordinate despite the parameter name.
        DBPoint wgs84 = mapCoordinate.xy2wgs(grid);
        return gridProjection.fromWGS84(wgs84);
    }

    public void drawTile(Canvas canvas, Tile tile, DBRect tileRectXY, double xyLineWidth, double canvasCoordinatesScale) {
        if (gridProjection.getProjectionID() == ProjectionID.NZTM2000 &&
                mapCoordinate.getProjection().getProjectionID() == ProjectionID.WEBMERCATOR &&
                tile.getLevel() > 10) {
            // do not show New Zealand NZTM Grid on top of Worldwide Webmercator beyond level 10 zoom
            return;
        }

        // check if a grid should be drawn at this tile level (using the same tile zoom index)
        DBPoint gridWidth = gridProjection.gridWidth(tile.getLevel(), mapCoordinate.getPixelInMeter());

        // A null width means the projection has no grid for this level.
        if (gridWidth == null) {
            return;
        } else {
            // The line width doubles as the bounding-box margin, so lines whose stroke reaches
            // into the tile from just outside are still covered.
            GridBoundingBox gridTileBounds = new GridBoundingBox(tileRectXY, xyLineWidth, xy2grid, gridProjection, gridWidth);
            drawGridLines(canvas, gridTileBounds, tile.getLevel(), tileRectXY.getTopLeft(), xyLineWidth);
            if (drawLabels) {
                drawGridLabels(canvas, gridTileBounds, tile.getLevel(), canvasCoordinatesScale);
            }
        }
    }

    public void drawGridLines(Canvas canvas, GridBoundingBox gridTileBounds, int tileLevel, DBPoint topLeftXY, double xyLineWidth) {
        float canvasLineWidth;
        // Tile xy coordinates are scaled by 2^level, so this brings them back to canvas pixels,
        // e.g. level 3 gives 1/8.
        double canvasCoordinatesScale = 1 / (double)(1 << tileLevel);
        double tolerance;

        // The stroke width is not scaled, so it stays fixed in canvas pixels at every level.
        canvasLineWidth = (float) xyLineWidth; // fixed line width
        // A squared xy distance: half a canvas pixel scaled to the level, e.g. level 3 gives
        // (0.5*8)^2 = 16.
        tolerance = (0.5 * (1 << (tileLevel)));
        tolerance *= tolerance;

        Path gridPath = new Path();
        Paint gridPaint = new Paint();
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(canvasLineWidth);
        gridPaint.setAntiAlias(true);

        // draw the grid lines (following curves, when appropriate on the Canvas)
        this.drawFixedXGridLines(gridPath, gridTileBounds, tolerance, topLeftXY, canvasCoordinatesScale);
        this.drawFixedYGridLines(gridPath,gridTileBounds, tolerance, topLeftXY, canvasCoordinatesScale);
        // All lines go into one path, so they are stroked in a single draw call.
        canvas.drawPath(gridPath, gridPaint);
    }

    /**
     * Draws the lines with fixed x.
     * Usually drawn vertically on the Canvas (up-down)
     */
    private void drawFixedXGridLines(
            Path gridPath,
            GridBoundingBox tileBounds,
            double tolerance,
            final DBPoint topLeftXY,
            final double canvasCoordinatesScale) {

        for (double gridX : tileBounds.getIntersectingGridXValues()) {
            // Each line spans the whole clamped grid Y range of the box, not just the tile.
            DBPoint bottomLeftGrid = new DBPoint(gridX, tileBounds.minY);
            DBPoint topLeftGrid = new DBPoint(gridX, tileBounds.maxY);
            drawGridLine(gridPath, bottomLeftGrid, topLeftGrid, tolerance, topLeftXY, canvasCoordinatesScale);
        }
    }

    /**
     * Draws the lines with fixed y. Mostly drawn horizontally on the Canvas (left-right).
     */
    private void drawFixedYGridLines(
            Path gridPath,
            GridBoundingBox tileBounds,
            double tolerance,
            final DBPoint topLeftXY,
            final double canvasCoordinatesScale) {
        for (double gridY : tileBounds.getIntersectingGridYValues()) {
            DBPoint bottomLeftGrid = new DBPoint(tileBounds.minX, gridY);
            DBPoint topLeftGrid = new DBPoint(tileBounds.maxX, gridY);
            drawGridLine(gridPath, bottomLeftGrid, topLeftGrid, tolerance, topLeftXY, canvasCoordinatesScale);
        }
    }

    /**
     * draws a line between start and end as a polyline (it appears curved on your screen)
     * @param startInGrid start of the polyline
     * @param endInGrid end of the polyline
     */
    private void drawGridLine(
            Path path,
            DBPoint startInGrid,
            DBPoint endInGrid,
            double tolerance,
            final DBPoint topLeftXY,
            final double canvasCoordinatesScale) {
        FList<DBPoint> pointsToDraw = getGridPointsAlongLine(startInGrid, endInGrid, tolerance);
        // Shifts to the tile's top-left origin, then scales xy units down to canvas pixels.
        pointsToDraw = pointsToDraw.map(canvasPoint -> new DBPoint(
                (canvasPoint.x - topLeftXY.x) * canvasCoordinatesScale,
                (canvasPoint.y - topLeftXY.y) * canvasCoordinatesScale));
        drawCurve(path, pointsToDraw);
    }

    /**
     * draw a polyline through a list of points
     */
    private void drawCurve(Path p, FList<DBPoint> points) {
        // moveTo on the first point starts a new subpath, so separate grid lines are not joined;
        // an empty list adds nothing.
        boolean first = true;
        for (DBPoint q : points) {
            if (first) {
                p.moveTo((float) q.x, (float) q.y);
                first = false;
            } else {
                p.lineTo((float) q.x, (float) q.y);
            }
        }
    }

    /**
     * finds a polyline in xy coordinates between start and end which approximates the grid line within the tolerance
     * @param startInGrid grid coordinate
     * @param endInGrid grid coordinate
     * @return a list of xy points on the polyline
     */
    public FList<DBPoint> getGridPointsAlongLine(DBPoint startInGrid, DBPoint endInGrid, double tolerance) {
        // Each segment is subdivided at most 50 times. The 1000-point cap is only checked after a
        // segment finishes, so the list can exceed it by up to 50.
        int maxIterations = 50;
        int maxPoints = 1000;

        FList<Pair<DBPoint,DBPoint>> points = new FList<>(); // grid coordinate, xy coordinate

        DBPoint startInXY = xy(startInGrid);
        DBPoint endInXY = xy(endInGrid);

        // initialize points to be divided further
        points.add(new Pair<>(startInGrid,startInXY));
        points.add(new Pair<>(endInGrid, endInXY));

        // start at the beginning and repeat until we have arrived at the end
        int startIndex = 0;

        // Refines the segment at startIndex until its chord fits the tolerance, then moves to the
        // next one. Points stay ordered from start to end.
        while(true) {
            Pair<DBPoint, DBPoint> ptA = points.get(startIndex);

            int iterations = 0;
            while(true) {
                int endIndex = startIndex + 1;
                Pair<DBPoint, DBPoint> ptB = points.get(endIndex);

                // subdivide the current segment until it is close enough to the grid line
                Pair<DBPoint, DBPoint> imPt = intermediateGridPoint(ptA, ptB, tolerance);
                if (imPt == null) {
                    break;
                }
                // tolerance is NOT satisfied, so add a new point to improve resolution. Iterate again
                points.add(startIndex + 1, imPt);
                if( ++iterations >= maxIterations) {
                    break;
                }
            }
            // STOP criteria: the last segment has been processed or the maximum number of points is reached
            if(startIndex + 1 >= points.size()-1 || points.size() >= maxPoints ) {
                break;
            } else {
                // go to the next set of points
                startIndex++;
            }
        }

        // return the xy coordinates of the polyline
        return points.map(gridPoint -> gridPoint.second);
    }

    /**
     *
     * @param coordPr1 pair of coordinates (grid and xy) of point A
     * @param coordPr2 pair of coordinates (grid and xy) of point B
     * @param tolerance maximum squared distance between the projected grid midpoint and the straight xy segment
     * @return the grid midpoint with its xy coordinate, or null when the segment is close enough
     */
    @Nullable
    public Pair<DBPoint,DBPoint> intermediateGridPoint(
            Pair<DBPoint,DBPoint> coordPr1,
            Pair<DBPoint,DBPoint> coordPr2,
            double tolerance) {

        // midpoint of A and B in grid coordinates, with its xy coordinate
        Pair<DBPoint, DBPoint> straightIntermediateCoords;

        // find the point with grid coordinates: (x1 + x2)/2 and (y1 + y2)/2
        double intermediateX = (coordPr1.first.x + coordPr2.first.x ) / 2;
        double intermediateY = (coordPr1.first.y + coordPr2.first.y ) / 2;

        DBPoint im = new DBPoint(intermediateX, intermediateY);

        DBPoint imXY = xy(im);
        straightIntermediateCoords = new Pair<>(im, imXY);

        double euclideanSqErrorQ = Distance.euclideanSquared(imXY, new Pair<>(coordPr1.second, coordPr2.second));
        // The comparison is strict, so an error exactly equal to the tolerance still subdivides.
        if (euclideanSqErrorQ < tolerance) {
            return null;
        } else {
            return straightIntermediateCoords;
        }
    }

    public void drawGridLabels(Canvas canvas, GridBoundingBox tileGrid, int tileLevel, double canvasCoordinatesScale) {
        // The placement mode is chosen from the horizontal grid spacing only.
        GridLabelPosition labelPosition = gridProjection.labelPosition(tileGrid.gridWidth.x); // distance between lines in horizontal direction
        switch(labelPosition) {
            case LINE:
                drawLabelsOnGridLines(canvas, tileGrid, tileLevel, canvasCoordinatesScale);
                break;
            case CENTER:
                drawLabelsOnGridCenter(canvas, tileGrid, tileLevel, canvasCoordinatesScale);
                break;
            default:
                break;
        }
    }

    private void drawLabelsOnGridLines(Canvas canvas, GridBoundingBox tileGrid, int tileLevel, double canvasCoordinatesScale){
        // Uses the positions extended by one step, so lines next to the tile are also considered
        // for labels.
        for (DBPoint coord : tileGrid.getMinimalGridBoxPositions()) {
            this.drawLabelsOnGridLines(canvas, coord, tileGrid.gridWidth, tileLevel, canvasCoordinatesScale);
        }
    }

    private void drawLabelsOnGridCenter(Canvas canvas, GridBoundingBox tileGrid, int tileLevel, double canvasCoordinatesScale){
        for (DBPoint coord : tileGrid.getCenterGridBoxPositions()) {
            this.drawLabelsOnGridCenter(canvas, coord, tileGrid.gridWidth, tileLevel, canvasCoordinatesScale);
        }
    }

    private void drawLabelsOnGridLines(
            Canvas canvas,
            DBPoint coordinate,
            DBPoint gridSteps,
            int tileLevel,
            double canvasCoordinatesScale) {

        // set up label
        DBPoint wgs = mapCoordinate.xy2wgs(xy(coordinate));
        String labelX = gridProjection.xLabel(coordinate, wgs, gridSteps);
        if (labelX != null) {
            drawLabelAlongFixedXLine(canvas,labelX, coordinate, gridSteps, tileLevel, canvasCoordinatesScale);
        }
        String labelY = gridProjection.yLabel(coordinate, wgs, gridSteps);
        if (labelY != null) {
            drawLabelAlongFixedYLine(canvas,labelY, coordinate, gridSteps, tileLevel, canvasCoordinatesScale);
        }
    }

    // the label direction depends on whether the coordinate order is interchanged
    private void drawLabelAlongFixedXLine(
            Canvas canvas, String label,
            DBPoint coordinate,
            DBPoint cellDimension,
            int tileLevel,
            double canvasCoordinatesScale) {

        // The label sits halfway up the cell along the fixed-x line. Its direction comes from a
        // point one grid unit further north.
        DBPoint mid = new DBPoint(coordinate.x, coordinate.y + cellDimension.y / 2);
        DBPoint midXY = xy(mid);
        DBPoint directionN_xy = xy(new DBPoint(mid.x, mid.y + 1));
        DBRect fitRect = new DBRect();

        // only one northing per label
        if (!DoubleTools.inClosedRange(mid.y, gridProjection.getMinY(), gridProjection.getMaxY()))
            return;

        // the label must fit between the grid lines
        if (!shouldDrawAlongFixedXLine(fitRect, coordinate, cellDimension))
            return;

        if( !gridProjection.shouldDrawLabel(fitRect, mapCoordinate)) {
            return;
        }

        double newDirection;
        if( interchangedCoordinateOrder ) {
            newDirection = Angle.euclideanBetweenNorthAndLineSegment(midXY, directionN_xy) + 90;
        } else {
            newDirection = Angle.euclideanBetweenNorthAndLineSegment(midXY, directionN_xy) - 90;
        }
    }

    private boolean shouldDrawAlongFixedXLine(final DBRect fitRect,final DBPoint coordinate, DBPoint cellDimension) {
        DBPoint positionXY = new DBPoint(coordinate.x, coordinate.y);
        DBPoint positionGridXPlusDxXY = new DBPoint(coordinate.x + cellDimension.x, coordinate.y);
        DBPoint positionNorthXY = new DBPoint(coordinate.x, coordinate.y + cellDimension.y);

        positionXY = xy(positionXY);
        double distanceNorthSquared = Distance.
                euclideanSquared(positionXY, xy(positionNorthXY));
        double distanceEastSquared = Distance.euclideanSquared(positionXY, xy(positionGridXPlusDxXY));

        double heightMaxSqrd = Math.pow(fitRect.getHeight(), 2);
        double widthMaxSqrd = Math.pow(fitRect.getWidth(), 2);

        // the label must be smaller than 0.6 times the distance between the grid lines
        if (this.interchangedCoordinateOrder) {
            if (heightMaxSqrd >= distanceEastSquared * 0.36)
                return false;
            if (widthMaxSqrd >= distanceNorthSquared * 0.36)
                return false;
        } else {
            if (heightMaxSqrd >= distanceNorthSquared * 0.36)
                return false;
            if (widthMaxSqrd >= distanceEastSquared * 0.36)
                return false;
        }
        // only set x-tag if previous rules are met
        return true;
    }

    private void drawLabelAlongFixedYLine(
            Canvas canvas,
            String label,
            DBPoint coordinate,
            DBPoint cellDimension,
            int tileLevel,
            double canvasCoordinatesScale) {

        DBPoint mid = new DBPoint(coordinate.x + cellDimension.x / 2, coordinate.y);
        DBPoint midXY = xy(mid);

        // only one easting per label
        if( !DoubleTools.inClosedRange(mid.x, gridProjection.getMinX(), gridProjection.getMaxX()))
            return;

        DBRect fitRect = new DBRect();

        if( !shouldDrawLabelALongFixedYLine(fitRect, coordinate, cellDimension))
            return;

        if( !gridProjection.shouldDrawLabel(fitRect, mapCoordinate)) {
            return;
        }

        DBPoint directionE_xy = xy(new DBPoint(mid.x + 1, mid.y));
        double newDirection;
        if( interchangedCoordinateOrder ) {
            newDirection = Angle.euclideanBetweenNorthAndLineSegment(midXY, directionE_xy);
        } else {
            newDirection = Angle.euclideanBetweenNorthAndLineSegment(midXY, directionE_xy) - 90;
        }
    }

    private boolean shouldDrawLabelALongFixedYLine(final DBRect fitRect, final DBPoint coordinate, DBPoint cellDimension) {
        DBPoint positionXY = xy(new DBPoint(coordinate.x, coordinate.y));
        DBPoint northXY;
        // When not interchanged, the reference point is one cell along x, so this measures spacing
        // along the fixed-y line.
        if( this.interchangedCoordinateOrder ) {
            northXY = xy(new DBPoint(coordinate.x, coordinate.y + cellDimension.y));
        } else {
            northXY = xy(new DBPoint(coordinate.x + cellDimension.x, coordinate.y));
        }
        double distanceNorthSquared = Distance.euclideanSquared(positionXY, northXY);

        double widthMaxSqrd = Math.pow(fitRect.getWidth(), 2);

        // the label must be narrower than 0.6 times the distance between the grid lines
        if (widthMaxSqrd < distanceNorthSquared * 0.36)
            return true;
        else
            return false;
    }

    private void drawLabelsOnGridCenter(
            Canvas canvas,
            DBPoint coordinate,
            DBPoint gridWidth,
            int tileLevel,
            double canvasCoordinatesScale) {

        // set the label with grid info; nothing to draw without a label
        DBPoint wgs = mapCoordinate.xy2wgs(xy(coordinate));
        String labelTxt = gridProjection.centerLabel(coordinate, wgs, gridWidth);
        if (labelTxt == null) {
            return;
        }

        // Box center in xy; the next point lies one grid unit east, so the angle follows the local
        // easting direction.
        DBPoint directionN_xy = xy(coordinate);
        DBPoint directionE_xy = xy(new DBPoint(coordinate.x + 1, coordinate.y));

        double newDirection;
        if( interchangedCoordinateOrder ) {
            newDirection = Angle.euclideanBetweenNorthAndLineSegment(directionN_xy, directionE_xy);
        } else {
            newDirection = Angle.euclideanBetweenNorthAndLineSegment(directionN_xy, directionE_xy) - 90;
        }
        final double minAllowedDistance = 1.1; // minimum ratio of grid box width to label width
        final double minAllowedDistanceEasting = 1.1; // minimum ratio of grid box height to label height

        DBRect fitRect = new DBRect();
        // Cell corners are the center plus or minus half a step, compared in xy after projection.
        DBPoint lowerLeftGrid = new DBPoint(
                coordinate.x - gridWidth.x / 2,
                coordinate.y - gridWidth.y / 2);

        DBPoint topRightGrid = new DBPoint(
                coordinate.x + gridWidth.x / 2,
                coordinate.y + gridWidth.y / 2);

        lowerLeftGrid = xy(lowerLeftGrid);
        topRightGrid = xy(topRightGrid);

        // Absolute values because the xy y-axis may run opposite to grid northing.
        double distEastWest = Math.abs(topRightGrid.x - lowerLeftGrid.x );
        double distNorthSouth = Math.abs(topRightGrid.y  - lowerLeftGrid.y );

        // The cell must be more than 1.1 times the label size in each direction.
        if (distEastWest <= fitRect.getWidth() * minAllowedDistance)
            return;

        if (distNorthSouth <= fitRect.getHeight() * minAllowedDistanceEasting)
            return;

        if (!gridProjection.shouldDrawLabel(fitRect, mapCoordinate)) {
            return;
        }
    }
}
