package nl.teltevex.topogps.route.toposhare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
    private final List<StubServers.Request> requests = new ArrayList<>();
    private byte[] zip;
    private Route route;

    static String answer(String uid, String password, String error) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
                + "<key>uid</key><string>" + uid + "</string>"
                + "<key>password</key><string>" + password + "</string>"
                + "<key>error</key><string>" + error + "</string></dict></plist>";
    }

    private void serverAnswers(int status, String body) throws Exception {
        StubServers.start().handle("www.upload.example", "/routes/upload-v3.php", request -> {
            synchronized (requests) {
                requests.add(request);
            }
            return new StubServers.Response(status, "text/xml", body.getBytes(StandardCharsets.UTF_8));
        });
    }

    @Before
    public void setUp() throws Exception {
        route = new Route();
        route.setTitle("Shared walk");
        route.setTopoGPSversion("1.0");
        route.startTrack();
        route.addRouteItemToTrack(new RouteItem(52.0, 5.0));
        route.addRouteItemToTrack(new RouteItem(52.1, 5.1));
        route.finishTrack();
        RouteCache cache = new RouteCache(context);
        try {
            assertTrue(cache.saveItem(route));
        } finally {
            cache.close();
        }
        zip = "PK zipped route bytes".getBytes(StandardCharsets.UTF_8);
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
        TopoGPSRouteUploadService service = Robolectric.buildService(TopoGPSRouteUploadService.class, intent).create().get();
        service.onHandleIntent(intent);
        List<Intent> broadcasts = shadowOf(context).getBroadcastIntents();
        Intent last = broadcasts.get(broadcasts.size() - 1);
        assertEquals(TopoGPSRouteUploadService.BROADCAST_ACTION, last.getAction());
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

    @Test
    public void uploadPostsTheArchiveAndStoresTheReturnedUID() throws Exception {
        serverAnswers(200, answer("345", "secret", "0"));
        assertEquals(TopoGPSRouteUploadService.SUCCES, upload());

        assertEquals(1, requests.size());
        StubServers.Request request = requests.get(0);
        assertEquals("POST", request.method);
        assertArrayEquals(zip, request.body);
        String deviceID = new Preferences(context).getUserID();
        assertTrue(request.query, request.query.matches("h=[0-9a-f]{40}&d=" + deviceID + "&p=null"));
        // Progress reached the whole archive before the result.
        boolean full = false;
        for (Intent i : shadowOf(context).getBroadcastIntents()) {
            full |= i.getDoubleExtra(TopoGPSRouteUploadService.BROADCAST_KEY_PROGRESS, -1) == 1.0;
        }
        assertTrue(full);

        Route shared = stored();
        assertEquals(345, shared.getUID());
        assertEquals("secret", shared.getUIDPassword());
        assertTrue(shared.isSharedWithTopoGPS());
        // A shared route sends its own password with the next upload.
        route = shared;
        upload();
        assertTrue(requests.get(1).query, requests.get(1).query.endsWith("&p=secret"));
    }

    @Test
    public void serverErrorsBecomeTheDialogsResultCodes() throws Exception {
        serverAnswers(200, answer("0", "", "51"));
        assertEquals(TopoGPSRouteUploadService.ERROR_ALREADY_SHARED, upload());
        serverAnswers(200, answer("0", "", "52"));
        assertEquals(TopoGPSRouteUploadService.ERROR_DEVICE_NOT_ALLOWED, upload());
        serverAnswers(200, answer("0", "", "53"));
        assertEquals(TopoGPSRouteUploadService.ERROR_BASED_ON_OTHER_AUTHOR, upload());
        serverAnswers(200, answer("0", "", "99"));
        assertEquals(TopoGPSRouteUploadService.ERROR_UNKNOWN, upload());
        serverAnswers(500, "");
        assertEquals(TopoGPSRouteUploadService.ERROR_UNKNOWN_NETWORK_ERROR, upload());
        // None of these touched the stored route.
        assertEquals(0, stored().getUID());
        assertNull(stored().getUIDPassword());
    }

    @Test
    public void noNetworkSendsNothing() throws Exception {
        serverAnswers(200, answer("1", "x", "0"));
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(TopoGPSRouteUploadService.ERROR_NO_INTERNET, upload());
        assertEquals(0, requests.size());
    }

    @Test
    public void resultParserReadsEachStringAfterItsKey() {
        TopoGPSRouteUploadResult result = new TopoGPSRouteUploadResultParser().parseWithInputStream(
                new ByteArrayInputStream(("<plist><dict><key>ignored</key><key>error</key><string>50</string>"
                        + "<key>uid</key><string>77</string><key>other</key><string>x</string></dict></plist>")
                        .getBytes(StandardCharsets.UTF_8)));
        assertEquals(50, result.getResult());
        assertEquals(77, result.getUID());
        assertNull(result.getPassword());
    }
}
