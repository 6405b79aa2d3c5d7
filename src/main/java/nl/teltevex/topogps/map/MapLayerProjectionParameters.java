package nl.teltevex.topogps.map;

import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;

/**
 * From projected metres to map pixels: x = (X - X0) / pixelInMeter, y = (Y0 - Y) / pixelInMeter,
 * (X0, Y0) being the projected top-left corner of the map.
 */
public class MapLayerProjectionParameters {
    public ProjectionID projectionID;
    public double X0;
    public double Y0;
    public double pixelInMeter;
}
