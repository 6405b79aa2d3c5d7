/*
 * Sets up the position search screen used for filtering, with a single-address tab followed by a
 * single-coordinate tab. The address tab starts with three fixed entries (everywhere, current
 * position and current map) ahead of any search results.
 */
package nl.teltevex.topogps.positionsearch;

import android.os.Bundle;

import java.util.ArrayList;

import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.positionsearch.tab.PositionSearchSingleAddressTab;
import nl.teltevex.topogps.positionsearch.tab.PositionSearchSingleCoordinateTab;
import nl.teltevex.topogps.positionsearch.tab.PositionSearchTab;

public class FilterPositionSearchActivity extends BasePositionSearchActivity {

    @Override
    protected void initTabs(Bundle savedInstanceState, DisplayProperties displayProperties, TopoGPSApplication application, ArrayList<PositionSearchTab> positionSearchTabs) {
        // This key differs from the one PositionSearchActivity sets, so the two screens keep
        // separate values.
        preferencesTabKey = "ps_ft_tab";

        PositionSearchSingleAddressTab addressTab = new PositionSearchSingleAddressTab(savedInstanceState, this, displayProperties, application);
        PositionSearchSingleCoordinateTab coordinateTab = new PositionSearchSingleCoordinateTab(savedInstanceState, this, displayProperties, application);

        addressTab.addDefaultPositionSearchResultType(PositionSearchResultItem.POSITION_SEARCH_RESULT_TYPE_EVERYWHERE);
        addressTab.addDefaultPositionSearchResultType(PositionSearchResultItem.POSITION_SEARCH_RESULT_TYPE_CURRENT_POSITION);
        addressTab.addDefaultPositionSearchResultType(PositionSearchResultItem.POSITION_SEARCH_RESULT_TYPE_CURRENT_MAP);

        // The order of adding sets the tab order: address first, coordinate second.
        positionSearchTabs.add(addressTab);
        positionSearchTabs.add(coordinateTab);
    }

}
