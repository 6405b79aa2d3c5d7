/*
 * Lets the user name and describe a new waypoint at a position passed in the launching intent,
 * then saves it to the current waypoint folder and adds it to the application's waypoint manager.
 * onCreate builds the title and description rows and restores them and any suggested title from
 * saved state. It starts a reverse geocode only when no suggested title is known yet. The geocoder
 * callback stores the first result's title as the suggestion and shows it as the title row's hint,
 * and didPressOk uses that suggestion when the title is left blank.
 */
package nl.teltevex.topogps.waypoint;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Date;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.misc.CancelOkActionBar;
import nl.teltevex.topogps.misc.CancelOkActionBarListener;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.positionsearch.ReverseGeocoder;
import nl.teltevex.topogps.positionsearch.ReverseGeocoderListener;
import nl.teltevex.topogps.table.ButtonRowListener;
import nl.teltevex.topogps.table.TableRowActivity;
import nl.teltevex.topogps.table.TitleEditRow;
import nl.teltevex.topogps.table.TitleLongEditRow;

/**
 * Allows the user to add a waypoint, and enter (optionally) a title and description.
 */
public class AddWaypointActivity extends TableRowActivity implements ButtonRowListener, CancelOkActionBarListener, ReverseGeocoderListener
{
    public static final String SUGGESTED_TITLE_KEY = "suggestedTitle";


    // waypoint created
    private Waypoint waypoint;
    /**
     * Title found by the reverse geocoder; saved across recreation so a known suggestion is not
     * fetched again, and used when the user leaves the title blank.
     */
    private String suggestedTitle = "";

    // Rows
    private TitleEditRow titleRow;
    private TitleLongEditRow descriptionRow;

    // ActionBar
    private View cancelActionView;
    private View doneActionView;


    /**
     * onCreate()
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        // cancel-ok actionbar
        String cancel = r.getString(R.string.general_Cancel);
        String add    = r.getString(R.string.addWaypoint_add_waypoint);
        CancelOkActionBar cancelOkActionBar = new CancelOkActionBar(this);
        cancelOkActionBar.addToActivity(this, cancel, add);

        Intent intent = this.getIntent();
        // get coordinate
        DBPoint wgs = new DBPoint(0.0, 0.0);
        // The latitude extra goes into x and the longitude into y; a missing extra gives 0.0.
        wgs.x = intent.getDoubleExtra( "lat" , 0.0);
        wgs.y = intent.getDoubleExtra( "lon" , 0.0);

        // Built before the rows so fetchSuggestedTitle can read its position, LID and parent route
        // LID.
        waypoint = new Waypoint(wgs);

        // ROW TitleEditRow
        String title       = r.getString(R.string.general_Title);
        String description = r.getString(R.string.general_Description);
        titleRow        = new TitleEditRow(displayProperties, title, "", true);
        descriptionRow  = new TitleLongEditRow(description, "", false, 442L);


        rows.add(titleRow);
        rows.add(descriptionRow);
        getListView().setBackgroundColor(Color.WHITE);

        // Restored inputs replace the empty rows, so typed text survives rotation.
        if(savedInstanceState != null){
            titleRow.setInput(       savedInstanceState.getString("title"));
            descriptionRow.setInput( savedInstanceState.getString("description"));
            suggestedTitle         = savedInstanceState.getString(SUGGESTED_TITLE_KEY, "");
        }

        // set hint of title row to suggested title.
        titleRow.setHint(suggestedTitle);
        // Null or empty means no suggestion yet, so a lookup starts; after recreation with a
        // stored suggestion no new request is made.
        if(suggestedTitle == null || suggestedTitle.isEmpty())fetchSuggestedTitle(); // fetch the suggested title.

        // Let the list's children take focus before the list itself.
        getListView().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    /*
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
        outState.putString( "title"             , titleRow.getInput());
        outState.putString( "description"       , descriptionRow.getInput());
        outState.putString( SUGGESTED_TITLE_KEY, suggestedTitle);
    }


    /**
     * didPressOk()
     */
    @Override
    public void didPressOk() {
        String title = titleRow.getInput();
        if(title == null || title.isEmpty()){
            title = suggestedTitle; // use suggested title if the user leaves it blank
        }

        waypoint.setTitle(        title);
        waypoint.setDescription(  descriptionRow.getInput());
        // The updated date is taken from the creation date so both timestamps match on a new
        // waypoint.
        waypoint.setCreationDate( new Date());
        waypoint.setUpdatedDate(  waypoint.getCreationDate());

        boolean success = false;
        try
        {
            // save waypoint.
            WaypointCache waypointCache = new WaypointCache(this, application.currentFolder.waypointFolderLID);
            success = waypointCache.saveItem(waypoint);
            waypointCache.close();
        } catch(Exception e){
            Log.e("AddWaypointActivity", "Saving waypoint failed", e);
        }
        // On failure the exception is only logged and the activity stays open with the user's
        // input.
        if (success){
            // add waypoint to application
            application.waypointManager.addWaypoint(waypoint); // add to application's waypoint manager
            TL.v(this, "INSERTED WAYPOINT AT LID " + waypoint.getLID());

            this.finish();
        }
    }


    /**
     * Fetches the suggested title
     */
    private void fetchSuggestedTitle(){
        // A lookup starts only when automatic address lookup is enabled, the waypoint has LID -1,
        // and its parent route LID is 0 or less.
        if (application.preferences.getFindAddressesAutomatically() && waypoint.getLID() == -1 && waypoint.getParentRouteLID() <= 0) {
            ReverseGeocoder reverseGeocoder = new ReverseGeocoder(this, this);
            DBPoint wgs = waypoint.getPositionWGS();
            // An invalid position, such as one built from missing extras if WGSPoint rejects it,
            // sends no request.
            if (WGSPoint.isValid(wgs)) {
                reverseGeocoder.execute(wgs);
            }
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



    /**
     * ReverseGeocoderListener implementation
     * The ReverseGeocoder was able to fetch at least one Waypoint object.
     */
    @Override
    public void reverseGeocoderDidFoundWaypoints(ArrayList<Waypoint> waypoints) {
        // Only the first result is used; an empty list leaves the suggestion unchanged. The local
        // waypoint shadows the field, so the waypoint being added is not changed.
        if(waypoints.size() != 0){
            Waypoint waypoint = waypoints.get(0);
            TL.v(this, "DID FOUND WP" + waypoint);
            suggestedTitle = waypoint.getTitle();

            // Guards a callback that arrives when the title row does not exist.
            if(titleRow != null){
                titleRow.setHint(suggestedTitle);
            }
        }
    }


    /**
     * ReverseGeocoderListener implementation
     */
    @Override
    public void reverseGeocoderDidFail() {
    }

}
