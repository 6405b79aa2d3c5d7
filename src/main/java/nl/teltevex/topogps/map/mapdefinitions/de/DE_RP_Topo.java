/*
 * Defines the DE_RP_TOPO map as a child of DE_TOPO. The static helper hands the IDs to the
 * superclass constructor. The constructor then overwrites the display fields and adds three
 * info-bundle entries.
 */
package nl.teltevex.topogps.map.mapdefinitions.de;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.map.BaseMapDescription;
import nl.teltevex.topogps.map.MapDescriptionParameters;
import nl.teltevex.topogps.map.MapID;

public class DE_RP_Topo extends BaseMapDescription {

    /**
     * Static because it is evaluated as the super() argument, before the instance exists.
     */
    private static MapDescriptionParameters makeParameters() {
        MapDescriptionParameters parameters = new MapDescriptionParameters();
        parameters.mapID = MapID.DE_RP_TOPO;
        parameters.parentMapID = MapID.DE_TOPO;
        return parameters;
    }

    public DE_RP_Topo() {
        super(makeParameters());

        titleResourceID = R.string.mapDE_RP_TOPO_name;
        shortDescriptionResourceID = R.string.mapDE_RP_TOPO_description;
        mapAccessTitleResourceID = R.string.mapDE_RP_TOPO_access_title;

        copyright = "© GeoBasis-DE / LVermGeoRP 2017, dl‑de/by‑2‑0";

        legendFilename = "DE/DELegend.png";

        // Uses the same screenshot position, scale and label position as DE_BKG_Topo.
        defaultScreenshotPosition = new DBPoint(50.015015, 7.178925);
        defaultScreenshotScale = 0.777660;

        labelPositionWGS = new DBPoint(49.923410, 7.277570);

        addToInfoBundle(R.string.general_Map, "DTK25", "http://www.lvermgeo.rlp.de/index.php?id=2870");
        addToInfoBundle(R.string.general_Copyright, "LVermGeoRP", "http://www.lvermgeo.rlp.de/");
        addToInfoBundle(R.string.general_License, "dl-de/by-2-0", "https://www.govdata.de/dl-de/by-2-0");

        // Nulled after super(), replacing any base-class value. allowScreenshot keeps whatever the
        // base class set.
        licenseDescription = null;
    }
}
