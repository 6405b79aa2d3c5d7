/*
 * Checks, under Robolectric, that each coordinate input-row set turns typed text into a WGS point
 * and writes a WGS point back as text. The systems covered are decimal degrees, degrees with
 * minutes (and seconds), UTM, MGRS and several national easting/northing grids. Each test builds a
 * row set and lists its rows with the rows helper, then types into or reads those rows by index.
 * getWGS is read after typing, setWGS is called before reading the text back, and truncate cuts
 * the shown text to a coarser precision. Text that does not parse or falls out of range gives a
 * null point.
 */
package nl.teltevex.topogps.positionsearch.coordinateinputrows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.table.DegreeMinutesSecondsRow;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleEditRow;
import nl.teltevex.topogps.table.TitleZoneRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The coordinate tab's input rows: text typed into the rows gives the WGS point (x latitude, y longitude), and a WGS
 * point is written back as the text of each system. Reference grid values were computed apart from the app's code.
 */
@RunWith(RobolectricTestRunner.class)
// The rules need no program state: a plain Application (not the program's start) holds the resources.
@Config(application = Application.class)
public class CoordinateInputRowsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DisplayProperties dp = new DisplayProperties(1f);

    /**
     * Sets a title row before listing, as every row set here gets one before addToList; the list
     * then holds the coordinate rows in the order the tests index them, for example latitude at 0
     * and longitude at 1 for the WGS sets.
     */
    private static List<TableRow> rows(BaseCoordinateInputRows inputRows) {
        inputRows.setTitleEditRow(new TitleEditRow(null, "title", "", false));
        List<TableRow> list = new ArrayList<>();
        inputRows.addToList(list);
        return list;
    }

    /**
     * Both casts throw ClassCastException when the row is not a TitleEditRow, so these helpers
     * suit the plain text rows only, not the degree or zone rows.
     */
    private static String input(TableRow row) {
        return ((TitleEditRow) row).getInput();
    }

    private static void type(TableRow row, String text) {
        ((TitleEditRow) row).setInput(text);
    }

    /**
     * Tolerances are in degrees: 1e-9 where the typed text maps exactly, 1e-5 (about a metre of
     * latitude) for projected grids, and 1e-4 for a coarse MGRS square.
     */
    private static void assertPoint(double lat, double lon, DBPoint wgs, double tolerance) {
        assertEquals("latitude", lat, wgs.x, tolerance);
        assertEquals("longitude", lon, wgs.y, tolerance);
    }

    @Test
    public void decimalDegrees() {
        WGSDecimalInputRows inputRows = new WGSDecimalInputRows(context, null, dp);
        List<TableRow> r = rows(inputRows);
        // A comma is read as the decimal separator, so 52,09 means 52.09; the minus sign on the
        // longitude gives west.
        type(r.get(0), "52,09");
        type(r.get(1), "-0.12");
        assertPoint(52.09, -0.12, inputRows.getWGS(), 1e-9);

        // Text is written with five decimals, rounded: 52.123456 shows as 52.12346, and -4.57 is
        // padded to -4.57000.
        inputRows.setWGS(new DBPoint(52.123456, -4.57), false);
        assertEquals("52.12346", input(r.get(0)));
        assertEquals("-4.57000", input(r.get(1)));
        // Truncating keeps one decimal, toward zero.
        inputRows.truncate();
        // 52.12346 keeps 52.1, and -4.57000 becomes -4.5 rather than -4.6.
        assertEquals("52.1", input(r.get(0)));
        assertEquals("-4.5", input(r.get(1)));
    }

    @Test
    public void degreesAndMinutes() {
        WGSDegreeMinutesInputRows inputRows = new WGSDegreeMinutesInputRows(context, null, dp);
        List<TableRow> r = rows(inputRows);
        DegreeMinutesSecondsRow lat = (DegreeMinutesSecondsRow) r.get(0);
        DegreeMinutesSecondsRow lon = (DegreeMinutesSecondsRow) r.get(1);

        // West of Greenwich by less than a degree: only the minutes carry the sign.
        inputRows.setWGS(new DBPoint(52.09, -0.12), false);
        // 0.09 of a degree is 5.4 minutes, shown with three decimals; latitude degrees take two
        // digits.
        assertEquals("52", lat.getDegrees());
        assertEquals("5.400", lat.getMinutes());
        // Longitude degrees are padded to three digits, 0.12 of a degree is 7.2 minutes, and the
        // sign is kept apart as the hemisphere.
        assertEquals("000", lon.getDegrees());
        assertEquals("7.200", lon.getMinutes());
        assertEquals(-1, lon.getHemisphereSign());
        assertPoint(52.09, -0.12, inputRows.getWGS(), 1e-9);

        // 33 + 51.6/60 = 33.86, made negative by the southern hemisphere; 151 + 12.6/60 = 151.21.
        lat.setDegrees("33");
        lat.setMinutes("51,6");
        lat.setHemisphereSign(-1);
        lon.setDegrees("151");
        lon.setMinutes("12.6");
        lon.setHemisphereSign(1);
        assertPoint(-33.86, 151.21, inputRows.getWGS(), 1e-9);

        // Truncating keeps the tens of minutes.
        inputRows.truncate();
        // 51.6 minutes keeps 5 and 12.6 keeps 1.
        assertEquals("5", lat.getMinutes());
        assertEquals("1", lon.getMinutes());

        // 61 minutes lies past the end of a degree, and the whole point becomes null.
        lat.setMinutes("61");
        assertNull(inputRows.getWGS());
    }

    @Test
    public void hemispheresSurviveSavedState() {
        // South and west are kept when the rows are made again from their saved state.
        Bundle dm = new Bundle();
        // Each row set is saved to a Bundle, and a new one is built with that Bundle in place of
        // null, so the sign has to come back from the saved state and not only from the shown
        // digits.
        WGSDegreeMinutesInputRows dmRows = new WGSDegreeMinutesInputRows(context, null, dp);
        dmRows.setWGS(new DBPoint(-33.86, -70.5), false);
        dmRows.onSaveInstanceState(dm);
        assertPoint(-33.86, -70.5, new WGSDegreeMinutesInputRows(context, dm, dp).getWGS(), 1e-9);

        Bundle dms = new Bundle();
        WGSDegreeMinutesSecondsInputRows dmsRows = new WGSDegreeMinutesSecondsInputRows(context, null, dp);
        dmsRows.setWGS(new DBPoint(-33.86, -70.5), false);
        dmsRows.onSaveInstanceState(dms);
        assertPoint(-33.86, -70.5, new WGSDegreeMinutesSecondsInputRows(context, dms, dp).getWGS(), 1e-6);
    }

    @Test
    public void degreesMinutesAndSeconds() {
        WGSDegreeMinutesSecondsInputRows inputRows = new WGSDegreeMinutesSecondsInputRows(context, null, dp);
        List<TableRow> r = rows(inputRows);
        DegreeMinutesSecondsRow lat = (DegreeMinutesSecondsRow) r.get(0);
        DegreeMinutesSecondsRow lon = (DegreeMinutesSecondsRow) r.get(1);

        // -0.5 is 0 degrees 30 minutes south; 5.12 is 5 degrees 7.2 minutes, that is 7 minutes and
        // 0.2 × 60 = 12.0 seconds, with seconds shown to one decimal.
        inputRows.setWGS(new DBPoint(-0.5, 5.12), false);
        assertEquals("00", lat.getDegrees());
        assertEquals("30", lat.getMinutes());
        assertEquals(-1, lat.getHemisphereSign());
        assertEquals("005", lon.getDegrees());
        assertEquals("7", lon.getMinutes());
        assertEquals("12.0", lon.getSeconds());
        assertPoint(-0.5, 5.12, inputRows.getWGS(), 1e-6);

        // 52 + 5/60 + 24/3600 = 52.09; flipping only the longitude sign turns the 5.12 still in
        // its fields into -5.12.
        lat.setDegrees("52");
        lat.setMinutes("5");
        lat.setSeconds("24,0");
        lat.setHemisphereSign(1);
        lon.setHemisphereSign(-1);
        assertPoint(52.09, -5.12, inputRows.getWGS(), 1e-9);

        // A field that is not a number gives no point.
        lat.setMinutes("");
        assertNull(inputRows.getWGS());
    }

    @Test
    public void utmZoneEastingNorthing() {
        UTMInputRows inputRows = new UTMInputRows(null, dp);
        List<TableRow> r = rows(inputRows);
        // Row 0 holds the zone number and letter; easting and northing follow at rows 1 and 2.
        TitleZoneRow zone = (TitleZoneRow) r.get(0);

        // 5.12 degrees east lies in zone 31, since floor((5.12 + 180) / 6) + 1 = 31, and 52.09
        // north lies in band U; easting and northing are written in whole metres.
        inputRows.setWGS(new DBPoint(52.09, 5.12), false);
        assertEquals("31", zone.getZoneNumber());
        assertEquals("U", zone.getZoneChars());
        assertEquals("645239", input(r.get(1)));
        assertEquals("5773169", input(r.get(2)));

        // A zone in southern band H with a matching easting and northing gives -33.86, 151.21 back
        // to within about a metre.
        zone.setZoneNumber("56");
        zone.setZoneChars("H");
        type(r.get(1), "334416");
        type(r.get(2), "6251925");
        assertPoint(-33.86, 151.21, inputRows.getWGS(), 1e-5);

        // Truncating keeps the tens of kilometres.
        inputRows.truncate();
        // 334416 m becomes 33 and 6251925 becomes 625: whole tens of kilometres.
        assertEquals("33", input(r.get(1)));
        assertEquals("625", input(r.get(2)));

        // An empty easting gives no point.
        type(r.get(1), "");
        assertNull(inputRows.getWGS());
    }

    @Test
    public void mgrsZoneSquareAndDigits() {
        MGRSInputRows inputRows = new MGRSInputRows(null, dp);
        List<TableRow> r = rows(inputRows);
        TitleZoneRow zone = (TitleZoneRow) r.get(0);

        // The zone row carries the band and the 100 km square letters, UFT; the digits are the UTM
        // easting 645239 and northing 5773169 cut to their last five digits, 45239 and 73169,
        // which is one-metre precision.
        inputRows.setWGS(new DBPoint(52.09, 5.12), false);
        assertEquals("31", zone.getZoneNumber());
        assertEquals("UFT", zone.getZoneChars());
        assertEquals("4523973169", input(r.get(1)));

        // Fewer digits name a larger square; its centre is taken (10 m here).
        type(r.get(1), "45237316");
        // 4523 and 7316 name a 10 m square whose centre lies a few metres from the first point,
        // well inside 1e-4 degrees.
        assertPoint(52.09, 5.12, inputRows.getWGS(), 1e-4);

        // With a square letter missing, the MGRS reference cannot be read, so both the MGRS point
        // and the WGS point are null.
        zone.setZoneChars("UF");
        assertNull(inputRows.getMGRSPoint());
        assertNull(inputRows.getWGS());
    }

    @Test
    public void eastingNorthingGrids() {
        // For RD, Lambert 93 and Lambert 2008 the first pair typed is the projection's own
        // reference point, so the expected WGS point is a fixed, known value; rows are easting
        // then northing.
        RDInputRows rd = new RDInputRows(null, dp);
        List<TableRow> r = rows(rd);
        type(r.get(0), "155000");
        type(r.get(1), "463000");
        assertPoint(52.15517440, 5.38720621, rd.getWGS(), 1e-7);
        rd.truncate();
        // 155000 and 463000 keep 15 and 46: tens of kilometres, as for UTM.
        assertEquals("15", input(r.get(0)));
        assertEquals("46", input(r.get(1)));
        // Outside the Dutch grid there is no point.
        type(r.get(0), "900000");
        assertNull(rd.getWGS());

        Lambert93InputRows l93 = new Lambert93InputRows(null, dp);
        r = rows(l93);
        type(r.get(0), "700000");
        type(r.get(1), "6600000");
        assertPoint(46.5, 3.0, l93.getWGS(), 1e-5);

        Lambert2008InputRows l08 = new Lambert2008InputRows(null, dp);
        r = rows(l08);
        type(r.get(0), "649328");
        type(r.get(1), "665262");
        // The expected point is written as degrees, minutes and seconds: 50°47'52.134" north and
        // 4°21'33.177" east.
        assertPoint(50 + 47 / 60.0 + 52.134 / 3600, 4 + 21 / 60.0 + 33.177 / 3600, l08.getWGS(), 1e-5);
        // Writing a WGS point gives whole-metre easting and northing text.
        l08.setWGS(new DBPoint(50.85, 4.35), false);
        assertEquals("648679", input(r.get(0)));
        assertEquals("671067", input(r.get(1)));

        // NZTM lists the northing first.
        NZTMInputRows nztm = new NZTMInputRows(null, dp);
        r = rows(nztm);
        type(r.get(0), "5427521");
        type(r.get(1), "1749046");
        assertPoint(-41.29, 174.78, nztm.getWGS(), 1e-5);
        // The written text keeps the same order: 5180260 is the northing and 1570102 the easting.
        nztm.setWGS(new DBPoint(-43.53, 172.63), false);
        assertEquals("5180260", input(r.get(0)));
        assertEquals("1570102", input(r.get(1)));
    }
}
