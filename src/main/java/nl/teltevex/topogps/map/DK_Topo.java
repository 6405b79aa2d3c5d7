package nl.teltevex.topogps.map;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.crytpo.FilenameEncoder;
import nl.teltevex.topogps.projection.ProjectionTransverseMercator;

/**
 * The dk-topo map on UTM zone 32, sold as a whole map. Its grid values are not in the tree; the
 * plainest working ones are taken, like those of the sibling maps.
 */
public class DK_Topo extends BaseMapStandard
{
    public DK_Topo(int _mapID, boolean initialize)
    {
        super(_mapID);

        tileFolder                  = "dk-topo";

        maximumZoomScale            = 3.0;
        minimumZoomScale            = Math.pow(2, -10.0);
        // Ten detail levels give tiles of 1 km up to 512 km.
        numberOfZoomLevels          = 10;
        tileWidth                   = 400;
        tileHeight                  = 400;
        pixelInMeters               = 2.5;
        // 1024 km per side.
        tileViewHeight              = 409600;
        tileViewWidth               = 409600;
        defaultScreenshotPosition   = new DBPoint(56.05829, 9.72255);
        defaultScreenshotScale      = 0.6;

        if (initialize)
        {
            filenameEncoder         = new FilenameEncoder("YOUR_FILENAME_KEY", "YOUR_FILENAME_SALT");
            // Snaps to (0, 6656000).
            setMapOffset(0.0, 6600000.0, 9);
            baseTileURL             = "https://tiles-dk.maptiles.example/dk-topo/v1/";

            // UTM zone 32: lambda0 = 9 degrees, X0 = 500000.
            ProjectionTransverseMercator.ProjectionParameters projPars = new ProjectionTransverseMercator.ProjectionParameters();
            projPars.lambda0 = 9.0;
            projection = new ProjectionTransverseMercator(projPars);
        }
        meanTileSizeInMB            = 0.03f;
        copyright                   = "© SDFE";

        addToInfoBundle(R.string.general_Copyright, "SDFE", null);

        titleResourceID             = R.string.mapDK_TOPO_name;
        shortDescriptionResourceID  = R.string.mapDK_TOPO_description;
        mapAccessTitleResourceID    = R.string.mapDK_TOPO_access_title;
    }
}
