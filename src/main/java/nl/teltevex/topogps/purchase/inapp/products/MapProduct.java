/*
 * Holds one purchasable map item: the store SKU, the ID of the map it belongs to and a type code
 * from the four constants, all fixed at construction. The price fields stay null or zero until
 * their setters fill them in, and toString prints only the fixed fields.
 */
package nl.teltevex.topogps.purchase.inapp.products;

public class MapProduct {

    public static final int TYPE_FULL_MAP = 0;
    public static final int TYPE_INITIAL_TILE = 1;
    public static final int TYPE_CONSUMABLE_TILE = 2;
    public static final int TYPE_SUBSCRIPTION = 3;

    private final String sku;
    private final int mapID;
    private final int type;

    private String formattedPrice;
    /**
     * Zero until setMicroPrice is called; stored as an int, so the caller must fit the value into
     * int range.
     */
    private int microPrice;
    private String currency;


    public MapProduct(String SKU, int mapID, int type) {
        this.sku = SKU;
        this.mapID = mapID;
        this.type = type;
    }


    /**
     * The SKU-and-map form always makes a full-map product.
     */
    public MapProduct(String SKU, int mapID) {
        this(SKU, mapID, TYPE_FULL_MAP);
    }


    public String getSku() {
        return sku;
    }


    public int getMapID() {
        return mapID;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice= formattedPrice;
    }

    public String getFormattedPrice() { return formattedPrice; }

    public int getMicroPrice() {
        return microPrice;
    }

    public void setMicroPrice(int microPrice) {
        this.microPrice = microPrice;
    }

    public void setCurrency(String currency) {
        this.currency= currency;
    }

    public String getCurrency() { return currency; }

    public int getType() {
        return type;
    }

    public String toString() {
        return "mapProduct: SKU="+sku+" mapID="+mapID+" type="+type;
    }

}
