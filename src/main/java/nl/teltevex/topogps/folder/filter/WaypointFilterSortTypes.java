/*
 * Registers the waypoint sort orders with titles from resources, under the same codes the route
 * sort types use but without longest and shortest.
 */
package nl.teltevex.topogps.folder.filter;

import android.content.res.Resources;

import nl.teltevex.topo.gps.R;

public class WaypointFilterSortTypes extends FilterSortTypes {

    public WaypointFilterSortTypes(Resources r) {
        super(r);
        addTitleForSortType(r.getString(R.string.sortOrder_unsorted), 0);
        // The codes are not in numeric order, and 2 to 5 and 9 match cases of
        // WaypointFilter.generateSQLOrderClause.
        addTitleForSortType(r.getString(R.string.sortOrder_closest), 8);
        addTitleForSortType(r.getString(R.string.sortOrder_newest), 3);
        addTitleForSortType(r.getString(R.string.sortOrder_oldest), 2);
        addTitleForSortType(r.getString(R.string.sortOrder_updatedRecent), 5);
        addTitleForSortType(r.getString(R.string.sortOrder_updatedLong), 4);
        addTitleForSortType(r.getString(R.string.sortOrder_alphabetically),9);
    }

}
