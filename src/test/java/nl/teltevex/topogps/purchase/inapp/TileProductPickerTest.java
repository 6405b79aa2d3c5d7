/*
 * Checks how TileProductPicker, fed prices through MapProducts, sells a number of base blocks of
 * map 7 as store products, and how it formats the price. Each test starts with fresh products and
 * a picker set to US currency formatting. priceAll prices all six block products, then selects the
 * map. Prices are in micro-units, 1,000,000 to one euro.
 */
package nl.teltevex.topogps.purchase.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.purchase.MapAccess.MapAccess;
import nl.teltevex.topogps.purchase.inapp.products.MapProducts;
import nl.teltevex.topogps.purchase.inapp.products.TileProduct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Which tile products a selection of blocks is sold as, and at what price (BE map: 3 km blocks). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TileProductPickerTest {

    private MapProducts products;
    private TileProductPicker picker;

    /**
     * The store's price text is left null; only the micro-unit amount and the currency code are
     * given.
     */
    private void price(String sku, int micro) {
        products.setPriceForSKU(sku, null, micro, "EUR");
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        products = new MapProducts(new MapAccess(app, new Preferences(app)));
        picker = new TileProductPicker(products);
        // US formatting writes the euro sign first and a point as the decimal separator, as in
        // €1.99.
        picker.setCurrencyFormatterLocale(Locale.US);
    }

    /**
     * A product's area divided by 9 km² per 3 km block gives its size: 36 km² is 4 blocks,
     * doubling up to 1152 km² as 128 blocks.
     */
    private void priceAll() {
        price("be_topo_36km2", 1990000);
        price("be_topo_72km2", 3490000);
        price("be_topo_144km2", 5990000);
        price("be_topo_288km2", 9990000);
        price("be_topo_576km2", 17990000);
        price("be_topo_1152km2", 29990000);
        picker.setMapID(7);
    }

    private static ArrayList<String> skus(TileProductPickerResult result) {
        ArrayList<String> skus = new ArrayList<>();
        for (TileProduct product : result.getTileProducts()) {
            skus.add(product.getSku());
        }
        return skus;
    }

    @Test
    public void aSelectionIsSoldAsTheProductsThatCoverIt() {
        priceAll();
        TileProductPickerResult four = picker.getTileProductsForNumberOfBaseLevelTiles(4);
        assertEquals(Arrays.asList("be_topo_36km2"), skus(four));
        assertEquals(0, four.getNumberOfFreeBaseLevelTiles());
        assertEquals("€1.99", picker.formatPrice(four.getTotalMicroPrize(), four.getCurrencyCode()));

        TileProductPickerResult twelve = picker.getTileProductsForNumberOfBaseLevelTiles(12);
        // 12 blocks become one 8-block and one 4-block product: 3.49 + 1.99 = 5.48, that is
        // 5480000 micros.
        assertEquals(Arrays.asList("be_topo_72km2", "be_topo_36km2"), skus(twelve));
        assertEquals(Arrays.asList(8, 4), twelve.getPartition());
        assertEquals(5480000, twelve.getTotalMicroPrize());

        // Six blocks need the 8-block product: two blocks are still free to add.
        TileProductPickerResult six = picker.getTileProductsForNumberOfBaseLevelTiles(6);
        assertEquals(Arrays.asList("be_topo_72km2"), skus(six));
        assertEquals(2, six.getNumberOfFreeBaseLevelTiles());

        // The largest product covers 128 blocks at once.
        assertEquals(Arrays.asList("be_topo_1152km2"), skus(picker.getTileProductsForNumberOfBaseLevelTiles(128)));
    }

    @Test
    public void aLargerProductIsTakenWhenItIsCheaper() {
        priceAll();
        // At 4.99 the 16-block product costs less than the 5.48 of 8 + 4 blocks, so it is taken
        // alone and leaves 16 - 12 = 4 blocks free.
        price("be_topo_144km2", 4990000);
        TileProductPickerResult twelve = picker.getTileProductsForNumberOfBaseLevelTiles(12);
        assertEquals(Arrays.asList("be_topo_144km2"), skus(twelve));
        assertEquals(4, twelve.getNumberOfFreeBaseLevelTiles());
    }

    @Test
    public void shownBlockPricesFollowTheSmallestProducts() {
        priceAll();
        picker.setDisplayedTilePrizes();
        // 4, 8 and 16 blocks show the prices of the 36, 72 and 144 km² products.
        assertEquals("€1.99", picker.getDisplayedTilePrize(4));
        assertEquals("€3.49", picker.getDisplayedTilePrize(8));
        assertEquals("€5.99", picker.getDisplayedTilePrize(16));
        assertEquals(17, picker.getDisplayedTilePrizes().size());
    }

    @Test
    public void withoutPricesFromTheStoreNothingCanBeSold() {
        picker.setMapID(7);
        // With no prices set, no product is offered, yet some blocks are still reported as free,
        // and no block price can be shown.
        TileProductPickerResult four = picker.getTileProductsForNumberOfBaseLevelTiles(4);
        assertTrue(four.getTileProducts().isEmpty());
        assertNotEquals(0, four.getNumberOfFreeBaseLevelTiles());
        assertEquals(null, picker.getDisplayedTilePrize(4));
    }
}
