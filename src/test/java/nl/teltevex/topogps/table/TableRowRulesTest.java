/*
 * Checks the shared table row classes on a plain Activity, binding rows through TableAdapter into
 * a FrameLayout parent. Rows keep their own state and write it into whichever view they are bound
 * to. update(null) detaches a row; setters and getters then work on the stored values, and the
 * next bind shows them. The tests cover view reuse by layout, input watching, automatic focus
 * moves between degree fields, and the key width shared by a range of key rows.
 */
package nl.teltevex.topogps.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.ListViewEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The rules behind every table screen: binding and recycling, input watching, focus, key alignment. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TableRowRulesTest {

    private Activity activity;
    private FrameLayout parent;
    private DisplayProperties displayProperties;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        // The parent is the content view, so views added to it can take focus in the degree test.
        activity.setContentView(parent);
        displayProperties = new DisplayProperties(activity);
    }

    @Test
    public void adapterReusesAViewOnlyForTheSameLayoutAndRebindsIt() {
        List<TableRow> rows = new ArrayList<>();
        rows.add(new TitleRow("First", 1L));
        rows.add(new TitleRow("Second", 2L));
        rows.add(new SectionHeaderRow("Header"));
        TableAdapter adapter = new TableAdapter(activity, rows);

        View first = adapter.getView(0, null, parent);
        assertEquals("First", text(first, R.id.row_title_title));
        // getItemId returns the id the row was built with: index 1 was built with 2L.
        assertEquals(2L, adapter.getItemId(1));

        // Same layout: the view is recycled and shows the second row's title.
        View second = adapter.getView(1, first, parent);
        assertSame(first, second);
        assertEquals("Second", text(second, R.id.row_title_title));

        // Another layout: a new view is inflated rather than the title view being reused.
        View header = adapter.getView(2, second, parent);
        assertNotSame(second, header);
        // A section header shows its title upper-cased, so "Header" becomes "HEADER".
        assertEquals("HEADER", text(header, R.id.row_sectionheader_title));

        // A row detached from its view keeps what was set and shows it when bound again.
        TitleRow firstRow = (TitleRow) rows.get(0);
        firstRow.update(null);
        firstRow.setTitle("Changed");
        // Binding the detached row to the recycled view writes the stored title into it.
        assertEquals("Changed", text(adapter.getView(0, second, parent), R.id.row_title_title));
    }

    @Test
    public void typedInputIsKeptReportedOnceAndSurvivesRebinding() {
        final List<CharSequence> reported = new ArrayList<>();
        TitleEditRow row = new TitleEditRow(displayProperties, "Name", "hint", false);
        // The listener receives the row, the view id and the text, and the id must be the input
        // field's.
        row.setInputChangeListener((r, id, text) -> {
            assertEquals(R.id.row_title_edit_input, id);
            reported.add(text.toString());
        });
        List<TableRow> rows = new ArrayList<>();
        rows.add(row);
        TableAdapter adapter = new TableAdapter(activity, rows);
        View view = adapter.getView(0, null, parent);
        EditText input = (EditText) view.findViewById(R.id.row_title_edit_input);
        // The input field is a ListViewEditText, and its hint comes from the constructor.
        assertTrue(input instanceof ListViewEditText);
        assertEquals("hint", input.getHint().toString());

        // Binding the same view again must not stack a second watcher.
        adapter.getView(0, view, parent);
        input.setText("Utrecht");
        // One setText gives exactly one report with the typed text.
        assertEquals(1, reported.size());
        assertEquals("Utrecht", reported.get(0));

        // Unbound, the row answers with the typed text; a new view is filled with it.
        row.update(null);
        // Unbound, getInput answers from the stored text rather than from a view.
        assertEquals("Utrecht", row.getInput());
        View rebound = adapter.getView(0, null, parent);
        assertEquals("Utrecht", text(rebound, R.id.row_title_edit_input));

        // A row with a more button starts with the text it is given as its input.
        rows.set(0, new TitleEditMoreRow(displayProperties, "Name", "Oak", id -> { }, false, 5));
        // The third argument of TitleEditMoreRow is the initial input, so a fresh view shows
        // "Oak".
        assertEquals("Oak", text(adapter.getView(0, null, parent), R.id.row_title_edit_input));
    }

    @Test
    public void fullDegreesFieldMovesFocusToMinutes() {
        DegreeMinutesSecondsRow row = new DegreeMinutesSecondsRow(displayProperties, activity, "Lat", "N", "S");
        // With a maximum of 2, the degrees field hands focus on only once it holds two characters.
        row.setDegreesMaxLength(2);
        List<TableRow> rows = new ArrayList<>();
        rows.add(row);
        View view = new TableAdapter(activity, rows).getView(0, null, parent);
        // The view is added to the parent inside the activity so that requestFocus can take
        // effect.
        parent.addView(view);
        EditText degrees = (EditText) view.findViewById(R.id.row_dms_degrees);
        EditText minutes = (EditText) view.findViewById(R.id.row_dms_minutes);
        EditText seconds = (EditText) view.findViewById(R.id.row_dms_seconds);

        degrees.requestFocus();
        degrees.setText("5");
        // One digit is below the maximum of 2, so focus stays in the degrees field.
        assertTrue(degrees.hasFocus());
        degrees.setText("52");
        assertTrue(minutes.hasFocus());
        minutes.setText("21");
        // Two digits in minutes move focus on to seconds, and the degrees text stays readable from
        // the row.
        assertTrue(seconds.hasFocus());
        assertEquals("52", row.getDegrees());
        assertEquals(-1, selectSouth(row));
    }

    private int selectSouth(DegreeMinutesSecondsRow row) {
        // The sign set here is read straight back, so -1 stands for the second hemisphere label
        // passed to the constructor.
        row.setHemisphereSign(-1);
        return row.getHemisphereSign();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures real text
    public void keyRowsGetTheWidestKeyPlusTheGap() {
        List<TableRow> rows = new ArrayList<>();
        KeyValueRow shortKey = new KeyValueRow(displayProperties, "A", "1", 1L);
        KeyValueRow longKey = new KeyValueRow(displayProperties, "A much longer key", "2", 2L);
        SectionHeaderRow header = new SectionHeaderRow("Not a key row");
        KeyValueRow last = new KeyValueRow(displayProperties, "B", "3", 3L);
        rows.add(shortKey);
        rows.add(longKey);
        rows.add(header);
        rows.add(last);

        // The arguments 0 and 2 cover the first two rows. The widest suggested key there plus the
        // 10 gap becomes the key width of each key row in that range, and the last row keeps 0
        // because it is outside the range.
        KeyRow.alignKeyRows(rows, 10f, 0, 2);
        int expected = longKey.getSuggestedKeyWidth() + 10;
        assertTrue(longKey.getSuggestedKeyWidth() > shortKey.getSuggestedKeyWidth());
        assertEquals(expected, shortKey.getKeyWidth());
        assertEquals(expected, longKey.getKeyWidth());
        assertEquals(0, last.getKeyWidth());

        // Only the last row: its own key decides.
        KeyRow.alignLastKeyRows(rows, 10f, 1);
        // alignLastKeyRows with 1 aligns only the last key row, giving it its own suggested width
        // plus 10.
        assertEquals(last.getSuggestedKeyWidth() + 10, last.getKeyWidth());

        // The width reaches the key view of a bound row.
        View view = new TableAdapter(activity, rows).getView(0, null, parent);
        // Binding the row writes its key width into the key view's layout params.
        assertEquals(expected, view.findViewById(R.id.row_keyvalue_key).getLayoutParams().width);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
