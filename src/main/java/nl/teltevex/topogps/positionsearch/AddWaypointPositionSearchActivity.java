/*
 * Supplies the two tabs for searching positions to add as waypoints: an address tab that allows
 * several selections and saves them as waypoints, then a coordinate tab. The base activity calls
 * initTabs from onCreate, and the order of the list fixes the tab indices stored under the
 * preference key.
 */
package nl.teltevex.topogps.positionsearch;

import android.os.Bundle;

import java.util.ArrayList;

import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.positionsearch.tab.PositionSearchAddressTab;
import nl.teltevex.topogps.positionsearch.tab.PositionSearchCoordinateTab;
import nl.teltevex.topogps.positionsearch.tab.PositionSearchTab;

public class AddWaypointPositionSearchActivity extends BasePositionSearchActivity {
    protected void initTabs(Bundle savedInstanceState, DisplayProperties displayProperties, TopoGPSApplication application, ArrayList<PositionSearchTab> positionSearchTabs){
        // A separate key from the base default "ps_tab", so this screen remembers its own last
        // selected tab index.
        preferencesTabKey = "ps_wp_tab";
        PositionSearchAddressTab       addressTab   = new PositionSearchAddressTab(savedInstanceState, this, displayProperties, application);
        addressTab.setAllowMultipleSelection(true);
        addressTab.setSaveAsWaypoint(true);
        PositionSearchCoordinateTab    coordinateTab= new PositionSearchCoordinateTab(savedInstanceState,this, displayProperties, application);
        positionSearchTabs.add(addressTab);
        positionSearchTabs.add(coordinateTab);
    }
}
