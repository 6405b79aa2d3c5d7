/*
 * Robolectric tests that start the main activity and drive the application's own map manager,
 * checking both what a requested map change reports and which map the best-map search picks for
 * given points. A refused or needless change returns false and leaves a result code in
 * getMapChangeResult(). A real change puts a new tile view in the window. Access to map 0 is
 * missing until app.mapAccess.grantAccess(0) is called, and the expected choices change with that
 * grant.
 */
package nl.teltevex.topogps.map.mapmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalralio.tileview.TileView;

import java.util.ArrayList;
import java.util.Arrays;

import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.coordinate.DBPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Which map the main screen shows: a change asked for by id, and the best map for a point. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapChoiceTest {

    /**
     * Fixed WGS points as (latitude, longitude). ATLANTIC lies in open ocean, away from the other
     * two places.
     */
    private static final DBPoint PARIS = new DBPoint(48.85, 2.35);
    private static final DBPoint UTRECHT = new DBPoint(52.09, 5.12);
    private static final DBPoint ATLANTIC = new DBPoint(40.0, -30.0);

    private MainActivity activity;
    private TopoGPSApplication app;
    private MapManager maps;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so its window and the map's
        // tile view exist before each test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = (TopoGPSApplication) activity.getApplication();
        // The manager under test is the application's instance, the one the activity itself uses.
        maps = app.mapManager;
    }

    @Test
    public void aMapChangeSaysWhyTheMapStays() {
        TileView view = maps.getTileView();
        // Map 0 is refused because no access has been granted yet. Map 2 is the one already shown,
        // so asking for it is a no-op that keeps the same view.
        assertFalse(maps.changeMap(0));
        assertEquals(BaseMapManager.MAP_CHANGE_RESULT_NO_ACCESS, maps.getMapChangeResult());
        assertFalse(maps.changeMap(2));
        assertEquals(BaseMapManager.MAP_CHANGE_RESULT_ALREADY_LOADED, maps.getMapChangeResult());
        assertSame(view, maps.getTileView());
        assertEquals(2, maps.getMapID());

        assertTrue(maps.changeMap(6));
        assertEquals(BaseMapManager.MAP_CHANGE_RESULT_CHANGED, maps.getMapChangeResult());
        // After a real change the old tile view is detached: it has no parent and is its own root.
        // The view the manager now returns hangs under the activity's decor view.
        assertNull(view.getParent());
        assertSame(view.getRootView(), view);
        assertSame(activity.getWindow().getDecorView(), maps.getTileView().getRootView());
    }

    @Test
    public void theBestMapForAPointIsAnAccessibleDetailedMapThatCoversIt() {
        maps.setCurrentCenterPositionWGS(ATLANTIC, 1.0 / 1024);
        activity.updateCacheLabel();
        // The second call also returns true while map 6 stays, so true does not mean that the map
        // was switched.
        assertTrue(maps.changeToBestMapForPoint(PARIS));
        assertEquals(6, maps.getMapID());
        assertTrue(maps.changeToBestMapForPoint(PARIS));
        assertEquals(6, maps.getMapID());

        maps.changeMap(2);
        maps.setCurrentCenterPositionWGS(ATLANTIC, 1.0 / 1024);
        activity.updateCacheLabel();
        maps.changeToBestMapForPoint(UTRECHT);
        // Without access to map 0, Utrecht falls back to map 2. Once access is granted, the same
        // search picks map 0.
        assertEquals(2, maps.getMapID());
        app.mapAccess.grantAccess(0);
        maps.changeToBestMapForPoint(UTRECHT);
        assertEquals(0, maps.getMapID());

        // For the open-ocean point the choice returns to map 2, even though map 0 is now
        // accessible.
        maps.changeToBestMapForPoint(ATLANTIC);
        assertEquals(2, maps.getMapID());
    }

    @Test
    public void aRegionalMapGivesWayToTheBestMapForPointsOutsideItsTiles() {
        // the French and UK maps have no tiles in the Netherlands: the world map, or the Dutch map once owned
        assertTrue(maps.changeMap(6));
        assertTrue(maps.changeToBestMapForPoint(UTRECHT));
        assertEquals(2, maps.getMapID());

        assertTrue(maps.changeMap(12));
        // The list form weighs several points. Two nearby Utrecht points give the same map as one
        // point does.
        assertTrue(maps.changeToBestMapForPoints(new ArrayList<>(Arrays.asList(UTRECHT, new DBPoint(52.10, 5.13)))));
        assertEquals(2, maps.getMapID());
        app.mapAccess.grantAccess(0);
        maps.changeMap(12);
        maps.changeToBestMapForPoint(UTRECHT);
        assertEquals(0, maps.getMapID());
    }
}
