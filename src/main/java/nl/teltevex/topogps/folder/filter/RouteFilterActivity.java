/*
 * Lists route filters from the application's route filter manager, opens RouteFilterEditActivity
 * for editing, and titles each entry with the route filter's description. The edit activity class
 * is assigned before super.onCreate runs.
 */
package nl.teltevex.topogps.folder.filter;

import android.os.Bundle;

import nl.teltevex.topogps.route.RouteTypes;

public class RouteFilterActivity extends FilterActivity<RouteFilter> {
    private RouteTypes routeTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.filterEditActivityClass = RouteFilterEditActivity.class;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initFilterManager() {
        this.filterManager = application.routeFilterManager;
    }

    @Override
    protected String getFilterTitle(Filter filter) {
        // RouteTypes is created on first use and reused for later titles.
        if (this.routeTypes == null) {
            this.routeTypes = new RouteTypes(this.r);
        }
        RouteFilter routeFilter = (RouteFilter)filter;
        return routeFilter.getDescription(this.r, this.routeTypes);
    }
}
