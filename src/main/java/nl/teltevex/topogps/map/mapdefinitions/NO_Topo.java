/*
 * Defines the Norwegian topographic raster map. Three static factories build the tile grid, the
 * projection setup and the map identity, and the constructor passes them to the base class before
 * it sets the tile storage, download, credit, info and text fields. The tile grid is built twice,
 * once for the base class and once inside the projection factory. Each call makes its own object
 * with equal values. After construction, callers ask per scale which image extension a tile has
 * and which legend file to show.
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

public class NO_Topo extends BaseMapStandard
{
    /**
     * Static so it can run inside the super(...) argument list, before the instance exists. With
     * SCALES = 10 the smallest zoom is 2^(-9 - 0.5) = 2^-9.5 ≈ 0.00138, and the base level spans
     * (1 << 9) × 12 = 512 × 12 = 6144 tiles of 400 pixels in each direction.
     */
    private static MapLayerParameters makeLayerParameters()
    {
        final int SCALES = 10;
        MapLayerParameters.InitialParameters initialParameters = new MapLayerParameters.InitialParameters();
        initialParameters.maximumZoomScale = 3.0;
        initialParameters.minimumZoomScale = Math.pow(2.0, -(double)(SCALES - 1) - 0.5);
        initialParameters.numberOfZoomLevels = SCALES;
        initialParameters.tileHeight = 400;
        initialParameters.tileWidth = 400;
        initialParameters.numberOfBaseLevelCols = (1 << (SCALES - 1)) * 12;
        initialParameters.numberOfBaseLevelRows = (1 << (SCALES - 1)) * 12;
        return new MapLayerParameters(initialParameters);
    }

    private static MapLayerProjectionParameters makeProjectionParameters()
    {
        MapLayerProjectionParameters.InitialTopLeftRDParameters initialParameters = new MapLayerProjectionParameters.InitialTopLeftRDParameters();
        initialParameters.approximateTopLeftOffsetRD = new DBPoint(-100.0, 8000000.0);
        initialParameters.levelsOfDetail = 9;
        initialParameters.pixelInMeter = 3.175;
        initialParameters.projectionID = ProjectionID.UTM_NORWAY_SHIFTED;
        // Builds a fresh layer grid for the projection rather than reusing the one given to the
        // base class; both come from the same factory, so their values match.
        return new MapLayerProjectionParameters(initialParameters, makeLayerParameters());
    }

    private static MapParameters makeMapParameters()
    {
        MapParameters mapParameters = new MapParameters();
        mapParameters.mapID = MapID.NO_TOPO;
        mapParameters.parentMapID = null;
        return mapParameters;
    }



    public NO_Topo()
    {
        super(makeMapParameters(), makeLayerParameters(), makeProjectionParameters());
        // set parameters for base class
        tileFolder = "no-topo";
        defaultScreenshotPosition = new DBPoint(65.67568194652495, 11.951911899206394);
        defaultScreenshotScale = 0.9;
        mapCenterWGS = new  DBPoint(64.910000, 15.574380);
        filenameEncoder = new FilenameEncoder("FILENAME_KEY_PLACEHOLDER","FILENAME_SALT_PLACEHOLDER");
        baseTileURL = "https://tiles-no.maptiles.example/no-topo/v1/";
        meanTileSizeInMB = 0.018f;
        copyright = "NRaster " + new String(new char[] {'\u00A9'}) + " Kartverket";
        addToInfoBundle(R.string.general_Map,"N50 Raster","http://www.kartverket.no/Kart/Kartdata/Rasterkart/N50/");
        addToInfoBundle(R.string.general_Map,"N250 Raster","http://www.kartverket.no/Kart/Kartdata/Rasterkart/N250-Raster/");
        addToInfoBundle(R.string.general_Map,"N1000 Raster","http://www.kartverket.no/Kart/Kartdata/Rasterkart/N1000-Raster/");
        addToInfoBundle(R.string.general_Map,"N2000 Raster","http://www.kartverket.no/Kart/Kartdata/Rasterkart/N2000-Raster/");
        addToInfoBundle(R.string.general_Copyright,"Kartverket","http://kartverket.no/en/");
        addToInfoBundle(R.string.general_License,"CC BY 4.0","http://creativecommons.org/licenses/by/4.0/");
        addToRouteSitesBundle("routeyou.com", "http://m.routeyou.com/search.en");
        addToRouteSitesBundle("alltrails.com", "http://www.alltrails.com/explore");
        titleResourceID = R.string.mapNO_TOPO_name;
        shortDescriptionResourceID = R.string.mapNO_TOPO_description;
        mapAccessTitleResourceID = R.string.mapNO_TOPO_access_title;
        // The non-breaking hyphen and non-breaking space keep the license label on one line when
        // the text wraps.
        licenseDescription = "CC\u2011BY\u00a04.0";
    }

    @Override
    public String extensionForScale(int scale)
    {
        // Scales 2, 4, 7 and 9 or higher map to JPEG. Scales 0, 1, 3, 5, 6 and 8 map to PNG, so
        // scale 8 gives png and scale 9 gives jpg.
        if (scale == 2 || scale == 4 || scale == 7 || scale > 8)
        { return "jpg"; }
        return "png";
    }

    @Override
    public String legendFilename(int scale)
    {
        // The same legend file is returned whatever scale is passed.
        return "NO/NOLegend.png";
    }
}
