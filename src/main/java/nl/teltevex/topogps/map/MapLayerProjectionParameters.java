package nl.teltevex.topogps.map;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;

/**
 * From projected metres to map pixels: x = (X - X0) / pixelInMeter, y = (Y0 - Y) / pixelInMeter,
 * (X0, Y0) being the projected top-left corner of the map.
 */
public class MapLayerProjectionParameters {

    /** An approximate top-left corner, which is moved out to the tile grid of level levelsOfDetail. */
    public static class InitialTopLeftRDParameters {
        public DBPoint approximateTopLeftOffsetRD;
        public int levelsOfDetail;
        public double pixelInMeter;
        public ProjectionID projectionID;
    }

    public final ProjectionID projectionID;
    public final double X0;
    public final double Y0;
    public final double pixelInMeter;

    /**
     * The corner goes westward and northward to the grid of tiles of level levelsOfDetail, as the
     * program's BaseMapStandard.setMapOffset does.
     */
    public MapLayerProjectionParameters(InitialTopLeftRDParameters p, MapLayerParameters layer) {
        int coarse = 1 << p.levelsOfDetail;
        double tileMetersX = layer.tileWidth * p.pixelInMeter * coarse;
        double tileMetersY = layer.tileHeight * p.pixelInMeter * coarse;
        projectionID = p.projectionID;
        X0 = Math.floor(p.approximateTopLeftOffsetRD.x / tileMetersX) * tileMetersX;
        Y0 = Math.ceil(p.approximateTopLeftOffsetRD.y / tileMetersY) * tileMetersY;
        pixelInMeter = p.pixelInMeter;
    }

    public MapLayerProjectionParameters(ProjectionID projectionID, double X0, double Y0, double pixelInMeter) {
        this(projectionID, X0, Y0, 0, 0, pixelInMeter);
    }

    /** With the corner moved by a whole number of pixels right and down. */
    public MapLayerProjectionParameters(ProjectionID projectionID, double X0, double Y0, int offsetPixelsX, int offsetPixelsY, double pixelInMeter) {
        this.projectionID = projectionID;
        this.X0 = X0 + offsetPixelsX * pixelInMeter;
        this.Y0 = Y0 - offsetPixelsY * pixelInMeter;
        this.pixelInMeter = pixelInMeter;
    }
}
