/*
 * Holds the waypoint filters in the same way the route manager holds route filters: three built-in
 * defaults, a waypoint filter cache and the current filter's ID kept in preferences. The defaults
 * and new filters set their position types as plain numbers: 0 with no radius, 2, and 1 with a 10
 * km radius. New filters get sort 0 and a random ten-letter ID.
 */
package nl.teltevex.topogps.folder.filter;

import android.content.Context;

import nl.teltevex.topogps.crytpo.Crypto;
import nl.teltevex.topogps.database.filter.WaypointFilterCache;
import nl.teltevex.topogps.misc.Preferences;

public class WaypointFilterManager extends FilterManager<WaypointFilter> {

    public WaypointFilterManager(Context c, Preferences preferences) {
        super(c, preferences);

        filterSortTypes = new WaypointFilterSortTypes(c.getResources());

        WaypointFilter filter;

        filter = new WaypointFilter();
        filter.setSortType(1);
        filter.setPositionType(0);
        filter.setUniqueID("folderFilter");
        currentFilter = filter;
        defaultFilters.add(filter);

        filter = new WaypointFilter();
        filter.setSortType(3);
        filter.setPositionType(2);
        filter.setUniqueID("default2");
        defaultFilters.add(filter);

        filter = new WaypointFilter();
        filter.setSortType(8);
        filter.setPositionType(1);
        filter.setPositionRadiusInKM(10);
        filter.setUniqueID("default3");
        defaultFilters.add(filter);

        // Check preferences whether one other than default was selected
        String defaultFilterUID = preferences.getWaypointFilterUID();
        // If the saved ID is unknown, the "folderFilter" default stays current.
        WaypointFilter preferedFilter = getFilterWithUniqueID(defaultFilterUID);
        if (preferedFilter != null) {
            currentFilter = preferedFilter;
        }
    }

    @Override
    protected void initFilterCache(Context c) {
        filterCache = new WaypointFilterCache(c);
    }

    @Override
    public WaypointFilter createNewDefaultFilter() {
        WaypointFilter filter;
        filter = new WaypointFilter();
        filter.setSortType(0);
        filter.setPositionType(0);
        filter.setPositionRadiusInKM(10);
        filter.setUniqueID(Crypto.randomLowerCaseStringOfLength(10));
        return filter;
    }

    @Override
    public void saveCurrentFilterSetting() {
        // Only the ID is stored, and on the next start the constructor looks it up among the
        // filters again.
        if(currentFilter != null) {
            preferences.setWaypointFilterUID(currentFilter.getUniqueID());
        }
    }

}
