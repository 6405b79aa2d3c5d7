/*
 * Defines the DE_BY_TOPO map as a child of DE_TOPO. The static helper supplies the IDs to the
 * superclass constructor. The constructor then replaces the display fields and registers three
 * info-bundle entries.
 */
package nl.teltevex.topogps.map.mapdefinitions.de;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.map.BaseMapDescription;
import nl.teltevex.topogps.map.MapDescriptionParameters;
import nl.teltevex.topogps.map.MapID;

public class DE_BY_Topo extends BaseMapDescription {

    /**
     * Static so it can be called as the argument to super(), where no instance method may run yet.
     */
    private static MapDescriptionParameters makeParameters() {
        MapDescriptionParameters parameters = new MapDescriptionParameters();
        parameters.mapID = MapID.DE_BY_TOPO;
        parameters.parentMapID = MapID.DE_TOPO;
        return parameters;
    }

    public DE_BY_Topo() {
        super(makeParameters());

        titleResourceID = R.string.mapDE_BY_TOPO_name;
        shortDescriptionResourceID = R.string.mapDE_BY_TOPO_description;
        mapAccessTitleResourceID = R.string.mapDE_BY_TOPO_access_title;

        // A fixed attribution string with no getYear() part.
        copyright = "DTK25; Bayerische Vermessungsverwaltung, Nr. 691";

        legendFilename = "DE/DELegend.png";

        defaultScreenshotPosition = new DBPoint(49.956801, 9.740125);
        defaultScreenshotScale = 0.8288579999999999;

        labelPositionWGS = new DBPoint(49.15063, 11.53086);

        // Assigned after super(), so it replaces any base-class default and turns screenshots off
        // for this map.
        allowScreenshot = false;

        addToInfoBundle(R.string.general_Map, "DTK25", "http://www.ldbv.bayern.de/produkte/topo/digi.html");
        addToInfoBundle(R.string.general_Copyright, "Bayerische Vermessungsverwaltung", "http://www.ldbv.bayern.de/vermessung/bvv.html");
        addToInfoBundle(R.string.general_License, "Nutzungsbedingungen Viewing", "http://vermessung.bayern.de/file/pdf/7203/Nutzungsbedingungen_Viewing.pdf");

    }
}
