/*
 * Checks the SQL text that filters produce and, in one test, runs that text against a real
 * waypoint database. buildWithFilter puts the helper's column list and table name first, then the
 * filter's WHERE clauses, each wrapped in " ( ... ) " and joined by AND, then its ORDER BY clause;
 * other tests call the filter's own clause generators directly. The sort tests tie every numeric
 * sort type to its clause for waypoint and route filters, and check the spinner's index mapping
 * built from resources.
 */
package nl.teltevex.topogps.folder.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.WGSRect;
import nl.teltevex.topogps.database.WaypointSQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SELECT that FilterSQLQueryBuilder makes for the waypoint table, and the sort clauses of both filter kinds. */
@RunWith(RobolectricTestRunner.class)
public class FilterSQLQueryBuilderTest {

    /**
     * The helper opens a database named sqltest.db; buildWithFilter takes the column list and
     * table name from it, and the MATCH test writes rows into it.
     */
    private final WaypointSQLiteHelper helper =
            new WaypointSQLiteHelper(RuntimeEnvironment.getApplication(), "sqltest.db");

    private String build(Filter filter) {
        return new FilterSQLQueryBuilder().buildWithFilter(filter, helper);
    }

    @Test
    public void folderFilterRestrictsToFolderAndKeepsManualOrder() {
        WaypointFilter filter = new WaypointFilter();
        filter.setSortType(FilterSortTypes.FILTER_SORT_TYPE_ORDER);
        filter.setFolderLID(3);
        String sql = build(filter);
        // Only the start of the column list is pinned, so the check holds whatever columns follow.
        assertTrue(sql, sql.startsWith("SELECT lid, worder, folderid, isfolder, uniqueid, uniqueparentid, title, ctype,"));
        // The double spaces come from "WHERE " followed by the wrapped clause " ( ... ) "; the
        // expected text must keep that spacing exactly.
        assertTrue(sql, sql.endsWith(" FROM waypoints WHERE  ( folderid = 3 )  ORDER BY worder ASC "));
    }

    @Test
    public void searchAtTopLevelSpansAllFoldersButNotInsideAFolder() {
        WaypointFilter filter = new WaypointFilter();
        filter.setQuery("mill");
        filter.setFolderLID(0);
        String top = build(filter);
        assertTrue(top, top.contains(" WHERE  ( lid IN (SELECT rowid FROM waypointSearch WHERE waypointSearch MATCH ?) ) "));
        // At folder 0 no folder clause is added, so the search covers every folder.
        assertFalse(top, top.contains("folderid ="));

        filter.setFolderLID(5);
        String inFolder = build(filter);
        // Inside folder 5 the folder clause follows the search clause, joined by AND.
        assertTrue(inFolder, inFolder.contains("MATCH ?) )  AND  ( folderid = 5 ) "));

        // the built SQL runs, with the query bound to its one placeholder
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO waypoints (lid, folderid, isfolder, title) VALUES (1, 5, 0, 'Old mill')");
        // The search table's rowid must equal the waypoint's lid, because the subquery feeds rowid
        // into "lid IN".
        db.execSQL("INSERT INTO waypointSearch (rowid, title) VALUES (1, 'Old mill')");
        // The bound text is a full-text prefix pattern, so "mill*" matches the indexed title "Old
        // mill".
        Cursor c = db.rawQuery(inFolder, new String[]{"mill*"});
        assertEquals(1, c.getCount());
        c.close();
        helper.close();
    }

    @Test
    public void positionFilterHidesFoldersAndBoundsLatLon() {
        WaypointFilter filter = new WaypointFilter();
        filter.setPositionType(Filter.FILTER_POSITION_TYPE_CURRENT_MAP);
        filter.setSortType(FilterSortTypes.FILTER_SORT_TYPE_LOCATION_NEAREST);
        filter.setFolderLID(4);
        // The rectangle is read as north 53, west 4, south 52, east 6, as the bounds in the clause
        // below show.
        filter.setWGSBounds(new WGSRect(53.0, 4.0, 52.0, 6.0));
        String sql = build(filter);
        // A position filter turns showFolders off, which adds isfolder = 0 and drops the folder
        // clause even though folder LID 4 is set.
        assertFalse(sql, filter.showFolders());
        // Bounds are printed with six decimals and strict comparisons, so a point exactly on an
        // edge is left out.
        assertTrue(sql, sql.contains(" WHERE  ( isfolder = 0 )  AND  ( (lat < 53.000000) AND (lat > 52.000000) AND (lon > 4.000000) AND (lon < 6.000000) ) "));
        assertFalse(sql, sql.contains("folderid ="));
        // nearest-first is sorted in Java after the distances are known
        assertFalse(sql, sql.contains("ORDER BY"));
    }

