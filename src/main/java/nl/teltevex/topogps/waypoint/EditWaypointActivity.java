/*
 * Loads an existing waypoint, either from the waypoint database by its LID or from the
 * application's waypoint manager by its WMID, and lets the user change its title and description.
 * The LID is used when it is greater than zero; the WMID is tried only otherwise, and only when it
 * is zero or more. Rows and adapter are built only when a waypoint was found, so the save and OK
 * paths check them for null. On OK the edited waypoint is saved through WaypointSaveManager, the
 * waypoint manager's copy is refreshed, and the activity closes only if saving succeeded.
 */
package nl.teltevex.topogps.waypoint;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.misc.CancelOkActionBar;
import nl.teltevex.topogps.misc.CancelOkActionBarListener;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.table.ButtonRowListener;
import nl.teltevex.topogps.table.TableAdapter;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleEditRow;
import nl.teltevex.topogps.table.TitleLongEditRow;

/**
 * Allows the user to edit the title and description of an existing waypoint.
 */
public class EditWaypointActivity extends ListActivity implements ButtonRowListener, CancelOkActionBarListener
{

    /**
     * The LID and WMID keys name intent extras supplied by the caller; the title and description
     * keys are used only in the saved-state Bundle.
     */
    public static final String WAYPOINT_TITLE_KEY       = "waypointTitleKey";
    public static final String WAYPOINT_DESCRIPTION_KEY = "waypointDescKey";
    public static final String WAYPOINT_LID_KEY         = "waypointLIDkey";
    public static final String WAYPOINT_WMID_KEY        = "waypointWMIDkey";

    // Input data
    private String title, description;
    private int WMID;
    private int LID;

    // Waypoint being edited
    private Waypoint waypoint;
    private String suggestedTitle = "";


    // Rows
    private TitleEditRow titleRow;
    private TitleLongEditRow descriptionRow;

    // List & adapter
    private TableAdapter adapter;

    // ActionBar
    private View cancelActionView;
    private View doneActionView;

    private Resources r;
    private TopoGPSApplication application;
    private DisplayProperties displayProperties;

    /**
     * onCreate()
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        displayProperties = new DisplayProperties(this);
        application = (TopoGPSApplication)getApplication();
        r = getResources();

        // Orientation follows the user's preference instead of the device default.
        setRequestedOrientation(application.preferences.getDisplayOrientation());

        CancelOkActionBar cancelOkActionBar = new CancelOkActionBar(this);
        String cancel = r.getString(R.string.general_Cancel);
        String modify = r.getString(R.string.general_Save);
        cancelOkActionBar.addToActivity(this, cancel, modify);

        ListView listView = getListView();
        listView.setBackgroundColor(Color.WHITE);
        listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        // id of waypoint to edit is passed in with the intent.
        Intent intent = this.getIntent();
        // -1 stands for a missing extra, which fails both the LID test and the WMID test below.
        int LID = intent.getIntExtra( WAYPOINT_LID_KEY , -1);
        int WMID = intent.getIntExtra(WAYPOINT_WMID_KEY, -1);

        // A positive LID loads the stored copy from the database, even when a WMID is also passed.
        if(LID > 0){
            // load the waypoint from the waypoint cache
            WaypointCache waypointCache = new WaypointCache(this);
            waypoint = waypointCache.loadItemWithLID(LID);
            waypointCache.close();
        }
        else if (WMID >= 0){
            // get the waypoint from the waypoint manager.
            waypoint = application.waypointManager.getWaypointWithWMID(WMID);
        }


        // With no waypoint found, no adapter is set, the list stays empty and OK returns without
        // doing anything.
        if(waypoint != null){
            List<TableRow> items = new ArrayList<>();

            // ROW TitleEditRow
            String title       = r.getString(R.string.general_Title);
            String description = r.getString(R.string.general_Description);
            titleRow           = new TitleEditRow(displayProperties, title, "", true);
            descriptionRow     = new TitleLongEditRow(description, "", false, 43231L);
            items.add(titleRow);
            items.add(descriptionRow);

            // Saved inputs take precedence over the stored values, so unsaved edits survive
            // rotation.
            if(savedInstanceState != null){
                titleRow.setInput(       savedInstanceState.getString(WAYPOINT_TITLE_KEY));
                descriptionRow.setInput( savedInstanceState.getString(WAYPOINT_DESCRIPTION_KEY));
            }
            else
            {
                titleRow.setInput(       waypoint.getTitle());
                descriptionRow.setInput( waypoint.getDescription());
            }

            adapter = new TableAdapter(this, items);
            adapter.setAllEnabled(false);

            // list & Adapter
            setListAdapter(adapter);
        }
    }




    /**
     * ButtonRowListener
     */
    public void onButtonClick(int id){
        // No buttons present
    }



    /**
     * onSaveInstanceState()
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The rows are null when no waypoint was found, so nothing is saved in that case.
        if(titleRow != null && descriptionRow != null){
            outState.putString( WAYPOINT_TITLE_KEY       , titleRow.getInput());
            outState.putString( WAYPOINT_DESCRIPTION_KEY , descriptionRow.getInput());
        }
    }

    /**
     * onListItemClick()
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;
        switch (item.getItemId())
        {
            // The ActionBar home arrow behaves like the back button, leaving without saving.
            case android.R.id.home:
                this.onBackPressed(); // This is the back button in the ActionBar: callback to activity
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }



    /**
     * didPressOk()
     */
    @Override
    public void didPressOk() {

        // Guards the case where onCreate found no waypoint and built no rows.
        if(waypoint == null || titleRow == null || descriptionRow == null){
            return;
        }
        String title   = titleRow.getInput();
        // suggestedTitle is never assigned in this activity, so a blank or null title is stored as
        // an empty string.
        if(title == null || title.isEmpty()){
            title = suggestedTitle; // use suggested title if the user leaves it blank
        }
        waypoint.setTitle(        title);
        waypoint.setDescription(  descriptionRow.getInput());
        // Only the updated date changes; the creation date stays as loaded.
        waypoint.setUpdatedDate(  new Date());
        TL.v(this, "EDIT waypoint: " + waypoint.toString() + " PARENT LID: " + waypoint.getParentRouteLID() + " wmid:"+waypoint.getWaypointManagerID());

        boolean success =  WaypointSaveManager.saveWaypoint(waypoint, this, application);

        // A WMID above zero lets the manager refresh its entry in place; otherwise, if the manager
        // holds this waypoint, it is removed and added again.
        if(waypoint.getWaypointManagerID() > 0){
            // update waypoint manager
            application.waypointManager.updateWaypointWithWMID(waypoint.getWaypointManagerID());
        }
        else if(application.waypointManager.isAdded(waypoint)){
            // replace waypoint
            application.waypointManager.removeWaypoint(waypoint);
            application.waypointManager.addWaypoint(waypoint);
        }

        // finish
        if(success){
            EditWaypointActivity.this.finish();
        }
    }

    /**
     * didPressCancel()
     */
    @Override
    public void didPressCancel()
    {
        this.finish();
    }
}
