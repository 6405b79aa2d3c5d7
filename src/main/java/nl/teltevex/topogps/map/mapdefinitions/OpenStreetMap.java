/*
 * Defines the OpenStreetMap layer on the Web Mercator map base. Besides the grid, projection and
 * identity factories, it overrides how tiles are named on disk and which server address each tile
 * is fetched from. localTileFileDirectory builds the folder/scale/column directory, and both local
 * file-name methods add the row as the file name, differing only in extension. Download addresses
 * come from one of two templates chosen by a bulk flag, and the same legend type is returned for
 * every scale.
 */
package nl.teltevex.topogps.map.mapdefinitions;

import android.support.annotation.Nullable;

import java.io.File;
import java.util.Locale;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.map.MapLayerParameters;
import nl.teltevex.topogps.map.MapLayerProjectionParameters;
import nl.teltevex.topogps.map.MapParameters;
import nl.teltevex.topogps.map.MapWebMercator;
import nl.teltevex.topogps.mapinfo.legend.Legend;
import nl.teltevex.topogps.mapinfo.legend.definitions.LegendOSM;

public class OpenStreetMap extends MapWebMercator
{
    private static MapLayerParameters makeLayerParameters()
    {
        // With SCALES = 17 the smallest zoom is 2^-16, and the base level has 1 << 18 = 262144
        // tiles of 256 pixels in each direction.
        final int SCALES = 17;
        MapLayerParameters.InitialParameters initialParameters = new MapLayerParameters.InitialParameters();
        initialParameters.maximumZoomScale = 4.0;
        initialParameters.minimumZoomScale = Math.pow(2.0, -(double)(SCALES - 1) - 0.0);
        initialParameters.numberOfZoomLevels = SCALES;
        initialParameters.tileHeight = 256;
        initialParameters.tileWidth = 256;
        initialParameters.numberOfBaseLevelCols = (1 << (SCALES + 1));
        initialParameters.numberOfBaseLevelRows = (1 << (SCALES + 1));
        return new MapLayerParameters(initialParameters);
    }

    private static MapLayerProjectionParameters makeProjectionParameters()
    {
        // Unlike the other map definitions here, the projection is given directly as a projection
        // ID plus three numbers instead of through the top-left parameter object.
        return new MapLayerProjectionParameters(
                ProjectionID.WEBMERCATOR,
                -20037508.0,
                20037508.0,
                1.19432856696
        );
    }

    private static MapParameters makeMapParameters()
    {
        MapParameters mapParameters = new MapParameters();
        mapParameters.mapID = MapID.OSM;
        mapParameters.parentMapID = null;
        return mapParameters;
    }


    public OpenStreetMap()
    {
        super(makeMapParameters(), makeLayerParameters(), makeProjectionParameters());
        // set parameters for base class
        tileFolder = "mq-osm3";
        mapScaleFactor = 1;
        pathTileModus = 0;
        meanTileSizeInMB = 0.013f;
        copyright = "\u00a9 OpenStreetMap contributors\u00a0ODbL\u00a01.0";
        hasTileUpdateInformation = false;
        addToInfoBundle(R.string.general_Map,"OpenStreetMap","http://www.openstreetmap.org");
        addToInfoBundle(R.string.general_Copyright,"OpenStreetMap contributors","http://www.openstreetmap.org/copyright");
        addToInfoBundle(R.string.general_License,"ODbL 1.0","http://opendatacommons.org/licenses/odbl/summary/");
        addToRouteSitesBundle("routeyou.com", "http://m.routeyou.com/search.en");
        addToRouteSitesBundle("alltrails.com", "http://www.alltrails.com/explore");
        titleResourceID = R.string.mapMQOSM_name;
        shortDescriptionResourceID = R.string.mapMQOSM_description;
        mapAccessTitleResourceID = R.string.mapMQOSM_access_title;
        defaultScreenshotPosition = new DBPoint(52.0,6.0); // Netherlands
    }

    /**
     * Fills in directory, row number and extension, joined with the platform file separator.
     */
    private static final String localTileNameTemplate = "%s"+ File.separator +"%d.%s";

    @Override
    public String localTileFileName(int scale, int column, int row)
    {
        // For scale 5, column 10 and row 7 this gives mq-osm3/5/10/7.png on a system whose
        // separator is a slash.
        return String.format(
                localTileNameTemplate,
                localTileFileDirectory(scale, column, row),
                row,
                "png"
        );
    }

    @Override
    public String oldLocalTileFileName(int scale, int column, int row)
    {
        // Builds the same path as localTileFileName, but ending in .jpg instead of .png.
        return String.format(
                localTileNameTemplate,
                localTileFileDirectory(scale, column, row),
                row,
                "jpg"
        );
    }

    private static final String localTileDir = "%s"+ File.separator +"%d"+ File.separator +"%d";
    @Override
    public String localTileFileDirectory(int scale, int column,  int row)
    {
        // The row argument is not used, so every row of one column shares a directory, and each
        // row becomes a file inside it.
        return String.format(
                localTileDir,
                tileFolder,
                scale,
                column
        );
    }


    private static final String tileURLBulkTemplate = "http://bulk.tile.geofabrik.de/GEOFABRIK_BULK_KEY_PLACEHOLDER/%d/%d/%d.png";
    private static final String tileDownloadURLTemplate = "https://tile.geofabrik.de/GEOFABRIK_TILE_KEY_PLACEHOLDER/%d/%d/%d.png";

    @Override
    public String serverURL(int scale, int column, int row)
    {
        // Defaults to the non-bulk template.
        return serverURL(scale, column, row, false);
    }

    @Override
    public String serverURL(int scale, int column, int row, boolean bulk)
    {
        // Locale.US keeps the numbers as plain ASCII digits whatever the device locale is. The
        // template is filled in scale, column, row order.
        return String.format(Locale.US,
                (bulk ? tileURLBulkTemplate : tileDownloadURLTemplate),
                scale,
                column,
                row
        );
    }

    @Nullable
    @Override
    public Legend getLegend(int scale)
    {
        // Builds a new legend object on each call; the scale does not change the result.
        return new LegendOSM();
    }
}
