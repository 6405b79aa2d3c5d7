/*
 * Builds a settings screen of switch rows, one for each coordinate type DisplayCoordinates can
 * display, and lets the user choose which ones are shown. Types stored in preferences come first
 * and start switched on, in their stored order; the remaining types follow, switched off. If
 * nothing is stored yet, every type starts on. Each row's ID holds the projection's EPSG code, and
 * onStop uses it to rebuild the enabled list from the switches. That list is then written to
 * preferences and passed to DisplayCoordinates.
 */
package nl.teltevex.topogps.positionsearch;

import android.os.Bundle;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.geometry.coordinate.DisplayCoordinates;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TableRowActivity;
import nl.teltevex.topogps.table.TitleSwitchRow;
import nl.teltevex.topogps.tools.functional.FList;

public class DisplayCoordinateTypeSettingsActivity extends TableRowActivity {

    private DisplayCoordinates displayCoordinates = DisplayCoordinates.getInstance();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle(R.string.settings_DisplayedTypes);
        // The row titles come from resources; nothing else in the program hands them to DisplayCoordinates.
        displayCoordinates.setResources(getApplicationContext().getResources());

        FList<ProjectionID> enabledIds = new FList<>();
        FList<ProjectionID> disabledIds = new FList<>();

        Preferences preferences = new Preferences(this);

        FList<ProjectionID> displayableIds = preferences.getDisplayableProjectionIDs();
        // A null list means no choice has been saved yet, so every displayable type starts enabled
        // and disabledIds stays empty.
        if (displayableIds == null) {
            enabledIds = displayCoordinates.getAllDisplayableProjectionIDs();
        } else {
            enabledIds = displayableIds;
            FList<ProjectionID> displayable = displayableIds;
                // Keeps only the types missing from the saved list, so each type gets exactly one
                // row.
                disabledIds = displayCoordinates.getAllDisplayableProjectionIDs().filter(
                        displayableId -> !displayable.contains(displayableId));
        }

        for (ProjectionID projectionID : enabledIds) {
            // The EPSG code passed here becomes the row ID that getEnabledProjectionIDs later
            // turns back into a ProjectionID.
            TitleSwitchRow titleSwitchRow = new TitleSwitchRow(
                    displayCoordinates.veryLongDescription(projectionID),
                    true,
                    projectionID.getEpsgCode());
            rows.add(titleSwitchRow);
        }
        for (ProjectionID projectionID : disabledIds) {
            TitleSwitchRow titleSwitchRow = new TitleSwitchRow(
                    displayCoordinates.veryLongDescription(projectionID),
                    false,
                    projectionID.getEpsgCode());
            rows.add(titleSwitchRow);
        }
    }

    @Override
    protected void onStop() {
        // Saving runs every time the screen stops, so the choice is kept even if the activity is
        // never resumed.
        super.onStop();
        Preferences preferences = new Preferences(this);
        FList<ProjectionID> displayableIds = getEnabledProjectionIDs();
        preferences.setDisplayableProjectionIDs(displayableIds);
        displayCoordinates.setUserAllowedProjectionIDs(displayableIds);
    }

    /**
     * Collects the switched-on rows in table order, so a later visit lists them first and in this
     * order.
     */
    private FList<ProjectionID> getEnabledProjectionIDs() {
        FList<ProjectionID> enabled = new FList<>();
        for (TableRow row : rows) {
            if (row instanceof TitleSwitchRow) {
                TitleSwitchRow switchRow = (TitleSwitchRow)row;
                // The row ID is a long cast to an int EPSG code; a code that withEpsg cannot map
                // is dropped rather than stored.
                if (switchRow.getSwitchState()) enabled.addIfNotNull(ProjectionID.withEpsg((int)switchRow.getID()));
            }
        }
        return enabled;
    }
}
