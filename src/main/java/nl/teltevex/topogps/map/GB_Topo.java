package nl.teltevex.topogps.map;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.crytpo.FilenameEncoder;
import nl.teltevex.topogps.projection.ProjectionOSNG;

/**
 * The uk-topo map on the British National Grid, sold per tile. The tiles for sale
 * (purchase/ForSaleTableData/ForSaleTableDataGB) are 4000 m tiles of level 2 whose grid starts at
 * easting -1024000 and northing 2048000, which sets the tile size and the offset here. The other
 * values are not in the tree; the plainest working ones are taken, like those of the sibling maps.
 */
public class GB_Topo extends BaseMapStandard
{
    public GB_Topo(int _mapID, boolean initialize)
    {
        super(_mapID);

        tileFolder                  = "uk-topo";

        maximumZoomScale            = 3.0;
        minimumZoomScale            = Math.pow(2, -10.0);
        // Ten detail levels give tiles of 1 km up to 512 km.
        numberOfZoomLevels          = 10;
        tileWidth                   = 400;
        tileHeight                  = 400;
        pixelInMeters               = 2.5;
        // 2048 km per side.
        tileViewHeight              = 819200;
        tileViewWidth               = 819200;
        defaultScreenshotPosition   = new DBPoint(50.57979, -3.90608);
        defaultScreenshotScale      = 0.35;

        payPerTilePossibility       = true;
        payPerTileBaseLevel         = 2;
        maxCoveredUnboughtLevel     = 2;
        minFreelyAccesibleLevel     = 3;
        maxPayPerTileLevel          = 4;
        maxPayLevel                 = 5;

        if (initialize)
        {
            filenameEncoder         = new FilenameEncoder("YOUR_FILENAME_KEY", "YOUR_FILENAME_SALT");
            // Snaps to (-1024000, 2048000), the grid of the tiles for sale.
            setMapOffset(-1000000.0, 2000000.0, 9);
            baseTileURL             = "https://tiles-uk.maptiles.example/uk-topo/v1/";
            projection              = new ProjectionOSNG();
        }
        meanTileSizeInMB            = 0.03f;
        copyright                   = "© Crown copyright Ordnance Survey";

        addToInfoBundle(R.string.general_Copyright, "Ordnance Survey", null);

        titleResourceID             = R.string.mapUK_TOPO_name;
        shortDescriptionResourceID  = R.string.mapUK_TOPO_description;
    }
}
