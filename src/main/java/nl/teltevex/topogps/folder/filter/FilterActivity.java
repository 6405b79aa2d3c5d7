/*
 * Shows the filters of a FilterManager as a list, default filters first and then user-created
 * filters with an about button. The user can load one, open one for editing, create one or remove
 * several. onCreate calls initFilterManager, and refreshRows, run in onStart and after removals,
 * rebuilds all rows from filterManager and shades the loaded filter, found by unique ID, with
 * LOADED_COLOR. Subclasses supply row titles and filterEditActivityClass. In multi-choice mode,
 * checked user filters are tracked by their index in userCreatedFilters, which is the row ID.
 * Default rows carry ID -1 and never enter the selection.
 */
package nl.teltevex.topogps.folder.filter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.table.OnAboutClickListener;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TableRowActivity;
import nl.teltevex.topogps.table.TitleAboutRow;
import nl.teltevex.topogps.table.TitleRow;
import nl.teltevex.topogps.table.TitleSubTitleAboutRow;
import nl.teltevex.topogps.table.TitleSubTitleRow;

/*
    This is an abstract class for all Filter activities

    It shows a list with the available filters:
        -a row for each default filter
        -a row with an 'about'-button for each user-created filter

    Clicking on one of these rows results in:
        filterManager.setCurrentFilter(position)
        filterManager.saveCurrentFilterSetting()
        finish()

    Clicking on an 'about'-button starts filterEditActivityClass with the user-created filter
    passed as "filterEdit".
*/

