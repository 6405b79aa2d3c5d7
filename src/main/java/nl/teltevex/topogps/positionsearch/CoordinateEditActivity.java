/*
 * Shows one coordinate tab for editing a position, optionally prefilled with a waypoint passed in
 * the intent; with a single tab, the base activity uses the layout without a toolbar.
 */
package nl.teltevex.topogps.positionsearch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.positionsearch.tab.PositionSearchSingleCoordinateTab;
import nl.teltevex.topogps.positionsearch.tab.PositionSearchTab;
import nl.teltevex.topogps.waypoint.Waypoint;

public class CoordinateEditActivity extends BasePositionSearchActivity {
    /**
     * Intent extra key under which callers pass the Waypoint to edit, as a Parcelable.
     */
    public static final String INTENT_KEY_INITIAL_WAYPOINT = "inwp";

    protected void initTabs(Bundle savedInstanceState, DisplayProperties displayProperties, TopoGPSApplication application, ArrayList<PositionSearchTab> positionSearchTabs){

        Intent intent = getIntent();
        Waypoint initialWaypoint = null;
        Parcelable initialWaypointObject = intent.getParcelableExtra(INTENT_KEY_INITIAL_WAYPOINT);
        // A missing extra, or an object of another type, leaves initialWaypoint null, and the tab
        // is then created without one.
        if (initialWaypointObject instanceof Waypoint){
            initialWaypoint = (Waypoint) initialWaypointObject;
        }


        preferencesTabKey = "coordinateedit";
        PositionSearchSingleCoordinateTab coordinateTab= new PositionSearchSingleCoordinateTab(savedInstanceState,this, displayProperties, application, initialWaypoint);
        positionSearchTabs.add(coordinateTab);



    }
}
