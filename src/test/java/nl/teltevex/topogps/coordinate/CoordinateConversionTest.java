package nl.teltevex.topogps.coordinate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import nl.teltevex.topogps.projection.ProjectionBase;
import nl.teltevex.topogps.projection.ProjectionLambert2008;
import nl.teltevex.topogps.projection.ProjectionLambert93;
import nl.teltevex.topogps.projection.ProjectionNZTM2000;
import nl.teltevex.topogps.projection.ProjectionOSNG;
import nl.teltevex.topogps.projection.ProjectionRDNL;

import org.junit.Test;

/** WGS84 (latitude in x, longitude in y) to and from the grids of the program's coordinate and projection packages. */
public class CoordinateConversionTest {

    private static void assertPoint(DBPoint expected, DBPoint actual, double tolerance) {
        assertEquals("x", expected.x, actual.x, tolerance);
        assertEquals("y", expected.y, actual.y, tolerance);
    }

    /** Back within 1e-5 degree (about a metre), the accuracy of the series these projections use. */
    private static void assertRoundTrip(ProjectionBase projection, DBPoint wgs) {
        assertPoint(wgs, projection.toWGS84(projection.fromWGS84(wgs)), 1e-5);
    }

    @Test
    public void rdNetherlandsAtItsOriginAndBack() {
        ProjectionRDNL rd = new ProjectionRDNL();
        assertPoint(new DBPoint(155000, 463000), rd.fromWGS84(new DBPoint(52.15517440, 5.38720621)), 0.01);
        assertPoint(new DBPoint(52.15517440, 5.38720621), rd.toWGS84(new DBPoint(155000, 463000)), 1e-8);
        assertRoundTrip(rd, new DBPoint(52.37, 4.89));
        assertTrue(rd.isValidWGS84(new DBPoint(52.37, 4.89)));
        assertFalse(rd.isValidWGS84(new DBPoint(48.85, 2.35)));
    }

    @Test
    public void lambertGridsAtTheirOrigins() {
        // Lambert 93 (France): 46.5 N 3 E is (700000, 6600000).
        assertPoint(new DBPoint(700000, 6600000), new ProjectionLambert93().fromWGS84(new DBPoint(46.5, 3.0)), 0.5);
        assertRoundTrip(new ProjectionLambert93(), new DBPoint(48.85, 2.35));
        // Lambert 2008 (Belgium): 50 47'52.134" N 4 21'33.177" E is (649328, 665262).
        DBPoint origin = new DBPoint(50 + 47 / 60.0 + 52.134 / 3600, 4 + 21 / 60.0 + 33.177 / 3600);
        assertPoint(new DBPoint(649328, 665262), new ProjectionLambert2008().fromWGS84(origin), 0.5);
        assertRoundTrip(new ProjectionLambert2008(), new DBPoint(50.85, 4.35));
    }

    @Test
    public void transverseMercatorGrids() {
        // NZTM2000: the central meridian 173 E at the equator is (1600000, 10000000).
        assertPoint(new DBPoint(1600000, 10000000), new ProjectionNZTM2000().fromWGS84(new DBPoint(0, 173)), 0.01);
        assertRoundTrip(new ProjectionNZTM2000(), new DBPoint(-41.29, 174.78));
        // OSNG (with the Helmert shift to OSGB36): the round trip comes back within a few centimetres.
        ProjectionOSNG osng = new ProjectionOSNG();
        DBPoint london = new DBPoint(51.5007, -0.1246);
        DBPoint en = osng.fromWGS84(london);
        assertEquals(530000, en.x, 1000);
        assertEquals(179600, en.y, 1000);
        assertPoint(london, osng.toWGS84(en), 1e-6);
    }

    @Test
    public void osngGridLettersGiveTheGridSquare() {
        OSNGPoint p = new OSNGPoint();
        p.setWithZoneEastingNorthing("TQ", "30000", "80000");
        // Five digits give metres; the point stands in the middle of its metre.
        assertPoint(new DBPoint(530000, 180000), p.getRD(), 0.5);
        assertEquals("TQ", p.getCompontents().get(0));
        // Three digits give hundreds of metres, and the point stands in the middle of its square.
        p.setWithZoneEastingNorthing("TQ", "300", "800");
        assertPoint(new DBPoint(530050, 180050), p.getRD(), 0.5);
    }

    @Test
    public void utmAndMgrs() {
        UTM utm = new UTM();
        UTMPoint equator = utm.wgs2utm(new DBPoint(0, 3));
        assertEquals(31, equator.zoneNumber);
        assertEquals('N', equator.zoneChar);
        assertPoint(new DBPoint(500000, 0), equator.eastingnorthing, 0.01);

        UTMPoint amsterdam = utm.wgs2utm(new DBPoint(52.37, 4.89));
        assertEquals(31, amsterdam.zoneNumber);
        assertEquals('U', amsterdam.zoneChar);
        assertPoint(new DBPoint(52.37, 4.89), utm.utm2wgs(amsterdam), 1e-7);

        MGRSPoint mgrs = MGRS.utm2mgrs(equator);
        assertEquals('E', mgrs.gridSquareColChar);
        assertEquals('A', mgrs.gridSquareRowChar);
        UTMPoint back = MGRS.mgrs2utm(MGRS.utm2mgrs(amsterdam));
        assertEquals(31, back.zoneNumber);
        assertPoint(amsterdam.eastingnorthing, back.eastingnorthing, 1.0);
    }

    @Test
    public void utmAndMgrsAtZoneAndBandEdges() {
        UTM utm = new UTM();
        // 6 E starts zone 32 and comes back on its own meridian.
        UTMPoint edge = utm.wgs2utm(new DBPoint(45, 6.0));
        assertEquals(32, edge.zoneNumber);
        assertPoint(new DBPoint(45, 6.0), utm.utm2wgs(edge), 1e-7);
        // Band X runs from 72 to 84 N.
        assertEquals('X', utm.wgs2utm(new DBPoint(81, 20)).zoneChar);
        // Even zones: after row letter V (row 54) comes A (row 55, 50 N on zone 32's meridian).
        UTMPoint mainz = utm.wgs2utm(new DBPoint(50, 9));
        assertEquals('A', MGRS.utm2mgrs(mainz).gridSquareRowChar);
        assertPoint(mainz.eastingnorthing, MGRS.mgrs2utm(MGRS.utm2mgrs(mainz)).eastingnorthing, 1.0);
    }

    @Test
    public void degreeMinuteForms() {
        DMPoint dm = new DMPoint(new DBPoint(52.5, -4.25));
        assertEquals(52, dm.dx);
        assertEquals(30.0, dm.mx, 1e-9);
        assertEquals(-4, dm.dy);
        assertEquals(-15.0, dm.my, 1e-9);
        assertPoint(new DBPoint(52.5, -4.25), dm.toDecimalPoint(), 1e-12);

        DMSPoint dms = new DMSPoint(new DBPoint(52.5125, 4.89));
        assertEquals(52, dms.dx);
        assertEquals(30, dms.mx);
        assertEquals(45.0, dms.sx, 1e-6);
        assertPoint(new DBPoint(52.5125, 4.89), dms.toDecimalPoint(), 1e-9);
        assertFalse(new DMSPoint(new DBPoint(95, 4)).isValid());
        // Seconds that round up to 60 carry into minutes and degrees south of the equator too.
        assertEquals("S 34\u00B000'00.0\"  E 18\u00B030'00.0\"", new DMSPoint(new DBPoint(-33.999999, 18.5)).toString());
    }
}
