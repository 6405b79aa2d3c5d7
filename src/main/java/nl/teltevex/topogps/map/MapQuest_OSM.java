/*
 * Configures a Web Mercator tile map of OpenStreetMap data. The constructor fixes the zoom range,
 * the 256-pixel tiles, the tile folder and the credits. The overrides build local tile paths and
 * download URLs from scale, column and row.
 */
package nl.teltevex.topogps.map;

import java.io.File;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.DBPoint;

public class MapQuest_OSM extends MapWebMercator {

    public MapQuest_OSM(int _mapID, boolean initialize){
        super(_mapID, initialize);
        tileFolder = "mq-osm3";
        // mapScaleFactor is 1, so the zoom limits, tile size, pixel size and tile view size below
        // keep their literal values.
        mapScaleFactor = 1;

        maximumZoomScale = 4.0 * mapScaleFactor;
        // The smallest zoom is 2^-16, sixteen halvings below 1, which goes with the 17 zoom
        // levels.
        minimumZoomScale = (1/Math.pow(2, 16)) * mapScaleFactor;
        numberOfZoomLevels = 17;
        tileWidth  = 256 / mapScaleFactor;
        tileHeight = 256 / mapScaleFactor;

        pixelInMeters = 1.19432856696 * mapScaleFactor;
        tileViewHeight = (int) 51200000 / mapScaleFactor;
        tileViewWidth  = (int) 51200000 / mapScaleFactor;

        pathTileModus = 1;
        meanTileSizeInMB = 0.013f;
        copyright = "© OpenStreetMap contributors ODbL 1.0";
        hasTileUpdateInformation = false;

        addToInfoBundle(R.string.general_Map, "OpenStreetMap", "http://www.openstreetmap.org");
        addToInfoBundle(R.string.general_Copyright, "OpenStreetMap contributors", "http://www.openstreetmap.org/copyright");
        addToInfoBundle(R.string.general_License, "ODbL 1.0", "http://opendatacommons.org/licenses/odbl/summary/");
        addToInfoBundle(R.string.general_Provider, "GeoFabrik", "http://www.geofabrik.de/");

        addToRouteSitesBundle("routeyou.com", "http://www.routeyou.com/en/route/search/0/search-for-a-route");
        addToRouteSitesBundle("everytrail.com", "http://www.everytrail.com/best/hiking-trails");

        titleResourceID = R.string.mapMQOSM_name;
        shortDescriptionResourceID = R.string.mapMQOSM_description;
        mapAccessTitleResourceID = R.string.mapMQOSM_access_title;

        defaultScreenshotPosition = new DBPoint(52.0, 6.0);
    }

    @Override
    public String localTileFileName(int mapScale, int mapX, int mapY){
        String suffix = "png";
        return String.format("%s%s%d.%s", localTileFileDirectory(mapScale, mapX, mapY), File.separator, mapY, suffix);
    }

    @Override
    public String oldLocalTileFileName(int mapScale, int mapX, int mapY){
        String suffix = "jpg";
        return String.format("%s%s%d.%s", localTileFileDirectory(mapScale, mapX, mapY), File.separator, mapY, suffix);
    }

    @Override
    public String localTileFileDirectory(int mapScale, int mapX, int mapY){
        return String.format("%s%s%d%s%d", tileFolder, File.separator, mapScale, File.separator, mapX);
    }

    @Override
    public String serverURL(int tileScale, int tileX, int tileY){
        return serverURL(tileScale, tileX, tileY, false);
    }

    @Override
    public String serverURL(int tileScale, int tileX, int tileY, boolean backgroundDownload){
        String baseURL;

        if (backgroundDownload){
            baseURL = "http://bulk.tile.geofabrik.de/YOUR_BULK_TILE_KEY";
        } else {
            baseURL = "https://tile.geofabrik.de/YOUR_TILE_KEY";
        }
        return String.format("%s/%d/%d/%d.png", baseURL, tileScale, tileX, tileY);
    }
}
