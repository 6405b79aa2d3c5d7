/*
 * Registers the route sort orders under their sort-type codes, with titles taken from resources.
 */
package nl.teltevex.topogps.folder.filter;

import android.content.res.Resources;

import nl.teltevex.topo.gps.R;

public class RouteFilterSortTypes extends FilterSortTypes {

    public RouteFilterSortTypes(Resources r) {
        super(r);
        addTitleForSortType(r.getString(R.string.sortOrder_unsorted),0);
        // The codes are not in numeric order: longest is 7 and shortest 6, newest 3 and oldest 2,
        // recent updates 5 and old updates 4. Only the route sort types have the two length
        // orders.
        addTitleForSortType(r.getString(R.string.sortOrder_longest),7);
        addTitleForSortType(r.getString(R.string.sortOrder_shortest),6);
        addTitleForSortType(r.getString(R.string.sortOrder_closest),8);
        addTitleForSortType(r.getString(R.string.sortOrder_newest),3);
        addTitleForSortType(r.getString(R.string.sortOrder_oldest), 2);
        addTitleForSortType(r.getString(R.string.sortOrder_updatedRecent),5);
        addTitleForSortType(r.getString(R.string.sortOrder_updatedLong),4);
        addTitleForSortType(r.getString(R.string.sortOrder_alphabetically),9);

    }

}
