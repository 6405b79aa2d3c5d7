/*
 * Builds a fixed catalogue of map, tile and subscription products in its constructor and answers
 * lookups on it. Each product is stored twice: once in a table keyed by SKU for its kind, and once
 * in a table keyed by map ID, so a lookup by SKU and a lookup by map ID reach the same object.
 * getSKUList groups the SKUs into "inapp" and "subs" lists, and setPriceForSKU writes prices back
 * onto the stored objects, which the ID lookups then expose. All tables are filled once at
 * construction and no method removes entries.
 */
package nl.teltevex.topogps.purchase.inapp.products;

import java.util.ArrayList;
import java.util.HashMap;

import nl.teltevex.topogps.purchase.MapAccess.MapAccess;

// Central registry for map products.
public class MapProducts {

    private MapAccess mapAccess;

    /**
     * Holds full-map products only; tile and subscription SKUs live in their own tables even
     * though their classes extend MapProduct.
     */
    private HashMap<String, MapProduct> mapProducts;                //key = SKU
    /**
     * Holds both the full and the initial tile product of every pair, so each pair adds two keys
     * here.
     */
    private HashMap<String, TileProduct> tileProducts;              //key = SKU
    private HashMap<String, SubscriptionProduct> subscriptionProducts;        //key = SKU

    /**
     * One product per map ID; a later put with the same ID would replace the earlier one.
     */
    private HashMap<Integer, MapProduct> mapProductsForMapID;        //key = mapID
    /**
     * Lists only the full (non-initial) tile products; the initial one is reached through
     * getInitialTileProduct.
     */
    private HashMap<Integer, ArrayList<TileProduct>> tileProductsForMapID;        //key = mapID
    private HashMap<Integer, ArrayList<TileProduct>> initialTileProductsForMapID;
    private HashMap<Integer, ArrayList<SubscriptionProduct>> subscriptionProductsForMapID;        //key = mapID


    public MapProducts(MapAccess access) {
        mapAccess= access;

        mapProducts = new HashMap<String, MapProduct>();
        tileProducts = new HashMap<String, TileProduct>();
        subscriptionProducts = new HashMap<String, SubscriptionProduct>();

        mapProductsForMapID = new HashMap<Integer, MapProduct>();
        tileProductsForMapID = new HashMap<Integer, ArrayList<TileProduct>>();
        subscriptionProductsForMapID = new HashMap<Integer, ArrayList<SubscriptionProduct>>();

        // Runs after all tables are created because each helper writes into them; the three groups
        // touch separate tables, so their order among themselves does not matter.
        addProductMaps();
        addProductTiles();
        addProductSubscriptions();
    }


    private void addProductMaps() {
        addProductMap("dk_topo", 8);
        addProductMap("nz_topo", 5);
        addProductMap("no_topo", 11);
        addProductMap("fi_topo", 10);
        // Map ID 2 is filtered out in addProductMap, so this SKU is never registered.
        addProductMap("mapquest_osm", 2);
        addProductMap("nl_topo", 0);
        addProductMap("se_topo", 13);

        addProductMap("de_nw_topo", 1401);
        addProductMap("de_ns_topo", 1402);
        addProductMap("de_by_topo", 1405);
        addProductMap("de_rp_topo", 1403);

    }


