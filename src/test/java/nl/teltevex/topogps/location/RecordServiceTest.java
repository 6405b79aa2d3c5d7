/*
 * Binds RecordService with Robolectric and feeds fixes through LocationServiceTest's helpers. The
 * local fix builds them with an optional speed and altitude. The first test checks the foreground
 * notification, the dropping of fixes worse than 25 m, and the length, maximum speed and altitudes
 * that follow. The second pauses and restarts to start a second track. It then builds a new
 * service to show that the route and statistics are read back from the record files until finish
 * clears them.
 */
package nl.teltevex.topogps.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.IBinder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteItem;

/** Recording fixes fed through the location service, with its filter, statistics and recovery from the record files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordServiceTest {

    private Application app;

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private RecordService bindRecordService() {
        // The connection callback can write into an array element but not assign a local. It runs
        // when the looper is idled below, so the service is set on return.
        final RecordService[] bound = new RecordService[1];
        app.bindService(new Intent(app, RecordService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound[0] = ((RecordService.RecordServiceBinder) binder).getService();
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        ShadowLooper.idleMainLooper();
        return bound[0];
    }

    /**
     * A negative speed or a NaN altitude leaves that field unset on the fix; the longitude is
     * always 5.12.
     */
    private static Location fix(double lat, float accuracy, float speed, double altitude, long second) {
        Location location = LocationServiceTest.fix(lat, 5.12, accuracy, second);
        if (speed >= 0) {
            location.setSpeed(speed);
        }
        if (!Double.isNaN(altitude)) {
            location.setAltitude(altitude);
        }
        return location;
    }

    private static ArrayList<RouteItem> lastTrack(Route route) {
        ArrayList<ArrayList<RouteItem>> tracks = route.getTracks();
        return tracks.get(tracks.size() - 1);
    }

    @Test
    public void recordsInTheForegroundAndKeepsOnlyFixesOfAtMost25Metres() {
        RecordService recordService = bindRecordService();
        // Binding starts the service in the foreground with a notification that carries the app
        // icon.
        Notification notification = shadowOf(recordService).getLastForegroundNotification();
        assertEquals(R.drawable.ic_tgps, notification.getSmallIcon().getResId());

        LocationServiceTest.feed(fix(52.090, 5, 1.0f, 12, 1));
        LocationServiceTest.feed(fix(52.091, 25.5f, 9.0f, 13, 2));   // too inaccurate
        LocationServiceTest.feed(fix(52.092, 25, 2.5f, Double.NaN, 3));
        LocationServiceTest.feed(fix(52.093, 5, -1, 14, 4));          // no speed after fixes with speed
        // Pausing takes the service out of the foreground.
        recordService.pause();
        assertTrue(shadowOf(recordService).isForegroundStopped());

        ArrayList<RouteItem> track = lastTrack(recordService.getRoute());
        // Of four fixes, the 25.5 m one and the one without speed are not in the track, which
        // leaves the points at 52.090 and 52.092.
        assertEquals(2, track.size());
        assertEquals(52.092, track.get(1).getLat(), 1e-9);
        assertEquals(12, track.get(0).getAltitude(), 1e-9);
        assertTrue(Double.isNaN(track.get(1).getAltitude()));
        assertEquals(Coordinate.wgsDistance(new DBPoint(52.090, 5.12), new DBPoint(52.092, 5.12)), recordService.getLength(), 1e-9);
        // 0.002 degrees of latitude is about 0.222 km, so the length here is in kilometres.
        assertEquals(0.222, recordService.getLength(), 0.001);
        // The maximum comes from the kept 2.5, not from the 9.0 of the dropped fix.
        assertEquals(2.5, recordService.getMaxSpeed(), 1e-6);
    }

    @Test
    public void anInterruptedRecordingIsRecoveredFromItsRecordFilesUntilFinished() {
        RecordService recording = bindRecordService();
        LocationServiceTest.feed(fix(52.090, 5, 1.0f, 12, 1));
        // Second 61 puts this fix 60 s after the first, which is why the recovered time is checked
        // to lie between 60 and 70 s.
        LocationServiceTest.feed(fix(52.091, 5, 3.0f, 13, 61));
        recording.pause();
        // Pause followed by restart begins a second track, and the fix at 200 s is its only point.
        recording.restart();
        ShadowLooper.idleMainLooper();
        LocationServiceTest.feed(fix(52.100, 5, 2.0f, 14, 200));
        // the app is killed: a new service starts from the record files.
        RecordService recovered = Robolectric.buildService(RecordService.class).create().get();
        assertEquals(2, recovered.getRoute().getTracks().size());
        assertEquals(1, lastTrack(recovered.getRoute()).size());
        assertEquals(recording.getLength(), recovered.getLength(), 1e-6);
        assertEquals(3.0, recovered.getMaxSpeed(), 1e-6);
        assertTrue(recovered.getTime() >= 60000 && recovered.getTime() < 70000);

        recovered.finish();
        // After finish, a new service finds nothing to recover: no tracks and a length of zero.
        RecordService fresh = Robolectric.buildService(RecordService.class).create().get();
        assertEquals(0, fresh.getRoute().getTracks().size());
        assertEquals(0, fresh.getLength(), 0);
    }
}
