/*
 * Hosts a list screen whose content comes from one of several search tabs that subclasses supply
 * through initTabs. onCreate gets the tabs, adds one toolbar button per tab when there are two or
 * more, and restores the last used tab from preferences under preferencesTabKey. Only the active
 * tab supplies the list adapter, the action bar title and the options menu, and only it receives
 * list clicks. Pause, saved state and activity results go to every tab. Tab indices also serve as
 * toolbar button IDs, so the order of the tab list is what persists between openings.
 */
package nl.teltevex.topogps.positionsearch;

import android.app.ActionBar;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.positionsearch.tab.PositionSearchTab;

public abstract class BasePositionSearchActivity extends ListActivity implements View.OnClickListener {

    /**
     * Subclasses overwrite this in initTabs, before onCreate reads it, so each screen stores its
     * own tab index.
     */
    protected String preferencesTabKey = "ps_tab";

    /**
     * Must append the tabs in display order and may set preferencesTabKey; called once from
     * onCreate, before any content view is set.
     */
    protected abstract void initTabs(Bundle savedInstanceState, DisplayProperties displayProperties, TopoGPSApplication application, ArrayList<PositionSearchTab> positionSearchTabs);


    // initialization
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        displayProperties = new DisplayProperties(this);

        application = (TopoGPSApplication) getApplication();
        setRequestedOrientation(application.preferences.getDisplayOrientation()) ;

        actionBar = getActionBar();
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(true);

        ListView listView = getListView();
        // Lets views inside list rows take focus before the list itself does.
        listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        listView.setBackgroundColor(0xFFFFFFFF); // white

        // tabs
        positionSearchTabs = new ArrayList<PositionSearchTab>();
        toolbarButtons = new ArrayList<>();

        TL.v(this, "SAVED INSTANCE STATE:" + savedInstanceState);

        // Init the tabs
        initTabs(savedInstanceState, displayProperties, application, positionSearchTabs);

        // Toolbar buttons exist only with more than one tab; each button's ID is its tab's index,
        // so onClick can pass it straight to setActiveTab.
        if(positionSearchTabs.size() > 1){
            setContentView(R.layout.position_search); // layout with a toolbar
            for (int i=0; i<positionSearchTabs.size(); i++) {
                PositionSearchTab searchTab = positionSearchTabs.get(i);
                addToolbarButtonWithTitleAndID(searchTab.getTabTitle(), i);
            }
        } else {
            setContentView(R.layout.position_search_no_tabs); // layout without a toolbar
        }

        // setActiveTab clamps the stored index, so an index too large for this screen falls back
        // to the last tab.
        setActiveTab(application.preferences.getInt(preferencesTabKey));
    }


    // clean up
    @Override
    protected void onPause(){
        super.onPause();
        // Storing the index here makes the next opening of this screen start on the same tab.
        application.preferences.setInt(preferencesTabKey, activeTabID);
        for (int i=0; i<positionSearchTabs.size(); i++){
            PositionSearchTab tab = positionSearchTabs.get(i);
            tab.onPause();
        }
    }


    @Override
    protected void onResume(){
        super.onResume();
        // Only the active tab is resumed, while onPause pauses every tab.
        if (activeTab != null){
            activeTab.onResume();
        }
    }

    //--------------------------------------------------------------------------------------------------
    // Toolbar

    private void setActiveTab(int id){
        // Clamps indices that are too large; for example, a stored 3 with two tabs becomes 1. A
        // negative index or an empty tab list changes nothing.
        if (id >= positionSearchTabs.size()){
            id = positionSearchTabs.size()-1;
        }
        if (id >= 0){
            PositionSearchTab tab = positionSearchTabs.get(id);
            // Selecting the current tab again does nothing, so its adapter is not reattached.
            if (tab != activeTab){
                if (activeTab != null){
                    activeTab.close();
                }
                activeTab = tab;
                // The tab opens before its adapter is attached, and didOpen runs only after the
                // list shows that adapter.
                activeTab.open();

                activeTabID = id;

                actionBar.setTitle(activeTab.getTabTitle());
                setListAdapter(activeTab.getAdapter());
                activeTab.didOpen();
                // Rebuilds the menu, so onPrepareOptionsMenu asks the new tab for its items.
                invalidateOptionsMenu();
                updateBackgroundColorOfToolBarButtons();
            }
        }
    }




    private void updateBackgroundColorOfToolBarButtons(){
        for (int i=0; i<toolbarButtons.size(); i++){
            Button button = toolbarButtons.get(i);
            int color;
            // The active tab's button is drawn lighter than the others.
            if (i == activeTabID){
                color = 0xFFF0F0F0;
            } else {
                color = 0xFFD0D0D0;
            }
            button.setBackgroundColor(color);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        // All tabs write into the same bundle, which each tab's constructor receives back in
        // initTabs.
        for (int i=0; i<positionSearchTabs.size(); i++){
            PositionSearchTab tab = positionSearchTabs.get(i);
            tab.onSaveInstanceState(outState);
        }
    }


    //--------------------------------------------------------------------------------------------------
    // list item
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        TL.v(this, "ON LISTI TEM CLICK POS: " + position);
        // Row clicks go to the active tab, whose adapter fills the list.
        activeTab.onListItemClick(l,v, position, id);
    }



    //--------------------------------------------------------------------------------------------------
    // Options menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
        MenuInflater inflater = getMenuInflater();
        // The menu's contents come only from the active tab; onCreateOptionsMenu adds nothing
        // itself.
        if (activeTab != null) {
            activeTab.updateMenu(menu, inflater);
        }
        return true;
    }



    //--------------------------------------------------------------------------------------------------
    // Toolbar

    // Implementation of the View.OnClickListener interface
    @Override
    public void onClick(View v) {
        if (v instanceof Button){
            Button button = (Button) v;
            TL.v(this, "Clicked on button with id" + button.getId());
            // Button IDs are tab indices, set in addToolbarButtonWithTitleAndID.
            setActiveTab(button.getId());
        }
    }


    public void addToolbarButtonWithTitleAndID(String title, int id) {
        LinearLayout toolbar = (LinearLayout) findViewById(R.id.position_search_toolbar);
        Button button=(Button)getLayoutInflater().inflate(R.layout.position_search_toolbar_button,null);
        if (button != null){
            // Zero width with weight 1 gives every button an equal share of the toolbar width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT); // Same buttons width
            params.weight = 1;
            // 5 points, converted to pixels by DisplayProperties, on each side.
            int margin = displayProperties.pointsToPixels(5);
            params.topMargin = margin;
            params.bottomMargin = margin;
            params.leftMargin = margin;
            params.rightMargin = margin;
            button.setText(title);
            button.setOnClickListener(this);
            toolbar.addView(button, params);
            button.setId(id);
            toolbarButtons.add(button);
        }
    }
    //--------------------------------------------------------------------------------------------------
    // onActivityResult

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every tab receives each result, not only the active one.
        for(PositionSearchTab tab: positionSearchTabs){
            tab.onActivityResult(requestCode, resultCode, data);
        }
    }


    // display
    private ActionBar actionBar;
    private DisplayProperties displayProperties;

    // reused objects
    private ArrayList<PositionSearchTab> positionSearchTabs;
    private ArrayList<Button>       toolbarButtons;

    private int                  activeTabID;
    private PositionSearchTab    activeTab;

    private TopoGPSApplication   application;

    private MenuItem             searchMenuItem;

}
