package nl.teltevex.topogps.dataimpexp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.folder.FolderItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import servers.StubServers;

/** J9: files and links handed to the main screen as VIEW intents are imported into the current folders. */
@RunWith(RobolectricTestRunner.class)
public class ViewIntentImportTest {

    private static final String GPX = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><gpx version=\"1.1\" creator=\"test\" xmlns=\"http://www.topografix.com/GPX/1/1\">"
            + "<wpt lat=\"52.1\" lon=\"5.1\"><name>Bench</name></wpt>"
            + "<trk><name>%s</name><trkseg><trkpt lat=\"52.0\" lon=\"5.0\"/><trkpt lat=\"52.1\" lon=\"5.1\"/></trkseg></trk></gpx>";

    private static boolean hasRoute(String title) {
        RouteCache routes = new RouteCache(RuntimeEnvironment.getApplication());
        try {
            for (FolderItem item : routes.loadFolderItemsFromCurrentFolder()) {
                if (title.equals(item.getTitle())) return true;
            }
            return false;
        } finally {
            routes.close();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void gpxFileAndImportURLArriveInTheRouteList() throws Exception {
        StubServers servers = StubServers.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.gpx");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(String.format(GPX, "File walk").getBytes(StandardCharsets.UTF_8));
        }
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        waitFor(() -> hasRoute("File walk"));

        servers.put("maps.example/shared/walk.gpx", String.format(GPX, "Linked walk"));
        main.newIntent(new Intent(Intent.ACTION_VIEW).putExtra(MainActivity.INTENT_KEY_IMPORT_URL, "https://maps.example/shared/walk.gpx"));
        waitFor(() -> hasRoute("Linked walk"));
    }
}
