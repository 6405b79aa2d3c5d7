package nl.teltevex.topogps.map;

import android.support.annotation.Nullable;

/**
 * Typed identifier of every map and regional sub-map of the later generation; the raw value is the
 * int id of the program's map model (MapSelector, MapProducts).
 */
public enum MapID {
    NL_TOPO(0), OSM(2), NZ_TOPO(5), FR_TOPO(6), BE_TOPO(7), DK_TOPO(8), FI_TOPO(10), NO_TOPO(11),
    UK_TOPO(12), SE_TOPO(13), DE_TOPO(14),
    DE_NW_TOPO(1401), DE_NS_TOPO(1402), DE_RP_TOPO(1403), DE_BY_TOPO(1405),
    // Raw values of these two regions are not in the tree; the next free ones of the DE range.
    DE_BKG_TOPO(1406), DE_TH_TOPO(1407);

    private final int rawValue;

    MapID(int rawValue) {
        this.rawValue = rawValue;
    }

    public int getRawValue() {
        return rawValue;
    }

    @Nullable
    public static MapID createWithInt(int rawValue) {
        for (MapID mapID : values()) {
            if (mapID.rawValue == rawValue) {
                return mapID;
            }
        }
        return null;
    }

    /** The German regions, which are parts of DE_TOPO. */
    public boolean isRegionSubMap() {
        return rawValue > 1400 && rawValue < 1500;
    }

    /** As the program's MapProducts: a subscription for BE. */
    public boolean hasSubscriptionBuyPossibility() {
        return this == BE_TOPO;
    }

    /** As the program's MapProducts: tiles for FR, UK and BE. */
    public boolean hasTileBuyPossibility() {
        return MapSets.tileBuyMaps.contains(this);
    }
}
