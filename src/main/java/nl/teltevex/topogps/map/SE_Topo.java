/*
 * Describes a tiled topographic map with eleven detail levels to the map framework. The
 * constructor fills inherited zoom, tile, screenshot, attribution and link fields. When initialize
 * is true, it also builds the filename encoder, map offset, tile server address and transverse
 * Mercator projection. The overrides pick a tile extension per scale and switch between two
 * legends by row. They also supply a coverage text from resources and a coverage image file.
 */
package nl.teltevex.topogps.map;

import android.content.res.Resources;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.crytpo.FilenameEncoder;
import nl.teltevex.topogps.projection.ProjectionTransverseMercator;

public class SE_Topo extends BaseMapStandard
{
    public SE_Topo(int _mapID, boolean initialize)
    {
        super(_mapID);

        tileFolder                  = "se-topo";
        startScale                  = 3;
        maximumZoomScale            = 3.0;
        minimumZoomScale            = Math.pow(2, -10.0);
        // Eleven levels halving from 1 end at 1/1024, which equals minimumZoomScale, so the
        // furthest zoom-out lands exactly on the coarsest detail level.
        numberOfZoomLevels          = 11;
        tileWidth                   = 400; // not display tiles
        tileHeight                  = 400; // not display tiles
        pixelInMeters = 5;
        // 819200 is 2048 tiles of 400 pixels on each side.
        tileViewHeight = 819200;
        tileViewWidth = 819200;
        defaultScreenshotPosition = new DBPoint(55.680882,14.105304);
        defaultScreenshotScale = 2;

        // If initialize is false, do not initialize these items.
        if (initialize)
        {
            // Created only with initialize set, together with the offset, URL and projection; code
            // that loads tiles needs an initialized instance.
            filenameEncoder             =  new FilenameEncoder ( "YOUR_FILENAME_KEY", "YOUR_FILENAME_SALT" );
            setMapOffset( -10.0, 8000000.0, 10 );
            baseTileURL = "https://tiles-se.maptiles.example/se-topo/v1/";

            ProjectionTransverseMercator.ProjectionParameters projPars = new ProjectionTransverseMercator.ProjectionParameters();
            projPars.X0 = 500000.0;
            projPars.Y0 = 0.0;
            projPars.lambda0 = 15.0;
            projection = new ProjectionTransverseMercator( projPars );
        }
        meanTileSizeInMB            = 0.03f;
        copyright                   = "Terrängkartan © Lantmateriet";

        addToInfoBundle( R.string.general_Map, "Terrängkartan", "https://www.lantmateriet.se/sv/Kartor-och-geografisk-information/Kartor/Terrangkartan/" );

        addToInfoBundle( R.string.general_Map, "Topografisk Webbkarta Visning CC BY", "https://www.lantmateriet.se/sv/Kartor-och-geografisk-information/Geodatatjanster/Visningstjanster/#faq:topografisk-webbkarta-visning-cc-by" );
        addToInfoBundle( R.string.general_Copyright, "Lantmateriet", "https://www.lantmateriet.se" );
        addToInfoBundle( R.string.general_License, "CC BY 4.0", "http://creativecommons.org/licenses/by/4.0/" );

        // route sites
        addToRouteSitesBundle("routeyou.com", "http://www.routeyou.com/en/route/search/0/search-for-a-route");
        addToRouteSitesBundle("everytrail.com", "http://www.everytrail.com/best/hiking-trails");

        titleResourceID                 = R.string.mapSE_TOPO_name;
        shortDescriptionResourceID      = R.string.mapSE_TOPO_description;
        mapAccessTitleResourceID      = R.string.mapSE_TOPO_access_title;
    }

    @Override
    public String extensionForScale( int tileScale )
    {
        // Scales 2, 4 and 5 are JPEG and every other value is PNG; for example 3 gives png and 5
        // gives jpg.
        if(tileScale == 2 || tileScale == 4 || tileScale == 5) return "jpg";
        return "png";
    }

    @Override
    public String legendFilename( int row )
    {
        String legend = "SE/SE-legend50.png";
        // Rows 0 to 2, and negative rows, get the first legend; row 3 and above get the second.
        if (row >= 3) legend = "SE/SE-legend120.png";
        return legend;
    }

    /**
     * Reads the coverage text from the given Resources, so r must be non-null.
     */
    @Override
    public String getCoverageDescription(Resources r)    {return r.getString(R.string.mapSE_TOPO_coverage);}

    @Override
    public String getCoverageImageFilename()            {return "SE/SE-coverage.png";}
}
