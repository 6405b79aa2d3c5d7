/*
 * Uploads an exported route archive on the IntentService worker thread and reports back through
 * broadcasts. onHandleIntent checks the route, the archive file and the connection, then makeURL
 * signs the request with a hash over fixed strings, the device ID and the archive bytes.
 * uploadZipFileToURL streams the archive as a POST body, broadcasting a progress ratio per chunk,
 * parses the reply, stores the returned UID and password on the cached route, and broadcasts a
 * result code. The route and zipFile fields are set per intent and read by the later steps, so
 * they must be assigned before makeURL runs.
 */
package nl.teltevex.topogps.route.toposhare;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import nl.teltevex.topogps.crytpo.Crypto;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.network.NetworkConnection;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.tools.StreamTools;

@SuppressWarnings({"SynchronizationOnLocalVariableOrMethodParameter", "UnusedParameters"})
public class TopoGPSRouteUploadService extends IntentService {

    // Result codes sent under BROADCAST_KEY_RESULT; all are 0 or above, which the dialog's
    // receiver relies on to tell a result from a progress-only broadcast, whose missing extra
    // reads as -1.
    public static final int    SUCCES                      = 0;
    public static final int    ERROR_NO_INTERNET           = 1;
    public static final int    ERROR_SERVER_ERROR          = 2;
    public static final int    ERROR_UNKNOWN_NETWORK_ERROR = 3;
    public static final int    ERROR_ALREADY_SHARED        = 4;
    public static final int    ERROR_DEVICE_NOT_ALLOWED    = 5;
    public static final int    ERROR_BASED_ON_OTHER_AUTHOR = 6;
    public static final int    ERROR_UNKNOWN               = 7;

    // The starting intent carries zp and rt; the service puts res, pro, uid and uidpassword in its
    // broadcasts.
    public static final String INTENT_KEY_ZIP_PATH  = "zp";
    public static final String INTENT_KEY_ROUTE     = "rt";
    public static final String BROADCAST_KEY_RESULT = "res";
    public static final String BROADCAST_KEY_PROGRESS = "pro";
    public static final String BROADCAST_KEY_UID            = "uid";
    public static final String BROADCAST_KEY_UID_PASSWORD   = "uidpassword";

    // Action shared by every broadcast; receivers filter on it together with the default category.
    public static final String BROADCAST_ACTION = "nl.teltevex.topogps.route.toposhare.TopoGPSRouteUploadService";

    // Set from each intent and read by makeURL and processResult.
    private Route route;

    // Set from each intent and read by computeHash and uploadZipFileToURL.
    private File zipFile;

    public TopoGPSRouteUploadService() {
        super("topogpsuploader");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        TL.v(this,"STARTING TOPO GPS ROUTE UPLOAD SERVICE");

        route = intent.getParcelableExtra(INTENT_KEY_ROUTE);
        String zipPath = intent.getStringExtra(INTENT_KEY_ZIP_PATH);

        TL.v(this,"ROUTE: " + String.valueOf(route));
        TL.v(this,"zipPath: " + zipPath);

        // Each failed check sends one result and ends the intent: a missing route or archive gives
        // ERROR_UNKNOWN, no connection gives ERROR_NO_INTERNET.
        if ( route == null ) {
            broadCastResult(ERROR_UNKNOWN);
        }
        else {
            zipFile = new File(zipPath);
            if (!zipFile.exists()) {
                broadCastResult(ERROR_UNKNOWN);
            } else {
                NetworkConnection networkConnection = new NetworkConnection(this);
                if (!networkConnection.hasInternetConnetion()) {
                    broadCastResult(ERROR_NO_INTERNET);
                } else {
                    try {
                        URL url                 = makeURL();
                        if ( url == null ) {
                            broadCastResult(ERROR_UNKNOWN);
                        }
                        else {
                            uploadZipFileToURL(url);
                        }
                    } catch (IOException e) {
                        // An IOException from the upload maps to ERROR_UNKNOWN_NETWORK_ERROR; any
                        // other exception maps to ERROR_UNKNOWN.
                        e.printStackTrace();
                        broadCastResult(ERROR_UNKNOWN_NETWORK_ERROR);
                    } catch (Exception e) {
                        // URL can throw a wide range of Exceptions...
                        e.printStackTrace();
                        broadCastResult(ERROR_UNKNOWN);
                    }
                }
            }
        }
    }

