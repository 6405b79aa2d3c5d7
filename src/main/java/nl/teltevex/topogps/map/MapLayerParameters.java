package nl.teltevex.topogps.map;

/**
 * The tile pyramid of a map layer: its levels and its zoom limit.
 */
public class MapLayerParameters {
    public double maximumZoomScale;
    public int numberOfZoomLevels;
}
