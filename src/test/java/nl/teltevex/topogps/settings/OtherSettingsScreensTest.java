/*
 * Builds settings screens directly, with a default or empty intent, and drives their list rows. A
 * fresh Preferences object then reads back what was stored. The unit and angle screens store on
 * the tap itself; the export and coordinate-type screens store only when paused, so their checks
 * follow pause().
 */
package nl.teltevex.topogps.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.misc.formatter.AngleFormat;
import nl.teltevex.topogps.misc.formatter.FormatSystemOfMeasurement;
import nl.teltevex.topogps.positionsearch.DisplayCoordinateTypeSettingsActivity;
import nl.teltevex.topogps.tools.functional.FList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The settings screens nothing starts, opened by their intent, store what is chosen. */
@RunWith(RobolectricTestRunner.class)
public class OtherSettingsScreensTest {

    @Test
    public void unitAndAngleScreensStoreTheTappedRow() {
        // The unit screen has three rows; tapping row 2 stores NAUTICAL and finishes the screen.
        UnitSettingsActivity units = Robolectric.buildActivity(UnitSettingsActivity.class).setup().get();
        ListView list = units.getListView();
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 2, list.getItemIdAtPosition(2));
        assertEquals(FormatSystemOfMeasurement.NAUTICAL, new Preferences(units).getSystemOfMeasurement());
        assertTrue(units.isFinishing());

        // The angle screen has four rows, and row 1 stores NATO_MIL.
        AngleUnitSettingsActivity angles = Robolectric.buildActivity(AngleUnitSettingsActivity.class).setup().get();
        list = angles.getListView();
        assertEquals(4, list.getAdapter().getCount());
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        assertEquals(AngleFormat.NATO_MIL, new Preferences(angles).getAngleFormat());
    }

    @Test
    public void exportScreenKeepsCompressionSizesAndCellularDownload() {
        ActivityController<ExportSettingsActivity> controller = Robolectric.buildActivity(ExportSettingsActivity.class).setup();
        ExportSettingsActivity export = controller.get();
        ListView list = export.getListView();
        ListAdapter adapter = list.getAdapter();
        View compression = adapter.getView(0, null, list);
        View footer = adapter.getView(1, null, list);
        ((Switch) compression.findViewById(R.id.row_title_switch_switch)).setChecked(false);
        // The footer text follows the compression switch: with compression off it shows the GPX
        // format string.
        assertEquals(export.getString(R.string.settings_FormatGPX),
                ((TextView) footer.findViewById(R.id.row_sectionfooter_description)).getText().toString());

        // Width slider: index 0 of the allowed sizes is 300 px.
        View width = adapter.getView(3, null, list);
        ((SeekBar) width.findViewById(R.id.row_title_slider_slider)).setProgress(0);
        // Progress 0 selects the first allowed size, 300, which is shown with its px unit.
        assertEquals("300 px", ((TextView) width.findViewById(R.id.row_title_slider_unit)).getText().toString());

        // The cellular download switch is the last row.
        View cellular = adapter.getView(adapter.getCount() - 1, null, list);
        ((Switch) cellular.findViewById(R.id.row_title_switch_switch)).setChecked(false);

        // The values are read back after pause; turning off cellular download also makes the live
        // network connection wifi-only.
        controller.pause();
        Preferences preferences = new Preferences(export);
        assertFalse(preferences.getShouldCompressExportedData());
        assertEquals(300, preferences.getMaxMapScreenshotWidth());
        assertFalse(preferences.getAllowCellularTileDownload());
        assertTrue(((TopoGPSApplication) export.getApplication()).networkConnection.downloadViaWifiOnly());
    }

    @Test
    public void settingsActivityOpensWithAnEmptyList() {
        // With a bare intent, the generic settings screen has no rows.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
        assertEquals(0, settings.getListView().getAdapter().getCount());
    }

    @Test
    public void coordinateTypeScreenStoresTheSwitchedOnSystemsWhenLeft() {
        ActivityController<DisplayCoordinateTypeSettingsActivity> controller =
                Robolectric.buildActivity(DisplayCoordinateTypeSettingsActivity.class, new Intent()).setup();
        ListView list = controller.get().getListView();
        // All rows are counted before one switch is turned off, so the stored list must be exactly
        // one shorter.
        int all = list.getAdapter().getCount();
        View first = list.getAdapter().getView(0, null, list);
        // Row 0 is decimal WGS84; switching it off must leave WGS84 out of what is stored.
        assertEquals(controller.get().getString(R.string.addCoordinate_wgsD),
                ((TextView) first.findViewById(R.id.row_title_switch_title)).getText().toString());
        ((Switch) first.findViewById(R.id.row_title_switch_switch)).setChecked(false);
        // The screen is paused and stopped before a fresh Preferences object reads the stored
        // systems.
        controller.pause().stop();
        FList<ProjectionID> stored = new Preferences(controller.get()).getDisplayableProjectionIDs();
        assertEquals(all - 1, stored.size());
        assertFalse(stored.contains(ProjectionID.WGS84));
    }
}
