package nl.teltevex.topogps.map;

import java.util.Locale;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.crytpo.FilenameEncoder;
import nl.teltevex.topogps.projection.ProjectionRDNL;
import nl.teltevex.topogps.routeplanner.RouteRequestService;
import nl.teltevex.topogps.routeplanner.RouteRequestServiceNLTopo;

public class NL_Topo extends BaseMapStandard {

    public NL_Topo(int _mapID, boolean initialize){
        super(_mapID);
        tileFolder = "nl-topo4";

        maximumZoomScale = 4.0;
        minimumZoomScale = (1/Math.pow(2, 8.5));
        numberOfZoomLevels = 9;
        tileWidth  = 400;
        tileHeight = 400;

        tileViewHeight = 400 * 240 * 10;
        tileViewWidth = 400 * 320 * 10;

        meanTileSizeInMB = 0.03f;
        copyright = "Top25Raster © Kadaster"; // depends on level, see getCopyright
        pixelInMeters = 1.25;

        defaultScreenshotPosition = new DBPoint(53.455039, 5.768210);
        defaultScreenshotScale = 0.565476;

        if (initialize) {
            projection = new ProjectionRDNL();
            filenameEncoder = new FilenameEncoder("YOUR_FILENAME_KEY", "YOUR_FILENAME_SALT");
            baseTileURL = "https://tiles.example/nl-topo/v2/";
        }

        setMapOffset(0, 650000, 8);

        addToInfoBundle(R.string.general_Map, "Top25Raster", "http://www.kadaster.nl/web/artikel/productartikel/TOPraster.htm");
        addToInfoBundle(R.string.general_Map, "Top250Raster", "http://www.kadaster.nl/web/artikel/productartikel/TOPraster.htm");
        addToInfoBundle(R.string.general_Copyright, "Kadaster", "http://www.kadaster.nl");
        addToInfoBundle(R.string.general_License, "Creative Commons BY", "http://creativecommons.org/licenses/by/4.0");

        addToRouteSitesBundle("gpswalking.nl", "http://www.gpswalking.nl");
        addToRouteSitesBundle("gps-wandelingen.nl", "http://www.gps-wandelingen.nl");
        addToRouteSitesBundle("gpstracks.nl", "http://www.gpstracks.nl");
        addToRouteSitesBundle("nederlandfietsland.nl", "http://www.nederlandfietsland.nl");
        addToRouteSitesBundle("wandelnet.nl", "http://www.wandelnet.nl");

        titleResourceID = R.string.mapNL_TOPO_name;
        shortDescriptionResourceID = R.string.mapNL_TOPO_description;
        mapAccessTitleResourceID = R.string.mapNL_TOPO_access_title;
    }

    @Override
    public String getCopyright(int mapScale){
        // Because scales are powers of two, scales 1 and 2 (levels 0 and 1) get the first string,
        // and scale 4 and above get the second.
        if (mapScale < 4) {
            return "Top25Raster © Kadaster";
        } else {
            return "Top250Raster © Kadaster";
        }
    }

    @Override
    public int tileLevelToMapScale(int tileLevel){
        // Scale is 2^level: level 0 is scale 1, and level 8 is scale 256.
        return  (1 << tileLevel);
    }

    @Override
    public int mapScaleToTileLevel(int mapScale){
        // Undoes tileLevelToMapScale by rounding log2 to the nearest level, so scale 6 gives level
        // 3 (log2 6 is about 2.58).
        return (int) Math.round(Math.log(mapScale) / Math.log(2));
    }

    @Override
    public String extensionForScale(int mapScale) {
        String suffix;
        // Scales 1, 2 and 16, which are levels 0, 1 and 4, use png tiles; every other scale uses
        // jpg.
        if ( (mapScale == 1) || (mapScale == 2) || (mapScale == 16) ) {
            suffix = "png";
        } else {
            suffix = "jpg";
        }
        return suffix;
    }

    /** @return maximum resize level; levels below 4 are resized to at most level 3. */
    @Override
    public int maxResizeLevel(int tileLevel){
        int resizeLevel;
        // Level 0 gives 2, and levels 1 to 3 give 3. With 9 levels, level 4 gives 6, level 5 gives
        // 7, and levels 6 to 8 give 8, so a resize never crosses the boundary at level 4.
        if (tileLevel < 4){
            resizeLevel = Math.min(tileLevel + 2, 3);
        } else {
            resizeLevel = Math.min(tileLevel + 2, numberOfZoomLevels -1);
        }
        return resizeLevel;
    }

    @Override
    public String legendFilename(int mapScale) {

        // Reads only the language and ignores mapScale: Dutch gets the Dutch legend, and every
        // other language gets the English one.
        String language = Locale.getDefault().getLanguage();
        String filename;

        switch (language) {
            case "nl" :
                filename = "NL/LegendaNL.png";
                break;
            default:
                filename = "NL/LegendaEN.png";
                break;
        }
        return filename;
    }

    @Override
    public RouteRequestService initRouteRequestService(DBPoint startPoint, DBPoint endPoint, int nrOfSegments, int locationsSelected){
        // Each call returns a new RouteRequestServiceNLTopo built from the given points and
        // counts.
        return new RouteRequestServiceNLTopo(startPoint, endPoint, nrOfSegments, locationsSelected);
    }

    @Override
    public RouteRequestService getRouteRequestServiceInstance(){
        return new RouteRequestServiceNLTopo();
    }
}
