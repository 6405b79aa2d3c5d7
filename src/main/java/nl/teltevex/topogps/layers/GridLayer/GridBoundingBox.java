/*
 * Works out, in grid projection coordinates, which grid lines and grid boxes surround a map
 * viewport. The constructor does all the work. It widens the viewport by a margin and maps its
 * corners into grid coordinates through the supplied mapper. It then clamps their extent to the
 * projection's bounds and snaps that extent outward to multiples of the grid step. The getters
 * only read these precomputed fields to list line values, lower-left box corners or box centers,
 * all kept inside the grid-line range that fits in the projection.
 */
package nl.teltevex.topogps.layers.GridLayer;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionBase;
import nl.teltevex.topogps.geometry.coordinate.rect.DBRect;
import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.tools.functional.Mapper;

public class GridBoundingBox {
    /**
     * Grid-coordinate extent of the widened viewport, already clamped to the projection's min/max.
     */
    double minX,maxX,minY,maxY;
    DBPoint gridWidth;
    /**
     * Outermost multiples of the grid step that still lie inside the projection bounds.
     */
    double minGridX,maxGridX,minGridY,maxGridY;
    /**
     * Grid-line values that enclose the extent, snapped outward and then clamped to the
     * minGrid/maxGrid range.
     */
    double grid_minX,grid_maxX,grid_minY,grid_maxY;

    /**
     * width is a margin in viewport units added on every side; both gridWidth components must be
     * positive, since every division and loop step uses them.
     */
    public GridBoundingBox(DBRect viewPortRectXY, double width, Mapper<DBPoint,DBPoint> xy2grid, ProjectionBase gridProjection, DBPoint gridWidth){
        // get 4 corners around the viewport
        DBPoint topLeftwithMargin = new DBPoint(viewPortRectXY.left - width * 1, viewPortRectXY.top - width * 1);
        DBPoint bottomLeftwithMargin = new DBPoint(viewPortRectXY.left - width * 1, viewPortRectXY.bottom + width * 1);
        DBPoint bottomRightwithMargin = new DBPoint(viewPortRectXY.right + width * 1, viewPortRectXY.bottom + width *1);
        DBPoint topRightwithMargin = new DBPoint(viewPortRectXY.right + width * 1, viewPortRectXY.top - width * 1);

        // transform the corners to the grid coordinate system
        DBPoint topLeftGrid = xy2grid.map(topLeftwithMargin);
        DBPoint bottomLeftGrid = xy2grid.map(bottomLeftwithMargin);
        DBPoint bottomRightGrid = xy2grid.map(bottomRightwithMargin);
        DBPoint topRightGrid = xy2grid.map(topRightwithMargin);

        // determine min/max
        this.minX = min(new double[]{topLeftGrid.x, bottomRightGrid.x, topRightGrid.x, bottomLeftGrid.x});
        // Clamping keeps later grid values within the area where the grid projection is defined.
        this.minX = bound(this.minX, gridProjection.getMinX(), gridProjection.getMaxX());
        this.maxX = max(new double[]{topLeftGrid.x, bottomRightGrid.x, topRightGrid.x, bottomLeftGrid.x});
        this.maxX = bound(this.maxX, gridProjection.getMinX(), gridProjection.getMaxX());
        this.minY = min(new double[]{topLeftGrid.y, bottomRightGrid.y, topRightGrid.y, bottomLeftGrid.y});
        this.minY = bound(this.minY, gridProjection.getMinY(), gridProjection.getMaxY());
        this.maxY = max(new double[]{topLeftGrid.y, bottomRightGrid.y, topRightGrid.y, bottomLeftGrid.y});
        this.maxY = bound(this.maxY, gridProjection.getMinY(), gridProjection.getMaxY());

        // determine grid width
        this.gridWidth = new DBPoint(gridWidth);

        // determine minGridX & maxGridX
        this.minGridX = Math.ceil(gridProjection.getMinX() / gridWidth.x) * gridWidth.x;
        this.maxGridX = Math.floor(gridProjection.getMaxX() / gridWidth.x) * gridWidth.x;
        this.minGridY = Math.ceil(gridProjection.getMinY() / gridWidth.y) * gridWidth.y;
        this.maxGridY = Math.floor(gridProjection.getMaxY() / gridWidth.y) * gridWidth.y;

        // determine the  values on the grid which are surrounding the view port
        this.grid_minX = Math.floor(this.minX / gridWidth.x) * gridWidth.x;
        this.grid_maxX = Math.ceil(this.maxX / gridWidth.x) * gridWidth.x;
        this.grid_minY = Math.floor(this.minY / gridWidth.y) * gridWidth.y;
        this.grid_maxY = Math.ceil(this.maxY / gridWidth.y) * gridWidth.y;

        // limit grid to projection borders
        this.grid_minX = bound(this.grid_minX, this.minGridX, this.maxGridX);
        this.grid_maxX = bound(this.grid_maxX, this.minGridX, this.maxGridX);
        this.grid_minY = bound(this.grid_minY, this.minGridY, this.maxGridY);
        this.grid_maxY = bound(this.grid_maxY, this.minGridY, this.maxGridY);
    }

