/*
 * Base list screen that pairs a search field, a filter button and a breadcrumb-style navigation
 * bar with the table rows inherited from TableRowActivity. Subclasses supply the menu, the current
 * Filter and its description. Each onStart and each change to the search text clears the rows and
 * notifies the adapter. getAndPrepareFilter copies the search text, last known position and
 * current map bounds into the Filter, and rewrites the navigation bar with the filter description.
 * Tapping the filter button opens filterActivityClass, and tapping a breadcrumb passes its integer
 * tag to didClickFilterNavigationBarButtonWithTag.
 */
package nl.teltevex.topogps.folder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.folder.filter.Filter;
import nl.teltevex.topogps.folder.filter.RouteFilterActivity;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.table.OnAboutClickListener;
import nl.teltevex.topogps.table.TableRowActivity;

public abstract class FilterListActivity extends TableRowActivity implements OnAboutClickListener, SearchView.OnQueryTextListener, AbsListView.OnScrollListener, View.OnClickListener, SearchView.OnCloseListener {

    protected LinearLayout filterNavigationBar;
    protected SearchView searchView;
    /**
     * Read only when the filter button is clicked, so a subclass can reassign it any time before
     * then; it defaults to the route filter screen.
     */
    protected Class filterActivityClass = RouteFilterActivity.class;

    private Button filterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the findViewById lookups below depend on it
        // being in place.
        setContentView(R.layout.folderitemlist);
        super.onCreate(savedInstanceState);
        ListView listView = getListView();
        // Registered so that any scroll clears the search field's focus, which hides the keyboard.
        listView.setOnScrollListener(this);
        filterButton = (Button)findViewById(R.id.folder_item_filter_button);
        filterButton.setOnClickListener(this);
        filterNavigationBar  = (LinearLayout)findViewById(R.id.folder_item_list_navigation_bar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(getMenuResource(), menu);

        // searchView stays null until the options menu has been created; getAndPrepareFilter
        // checks for that case.
        setupSearchView(menu);
        updateMenuItems(menu);

        return true;
    }

    protected void setupSearchView(Menu menu){
        MenuItem searchMenuItem = menu.findItem(R.id.folder_item_list_action_search);
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setOnCloseListener(this);
        searchView.setQueryHint(r.getString(R.string.folderItem_searchPlaceholder));
        searchView.setIconifiedByDefault(true);
        // Without a maximum width the expanded search field would not stretch across the action
        // bar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        searchView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        Filter filter = getCurrentFilter();
        TL.v(this,"FILTER SEARCH QUERY:" + filter.getQuery());
        // A non-empty query stored in the filter reopens the search field with that text. Passing
        // false to setQuery fills the field without submitting it. An empty or null query leaves
        // the field collapsed.
        if(filter.getQuery()!= null && filter.getQuery().length() > 0){
            searchView.setQuery(filter.getQuery(),false);
            searchMenuItem.expandActionView();
            searchView.setQuery(filter.getQuery(),false);
        }

        // The listener is attached only after the query has been restored, so the setQuery calls
        // above do not reach onQueryTextChange or refresh the rows.
        searchView.setOnQueryTextListener(this);
    }

    protected abstract void updateMenuItems(Menu menu);
    protected abstract int getMenuResource();
    protected abstract Filter getCurrentFilter();
    protected abstract String getCurrentFilterDescription();


