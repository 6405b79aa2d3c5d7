/*
 * Compile-time switches and fixed test values for logging, license checks, storage, purchases,
 * subscriptions, transaction IDs and screenshots. Every boolean here is false except
 * CHECK_LICENSE.
 */
package nl.teltevex.topogps;

public class Debug {

    /**
     * These are static final constants, so a branch guarded by one of them is decided at compile
     * time and flipping one needs a rebuild.
     */
    public static final boolean LOG_CAT = false;
    public static final boolean CHECK_LICENSE = true;
    public static final boolean USE_S3 = false;
    public static final boolean DEBUG_MODUS = false;
    public static final boolean SYNC_RANDOM_TRANSACTION_ID = false;
    public static final boolean MAKE_SCREENSHOTS = false;

    public static final boolean TEST_PURCHASE = false;
    public static final boolean TEST_BUY_SUBSCRIPTION = false;
    public static final boolean TEST_SUBSCRIPTION = false;
    public static final boolean TEST_CLEAN_BOUGHTTABLE = false;
    public static final boolean ALL_MAPS_FOR_FREE = false;

    public static final boolean CONSUME_TEST_PURCHASE = false;
    /**
     * Reserved Google Play Billing test product ID, for which the store answers with a successful
     * test purchase.
     */
    public static final String TEST_PURCHASE_SKU = "android.test.purchased";
    public static final int TEST_PURCHASE_MAP_ID = 7;
    public static final int TEST_SUBSCRIPTION_MAP_ID = 7;

    public static final boolean TEST_INITIAL_TRANSACTION_ID = false;
    public static final String SIMULATED_INITIAL_TRANSACTION_ID = "GPA.414393";
    public static final boolean TEST_TILE_PURCHASE_QUEUE_INVALID_TABLE = false;

    public static final String SCREENSHOT_TILE_PRICE = null;

}