    @Test
    public void fixedPositionBoundsFollowTheRadius() {
        WaypointFilter filter = new WaypointFilter();
        filter.setPositionType(Filter.FILTER_POSITION_TYPE_FIXED_POSITION);
        filter.setFixedPositionWGS(new DBPoint(60.0, 10.0));
        filter.setPositionRadiusInKM(10);
        // The fixed position is x = 60 latitude and y = 10 longitude. Worked: 10 / 6378 rad ×
        // 57.2958 = 0.089833°, and since cos 60° = 0.5 the longitude span is 0.179667°, giving 10
        // - 0.179667 = 9.820333.
        String clause = filter.generateSQLWhereClauses().get(0);
        // 10 km on a 6378 km sphere is 0.08983 degrees of latitude, and twice that in longitude at latitude 60
        assertEquals("(lat < 60.089833) AND (lat > 59.910167) AND (lon > 9.820333) AND (lon < 10.179667)", clause);
    }

    @Test
    public void sortTypesGiveTheirOrderClauses() {
        WaypointFilter w = new WaypointFilter();
        RouteFilter r = new RouteFilter();
        // Types 0 to 9 index both arrays directly; null means the type adds no ORDER BY clause.
        int[] types = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        // Waypoint filters have no clause for 6 and 7, the types that sort routes by clength.
        String[] waypointClauses = {null, " ORDER BY worder ASC ", " ORDER BY crdate ASC ", " ORDER BY crdate DESC ",
                " ORDER BY modate ASC ", " ORDER BY modate DESC ", null, null, null, " ORDER BY title COLLATE NOCASE ASC "};
        String[] routeClauses = {null, " ORDER BY worder ASC ", " ORDER BY crdate ASC ", " ORDER BY crdate DESC ",
                " ORDER BY modate ASC ", " ORDER BY modate DESC ", " ORDER BY clength ASC ", " ORDER BY clength DESC ",
                null, " ORDER BY title COLLATE NOCASE ASC "};
        for (int type : types) {
            w.setSortType(type);
            r.setSortType(type);
            assertEquals("waypoint sort " + type, waypointClauses[type], w.generateSQLOrderClause());
            assertEquals("route sort " + type, routeClauses[type], r.generateSQLOrderClause());
        }
        // an unknown sort type falls back to unsorted
        w.setSortType(42);
        // The setter itself replaces the unknown value with 0, so the getter already returns 0.
        assertEquals(0, w.getSortType());
        assertNull(w.generateSQLOrderClause());
    }

    @Test
    public void sortTypeSpinnerIndexesMapBothWays() {
        WaypointFilterSortTypes sortTypes = new WaypointFilterSortTypes(RuntimeEnvironment.getApplication().getResources());
        // The spinner lists seven of the ten sort types, and indexes differ from types: index 1 is
        // type 8, and type 9 is the last index, 6.
        assertEquals(7, sortTypes.getTitles().size());
        assertEquals(8, sortTypes.getSortTypeWithIndex(1));
        assertEquals(1, sortTypes.getIndexForSortType(8));
        assertEquals(6, sortTypes.getIndexForSortType(9));
        // type 1 (manual order) has no entry: index 0, no title
        assertEquals(0, sortTypes.getIndexForSortType(1));
        assertNull(sortTypes.titleForSortType(1));
        // An index past the end gives type 0, the unsorted fallback, rather than an error.
        assertEquals(0, sortTypes.getSortTypeWithIndex(99));
    }
}
