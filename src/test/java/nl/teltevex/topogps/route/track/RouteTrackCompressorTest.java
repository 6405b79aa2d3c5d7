package nl.teltevex.topogps.route.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;

import nl.teltevex.topogps.route.RouteItem;

import org.junit.Test;

/** Which track points the compressor drops: close ones on the line between their neighbours, never the ends or detours. */
public class RouteTrackCompressorTest {

    private static ArrayList<RouteItem> track(double... latLon) {
        ArrayList<RouteItem> track = new ArrayList<>();
        for (int i = 0; i < latLon.length; i += 2) {
            track.add(new RouteItem(latLon[i], latLon[i + 1]));
        }
        return track;
    }

    @Test
    public void closePointsOnTheLineGoWhileEndsCornersAndLongLegsStay() {
        // Points 11 m apart along a meridian: only the ends are left.
        ArrayList<RouteItem> straight = track(52.0, 5.0, 52.0001, 5.0, 52.0002, 5.0, 52.0003, 5.0);
        ArrayList<RouteItem> compressed = RouteTrackCompressor.compressRouteTrack(straight, new RouteTrackCompressionParameters());
        assertEquals(2, compressed.size());
        assertSame(straight.get(0), compressed.get(0));
        assertSame(straight.get(3), compressed.get(1));
        assertEquals(4, straight.size());

        // A right-angled corner is a detour of about 40 %, so it is kept.
        assertEquals(3, RouteTrackCompressor.compressRouteTrack(track(52.0, 5.0, 52.0002, 5.0, 52.0002, 5.0003), new RouteTrackCompressionParameters()).size());

        // On a line but with legs of about 1 km: kept.
        assertEquals(3, RouteTrackCompressor.compressRouteTrack(track(52.0, 5.0, 52.01, 5.0, 52.02, 5.0), new RouteTrackCompressionParameters()).size());

        // Each track on its own; short tracks unchanged.
        ArrayList<ArrayList<RouteItem>> tracks = RouteTrackCompressor.compressRouteTracks(new ArrayList<>(Arrays.asList(straight, track(52.0, 5.0, 52.0001, 5.0))));
        assertEquals(2, tracks.get(0).size());
        assertEquals(2, tracks.get(1).size());
    }
}
