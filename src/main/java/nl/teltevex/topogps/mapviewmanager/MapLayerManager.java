/*
 * Chooses which map to show from a requested map ID and the user's map access. The requested ID is
 * kept when access allows it; otherwise the first accessible ID is used, with MapID.OSM passed as
 * the fallback. The chosen ID is turned into a BaseMap once, in the constructor, and the other
 * settings are stored as given.
 */
package nl.teltevex.topogps.mapviewmanager;

import android.support.annotation.NonNull;

import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.purchase.MapAccess.BaseMapAccess;
import nl.teltevex.topogps.tools.NullTools;

public class MapLayerManager {
    
    @NonNull
    private BaseMap map;
    @NonNull
    private BaseMapAccess mapAccess;
    
    private boolean manageCache;
    private boolean allowCellularDownloads;
    private boolean addPurchaseLayer;
    
    public MapLayerManager(@NonNull MapID mapID, @NonNull BaseMapAccess mapAccess, boolean manageCache, boolean allowCellularDownloads, boolean addPurchaseLayer) {
        
        // The ID is resolved before the map lookup, so the map that getMap and getMapID report can
        // differ from the requested one.
        MapID modifiedMapID = getInitialMapID(mapID, mapAccess);
        
        this.map = MapSelector.getMapWithID(modifiedMapID);
        this.mapAccess = mapAccess;
        this.manageCache = manageCache;
        this.allowCellularDownloads = allowCellularDownloads;
        this.addPurchaseLayer = addPurchaseLayer;
    }
    
    @NonNull
    private static MapID getInitialMapID(@NonNull MapID mapID, @NonNull BaseMapAccess mapAccess) {
        
        if (mapAccess.hasAccess(mapID)) {
            return mapID;
        }
        
        return NullTools.notNull(mapAccess.getFirstAccessibleMapID(), MapID.OSM);
    }
    
    @NonNull
    public BaseMap getMap() {
        return map;
    }
    
    @NonNull
    public MapID getMapID() {
        return map.getMapID();
    }
    
}
