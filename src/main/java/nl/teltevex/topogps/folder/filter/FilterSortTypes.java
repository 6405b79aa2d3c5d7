/*
 * Keeps an ordered list of sort type titles for a spinner, with two-way maps between spinner index
 * and sort type code. Entries come only from addTitleForSortType, since the constructor adds none.
 * Lookups that miss return 0 or null instead of throwing.
 */
package nl.teltevex.topogps.folder.filter;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterSortTypes {
    public static final int FILTER_SORT_TYPE_NO_SORT = 0;                    // no sorting
    public static final int FILTER_SORT_TYPE_ORDER = 1;                      // sort on wp-order
    public static final int FILTER_SORT_TYPE_CREATION_DATE_ASC = 2;
    public static final int FILTER_SORT_TYPE_CREATION_DATE_DESC = 3;
    public static final int FILTER_SORT_TYPE_MODIFICATION_DATE_ASC = 4;
    public static final int FILTER_SORT_TYPE_MODIFICATION_DATE_DESC = 5;
    public static final int FILTER_SORT_TYPE_LENGTH_ASC = 6;
    public static final int FILTER_SORT_TYPE_LENGTH_DESC = 7;
    public static final int FILTER_SORT_TYPE_LOCATION_NEAREST = 8;
    public static final int FILTER_SORT_TYPE_ALPHABETICALLY = 9;

    /**
     * titles and indexType are parallel by spinner index; typeIndex maps a sort type back to its
     * index.
     */
    private ArrayList<String>            titles = new ArrayList<>();
    private ArrayList<Integer>           indexType = new ArrayList<>();
    private HashMap<Integer, Integer>    typeIndex = new HashMap<>();

    public FilterSortTypes(Resources r) {
    }

    /**
     * Registration order sets the spinner index. Adding a sort type twice keeps both titles but
     * points typeIndex at the newer index.
     */
    protected void addTitleForSortType(String title, int sortType) {
        int index = titles.size();
        titles.add(title);
        indexType.add(sortType);
        typeIndex.put(sortType, index);
    }

    public ArrayList<String> getTitles(){
        // Returns a copy, so callers can change the list without affecting the stored titles.
        ArrayList<String> t = new ArrayList<>();
        t.addAll(titles);
        return t;
    }

    /**
     * A sort type that is not registered makes typeIndex.get return null, and unboxing that
     * throws, which is caught here. The result is then index 0, the first title.
     */
    public int getIndexForSortType(int sortType){
        int index = 0;
        try {
            index = typeIndex.get(sortType);
        }
        catch (Exception e){
            // do nothing
        }
        return index;
    }

    /**
     * An index outside the list is caught and gives 0, which is FILTER_SORT_TYPE_NO_SORT.
     */
    public int getSortTypeWithIndex(int index){
        int sortType = 0;
        try{
            sortType = indexType.get(index);
        }
        catch (Exception e){
            // do nothing
        }
        return sortType;
    }

    public String titleForSortType(int type){
        String title;
        Integer index = typeIndex.get(type);
        if (index == null){
            title = null;
        }
        else {
            title = null;
            try {
                title = titles.get(index);
            }
            catch (Exception e){
                // do nothing
            }
        }
        return title;
    }
}
