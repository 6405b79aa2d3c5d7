package nl.teltevex.topogps.map;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class MapSets {

    /** The maps sold per tile (the program's MapProducts). */
    public static final List<MapID> tileBuyMaps = Collections.unmodifiableList(Arrays.asList(MapID.FR_TOPO, MapID.UK_TOPO, MapID.BE_TOPO));

    private MapSets() {
    }
}
