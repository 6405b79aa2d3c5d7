package nl.teltevex.topogps.map.mapdefinitions.de;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.map.BaseMapDescription;
import nl.teltevex.topogps.map.MapDescriptionParameters;
import nl.teltevex.topogps.map.MapID;

public class DE_BKG_Topo extends BaseMapDescription {

    /**
     * Must be static because it runs as the argument to super(), before any instance member can be
     * used.
     */
    private static MapDescriptionParameters makeParameters() {
        MapDescriptionParameters parameters = new MapDescriptionParameters();
        parameters.mapID = MapID.DE_BKG_TOPO;
        parameters.parentMapID = MapID.DE_TOPO;
        return parameters;
    }

    public DE_BKG_Topo() {
        super(makeParameters());

        // Reuses the DE_TOPO string resources for the title, description and access title instead
        // of resources of its own.
        titleResourceID = R.string.mapDE_TOPO_name;
        shortDescriptionResourceID = R.string.mapDE_TOPO_description;
        mapAccessTitleResourceID = R.string.mapDE_TOPO_access_title;

        copyright = "© GeoBasis-DE / BKG "+getYear();

        legendFilename = "DE/DELegend.png";

        // Uses the same screenshot position, scale and label position as DE_RP_Topo.
        defaultScreenshotPosition = new DBPoint(50.015015, 7.178925);
        defaultScreenshotScale = 0.777660;

        labelPositionWGS = new DBPoint(49.923410, 7.277570);
        
        addToInfoBundle(R.string.general_Map, "DTK25-v", "https://www.bkg.bund.de/DE/Produkte-und-Services/Shop-und-Downloads/Digitale-Geodaten/Digitale-Karten/digitale-karten.html");
        addToInfoBundle(R.string.general_Copyright, "GeoBasis-DE / BKG", "https://www.bkg.bund.de");
        addToInfoBundle(R.string.general_License, "BKG", "https://www.app-vendor.example/licenses/bkg.txt");
        
        licenseDescription = null;
        allowScreenshot = false;

    }
}
