/*
 * Asks the sync server whether one tile purchase is already recorded and reports the answer to a
 * TilePurchaseSynchronizerListener. The constructor builds the request body once from the product
 * and item. run posts that body to the "stored-checker.php" command, reads a JSON reply and maps
 * its "result" code onto one of three listener callbacks. Each callback goes through the inherited
 * handler when one is set; otherwise it is called directly on the thread that ran the check.
 */
package nl.teltevex.topogps.purchase.inapp.synchronizer;

import com.jalralio.tileview.tiles.Tile;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.purchase.inapp.PurchasedItem;
import nl.teltevex.topogps.purchase.inapp.products.TileProduct;

import org.json.JSONException;
import org.json.JSONObject;

public class TilePurchaseStoredChecker extends TilePurchaseServerOperation {

    /**
     * Reply codes of the server. Code 2 has no case here, so a reply of 2 falls to the default
     * branch and is reported as failure 1000.
     */
    private static final int  RESULT_STORED = 0;
    private static final int  RESULT_NOT_STORED = 1;
    private static final int  RESULT_ERROR = 3;

    protected TileProduct product;
    protected PurchasedItem item;
    private String jsonString;

    private ArrayList<Tile> tiles;

    public TilePurchaseStoredChecker(TileProduct product, PurchasedItem item, String deviceID, TilePurchaseSynchronizerListener listener) {
        super(deviceID, listener);
        this.item = item;
        this.product=product;
        // The body is built once, at construction. Both run and getHashString read the resulting
        // jsonString.
        createJSON();
    }

    private void createJSON()
    {
        try {

            JSONObject json = new JSONObject();

            // No initial transaction identifiers are passed here, and no tiles are added, so the
            // check sends purchase metadata only.
            JSONObject jsonPurchaseInfo = purchaseInfo2json(product, item, null);
            json.put("metadata", jsonPurchaseInfo);

            TL.v(this, "STORE JSON: " + json);

            jsonString = json.toString();

        } catch (JSONException e) {
            // A null body makes run report failure without contacting the server.
            jsonString = null;
        }
    }

    @Override
    protected String command() {
        return "stored-checker.php";
    }

    @Override
    public void run()
    {
        if (jsonString == null) {
            postError(1000);
            return;
        }

        try {

            URL url = getURL();
            URLConnection urlConnection = createPostConnectionWithURL(url);
            writeStringToConnection(jsonString, urlConnection);

            JSONObject result = readJSONObjectFromConnection(urlConnection);

            parseResult(result);

        } catch (Exception e) {
            // Any exception from connecting, writing, reading or parsing ends in failure reason
            // 1000, including a reply without a numeric "result" key.
            e.printStackTrace();
            postError(1000);
        }
    }


    protected void parseResult(JSONObject result) throws JSONException
    {
        // getInt throws JSONException when the key is missing or not numeric, and run turns that
        // into a failure callback.
        int resultCode = result.getInt("result");

        switch (resultCode) {

            case RESULT_STORED:
                postStored();
                break;

            case RESULT_NOT_STORED:
                postNotStored();
                break;

            case RESULT_ERROR:
            default:
                postError(1000);
                break;
        }
    }


    protected void postStored()
    {
        // The handler is null after switchOffHandler, as in the unthreaded synchronizer. In that
        // case the listener runs on the current thread.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.toBeCheckedTilePurchaseIsStored(product, item);
                }
            });
        } else {
            listener.toBeCheckedTilePurchaseIsStored(product, item);
        }
    }


    protected void postNotStored()
    {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.toBeCheckedTilePurchaseIsNotStored(product, item);
                }
            });
        } else {
            listener.toBeCheckedTilePurchaseIsNotStored(product, item);
        }
    }

    protected void postError(final int reason)
    {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The qualified this reaches the same outer fields that the direct call below
                    // uses.
                    listener.didFailCheckingStoredTilePurchase(TilePurchaseStoredChecker.this.product, TilePurchaseStoredChecker.this.item, reason);
                }
            });
        } else {
            listener.didFailCheckingStoredTilePurchase(product, item, reason);
        }
    }


    @Override
    protected String getURLString() {
        return super.getURLString();
    }

    @Override
    protected String getHashString() {
        // The hash input joins fixed text, the device ID and the exact request body, so the body
        // must not change between hashing and sending.
        return "SALT_CHECKER_PLACEHOLDER"+deviceID+"SALT_MIDDLE_PLACEHOLDER"+jsonString+"SALT_END_PLACEHOLDER";
    }

}
