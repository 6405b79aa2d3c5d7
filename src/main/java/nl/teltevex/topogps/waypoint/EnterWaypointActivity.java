/*
 * Lets the user type a coordinate in one of nine coordinate systems, together with a title and
 * description, and save any number of waypoints one after another to the current waypoint folder.
 * A spinner picks which BaseCoordinateInputRows set is shown, and setupRows rebuilds the list as
 * title, type spinner, the chosen set's rows and description. On a fresh start every set gets the
 * same start position, and all sets share the one title row. Each successful save records the new
 * LID, clears the text fields and turns the cancel button into a map button. Pressing that button
 * loads the saved waypoints, picks a map for them, zooms to them and returns to MainActivity.
 */
package nl.teltevex.topogps.waypoint;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.DisplayCoordinates;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.misc.CancelOkActionBar;
import nl.teltevex.topogps.misc.CancelOkActionBarListener;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.positionsearch.coordinateinputrows.BaseCoordinateInputRows;
import nl.teltevex.topogps.positionsearch.coordinateinputrows.Lambert2008InputRows;
import nl.teltevex.topogps.positionsearch.coordinateinputrows.Lambert93InputRows;
import nl.teltevex.topogps.positionsearch.coordinateinputrows.MGRSInputRows;
import nl.teltevex.topogps.positionsearch.coordinateinputrows.NZTMInputRows;
import nl.teltevex.topogps.positionsearch.coordinateinputrows.RDInputRows;
import nl.teltevex.topogps.positionsearch.coordinateinputrows.UTMInputRows;
import nl.teltevex.topogps.positionsearch.coordinateinputrows.WGSDecimalInputRows;
import nl.teltevex.topogps.positionsearch.coordinateinputrows.WGSDegreeMinutesInputRows;
import nl.teltevex.topogps.positionsearch.coordinateinputrows.WGSDegreeMinutesSecondsInputRows;
import nl.teltevex.topogps.table.ButtonRowListener;
import nl.teltevex.topogps.table.SpinnerRowListener;
import nl.teltevex.topogps.table.TableAdapter;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleEditRow;
import nl.teltevex.topogps.table.TitleLongEditRow;
import nl.teltevex.topogps.table.TitleSpinnerRow;

/**
 * Shows a list view with fields to enter a waypoint.
 * This is an add function. Newly added waypoints are displayed on the map view.
 */
public class EnterWaypointActivity extends ListActivity implements ButtonRowListener, CancelOkActionBarListener, SpinnerRowListener
{
    /**
     * Bundle key for the list of LIDs saved during this activity's lifetime.
     */
    private final String ENTERED_WAYPOINT_LIDS_KEY = "lids", LAT_KEY = "lat", LON_KEY = "lon";

    // coordinate input types
    private ArrayList<BaseCoordinateInputRows>  coordinateInputRows;
    /**
     * Always the entry of coordinateInputRows at currentTypeIndex; both are changed together.
     */
    private BaseCoordinateInputRows currentCoordinateInputRow;


    // Rows
    private TitleEditRow      titleRow;
    private TitleLongEditRow  descriptionRow;
    private TitleSpinnerRow   typeRow;
    private int currentTypeIndex = 0; // index of the selected coordinate input type
    /**
     * Backing list handed to the adapter; setupRows refills this same list in place so the adapter
     * sees the change.
     */
    private List<TableRow> items;

    // Map display
    private DisplayCoordinates displayCoordinates;

    // List & adapter
    private TableAdapter adapter;

    // ActionBar
    private CancelOkActionBar cancelOkActionBar;

    private Resources r;
    private DisplayProperties displayProperties;
    TopoGPSApplication application;

    // LIDs of the waypoints entered in this activity
    private ArrayList<Integer> enteredWaypointLIDs;



