/*
 * Lets the user create or change a filter in a table of rows, with Cancel and Save in the action
 * bar. The filter comes from the launching intent's extra, or is a new default from the subclass's
 * FilterManager if that extra is missing; a filter in saved instance state overrides both.
 * Subclasses fill the table in setupRows, usually through setupSortRow and
 * setupLocationRowsWithSectionTitle, and fillCurrentFilterWithValues copies row values back into
 * the filter on pause, on state save and on Save. Tapping the location row opens a position
 * search, and its result changes the filter's position type and rebuilds the table.
 */
package nl.teltevex.topogps.folder.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.CancelOkActionBar;
import nl.teltevex.topogps.misc.CancelOkActionBarListener;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.positionsearch.FilterPositionSearchActivity;
import nl.teltevex.topogps.positionsearch.PositionSearchResultItem;
import nl.teltevex.topogps.table.SectionHeaderRow;
import nl.teltevex.topogps.table.SpinnerRow;
import nl.teltevex.topogps.table.TableRowActivity;
import nl.teltevex.topogps.table.TitleKMSliderValueRow;
import nl.teltevex.topogps.table.TitleRow;

/**
 * This activity is for a Filter object to change or create a new filter.
 */
public abstract class FilterEditActivity<T extends Filter> extends TableRowActivity implements CancelOkActionBarListener {

    public static final String          INTENT_FILTER_EDIT      = "filterEdit";
    private static final String         KEY_CURRENT_FILTER      = "cfilter";


    protected T                         currentFilter;
    protected SpinnerRow                sortRow;
    protected TitleKMSliderValueRow     positionRadiusRow;
    protected TitleRow                  fromRow;

    /**
     * Row ID given to the location row so that onListItemClick can tell a tap on it apart from
     * taps on other rows; other rows must not use the same ID.
     */
    private int fromRowID = 4252;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        String cancel = r.getString(R.string.general_Cancel);
        String ok = r.getString(R.string.general_Save);

        CancelOkActionBar actionBar = new CancelOkActionBar(this);
        actionBar.addToActivity(this, cancel, ok);

        // Any extra that is not a Filter, including a missing one, falls through to a fresh
        // default filter.
        Parcelable parcelable = getIntent().getParcelableExtra(INTENT_FILTER_EDIT);
        if (parcelable instanceof Filter) {
            currentFilter = (T)parcelable;
        }
        else {
            currentFilter = getFilterManager().createNewDefaultFilter();
        }

