/*
 * Sets up the main position search screen with address, coordinate and compass-direction tabs, in
 * that order. The address tab allows several results to be selected at once. Whether it saves them
 * as waypoints follows the user's preference.
 */
package nl.teltevex.topogps.positionsearch;

import android.os.Bundle;

import java.util.ArrayList;

import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.positionsearch.tab.PositionSearchAddressTab;
import nl.teltevex.topogps.positionsearch.tab.PositionSearchCompassDirectionTab;
import nl.teltevex.topogps.positionsearch.tab.PositionSearchCoordinateTab;
import nl.teltevex.topogps.positionsearch.tab.PositionSearchTab;

public class PositionSearchActivity extends BasePositionSearchActivity {

    @Override
    protected void initTabs(Bundle savedInstanceState, DisplayProperties displayProperties, TopoGPSApplication application, ArrayList<PositionSearchTab> tabs) {
        // This key differs from FilterPositionSearchActivity's "ps_ft_tab".
        preferencesTabKey = "ps_tab";

        PositionSearchAddressTab addressTab = new PositionSearchAddressTab(savedInstanceState, this, displayProperties, application);
        PositionSearchCoordinateTab coordinateTab = new PositionSearchCoordinateTab(savedInstanceState, this, displayProperties, application);
        PositionSearchCompassDirectionTab compassDirectionTab = new PositionSearchCompassDirectionTab(savedInstanceState, this, displayProperties, application);

        addressTab.setAllowMultipleSelection(true);
        // The setting is read once, when the tabs are built.
        addressTab.setSaveAsWaypoint(application.preferences.getSaveSearchResultsAsWaypoint());

        tabs.add(addressTab);
        tabs.add(coordinateTab);
        tabs.add(compassDirectionTab);
    }
}
