/*
 * Position search screen for a route point. It fills the base activity's tab list with an address
 * tab, a single-coordinate tab and a compass-direction tab, and sets its own value for the
 * inherited tab key.
 */
package nl.teltevex.topogps.positionsearch;

import android.os.Bundle;

import java.util.ArrayList;

import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.positionsearch.tab.PositionSearchCompassDirectionTab;
import nl.teltevex.topogps.positionsearch.tab.PositionSearchSingleAddressTab;
import nl.teltevex.topogps.positionsearch.tab.PositionSearchSingleCoordinateTab;
import nl.teltevex.topogps.positionsearch.tab.PositionSearchTab;

public class RoutePointPositionSearchActivity extends BasePositionSearchActivity {

    @Override
    protected void initTabs(Bundle savedInstanceState, DisplayProperties displayProperties, TopoGPSApplication app, ArrayList<PositionSearchTab> positionSearchTabs) {
        // This inherited field is assigned before any tab is built, so it already has this
        // screen's value while the tabs are constructed.
        preferencesTabKey = "ps_rp_tab";
        PositionSearchSingleAddressTab addressTab = new PositionSearchSingleAddressTab(savedInstanceState, this, displayProperties, app);
        PositionSearchSingleCoordinateTab coordinateTab = new PositionSearchSingleCoordinateTab(savedInstanceState, this, displayProperties, app);
        PositionSearchCompassDirectionTab compassDirectionTab = new PositionSearchCompassDirectionTab(savedInstanceState, this, displayProperties, app);
        // Only the address tab gets the extra default result type 2; the other two tabs are left
        // with whatever defaults they have.
        addressTab.addDefaultPositionSearchResultType(2);
        // The order of these adds sets the order of the tabs in the list the base activity
        // receives.
        positionSearchTabs.add(addressTab);
        positionSearchTabs.add(coordinateTab);
        positionSearchTabs.add(compassDirectionTab);
    }

}
