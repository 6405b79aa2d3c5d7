package nl.teltevex.topogps.map;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.crytpo.FilenameEncoder;
import nl.teltevex.topogps.projection.ProjectionLambert2008;

/**
 * The be-topo map on the Belgian Lambert 2008 grid, sold per tile and by subscription. The tiles
 * for sale (purchase/ForSaleTableData/ForSaleTableDataBE) are 3000 m tiles of level 2 whose grid
 * starts at easting 357000 and northing 894000, which sets the tile size and the offset here. The
 * other values are not in the tree; the plainest working ones are taken, like those of the
 * sibling maps.
 */
public class BE_Topo extends BaseMapStandard
{
    public BE_Topo(int _mapID, boolean initialize)
    {
        super(_mapID);

        tileFolder                  = "be-topo";

        maximumZoomScale            = 3.0;
        minimumZoomScale            = Math.pow(2, -9.0);
        // Nine detail levels give tiles of 750 m up to 192 km.
        numberOfZoomLevels          = 9;
        tileWidth                   = 400;
        tileHeight                  = 400;
        pixelInMeters               = 1.875;
        // 768 km per side.
        tileViewHeight              = 409600;
        tileViewWidth               = 409600;
        defaultScreenshotPosition   = new DBPoint(50.89491, 4.34152);
        defaultScreenshotScale      = 0.6;

        payPerTilePossibility       = true;
        subscriptionPossibility     = true;
        payPerTileBaseLevel         = 2;
        maxCoveredUnboughtLevel     = 2;
        minFreelyAccesibleLevel     = 3;
        maxPayPerTileLevel          = 4;
        maxPayLevel                 = 5;

        if (initialize)
        {
            filenameEncoder         = new FilenameEncoder("YOUR_FILENAME_KEY", "YOUR_FILENAME_SALT");
            // Already on the grid of the tiles for sale.
            setMapOffset(357000.0, 894000.0, 2);
            baseTileURL             = "https://tiles-be.maptiles.example/be-topo/v1/";
            projection              = new ProjectionLambert2008();
        }
        meanTileSizeInMB            = 0.03f;
        copyright                   = "© NGI";

        addToInfoBundle(R.string.general_Copyright, "NGI", null);

        titleResourceID             = R.string.mapBE_TOPO_name;
        shortDescriptionResourceID  = R.string.mapBE_TOPO_description;
    }

    @Override
    public String legendFilename(int row)
    {
        // The same legend is used for every row.
        return "BE/BELegend.png";
    }
}
