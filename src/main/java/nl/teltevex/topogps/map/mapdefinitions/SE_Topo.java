/*
 * Defines the Swedish topographic map on the standard base, with static factories for grid,
 * projection and identity passed to the base constructor. Besides the usual tile, credit and info
 * fields, it sets a start scale of 3. That value ties in with getCopyright, which picks one of two
 * credit lines by scale and can append the license label set in the constructor. The tile
 * extension also varies by scale, and the same legend type is returned for every scale.
 */
package nl.teltevex.topogps.map.mapdefinitions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.crytpo.FilenameEncoder;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.map.BaseMapStandard;
import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.map.MapLayerParameters;
import nl.teltevex.topogps.map.MapLayerProjectionParameters;
import nl.teltevex.topogps.map.MapParameters;
import nl.teltevex.topogps.mapinfo.legend.Legend;
import nl.teltevex.topogps.mapinfo.legend.definitions.LegendSE50;

public class SE_Topo extends BaseMapStandard
{

    /**
     * With SCALES = 11 the smallest zoom is 2^-10 = 1/1024, and the base level spans 1 << 11 =
     * 2048 tiles of 400 pixels each way.
     */
    private static MapLayerParameters makeLayerParameters()
    {
        final int SCALES = 11;
        MapLayerParameters.InitialParameters initialParameters = new MapLayerParameters.InitialParameters();
        initialParameters.maximumZoomScale = 3.0;
        initialParameters.minimumZoomScale = Math.pow(2.0, -(double)(SCALES - 1));
        initialParameters.numberOfZoomLevels = SCALES;
        initialParameters.tileHeight = 400;
        initialParameters.tileWidth = 400;
        initialParameters.numberOfBaseLevelCols = (1 << SCALES);
        initialParameters.numberOfBaseLevelRows = (1 << SCALES);
        return new MapLayerParameters(initialParameters);
    }

    private static MapLayerProjectionParameters makeProjectionParameters()
    {
        MapLayerProjectionParameters.InitialTopLeftRDParameters initialParameters = new MapLayerProjectionParameters.InitialTopLeftRDParameters();
        initialParameters.approximateTopLeftOffsetRD = new DBPoint(-10.0, 8000000.0);
        initialParameters.levelsOfDetail = 10;
        initialParameters.pixelInMeter = 5.0;
        initialParameters.projectionID = ProjectionID.SWEREF99TM;

        // Builds a separate layer grid with values equal to the one passed to the base class.
        return new MapLayerProjectionParameters(initialParameters, makeLayerParameters());
    }

    private static MapParameters makeMapParameters()
    {
        MapParameters mapParameters = new MapParameters();
        mapParameters.mapID = MapID.SE_TOPO;
        mapParameters.parentMapID = null;
        return mapParameters;
    }

    public SE_Topo()
    {
        super(makeMapParameters(), makeLayerParameters(), makeProjectionParameters());
        // set parameters for base class
        tileFolder = "se-topo";
        // Scale 3 is the first scale that getCopyright credits with the web-map line rather than
        // the 1:50 000 line.
        startScale = 3;
        defaultScreenshotPosition = new DBPoint(55.680882, 14.105304);
        defaultScreenshotScale = 2.0;
        filenameEncoder = new FilenameEncoder("FILENAME_KEY_PLACEHOLDER","FILENAME_SALT_PLACEHOLDER");
        baseTileURL = "https://tiles-se.maptiles.example/se-topo/v1/";
        meanTileSizeInMB = 0.030f;
        copyright = "Karta 1:50 000 \u00a9 Lantmateriet";
        addToInfoBundle(R.string.general_Map,"Karta 1:50 000","https://www.lantmateriet.se/sv/Kartor-och-geografisk-information/Kartor/karta-150-000/");
        addToInfoBundle(R.string.general_Map,"Topografisk Webbkarta Visning CC BY","https://www.lantmateriet.se/sv/Kartor-och-geografisk-information/Geodatatjanster/Visningstjanster/#faq:topografisk-webbkarta-visning-cc-by");
        addToInfoBundle(R.string.general_Copyright,"Lantmateriet","https://www.lantmateriet.se");
        addToInfoBundle(R.string.general_License,"CC-BY 4.0","http://creativecommons.org/licenses/by/4.0/");
        addToRouteSitesBundle("routeyou.com", "http://m.routeyou.com/search.en");
        addToRouteSitesBundle("alltrails.com", "http://www.alltrails.com/explore");
        titleResourceID = R.string.mapSE_TOPO_name;
        shortDescriptionResourceID = R.string.mapSE_TOPO_description;
        mapAccessTitleResourceID = R.string.mapSE_TOPO_access_title;
        // Appended by getCopyright when a license is requested. The non-breaking hyphen and space
        // keep it on one line.
        licenseDescription = "CC\u2011BY\u00a04.0";
    }

    @Nullable
    @Override
    public Legend getLegend(int scale)
    {
        // Creates a new legend object on each call, whatever the scale.
        return new LegendSE50();
    }

    @NonNull
    @Override
    public String getCopyright(int scale, boolean withLicense)
    {
        String legalLine = "";
        // Scales below 3 get the 1:50 000 credit and scale 3 and up get the web-map credit, so
        // scale 2 gives the first line and scale 3 the second.
        if (scale < 3)
        {
            legalLine = "Karta 1:50 000 \u00a9 Lantmateriet";// TODO: localization
        }
        else
        {
            legalLine = "Topografisk webbkarta Visning CC BY \u00a9 Lantmateriet";// TODO: localization
        }

        if (withLicense)
        {
            // For scale 1 with the license this yields "Karta 1:50 000 © Lantmateriet CC‑BY 4.0",
            // with one plain space before the label.
            return legalLine + " " + licenseDescription;
        }
        return legalLine;
    }

    @Override
    public String extensionForScale(int scale)
    {
        // Scales 2, 4 and 5 are JPEG; all others, such as 0, 1, 3 and 6 up, are PNG.
        if (scale == 2 || scale == 4 || scale == 5)
        { return "jpg"; }
        return "png";
    }

}
