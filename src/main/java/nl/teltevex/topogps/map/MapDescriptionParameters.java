package nl.teltevex.topogps.map;

import android.support.annotation.Nullable;

/**
 * Identity of a map description: its id and, for a regional sub-map, the map it is part of.
 */
public class MapDescriptionParameters {
    public MapID mapID;
    @Nullable
    public MapID parentMapID;
}
