package nl.teltevex.topogps.map;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.crytpo.FilenameEncoder;
import nl.teltevex.topogps.projection.ProjectionTransverseMercator;

/**
 * The fi-topo map on UTM zone 35, sold as a whole map. Its grid values are not in the tree; the
 * plainest working ones are taken, those of the Swedish map.
 */
public class FI_Topo extends BaseMapStandard
{
    public FI_Topo(int _mapID, boolean initialize)
    {
        super(_mapID);

        tileFolder                  = "fi-topo";

        maximumZoomScale            = 3.0;
        minimumZoomScale            = Math.pow(2, -10.0);
        // Eleven detail levels give tiles of 2 km up to 2048 km.
        numberOfZoomLevels          = 11;
        tileWidth                   = 400;
        tileHeight                  = 400;
        pixelInMeters               = 5;
        // 4096 km per side.
        tileViewHeight              = 819200;
        tileViewWidth               = 819200;
        defaultScreenshotPosition   = new DBPoint(60.82701, 21.39115);
        defaultScreenshotScale      = 0.35;

        if (initialize)
        {
            filenameEncoder         = new FilenameEncoder("YOUR_FILENAME_KEY", "YOUR_FILENAME_SALT");
            // Snaps to (0, 8192000).
            setMapOffset(0.0, 8000000.0, 10);
            baseTileURL             = "https://tiles-fi.maptiles.example/fi-topo/v1/";

            // UTM zone 35: lambda0 = 27 degrees, X0 = 500000.
            ProjectionTransverseMercator.ProjectionParameters projPars = new ProjectionTransverseMercator.ProjectionParameters();
            projPars.lambda0 = 27.0;
            projection = new ProjectionTransverseMercator(projPars);
        }
        meanTileSizeInMB            = 0.03f;
        copyright                   = "© Maanmittauslaitos";

        addToInfoBundle(R.string.general_Copyright, "Maanmittauslaitos", null);

        titleResourceID             = R.string.mapFI_TOPO_name;
        shortDescriptionResourceID  = R.string.mapFI_TOPO_description;
        mapAccessTitleResourceID    = R.string.mapFI_TOPO_access_title;
    }
}
