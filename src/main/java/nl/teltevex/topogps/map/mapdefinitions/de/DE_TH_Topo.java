/*
 * Defines the DE_TH_TOPO map as a child of DE_TOPO. The static helper supplies the IDs to the
 * superclass constructor. The constructor then overwrites the display fields, enables screenshots
 * and registers three info-bundle entries.
 */
package nl.teltevex.topogps.map.mapdefinitions.de;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.map.BaseMapDescription;
import nl.teltevex.topogps.map.MapDescriptionParameters;
import nl.teltevex.topogps.map.MapID;

public class DE_TH_Topo extends BaseMapDescription {

    /**
     * Static because it runs as the argument to super(), before any instance member is usable.
     */
    private static MapDescriptionParameters makeParameters() {
        MapDescriptionParameters parameters = new MapDescriptionParameters();
        parameters.mapID = MapID.DE_TH_TOPO;
        parameters.parentMapID = MapID.DE_TOPO;
        return parameters;
    }

    public DE_TH_Topo() {
        super(makeParameters());

        titleResourceID = R.string.mapDE_TH_TOPO_name;
        shortDescriptionResourceID = R.string.mapDE_TH_TOPO_description;
        mapAccessTitleResourceID = R.string.mapDE_TH_TOPO_access_title;

        copyright = "© GDI-Th, dl‑de/by‑2‑0";

        legendFilename = "DE/DELegend.png";

        // The screenshot position and the label position below are the same point.
        defaultScreenshotPosition = new DBPoint(51.022525676182713, 10.271579087733867);
        defaultScreenshotScale = 0.8288579999999999;

        labelPositionWGS = new DBPoint(51.022525676182713, 10.271579087733867);

        // Assigned after super(), so screenshots are enabled whatever the base default is.
        // licenseDescription is nulled below in the same way.
        allowScreenshot = true;

        addToInfoBundle(R.string.general_Map, "DTK25", "http://www.geoportal-th.de/de-de/downloadbereiche/downloadoffenegeodatenth%C3%BCringen/downloadtopographischekarten.aspx");
        addToInfoBundle(R.string.general_Copyright, "GDI-Th", "http://www.geoportal-th.de/");
        addToInfoBundle(R.string.general_License, "dl-de/by-2-0", "https://www.govdata.de/dl-de/by-2-0");

        licenseDescription = null;
    }
}
