/*
 * Turns a map ID into a map object and finds the description for an ID. getMapWithID builds a new
 * map on every call. Unknown IDs fall back to a plain BaseMap, which does not receive the
 * initialize flag.
 */
package nl.teltevex.topogps.map;

import java.util.HashMap;

public final class MapSelector {

    public static BaseMap getMapWithID(int mapID){
        return getMapWithID(mapID, true);
    }

    public static BaseMap getMapWithID(int mapID, boolean initialize){

        BaseMap map;

        switch (mapID){
            case 0:
                map = new NL_Topo(mapID, initialize);
                break;

            case 2:
                map = new MapQuest_OSM(mapID, initialize);
                break;

            case 7:
                map = new BE_Topo(mapID, initialize);
                break;

            // the regional DE maps all use the DE map
            case 14:
            case 1401:
            case 1402:
            case 1403:
            case 1405:
                // Every regional DE ID builds the same map with ID 14, so the returned map's ID
                // differs from the requested one. getMapDescriptionWithID uses that difference to
                // look up the regional description.
                map = new DE_Topo(14, initialize);
                break;

            case 10:
                map = new FI_Topo(mapID, initialize);
                break;

            case 6:
                map = new FR_Topo(mapID, initialize);
                break;

            case 12:
                map = new GB_Topo(mapID, initialize);
                break;

            case 8:
                map = new DK_Topo(mapID, initialize);
                break;

            case 11:
                map = new NO_Topo(mapID, initialize);
                break;

            case 5:
                map = new NZ_Topo(mapID, initialize);
                break;

            case 13:
                map = new SE_Topo(mapID, initialize);
                break;

            default:
                map = new BaseMap(mapID);
                break;
        }

        return map;
    }

    /**
     * When the built map keeps the requested ID, the map is its own description. Otherwise the ID
     * is looked up in the map's sub-maps; for example, 1401 is looked up in the sub-maps of map
     * 14.
     */
    public static BaseMapDescription getMapDescriptionWithID(int mapID){

        BaseMap map = getMapWithID(mapID);
        BaseMapDescription picked;

        if (map == null){
            picked = null;
        } else {
            if (mapID == map.getMapID()) {
                picked = map;
            } else {
                // For secondary maps, like the regional DE maps
                HashMap<Integer, BaseMapDescription> secondaryMaps = map.getSubMaps();
                picked = secondaryMaps.get(mapID);
            }
        }

        return picked;
    }
}
