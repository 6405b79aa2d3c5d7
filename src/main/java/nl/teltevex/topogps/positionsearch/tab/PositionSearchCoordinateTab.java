/*
 * Builds an entry form in which the user picks a coordinate system, types a position, and
 * optionally a title and description, then adds one waypoint per OK press while the screen stays
 * open. The constructor creates an input-row set for each coordinate system and seeds them all
 * with the edited waypoint's position or the map centre. setupRows then assembles the visible list
 * from the type spinner, the selected system's rows, the title and, if shown, the description.
 * didPressOk builds a waypoint with createWaypointWithInput, saves it with saveWaypointIntoCache,
 * records its LID and clears the form. didPressCancel later reloads those LIDs and zooms the map
 * to them before finishing the activity.
 */
package nl.teltevex.topogps.positionsearch.tab;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.misc.CancelOkActionBar;
import nl.teltevex.topogps.misc.CancelOkActionBarListener;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.positionsearch.CoordinateParser;
import nl.teltevex.topogps.positionsearch.PositionSearchResultItem;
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
import nl.teltevex.topogps.table.KeyRow;
import nl.teltevex.topogps.table.NextButtonListener;
import nl.teltevex.topogps.table.SpinnerRowListener;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleEditRow;
import nl.teltevex.topogps.table.TitleLongEditRow;
import nl.teltevex.topogps.table.TitleSpinnerRow;
import nl.teltevex.topogps.waypoint.Waypoint;

/** User can enter multiple coordinates by an entry form */
public class PositionSearchCoordinateTab extends PositionSearchTab implements CancelOkActionBarListener, SpinnerRowListener, NextButtonListener {

    private CancelOkActionBar cancelOkActionBar;
    protected boolean enterMultipleCoordinates = true;
    /**
     * False when an existing waypoint is being edited; it then hides the description row, leaves
     * the waypoint description unset and skips the title row's next-button handling.
     */
    protected boolean showDescription = true;
    /**
     * When true, didPressOk writes each new waypoint to the current folder's cache and records its
     * LID.
     */
    protected boolean saveWaypoints = true;
    /**
     * Passed to every input-row set's setWGS; false when editing, so the existing position is
     * shown without truncation.
     */
    protected boolean shouldTruncate = true;

    private TitleEditRow titleRow;
    private TitleLongEditRow descriptionRow;
    /**
     * LIDs of waypoints saved during this session; their count labels the cancel button, and
     * didPressCancel shows them on the map.
     */
    private ArrayList<Integer> enteredWaypointLIDs;

    /**
     * One entry per coordinate system, in the order added; spinner positions index straight into
     * this list, so the adapter labels must be added in the same order.
     */
    private ArrayList<BaseCoordinateInputRows> coordinateInputRows;
    /**
     * Index into coordinateInputRows of the system whose rows are shown; also persisted as the
     * default for the next form.
     */
    private int currentTypeIndex;
    private BaseCoordinateInputRows currentCoordinateInputRow;
    private TitleSpinnerRow typeRow;

    public PositionSearchCoordinateTab(Bundle savedInstanceState, Activity activity, DisplayProperties displayProperties, TopoGPSApplication application, Waypoint initialWaypoint) {
        super(savedInstanceState, activity, displayProperties, application);
        /**************************
         *     Entry rows      *
         **************************/

        String patternTitle = r.getString(R.string.general_Title);
        String patternDescription = r.getString(R.string.general_Description);

        titleRow = new TitleEditRow(displayProperties, patternTitle, "", false);
        descriptionRow = new TitleLongEditRow(patternDescription, "", false, 1235);

        DBPoint positionWGS;

        enteredWaypointLIDs = new ArrayList<Integer>();

        // Editing an existing waypoint: its position seeds the rows and its title is reused unless
        // it reads as a coordinate.
        if (initialWaypoint != null){
            /* initial waypoint was found. It must be renamed or edited */
            showDescription = false; // user is not supposed to enter a description
            shouldTruncate = false; // leave decimals behind WGS point
            positionWGS = initialWaypoint.getPositionWGS();

            String title = initialWaypoint.getTitle();
            CoordinateParser parser = new CoordinateParser(application.coordinate, application.displayCoordinates);
            ArrayList<PositionSearchResultItem> parserResults = parser.parse(title);
            // A title that parses as a coordinate is not copied into the input, so the input stays
            // empty and createWaypointWithInput falls back to the row's hint.
            if (parserResults==null||parserResults.size()==0) titleRow.setInput(title); // cannot parse title as coordinate
        } else {
            /* initial waypoint was not found. A new one must be created */
            positionWGS = application.mapManager.getCurrentCenterPositionWGS();
        }

        // Pressing next on the title moves focus to the description, so this is wired only when
        // that row exists.
        if (showDescription){
            titleRow.setNextButtonListener(this);
        }

        /**************************
         *  Coordinate Spinner  *
         **************************/

        coordinateInputRows = new ArrayList<BaseCoordinateInputRows>();
        coordinateInputRows.add(new WGSDecimalInputRows(this.activity, savedInstanceState, displayProperties));
        coordinateInputRows.add(new WGSDegreeMinutesInputRows(this.activity, savedInstanceState, displayProperties));
        coordinateInputRows.add(new WGSDegreeMinutesSecondsInputRows(this.activity, savedInstanceState, displayProperties));
        coordinateInputRows.add(new UTMInputRows(savedInstanceState, displayProperties));
        coordinateInputRows.add(new MGRSInputRows(savedInstanceState, displayProperties));
        coordinateInputRows.add(new RDInputRows(savedInstanceState, displayProperties));
        coordinateInputRows.add(new NZTMInputRows(savedInstanceState, displayProperties));
        coordinateInputRows.add(new Lambert93InputRows(savedInstanceState, displayProperties));
        coordinateInputRows.add(new Lambert2008InputRows(savedInstanceState, displayProperties));

        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this.activity, R.layout.spinner_item);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Labels are added in list order, so spinner position i selects coordinateInputRows
        // element i; every set also gets the title row.
        for (BaseCoordinateInputRows inputRows : coordinateInputRows) {
            String desc = application.displayCoordinates.getCoordinateVeryLongDescription(inputRows.getType());
            typeAdapter.add(desc);
            inputRows.setTitleEditRow(titleRow);
            // Seeding happens only on a fresh start; after recreation the rows were built from
            // savedInstanceState, and seeding would overwrite the restored input.
            if (savedInstanceState == null){
                inputRows.setWGS(positionWGS, shouldTruncate);
            }
        }

