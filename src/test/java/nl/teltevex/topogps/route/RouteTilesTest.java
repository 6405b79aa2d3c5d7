package nl.teltevex.topogps.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jalralio.tileview.tiles.Tile;

import java.util.HashSet;

import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tiles the route details screen caches along a route: the tile of each track point and its nearest neighbours, on every level. */
@RunWith(RobolectricTestRunner.class)
// TopoGPSApplication is still out of the build (exclude list); a plain Application holds the resources meanwhile.
@Config(application = Application.class)
public class RouteTilesTest {

    private final BaseMap map = MapSelector.getMapWithID(0);

    private HashSet<Tile> tilesOf(double[][] points) {
        Route route = new Route();
        route.startTrack();
        for (double[] p : points) {
            route.addRouteItemToTrack(new RouteItem(p[0], p[1]));
        }
        route.finishTrack();
        final HashSet<Tile>[] reported = new HashSet[1];
        RouteTiles task = new RouteTiles(route, map, (tiles, thread) -> reported[0] = tiles);
        HashSet<Tile> tiles = task.doInBackground();
        task.onPostExecute(tiles);
        assertSame(tiles, reported[0]);
        return tiles;
    }

    private static int count(HashSet<Tile> tiles, int level) {
        int n = 0;
        for (Tile t : tiles) if (t.getLevel() == level) n++;
        return n;
    }

    @Test
    public void onePointGivesABlockOfFourOnEveryLevel() {
        HashSet<Tile> tiles = tilesOf(new double[][] {{52.09, 5.12}});
        assertEquals(4 * map.numberOfZoomLevels, tiles.size());
        // Points in the same tile add nothing new.
        assertEquals(tiles, tilesOf(new double[][] {{52.09, 5.12}, {52.09, 5.12}}));
    }

    @Test
    public void everyTileUnderTheTrackIsIncluded() {
        double[][] track = new double[21][];
        for (int i = 0; i <= 20; i++) {
            track[i] = new double[] {52.0 + i * 0.01, 5.0 + i * 0.01};
        }
        HashSet<Tile> tiles = tilesOf(track);
        Coordinate coordinate = new Coordinate();
        coordinate.setMap(map);
        for (double[] p : track) {
            DBPoint xy = coordinate.wgs2xy(new DBPoint(p[0], p[1]));
            for (int level = 0; level < map.numberOfZoomLevels; level++) {
                int size = map.tileWidth << level;
                Tile under = new Tile((int) Math.floor(xy.x / size), (int) Math.floor(xy.y / size), level, map);
                assertTrue(under + " missing", tiles.contains(under));
            }
        }
        // The most detailed level needs more tiles than the coarsest.
        assertTrue(count(tiles, 0) > count(tiles, map.numberOfZoomLevels - 1));
    }
}
