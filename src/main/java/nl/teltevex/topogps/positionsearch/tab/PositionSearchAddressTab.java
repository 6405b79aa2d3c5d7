/*
 * Turns typed text into a list of position results and lets the user pick one or several to show
 * on the map. Each query change goes to an AddressCoordinateParser, whose callbacks rebuild
 * `results` and the parallel `items` rows through updateList; a row's index in `results` is what
 * the click, about-button and selection handlers use to find its item. Picking a waypoint result
 * (type 0) optionally saves it, loads it and finishes the activity. The query survives through the
 * saved-instance bundle and, on pause, the preferences, and is put back into the SearchView when
 * the menu is built.
 */
package nl.teltevex.topogps.positionsearch.tab;

import android.app.Activity;
import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.coordinate.WGSRect;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.positionsearch.AddressCoordinateParser;
import nl.teltevex.topogps.positionsearch.AddressCoordinateParserListener;
import nl.teltevex.topogps.positionsearch.PositionSearchResultItem;
import nl.teltevex.topogps.table.OnAboutClickListener;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleAboutRow;
import nl.teltevex.topogps.table.TitleRow;
import nl.teltevex.topogps.table.TitleSubTitleAboutRow;
import nl.teltevex.topogps.table.TitleSubTitleRow;
import nl.teltevex.topogps.waypoint.Waypoint;
import nl.teltevex.topogps.waypoint.WaypointDetailsActivity;

