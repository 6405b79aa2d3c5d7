package nl.teltevex.topogps.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import java.util.List;

import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.Screen;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.mapaddons.BaseTopoButton;
import nl.teltevex.topogps.mapaddons.TopoButton;
import nl.teltevex.topogps.route.RouteFinishActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import servers.StubServers;

/** J2 centre button, J3 position screen, J5 recording, from the program's start with fixes fed to the LocationManager. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PositionJobsTest {

    private MainActivity main;
    private TopoGPSApplication app;

    @Before
    public void startProgram() throws Exception {
        StubServers.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = (TopoGPSApplication) main.getApplication();
    }

    private BaseTopoButton button(int type) {
        return Screen.first(main.getWindow().getDecorView(), BaseTopoButton.class,
                b -> (int) ReflectionHelpers.getField(b, "buttonType") == type);
    }

    private static void feed(double lat, double lon, float accuracy, long second) {
        LocationServiceTest.feed(LocationServiceTest.fix(lat, lon, accuracy, second));
    }

    @Test
    public void j2_theCentreButtonFollowsTheFixUntilTheMapIsDragged() {
        // zoomed in far from the fixes, where the map can scroll freely
        app.mapManager.setCurrentCenterPositionWGS(new DBPoint(48.85, 2.35), 1.0 / 1024);
        feed(52.09, 5.12, 5, 1);
        button(TopoButton.TOPO_BUTTON_CENTER).performClick();
        feed(52.10, 5.13, 5, 2);
        DBPoint centre = app.mapManager.getCurrentCenterPositionWGS();
        assertEquals(52.10, centre.x, 1e-3);
        assertEquals(5.13, centre.y, 1e-3);

        Screen.drag(app.mapManager.getTileView(), 360, 640, -200, 0);
        feed(52.12, 5.15, 5, 3);
        centre = app.mapManager.getCurrentCenterPositionWGS();
        assertTrue(Math.abs(centre.x - 52.12) > 1e-3 || Math.abs(centre.y - 5.15) > 1e-3);
    }

    @Test
    public void j3_aLongPressOnTheCentreButtonOpensThePositionWithItsCoordinates() {
        feed(52.09, 5.12, 5, 1);
        button(TopoButton.TOPO_BUTTON_CENTER).performLongClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PositionActivity.class.getName(), intent.getComponent().getClassName());

        PositionActivity position = Robolectric.buildActivity(PositionActivity.class, intent).setup().get();
        feed(52.09, 5.12, 5, 2);
        List<String> texts = Screen.texts(position.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("52.09000  5.12000\nN 52°05.400'   E 5°07.200'")));
        assertTrue(texts.toString(), texts.contains("5 m"));
    }

    @Test
    public void j5_theClockRecordsTheAccurateFixesAndStopOpensTheFinishScreen() {
        BaseTopoButton clock = button(TopoButton.TOPO_BUTTON_CLOCK);
        clock.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(app.recordManager.isRecording());
        feed(52.090, 5.12, 5, 1);
        feed(52.091, 5.12, 25.5f, 2);   // worse than 25 m: dropped
        feed(52.092, 5.12, 25, 3);
        clock.performClick();
        main.getFragmentManager().executePendingTransactions();
        assertNotNull(main.getFragmentManager().findFragmentByTag("pause-stop"));
        // Stop in the pause-or-stop dialog
        main.didPressOk(RecordManager.DIALOG_PAUSE_STOP);
        assertFalse(app.recordManager.isRecording());
        assertEquals(1, app.recordManager.getRoute().getTracks().size());
        assertEquals(2, app.recordManager.getRoute().getTracks().get(0).size());
        assertEquals(52.092, app.recordManager.getRoute().getTracks().get(0).get(1).getLat(), 1e-9);
        Intent finish = shadowOf(main).getNextStartedActivity();
        assertNotNull(finish);
        assertEquals(RouteFinishActivity.class.getName(), finish.getComponent().getClassName());
    }
}