    // Returns the digest sha1WithBytes gives for sec1, deviceID, sec2, the archive bytes and sec3
    // joined in that order, or null when any step throws, including reading zipFile. Example:
    // parts of 3, 8, 3, 100 and 3 bytes give a 117-byte buffer filled at offsets 0, 3, 11, 14 and
    // 114.
    private String computeHash(String deviceID) {

        String sec1 = "<SALT_PART_1>";
        String sec2 = "<SALT_PART_2>";
        String sec3 = "<SALT_PART_3>";

        Crypto crypto = new Crypto();

        String result = null;

        try {

            byte[] bytesec1 = sec1.getBytes("UTF-8");
            byte[] bytedevideid = deviceID.getBytes("UTF-8");
            byte[] bytesec2 = sec2.getBytes("UTF-8");
            byte[] bytefile = readFile(zipFile);
            byte[] bytesec3 = sec3.getBytes("UTF-8");

            int totalsize = bytesec1.length + bytesec2.length + bytesec3.length + bytefile.length + bytedevideid.length;

            byte[] allbytes = new byte[totalsize];

            int pos = 0;

            System.arraycopy(bytesec1, 0, allbytes, pos, bytesec1.length);
            pos += bytesec1.length;

            System.arraycopy(bytedevideid, 0, allbytes, pos, bytedevideid.length);
            pos += bytedevideid.length;

            System.arraycopy(bytesec2, 0, allbytes, pos, bytesec2.length);
            pos += bytesec2.length;

            System.arraycopy(bytefile, 0, allbytes, pos, bytefile.length);
            pos += bytefile.length;

            System.arraycopy(bytesec3, 0, allbytes, pos, bytesec3.length);

            result = crypto.sha1WithBytes(allbytes);
        }
        catch (Exception e) {
            // do nothing
        }

        return result;
    }


    // Reads the whole file into one array, which can hold at most 2^31-1 bytes, so a length that
    // changes when cast to int is rejected. Example: 3,000,000,000 bytes casts to a negative int
    // that differs from the long, so IOException is thrown. The finally block closes the file in
    // every case.
    public static byte[] readFile(File file) throws IOException {

        RandomAccessFile f = new RandomAccessFile(file, "r");

        try {
            long longlength = f.length();
            int length = (int) longlength;

            if (length != longlength) {
                throw new IOException("File size >= 2 GB");
            }

            byte[] data = new byte[length];
            f.readFully(data);

            return data;

        } finally {
            f.close();
        }
    }

    @SuppressWarnings("ConstantConditions")
    private String getDevicedID() {
        // The stored user ID serves as the device ID; the same value goes into the hash and into
        // the d parameter.
        Preferences preferences = new Preferences(this);
        String userID = preferences.getUserID();

        TL.v(this,"USER ID:" + userID);

        return userID;
    }

    private URL makeURL() {
        try {
            String deviceid = getDevicedID();

            String hash = computeHash(deviceid);

            String query;

            // A route that already has a UID sends its UID password; otherwise the direct-source
            // password is sent. All three values are placed into the query as given.
            if (route.getUID() != 0) {
                query = String.format(Locale.US,"https://www.upload.example/routes/upload-v3.php?h=%s&d=%s&p=%s", hash, deviceid, route.getUIDPassword());
            }
            else {
                query = String.format(Locale.US,"https://www.upload.example/routes/upload-v3.php?h=%s&d=%s&p=%s", hash, deviceid, route.getUIDDirectSourcePassword());
            }

            return new URL(query);

        } catch (Exception e) {

            e.printStackTrace();

        }

        // A null URL makes onHandleIntent broadcast ERROR_UNKNOWN.
        return null;
    }

    private HttpURLConnection createConnectionWithURL( URL url ) throws IOException {

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        // Configure connection
        connection.setUseCaches(false);
        // POST with output enabled lets uploadZipFileToURL write the archive as the request body,
        // input enabled lets it read the reply, and caching is off so each upload goes out as a
        // new request.
        connection.setRequestMethod("POST");
        connection.setRequestProperty("content-type","application/x-www-form-urlencoded");
        connection.setDoInput(true);
        connection.setDoOutput(true);

        return connection;

    }

    // Sends a bare result code with no UID data, used for failures found before or during the
    // upload. setPackage keeps the broadcast inside this app's package; no permission is required
    // to receive it.
    private void broadCastResult( int result ) {

        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(BROADCAST_ACTION);
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra(BROADCAST_KEY_RESULT, result);
        broadcastIntent.setPackage(getPackageName());

        sendOrderedBroadcast(broadcastIntent, null);
    }

