/*
 * Defines the New Zealand topographic raster map in the same pattern as the other standard maps.
 * Static factories supply the tile grid, the projection setup and the map identity to the
 * base-class constructor, and the constructor then sets the tile folder, download location,
 * credits, info links and text resources. Per scale, the class reports the tile image extension
 * and one fixed legend file.
 */
package nl.teltevex.topogps.map.mapdefinitions;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.crytpo.FilenameEncoder;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.map.BaseMapStandard;
import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.map.MapLayerParameters;
import nl.teltevex.topogps.map.MapLayerProjectionParameters;
import nl.teltevex.topogps.map.MapParameters;

public class NZ_Topo extends BaseMapStandard
{
    /**
     * Static so it can be called while building the super(...) arguments. With SCALES = 9 the
     * smallest zoom is 2^(-8 - 2) = 2^-10 = 1/1024, and the base level spans (1 << 8) × 16 = 256 ×
     * 16 = 4096 tiles of 400 pixels each way.
     */
    private static MapLayerParameters makeLayerParameters()
    {
        final int SCALES = 9;
        MapLayerParameters.InitialParameters initialParameters = new MapLayerParameters.InitialParameters();
        initialParameters.maximumZoomScale = 3.0;
        initialParameters.minimumZoomScale = Math.pow(2.0, -(double)(SCALES - 1) - 2.0);
        initialParameters.numberOfZoomLevels = SCALES;
        initialParameters.tileHeight = 400;
        initialParameters.tileWidth = 400;
        initialParameters.numberOfBaseLevelCols = (1 << (SCALES - 1)) * 16;
        initialParameters.numberOfBaseLevelRows = (1 << (SCALES - 1)) * 16;
        return new MapLayerParameters(initialParameters);
    }

    private static MapLayerProjectionParameters makeProjectionParameters()
    {
        MapLayerProjectionParameters.InitialTopLeftRDParameters initialParameters = new MapLayerProjectionParameters.InitialTopLeftRDParameters();
        initialParameters.approximateTopLeftOffsetRD = new DBPoint(1000000.0, 6500000.0);
        initialParameters.levelsOfDetail = 9;
        initialParameters.pixelInMeter = 4.233333333333333;
        initialParameters.projectionID = ProjectionID.NZTM2000;

        // Makes its own layer grid, separate from but equal to the one handed to the base class.
        return new MapLayerProjectionParameters(initialParameters, makeLayerParameters());
    }

    private static MapParameters makeMapParameters()
    {
        MapParameters mapParameters = new MapParameters();
        mapParameters.mapID = MapID.NZ_TOPO;
        mapParameters.parentMapID = null;
        return mapParameters;
    }

    public NZ_Topo()
    {
        super(makeMapParameters(), makeLayerParameters(), makeProjectionParameters());
        // set parameters for base class
        tileFolder = "nz-topo";
        defaultScreenshotPosition = new DBPoint(-41.11181, 173.65942);
        defaultScreenshotScale = 1.2;
        filenameEncoder = new FilenameEncoder("FILENAME_KEY_PLACEHOLDER","FILENAME_SALT_PLACEHOLDER");
        baseTileURL = "https://tiles-nz.maptiles.example/nz-topo/v2/";
        // The © sign is created from its code point between the series name and the agency.
        copyright = "Topo50/250 " + new String(new char[] {'\u00A9'}) + " LINZ";
        meanTileSizeInMB = 0.080f;
        addToInfoBundle(R.string.general_Map,"Topo50","http://www.linz.govt.nz/topography/topo-maps/topo50");
        addToInfoBundle(R.string.general_Map,"Topo250","http://www.linz.govt.nz/topography/topo-maps/topo250");
        addToInfoBundle(R.string.general_Copyright,"LINZ","http://www.linz.govt.nz/");
        addToInfoBundle(R.string.general_License,"Creative Commons BY","http://creativecommons.org/licenses/by/3.0");
        addToRouteSitesBundle("Department of Conservation","http://www.doc.govt.nz/parks-and-recreation/tracks-and-walks/");
        addToRouteSitesBundle("tramper.co.nz","http://tramper.co.nz/?view=tracks");
        titleResourceID = R.string.mapNZ_TOPO_name;
        shortDescriptionResourceID = R.string.mapNZ_TOPO_description;
        mapAccessTitleResourceID = R.string.mapNZ_TOPO_access_title;
        // The non-breaking hyphen and space stop the license label from splitting across lines.
        licenseDescription = "CC\u2011BY\u00a03.0";
    }

    @Override
    public String extensionForScale(int scale)
    {
        // Only scale 1 is stored as PNG; every other scale, including 0, is JPEG.
        if (scale == 1) { return "png"; }
        return "jpg";
    }

    @Override
    public String legendFilename(int scale)
    {
        // The same legend image is returned for every scale.
        return "NZ/NewZealandTopoLegend.jpg";
    }
}