    /**
     * Registers full/initial tile pairs per map. In every call the area in the SKU divided by the
     * tile count is the same per map: 16 for maps 6 and 12 (4096 / 256 = 16) and 9 for map 7 (1152
     * / 128 = 9). Calls run from largest to smallest pack, which is the order they take in each
     * map's list.
     */
    private void addProductTiles() {
        String skuFull;
        String skuInitial;


        skuFull= "fr_topo_4096km2";
        skuInitial= "fr_topo_4096km2_initial";
        addProductTiles(skuFull, skuInitial, 6, 256);
        skuFull= "fr_topo_2048km2";
        skuInitial= "fr_topo_2048km2_initial";
        addProductTiles(skuFull, skuInitial, 6, 128);
        skuFull= "fr_topo_1024km2";
        skuInitial= "fr_topo_1024km2_initial";
        addProductTiles(skuFull, skuInitial, 6, 64);
        skuFull= "fr_topo_512km2";
        skuInitial= "fr_topo_512km2_initial";
        addProductTiles(skuFull, skuInitial, 6, 32);
        skuFull= "fr_topo_256km2";
        skuInitial= "fr_topo_256km2_initial";
        addProductTiles(skuFull, skuInitial, 6, 16);
        skuFull= "fr_topo_128km2";
        skuInitial= "fr_topo_128km2_initial";
        addProductTiles(skuFull, skuInitial, 6, 8);
        skuFull= "fr_topo_64km2";
        skuInitial= "fr_topo_64km2_initial";
        addProductTiles(skuFull, skuInitial, 6, 4);

        skuFull= "gb_topo_4096km2";
        skuInitial= "gb_topo_4096km2_initial";
        addProductTiles(skuFull, skuInitial, 12, 256);
        skuFull= "gb_topo_2048km2";
        skuInitial= "gb_topo_2048km2_initial";
        addProductTiles(skuFull, skuInitial, 12, 128);
        skuFull= "gb_topo_1024km2";
        skuInitial= "gb_topo_1024km2_initial";
        addProductTiles(skuFull, skuInitial, 12, 64);
        skuFull= "gb_topo_512km2";
        skuInitial= "gb_topo_512km2_initial";
        addProductTiles(skuFull, skuInitial, 12, 32);
        skuFull= "gb_topo_256km2";
        skuInitial= "gb_topo_256km2_initial";
        addProductTiles(skuFull, skuInitial, 12, 16);
        skuFull= "gb_topo_128km2";
        skuInitial= "gb_topo_128km2_initial";
        addProductTiles(skuFull, skuInitial, 12, 8);
        skuFull= "gb_topo_64km2";
        skuInitial= "gb_topo_64km2_initial";
        addProductTiles(skuFull, skuInitial, 12, 4);


        skuFull= "be_topo_1152km2";
        skuInitial= "be_topo_1152km2_initial";
        addProductTiles(skuFull, skuInitial, 7, 128);
        skuFull= "be_topo_576km2";
        skuInitial= "be_topo_576km2_initial";
        addProductTiles(skuFull, skuInitial, 7, 64);
        skuFull= "be_topo_288km2";
        skuInitial= "be_topo_288km2_initial";
        addProductTiles(skuFull, skuInitial, 7, 32);
        skuFull= "be_topo_144km2";
        skuInitial= "be_topo_144km2_initial";
        addProductTiles(skuFull, skuInitial, 7, 16);
        skuFull= "be_topo_72km2";
        skuInitial= "be_topo_72km2_initial";
        addProductTiles(skuFull, skuInitial, 7, 8);
        skuFull= "be_topo_36km2";
        skuInitial= "be_topo_36km2_initial";
        addProductTiles(skuFull, skuInitial, 7, 4);

    }


    /**
     * Only map 7 gets a subscription, for one year; a lookup for ONE_MONTH on map 7 therefore
     * returns null.
     */
    private void addProductSubscriptions() {
        String skuSubs;

        skuSubs= "be_topo_1year";
        addProductSubscription(skuSubs, 7, SubscriptionProduct.SubscriptionDuration.ONE_YEAR);
    }


    private void addProductMap(String SKU, int mapID) {

        // Any product with map ID 2 is dropped before it reaches either table, so every lookup for
        // it returns null.
        if (mapID != 2) {
            MapProduct mapProduct = new MapProduct(SKU, mapID);

            mapProducts.put(SKU, mapProduct);
            addMapProductToProductsForMapID(mapProduct);
        }
    }


    /**
     * Creates the consumable product and its initial twin with the same map ID and tile count,
     * links the twin to it, and stores both by SKU; only the consumable one goes into the per-map
     * list. Example: ("fr_topo_64km2", "fr_topo_64km2_initial", 6, 4) yields types 2 and 1, both
     * with 4 base-level tiles.
     */
    private void addProductTiles(String SKU, String initialSKU, int mapID, int numberOfBaseLevelTiles) {
        TileProduct tileProduct = new TileProduct(SKU, mapID, numberOfBaseLevelTiles, false);
        TileProduct initialTileProduct = new TileProduct(initialSKU, mapID, numberOfBaseLevelTiles, true);
        tileProduct.setInitialTileProduct(initialTileProduct);

        tileProducts.put(SKU, tileProduct);
        tileProducts.put(initialSKU, initialTileProduct);

        addTileProductToProductsForMapID(tileProduct);
    }


    private void addProductSubscription(String SKU, int mapID, SubscriptionProduct.SubscriptionDuration duration) {
        SubscriptionProduct subscriptionProduct = new SubscriptionProduct(SKU, mapID, duration);

        subscriptionProducts.put(SKU, subscriptionProduct);

        addSubscriptionProductToProductsForMapID(subscriptionProduct);
    }


    private void addMapProductToProductsForMapID(MapProduct mapProduct) {
        int mapID = mapProduct.getMapID();
        mapProductsForMapID.put(mapID, mapProduct);
    }


    /**
     * Creates the list on first use for a map ID and then appends, keeping call order: map 6's
     * list runs from the 256-tile product down to the 4-tile one.
     */
    private void addTileProductToProductsForMapID(TileProduct tileProduct) {

        int mapID = tileProduct.getMapID();

        ArrayList<TileProduct> tileProductsForThisMapID = tileProductsForMapID.get(mapID);

        if (tileProductsForThisMapID == null) {
            tileProductsForThisMapID = new ArrayList<TileProduct>();
            tileProductsForMapID.put(mapID, tileProductsForThisMapID);
        }

        tileProductsForThisMapID.add(tileProduct);
    }


