/*
 * Tests two paths to search results. AddressParser looks a query up asynchronously and reports to
 * a listener; with the platform geocoder marked absent, it goes to the web geocoding service that
 * the stub servers answer. AddressProcessor turns platform Address objects into result items and
 * waypoints, and builds their address strings.
 */
package nl.teltevex.topogps.positionsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import nl.teltevex.topogps.coordinate.WGSRect;
import nl.teltevex.topogps.network.NetworkConnection;
import nl.teltevex.topogps.waypoint.Waypoint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowGeocoder;

import servers.StubServers;

/** Addresses turned into search results, and the address lookup through the web geocoding service. */
@RunWith(RobolectricTestRunner.class)
// The rules need no program state: a plain Application (not the program's start) holds the resources.
@Config(application = Application.class)
public class AddressParserTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetGeocoder() {
        // setIsPresent changes static geocoder state, which would otherwise carry into later
        // tests.
        ShadowGeocoder.reset();
    }

    /**
     * Keeps whichever of results or error arrives. Either one being set ends the wait in lookUp,
     * and a cancel is ignored.
     */
    private static class Outcome implements AddressCoordinateParserListener {
        ArrayList<PositionSearchResultItem> results;
        Integer error;

        @Override public void didParseSuccessfully(String query, ArrayList<PositionSearchResultItem> results) { this.results = results; }
        @Override public void didFailParsing(String query, int error) { this.error = error; }
        @Override public void didCancelParsing(String query) { }
    }

    /**
     * Starts the parser with an empty WGSRect, then polls up to 500 times 10 ms (about 5 s),
     * idling the main looper so callbacks posted there run. On timeout both fields are still null.
     */
    private Outcome lookUp(String query) throws Exception {
        Outcome outcome = new Outcome();
        WGSRect rect = new WGSRect();
        new AddressParser(context, new NetworkConnection(context), outcome, rect).execute(query);
        for (int i = 0; i < 500 && outcome.results == null && outcome.error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return outcome;
    }

    @Test
    public void webGeocodingWhenTheDeviceHasNoGeocoder() throws Exception {
        StubServers.start();
        ShadowGeocoder.setIsPresent(false);

        Outcome found = lookUp("den");
        // The stub service answers "den" with two places, in the order checked here.
        assertEquals(2, found.results.size());
        Waypoint first = found.results.get(0).getWaypoint();
        assertEquals("Den Haag", first.getTitle());
        assertEquals(52.0705, first.getPositionWGS().x, 1e-9);
        assertEquals(4.3007, first.getPositionWGS().y, 1e-9);
        assertEquals("Den Helder", found.results.get(1).getTitle());

        assertEquals(Integer.valueOf(AddressParser.ERROR_NO_RESULTS_FOUND), lookUp("Atlantis").error);

        // With no active network the lookup ends with ERROR_NO_INTERNET.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(Integer.valueOf(AddressParser.ERROR_NO_INTERNET), lookUp("Utrecht").error);
    }

    /**
     * A null latitude or longitude skips its setter, so the Address has no position. Locality and
     * country code are the same for every address.
     */
    private static Address address(String featureName, Double lat, Double lon, String... lines) {
        Address address = new Address(Locale.US);
        address.setFeatureName(featureName);
        if (lat != null) address.setLatitude(lat);
        if (lon != null) address.setLongitude(lon);
        for (int i = 0; i < lines.length; i++) address.setAddressLine(i, lines[i]);
        address.setLocality("Utrecht");
        address.setCountryCode("NL");
        return address;
    }

    @Test
    public void platformAddressesBecomeWaypoints() {
        ArrayList<PositionSearchResultItem> results = AddressProcessor.processAddresses(Arrays.asList(
                address("Domplein 9", 52.0907, 5.1214, "Domplein 9", "3512 JC Utrecht", " Nederland ", "Europe"),
                address("Dom", 52.0, 5.0),
                address("No position", null, 5.0, "Somewhere")));
        // The third address has no latitude, so it yields no result: 2 results from 3 addresses.
        assertEquals(2, results.size());

        Waypoint dom = results.get(0).getWaypoint();
        // The first address line names it; the lines after it (not the last) make the address.
        assertEquals("Domplein 9", dom.getTitle());
        // The lines "Domplein 9", "3512 JC Utrecht", " Nederland ", "Europe": the first is the
        // title, the last is dropped, and the middle two are trimmed and joined with "$@".
        assertEquals("3512 JC Utrecht$@Nederland", AddressProcessor.extractAddressString(
                address("Domplein 9", 52.0907, 5.1214, "Domplein 9", "3512 JC Utrecht", " Nederland ", "Europe")));
        assertEquals(52.0907, dom.getPositionWGS().x, 1e-9);
        assertEquals("Utrecht", dom.getTown());
        assertEquals("NL", dom.getCountryCode());

        // Without address lines the feature name is the title, and there is no address.
        assertEquals("Dom", results.get(1).getTitle());
        // With no address lines there is no address string at all, rather than an empty one.
        assertNull(AddressProcessor.extractAddressString(address("Dom", 52.0, 5.0)));

        // Without a feature name an address of three lines is still kept, with all but its last line.
        results = AddressProcessor.processAddresses(Arrays.asList(
                address(null, 52.09, 5.12, "Oudegracht 1", "3511 AA Utrecht", "Nederland")));
        assertEquals(1, results.size());
        // Without a feature name the first line stays in the address: "Oudegracht 1" and "3511 AA
        // Utrecht", with "Nederland" dropped.
        assertEquals("Oudegracht 1$@3511 AA Utrecht", results.get(0).getWaypoint().getAddressString());
    }
}
