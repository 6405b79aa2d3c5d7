/*
 * Holds one pick from TileProductPicker: the products to buy for a requested count of base-level
 * tiles, their currency, and an optional next product to compare against. Totals and comparisons
 * with the next product are recomputed from the product list on every call.
 */
package nl.teltevex.topogps.purchase.inapp;

import java.util.ArrayList;

import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.purchase.inapp.products.TileProduct;

/**
 * Result of TileProductPicker
 */
public class TileProductPickerResult {
    private int mapID;

    /**
     * Products in the order they were added; the same product can appear several times.
     */
    private ArrayList<TileProduct> tileProducts;

    /**
     * Requested count, which can be lower than the count the products cover.
     */
    private int     numberOfBaseLevelTiles;
    private String  currencyCode;
    private TileProduct nextProduct;

    public TileProductPickerResult(int mapID, int numberOfBaseLevelTiles){
        this.mapID    = mapID;
        this.tileProducts = new ArrayList<>();
        this.numberOfBaseLevelTiles = numberOfBaseLevelTiles;
    }

    /**
     * Skips null products, products of another map and products without a currency. The currency
     * code becomes that of the last product accepted.
     */
    public void addTileProduct(TileProduct tileProduct){
        TL.v(this, "ADD TileProduct: " + tileProduct);
        if(tileProduct != null
                && tileProduct.getMapID() == this.mapID
                && tileProduct.getCurrency() != null) {
            this.currencyCode = tileProduct.getCurrency();
            tileProducts.add(tileProduct);
        }
    }

    public ArrayList<TileProduct> getTileProducts(){
        return this.tileProducts;
    }

    /**
     * Tile count of each product in order, for example [8, 4] for an 8-tile product followed by a
     * 4-tile product.
     */
    public ArrayList<Integer> getPartition(){
        ArrayList<Integer> partition = new ArrayList<>();
        for(TileProduct product : tileProducts){
            partition.add(product.getNumberOfBaseLevelTiles());
        }
        return partition;
    }

    public void setNextProduct(TileProduct nextProduct){
        this.nextProduct = nextProduct;
    }
    public TileProduct getNextProduct(){
        return this.nextProduct;
    }

    public int getTotalMicroPrize(){
        int totalPrize = 0;
        for(TileProduct tileProduct : tileProducts){
            totalPrize += tileProduct.getMicroPrice();
        }
        return totalPrize;
    }

    public int getTotalNumberOfBaseLevelTiles(){
        int total = 0;
        for (TileProduct tileProduct : tileProducts) {
            total += tileProduct.getNumberOfBaseLevelTiles();
        }
        return total;
    }

    /**
     * Overshoot beyond the request: 8 tiles bought for 6 requested gives 2.
     */
    public int getNumberOfFreeBaseLevelTiles(){
        return getTotalNumberOfBaseLevelTiles() - numberOfBaseLevelTiles;
    }

    /**
     * Returns 0 without a next product; a negative value means the next product is cheaper than
     * the whole pick.
     */
    public int getMicroPriceIncreaseToNextProduct(){
        int result;
        if(nextProduct == null){
            result = 0;
        } else {
            result = nextProduct.getMicroPrice() - getTotalMicroPrize();
        }
        return result;
    }

    /**
     * Example: a next product at 3,000,000 micros against a total of 2,000,000 gives 0.5.
     */
    public double getRelativePriceIncreaseToNextProduct(){
        double result;
        if(nextProduct == null){
            result = 0;
        } else {
            int total = getTotalMicroPrize();
            result = (double)(nextProduct.getMicroPrice() - getTotalMicroPrize()) / (double)total;
        }
        return result;
    }

    public int getNumberOfBaseLevelTilesIncreaseToNextProduct(){
        int result;
        if(nextProduct == null){
            result = 0;
        } else {
            result = nextProduct.getNumberOfBaseLevelTiles() - getTotalNumberOfBaseLevelTiles();
        }
        return result;
    }
    public String getCurrencyCode(){
        return this.currencyCode;
    }
}
