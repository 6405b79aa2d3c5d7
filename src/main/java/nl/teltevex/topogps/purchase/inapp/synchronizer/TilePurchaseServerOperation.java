/*
 * Base for requests to the tile purchase sync server, run as a Runnable. A subclass names the
 * script through command() and supplies the text to hash; the base builds the URL from the base
 * address, that script, the device ID and the Crypto.sha1 digest of the text, opens GET or POST
 * connections, writes and reads bodies, and converts tiles and purchase details to and from JSON.
 * Results reach the listener through a Handler created by the constructor, or directly once
 * switchOffHandler has cleared it.
 */
package nl.teltevex.topogps.purchase.inapp.synchronizer;

import android.os.Handler;

import com.jalralio.tileview.tiles.Tile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;

import nl.teltevex.topogps.crytpo.Crypto;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.misc.FileManager;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.purchase.inapp.PurchasedItem;
import nl.teltevex.topogps.purchase.inapp.products.TileProduct;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Base (abstract) class for sending and retrieving tile purchase records to our central webserver.

public abstract class TilePurchaseServerOperation implements Runnable {

    protected String deviceID;
    private String baseURLString= "https://www.mapvendor.example/data/tilesync/";

    protected TilePurchaseSynchronizerListener listener = null;
    protected Handler handler;


    public TilePurchaseServerOperation(String deviceID, TilePurchaseSynchronizerListener listener) {
        this.deviceID = deviceID;
        // The no-argument Handler binds to the current thread's Looper and throws if that thread
        // has none, so these objects must be built on a thread with a Looper; results are posted
        // back to it.
        handler = new Handler();
        this.listener= listener;
    }


    protected String getURLString() {
        // computeHash runs on every call, so the subclass's hash text must be ready first.
        // Example: command "status.php" gives the base address + "status.php?d=" + device ID +
        // "&h=" + digest.
        String urlString = baseURLString + command() + "?d=" + deviceID + "&h=" + computeHash();
        return urlString;
    }


    protected URL getURL() throws MalformedURLException {
        URL url = new URL(getURLString());
        return url;
    }


    protected abstract String command();


    protected abstract String getHashString();


    private String computeHash() {
        Crypto crypto= new Crypto();
        String hashString= crypto.sha1(getHashString());
        return hashString;
    }


    /**
     * Output is enabled so writeStringToConnection can send the body; caching is off so each
     * request reaches the server.
     */
    protected HttpURLConnection createPostConnectionWithURL(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("content-type", "application/x-www-form-urlencoded");
        connection.setDoInput(true);
        connection.setDoOutput(true);

        return connection;
    }


    protected HttpURLConnection createGetConnectionWithURL(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setRequestMethod("GET");
        connection.setDoOutput(true);

        return connection;
    }


    /**
     * Encodes as UTF-8 and closes the stream, which ends the body before the response is read.
     */
    protected void writeStringToConnection(String stringToWrite, URLConnection connection) throws IOException {
        OutputStream os = connection.getOutputStream();
        os.write(stringToWrite.getBytes(Charset.forName("UTF-8")));
        os.close();
    }


    /**
     * Reads the whole response as text, logs it and parses it; a body that is not a JSON object
     * throws JSONException.
     */
    protected JSONObject readJSONObjectFromConnection(URLConnection connection) throws IOException, JSONException {
        InputStream inputStream = connection.getInputStream();
        String string = FileManager.readStringFromInputStream(inputStream);
        inputStream.close();

        TL.v(this, "Return string: "+string);

        JSONObject json = new JSONObject(string);
        return json;
    }

    // convert tile to JSON
    protected JSONArray tile2json(Tile tile) throws JSONException {
        JSONArray json;

        if (tile == null) {
            json= null;
        }
        else {
            json = new JSONArray();
            json.put(tile.getX());
            json.put(tile.getY());
        }

        return json;
    }

    //
    // Info fields:
    // - mapID
    // - numberOfTiles
    // - purchasedItem
    // - productType
    // - initialTransactionIDs
    //
    protected JSONObject purchaseInfo2json(TileProduct product, PurchasedItem purchasedItem, ArrayList<String> initialTransactionIdentifiers) throws JSONException {
        JSONObject json= new JSONObject();

        json.put("mapID", product.getMapID());
        json.put("numberOfTiles", product.getNumberOfBaseLevelTiles());

        JSONObject purchasedItemJSON= purchasedItem.getJSON();
        json.put("purchasedItem", purchasedItemJSON);

        json.put("productType", product.getType());

        JSONArray jsonTransactionIDs = new JSONArray();
        if (initialTransactionIdentifiers != null) {
            for (String transactionID : initialTransactionIdentifiers) {
                jsonTransactionIDs.put(transactionID);
            }
            json.put("initialTransactionIDs", jsonTransactionIDs);
        }

        return json;
    }

    /**
     * Turns an [X, Y] pair into a tile at the map's pay-per-tile base level: it gets the scale for
     * that level, then converts X and Y to column and row at that scale. Null or short arrays give
     * null; for a full pair map must not be null.
     */
    protected Tile json2Tile(JSONArray json, BaseMap map) throws JSONException {
        Tile tile;

        if (json == null || json.length() < 2) {
            tile= null;
        }
        else {
            int X = json.getInt(0);
            int Y = json.getInt(1);
            int scale = map.tileLevelToMapScale(map.payPerTileBaseLevel);
            int col= map.mapXToTileCol(scale, X, Y);
            int row= map.mapYToTileRow(scale, X, Y);
            tile= new Tile(col, row, map.payPerTileBaseLevel, map);
        }

        return tile;
    }

    /**
     * After this, result callbacks run on the thread that executes run instead of being posted.
     */
    public void switchOffHandler() {
        handler= null;
    }
}
