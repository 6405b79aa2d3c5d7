/*
 * Describes one tiled topographic map to the map framework. The constructor fills inherited fields
 * for the tile folder, zoom range, tile size, screenshot defaults, attribution and info links. The
 * two overrides pick a tile file extension per scale and a fixed legend image. The initialize flag
 * gates only what tile loading needs: the filename encoder, the map offset, the tile server
 * address and the transverse Mercator projection. An uninitialized instance still carries the zoom
 * settings, attribution, links and title resources.
 */
package nl.teltevex.topogps.map;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.crytpo.FilenameEncoder;
import nl.teltevex.topogps.projection.ProjectionTransverseMercator;

public class NO_Topo extends BaseMapStandard
{
    public NO_Topo(int _mapID, boolean initialize)
    {
        super(_mapID);

        tileFolder                  = "no-topo";

        maximumZoomScale            = 3.0;
        // 2^-10 is 1/1024, ten halvings below scale 1; MapManager adds ten detail levels from 1
        // down to 1/512, so the last zoom-out step goes one halving past the coarsest level.
        minimumZoomScale            = Math.pow(2, -10.0); // 10 zoom levels out
        numberOfZoomLevels          = 10;
        tileWidth                   = 400; // not display tiles
        tileHeight                  = 400; // not display tiles
        pixelInMeters               = 3.175;
        tileViewHeight              = 2000000;
        tileViewWidth               = 2000000;
        defaultScreenshotPosition   = new DBPoint(65.67568194652495, 11.951911899206394);
        defaultScreenshotScale      = 0.9;
        mapCenterWGS = new DBPoint(64.8215,15.2343);

        // If initialize is false, do not initialize these items.
        if (initialize)
        {
            filenameEncoder             =  new FilenameEncoder ( "YOUR_FILENAME_KEY", "YOUR_FILENAME_SALT" );
            setMapOffset( -100.0, 8000000.0, 10);
            baseTileURL = "https://tiles-no.maptiles.example/no-topo/v1/";

            // Built only when initialize is true, so any conversion through projection needs an
            // instance created with that flag.
            ProjectionTransverseMercator.ProjectionParameters projPars = new ProjectionTransverseMercator.ProjectionParameters();
            projPars.X0 = 700000.0;
            projPars.Y0 = 0.0;
            projPars.lambda0 = 15.0;
            projection = new ProjectionTransverseMercator( projPars );
        }
        // Set outside the initialize block, like the attribution and resource IDs below, so these
        // are available on every instance.
        meanTileSizeInMB            = 0.018f;
        copyright                   = "NRaster © Kartverket";

        // map sources etc.
        addToInfoBundle(R.string.general_Map, "N50 Raster", "http://www.kartverket.no/Kart/Kartdata/Rasterkart/N50/");
        addToInfoBundle(R.string.general_Map, "N250 Raster", "http://www.kartverket.no/Kart/Kartdata/Rasterkart/N250-Raster/");
        addToInfoBundle(R.string.general_Map, "N1000 Raster", "http://www.kartverket.no/Kart/Kartdata/Rasterkart/N1000-Raster/");
        addToInfoBundle(R.string.general_Map, "N2000 Raster", "http://www.kartverket.no/Kart/Kartdata/Rasterkart/N2000-Raster/");
        addToInfoBundle( R.string.general_Copyright, "Kartverket", "http://kartverket.no/en/" );
        addToInfoBundle( R.string.general_License, "CC BY 4.0", "http://creativecommons.org/licenses/by/4.0/" );

        addToRouteSitesBundle("routeyou.com", "http://www.routeyou.com/en/route/search/0/search-for-a-route");
        addToRouteSitesBundle("everytrail.com", "http://www.everytrail.com/best/hiking-trails");

        titleResourceID                 = R.string.mapNO_TOPO_name;
        shortDescriptionResourceID      = R.string.mapNO_TOPO_description;
        mapAccessTitleResourceID      = R.string.mapNO_TOPO_access_title;
    }

    @Override
    public String extensionForScale( int tileScale )
    {
        // Scales 2, 4 and 7 fall inside the PNG range below but are forced to JPEG; for example
        // scale 3 gives png, 7 gives jpg, and 9 or more gives jpg.
        if(tileScale == 2 || tileScale == 4 || tileScale == 7) return "jpg";
        if(tileScale <= 8)
            return "png";
        else
            return "jpg";
    }

    @Override
    public String legendFilename( int row )
    {
        // The same legend is returned for every row; row is not used.
        return "NO/NOLegend.png";
    }
}
