/*
 * Feeds photos from TestPhotoProvider into SlideShowCameraManager.importImageAtUriToWaypoint and
 * checks what lands on disk and in the image tables. The first test follows one photo from import
 * through a reload of its waypoint to the waypoint's removal, when both the file and its image
 * rows go. The second saves a waypoint in the route-waypoint store and checks that its photo is
 * filed there and not among plain waypoint images. Native graphics mode lets BitmapFactory decode
 * the real JPEG sizes.
 */
package nl.teltevex.topogps.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.database.RouteWaypointCache;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.database.image.ImageItem;
import nl.teltevex.topogps.waypoint.Waypoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Photos picked for a waypoint: scaled, stored under their unique id, kept per store, removed with the waypoint. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoImportTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pickedPhotoIsScaledStoredAndRemovedWithItsWaypoint() throws Exception {
        WaypointCache cache = new WaypointCache(app);
        Waypoint waypoint = new Waypoint(new DBPoint(52.0, 5.0), "Bridge");
        assertTrue(cache.saveItem(waypoint));
        // The provider's latitude and longitude become the photo's own position, which the image
        // item keeps apart from the waypoint's 52.0, 5.0.
        TestPhotoProvider.latitude = 52.1;
        TestPhotoProvider.longitude = 5.2;
        Uri uri = TestPhotoProvider.addPhoto(app.getCacheDir(), "a.jpg", 800, 600);

        // The new image item is added to the waypoint object passed in, so the asserts read it
        // without a reload.
        new SlideShowCameraManager(app).importImageAtUriToWaypoint(uri, waypoint);

        assertEquals(1, waypoint.getImageItems().size());
        ImageItem item = waypoint.getImageItems().get(0);
        // The unique id is 20 characters long and also names the file, with ".jpg" appended.
        assertEquals(20, item.getUniqueID().length());
        assertEquals(52.1, item.getLat(), 1e-9);
        File file = new File(item.getPath());
        assertEquals(item.getUniqueID() + ".jpg", file.getName());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        // 800 × 600 is scaled to 480 × 360, a factor of 0.6 on both sides, so the 4:3 shape is
        // kept.
        assertEquals(480, bounds.outWidth);
        assertEquals(360, bounds.outHeight);

        // the image comes back with the waypoint
        cache.open();
        Waypoint loaded = cache.loadItemWithLID(waypoint.getLID());
        assertEquals(item.getUniqueID(), loaded.getImageItems().get(0).getUniqueID());
        assertEquals(item.getPath(), loaded.getImageItems().get(0).getPath());

        // Removing the waypoint deletes its image file and its image rows, which are found by the
        // waypoint's unique id.
        assertTrue(cache.removeItemWithLID(waypoint.getLID()));
        assertFalse(file.exists());
        assertEquals(0, cache.getImagesCache().getAllImageItemsOfParentWithUniqueID(waypoint.getUniqueID()).size());
        cache.close();
    }

    @Test
    public void routeWaypointPhotosUseTheirOwnStore() throws Exception {
        RouteWaypointCache routeWaypoints = new RouteWaypointCache(app);
        Waypoint waypoint = new Waypoint(new DBPoint(52.0, 5.0), "On route");
        // No route is saved in this test; the parent route LID only places the waypoint in the
        // route-waypoint store.
        waypoint.setParentRouteLID(7);
        assertTrue(routeWaypoints.saveItem(waypoint));
        routeWaypoints.close();
        // A 100 × 200 portrait photo; here only where it is stored is checked, not its scaling.
        Uri uri = TestPhotoProvider.addPhoto(app.getCacheDir(), "b.jpg", 100, 200);

        new SlideShowCameraManager(app).importImageAtUriToWaypoint(uri, waypoint);

        String path = waypoint.getImageItems().get(0).getPath();
        // Route waypoint photos go under a routewaypointimages directory, and the plain waypoint
        // image table gets no rows for this waypoint.
        assertTrue(path, path.contains("/routewaypointimages/"));
        WaypointCache waypoints = new WaypointCache(app);
        assertEquals(0, waypoints.getImagesCache().getAllImageItemsOfParentWithUniqueID(waypoint.getUniqueID()).size());
        waypoints.close();
    }
}
