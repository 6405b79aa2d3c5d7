/*
 * Edit screen for waypoint filters, backed by the app's waypoint filter manager, with location
 * rows under a waypoint-location title followed by a sort row.
 */
package nl.teltevex.topogps.folder.filter;

import nl.teltevex.topo.gps.R;

public class WaypointFilterEditActivity extends FilterEditActivity<WaypointFilter> {

    @Override
    public FilterManager<WaypointFilter> getFilterManager() {
        return application.waypointFilterManager;
    }

    @Override
    protected void setupRows() {
        setupLocationRowsWithSectionTitle(r.getString(R.string.filter_waypointLocation));
        setupSortRow();
    }

}