        // Checked after the intent so that a filter edited before the activity was recreated
        // replaces the one it was first launched with.
        if (savedInstanceState != null) {
            parcelable = savedInstanceState.getParcelable(KEY_CURRENT_FILTER);
            if (parcelable instanceof Filter) {
                currentFilter = (T)parcelable;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Copies the row values into the filter first, so unsaved changes in the spinner and
        // slider are part of the saved state.
        fillCurrentFilterWithValues();
        outState.putParcelable(KEY_CURRENT_FILTER, currentFilter);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Rows are rebuilt from currentFilter each time the activity becomes visible, so the table
        // matches the filter again after returning from the position search.
        rebuildTable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Rows are rebuilt from the filter in onStart, so the user's current row values must be in
        // the filter before that happens or they would be lost.
        fillCurrentFilterWithValues();
    }

    protected void rebuildTable(){
        rows.clear();
        setupRows();
        adapter.notifyDataSetChanged();
    }

    /**
     * Called by rebuildTable after the rows are cleared; the rows added here make up the whole
     * table.
     */
    protected void setupRows(){
        // subclasses override
    }

    /**
     * The spinner lists the sort type titles in the order FilterSortTypes holds them. The filter's
     * sort type picks the selected entry, and a type that is not listed selects index 0.
     */
    protected void setupSortRow(){
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(this, R.layout.spinner_item);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayList<String> titles = getFilterManager().getFilterSortTypes().getTitles();
        for (String name : titles) typeAdapter.add(name);
        int type = currentFilter.getSortType();
        int typeIndex = getFilterManager().getFilterSortTypes().getIndexForSortType(type);

        String sortTitle = r.getString(R.string.routeSearchOptions_sort);
        rows.add(new SectionHeaderRow(sortTitle));
        sortRow = new SpinnerRow(typeAdapter, typeIndex, null);
        rows.add(sortRow);
    }

    /**
     * Needs sortRow, so setupSortRow must have run first. The spinner position maps back to a sort
     * type code. Position types other than 1 and 3 have no radius row, so their radius is reset to
     * 10 km; for example, position type 2 stores 10.0. For types 1 and 3 the slider value is used
     * when the slider row exists.
     */
    protected void fillCurrentFilterWithValues() {
        int idx = sortRow.getSelectedSpinnerItemPosition();
        int sortType = getFilterManager().getFilterSortTypes().getSortTypeWithIndex(idx);
        currentFilter.setSortType(sortType);

        // position types 1 (current location) and 3 (fixed position) use a radius
        if (currentFilter.getPositionType() != 1 &&
            currentFilter.getPositionType() != 3){
            currentFilter.setPositionRadiusInKM(10d);
        }
        else if (positionRadiusRow != null) {
            currentFilter.setPositionRadiusInKM(positionRadiusRow.getLengthInKM());
        }
    }

    protected abstract FilterManager<T> getFilterManager();

    /**
     * Adds a section header, then a radius slider only for position types 1 and 3, then the row
     * showing the current location choice. A position type outside 0 to 3 leaves that row's title
     * null.
     */
    protected void setupLocationRowsWithSectionTitle(String sectionTitle){

        rows.add(new SectionHeaderRow(sectionTitle));

        fromRow = new TitleRow("", fromRowID);

        String title =null;
        switch (currentFilter.getPositionType()) {
            case 0:
                title = r.getString(R.string.general_Everywhere);
                break;
            case 1:
                title = r.getString(R.string.filter_fromCurrentLocation);
                break;
            case 2:
                title = r.getString(R.string.general_CurrentPartMap);
                break;
            case 3:
                title = r.getString(R.string.routeSearch_From_position) + " " + currentFilter.getFixedPositionName();
                break;
        }
        fromRow.setTitle(title);

        if (currentFilter.getPositionType() == 1 ||
            currentFilter.getPositionType() == 3){
            String maximalDistance = r.getString(R.string.routeSearch_Maximal);
            // The slider is created with 0 and then set to the filter's radius.
            positionRadiusRow = new TitleKMSliderValueRow(displayProperties, maximalDistance, 0L);
            positionRadiusRow.setLengthInKM(currentFilter.getPositionRadiusInKM());
            rows.add(positionRadiusRow);
        }

        rows.add(fromRow);
    }

    @Override
    public void didPressCancel() {
        finish();
    }

    @Override
    public void didPressOk() {
        // Row values are copied in before saving. addUserCreatedFilter stores the filter and
        // replaces a user filter with the same unique ID, or appends it if there is none.
        fillCurrentFilterWithValues();
        //noinspection unchecked
        getFilterManager().addUserCreatedFilter(currentFilter);
        finish();
    }

    @Override
    protected void onListItemClick (ListView l, View v, int position, long id) {
        if (id == fromRowID){
            changeFromPosition();
        }
    }

    private void changeFromPosition(){
        Intent intent = new Intent(this, FilterPositionSearchActivity.class);
        // Request code 0 is not checked in onActivityResult; any result that is OK and carries a
        // position item is applied.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK){
            // The search result is read from the "postabres" extra, and anything that is not a
            // PositionSearchResultItem is ignored.
            Parcelable parcelable = data.getParcelableExtra("postabres");
            if (parcelable instanceof PositionSearchResultItem) {
                PositionSearchResultItem item = (PositionSearchResultItem)parcelable;
                TL.v(this, item.toString());
                // map the search result type to a filter position type
                switch (item.getType()) {
                    // Result type 2 becomes the current position, 4 the current map, 3 no position
                    // (everywhere), and 0 the fixed position with name and WGS point. Other result
                    // types leave the position type unchanged.
                    case 2:
                        currentFilter.setPositionType(Filter.FILTER_POSITION_TYPE_CURRENT_POSITION);
                        break;
                    case 4:
                        currentFilter.setPositionType(Filter.FILTER_POSITION_TYPE_CURRENT_MAP);
                        break;
                    case 3:
                        currentFilter.setPositionType(Filter.FILTER_POSITION_TYPE_NONE);
                        break;
                    case 0:
                        currentFilter.setPositionType(Filter.FILTER_POSITION_TYPE_FIXED_POSITION);
                        currentFilter.setFixedPositionName(item.getTitle());
                        currentFilter.setFixedPositionWGS(item.getWaypoint().getPositionWGS());
                        break;
                }
                // Rebuilt so the location title shows the new choice and the radius slider appears
                // or disappears to match the new position type.
                rebuildTable();
            }
        }
    }
}
