/*
 * Uploads one tile purchase, together with the tiles it unlocked, to the sync server and reports
 * the outcome to the listener. The constructor first collects the switched-on tiles of the
 * purchase's bought table from the local TilePurchaseQueue. It then builds the JSON body from the
 * purchase metadata and those tiles; this order matters because createJSON reads the tiles field.
 * run posts the body to "store.php", and parseResult turns the reply's "result" code into one of
 * four outcomes: success, already stored with the same tiles, already stored with different tiles
 * (decoded from the reply), or failure.
 */
package nl.teltevex.topogps.purchase.inapp.synchronizer;

import android.content.Context;

import com.jalralio.tileview.tiles.Tile;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.purchase.boughttable.BoughtTable;
import nl.teltevex.topogps.purchase.inapp.PurchasedItem;
import nl.teltevex.topogps.purchase.inapp.TilePurchaseQueue;
import nl.teltevex.topogps.purchase.inapp.products.TileProduct;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TilePurchaseStorer extends TilePurchaseServerOperation {

    /**
     * Reply codes of the server. Any other value, and 3 itself, is reported as failure 1000.
     */
    private static final int  RESULT_STORE_OK = 0;
    private static final int  RESULT_STORED_ALREADY_SAME_TILES = 1;
    private static final int  RESULT_STORED_ALREADY_DIFFERENT_TILES = 2;
    private static final int  RESULT_ERROR = 3;

    protected TileProduct product;
    protected PurchasedItem item;
    /**
     * Added to the purchase metadata. The synchronizer reads them from MapAccess for the product's
     * map.
     */
    private ArrayList<String> initialTransactionIdentifiers;
    private String jsonString;

    private ArrayList<Tile> tiles;


    public TilePurchaseStorer(Context context, TileProduct product, PurchasedItem item, ArrayList<String> initialTransactionIdentifiers, String deviceID, TilePurchaseSynchronizerListener listener) {
        super(deviceID, listener);
        this.item = item;
        this.product=product;
        this.initialTransactionIdentifiers = initialTransactionIdentifiers;
        getTiles(context);
        createJSON();
    }

    private void getTiles(Context context)
    {
        tiles = new ArrayList<Tile>();

        try {
            TilePurchaseQueue queue = new TilePurchaseQueue(context);
            BaseMap map = MapSelector.getMapWithID(product.getMapID());
            // The bought table is looked up by the item's developer payload within the product's
            // map.
            BoughtTable boughtTable = queue.getBoughtTableWithIdentifier(item.getDeveloperPayload(), map);
            tiles = boughtTable.exportSwitchedOnTiles();
            // Only a complete set is sent. For a product with 16 base-level tiles of which 12 are
            // exported, the list is cleared and the body carries an empty "tiles" array.
            if (tiles.size() != product.getNumberOfBaseLevelTiles())
                tiles.clear(); //incomplete tile collection
        } catch (Exception e) {
            // Any exception while loading leaves the list empty rather than stopping the store
            // request.
            tiles.clear();
        }

        TL.v(this, "TILES: " + tiles);

    }


    private void createJSON()
    {
        try {

            JSONObject json = new JSONObject();

            JSONObject jsonPurchaseInfo = purchaseInfo2json(product, item, initialTransactionIdentifiers);
            json.put("metadata", jsonPurchaseInfo);

            JSONArray jsonTiles = new JSONArray();

            // Each tile becomes its own JSON array through tile2json, so "tiles" is an array of
            // arrays.
            for (Tile tile : tiles)
            {
                JSONArray jsonTile = tile2json(tile);
                jsonTiles.put(jsonTile);
            }

            json.put("tiles", jsonTiles);

            TL.v(this, "STORE JSON: " + json);

            jsonString = json.toString();

        } catch (JSONException e) {
            // A null body makes run report failure before any network call.
            jsonString = null;
        }
    }

    @Override
    protected String command() {
        return "store.php";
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
            // Exceptions from processStoredDifferentTiles also land here, so a malformed tile list
            // in the reply is reported as failure 1000.
            e.printStackTrace();
            postError(1000);
        }
    }


    protected void parseResult(JSONObject result) throws JSONException
    {
        int resultCode = result.getInt("result");

        switch (resultCode) {

            case RESULT_STORE_OK:
                postSuccess();
                break;

            case RESULT_STORED_ALREADY_SAME_TILES:
                postAlreadyStoredSameTiles();
                break;

            case RESULT_STORED_ALREADY_DIFFERENT_TILES:
                // This reply carries the server's own tile list, which is decoded before the
                // listener is told.
                processStoredDifferentTiles(result);
                break;

            case RESULT_ERROR:
            default:
                postError(1000);
                break;
        }
    }


    protected void processStoredDifferentTiles(JSONObject result) throws JSONException {

        // Throws JSONException when "tiles" is missing or not an array, which run turns into a
        // failure callback.
        JSONArray tilesJSON = result.getJSONArray("tiles");
        BaseMap map = MapSelector.getMapWithID(product.getMapID());
        // This local list shadows the field: it holds the tiles the server returned, not the ones
        // collected locally.
        ArrayList<Tile> tiles = new ArrayList<Tile>();

        for (int i=0; i<tilesJSON.length(); i++)
        {
            JSONArray obj = tilesJSON.getJSONArray(i);
            // Each entry is an inner JSON array, converted with json2Tile against the product's
            // map.
            Tile tile = json2Tile(obj, map);
            tiles.add(tile);
        }

        postAlreadyStoredDifferentTiles(tiles);
    }


    protected void postSuccess()
    {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.didStoreTilePurchase(product, item);
                }
            });
        } else {
            listener.didStoreTilePurchase(product, item);
        }
    }


    protected void postAlreadyStoredSameTiles()
    {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.didAlreadyStoreTilePurchaseWithSameTiles(product, item);
                }
            });
        } else {
            listener.didAlreadyStoreTilePurchaseWithSameTiles(product, item);
        }
    }

    /**
     * The list is final so the posted Runnable can capture it.
     */
    protected void postAlreadyStoredDifferentTiles(final ArrayList<Tile> tiles)
    {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.didAlreadyStoreTilePurchaseWithDifferentTiles(product, item, tiles);
                }
            });
        } else {
            listener.didAlreadyStoreTilePurchaseWithDifferentTiles(product, item, tiles);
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
                    listener.didFailStoringTilePurchase(TilePurchaseStorer.this.product, TilePurchaseStorer.this.item, reason);
                }
            });
        } else {
            listener.didFailStoringTilePurchase(product, item, reason);
        }
    }


    @Override
    protected String getURLString() {
        return super.getURLString();
    }

    @Override
    protected String getHashString() {
        // The hash input joins fixed text, the device ID and the exact request body, so any change
        // to jsonString after construction changes the hash.
        return "SALT_STORER_PLACEHOLDER"+deviceID+"SALT_MIDDLE_PLACEHOLDER"+jsonString+"SALT_END_PLACEHOLDER";
    }

}
