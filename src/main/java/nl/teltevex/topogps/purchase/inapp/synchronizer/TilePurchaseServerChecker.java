/*
 * Checks whether the sync server is up by sending a GET to status.php with the device ID and hash
 * in the query. A JSON status of 0 reports OK to the listener; any other status, a missing field,
 * unreadable JSON or a network error reports failure. Both results go through the handler when one
 * is set, else straight to the listener.
 */
package nl.teltevex.topogps.purchase.inapp.synchronizer;

import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class TilePurchaseServerChecker extends TilePurchaseServerOperation {

    public TilePurchaseServerChecker(String deviceID, TilePurchaseSynchronizerListener listener) {
        super(deviceID, listener);
    }


    @Override
    protected String command() {
        return "status.php";
    }


    @Override
    public void run() {

        try {

            URL url = getURL();
            URLConnection urlConnection = createGetConnectionWithURL(url);

            JSONObject result = readJSONObjectFromConnection(urlConnection);

            int status = result.getInt("status");
            if (status == 0) {
                postOK();
            }
            else {
                postFailure();
            }

        }
        catch (Exception exc) {
            // The exception is dropped without logging; the listener only learns that the check
            // failed.
            postFailure();
        }

    }


    @Override
    protected String getHashString() {
        // No request body exists here, so only the device ID goes into the hashed text.
        return "STATUS_SALT_1_PLACEHOLDER"+ deviceID +"STATUS_SALT_2_PLACEHOLDER";
    }


    private void postOK() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.tilePurchaseSynchronizerServerStatusOK();
                }
            });
        }
        else {
            listener.tilePurchaseSynchronizerServerStatusOK();
        }
    }


    private void postFailure() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.tilePurchaseSynchronizerServerStatusFailure();
                }
            });
        }
        else {
            listener.tilePurchaseSynchronizerServerStatusFailure();
        }
    }
}
