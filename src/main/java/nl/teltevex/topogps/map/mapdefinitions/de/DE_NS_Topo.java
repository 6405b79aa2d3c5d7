/*
 * Defines the DE_NS_TOPO map as a child of DE_TOPO. The static helper supplies the IDs to the
 * superclass constructor. The constructor then overwrites the display fields, sets a short title
 * and a screenshot size limit, and adds three info-bundle entries.
 */
package nl.teltevex.topogps.map.mapdefinitions.de;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.map.BaseMapDescription;
import nl.teltevex.topogps.map.MapDescriptionParameters;
import nl.teltevex.topogps.map.MapID;

public class DE_NS_Topo extends BaseMapDescription {

    /**
     * Static because it is evaluated as the argument to super(), before the instance exists.
     */
    private static MapDescriptionParameters makeParameters() {
        MapDescriptionParameters parameters = new MapDescriptionParameters();
        parameters.mapID = MapID.DE_NS_TOPO;
        parameters.parentMapID = MapID.DE_TOPO;
        return parameters;
    }

    public DE_NS_Topo() {
        super(makeParameters());

        titleResourceID = R.string.mapDE_NS_TOPO_name;
        shortDescriptionResourceID = R.string.mapDE_NS_TOPO_description;
        mapAccessTitleResourceID = R.string.mapDE_NS_TOPO_access_title;

        // The value returned by getYear() is inserted between the two fixed parts of the
        // attribution text.
        copyright = "Auszug aus den Geobasisdaten der Niedersächsischen Vermessungs- und Katasterverwaltung © "+getYear()+" LGLN";

        legendFilename = "DE/DELegend.png";

        defaultScreenshotPosition = new DBPoint(51.814878, 10.317795);
        defaultScreenshotScale = 0.7716569999999999;

        labelPositionWGS = new DBPoint(52.97894, 9.09265);

        // In this group, only this map sets a short title and caps screenshots at 1000000 pixels.
        // allowScreenshot is left as the base class set it.
        shortTitle = "Niedersachsen";
        maxScreenshotPixels = 1000000;

        addToInfoBundle(R.string.general_Map, "DTK25", "http://www.lgln.niedersachsen.de/portal/live.php?navigation_id=29886&article_id=143975&_psmand=1012");
        addToInfoBundle(R.string.general_Copyright, "LGLN", "http://www.lgln.niedersachsen.de");
        addToInfoBundle(R.string.general_License, "LGLN", "https://www.app-vendor.example/licenses/ns-license.txt");
    }
}
