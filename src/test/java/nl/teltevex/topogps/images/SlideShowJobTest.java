/*
 * Drives the slide show screen through its edit flow with Robolectric. A saved waypoint with no
 * images opens the screen, and the photo-library menu item starts a pick intent. The pick result
 * is fed back through the shadow activity, then the pager count, the action-bar title and the
 * stored image path are checked. The test then removes the photo, confirms it through the dialog
 * callback, and checks that the cache entry and the file are gone. Last, it recreates the activity
 * while a pick is outstanding to show the result still arrives.
 */
package nl.teltevex.topogps.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import java.io.File;
import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.waypoint.Waypoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/** The slide show in edit mode adds a photo from the picker and removes it after confirmation. */
@RunWith(RobolectricTestRunner.class)
public class SlideShowJobTest {

    @Test
    public void pickerAddsAPhotoAndRemoveDeletesIt() throws Exception {
        TopoGPSApplication app = (TopoGPSApplication) RuntimeEnvironment.getApplication();
        WaypointCache cache = new WaypointCache(app);
        Waypoint bridge = new Waypoint(new DBPoint(52.1, 5.1), "Bridge");
        // The waypoint must be stored first: later steps reload it by its LID to see which image
        // paths the screen wrote back.
        assertTrue(cache.saveItem(bridge));
        // The photo is served by TestPhotoProvider, so the picker result can carry a content uri
        // that the activity can open.
        Uri photo = TestPhotoProvider.addPhoto(app.getCacheDir(), "bridge.jpg", 640, 480);

        Intent intent = new Intent(app, SlideShowActivity.class)
                .putExtra(SlideShowActivity.INTENT_KEY_WAYPOINT, bridge)
                .putExtra(SlideShowActivity.INTENT_KEY_IMAGE_PATHS, new ArrayList<String>())
                .putExtra(SlideShowActivity.INTENT_KEY_EDIT_MODUS, true);
        // setup() takes the activity through create, start and resume, so the pager and action bar
        // exist before the menu is used.
        ActivityController<SlideShowActivity> screen = Robolectric.buildActivity(SlideShowActivity.class, intent).setup();
        SlideShowActivity slides = screen.get();
        ShadowActivity shadowSlides = shadowOf(slides);
        ViewPager pager = slides.findViewById(R.id.pager);
        assertEquals(app.getString(R.string.slideShow_no_photos), slides.getActionBar().getTitle());

        slides.onOptionsItemSelected(new RoboMenuItem(R.id.slideshow_action_photo_library));
        Intent pick = shadowSlides.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivering RESULT_OK with the uri as data stands for the gallery handing back a chosen
        // photo.
        shadowSlides.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(app.getString(R.string.slideShow_photo) + " 1/1", slides.getActionBar().getTitle());
        // The path written to the waypoint must name a file that exists; the removal step below
        // checks that this same file is deleted.
        String path = cache.loadItemWithLID(bridge.getLID()).getImagePaths().get(0);
        assertTrue(new File(path).exists());
        // A picker result without a photo adds none.
        slides.onOptionsItemSelected(new RoboMenuItem(R.id.slideshow_action_photo_library));
        shadowSlides.receiveResult(shadowSlides.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, pager.getAdapter().getCount());

        slides.onOptionsItemSelected(new RoboMenuItem(R.id.slideshow_action_remove));
        // The dialog's OK callback is called directly rather than clicking the dialog. After it,
        // the pager and the cached waypoint are both empty and the file is gone.
        slides.didPressOk(9);
        assertEquals(0, pager.getAdapter().getCount());
        assertEquals(0, cache.loadItemWithLID(bridge.getLID()).getImageItems().size());
        assertTrue(!new File(path).exists());

        // The screen turns while the picker is open: the picked photo still comes in.
        slides.onOptionsItemSelected(new RoboMenuItem(R.id.slideshow_action_photo_library));
        pick = shadowSlides.getNextStartedActivityForResult().intent;
        // recreate() destroys and rebuilds the activity, so the result goes to the new instance,
        // reached through screen.get(), not to slides.
        screen.recreate();
        shadowOf(screen.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(1, ((ViewPager) screen.get().findViewById(R.id.pager)).getAdapter().getCount());
        cache.close();
    }
}
