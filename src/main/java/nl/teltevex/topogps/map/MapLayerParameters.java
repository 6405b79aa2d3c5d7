package nl.teltevex.topogps.map;

/**
 * The tile pyramid of a map layer: tile size, levels, zoom limits and the size of the base level.
 */
public class MapLayerParameters {

    public static class InitialParameters {
        public double maximumZoomScale;
        public double minimumZoomScale;
        public int numberOfZoomLevels;
        public int tileWidth;
        public int tileHeight;
        public int numberOfBaseLevelCols;
        public int numberOfBaseLevelRows;
    }

    public final double maximumZoomScale;
    public final double minimumZoomScale;
    public final int numberOfZoomLevels;
    public final int tileWidth;
    public final int tileHeight;
    private final int numberOfBaseLevelCols;
    private final int numberOfBaseLevelRows;

    public MapLayerParameters(InitialParameters p) {
        maximumZoomScale = p.maximumZoomScale;
        minimumZoomScale = p.minimumZoomScale;
        numberOfZoomLevels = p.numberOfZoomLevels;
        tileWidth = p.tileWidth;
        tileHeight = p.tileHeight;
        numberOfBaseLevelCols = p.numberOfBaseLevelCols;
        numberOfBaseLevelRows = p.numberOfBaseLevelRows;
    }

    /** Width of the whole map in pixels at scale 1 (the program's tileViewWidth). */
    public int getFrameWidth() {
        return numberOfBaseLevelCols * tileWidth;
    }

    public int getFrameHeight() {
        return numberOfBaseLevelRows * tileHeight;
    }
}