abstract public class FilterActivity<T extends Filter> extends TableRowActivity implements OnAboutClickListener, AbsListView.MultiChoiceModeListener {
    /**
     * SELECTED_COLOR marks rows checked in action mode, LOADED_COLOR the filter in use and
     * DEFAULT_COLOR every other row.
     */
    public static final int SELECTED_COLOR=0x6633B5E5;
    public static final int DEFAULT_COLOR=Color.rgb(255, 255, 255);
    public static final int LOADED_COLOR=Color.rgb(210, 210, 210);
    protected FilterManager<T> filterManager;
    private T currentFilter;
    /**
     * Snapshot taken in refreshRows; row IDs and selectedItems index into it, so it must match the
     * rows on screen.
     */
    private ArrayList<T> userCreatedFilters;
    /**
     * Indices into userCreatedFilters of the checked rows, not list positions.
     */
    private ArrayList<Integer> selectedItems;
    private ActionMode currentActionMode;
    protected Class filterEditActivityClass=null;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.selectedItems=new ArrayList<>();
        // A long press starts a contextual action mode with this activity as its listener.
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        getListView().setMultiChoiceModeListener(this);
        this.initFilterManager();
    }

    protected abstract void initFilterManager();

    @Override
    protected void onStart(){
        super.onStart();
        // Rebuilt on every start, so filters added or edited in the edit activity appear on
        // return.
        this.refreshRows();
    }

    private void refreshRows(){

        this.rows.clear();

        // The current filter is read before any row is built, because row shading compares against
        // it.
        this.currentFilter=this.filterManager.getCurrentFilter();
        for(T filter:this.filterManager.getDefaultFilters()){
            addDefaultFilter(filter);
        }

        // idx becomes the row ID: the third user filter gets ID 2, while its list position is the
        // number of default filters plus 2.
        int idx=0;
        this.userCreatedFilters=this.filterManager.getUserCreatedFilters();
        for(T filter:this.userCreatedFilters){
            addUserFilter(filter,idx++);
        }

        this.adapter.notifyDataSetChanged();
    }

    protected abstract String getFilterTitle(Filter filter);

    private void addDefaultFilter(Filter filter){
        final String title=getFilterTitle(filter);
        // A default row's subtitle is the title of its sort type; without one a plain title row is
        // used.
        final String subtitle=this.filterManager.getFilterSortTypes().titleForSortType(filter.getSortType());
        TableRow row;
        if(subtitle!=null&&(!subtitle.isEmpty())){
            // ID -1 marks a default row: it has no about button and is skipped by removal and by
            // the per-ID shading.
            row=new TitleSubTitleRow(title,subtitle,-1);
        } else {
            row=new TitleRow(title,-1);
        }


        TL.v(this,"FILTER: "+filter);

        TL.v(this,"CURRENT FILTER: "+currentFilter);
        // Any exception, such as a null unique ID or no current filter, just leaves the row
        // unshaded.
        try{
            if(filter.getUniqueID().equals(this.currentFilter.getUniqueID())){
                row.setBackgroundColor(LOADED_COLOR);
            }
        } catch (Exception e){}

        rows.add(row);

    }

    private void addUserFilter(T filter, int id){
        final String title=getFilterTitle(filter);
        final String subtitle=filterManager.getSubtitleOfFilter(filter);

        TL.v(this,"FILTER: "+filter);

        TL.v(this,"CURRENT FILTER: "+currentFilter);
        TableRow row;
        if((subtitle==null)||subtitle.isEmpty()) {
            row = new TitleAboutRow(title, this, id);
        } else {
            row = new TitleSubTitleAboutRow(title, subtitle, this, id);
        }
        try{
            if(filter.getUniqueID().equals(this.currentFilter.getUniqueID())){
                row.setBackgroundColor(LOADED_COLOR);
            }
        } catch (Exception e){}

        rows.add(row);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id){
        // The list position is passed as it is, counting default rows first: with three default
        // filters, position 4 is the second user filter.
        this.filterManager.setCurrentFilter(position);
        this.filterManager.saveCurrentFilterSetting();
        finish();
    }

    @Override
    public void didClickOnAboutButtonWithID(long ID){
        try {
            // The about button ID is the index into userCreatedFilters; any failure while starting
            // the editor is ignored.
            T filter=this.filterManager.getUserCreatedFilters().get((int)ID);
            Intent intent = new Intent(this, filterEditActivityClass);
            // Filter is Parcelable, so the whole filter travels under "filterEdit".
            intent.putExtra("filterEdit", filter);
            startActivity(intent);
        } catch (Exception e){}
    }

    /*
        Menu + Actionbar
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass sees the item first; this method returns true even for items it does not
        // handle.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()){
            case R.id.filter_action_new:
                Intent intent = new Intent(this, filterEditActivityClass);
                startActivity(intent);
        }
        return true;
    }

    /*
        Contextual Action Bar
     */

    @Override
    public void onItemCheckedStateChanged (ActionMode mode, int position, long id, boolean checked){
        // Checking a default row only refreshes the count, so its -1 never enters selectedItems.
        if(id==-1){
            mode.setTitle(Integer.toString(selectedItems.size()));
        } else {
            try {
                if (checked) {
                    this.setBackgroundColorOfRowAtPosition(position, SELECTED_COLOR);
                    this.selectedItems.add((int) id);
                } else {
                    this.setBackgroundColorOfRowAtPosition(position, DEFAULT_COLOR);
                    // The boxed Integer makes this a removal by value: unchecking ID 2 removes the
                    // entry 2, not the element at index 2.
                    this.selectedItems.remove(new Integer((int) id));
                }
            } catch (Exception e) {

            } finally {
                // Runs even after an exception, so the title always shows the current number of
                // checked filters.
                mode.setTitle(Integer.toString(selectedItems.size()));
            }
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.filter_action_remove:
                // Order matters: removal reads selectedItems against the old snapshot, the
                // selection is cleared next, and only then are rows rebuilt with new IDs.
                this.removeCurrentSelection();
                clearSelection();
                refreshRows();
                result = true;
                break;
            default:
                TL.v(this,"ACTION ITEM CLICKED");
                result = false;
        }
        return result;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.filter_activity_edit, menu);
        TL.v(this,"ON CREATE ACTION MODE");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Tints the status bar while the mode is active; onDestroyActionMode restores the
            // primary dark colour.
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.actionModeStatusBarColor));
        }
        currentActionMode=mode;
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        TL.v(this,"ON DESTROY ACTION MODE");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primary_dark));
        }
        // Clears checks and shading whenever the mode ends, including through back.
        this.clearSelection();
        currentActionMode=null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        TL.v(this,"ON PREPARE ACTION MODE");
        for(TableRow row:rows){
            // Reapplies the selection shading by ID, as rows may have been repainted since they
            // were checked.
            if(selectedItems.contains((int)row.getID())){
                row.setBackgroundColor(SELECTED_COLOR);
            }
        }
        return true;
    }

    private void clearSelection(){
        this.getListView().clearChoices();
        this.selectedItems.clear();
        this.updateBackgroundColorOfAllRows();
        if(currentActionMode!=null){
            currentActionMode.setTitle("0");
        }
    }

    private void updateBackgroundColorOfAllRows(){
        for(TableRow row:this.rows){
            final int ID=(int)row.getID();
            // User rows (ID >= 0) are looked up in userCreatedFilters; default rows get
            // DEFAULT_COLOR here and are corrected by the loop below.
            final int color=(ID>=0&&isCurrentFilter(this.userCreatedFilters.get(ID)))?LOADED_COLOR:DEFAULT_COLOR;
            row.setBackgroundColor(color);
        }
        // Default rows come first and share ID -1, so they are matched by position.
        int position=0;
        for(T filter:this.filterManager.getDefaultFilters()){
            if(position<this.rows.size()&&isCurrentFilter(filter)){
                this.rows.get(position).setBackgroundColor(LOADED_COLOR);
            }
            position++;
        }
    }

    private boolean isCurrentFilter(Filter filter){
        try{
            // Any failure, such as a null unique ID or no current filter, counts as not current.
            return filter.getUniqueID().equals(this.currentFilter.getUniqueID());
        } catch (Exception e){
            return false;
        }
    }

    /*
        Removing items based on current selection
        ATTENTION: this kind of works on indexes in an arraylist, which we call 'ID' here.
        ID != position
     */

    public void removeCurrentSelection(){
        // Indices in selectedItems are resolved against the userCreatedFilters snapshot, which
        // stays unchanged during the loop, so each index still names the filter that was checked.
        // Removal goes by unique ID; any exception ends the loop silently.
        try {
            TL.v(this,"SELECTED ITEMs"+selectedItems);
            for(int id:selectedItems){
                if(id>=0){
                    final T filter=this.userCreatedFilters.get(id);
                    TL.v(this,"REMOVE FILTER WITH UNIQUE ID" + filter.getUniqueID());
                    filterManager.removeFilterWithUniqueID(filter.getUniqueID());
                }
            }
        } catch (Exception ex){

        }
    }

}
