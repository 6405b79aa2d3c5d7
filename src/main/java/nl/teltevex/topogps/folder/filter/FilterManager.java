/*
 * Holds a list of default filters and a list of user-created filters kept in a FilterCache, and
 * tracks which filter is current. Subclasses set up the cache, which the constructor calls for,
 * and supply the sort types, the default filters and the default for new filters. The user-created
 * list is reloaded from the cache by getUserCreatedFilters. Lookups by unique ID, and the combined
 * index used by setCurrentFilter(int), search the default filters before the user-created ones.
 */
package nl.teltevex.topogps.folder.filter;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

import nl.teltevex.topogps.database.filter.FilterCache;
import nl.teltevex.topogps.misc.Preferences;

public abstract class FilterManager<T extends Filter> {

    protected Preferences           preferences;
    protected T                     currentFilter;
    protected FilterCache<T>        filterCache;
    protected ArrayList<T>          defaultFilters          = new ArrayList<>();
    protected ArrayList<T>          userCreatedFilters      = new ArrayList<>();

    protected FilterSortTypes       filterSortTypes;

    public FilterManager(Context context, Preferences preferences) {
        this.preferences = preferences;
        // Called from the superclass constructor, so when a subclass override runs, that
        // subclass's own field initializers have not run yet.
        initFilterCache(context);
    }

    protected abstract void initFilterCache(Context context);

    public abstract T createNewDefaultFilter();

    public abstract void saveCurrentFilterSetting();

    //----------------------------------------------------------------------------------------------

    public ArrayList<T>  getDefaultFilters() {
        return this.defaultFilters;
    }
    public ArrayList<T>  getUserCreatedFilters() {
        // Reloads from the cache on every call and returns this same list object, so earlier
        // callers see the refreshed contents as well.
        userCreatedFilters.clear();
        //noinspection unchecked
        userCreatedFilters.addAll(filterCache.getAllFilters());
        return userCreatedFilters;
    }
    public T getCurrentFilter(){
        return currentFilter;
    }
    public void setCurrentFilter(T filter) {
        currentFilter = filter;
    }

    public T getFilterWithUniqueID(String uniqueID) {
        // Refreshes the user list so filters stored since the last load can be found. Default
        // filters are checked first, so a default wins when both lists share an ID. A null ID
        // returns null.
        getUserCreatedFilters();
        if (uniqueID != null) {
            for (T filter: defaultFilters){
                if (uniqueID.equals(filter.getUniqueID())){
                    return filter;
                }
            }
            for (T filter: userCreatedFilters){
                if (uniqueID.equals(filter.getUniqueID())){
                    return filter;
                }
            }
        }
        return null;
    }

    public FilterSortTypes getFilterSortTypes(){
        return filterSortTypes;
    }

    /**
     * The index counts the default filters first and then the user filters, as last loaded. For
     * example, with 3 defaults, index 4 selects user filter 1. A negative or too large index
     * leaves the current filter unchanged.
     */
    public void setCurrentFilter(int index) {
        if (index >= 0) {
            if (index < defaultFilters.size()){
                currentFilter = defaultFilters.get(index);
            }
            else {
                index = index - defaultFilters.size();
                if (index >= 0 && index < userCreatedFilters.size()){
                    currentFilter = userCreatedFilters.get(index);
                }
            }
        }
    }

    public void addUserCreatedFilter(T filter){
        // Stored in the cache before the null check; in memory, a filter with an equal unique ID
        // is replaced in place, otherwise the filter is appended.
        filterCache.saveFilter(filter);
        if (filter != null) {
            for (int i = 0; i < userCreatedFilters.size(); i++) {
                T userCreatedFilter = userCreatedFilters.get(i);
                if (userCreatedFilter.getUniqueID().equals(filter.getUniqueID())){
                    userCreatedFilters.set(i, filter);
                    return;
                }
            }
            userCreatedFilters.add(filter);
        }
    }

    public String getSubtitleOfFilter(T filter){
        // Returns null when the filter's sort type has no title registered.
        return filterSortTypes.titleForSortType(filter.getSortType());
    }

    public boolean removeFilterWithUniqueID(String uniqueID){
        return filterCache.removeFilterWithUniqueID(uniqueID);
    }





}
