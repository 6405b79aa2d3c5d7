/*
 * Lists waypoint filters from the app's waypoint filter manager, titles each one with its
 * description, and opens WaypointFilterEditActivity for editing.
 */
package nl.teltevex.topogps.folder.filter;

import android.os.Bundle;

public class WaypointFilterActivity extends FilterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the edit screen class is in place when the base
        // onCreate runs.
        filterEditActivityClass = WaypointFilterEditActivity.class;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initFilterManager() {
        filterManager = application.waypointFilterManager;
    }

    @Override
    protected String getFilterTitle(Filter filter) {
        WaypointFilter wpfilter;
        wpfilter = (WaypointFilter) filter;
        return(wpfilter.getDescription(r));
    }

}
