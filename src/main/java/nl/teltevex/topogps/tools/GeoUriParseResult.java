/*
 * Holds what a geo: URI parse produced, and converts its zoom level into a TopoGPS zoom scale.
 */
package nl.teltevex.topogps.tools;

import android.support.annotation.Nullable;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.map.MapLayerParameters;

public class GeoUriParseResult {
    private static final int MAX_ZOOM_LEVEL = 23;

    @Nullable
    public DBPoint  wgs       = null;
    @Nullable
    public String   title     = null;
    @Nullable
    public String   locationQuery = null;
    public int      zoomLevel = -1;

    public boolean hasZoomLevel() {
        return zoomLevel >= 1;
    }

    // In TopoGPS gaat het om 'inzoomen' 1, 2, 3 ...
    // Google Maps gaat bij zoom=1 uit van een hele kleine kaart.
    public int getTopoGPSLevel(int maxTopoGPSLevel) {
        // Example: zoomLevel 15 gives 23 - 15 = 8, capped at maxTopoGPSLevel; zoom 25 gives 0, and
        // the default -1 gives 24 before the cap.
        return Math.min(Math.max(MAX_ZOOM_LEVEL - zoomLevel, 0), maxTopoGPSLevel);
    }

    public double getTopoGPSZoomScale(MapLayerParameters mapLayerParameters) {
        // Each level halves the map's maximum zoom scale, so level 3 gives maximumZoomScale / 8.
        return Math.pow(2, -getTopoGPSLevel(mapLayerParameters.numberOfZoomLevels-1)) * mapLayerParameters.maximumZoomScale;
    }

}
