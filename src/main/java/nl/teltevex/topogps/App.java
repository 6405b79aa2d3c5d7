/*
 * Holds app-wide constants for the launcher icon and the default map, and builds the default map
 * ID from that integer.
 */
package nl.teltevex.topogps;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.map.MapID;

public class App {

    public static final int LAUNCHER_ICON = R.drawable.ic_topogps_launcher1;
    public static final int DEFAULT_MAP_ID = 2;

    public static MapID getDefaultMapID() {
        return MapID.createWithInt(DEFAULT_MAP_ID);
    }

}