    private void broadCastResult( TopoGPSRouteUploadResult result ) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(BROADCAST_ACTION);
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

        int resultCode;

        // Maps the server's error field to a service code. Example: 50 or 51 become
        // ERROR_ALREADY_SHARED (4), 53 becomes ERROR_BASED_ON_OTHER_AUTHOR (6), and an unlisted
        // value such as 99 becomes ERROR_UNKNOWN (7).
        switch ( result.getResult() ) {
            case 0:
                resultCode = SUCCES;
                break;
            case 50:
            case 51:
                resultCode = ERROR_ALREADY_SHARED;
                break;
            case 52:
                resultCode = ERROR_DEVICE_NOT_ALLOWED;
                break;
            case 53:
                resultCode = ERROR_BASED_ON_OTHER_AUTHOR;
                break;
            default:
                resultCode = ERROR_UNKNOWN;
                break;
        }

        broadcastIntent.putExtra(BROADCAST_KEY_RESULT, resultCode);
        // UID and password are sent whatever the result code is.
        broadcastIntent.putExtra(BROADCAST_KEY_UID, result.getUID());
        broadcastIntent.putExtra(BROADCAST_KEY_UID_PASSWORD, result.getPassword());
        broadcastIntent.setPackage(getPackageName());

        sendOrderedBroadcast(broadcastIntent, null);

    }

    // Carries only the progress extra, so receivers find no result code in it.
    private void broadCastProgress( double ratio) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.setAction(BROADCAST_ACTION);
        broadcastIntent.putExtra(BROADCAST_KEY_PROGRESS, ratio);
        broadcastIntent.setPackage(getPackageName());

        sendOrderedBroadcast(broadcastIntent, null);

    }

    private void uploadZipFileToURL( URL url ) throws IOException {

        // The query carries the hash and password, so only host and path are logged
        TL.v(this,"UPLOAD FILE TO URL: " + url.getHost() + url.getPath());

        HttpURLConnection connection = createConnectionWithURL(url);
        OutputStream out = null;
        InputStream in = null;

        try {

            // Opening the output stream starts the request; the archive then follows in chunks of
            // up to 1024 bytes.
            out = connection.getOutputStream();

            in = new FileInputStream(zipFile);

            long size = zipFile.length();
            int len;
            byte[] buf = new byte[1024];
            int total  = 0;

            // read returns -1 at end of file, which ends the loop, so an empty file sends no
            // progress. Example: a 2500-byte file read in full chunks sends ratios 0.4096, 0.8192
            // and 1.0.
            while((len=in.read(buf))>0){

                out.write(buf,0,len);
                total += len;

                double ratio = ((double)total/(double)size);

                broadCastProgress(ratio);
            }

            // Closing the output finishes the request body before getInputStream waits for the
            // server's reply.
            in.close();
            out.close();

            InputStream is = connection.getInputStream();

            TopoGPSRouteUploadResultParser resultParser = new TopoGPSRouteUploadResultParser();

            TopoGPSRouteUploadResult result = resultParser.parseWithInputStream(is);

            TL.v(this,"RESULT: " + String.valueOf(result));

            is.close();

            // The cache is updated before the result broadcast, so a listener acting on success
            // finds the route already carrying its UID.
            processResult(result);

            broadCastResult(result);
        }
        finally {
            // Closing the streams here as well releases them and the connection when an exception
            // cuts the upload short.
            StreamTools.closeSafe(in);
            StreamTools.closeSafe(out);
            connection.disconnect();
        }
    }

    private void processResult(TopoGPSRouteUploadResult result) {

        // Stores the server's UID and password only for error 0 with a positive UID and a non-null
        // password. The route is reloaded by its LID with track and waypoint saving turned off,
        // updated and saved; any exception is ignored and the cache is closed in all cases.
        if ( result.getResult() == 0 && result.getUID() > 0 && result.getPassword() != null) {
            RouteCache routeCache = new RouteCache(this);

            try {
                routeCache.setSaveTracks(false);
                routeCache.setSaveWaypoints(false);

                Route r = routeCache.loadItemWithLID(route.getLID());

                TL.v(this,"Setting uid=" + result.getUID() + " to route" + route);

                r.setUID(result.getUID());
                r.setUIDPassword(result.getPassword());

                routeCache.saveItem(r);
            }
            catch (Exception e) {
                // do nothing
            }
            finally {
                routeCache.close();
            }

        }
    }
}
