/*
 * Runs TopoGPSRouteUploadService on one intent at a time and checks the result it broadcasts, the
 * upload request StubServers logged and the UID and password stored with the route. Each setUp
 * saves a fresh route, so it has an LID, and writes the archive file whose path the intent
 * carries. upload() calls onHandleIntent directly, so all broadcasts already exist when it
 * returns, and the last one holds the result code. The final test feeds a plist answer straight to
 * the result parser.
 */
package nl.teltevex.topogps.route.toposhare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import servers.StubServers;

/** The route upload: the request the service sends to the sharing server, and how its answer is read and stored. */
@RunWith(RobolectricTestRunner.class)
// TopoGPSApplication is still out of the build (exclude list); a plain Application holds the resources meanwhile.
@Config(application = Application.class)
public class RouteUploadTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private Route route;

    @Before
    public void setUp() throws Exception {
        // start() is called again in uploads() to reach the object whose log lists the requests
        // sent.
        StubServers.start();
        route = new Route();
        route.setTitle("Shared walk");
        route.setTopoGPSversion("1.0");
        route.startTrack();
        route.addRouteItemToTrack(new RouteItem(52.0, 5.0));
        route.addRouteItemToTrack(new RouteItem(52.1, 5.1));
        route.finishTrack();
        // Saving gives the route its LID, which stored() uses to reload the record the service
        // updates.
        RouteCache cache = new RouteCache(context);
        try {
            assertTrue(cache.saveItem(route));
        } finally {
            cache.close();
        }
        // These bytes become the file the service reads from the path in the intent; one test
        // overwrites them.
        byte[] zip = "PK zipped route bytes".getBytes(StandardCharsets.UTF_8);
        File file = new File(context.getFilesDir(), "upload.zip");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(zip);
        }
    }

    /** Runs the service on one intent, as the share dialog starts it, and returns the final result code. */
    private int upload() {
        Intent intent = new Intent(context, TopoGPSRouteUploadService.class);
        intent.putExtra(TopoGPSRouteUploadService.INTENT_KEY_ZIP_PATH, new File(context.getFilesDir(), "upload.zip").getPath());
        intent.putExtra(TopoGPSRouteUploadService.INTENT_KEY_ROUTE, route);
        // Only create() is run; onHandleIntent is then called on the test thread instead of
        // through a start command.
        TopoGPSRouteUploadService service = Robolectric.buildService(TopoGPSRouteUploadService.class, intent).create().get();
        service.onHandleIntent(intent);
        List<Intent> broadcasts = shadowOf(context).getBroadcastIntents();
        // Broadcasts accumulate across calls in one test; earlier ones report progress, the last
        // one the result.
        Intent last = broadcasts.get(broadcasts.size() - 1);
        assertEquals(TopoGPSRouteUploadService.BROADCAST_ACTION, last.getAction());
        // -1 when the last broadcast has no result extra.
        return last.getIntExtra(TopoGPSRouteUploadService.BROADCAST_KEY_RESULT, -1);
    }

    private Route stored() {
        RouteCache cache = new RouteCache(context);
        try {
            return cache.loadItemWithLID(route.getLID());
        } finally {
            cache.close();
        }
    }

    /** The upload requests the sharing server was sent so far. */
    private static List<String> uploads() throws Exception {
        List<String> uploads = new ArrayList<>();
        // The log keeps earlier requests too, so callers count it first and index from that count.
        for (String request : StubServers.start().log) {
            if (request.startsWith("POST www.upload.example/routes/upload-v3.php?")) uploads.add(request);
        }
        return uploads;
    }

    @Test
    public void uploadPostsTheArchiveAndStoresTheReturnedUID() throws Exception {
        // Requests already in the log are skipped by indexing from this count.
        int before = uploads().size();
        assertEquals(TopoGPSRouteUploadService.SUCCES, upload());

        String request = uploads().get(before);
        String deviceID = new Preferences(context).getUserID();
        // The query holds h as forty lowercase hex digits, d as the device's user ID and p as the
        // text null while the route has no password.
        assertTrue(request, request.matches(".*\\?h=[0-9a-f]{40}&d=" + deviceID + "&p=null"));
        // Progress reached the whole archive before the result.
        boolean full = false;
        for (Intent i : shadowOf(context).getBroadcastIntents()) {
            // -1 is the default for broadcasts without progress; any broadcast with exactly 1.0
            // sets the flag.
            full |= i.getDoubleExtra(TopoGPSRouteUploadService.BROADCAST_KEY_PROGRESS, -1) == 1.0;
        }
        assertTrue(full);

        Route shared = stored();
        assertTrue(shared.getUID() > 0);
        assertNotNull(shared.getUIDPassword());
        assertTrue(shared.isSharedWithTopoGPS());
        // A shared route sends its own password with the next upload, and the server knows it: already shared.
        route = shared;
        assertEquals(TopoGPSRouteUploadService.ERROR_ALREADY_SHARED, upload());
        // The second request of this test is at before + 1 and ends with the stored password.
        assertTrue(uploads().get(before + 1), uploads().get(before + 1).endsWith("&p=" + shared.getUIDPassword()));
        // The error leaves the stored UID as it was.
        assertEquals(shared.getUID(), stored().getUID());
    }

    @Test
    public void aRefusedUploadIsANetworkErrorAndChangesNothing() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "upload.zip"))) {
            out.write("not an archive".getBytes(StandardCharsets.UTF_8));
        }
        // The server refuses these bytes, and the service reports that as an unknown network
        // error.
        assertEquals(TopoGPSRouteUploadService.ERROR_UNKNOWN_NETWORK_ERROR, upload());
        // UID 0 and no password: the route stays unshared.
        assertEquals(0, stored().getUID());
        assertNull(stored().getUIDPassword());
    }

    @Test
    public void noNetworkSendsNothing() throws Exception {
        int before = uploads().size();
        // With no active network the service returns before any request, so the log does not grow.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(TopoGPSRouteUploadService.ERROR_NO_INTERNET, upload());
        assertEquals(before, uploads().size());
    }

    @Test
    public void resultParserReadsEachStringAfterItsKey() {
        // A key with no string after it is skipped, keys the parser does not know are ignored, and
        // a missing password stays null.
        TopoGPSRouteUploadResult result = new TopoGPSRouteUploadResultParser().parseWithInputStream(
                new ByteArrayInputStream(("<plist><dict><key>ignored</key><key>error</key><string>50</string>"
                        + "<key>uid</key><string>77</string><key>other</key><string>x</string></dict></plist>")
                        .getBytes(StandardCharsets.UTF_8)));
        // The string 50 after the error key becomes the int result.
        assertEquals(50, result.getResult());
        assertEquals(77, result.getUID());
        assertNull(result.getPassword());
    }
}