    /**
     * Grid positions which are on grid lines that intersect with the area
     * @return list of x-tick values
     */
    public FList<Double> getIntersectingGridXValues() {
        FList<Double> tickValues = new FList<>();
        // Both ends are inclusive, so equal bounds yield one value; 2000..5000 step 1000 gives
        // 2000, 3000, 4000, 5000. gridWidth.x must be positive.
        long stepsX = Math.round((grid_maxX - grid_minX) / gridWidth.x);
        for( long i = 0; i <= stepsX; i++ ){
            tickValues.add(grid_minX + i * gridWidth.x);
        }
        return tickValues;
    }

    /**
     * Grid positions which are on grid lines that intersect with the area
     * @return list of y-tick values
     */
    public FList<Double> getIntersectingGridYValues() {
        FList<Double> tickValues = new FList<>();
        // Same inclusive stepping as for x, using the y step.
        long stepsY = Math.round((grid_maxY - grid_minY) / gridWidth.y);
        for( long i = 0; i <= stepsY; i++ ){
            tickValues.add(grid_minY + i * gridWidth.y);
        }
        return tickValues;
    }

    /**
     * Lower-left corners of all grid boxes around the area, extended by one grid step on each side
     * @return list of grid box corner positions
     */
    public FList<DBPoint> getMinimalGridBoxPositions() {
        FList<DBPoint> gridBoxList = new FList<>();
        // Extends the range by one step on each side, still clamped, so labels of boxes just
        // outside the viewport are included.
        double start_tickX = bound(this.grid_minX - this.gridWidth.x, this.minGridX, this.maxGridX);
        double end_tickX = bound(this.grid_maxX + this.gridWidth.x, this.minGridX, this.maxGridX);
        double start_tickY = bound(this.grid_minY -  this.gridWidth.y, this.minGridY, this.maxGridY);
        double end_tickY = bound(this.grid_maxY +  this.gridWidth.y, this.minGridY, this.maxGridY);
        // Columns form the outer loop, so the list holds every y for the first x, then every y for
        // the next.
        for( double tickX = start_tickX; tickX <= end_tickX; tickX += this.gridWidth.x ){
            for( double tickY = start_tickY; tickY <= end_tickY; tickY += this.gridWidth.y ) {
                gridBoxList.add(new DBPoint(tickX,tickY));
            }
        }
        return gridBoxList;
    }

    /**
     * Centers of the grid boxes around the area
     * @return list of grid box center positions
     */
    public FList<DBPoint> getCenterGridBoxPositions() {
        FList<DBPoint> gridBoxList = new FList<>();
        // The end is not extended, because each center lies half a step beyond its corner; e.g.
        // grid x 2000..5000 with step 1000 gives corners 1000..5000 and centers 1500..5500.
        double start_tickX = bound(this.grid_minX - this.gridWidth.x, this.minGridX, this.maxGridX);
        double end_tickX = bound(this.grid_maxX, this.minGridX, this.maxGridX);
        double start_tickY = bound(this.grid_minY -  this.gridWidth.y, this.minGridY, this.maxGridY);
        double end_tickY = bound(this.grid_maxY, this.minGridY, this.maxGridY);
        for( double tickX = start_tickX; tickX <= end_tickX; tickX += this.gridWidth.x ){
            for( double tickY = start_tickY; tickY <= end_tickY; tickY += this.gridWidth.y ) {
                gridBoxList.add(new DBPoint(tickX + this.gridWidth.x / 2, tickY + this.gridWidth.y / 2));
            }
        }
        return gridBoxList;
    }

    private double min(double[] values) {
        // The sentinel is returned for an empty array, and NaN values are skipped because every
        // comparison with them is false.
        double min = Double.MAX_VALUE;
        for (double value : values) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }

    private double max(double[] values) {
        // -Double.MAX_VALUE is used because Double.MIN_VALUE is the smallest positive double, not
        // the most negative.
        double max = -Double.MAX_VALUE;
        for (double value : values) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Clamps to the closed range; a NaN value fails both comparisons and is returned unchanged.
     */
    private double bound(double value, double minValue, double maxValue) {
        if (value < minValue) {
            return minValue;
        } else if (value > maxValue) {
            return maxValue;
        }
        return value;
    }
}
