/*
 * Chooses which tile products of one map to buy for a requested number of base-level tiles, and
 * precomputes formatted price labels for counts 0 to 16. setMapID loads the map's products from
 * MapProducts and fills the labels by asking the picker for 4, 8 and 16 tiles. The picker walks
 * the product list in its stored order and takes a product while it overshoots by at most three
 * tiles. It fills any remainder recursively and may swap the pick for one cheaper larger product.
 * One currency formatter is shared, and each formatting call changes its currency.
 */
package nl.teltevex.topogps.purchase.inapp;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.purchase.inapp.products.MapProducts;
import nl.teltevex.topogps.purchase.inapp.products.TileProduct;

/**
 * Methods for picking the TileProducts to purchase and formatting their prizes.
 *
 */
public class TileProductPicker {
    private int                     mapID;
    private ArrayList<TileProduct>  tileProducts;
    private MapProducts mapProducts;
    private NumberFormat            currencyFormatter;
    /**
     * The label for n base-level tiles sits at index n, so a full fill holds 17 entries for counts
     * 0 to 16.
     */
    private ArrayList<String>       displayedTilePrizes;
    /**
     * Overshoot allowance used by the picker: a product is taken while it leaves fewer than this
     * many tiles beyond the remaining count. It stays 0 until setMapID sets it to 4.
     */
    private int numberOfBaseLevelTilesPerUnitPurchase;

    public TileProductPicker(MapProducts mapProducts){
        this.mapProducts            = mapProducts;
        this.currencyFormatter      = NumberFormat.getCurrencyInstance();
        this.displayedTilePrizes    = new ArrayList<>();
    }

    /**
     * Replaces the formatter, so later labels follow the new locale; existing labels change only
     * when setMapID or setDisplayedTilePrizes runs again.
     */
    public void setCurrencyFormatterLocale(Locale locale){
        currencyFormatter = NumberFormat.getCurrencyInstance(locale);
    }

    /**
     * Must run before the picker or the label getters are used, since it loads the product list
     * and the overshoot allowance they rely on. A null product list leaves the labels empty.
     */
    public void setMapID(int mapID){
        this.mapID = mapID;
        displayedTilePrizes.clear();
        tileProducts = mapProducts.getTileProductsForMapWithID(mapID);

        numberOfBaseLevelTilesPerUnitPurchase = 4;

        // Gets the tile products and sets an array of formatted displayed prizes
        if(tileProducts != null) setDisplayedTilePrizes();
    }

    /**
     * Throws IndexOutOfBoundsException for counts outside 0 to 16 or when the labels were not
     * filled.
     */
    public String getDisplayedTilePrize(int numberOfBaseLevelTiles){
        return displayedTilePrizes.get(numberOfBaseLevelTiles);
    }

    public ArrayList<String> getDisplayedTilePrizes(){
        return displayedTilePrizes;
    }

