/*
 * Row kinds; each ordinal also serves as the RecyclerView view type.
 */
package nl.teltevex.topogps.mapinfo.legend;

public enum LegendItemType {
    NORMAL,
    HEADER
}
