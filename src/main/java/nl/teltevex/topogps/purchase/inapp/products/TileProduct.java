/*
 * A map product sold as a count of base-level tiles; the constructor flag picks the initial or the
 * consumable type code. A consumable product may link to its initial counterpart, which toString
 * prints nested.
 */
package nl.teltevex.topogps.purchase.inapp.products;

public class TileProduct extends MapProduct {

    private final int numberOfBaseLevelTiles;

    /**
     * Null until setInitialTileProduct is called; MapProducts sets it only on the consumable
     * product of each pair.
     */
    private TileProduct initialTileProduct;

    public TileProduct(String SKU, int mapID, int numberOfBaseLevelTiles, boolean isInitial) {
        super(SKU, mapID, isInitial ? MapProduct.TYPE_INITIAL_TILE : MapProduct.TYPE_CONSUMABLE_TILE);
        this.numberOfBaseLevelTiles = numberOfBaseLevelTiles;
    }

    public int getNumberOfBaseLevelTiles() {
        return numberOfBaseLevelTiles;
    }

    public void setInitialTileProduct(TileProduct initialTileProduct) {
        this.initialTileProduct= initialTileProduct;
    }

    public TileProduct getInitialTileProduct() {
        return initialTileProduct;
    }

    /**
     * The linked product is printed through its own toString, or as "null" when unset.
     */
    public String toString() {
        return "mapProduct: SKU=" + getSku() + " mapID=" + getMapID() + " type=" + getType() + " baseLevelTiles=" + getNumberOfBaseLevelTiles() + " initialProduct=" + initialTileProduct;
    }

}