    /**
     * onCreate()
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        r = getResources();

        displayProperties = new DisplayProperties(this);
        application = (TopoGPSApplication)getApplication();

        setRequestedOrientation(application.preferences.getDisplayOrientation());
        displayCoordinates = application.displayCoordinates;

        // cancel-ok actionbar
        cancelOkActionBar = new CancelOkActionBar(this);
        String cancel = r.getString(R.string.general_Cancel);
        String add    = r.getString(R.string.addWaypoint_add_waypoint);
        cancelOkActionBar.addToActivity(this, cancel, add);


        // ROW TitleEditRow
        String title       = r.getString(R.string.general_Title);
        String description = r.getString(R.string.general_Description);
        titleRow           = new TitleEditRow(displayProperties, title, "", true);
        descriptionRow     = new TitleLongEditRow(description, "", false, 1235L);


        // initial position: default input coordinate, else last known position, else last map center.
        DBPoint initialPosition = application.preferences.getDefaultCoordinateInputCoordinate();
        if(initialPosition == null)initialPosition = application.preferences.getLastKnonwPositionWGS();
        if(initialPosition == null)initialPosition = application.preferences.getLastKnonwCenterMapPositionWGS();

        // coordinate input types
        coordinateInputRows = new ArrayList<BaseCoordinateInputRows>();
        // The order of this list is the spinner order and the meaning of the stored default index,
        // so inserting or reordering types changes which type a saved index selects.
        coordinateInputRows.add(new WGSDecimalInputRows(this, savedInstanceState, displayProperties));
        coordinateInputRows.add(new WGSDegreeMinutesInputRows(this, savedInstanceState, displayProperties));
        coordinateInputRows.add(new WGSDegreeMinutesSecondsInputRows(this, savedInstanceState, displayProperties));
        coordinateInputRows.add(new UTMInputRows(savedInstanceState, displayProperties));
        coordinateInputRows.add(new MGRSInputRows(savedInstanceState, displayProperties));
        coordinateInputRows.add(new RDInputRows(savedInstanceState, displayProperties));
        coordinateInputRows.add(new NZTMInputRows(savedInstanceState, displayProperties));
        coordinateInputRows.add(new Lambert93InputRows(savedInstanceState, displayProperties));
        coordinateInputRows.add(new Lambert2008InputRows(savedInstanceState, displayProperties));

        // spinner adapter
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for(BaseCoordinateInputRows rows:coordinateInputRows ){
            // Spinner labels are added in list order, so spinner position n always maps to
            // coordinateInputRows entry n.
            typeAdapter.add(displayCoordinates.getCoordinateVeryLongDescription(rows.getType()));
            // All sets share one title row, so switching type keeps the typed title.
            rows.setTitleEditRow(titleRow);
            // Only on a fresh start; after recreation each set reads its own fields from the
            // Bundle passed to its constructor.
            if(savedInstanceState == null && initialPosition != null) rows.setWGS(initialPosition, true);
        }


        // initial type spinner position
        currentTypeIndex = application.preferences.getDefaultCoordinateInputIndex();
        // Wraps a stored index that is too large; for example 11 with nine types becomes 2.
        currentTypeIndex = currentTypeIndex % coordinateInputRows.size();
        currentCoordinateInputRow = coordinateInputRows.get(currentTypeIndex);

        // ROW TitleSpinnerRow
        String type = r.getString(R.string.addWaypoint_type);
        // The spinner opens on the same index as currentCoordinateInputRow, so the shown rows and
        // the spinner agree from the start.
        typeRow = new TitleSpinnerRow(displayProperties, type, typeAdapter , currentTypeIndex, this);

        // place the rows in the dynamic items array.
        items = new ArrayList<TableRow>();

        // create the adapter, fill its items and enable them all.
        adapter = new TableAdapter(this, items);
        // No notify here because the adapter is not yet attached to the list.
        setupRows(false);
        adapter.setAllEnabled(true);
        this.setListAdapter(adapter);

        ListView listView = getListView();
        listView.setBackgroundColor(Color.WHITE);

        // Let the list's children take focus before the list itself.
        listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);


        // Restored after the rows exist so the inputs land in the rows already placed in the list.
        if(savedInstanceState != null){
            // restore state
            titleRow.setInput(       savedInstanceState.getString("title"));
            descriptionRow.setInput( savedInstanceState.getString("description"));
            // May return null when the key is absent, which the next line handles.
            enteredWaypointLIDs = savedInstanceState.getIntegerArrayList(ENTERED_WAYPOINT_LIDS_KEY);
        }

        // Guarantees a non-null list for updateActionBar, didPressOk and didPressCancel.
        if (enteredWaypointLIDs == null)enteredWaypointLIDs = new ArrayList<Integer>();

        // Runs after the LIDs are restored, so a recreated activity shows the map button again if
        // waypoints were already saved.
        updateActionBar();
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
        outState.putString( "title"                 , titleRow.getInput());
        outState.putString( "description"           , descriptionRow.getInput());
        outState.putIntegerArrayList(ENTERED_WAYPOINT_LIDS_KEY, enteredWaypointLIDs);
        // Each input type keeps its fields; the rows read them back when they are made again.
        for (BaseCoordinateInputRows rows : coordinateInputRows) rows.onSaveInstanceState(outState);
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
     * Rows are always rebuilt in the order title, type, coordinate rows, description. Pass notify as true when the
     * adapter is already attached.
     */
    public void setupRows(boolean notify){

        // The list is rebuilt from scratch, so rows of the previous coordinate type disappear.
        items.clear();
        items.add(titleRow);
        items.add(typeRow);
        currentCoordinateInputRow.addToList(items);
        items.add(descriptionRow);
        // Called on every rebuild, after the chosen set's rows are in the list.
        currentCoordinateInputRow.updatePlaceHolder();

        // notify the adapter
        if(notify){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears only title and description; the coordinate fields keep their values so nearby points
     * are quick to enter.
     */
    public void clearInputRows(){
        titleRow.setInput("");
        descriptionRow.setInput("");
        // Focus returns to the title for the next entry.
        titleRow.requestFocus();

    }

    public void showToast(String text)
    {
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(this, text, duration);
        // Shown near the top, offset by a fifth of the display height; on a 1920 pixel tall
        // display that is 384 pixels.
        toast.setGravity(Gravity.TOP, 0, displayProperties.getDisplayHeight() / 5);
        toast.show();
    }


    /**
     * Once waypoints have been entered, turns the cancel button into a button that returns to the map.
     */
    public void updateActionBar()
    {
        String map    = r.getString(R.string.general_Map);
        // Only switches to the map form; the LID list only grows here, so the button never
        // switches back.
        if (enteredWaypointLIDs.size() > 0)
        {
            cancelOkActionBar.setCancelText(" " + map);
            // Lollipop and later get the 24dp icon; older versions get the earlier one.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                cancelOkActionBar.setCancelIcon(R.drawable.ic_action_map_24dp);
            }
            else{
                // older icon before Lollipop
                cancelOkActionBar.setCancelIcon(R.drawable.ic_action_map);
            }


        }
    }


    /**
     * didPressOk()
     */
    @Override
    public void didPressOk() {
        DBPoint wgs = currentCoordinateInputRow.getWGS();
        // An invalid coordinate shows a toast and keeps all inputs so the user can correct them.
        if(!WGSPoint.isValid(wgs)){
            showToast(r.getString(R.string.addWaypoint_invalid_coordinate));
            return;
        }
        Waypoint waypoint = new Waypoint();
        waypoint.setTitle(titleRow.getInput());
        // A blank or null title falls back to the title row's hint.
        if(waypoint.getTitle() == null || waypoint.getTitle().isEmpty()) waypoint.setTitle(titleRow.getHint());
        waypoint.setDescription(descriptionRow.getInput());
        waypoint.setPositionWGS(wgs);
        waypoint.setCreationDate( new Date());

        boolean success = false;
        try
        {
            // save waypoint.
            WaypointCache waypointCache = new WaypointCache(this, application.currentFolder.waypointFolderLID);
            // The inner finally closes the cache even when saveItem throws; the outer catch then
            // leaves success false with no message to the user.
            try {
                success = waypointCache.saveItem(waypoint);
            } finally {
                waypointCache.close();
            }
        } catch(Exception e){}
        if (success){
            // add waypoint to application
            application.waypointManager.addWaypoint(waypoint); // add to application's waypoint manager

            // add the waypoint to the list of added waypoints.
            enteredWaypointLIDs.add(waypoint.getLID());
            // inform the user
            String added  = r.getString(R.string.addWaypoint_has_been_added);
            showToast(waypoint.getTitle() + " " + added);
            clearInputRows();
            updateActionBar();

            // store the default coordinate for the next input.
            application.preferences.setDefaultCoordinateInputCoordinate(waypoint.getPositionWGS());
        }
    }

    /**
     * didPressCancel()
     */
    @Override
    public void didPressCancel()
    {

        // With nothing saved, cancel just closes.
        if (enteredWaypointLIDs.size() == 0){
            this.finish();  // no waypoints added: just close
        }
        else{
            boolean result = false;
            try{
                ArrayList<Waypoint> loadedWaypoints = new ArrayList<Waypoint>();
                WaypointCache waypointCache = new WaypointCache(this);
                try {
                    // A LID that no longer loads gives null and is skipped.
                    for(int LID : enteredWaypointLIDs)
                    {
                        Waypoint waypoint = waypointCache.loadItemWithLID(LID);
                        if(waypoint != null)loadedWaypoints.add(waypoint);
                    }
                } finally {
                    waypointCache.close();
                }
                // Its result decides below whether to go to the map or just close.
                result = application.mapManager.changeToBestMapForWaypoints(loadedWaypoints);
                // zoom waypoints
                application.waypointManager.zoomToWaypoints(loadedWaypoints);
            }
            catch (Exception e){}


            if(result)
            {
                // return to the map
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses the MainActivity already on the stack and
                // finishes the activities above it, this one included.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
            else
            {
                this.finish();
            }

        }
    }


    @Override
    public void didSelectSpinnerItemPosition(int position, long id) {
        // Selecting the type already shown does nothing, so no rebuild or preference write
        // happens.
        if (position != currentTypeIndex){
            currentTypeIndex = position;
            // Keeps the index inside the list, matching the wrap applied in onCreate.
            currentTypeIndex = currentTypeIndex % coordinateInputRows.size();
            // Stored so the next opening starts with this type.
            application.preferences.setDefaultCoordinateInputIndex(currentTypeIndex);
            currentCoordinateInputRow = coordinateInputRows.get(currentTypeIndex);
            // Notify is true because the adapter is already attached.
            setupRows(true);
        }
    }

}
