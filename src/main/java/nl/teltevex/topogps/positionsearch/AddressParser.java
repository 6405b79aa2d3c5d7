/*
 * Looks up a free-text address on a background thread and reports the outcome to an
 * AddressCoordinateParserListener on the UI thread. doInBackground checks the query, cancellation
 * and connectivity into the shared result code, then tries the platform Geocoder. It falls back to
 * the Google geocoding web service when no geocoder is present or the geocoder throws an
 * IOException. Both paths fill the results list, which onPostExecute turns into a success call, an
 * ERROR_NO_RESULTS_FOUND failure or another error code, while onCancelled reports cancellation
 * instead.
 */
package nl.teltevex.topogps.positionsearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.WGSRect;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.network.NetworkConnection;
import nl.teltevex.topogps.waypoint.Waypoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressParser extends AsyncTask<String, Void, ArrayList<PositionSearchResultItem>> {

    /**
     * Codes passed to didFailParsing; the private SUCCES value 0 is never reported.
     */
    public static final int ERROR_NO_QUERY           = 1;
    public static final int ERROR_NO_INTERNET        = 2;
    public static final int ERROR_CANCELLED          = 3;
    public static final int ERROR_UNKNOWN            = 4;
    public static final int ERROR_NO_RESULTS_FOUND   = 5;


    public AddressParser(Context context, NetworkConnection networkConnection, AddressCoordinateParserListener listener, WGSRect wgsRect) {
        // Built as a new WGSRect from the caller's, so the task holds its own rectangle object.
        this.wgsRect = new WGSRect(wgsRect);
        this.networkConnection  = networkConnection;
        this.listener           = listener;
        this.context            = context;
    }


    @Override
    protected ArrayList<PositionSearchResultItem> doInBackground(String... params) {
        // check query
        results = new ArrayList<>();
        // Each check below may overwrite result, so the last failing check wins; for example, a
        // cancelled task without internet reports ERROR_NO_INTERNET.
        result  = SUCCES;
        if (params.length == 0){
            result = ERROR_NO_QUERY;
        }
        query = params[0];

        // check cancel
        if (isCancelled()){
            result = ERROR_CANCELLED;
        }

        // check Internet
        if (!networkConnection.hasInternetConnetion()){
            result = ERROR_NO_INTERNET;
        }

        // start parsing address
        if (result == SUCCES) {
            try {
                // Any IOException from the platform lookup switches to the web service instead of
                // failing the search.
                if (Geocoder.isPresent()) {
                    try {
                        defaultGeocoder(query);
                    } catch (IOException io) {
                        bruteForceGeocoder(query);
                    }
                } else {
                    bruteForceGeocoder(query);
                }
            } catch (Exception e) {
                TL.v(this, "Exception:" + e);
                result = ERROR_UNKNOWN;
                results = null;
            }
        }
        return results;
    }

    @Override
    protected void onPostExecute(ArrayList<PositionSearchResultItem> results) {
        // Guards against delivering results or errors for a task that was cancelled.
        if (isCancelled()){
            listener.didCancelParsing(query);
        } else {
            if (result == SUCCES){
                if (results != null){
                    // An empty list means the lookup ran but matched nothing, which gets its own
                    // error code.
                    if (results.size() == 0){
                        listener.didFailParsing(query, ERROR_NO_RESULTS_FOUND);
                        return;
                    } else {
                        listener.didParseSuccessfully(query, results);
                        return;
                    }
                } else {
                    // A success code without a result list is reported as an unknown error.
                    result = ERROR_UNKNOWN;
                }
            }
            listener.didFailParsing(query, result);
        }
    }

    @Override
    protected void onCancelled(ArrayList<PositionSearchResultItem> results) {
        listener.didCancelParsing(query);
    }

    private void defaultGeocoder(String locationName) throws IOException{
        TL.v(this, "DEfault geocoder: " + locationName);

        geocoder = new Geocoder(context);
        List<Address> addresses = null;
        try {
            // The first search is bounded by the stored rectangle and returns at most
            // GEOCODER_MAX_RESULTS matches; an IllegalArgumentException here leaves addresses
            // null.
            addresses = geocoder.getFromLocationName(locationName, GEOCODER_MAX_RESULTS,
                    wgsRect.right, wgsRect.top, wgsRect.left, wgsRect.bottom);
        } catch (IllegalArgumentException iae){
            // fall back to a search without bounds below
        }
        // An empty or rejected bounded search is retried without bounds; an IOException from that
        // retry propagates, so doInBackground switches to the web service.
        if (addresses == null || addresses.size() == 0){
            // search without specifying a preference for location
            addresses = geocoder.getFromLocationName(locationName, GEOCODER_MAX_RESULTS);
        }
        // AddressProcessor converts the platform Address objects into result items.
        results = AddressProcessor.processAddresses(addresses);
    }


    private void bruteForceGeocoder(String locationName) throws Exception{
        TL.v(this, "Brute force geocoder: " + locationName);
        JSONObject locationInfo = getLocationInfo(locationName);
        // A null from getLocationInfo, or a response without a "results" array, throws here, and
        // doInBackground maps that to ERROR_UNKNOWN.
        JSONArray  locationArray = (JSONArray) locationInfo.get("results");

        TL.v(this,"RESULTS: " + locationArray.toString());
        if (locationArray.length() > 0){
            for (int i=0; i<locationArray.length(); i++){
                try {
                    // Each entry needs geometry.location lat and lng plus at least one address
                    // component; an entry missing any of these is skipped by the empty catch.
                    JSONObject obj = locationArray.getJSONObject(i);
                    double lon = obj.getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                    double lat = obj.getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                    Waypoint w = new Waypoint(new DBPoint(lat, lon));
                    // Only the long_name of the first address component becomes the title, not the
                    // full address.
                    String title = obj.getJSONArray("address_components").getJSONObject(0).getString("long_name");
                    w.setTitle(title);
                    PositionSearchResultItem positionSearchResultItem = new PositionSearchResultItem(w);
                    results.add(positionSearchResultItem);
                } catch (Exception e){
                }
            }
        }
    }


    private JSONObject getLocationInfo(String address) {
        JSONObject jsonObject;

        try {
            // The query is percent-encoded so it can be appended to the URL; for example "Main St
            // 5" becomes "Main+St+5".
            address = URLEncoder.encode(address, "utf-8");
        } catch (Exception e){
            return null;
        }

        HttpURLConnection connection = null;
        InputStream is = null;
        BufferedReader streamReader = null;
        try {
            URL url = new URL("https://maps.googleapis.com/maps/api/geocode/json?address=" + address);
            connection = (HttpURLConnection) url.openConnection();

            is = connection.getInputStream();
            streamReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder stringBuilder = new StringBuilder();
            String inputStr;
            // The body is read line by line and joined without separators before it is parsed as
            // JSON.
            while ((inputStr = streamReader.readLine()) != null)
                stringBuilder.append(inputStr);

            // If the body is not valid JSON, an empty object is returned, and the later lookup of
            // "results" then fails.
            jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject(stringBuilder.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject;
        } catch (Exception e) {
            jsonObject = null;
        } finally {
            try {
                // Closing the reader also closes the wrapped stream, so the stream is closed
                // directly only when no reader was created.
                if (streamReader != null) {
                    streamReader.close();
                } else if (is != null) {
                    is.close();
                }
            } catch (IOException ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return jsonObject;
    }




    /**
     * Private success marker for result; the public error codes start at 1.
     */
    private static final int    SUCCES = 0;


    private static final int    GEOCODER_MAX_RESULTS = 10;

    // status
    private int result;
    /**
     * Kept so each listener callback can name the query it concerns.
     */
    private String query;


    // other objects
    private WGSRect wgsRect;
    private NetworkConnection networkConnection;
    private AddressCoordinateParserListener   listener;
    private Context context;
    /**
     * Filled in doInBackground by whichever geocoder ran, and set to null on an unexpected
     * exception.
     */
    private ArrayList<PositionSearchResultItem> results;

    private Geocoder geocoder;


}
