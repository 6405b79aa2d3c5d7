package nl.teltevex.topogps.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.folder.FolderItem;
import nl.teltevex.topogps.purchase.store.MapBuyActivity;
import nl.teltevex.topogps.waypoint.Waypoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import servers.StubServers;

/** Links other apps hand to the main screen: a geo: point, a map link of the website. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapIntentsTest {

    @Before
    public void servers() throws Exception {
        StubServers.start();
    }

    private MainActivity start(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void j36_aGeoUriSavesAWaypointThereAndCentresTheMapOnIt() {
        TopoGPSApplication app = (TopoGPSApplication) RuntimeEnvironment.getApplication();
        // the map opens zoomed in at the last centre, so that it can be centred anywhere
        app.preferences.setLastKnownCenterMapPositionWGS(new DBPoint(52.0, 5.0));
        // the app isn't running: the link starts it, and the map is centred before its first layout
        MainActivity activity = start("geo:52.37,4.89?z=14");

        FolderItem item = null;
        for (FolderItem folderItem : new WaypointCache(app).loadFolderItemsFromCurrentFolder()) {
            if ("52.37000 4.89000".equals(folderItem.getTitle())) item = folderItem;
        }
        WaypointCache cache = new WaypointCache(app);
        Waypoint waypoint = cache.loadItemWithLID(item.getLID());
        cache.close();
        assertEquals(52.37, waypoint.getPositionWGS().x, 1e-9);
        assertEquals(4.89, waypoint.getPositionWGS().y, 1e-9);
        DBPoint centre = app.mapManager.getCurrentCenterPositionWGS();
        assertEquals(52.37, centre.x, 1e-3);
        assertEquals(4.89, centre.y, 1e-3);
        assertNull(buyScreen(activity));
    }

    @Test
    public void geoUriWithoutAValidPointSavesNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int before = new WaypointCache(activity).loadFolderItemsFromCurrentFolder().size();
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:95.0,4.89")));
        assertEquals(before, new WaypointCache(activity).loadFolderItemsFromCurrentFolder().size());
    }

    /** The buy screen among the screens the activity started, or null. */
    private static Intent buyScreen(MainActivity activity) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(MapBuyActivity.class.getName())) return intent;
        }
        return null;
    }

    @Test
    public void j37_aMapLinkChangesTheMapOrOpensTheBuyScreen() {
        MainActivity activity = start("https://www.maps-app.example/m/2/");
        TopoGPSApplication app = (TopoGPSApplication) activity.getApplication();
        assertEquals(2, app.mapManager.getMapID());
        assertNull(buyScreen(activity));

        // the UK map is sold by tiles: the buy screen opens for it
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.maps-app.example/m/12/")));
        Intent buy = buyScreen(activity);
        assertEquals(12, buy.getIntExtra(MapBuyActivity.MAP_ID_KEY, -1));
        assertEquals(2, app.mapManager.getMapID());
    }
}
