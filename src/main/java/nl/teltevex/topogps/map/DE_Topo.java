package nl.teltevex.topogps.map;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.crytpo.FilenameEncoder;
import nl.teltevex.topogps.projection.ProjectionTransverseMercator;

/**
 * The de-topo map on UTM zone 32, sold per region. Its regions are the sub-maps 1401
 * (Nordrhein-Westfalen), 1402 (Niedersachsen), 1403 (Rheinland-Pfalz) and 1405 (Bayern); their
 * texts are those of map/mapdefinitions/de. The regions for sale
 * (purchase/ForSaleTableData/ForSaleTableDataDE_*) are 2000 m tiles of level 1 whose grid starts at
 * easting 0 and northing 6656000, which sets the tile size and the offset here. The other values
 * are not in the tree; the plainest working ones are taken, like those of the sibling maps.
 */
public class DE_Topo extends BaseMapStandard
{
    /**
     * The geometry fields must be set before setMapOffset, because setMapOffset reads tileWidth,
     * tileHeight and pixelInMeters.
     */
    public DE_Topo(int _mapID, boolean initialize)
    {
        super(_mapID);

        tileFolder                  = "de-topo";

        maximumZoomScale            = 3.0;
        minimumZoomScale            = Math.pow(2, -10.0);
        // Ten detail levels give tiles of 1 km up to 512 km.
        numberOfZoomLevels          = 10;
        tileWidth                   = 400;
        tileHeight                  = 400;
        // 400 px at 2.5 m gives 1000 m per level-0 tile, so a level-L tile is 2^L km; level 9 is
        // 512 km.
        pixelInMeters               = 2.5;
        // 2048 km per side.
        tileViewHeight              = 819200;
        tileViewWidth               = 819200;
        defaultScreenshotPosition   = new DBPoint(50.9357, 7.09247);
        defaultScreenshotScale      = 0.5;

        payPerRegionPossibility     = true;
        // At base level 1 a tile is 800 map units, which is 2000 m and matches the region tiles
        // for sale. subMapsInRect spaces its sample grid by this size.
        payPerTileBaseLevel         = 1;
        maxCoveredUnboughtLevel     = 1;
        minFreelyAccesibleLevel     = 2;
        maxPayPerTileLevel          = 3;
        maxPayLevel                 = 4;

        // When initialize is false, the encoder, URL and projection stay null and the offset stays
        // 0. Tile names then fall back to de-topo/scale/x/y.png, and serverURL returns null.
        if (initialize)
        {
            // In setMapOffset the coarse tile is 512 × 1000 m, and ceil(6600000 / 512000) = 13.
            // This gives yOffset = 13 × 512 = 6656 level-0 tiles. At level 1, map Y 3327 (northing
            // 6654000 to 6656000) becomes row 3328 − 1 − 3327 = 0.
            filenameEncoder         = new FilenameEncoder("YOUR_FILENAME_KEY", "YOUR_FILENAME_SALT");
            // Snaps to (0, 6656000), the grid of the regions for sale.
            setMapOffset(0.0, 6600000.0, 9);
            baseTileURL             = "https://tiles-de.maptiles.example/de-topo/v1/";

            // UTM zone 32: lambda0 = 9 degrees, X0 = 500000.
            ProjectionTransverseMercator.ProjectionParameters projPars = new ProjectionTransverseMercator.ProjectionParameters();
            projPars.lambda0 = 9.0;
            projection = new ProjectionTransverseMercator(projPars);
        }
        meanTileSizeInMB            = 0.03f;
        // getYear reads the year when the map is built. getCopyright with bounds falls back to
        // this text when no region lies in view.
        copyright                   = "© GeoBasis-DE / BKG " + getYear();

        addToInfoBundle(R.string.general_Map, "DTK25-v", "https://www.bkg.bund.de/DE/Produkte-und-Services/Shop-und-Downloads/Digitale-Geodaten/Digitale-Karten/digitale-karten.html");
        addToInfoBundle(R.string.general_Copyright, "GeoBasis-DE / BKG", "https://www.bkg.bund.de");

        titleResourceID             = R.string.mapDE_TOPO_name;
        shortDescriptionResourceID  = R.string.mapDE_TOPO_description;
        mapAccessTitleResourceID    = R.string.mapDE_TOPO_access_title;

        // Each region is keyed by its own ID, with this map as parent. The region-for-sale tables
        // are looked up by the same IDs, and doesContainMapID accepts them.
        BaseMapDescription nw = new BaseMapDescription(1401, _mapID);
        nw.titleResourceID = R.string.mapDE_NW_TOPO_name;
        nw.shortDescriptionResourceID = R.string.mapDE_NW_TOPO_description;
        nw.mapAccessTitleResourceID = R.string.mapDE_NW_TOPO_access_title;
        nw.copyright = "© Geobasis NRW 2017, dl‑de/by‑2‑0";
        nw.defaultScreenshotPosition = new DBPoint(50.933134, 7.088783);
        nw.defaultScreenshotScale = 0.9298350000000001;
        nw.labelPositionWGS = new DBPoint(51.50388, 7.40663);
        nw.addToInfoBundle(R.string.general_Map, "DTK25", "http://www.bezreg-koeln.nrw.de/brk_internet/geobasis/topographie/25000/index.html");
        nw.addToInfoBundle(R.string.general_Copyright, "Geobasis NRW", "http://www.bezreg-koeln.nrw.de/brk_internet/geobasis/index.html");
        nw.addToInfoBundle(R.string.general_License, "dl-de/by-2-0", "https://www.govdata.de/dl-de/by-2-0");
        // addSubMap keeps insertion order, so getSubMapIDs returns 1401, 1402, 1403, 1405.
        // subMapsInRect also tests the regions in that order at each sample point.
        addSubMap(nw);

        BaseMapDescription ns = new BaseMapDescription(1402, _mapID);
        ns.titleResourceID = R.string.mapDE_NS_TOPO_name;
        ns.shortDescriptionResourceID = R.string.mapDE_NS_TOPO_description;
        ns.mapAccessTitleResourceID = R.string.mapDE_NS_TOPO_access_title;
        ns.copyright = "Auszug aus den Geobasisdaten der Niedersächsischen Vermessungs- und Katasterverwaltung © " + getYear() + " LGLN";
        ns.defaultScreenshotPosition = new DBPoint(51.814878, 10.317795);
        ns.defaultScreenshotScale = 0.7716569999999999;
        ns.labelPositionWGS = new DBPoint(52.97894, 9.09265);
        // getShortTitle returns this instead of the title resource.
        ns.shortTitle = "Niedersachsen";
        // This caps a screenshot of this region at one million pixels, whereas 0 would mean no
        // limit.
        ns.maxScreenshotPixels = 1000000;
        ns.addToInfoBundle(R.string.general_Map, "DTK25", "http://www.lgln.niedersachsen.de/portal/live.php?navigation_id=29886&article_id=143975&_psmand=1012");
        ns.addToInfoBundle(R.string.general_Copyright, "LGLN", "http://www.lgln.niedersachsen.de");
        addSubMap(ns);

        BaseMapDescription rp = new BaseMapDescription(1403, _mapID);
        rp.titleResourceID = R.string.mapDE_RP_TOPO_name;
        rp.shortDescriptionResourceID = R.string.mapDE_RP_TOPO_description;
        rp.mapAccessTitleResourceID = R.string.mapDE_RP_TOPO_access_title;
        rp.copyright = "© GeoBasis-DE / LVermGeoRP 2017, dl‑de/by‑2‑0";
        rp.defaultScreenshotPosition = new DBPoint(50.015015, 7.178925);
        rp.defaultScreenshotScale = 0.777660;
        rp.labelPositionWGS = new DBPoint(49.923410, 7.277570);
        rp.addToInfoBundle(R.string.general_Map, "DTK25", "http://www.lvermgeo.rlp.de/index.php?id=2870");
        rp.addToInfoBundle(R.string.general_Copyright, "LVermGeoRP", "http://www.lvermgeo.rlp.de/");
        rp.addToInfoBundle(R.string.general_License, "dl-de/by-2-0", "https://www.govdata.de/dl-de/by-2-0");
        addSubMap(rp);

        // This region sets allowScreenshot to false, unlike the other three.
        BaseMapDescription by = new BaseMapDescription(1405, _mapID);
        by.titleResourceID = R.string.mapDE_BY_TOPO_name;
        by.shortDescriptionResourceID = R.string.mapDE_BY_TOPO_description;
        by.mapAccessTitleResourceID = R.string.mapDE_BY_TOPO_access_title;
        by.copyright = "DTK25; Bayerische Vermessungsverwaltung, Nr. 691";
        by.defaultScreenshotPosition = new DBPoint(49.956801, 9.740125);
        by.defaultScreenshotScale = 0.8288579999999999;
        by.labelPositionWGS = new DBPoint(49.15063, 11.53086);
        by.allowScreenshot = false;
        by.addToInfoBundle(R.string.general_Map, "DTK25", "http://www.ldbv.bayern.de/produkte/topo/digi.html");
        by.addToInfoBundle(R.string.general_Copyright, "Bayerische Vermessungsverwaltung", "http://www.ldbv.bayern.de/vermessung/bvv.html");
        by.addToInfoBundle(R.string.general_License, "Nutzungsbedingungen Viewing", "http://vermessung.bayern.de/file/pdf/7203/Nutzungsbedingungen_Viewing.pdf");
        addSubMap(by);
    }

    /**
     * BaseMap returns null, meaning no legend. This override gives the map one legend for any
     * argument.
     */
    @Override
    public String legendFilename(int row)
    {
        // The same legend is used for every row.
        return "DE/DELegend.png";
    }
}
