/*
 * Asks the sync server's fetch.php for the tiles already bought for one map and hands them to a
 * listener. The request body, holding the map ID and the initial transaction IDs, is built once in
 * the constructor and also feeds the URL hash, so it has to exist before run. run posts that body,
 * accepts the answer only if it echoes the same map ID, turns each [X, Y] pair into a Tile and
 * reports success; a missing body, a mismatched map ID or any exception reports failure instead.
 */
package nl.teltevex.topogps.purchase.inapp.synchronizer;

import com.jalralio.tileview.tiles.Tile;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.misc.TL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

///////////////////////////////////////////////////
// Fetch tile purchases from webserver

public class TilePurchaseFetcher extends TilePurchaseServerOperation {

    private static final int RESULT_FETCH_OK = 0;
    private static final int RESULT_FETCH_ERROR = 1;

    private int mapID;
    private ArrayList<String> initialTransactionIdentifiers;
    /**
     * Null marks a failed build; run then reports failure without opening a connection.
     */
    private String json = null;


    public TilePurchaseFetcher(int mapID, ArrayList<String> initialTransactionIdentifiers, String deviceID, TilePurchaseSynchronizerListener listener) {
        super(deviceID, listener);
        this.mapID= mapID;
        this.initialTransactionIdentifiers= initialTransactionIdentifiers;
        // Built here because getHashString, called while run builds the URL, reads json.
        createJSON();
    }


    protected String command() {
        return "fetch.php";
    }


    private void createJSON() {
        try {
            JSONArray transIDs = new JSONArray();
            // A null list still sends an empty array under initialTransactionIDs.
            if (initialTransactionIdentifiers != null) {
                for (String initialTransactionID : initialTransactionIdentifiers) {
                    transIDs.put(initialTransactionID);
                }
            }

            JSONObject jsonObject = new JSONObject();
            // add objects
            jsonObject.put("mapID", mapID);
            jsonObject.put("initialTransactionIDs", transIDs);

            json = jsonObject.toString();

        } catch (Exception e) {
            json = null;
        }
    }


    @Override
    public void run() {

        if (json == null) {
            postFailure();
            return;
        }

        try {
            URL url = getURL();

            URLConnection connection = createPostConnectionWithURL(url);

            writeStringToConnection(json, connection);

            JSONObject result = readJSONObjectFromConnection(connection);

            int returnedMapID= result.getInt("mapID");

            // An answer for another map ID is treated as a failure, not as an empty result.
            if (returnedMapID == mapID) {

                ArrayList <Tile> tilePurchases = getTilesFromJSON(result);
                postSuccess(tilePurchases);

            }
            else {
                postFailure();
            }

        }
        catch (Exception exc) {
            exc.printStackTrace();
            postFailure();
        }

    }


    /**
     * Each entry is an [X, Y] array converted by json2Tile; an entry with fewer than two numbers
     * becomes a null element. A missing "tiles" key throws, which run turns into a failure report.
     */
    public ArrayList<Tile> getTilesFromJSON(JSONObject result) throws JSONException {

        JSONArray tilesJSON= result.getJSONArray("tiles");
        BaseMap map= MapSelector.getMapWithID(mapID);
        ArrayList<Tile> tiles = new ArrayList<>();

        for (int i=0; i < tilesJSON.length(); i++) {
            JSONArray obj= tilesJSON.getJSONArray(i);
            Tile tile= json2Tile(obj,map);
            tiles.add(tile);
        }

        return tiles;
    }

    @Override
    protected String getHashString() {
        // The hash covers the exact request body, so changing how json is built changes the h
        // parameter too.
        return "FETCH_SALT_1_PLACEHOLDER"+ deviceID +"FETCH_SALT_2_PLACEHOLDER"+json+"FETCH_SALT_3_PLACEHOLDER";
    }


    /**
     * Reports code 1000 whatever went wrong; with the handler switched off, the listener runs on
     * the thread that executed run.
     */
    protected void postFailure() {

        TL.v(this, "DID FAIL FETCHING TILES");

        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.didFailFetchingTilePurchases(mapID, 1000);
                }
            });
        }
        else {
            listener.didFailFetchingTilePurchases(mapID, 1000);
        }
    }

    protected void postSuccess(final ArrayList<Tile> tiles) {

        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.didFetchTilePurchases(mapID, tiles);
                }
            });
        }
        else {
            listener.didFetchTilePurchases(mapID, tiles);
        }
    }
}
