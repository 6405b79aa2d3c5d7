/*
 * Coordinate entry form used to pick one position: it keeps the parent's rows, validation and
 * title fallback, but its didPressOk returns the first valid entry to the caller as the activity
 * result and finishes. It does not save the waypoint to the cache, record its LID or add it to the
 * waypoint manager.
 */
package nl.teltevex.topogps.positionsearch.tab;

import android.app.Activity;
import android.os.Bundle;

import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.positionsearch.PositionSearchResultItem;
import nl.teltevex.topogps.waypoint.Waypoint;

public class PositionSearchSingleCoordinateTab extends PositionSearchCoordinateTab {

    public PositionSearchSingleCoordinateTab(Bundle savedInstanceState,Activity activity, DisplayProperties displayProperties, TopoGPSApplication application) {
        super(savedInstanceState, activity, displayProperties, application);
    }

    public PositionSearchSingleCoordinateTab(Bundle savedInstanceState,Activity activity, DisplayProperties displayProperties, TopoGPSApplication application, Waypoint initialWaypoint) {
        super(savedInstanceState, activity, displayProperties, application, initialWaypoint);
    }

    public void didPressOk() {
        Waypoint waypoint = createWaypointWithInput();
        // A null waypoint means the coordinate was invalid; the toast has already been shown and
        // the form stays open.
        if (waypoint != null) {
            PositionSearchResultItem positionSearchResultItem = new PositionSearchResultItem(waypoint);
            setIntentResult(positionSearchResultItem);
            activity.finish();
        }
    }
}
