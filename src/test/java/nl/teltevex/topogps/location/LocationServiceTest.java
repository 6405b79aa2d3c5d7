/*
 * Tests the bound LocationService with Robolectric. Before each test, fine-location permission is
 * granted, the service is bound, and the main looper is idled so the connection callback can store
 * the service. Fixes are built by fix and pushed through the shadow LocationManager by feed, which
 * idles the looper so listeners have run before any assertion. PositionJobsTest and
 * RecordServiceTest reuse both helpers. The tests cover delivery to listeners, the permission
 * check on restarting updates, and when the settings check opens the location settings.
 */
package nl.teltevex.topogps.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;

import com.google.android.gms.location.LocationListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** The bound LocationService hands the fused fixes (fed to Android's LocationManager) to every listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationServiceTest {

    private Application app;
    /**
     * Set only by the connection callback, which runs when bind() idles the main looper.
     */
    private LocationService service;

    @Before
    public void bind() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.bindService(new Intent(app, LocationService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = ((LocationServiceBinder) binder).getService();
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Robolectric delivers onServiceConnected on the main looper, so without this idle the
        // service field would still be null.
        ShadowLooper.idleMainLooper();
    }

    static Location fix(double lat, double lon, float accuracy, long secondsAfterStart) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(accuracy);
        // Wall time and elapsed realtime both move ahead by secondsAfterStart. For example, 2
        // gives time 1500000002000 ms and an elapsed realtime 2000000000 ns past now, so each fix
        // is later than the one before it.
        location.setTime(1500000000000L + secondsAfterStart * 1000);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + secondsAfterStart * 1000000000L);
        return location;
    }

    static void feed(Location location) {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(location);
        // Listeners run on the main looper, so idling it means the fix has been delivered before
        // feed returns.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void everyBoundListenerGetsEachFixUntilRemoved() {
        final ArrayList<Location> first = new ArrayList<>();
        final ArrayList<Location> second = new ArrayList<>();
        LocationListener firstListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                first.add(location);
            }
        };
        service.addLocationListener(firstListener);
        // The same listener is added twice, yet first still gets one location per fix, as the
        // assertion below shows.
        service.addLocationListener(firstListener);
        service.addLocationListener(new LocationListener() {
            public void onLocationChanged(Location location) {
                second.add(location);
            }
        });

        feed(fix(52.09, 5.12, 5, 1));
        assertEquals(1, first.size());
        assertEquals(1, second.size());
        assertEquals(52.09, second.get(0).getLatitude(), 1e-9);
        assertEquals(52.09, service.getLastKnownLocation().getLatitude(), 1e-9);

        // After removal only the second listener grows: first stays at 1 while second reaches 2.
        service.removeLocationListener(firstListener);
        feed(fix(52.10, 5.13, 5, 2));
        assertEquals(1, first.size());
        assertEquals(2, second.size());
    }

    @Test
    public void noUpdatesWithoutLocationPermission() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission denied, restartLocationUpdates reports false; once it is granted
        // again, the call reports true.
        assertFalse(service.restartLocationUpdates());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(service.restartLocationUpdates());
    }

    /** Until the first fix, a settings check with GPS off opens the location settings (result code 512359). */
    @Test
    public void settingsCheckPromptsOnlyWhileGpsIsOffAndNoFixCame() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Activity activity = Robolectric.setupActivity(Activity.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        service.checkSettings(activity);
        ShadowLooper.idleMainLooper();
        // The prompt is started for a result, with the provider's settings request id as its
        // request code.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started.intent.getAction());
        assertEquals(GooglePlayLocationProvider.GOOGLE_PLAY_LOCATION_SETTINGS_REQUEST_ID, started.requestCode);

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        service.checkSettings(activity);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Once a fix has arrived, the check opens nothing, even with GPS switched off again.
        feed(fix(52.09, 5.12, 5, 1));
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        service.checkSettings(activity);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