        currentTypeIndex = application.preferences.getDefaultCoordinateInputIndex();
        // The modulo keeps a stored index in range, e.g. a stored 11 with 9 systems gives 2.
        currentTypeIndex = currentTypeIndex % coordinateInputRows.size();
        currentCoordinateInputRow = coordinateInputRows.get(currentTypeIndex);

        String patternType = r.getString(R.string.addWaypoint_type);
        typeRow = new TitleSpinnerRow(displayProperties, patternType, typeAdapter, currentTypeIndex, this);

        // No adapter notification is needed while constructing; rows are enabled afterwards
        // because the base constructor disabled them.
        setupRows(false);
        adapter.setAllEnabled(true);
    }

    public PositionSearchCoordinateTab(Bundle savedInstanceState, Activity activity, DisplayProperties displayProperties, TopoGPSApplication application) {
        this(savedInstanceState, activity,displayProperties, application, null);
    }

    @Override
    public String getTabTitle() {
        return r.getString(R.string.general_Coordinate);
    }

    @Override
    public void updateMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public void open() {

        /******************************
         *  Customize action bar
         ******************************/

        cancelOkActionBar = new CancelOkActionBar(this);

        String patternCancel = r.getString(R.string.general_Cancel);
        String patternAdd = r.getString(R.string.general_Save);
        // The custom cancel/save bar installed here is removed again by close through
        // resetActionBar.
        cancelOkActionBar.addToActivity(activity, patternCancel, patternAdd);
    }

    @Override
    public void didOpen() {
        // setupRows always puts the type spinner at index 0, so index 1 is the first row of the
        // selected coordinate system.
        TableRow tr = items.get(1);
        tr.requestFocus();
    }

    @Override
    public void close() {
        resetActionBar();
    }

    // Action bar item is clicked.
    public void didPressCancel() {

        /* Show the waypoints added here in the map */
        try {
            // Loads each recorded LID from the cache, skipping any no longer found; any exception
            // is swallowed so the activity still finishes.
            ArrayList<Waypoint> waypoints = new ArrayList<Waypoint>();
            WaypointCache waypointCache = new WaypointCache(activity);
            for (int LID : enteredWaypointLIDs) {
                Waypoint waypoint = waypointCache.loadItemWithLID(LID);
                if (waypoint != null) {
                    waypoints.add(waypoint);
                }
            }
            waypointCache.close();
            application.mapManager.changeToBestMapForWaypoints(waypoints);
            application.waypointManager.zoomToWaypoints(waypoints);
        } catch (Exception e) {
        }
        // End procedure and close sub-activity
        activity.finish();
    }

    /**
     * Returns false and shows a toast when the point fails WGSPoint.isValid; callers then keep the
     * form open.
     */
    protected boolean checkInput(DBPoint wgs){
        boolean result = true;

        if (!WGSPoint.isValid(wgs)) {
            String warning = r.getString(R.string.addWaypoint_invalid_coordinate);
            showToast(warning);
            result = false;
        }
        return result;
    }

    protected Waypoint createWaypointWithInput() {

        Waypoint waypoint = null;
        // The position comes only from the visible system's rows; the other systems' inputs are
        // ignored.
        DBPoint wgs = currentCoordinateInputRow.getWGS();

        // Returns null when the coordinate is invalid, which didPressOk and subclasses use to stay
        // on the form.
        if (checkInput(wgs)) {

            waypoint = new Waypoint();
            waypoint.setTitle(titleRow.getInput());

            // An empty title falls back to the row's hint, so a waypoint is not saved without a
            // title.
            if (waypoint.getTitle() == null || waypoint.getTitle().isEmpty()) { // allow hint as waypoint title
                waypoint.setTitle(titleRow.getHint());
            }
            if (showDescription) {
                waypoint.setDescription(descriptionRow.getInput());
            }
            waypoint.setPositionWGS(wgs);
            waypoint.setCreationDate(new Date()); // use current time
        }

        return waypoint;
    }

    /**
     * Returns true only when saveItem succeeds; any exception yields false, so the caller does not
     * record a LID.
     */
    protected boolean saveWaypointIntoCache(Waypoint waypoint) {
        boolean result = false;

        try {
            WaypointCache waypointCache = new WaypointCache(activity, application.currentFolder.waypointFolderLID);
            result = waypointCache.saveItem(waypoint);
            waypointCache.close();
        } catch (Exception ignored) {
        }

        return result;
    }

    // Action bar item is clicked.
    public void didPressOk() {
        Waypoint waypoint = createWaypointWithInput();
        if (waypoint != null){

            // The LID is recorded only when saving is enabled and succeeded, but the waypoint is
            // added to the waypoint manager either way.
            if (saveWaypoints && saveWaypointIntoCache(waypoint)) {
                enteredWaypointLIDs.add(waypoint.getLID());
            }

            application.waypointManager.addWaypoint(waypoint);

            // reset all entry fields for next waypoint
            clearInputRows();
            updateActionBar(); //show number of added items
            currentCoordinateInputRow.requestFocus();
        }
    }

    public void updateActionBar(){
        String patternMap = r.getString(R.string.general_Map);
        // While nothing has been saved the cancel button keeps its original text; after three
        // saves it reads " Map (3)" with a map icon chosen by API level.
        if (enteredWaypointLIDs.size()>0) {
            cancelOkActionBar.setCancelText(" " + patternMap + " (" + enteredWaypointLIDs.size() + ")");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cancelOkActionBar.setCancelIcon(R.drawable.ic_action_map_24dp);
            } else {
                cancelOkActionBar.setCancelIcon(R.drawable.ic_action_map);
            }
        }
    }

    public void showToast(String message){
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(activity, message, duration);
        // Places the toast near the top, offset by a fifth of the display height, e.g. 400 pixels
        // on a 2000-pixel display.
        toast.setGravity(Gravity.TOP, 0, displayProperties.getDisplayHeight()/5);
        toast.show();
    }

    @Override
    public void didSelectSpinnerItemPosition(int itemPosition, long itemId) {
        // Re-selecting the current position is ignored; otherwise the new index is persisted as
        // the default and the rows are rebuilt with a notification.
        if (itemPosition != currentTypeIndex) {
            currentTypeIndex = itemPosition % coordinateInputRows.size();
            application.preferences.setDefaultCoordinateInputIndex(currentTypeIndex);
            currentCoordinateInputRow = coordinateInputRows.get(currentTypeIndex);
            setupRows(true);
        }
    }

    /**
     * Rebuilds the shared items list in a fixed order: spinner, the current system's rows, title,
     * then description when shown.
     */
    public void setupRows(boolean notify){
        // empty the items list
        items.clear();

        items.add(typeRow);
        currentCoordinateInputRow.addToList(items);
        items.add(titleRow);
        if (showDescription) {
            items.add(descriptionRow);
        }

        KeyRow.alignKeyRows(items, 12);
        // Only set after construction, when the list is already attached and must be told the rows
        // changed.
        if (notify){
            adapter.notifyDataSetChanged();
        }
        currentCoordinateInputRow.updatePlaceHolder();
        currentCoordinateInputRow.requestFocus();
    }

    /**
     * Resets the form for the next entry; coordinate rows are truncated rather than emptied, then
     * their placeholder is refreshed.
     */
    public void clearInputRows(){
        titleRow.setInput("");
        descriptionRow.setInput("");
        currentCoordinateInputRow.truncate();
        currentCoordinateInputRow.updatePlaceHolder();
    }

    public void didPressNextButton(TableRow tr) {
        if (tr == titleRow) {
            descriptionRow.requestFocus();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Every system's rows are saved, not only the visible one, so each can restore its input
        // when the constructor runs again.
        for (BaseCoordinateInputRows coordinateInputRow : coordinateInputRows){
            coordinateInputRow.onSaveInstanceState(outState);
        }
    }

}
