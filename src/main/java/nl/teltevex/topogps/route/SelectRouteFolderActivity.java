/*
 * Route version of the folder picker: it supplies, as its item source, a RouteCache for the route
 * folder of the application's current folder.
 */
package nl.teltevex.topogps.route;

import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.folder.SelectFolderActivity;

public class SelectRouteFolderActivity extends SelectFolderActivity<Route> {

    private RouteCache routeCache;
    @Override
    protected RouteCache initFolderItemCache() {
        routeCache = new RouteCache(this, this.application.currentFolder.routeFolderLID);
        return routeCache;
    }
}
