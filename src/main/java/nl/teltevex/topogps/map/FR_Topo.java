package nl.teltevex.topogps.map;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.crytpo.FilenameEncoder;
import nl.teltevex.topogps.projection.ProjectionLambert93;

/**
 * The fr-topo map on the Lambert 93 grid, sold per tile. The tiles for sale
 * (purchase/ForSaleTableData/ForSaleTableDataFR) are 4000 m tiles of level 2 whose grid starts at
 * easting 0 and northing 7680000, which sets the tile size and the offset here. The other values
 * are not in the tree; the plainest working ones are taken, like those of the sibling maps.
 */
public class FR_Topo extends BaseMapStandard
{
    public FR_Topo(int _mapID, boolean initialize)
    {
        super(_mapID);

        tileFolder                  = "fr-topo";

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
        defaultScreenshotPosition   = new DBPoint(48.12337, 4.3776);
        defaultScreenshotScale      = 0.4;

        payPerTilePossibility       = true;
        payPerTileBaseLevel         = 2;
        maxCoveredUnboughtLevel     = 2;
        minFreelyAccesibleLevel     = 3;
        maxPayPerTileLevel          = 4;
        maxPayLevel                 = 5;

        if (initialize)
        {
            filenameEncoder         = new FilenameEncoder("YOUR_FILENAME_KEY", "YOUR_FILENAME_SALT");
            // Snaps to (0, 7680000), the grid of the tiles for sale.
            setMapOffset(0.0, 7600000.0, 9);
            baseTileURL             = "https://tiles-fr.maptiles.example/fr-topo/v1/";
            projection              = new ProjectionLambert93();
        }
        meanTileSizeInMB            = 0.03f;
        copyright                   = "© IGN";

        addToInfoBundle(R.string.general_Copyright, "IGN", null);

        titleResourceID             = R.string.mapFR_TOPO_name;
        shortDescriptionResourceID  = R.string.mapFR_TOPO_description;
    }
}
