/*
 * Defines the DE_NW_TOPO map as a child of DE_TOPO. The static helper feeds the IDs to the
 * superclass constructor. The constructor then overwrites the display fields, enables screenshots
 * and registers three info-bundle entries.
 */
package nl.teltevex.topogps.map.mapdefinitions.de;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.map.BaseMapDescription;
import nl.teltevex.topogps.map.MapDescriptionParameters;
import nl.teltevex.topogps.map.MapID;

public class DE_NW_Topo extends BaseMapDescription {

    /**
     * Static because it runs as the argument to super(), before any instance method may be called.
     */
    private static MapDescriptionParameters makeParameters() {
        MapDescriptionParameters parameters = new MapDescriptionParameters();
        parameters.mapID = MapID.DE_NW_TOPO;
        parameters.parentMapID = MapID.DE_TOPO;
        return parameters;
    }

    public DE_NW_Topo() {
        super(makeParameters());

        titleResourceID = R.string.mapDE_NW_TOPO_name;
        shortDescriptionResourceID = R.string.mapDE_NW_TOPO_description;
        mapAccessTitleResourceID = R.string.mapDE_NW_TOPO_access_title;

        // The year in this attribution is part of the literal text and is not taken from
        // getYear().
        copyright = "© Geobasis NRW 2017, dl‑de/by‑2‑0";

        legendFilename = "DE/DELegend.png";

        defaultScreenshotPosition = new DBPoint(50.933134, 7.088783);
        defaultScreenshotScale = 0.9298350000000001;

        labelPositionWGS = new DBPoint(51.50388, 7.40663);

        // Enabled explicitly after super(). licenseDescription is likewise nulled at the end,
        // which replaces any value the base class assigned.
        allowScreenshot = true;
        
        addToInfoBundle(R.string.general_Map, "DTK25", "http://www.bezreg-koeln.nrw.de/brk_internet/geobasis/topographie/25000/index.html");
        addToInfoBundle(R.string.general_Copyright, "Geobasis NRW", "http://www.bezreg-koeln.nrw.de/brk_internet/geobasis/index.html");
        addToInfoBundle(R.string.general_License, "dl-de/by-2-0", "https://www.govdata.de/dl-de/by-2-0");
        
        licenseDescription = null;
    }
}