public class PositionSearchAddressTab
        extends PositionSearchTab
        implements SearchView.OnCloseListener, SearchView.OnQueryTextListener, AddressCoordinateParserListener,
        OnAboutClickListener, AbsListView.MultiChoiceModeListener {

    /**
     * Background for checked rows in the multi-choice mode; unchecking restores DEFAULT_COLOR,
     * which is opaque white.
     */
    public static final int SELECTED_COLOR = 1714664933;
    public static final int DEFAULT_COLOR = Color.rgb(255,255,255);

    private static final String QUERY_KEY = "queryKey";

    /**
     * These take effect only if set before open() reads allowMultipleSelection, or before a result
     * is picked for saveAsWaypoint.
     */
    private boolean showSearchHistory       = false;
    private boolean allowMultipleSelection  = false;
    private boolean saveAsWaypoint          = false;

    private ActionMode currentActionMode;
    /**
     * Set only when the hosting activity is a ListActivity; open(), close() and clearSelection()
     * use it without a null check, so allowMultipleSelection requires such an activity.
     */
    private ListActivity listActivity;
    /**
     * Positions in `results` of the checked rows, in the order they were checked; held as Integer
     * so removal can go by value.
     */
    private ArrayList<Integer> selectedItems;

    private AddressCoordinateParser             addressCoordinateParser;
    /**
     * Map area taken once at construction and passed with every parse; later map moves are not
     * seen by this tab.
     */
    private WGSRect                             wgsRect;
    private SearchView searchView;
    /**
     * Latest text from the search field; updateList reads it to decide whether the default entries
     * go first, and onPause stores it.
     */
    private String query;
    private ArrayList<Integer>                  defaultPositionSearchResultTypes;
    /**
     * Restored in the constructor and written into the SearchView by updateMenu.
     */
    private String                              initialQuery;
    private String                              searchQuery;
    /**
     * Entries currently listed, in row-index order; rebuilt from scratch by updateList.
     */
    private ArrayList<PositionSearchResultItem> results;

    /***********************************************************************************************
        Constructor
     **********************************************************************************************/

    public PositionSearchAddressTab(Bundle savedInstanceState,
                                    Activity activity,
                                    DisplayProperties displayProperties,
                                    TopoGPSApplication application) {
        super(savedInstanceState, activity, displayProperties, application);

        if (activity instanceof ListActivity) {
            listActivity = (ListActivity) activity;
        }

        selectedItems = new ArrayList<>();

        // The tab is the parser's listener, so answers arrive through didParseSuccessfully or
        // didFailParsing.
        addressCoordinateParser = new AddressCoordinateParser(activity, application.coordinate, application.networkConnection, this, application.displayCoordinates);
        wgsRect = application.mapManager.getCurrentWGSRect();
        adapter.setAllEnabled(true);
        defaultPositionSearchResultTypes = new ArrayList<>();
        // A saved bundle, as after a configuration change, wins over the stored preference; a
        // bundle without the key gives an empty query.
        if (savedInstanceState != null) {
            initialQuery = savedInstanceState.getString(QUERY_KEY,"");
        } else {
            initialQuery = application.preferences.getPositionSearchQuery();
        }
        TL.v(this,"QUERY: " + initialQuery);

        results = new ArrayList<>();
    }

    /***********************************************************************************************
     Settings
     **********************************************************************************************/

    public void setShowSearchHistory(boolean showSearchHistory) {
        this.showSearchHistory = showSearchHistory;
    }

    public void setAllowMultipleSelection(boolean allowMultipleSelection) {
        this.allowMultipleSelection = allowMultipleSelection;
    }

    public void setSaveAsWaypoint(boolean saveAsWaypoint) {
        this.saveAsWaypoint = saveAsWaypoint;
    }

    public void addDefaultPositionSearchResultType(int type) {
        defaultPositionSearchResultTypes.add(type);
    }

    /***********************************************************************************************
     Common: Saving and restore activity status
     **********************************************************************************************/

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // searchView is set only once updateMenu has run, so before that nothing is saved and a
        // later restore finds no key and starts with an empty query.
        if (searchView != null && searchView.getQuery() != null) {
            outState.putString(QUERY_KEY, searchView.getQuery().toString());
        }
    }

    /***********************************************************************************************
        Common: open en close
     **********************************************************************************************/

    @Override
    public void open() {
        // Modal multi-choice makes a long press start the action mode handled by the
        // MultiChoiceModeListener methods below.
        if (allowMultipleSelection) {
            listActivity.getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            listActivity.getListView().setMultiChoiceModeListener(this);
        }
    }

    @Override
    public void close() {
        if (allowMultipleSelection) {
            // Undoes open() so the list stops starting the selection action mode after the tab is
            // left.
            listActivity.getListView().setChoiceMode(ListView.CHOICE_MODE_NONE);
            listActivity.getListView().setMultiChoiceModeListener(null);
        }
    }

    @Override
    public String getTabTitle() {
        return r.getString(R.string.addCoordinate_address);
    }

    @Override
    public boolean onClose() {
        TL.v(this,"SEARCHVIEW CLOSE");
        // Returning false lets the SearchView do its default close handling.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        this.query = query;
        TL.v(this,query);
        // Submitting acts on what is already listed: with multiple selection every entry in
        // results, otherwise only the first; the submitted text is not parsed again here.
        if (allowMultipleSelection) {
            processAllResults();
        } else {
            processFirstResult();
        }
        return true;
    }

    public void processFirstResult() {
        // With no results the submit does nothing and the activity stays open.
        if (results.size() > 0) {
            PositionSearchResultItem item = results.get(0);
            procesResult(item);
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        TL.v(this,newText);
        query = newText;
        // Every text change starts a parse; the query is stored first because updateList checks it
        // when the callback arrives.
        addressCoordinateParser.parse(newText, wgsRect);
        return true;
    }

    /***********************************************************************************************
        AddressCoordinateParserListener
     **********************************************************************************************/

    @Override
    public void didParseSuccessfully(String query, ArrayList<PositionSearchResultItem> results) {
        // The parser's query argument is ignored; updateList uses the stored field instead.
        updateList(results);
    }

    @Override
    public void didFailParsing(String query, int reason) {
        // For a blank query the failure is ignored and the list keeps what it showed.
        if ((query != null) && !query.trim().isEmpty()) {
            ArrayList<PositionSearchResultItem> res = new ArrayList<>();
            String title    = r.getString(R.string.positionSearch_NoResult);
            String subtitle;

            // Only reasons 2, 4 and 5 produce a row; any other reason returns with the list
            // unchanged. For example reason 2 lists one row titled with the no-result text and
            // subtitled with the no-internet text.
            switch (reason) {
                case 2:
                    subtitle    = r.getString(R.string.general_no_internet);
                    break;

                case 4:
                    subtitle    = r.getString(R.string.general_UnknownError);
                    break;

                case 5:
                    subtitle    = r.getString(R.string.general_address_unknown);
                    break;

                default:
                    return;
            }
            // Type 5 is not a waypoint, so picking this row only finishes the activity.
            PositionSearchResultItem item = new PositionSearchResultItem(5,title,subtitle);
            res.add(item);
            updateList(res);
        }
    }

    @Override
    public void didCancelParsing(String query) {
    }

    /***********************************************************************************************
     * List update
     **********************************************************************************************/

    protected void fillDefaultTable() {
    }

    /**
     * One entry per type added through addDefaultPositionSearchResultType, in the order they were
     * added.
     */
    protected void addDefaultSearchResultTypes() {
        for (Integer i : defaultPositionSearchResultTypes) {
            PositionSearchResultItem item = new PositionSearchResultItem(i,r);
            results.add(item);
        }
    }

    /**
     * Rebuilds both lists: default entries first when the query is blank, then the parser's
     * results, then a row for each entry that has a title. The parameter shadows the field, so its
     * items are copied into this.results before rows are made.
     */
    public void updateList(ArrayList<PositionSearchResultItem> results) {
        int index;

        items.clear();
        this.results.clear();

        if (query == null || query.trim().isEmpty()) {
            addDefaultSearchResultTypes();
        }

        for (PositionSearchResultItem item : results) {
            this.results.add(item);
        }

        // index counts entries, not rows, so a skipped untitled entry leaves a gap: for [untitled,
        // B] only one row exists, at list position 0 but built with index 1, which is what ties it
        // back to B.
        index = 0;
        for (PositionSearchResultItem item : this.results) {
            TableRow r = makeRowWithPositionSearchResult(item, index);
            if (r != null) {
                items.add(r);
            }
            index++;
        }
        // Tells the inherited adapter to redraw from the refilled items.
        adapter.notifyDataSetChanged();
    }

    private TableRow makeRowWithPositionSearchResult(PositionSearchResultItem item, int index) {
        TableRow r;
        // Untitled entries get no row; updateList skips the null.
        if (item.getTitle() == null) {
            r = null;
        } else if (item.getType() == 0) {
            // Waypoints get an about button
            if (item.getSubtitle() == null || item.getSubtitle().length() == 0) {
                r = new TitleAboutRow(item.getTitle(), this, index);
            } else {
                r = new TitleSubTitleAboutRow(item.getTitle(), item.getSubtitle(), this, index);
            }
        } else {
            // Other types get a plain row with no about listener; a null or empty subtitle drops
            // the second line in both branches.
            if (item.getSubtitle() == null || item.getSubtitle().length() == 0) {
                r = new TitleRow(item.getTitle(), index);
            } else {
                r = new TitleSubTitleRow(item.getTitle(), item.getSubtitle(), index);
            }
        }
        return r;
    }

    /***********************************************************************************************
     Search view
     **********************************************************************************************/

    @Override
    public void updateMenu(Menu menu, MenuInflater inflater) {
        // Runs when the menu is built; from here on searchView is non-null and onSaveInstanceState
        // can store the query.
        inflater.inflate(R.menu.position_search_activity, menu);

        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        MenuItem item = menu.findItem(R.id.position_search_action_search);

        searchView = (SearchView) item.getActionView();

        searchView.setOnCloseListener(this);

        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        searchView.setOnQueryTextListener(this);

        // Expands the search field at once so the user can type without tapping the search icon
        // first.
        searchView.onActionViewExpanded();
        // No extract UI keeps the list visible in landscape instead of a full-screen editor, and
        // the search action makes the keyboard submit through onQueryTextSubmit.
        searchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_SEARCH);

        searchView.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Lifts the default width cap so the field spans the action bar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(r.getString(R.string.positionSearch_placeholder));
        // false puts the text back without submitting; a non-empty restored text still reaches
        // onQueryTextChange, which starts a parse so the list matches it.
        searchView.setQuery(initialQuery, false);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        try {
            // id is the row's result index; an id outside results throws and the click is silently
            // ignored.
            PositionSearchResultItem item = results.get((int)id);
            procesResult(item);
        } catch (Exception e) {
        }
    }

    protected void processAllResults() {
        // Hands over every listed entry, checked or not.
        processResults(results);
    }

    protected void processSelectedResults() {
        ArrayList<PositionSearchResultItem> res = new ArrayList<>();

        // Indices that no longer fit results, for example after the list was rebuilt with fewer
        // entries, are skipped.
        for (int idx : selectedItems) {
            try {
                PositionSearchResultItem result = results.get(idx);
                res.add(result);
            } catch (Exception e) {
            }
        }
        processResults(res);
    }

    /**
     * Only type 0 entries carry waypoints; all of them are loaded in one call, and the activity
     * finishes even when none was found, as with a selection holding only the no-result row.
     */
    protected void processResults(ArrayList<PositionSearchResultItem> results) {
        ArrayList<Waypoint> waypoints = new ArrayList<Waypoint>();

        for (PositionSearchResultItem item : results) {
            if (item.getType() == 0) {
                Waypoint w = item.getWaypoint();
                if (saveAsWaypoint) {
                    saveWaypoint(w);
                }
                waypoints.add(w);
            }
        }
        if (waypoints.size() >= 1) {
            loadWaypoints(waypoints);
        }
        activity.finish();
    }

    /**
     * Single-item form of processResults: a non-waypoint item just closes the activity.
     */
    protected void procesResult(PositionSearchResultItem item) {
        if (item.getType() == 0) {
            Waypoint w = item.getWaypoint();
            if (saveAsWaypoint) {
                saveWaypoint(w);
            }
            loadWaypoint(w);
        }
        activity.finish();
    }

    /***********************************************************************************************
        Click on about button.
     **********************************************************************************************/

    @Override
    public void didClickOnAboutButtonWithID(long ID) {
        try {
            // ID is the index given to the row when it was built, so it points into results as in
            // onListItemClick.
            PositionSearchResultItem result = results.get((int)ID);
            Waypoint w = result.getWaypoint();

            if (w != null) {
                TL.v(this,"WAYPOINT: " + w.getTitle());

                // The waypoint goes as the "waypoint" extra to WaypointDetailsActivity; the search
                // activity stays open underneath.
                Intent mIntent = new Intent(activity, WaypointDetailsActivity.class);
                mIntent.putExtra("waypoint", w);
                activity.startActivity(mIntent);
            }

        } catch (Exception e) {
        }
    }


    /***********************************************************************************************
        On pause
     **********************************************************************************************/

    @Override
    public void onPause() {
        // A null query, meaning no text event since construction, keeps the previously stored
        // query; an empty one overwrites it.
        if (query != null) {
            application.preferences.setPositionSearchQuery(query);
        }
    }

    /***********************************************************************************************
    ActionMode
     **********************************************************************************************/

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // An id of -1 only refreshes the count shown as the mode title; selectedItems and row
        // colors stay as they are.
        if(id == -1) { // Select all
            mode.setTitle(Integer.toString(selectedItems.size()));
        } else {
            // position indexes items for the color while id indexes results for the selection; on
            // any failure the finally block still refreshes the count.
            try {
                if (checked) {
                    setBackgroundColorOfRowAtPosition(position, SELECTED_COLOR);
                    selectedItems.add((int) id);
                } else {
                    setBackgroundColorOfRowAtPosition(position, DEFAULT_COLOR);
                    // Boxing to Integer makes remove drop the matching value; remove(int) would
                    // drop by list position instead.
                    selectedItems.remove(new Integer((int) id));
                }
            } catch (Exception e) {
            } finally {
                mode.setTitle(Integer.toString(selectedItems.size()));
            }
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.address_action_map:
                processSelectedResults();
                handled = true;
                break;
            default:
                handled = false;
        }
        return handled;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Menu holding the map action handled by onActionItemClicked.
        mode.getMenuInflater().inflate(R.menu.address_tab_activity, menu);
        TL.v(this, "ON CREATE ACTION MODE");

        // setStatusBarColor exists only from Lollipop on; older versions keep their status bar as
        // it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.actionModeStatusBarColor));
        }

        // Kept so clearSelection can reset the title while the mode is active.
        currentActionMode = mode;
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        TL.v(this, "ON DESTROY ACTION MODE");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.primary_dark));
        }

        // Runs before currentActionMode is nulled, so the title is still reset to 0 on the ending
        // mode along with the selection and colors.
        clearSelection();
        currentActionMode = null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        TL.v(this, "ON PREPARE ACTION MODE");
        // Re-applies the checked color to rows whose ID is in selectedItems, for example after
        // updateList rebuilt the rows.
        for (TableRow row : items) {
            if (selectedItems.contains((int) row.getID()) ) {
                row.setBackgroundColor(SELECTED_COLOR);
            }
        }
        return true;
    }

    private void clearSelection() {
        // Clears the ListView's checked states together with the tab's own list so the two stay in
        // step.
        listActivity.getListView().clearChoices();
        selectedItems.clear();

        updateBackgroundColorOfAllRows();

        if (currentActionMode != null) {
            currentActionMode.setTitle("0");
        }
    }

    private void updateBackgroundColorOfAllRows() {
        // Paints every row white regardless of selection; onPrepareActionMode repaints the checked
        // ones.
        for (TableRow tableRow : items) {
            int row = (int)tableRow.getID();
            tableRow.setBackgroundColor(DEFAULT_COLOR);
        }
    }

    protected void setBackgroundColorOfRowAtPosition(int position, int color) {
        // position counts rows in items, which can differ from the result index when untitled
        // entries were skipped; out of range it throws, which onItemCheckedStateChanged catches.
        TableRow tableRow = items.get(position);
        tableRow.setBackgroundColor(color);
    }
}
