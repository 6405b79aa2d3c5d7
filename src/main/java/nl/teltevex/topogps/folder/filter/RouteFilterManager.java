/*
 * Holds the route filters: three built-in defaults, a cache of stored filters and the filter
 * currently in use. The constructor builds the defaults and makes the "folderFilter" one current.
 * It then switches to the filter whose unique ID was saved in preferences, if one is found, and
 * saveCurrentFilterSetting writes that ID back. New filters start with all route types, sort 0, no
 * position limit, a 10 km radius and a random ten-letter lower-case ID. getSubtitleOfFilter turns
 * a filter into one line of text from its sort title and position limit.
 */
package nl.teltevex.topogps.folder.filter;

import android.content.Context;
import android.content.res.Resources;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.crytpo.Crypto;
import nl.teltevex.topogps.database.filter.RouteFilterCache;
import nl.teltevex.topogps.misc.Preferences;

public class RouteFilterManager extends FilterManager<RouteFilter> {

    Resources r;

    public RouteFilterManager(Context c, Preferences preferences) {
        super(c, preferences);
        r = c.getResources();

        filterSortTypes = new RouteFilterSortTypes(r);

        RouteFilter filter;

        filter = new RouteFilter();
        filter.setType(10000);
        filter.setSortType(1);
        filter.setPositionType(Filter.FILTER_POSITION_TYPE_NONE);
        filter.setUniqueID("folderFilter");
        currentFilter = filter;
        defaultFilters.add(filter);

        filter = new RouteFilter();
        filter.setType(10000);
        filter.setSortType(3);
        filter.setPositionType(Filter.FILTER_POSITION_TYPE_CURRENT_MAP);
        filter.setUniqueID("default2");
        defaultFilters.add(filter);

        filter = new RouteFilter();
        filter.setType(10000);
        filter.setSortType(8);
        filter.setPositionType(Filter.FILTER_POSITION_TYPE_CURRENT_POSITION);
        filter.setPositionRadiusInKM(10);
        filter.setUniqueID("default3");
        defaultFilters.add(filter);

        // Check preferences whether one other than default was selected
        String defaultFilterUID = preferences.getRouteFilterUID();
        // A saved ID that matches no filter gives null, which leaves the "folderFilter" default
        // current.
        RouteFilter preferedFilter = getFilterWithUniqueID(defaultFilterUID);
        if (preferedFilter != null) {
            currentFilter = preferedFilter;
        }
    }

    @Override
    protected void initFilterCache(Context c) {
        filterCache = new RouteFilterCache(c);
    }

    @Override
    public RouteFilter createNewDefaultFilter() {
        RouteFilter filter;
        filter = new RouteFilter();
        filter.setType(10000); // ALL types
        filter.setSortType(0);
        filter.setPositionType(Filter.FILTER_POSITION_TYPE_NONE);
        filter.setPositionRadiusInKM(10);
        filter.setUniqueID(Crypto.randomLowerCaseStringOfLength(10));
        return filter;
    }

    @Override
    public String getSubtitleOfFilter(RouteFilter filter) {
        String sortDescription = filterSortTypes.titleForSortType(filter.getSortType());
        String name = filter.getFixedPositionName();
        // Position type 1 shows the current-location text in place of the fixed position name, and
        // types 1 and 3 both add a distance phrase.
        if (filter.getPositionType() == 1) {
            name = r.getString(R.string.filter_currentLocation);
        }
        if (filter.getPositionType() == 1 || filter.getPositionType() == 3) {
            // The radius is rounded to whole kilometres but passed as a double, so 9.6 km is
            // formatted as 10.0. If the sort type has no title, the distance text is returned
            // alone; if neither applies, the result is null.
            String distanceDesc = String.format(r.getString(R.string.filter_maxfrom), (double) Math.round(filter.getPositionRadiusInKM()), name);
            if (sortDescription != null) {
                sortDescription += " " + distanceDesc;
            }
            else {
                sortDescription = distanceDesc;
            }
        }
        return(sortDescription);
    }

    @Override
    public void saveCurrentFilterSetting() {
        if(currentFilter != null) {
            preferences.setRouteFilterUID(currentFilter.getUniqueID());
        }
    }

}