    /**
     * Counts up to 7 are priced as quarters of the 4-tile pick. Counts 8 to 15 are the 8-tile pick
     * plus one quarter of the 4-tile price per extra tile, capped at the 16-tile pick. If a pick
     * fails, for example by returning null for an empty product list, the exception is printed and
     * only the labels added so far remain.
     */
    public void setDisplayedTilePrizes(){
        displayedTilePrizes.clear();
        try {
            TileProductPickerResult r;
            int microprize;
            r = getTileProductsForNumberOfBaseLevelTiles(4);
            microprize = r.getTotalMicroPrize();
            addToDisplayedPrizes(0, r.getCurrencyCode());
            // Example: a 4-tile price of 2,000,000 micros gives 0, 500,000, 1,000,000 and so on up
            // to 3,500,000 for indices 0 to 7.
            addToDisplayedPrizes(microprize / 4, r.getCurrencyCode());
            addToDisplayedPrizes(microprize / 2, r.getCurrencyCode());
            addToDisplayedPrizes(microprize * 3 / 4, r.getCurrencyCode());
            addToDisplayedPrizes(microprize, r.getCurrencyCode());
            addToDisplayedPrizes(microprize * 5 / 4, r.getCurrencyCode());
            addToDisplayedPrizes(microprize * 6 / 4, r.getCurrencyCode());
            addToDisplayedPrizes(microprize * 7 / 4, r.getCurrencyCode());

            int basetileMicroPrize;
            // Per-tile price taken from the 4-tile pick; integer division drops any remainder.
            basetileMicroPrize = microprize / 4;
            r = getTileProductsForNumberOfBaseLevelTiles(8);
            microprize = r.getTotalMicroPrize();
            r = getTileProductsForNumberOfBaseLevelTiles(16);
            int microprize16 = r.getTotalMicroPrize();
            addToDisplayedPrizes(microprize, r.getCurrencyCode());
            addToDisplayedPrizes(microprize + basetileMicroPrize, r.getCurrencyCode());
            // Example: 8 tiles at 3,500,000, 16 tiles at 6,000,000 and 500,000 per tile give
            // 4,500,000 at index 10 but 6,000,000 from index 13 on. The currency code used here
            // comes from the 16-tile pick.
            addToDisplayedPrizes(Math.min(microprize + 2 * basetileMicroPrize, microprize16), r.getCurrencyCode());
            addToDisplayedPrizes(Math.min(microprize + 3 * basetileMicroPrize, microprize16), r.getCurrencyCode());
            addToDisplayedPrizes(Math.min(microprize + 4 * basetileMicroPrize, microprize16), r.getCurrencyCode());
            addToDisplayedPrizes(Math.min(microprize + 5 * basetileMicroPrize, microprize16), r.getCurrencyCode());
            addToDisplayedPrizes(Math.min(microprize + 6 * basetileMicroPrize, microprize16), r.getCurrencyCode());
            addToDisplayedPrizes(Math.min(microprize + 7 * basetileMicroPrize, microprize16), r.getCurrencyCode());
            addToDisplayedPrizes(microprize16, r.getCurrencyCode());
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    private void addToDisplayedPrizes(int microPrize, String currency){
        String formattedPrize = formatPrice(microPrize, currency);
        displayedTilePrizes.add(formattedPrize);
    }

    /**
     * Picks the TileProducts whose base level tiles cover the selected number of base level
     * tiles.
     * @param selectedNumberOfBaseLevelTiles number of base level tiles that the user wants
     *
     * @return the picked TileProducts, or null if no tile products are available.
     */
    public TileProductPickerResult getTileProductsForNumberOfBaseLevelTiles(int selectedNumberOfBaseLevelTiles){

        if(tileProducts == null || tileProducts.size() == 0) return null;

        int n;      // used in the loop
        TileProductPickerResult result = null;

        result = new TileProductPickerResult(mapID, selectedNumberOfBaseLevelTiles);
        int leftTiles = selectedNumberOfBaseLevelTiles;

        boolean didAddProduct = false;

        // basic algorithm:
        // add tiles one by one (revolving through all available tile products, until the claim is satisfied)
        TileProduct oldNextProduct = null;
        for (TileProduct tp : tileProducts) {
            TL.v(this, "TP: " + tp);

            // Takes the same product as often as it fits, so leftTiles can end negative, meaning
            // tiles are bought beyond the request.
            while(true) {
                n = leftTiles;
                n -= tp.getNumberOfBaseLevelTiles();

                TL.v(this,"NB: " + selectedNumberOfBaseLevelTiles + " left: " + leftTiles + " prosleft: " + n);
                // With the allowance of 4, a product fits while it exceeds the remaining count by
                // at most 3. With 6 tiles left, an 8-tile product gives n = -2 and is taken; with
                // 3 left it gives -5 and is not.
                if(n + numberOfBaseLevelTilesPerUnitPurchase > 0) {
                    result.addTileProduct(tp);

                    didAddProduct = true;
                    leftTiles = n;
                } else {
                    break;
                }
            }
            // Each product that is too large becomes the next product, so the latest such one in
            // list order wins. The one it displaces is kept for the swap below.
            if(!didAddProduct){
                // if this product was too large to buy, remember it as the next product
                oldNextProduct = result.getNextProduct();
                result.setNextProduct(tp);
            }

            if(didAddProduct){
                // Only a positive remainder is filled recursively; an overshoot stays as free
                // tiles. The outer loop stops at the first product that was taken.
                if(leftTiles > 0){
                    // add the products for the tiles that are left
                    TileProductPickerResult nextResult = getTileProductsForNumberOfBaseLevelTiles(leftTiles);
                    for(TileProduct tileProduct : nextResult.getTileProducts()) {
                        result.addTileProduct(tileProduct);
                    }
                }
                break;
            }
        }

        // if the next product is cheaper, buy that one instead
        if(result.getMicroPriceIncreaseToNextProduct() < 0) {
            TileProduct tileProduct = result.getNextProduct();
            result = new TileProductPickerResult(mapID, selectedNumberOfBaseLevelTiles);
            result.addTileProduct(tileProduct);
            result.setNextProduct(oldNextProduct);
        }
        TL.v(this, "GET PRODUCTS: " + selectedNumberOfBaseLevelTiles + " result: " + result.getTileProducts());
        return result;
    }

    /**
     * Converts micro-units to whole currency units, for example 2,500,000 becomes 2.5.
     */
    public String formatPrice(int microprice, String currency){
        double price = microprice/1000000.0;
        return formatPrice(price, currency);
    }

    public String formatPrice(double price, String currency){
        String formattedPrice = null;
        // Returns null when the code is null or is not a valid ISO 4217 code, since
        // Currency.getInstance then throws and the exception is swallowed. The shared formatter
        // keeps the last currency set.
        if(currency != null) {
            try {
                Currency c = Currency.getInstance(currency);
                currencyFormatter.setCurrency(c);
                formattedPrice = currencyFormatter.format(price);
            } catch (Exception e) {
            }
        }
        return formattedPrice;
    }
}
