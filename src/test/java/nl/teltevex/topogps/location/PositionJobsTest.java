/*
 * Starts the program's main activity with Robolectric, using stub servers, fine-location
 * permission and a shadow geocoder. It then drives user journeys by feeding fixes through
 * LocationServiceTest's helpers. The journeys cover the centre button following fixes until the
 * map is dragged, and the buy screen for a fix outside the owned maps. They also cover the
 * position screen opened by a long press, with its coordinates, heading, address, save and share.
 * The last covers recording with the clock button up to saving the route.
 */
package nl.teltevex.topogps.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.content.Context.SENSOR_SERVICE;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.Screen;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.mapaddons.BaseTopoButton;
import nl.teltevex.topogps.mapaddons.TopoButton;
import nl.teltevex.topogps.purchase.store.MapBuyActivity;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteDetailsActivity;
import nl.teltevex.topogps.route.RouteFinishActivity;
import nl.teltevex.topogps.waypoint.Waypoint;
import nl.teltevex.topogps.database.WaypointCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import servers.StubServers;

/** Centre button, position screen and recording from the program's start with fixes fed to the LocationManager. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PositionJobsTest.HostGeocoder.class)
public class PositionJobsTest {

    /** The host's geocoder: the address of the Dom tower for every position. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Reports a geocoder as available, so that address lookups are attempted.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Returns one address at whatever position was asked, appending four lines in order. A
            // new Address reports -1 as its highest line index, so the first line lands at index
            // 0.
            Address address = new Address(Locale.US);
            address.setFeatureName("Domplein 9");
            address.setLocality("Utrecht");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            for (String line : new String[] {"Domplein 9", "3512 JC Utrecht", "Nederland", "Europe"}) {
                address.setAddressLine(address.getMaxAddressLineIndex() + 1, line);
            }
            return Arrays.asList(address);
        }
    }

    private MainActivity main;
    private TopoGPSApplication app;

    @Before
    public void startProgram() throws Exception {
        StubServers.start();
        // FileProvider keeps the files directory it saw first; each test has its own.
        ReflectionHelpers.setStaticField(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // setup() brings the main activity to resumed, so its map and buttons exist before any
        // test step.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = (TopoGPSApplication) main.getApplication();
    }

    private BaseTopoButton button(int type) {
        // Returns the first button in the view tree whose buttonType field, read by reflection,
        // equals type.
        return Screen.first(main.getWindow().getDecorView(), BaseTopoButton.class,
                b -> (int) ReflectionHelpers.getField(b, "buttonType") == type);
    }

    private static void feed(double lat, double lon, float accuracy, long second) {
        // second counts from a fixed start, so the steps below pass 1, 2, 3 to keep their fixes in
        // time order.
        LocationServiceTest.feed(LocationServiceTest.fix(lat, lon, accuracy, second));
    }

    @Test
    public void j2_theCentreButtonFollowsTheFixUntilTheMapIsDragged() {
        // zoomed in on the world map far from the fixes in France, which the French map covers
        app.mapManager.setCurrentCenterPositionWGS(new DBPoint(52.09, 5.12), 1.0 / 1024);
        feed(48.85, 2.35, 5, 1);
        // The click centres on the last fix and changes the map; after it, each new fix moves the
        // centre along with it.
        button(TopoButton.TOPO_BUTTON_CENTER).performClick();
        assertEquals(6, app.mapManager.getMapID());
        feed(47.00, 2.00, 5, 2);
        DBPoint centre = app.mapManager.getCurrentCenterPositionWGS();
        // zoomed out, a pixel of the French map is more than a kilometre
        assertEquals(47.00, centre.x, 1e-2);
        assertEquals(2.00, centre.y, 1e-2);

        // The drag stops the following, so a later fix must not become the centre: at least one
        // coordinate ends more than 0.1 degree away.
        Screen.drag(app.mapManager.getTileView(), 360, 640, -200, 0);
        feed(46.00, 3.00, 5, 3);
        centre = app.mapManager.getCurrentCenterPositionWGS();
        assertTrue(Math.abs(centre.x - 46.00) > 1e-1 || Math.abs(centre.y - 3.00) > 1e-1);
    }

    @Test
    public void j2_aFixOutsideEveryOwnedMapOpensTheBuyScreen() {
        // With access to map 2 revoked, the click opens the buy screen with map id 0 for a fix no
        // owned map covers, and the current map stays 2.
        app.mapAccess.revokeAccess(2);
        feed(52.09, 5.12, 5, 1);
        button(TopoButton.TOPO_BUTTON_CENTER).performClick();
        Intent buy = shadowOf(main).getNextStartedActivity();
        assertEquals(MapBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(0, buy.getIntExtra(MapBuyActivity.MAP_ID_KEY, -1));
        assertEquals(2, app.mapManager.getMapID());
    }

    @Test
    public void j3_aLongPressOnTheCentreButtonOpensThePositionWithItsCoordinates() throws Exception {
        feed(52.09, 5.12, 5, 1);
        // A long click, not a click, opens the position screen. Robolectric only records the
        // started intent, so the test builds that activity itself from it.
        button(TopoButton.TOPO_BUTTON_CENTER).performLongClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PositionActivity.class.getName(), intent.getComponent().getClassName());

        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        SensorManager sensors = (SensorManager) main.getSystemService(SENSOR_SERVICE);
        // The orientation sensor is added before the position screen is built, so it is there when
        // the screen looks for it.
        shadowOf(sensors).addSensor(orientation);
        PositionActivity position = Robolectric.buildActivity(PositionActivity.class, intent).setup().get();
        feed(52.09, 5.12, 5, 2);
        // An azimuth of -30.4 is shown as "330 °": -30.4 + 360 = 329.6, which rounds to 330.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[] {-30.4f, 0, 0}).build());
        List<String> texts = Screen.texts(position.getWindow().getDecorView());
        // For the minutes, 0.09 x 60 = 5.4 and 0.12 x 60 = 7.2. "5 m" is the accuracy of the fix.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("52.09000  5.12000\nN 52°05.400'   E 5°07.200'")));
        assertTrue(texts.toString(), texts.contains("5 m"));
        assertTrue(texts.toString(), texts.contains("330 °"));
        // The address shows up after the coordinates, so the test waits for the geocoder's second
        // and third lines.
        Screen.waitFor(() -> Screen.texts(position.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("3512 JC Utrecht\nNederland")));

        // Save makes a waypoint with the address and closes the screen
        shadowOf(position).clickMenuItem(R.id.current_position_save);
        assertTrue(position.isFinishing());
        WaypointCache cache = new WaypointCache(position);
        // The saved waypoint is found as the first item of the current folder, then reloaded by
        // its LID.
        Waypoint saved = cache.loadItemWithLID(cache.loadFolderItemsFromCurrentFolder().get(0).getLID());
        assertEquals(52.09, saved.getPositionWGS().x, 1e-9);
        assertEquals("Utrecht", saved.getTown());
    }

    @Test
    public void j3_sharingThePositionHandsAFileToTheChooser() throws Exception {
        // The screen is built without an intent, and it still shows the fix that is fed after it.
        PositionActivity position = Robolectric.buildActivity(PositionActivity.class).setup().get();
        feed(52.09, 5.12, 5, 1);
        shadowOf(position).clickMenuItem(R.id.current_position_share);
        Intent[] chooser = new Intent[1];
        // The chooser appears after a delay. The test polls for it and keeps it in a one-element
        // array, because the lambda cannot assign a local.
        Screen.waitFor(() -> (chooser[0] = shadowOf(position).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        // by default a GPX file, a ZIP archive and a map screenshot
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        String files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).toString();
        assertTrue(files, files.contains(".gpx") && files.contains(".zip"));
    }

    @Test
    public void j5_theClockRecordsTheAccurateFixesAndStopOpensTheFinishScreen() {
        BaseTopoButton clock = button(TopoButton.TOPO_BUTTON_CLOCK);
        // The first click starts recording; idling the looper lets the start finish.
        clock.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(app.recordManager.isRecording());
        feed(52.090, 5.12, 5, 1);
        feed(52.091, 5.12, 25.5f, 2);   // worse than 25 m: dropped
        feed(52.092, 5.12, 25, 3);
        // A second click while recording shows the pause-or-stop dialog;
        // executePendingTransactions makes that fragment findable by tag.
        clock.performClick();
        main.getFragmentManager().executePendingTransactions();
        assertNotNull(main.getFragmentManager().findFragmentByTag("pause-stop"));
        // Stop in the pause-or-stop dialog
        main.didPressOk(RecordManager.DIALOG_PAUSE_STOP);
        assertFalse(app.recordManager.isRecording());
        assertEquals(1, app.recordManager.getRoute().getTracks().size());
        // Of three fixes, the 25.5 m one is dropped, so the single track holds two points, the
        // second at 52.092.
        assertEquals(2, app.recordManager.getRoute().getTracks().get(0).size());
        assertEquals(52.092, app.recordManager.getRoute().getTracks().get(0).get(1).getLat(), 1e-9);
        Intent finish = shadowOf(main).getNextStartedActivity();
        assertNotNull(finish);
        assertEquals(RouteFinishActivity.class.getName(), finish.getComponent().getClassName());

        // Save on the finish screen stores the route and opens its details
        RouteFinishActivity finishScreen = Robolectric.buildActivity(RouteFinishActivity.class, finish).setup().get();
        // Saving stores the route, opens its details with the route's LID, and leaves the record
        // manager without a route.
        finishScreen.didPressOk();
        Intent details = shadowOf(finishScreen).getNextStartedActivity();
        assertEquals(RouteDetailsActivity.class.getName(), details.getComponent().getClassName());
        Route saved = new RouteCache(finishScreen).loadItemWithLID(details.getIntExtra(RouteDetailsActivity.INTENT_ROUTE_LID, -1));
        assertEquals(2, saved.getTracks().get(0).size());
        assertNull(app.recordManager.getRoute());
    }
}
