/*
 * Runs the camera flow from the main screen against a fake camera activity registered with the
 * package manager and photos served by TestPhotoProvider. startCamera starts the capture intent
 * for a result, a simulated GPS fix is delivered, and the photo URI passed back through
 * receiveResult becomes a titled waypoint at that fix with the photo attached. The second round
 * hands back a URI whose file is deleted and checks that the first waypoint is still in the
 * waypoint manager afterwards.
 */
package nl.teltevex.topogps.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.waypoint.Waypoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A camera photo becomes a "Photo 1" waypoint at the position the location service had when it was taken. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobTest {

    @Test
    public void photoBecomesAWaypointAtTheCurrentPosition() throws Exception {
        TopoGPSApplication app = (TopoGPSApplication) RuntimeEnvironment.getApplication();
        // Fine location is granted before the main screen is built, so the simulated fixes below
        // can reach it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The capture intent resolves only once a component with an image-capture filter in the
        // default category exists; the component names are arbitrary.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("camera.app", "camera.app.Capture"));
        IntentFilter captureFilter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        captureFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("camera.app", "camera.app.Capture"), captureFilter);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.startCamera();
        // Idling the main looper lets work queued by startCamera run before the started intent is
        // read.
        ShadowLooper.idleMainLooper();
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.09);
        fix.setLongitude(5.12);
        // The fix time is 2000 ms before the photo's date taken set below (1500000000000 against
        // 1500000002000 ms).
        fix.setTime(1500000000000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();

        // dateTaken is static, so it is set before the photo is added and stays set for later
        // photos.
        TestPhotoProvider.dateTaken = 1500000002000L;
        Uri photo = TestPhotoProvider.addPhoto(app.getCacheDir(), "shot.jpg", 320, 240);
        // The result carries the photo's content URI as its data, as a camera app returns it.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(photo));

        WaypointCache cache = new WaypointCache(app);
        Waypoint saved = null;
        // The waypoint is found by its localized title followed by " 1", then reloaded from the
        // cache to read its stored position and images.
        for (Waypoint w : app.waypointManager.getWaypoints()) {
            if (w.getTitle().equals(app.getString(R.string.camera_waypoint_photo) + " 1")) saved = cache.loadItemWithLID(w.getLID());
        }
        assertEquals(52.09, saved.getPositionWGS().x, 1e-9);
        assertEquals(5.12, saved.getPositionWGS().y, 1e-9);
        assertEquals(1, saved.getImageItems().size());
        // The stored image item points to a file that exists on disk.
        assertTrue(new java.io.File(saved.getImageItems().get(0).getPath()).exists());
        cache.close();

        // A second photo at the same spot that can't be read leaves the waypoint on the map.
        main.startCamera();
        ShadowLooper.idleMainLooper();
        // A new fix at the same spot is delivered after the second start, just as in the first
        // round.
        capture = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        Uri lost = TestPhotoProvider.addPhoto(app.getCacheDir(), "lost.jpg", 320, 240);
        // Deleting the backing file after the URI is made leaves a URI whose photo can't be read.
        assertTrue(new java.io.File(app.getCacheDir(), "lost.jpg").delete());
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(lost));
        assertTrue(app.waypointManager.isAddedLID(saved.getLID()));
    }
}
