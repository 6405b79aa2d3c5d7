package nl.teltevex.topogps.positionsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.ArrayList;

import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.DisplayCoordinates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A search query read as a coordinate: each format gives the WGS point (x latitude, y longitude) and its title. */
@RunWith(RobolectricTestRunner.class)
// The rules need no program state: a plain Application (not the program's start) holds the resources.
@Config(application = Application.class)
public class CoordinateParserTest {

    private final CoordinateParser parser =
            new CoordinateParser(new Coordinate(), new DisplayCoordinates(RuntimeEnvironment.getApplication()));

    /** The query gives exactly one result at the given point (within tolerance degrees); returns its title. */
    private String parseOne(String query, double lat, double lon, double tolerance) {
        ArrayList<PositionSearchResultItem> results = parser.parse(query);
        assertEquals(query, 1, results.size());
        PositionSearchResultItem item = results.get(0);
        assertEquals(PositionSearchResultItem.POSITION_SEARCH_RESULT_TYPE_WAYPOINT, item.getType());
        DBPoint wgs = item.getWaypoint().getPositionWGS();
        assertEquals(query + " latitude", lat, wgs.x, tolerance);
        assertEquals(query + " longitude", lon, wgs.y, tolerance);
        return item.getTitle();
    }

    @Test
    public void decimalDegrees() {
        assertEquals("WGS 52.09000  5.12000", parseOne("52.09 5.12", 52.09, 5.12, 1e-9));
        // Decimal comma; a sign on "-0" still counts.
        parseOne("52,09 -0,12", 52.09, -0.12, 1e-9);
        parseOne("-0.5 0.25", -0.5, 0.25, 1e-9);
        assertNull(parser.parse("95.1 5.12"));
    }

    @Test
    public void degreesMinutesAndSeconds() {
        parseOne("N52 05.4 E5 07.2", 52.09, 5.12, 1e-9);
        // A sign on "-0" degrees still counts for the minutes.
        parseOne("N52 05.4 -0 07.5", 52.09, -0.125, 1e-9);
        parseOne("S33 51,6 E151 12.6", -33.86, 151.21, 1e-9);
        parseOne("N 52 05 24 W 0 07 12", 52.09, -0.12, 1e-9);
        parseOne("-52 05 24 5 07 12.5", -52.09, 5.12 + 0.5 / 3600, 1e-9);
    }

    @Test
    public void utmAndMgrs() {
        assertEquals("UTM 31U 645239 5773169", parseOne("31U 645239 5773169", 52.09, 5.12, 1e-5));
        parseOne("56H 334416 6251925", -33.86, 151.21, 1e-5);
        // MGRS: the centre of the square the digits name, with or without spaces.
        assertEquals("MGRS 31 UFT 45239 73169", parseOne("31U FT 45239 73169", 52.09, 5.12, 1e-5));
        parseOne("31UFT4523973169", 52.09, 5.12, 1e-5);
        parseOne("31U FT 4 7", 52.10652, 5.11729, 1e-5);
    }

    @Test
    public void dutchGridAndNoCoordinate() {
        assertEquals("RD 155000 463000", parseOne("155000 463000", 52.15517440, 5.38720621, 1e-7));
        assertNull(parser.parse("Amersfoort"));
    }
}
