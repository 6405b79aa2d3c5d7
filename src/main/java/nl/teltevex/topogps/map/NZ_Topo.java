/*
 * Describes a tiled topographic map with nine detail levels to the map framework. The constructor
 * sets inherited zoom, tile and screenshot fields, attribution and route-site links. When
 * initialize is true, it also creates the tile-loading parts: filename encoder, map offset, tile
 * server address and a transverse Mercator projection. The overrides return a per-scale tile
 * extension and one fixed legend file.
 */
package nl.teltevex.topogps.map;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.crytpo.FilenameEncoder;
import nl.teltevex.topogps.projection.ProjectionTransverseMercator;

public class NZ_Topo extends BaseMapStandard
{
    public NZ_Topo(int _mapID, boolean initialize)
    {
        super(_mapID);

        tileFolder                  = "nz-topo";

        maximumZoomScale            = 3.0;
        minimumZoomScale            = Math.pow(2, -10.0); // 10 zoom levels out
        // With scales halving from 1, nine levels end at 1/256, while minimumZoomScale still
        // allows 1/1024, so the view can zoom two halvings past the coarsest detail level.
        numberOfZoomLevels          = 9;
        tileWidth                   = 400;
        tileHeight                  = 400;
        pixelInMeters = 4.233333333333333;
        tileViewHeight = 2000000;
        tileViewWidth = 2000000;
        defaultScreenshotPosition = new DBPoint(-41.11181, 173.65942);
        defaultScreenshotScale = 0.6;

        // Everything needed to locate, name and project tiles is created only here; the fields set
        // after this block exist on every instance.
        if(initialize)
        {
            filenameEncoder = new FilenameEncoder("YOUR_FILENAME_KEY", "YOUR_FILENAME_SALT");

            setMapOffset(1000000.0, 6500000.0, 9);

            baseTileURL = "https://tiles-nz.maptiles.example/nz-topo/v2/";

            ProjectionTransverseMercator.ProjectionParameters projPars = new ProjectionTransverseMercator.ProjectionParameters();
            projPars.X0 = 1600000.0;
            projPars.Y0 = 10000000.0;
            projPars.lambda0 = 173.0;
            projection = new ProjectionTransverseMercator(projPars);
        }
        copyright                   = "Topo50/250 © LINZ";
        meanTileSizeInMB            = 0.08f;

        addToInfoBundle( R.string.general_Map, "Topo50", "http://www.linz.govt.nz/topography/topo-maps/topo50" );
        addToInfoBundle( R.string.general_Map, "Topo250", "http://www.linz.govt.nz/topography/topo-maps/topo250" );
        addToInfoBundle( R.string.general_Copyright, "LINZ", "http://www.linz.govt.nz/" );
        addToInfoBundle( R.string.general_License, "Creative Commons BY", "http://creativecommons.org/licenses/by/3.0" );

        addToRouteSitesBundle("Department of Conservation", "http://www.doc.govt.nz/parks-and-recreation/tracks-and-walks/");
        addToRouteSitesBundle("tramper.co.nz", "http://tramper.co.nz/?view=tracks");

        titleResourceID                 = R.string.mapNZ_TOPO_name;
        shortDescriptionResourceID      = R.string.mapNZ_TOPO_description;
        mapAccessTitleResourceID      = R.string.mapNZ_TOPO_access_title;
    }

    @Override
    public String extensionForScale( int tileScale ) {
        String extension = "jpg";
        // Only scale 1 maps to png; every other value, including 0 and negatives, keeps the jpg
        // default.
        if(tileScale == 1) extension = "png";
        return extension;
    }

    @Override
    public String legendFilename( int row )
    {
        // row is ignored; one legend image serves all rows.
        return "NZ/NewZealandTopoLegend.jpg";
    }
}
