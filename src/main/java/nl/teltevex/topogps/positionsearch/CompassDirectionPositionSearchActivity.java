/*
 * Configures the compass-direction search with a single-selection address tab followed by a
 * single-coordinate tab, keeping the chosen tab under its own preference key. The address tab also
 * gets 2 added as a default result type.
 */
package nl.teltevex.topogps.positionsearch;

import android.os.Bundle;

import java.util.ArrayList;

import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.positionsearch.tab.PositionSearchSingleAddressTab;
import nl.teltevex.topogps.positionsearch.tab.PositionSearchSingleCoordinateTab;
import nl.teltevex.topogps.positionsearch.tab.PositionSearchTab;

public class CompassDirectionPositionSearchActivity extends BasePositionSearchActivity{
    protected void initTabs(Bundle savedInstanceState, DisplayProperties displayProperties, TopoGPSApplication application, ArrayList<PositionSearchTab> positionSearchTabs){
        preferencesTabKey = "ps_cd_tab";
        PositionSearchSingleAddressTab   addressTab   = new PositionSearchSingleAddressTab(savedInstanceState, this, displayProperties, application);
        PositionSearchSingleCoordinateTab coordinateTab= new PositionSearchSingleCoordinateTab(savedInstanceState,this, displayProperties, application);
        addressTab.addDefaultPositionSearchResultType(2);
        positionSearchTabs.add(addressTab);
        positionSearchTabs.add(coordinateTab);
    }
}