    /**
     * Same lazy-list pattern as for tiles; a second duration for the same map would be appended
     * after the first.
     */
    private void addSubscriptionProductToProductsForMapID(SubscriptionProduct subscriptionProduct) {

        int mapID = subscriptionProduct.getMapID();

        ArrayList<SubscriptionProduct> subscriptionProductsForThisMapID = subscriptionProductsForMapID.get(mapID);
        if (subscriptionProductsForThisMapID == null) {
            subscriptionProductsForThisMapID = new ArrayList<SubscriptionProduct>();
            subscriptionProductsForMapID.put(mapID, subscriptionProductsForThisMapID);
        }

        subscriptionProductsForThisMapID.add(subscriptionProduct);
    }


    /**
     * Builds new lists on each call: "inapp" gets every map SKU plus every tile SKU, both full and
     * initial, and "subs" gets the subscription SKUs. Order within a list follows HashMap
     * iteration, not registration order.
     */
    public HashMap<String, ArrayList<String>> getSKUList() {

        HashMap<String, ArrayList<String>> skuList = new HashMap<String, ArrayList<String>>();

        ArrayList<String> skuinapp = new ArrayList<String>();
        skuinapp.addAll(mapProducts.keySet());
        skuinapp.addAll(tileProducts.keySet());

        ArrayList<String> skusubs = new ArrayList<String>();
        skusubs.addAll(subscriptionProducts.keySet());

        skuList.put("inapp", skuinapp);
        skuList.put("subs", skusubs);

        return skuList;
    }


    public MapProduct getMapProductForMapWithID(int mapID) {
        return mapProductsForMapID.get(mapID);
    }


    /**
     * Returns the stored list itself, not a copy, so changes by the caller alter the registry;
     * null when the map has no tile products.
     */
    public ArrayList<TileProduct> getTileProductsForMapWithID(int mapID) {
        return tileProductsForMapID.get(mapID);
    }


    /**
     * Also the stored list itself; null when the map has no subscriptions.
     */
    public ArrayList<SubscriptionProduct> getSubscriptionProductsForMapWithID(int mapID) {
        return subscriptionProductsForMapID.get(mapID);
    }


    /**
     * Walks the map's subscriptions and returns the first whose duration matches; enum values
     * compare by identity. Null when the map has none or none match, e.g. map 7 with ONE_MONTH.
     */
    public SubscriptionProduct getSubscriptionProductForMapWithID(int mapID, SubscriptionProduct.SubscriptionDuration duration) {
        ArrayList<SubscriptionProduct> subscriptionProductsForThisMapID = getSubscriptionProductsForMapWithID(mapID);
        if (subscriptionProductsForThisMapID != null) {
            for (SubscriptionProduct subscriptionProduct : subscriptionProductsForThisMapID) {
                if (subscriptionProduct.getDuration() == duration) {
                    return subscriptionProduct;
                }
            }
        }

        return null;
    }


    /**
     * Searches only the full-map table, so a tile or subscription SKU yields null here; a null SKU
     * returns null without a lookup.
     */
    public MapProduct getMapProductWithSKU(String SKU) {
        if (SKU == null) {
            return null;
        }
        else {
            MapProduct mapProduct;
            mapProduct = mapProducts.get(SKU);
            return mapProduct;
        }
    }


    public TileProduct getTileProductWithSKU(String SKU) {
        if (SKU == null) {
            return null;
        }
        else {
            TileProduct tileProduct;
            tileProduct = tileProducts.get(SKU);
            return tileProduct;
        }
    }


    public SubscriptionProduct getSubscriptionProductWithSKU(String SKU) {
        if (SKU == null) {
            return null;
        }
        else {
            SubscriptionProduct subscriptionProduct;
            subscriptionProduct = subscriptionProducts.get(SKU);
            return subscriptionProduct;
        }
    }


    /**
     * Null when the map ID has no full-map product, such as map 2 or a tile-only map like 6.
     */
    public String getSKUforMapProductWithID(int mapID) {
        MapProduct mapProduct = getMapProductForMapWithID(mapID);
        return (mapProduct == null) ? null : mapProduct.getSku() ;
    }


    /**
     * Null both when there is no product and when no price has been set on it yet.
     */
    public String getFormattedPriceForMapProductWithID(int mapID) {
        MapProduct mapProduct= getMapProductForMapWithID(mapID);
        return (mapProduct == null) ? null : mapProduct.getFormattedPrice() ;
    }


    /**
     * Looks in the map, tile and subscription tables in that order; the shared MapProduct type
     * lets one variable hold any of them. An unknown SKU is ignored without error, and initial
     * tile products receive prices too since they sit in the tile table.
     */
    public void setPriceForSKU(String SKU, String formattedPrice, int microPrice, String currencyCode) {

        MapProduct mapProduct;

        mapProduct= mapProducts.get(SKU);
        if (mapProduct == null) {
            mapProduct= tileProducts.get(SKU);
        }
        if (mapProduct == null) {
            mapProduct= subscriptionProducts.get(SKU);
        }
        if (mapProduct != null) {
            mapProduct.setFormattedPrice(formattedPrice);
            mapProduct.setMicroPrice(microPrice);
            mapProduct.setCurrency(currencyCode);
        }
    }



}
