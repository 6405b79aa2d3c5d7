package nl.teltevex.topogps.purchase.MapAccess;

import android.content.Context;

import java.util.ArrayList;

/**
 * Map 14 is not granted here, since it is neither a detailed nor a world map.
 */
public class MapPreviewMapAccess extends BaseMapAccess {

    ArrayList<Integer> restrictedAccessMaps;

    /* Variation on the basic mapAccess for Map Previewing purposes:
    *  All maps are accessible, some of them with restricted access.
    * */
    public MapPreviewMapAccess(Context c)
    {
        super(c);

        // This is only a marker list. These maps are still granted full access below, and
        // hasRestrictedAccess does not check access.
        restrictedAccessMaps = new ArrayList<Integer>();
        restrictedAccessMaps.add(12);
        restrictedAccessMaps.add(6);
        restrictedAccessMaps.add(7);
        restrictedAccessMaps.add(1405);

        for (Integer mapIDObject: detailedMaps)
        {
            int mapID = mapIDObject;
            giveAccess(mapID);
        }
        for (Integer mapIDObject: worldMaps)
        {
            int mapID = mapIDObject;
            giveAccess(mapID);
        }
    }

    public boolean hasRestrictedAccess(int mapID)
    {
        return restrictedAccessMaps.contains(mapID);
    }

}