    /**
     * rows and adapter belong to TableRowActivity; emptying the list and notifying the adapter
     * makes the table show no stale rows.
     */
    protected void refreshAllRows(){
        rows.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart(){
        super.onStart();
        refreshAllRows();
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        refreshAllRows();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Hide keyboard
        searchView.clearFocus();

        return true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        TL.v(this,"ON SCROLL STATE CHANGED");
        // Hide keyboard
        searchView.clearFocus();
    }

    @Override
    public void onClick(View v) {
        if(v != null) {
            if(v == filterButton){
                TL.v(this, "ON CLICK FILTER BUTTON");
                Intent intent = new Intent(this, filterActivityClass);
                startActivity(intent);
            } else if (v instanceof TextView){
                Object obj = v.getTag();
                if(obj instanceof Integer){
                    Integer tagValue = (Integer)obj;
                    didClickFilterNavigationBarButtonWithTag(tagValue);
                }
            }
        }
    }

    protected void didClickFilterNavigationBarButtonWithTag(int tag){
        // Override in subclass
    }

    @Override
    public void didClickOnAboutButtonWithID(long id) {
        // Must be implemented, but empty implementation is sufficient.
    }

    @Override
    public boolean onClose() {
        // don't execute default search view action
        return true;
    }

    protected void clearFilterNavigationBar(){
        filterNavigationBar.removeAllViews();
    }

    /**
     * Every item except the last becomes a clickable button tagged with its LID, followed by a ">"
     * label. The last item is plain black text. For example, a tree Root, Hikes, Alps shows "Root
     * > Hikes > Alps", with only Root and Hikes clickable. An empty list leaves the bar empty.
     */
    protected void setFilterNavigationBarWithFolderItemTree(ArrayList<FolderItem> folderTree){
        clearFilterNavigationBar();
        for(int idx = 0; idx < folderTree.size(); idx++){
            FolderItem folderItem = folderTree.get(idx);
            if(idx != folderTree.size() - 1){ // Not the last item
                addTextViewButtonToFilterNavigationBar(folderItem.getTitle(),folderItem.getLID());
                addTextToFilterNavigationBar(">",Color.BLACK);
            } else { // last item
                addTextToFilterNavigationBar(folderItem.getTitle(),Color.BLACK);
            }
        }
    }

    protected void addTextViewButtonToFilterNavigationBar(String text,int tag){
        TextView button = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        // A right margin of 3 points separates consecutive breadcrumb elements.
        params.setMargins(0,0,displayProperties.pointsToPixels(3),0);
        button.setLayoutParams(params);
        button.setText(text.trim());
        // The LID tag is boxed to an Integer, and onClick reads it back to identify the tapped
        // folder.
        button.setTag(tag);
        button.setOnClickListener(this);
        button.setTextColor(ContextCompat.getColor(this, R.color.button));
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        button.setMaxLines(1);
        button.setEllipsize(TextUtils.TruncateAt.END);
        filterNavigationBar.addView(button);
    }

    protected void addTextToFilterNavigationBar(String text,int textColor){
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(0,0,displayProperties.pointsToPixels(3),0);
        textView.setLayoutParams(params);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        textView.setTextColor(textColor);
        textView.setText(text);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        filterNavigationBar.addView(textView);
    }

    protected void setFilterNavigationBarWithText(String text){
        clearFilterNavigationBar();
        TextView filterDescriptionTextView  = new TextView(this);
        // One view filling the whole bar replaces any breadcrumb, since the bar is cleared first.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        filterDescriptionTextView.setLayoutParams(params);
        filterDescriptionTextView.setMaxLines(1);
        filterDescriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        filterDescriptionTextView.setTextColor(Color.BLACK);
        filterNavigationBar.addView(filterDescriptionTextView);
        filterDescriptionTextView.setText(text);
    }

    protected void updateFilterDescriptionView(){
        setFilterNavigationBarWithText(getCurrentFilterDescription());
    }

    /**
     * Builds the filter used for a reload. It also rewrites the navigation bar with the
     * description. Any exception along the way, such as a null filter, makes it return null, so
     * callers must handle null.
     */
    protected Filter getAndPrepareFilter(){
        Filter result = null;
        try {
            result = getCurrentFilter();
            updateFilterDescriptionView();
            // Before the menu exists the filter keeps whatever query it already holds.
            if(searchView != null){
                CharSequence query = searchView.getQuery();
                if(query != null) {
                    result.setQuery(query.toString());
                } else {
                    result.setQuery(null);
                }
            }
            result.setCurrentPositionWGS(application.preferences.getLastKnonwPositionWGS());
            result.setWGSBounds(application.mapManager.getCurrentWGSRect());
            // For a current or fixed position type, the map bounds just set are replaced by bounds
            // derived from that position.
            if(result.getPositionType() == Filter.FILTER_POSITION_TYPE_CURRENT_POSITION || result.getPositionType() == Filter.FILTER_POSITION_TYPE_FIXED_POSITION){
                result.setWGSBoundsWithFixedPosition();
            }
            TL.v(this, "FILTER bounds:" + result.getWGSBounds());
            TL.v(this, "FILTER positionType:" + result.getPositionType());
            TL.v(this, "FILTER position:" + result.getPositionWGS());
        } catch(Exception e){
            result = null;
        }
        return result;
    }


}
