package nl.teltevex.topogps.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Date;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.folder.FolderItem;
import nl.teltevex.topogps.folder.filter.Filter;
import nl.teltevex.topogps.folder.filter.RouteFilter;
import nl.teltevex.topogps.route.routeimport.RouteSubtitleCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Statistics of a recorded track as the route screens show them: length and time per segment, stored with the route. */
@RunWith(RobolectricTestRunner.class)
// TopoGPSApplication is still out of the build (exclude list); a plain Application holds the resources meanwhile.
@Config(application = Application.class)
public class RouteStatisticsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    // 0.01 degree of latitude on the app's 6378 km sphere.
    private static final double LEG_KM = 6378.0 * Math.toRadians(0.01);

    private static RouteItem point(double lat, long time) {
        RouteItem item = new RouteItem(lat, 5.0);
        item.setTimeStamp(new Date(time));
        return item;
    }

    /** Two segments of 0.01 degree and 10 minutes each, with a 50 minute pause of 0.01 degree between them. */
    private static Route track() {
        Route route = new Route();
        route.setTitle("Track");
        route.setType(RouteTypes.ROUTE_TYPE_WALKING);
        route.setCreationDate(new Date(1500000000000L));
        route.startTrack();
        route.addRouteItemToTrack(point(52.00, 1500000000000L));
        route.addRouteItemToTrack(point(52.01, 1500000600000L));
        route.finishTrack();
        route.startTrack();
        route.addRouteItemToTrack(point(52.02, 1500003600000L));
        route.addRouteItemToTrack(point(52.03, 1500004200000L));
        route.finishTrack();
        return route;
    }

    @Test
    public void lengthAndTimeLeaveOutTheGapBetweenSegments() {
        Route route = track();
        assertEquals(2 * LEG_KM, route.computeLength(), 1e-3);
        assertEquals(1200.0, route.computeTime(), 1e-9);
        assertEquals(52.00, route.getStartPositionWGS().x, 1e-9);
        assertEquals(52.03, route.getFinishPositionWGS().x, 1e-9);
        // A point without a time makes the time unknown (0) rather than wrong.
        route.getTracks().get(1).get(1).setTimeStamp(null);
        assertEquals(0.0, route.computeTime(), 0.0);
    }

    @Test
    public void savedRouteKeepsItsStatisticsAndShowsThemInTheSubtitles() {
        RouteCache cache = new RouteCache(context);
        try {
            Route route = track();
            assertTrue(cache.saveItem(route));
            Route loaded = cache.loadItemWithLID(route.getLID());
            assertEquals(2, loaded.getTracks().size());
            assertEquals(2 * LEG_KM, loaded.getLength(), 1e-3);
            assertEquals(1200.0, loaded.getTime(), 1e-9);

            RouteSubtitleCreator creator = new RouteSubtitleCreator(context.getResources());
            String details = creator.makeSubtitleForRouteDetails(loaded, true);
            assertTrue(details, details.contains("2.2 km") && details.contains("0:20"));
            assertFalse(details, details.contains(context.getString(R.string.routeDetails_shared)));
            loaded.setUID(12);
            assertTrue(creator.makeSubtitleForRouteDetails(loaded, true).endsWith(" - " + context.getString(R.string.routeDetails_shared)));
            assertFalse(creator.makeSubtitleForRouteDetails(loaded, false).contains(context.getString(R.string.routeDetails_shared)));

            // The list row: length, and the distance from the filter position to the nearer end (the finish here).
            RouteFilter filter = new RouteFilter();
            filter.setPositionType(Filter.FILTER_POSITION_TYPE_FIXED_POSITION);
            filter.setFixedPositionWGS(new DBPoint(52.05, 5.0));
            filter.setFixedPositionName("Home");
            ArrayList<FolderItem> items = cache.loadFolderItemsFromCurrentFolder(filter);
            assertEquals(1, items.size());
            String listSubtitle = items.get(0).getSubTitle();
            assertTrue(listSubtitle, listSubtitle.contains(" - 2.2 km - 2 km " + context.getString(R.string.routeSearch_from_position) + " Home"));
        } finally {
            cache.close();
        }
    }
}
