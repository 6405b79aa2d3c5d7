/*
 * Base screen for editing a route's title, author, route type and description before saving it. A
 * subclass supplies the parameters and the route in onCreate; the rows are built from the route,
 * and saved instance state can then replace the text inputs. Tracks may be compressed on a
 * background thread, and the result is posted back to the main thread. On Save the row inputs are
 * copied into the route, which is then stored either as a new item or with only its metadata.
 * After that, the finish action chosen by the parameters runs, and waypoint inclusion follows the
 * preference set in WaypointsIncludeMethodActivity.
 */
package nl.teltevex.topogps.route.edit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.dialog.CancelOkDialog;
import nl.teltevex.topogps.dialog.CancelOkDialogListener;
import nl.teltevex.topogps.coordinate.WGSRect;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.rect.WGSBounds;
import nl.teltevex.topogps.misc.CancelOkActionBar;
import nl.teltevex.topogps.misc.CancelOkActionBarListener;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.misc.formatter.Formatter;
import nl.teltevex.topogps.misc.formatter.SystemOfMeasurementFormatter;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteDetailsActivity;
import nl.teltevex.topogps.route.RouteItem;
import nl.teltevex.topogps.route.RouteTypes;
import nl.teltevex.topogps.route.track.RouteTrackCompressor;
import nl.teltevex.topogps.route.track.RouteTrackTools;
import nl.teltevex.topogps.route.track.RouteTracksTitleSuggestor;
import nl.teltevex.topogps.table.KeyValueRow;
import nl.teltevex.topogps.table.SpinnerRowListener;
import nl.teltevex.topogps.table.TableRowActivity;
import nl.teltevex.topogps.table.TitleEditRow;
import nl.teltevex.topogps.table.TitleLongEditRow;
import nl.teltevex.topogps.table.TitleSpinnerRow;
import nl.teltevex.topogps.tools.DateTools;
import nl.teltevex.topogps.tools.StringTools;
import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.waypoint.Waypoint;

/**
 * The action bar buttons, the cancel warning dialog and the type spinner all call back into this
 * class through the three listener interfaces.
 */
public abstract class BaseRouteEditActivity extends TableRowActivity implements CancelOkActionBarListener, CancelOkDialogListener, SpinnerRowListener {

    protected Preferences preferences;

    /**
     * Lets didPressOk(int) and didPressCancel(int) recognise callbacks that come from the cancel
     * warning dialog.
     */
    private final static int CANCEL_NOT_SAVE_DIALOG_ID = 1;

    private final static String KEY_TITLE = "title", KEY_AUTHOR = "author", KEY_DESCRIPTION = "description";
    private final static String KEY_ROUTE_TYPE = "routetype";

    /**
     * onListItemClick compares the list item id, cast to int, with these values, so each row needs
     * its own ID.
     */
    private final static int TITLE_ROW_ID = 1;
    private final static int AUTHOR_ROW_ID = 2;
    private final static int DESCRIPTION_ROW_ID = 3;
    private final static int WAYPOINTS_INCLUDE_ROW_ID = 4;

    /**
     * Keeps the field non-null until onCreate replaces it with the subclass's parameters.
     */
    @NonNull
    private RouteEditParameters parameters = new RouteEditParameters();

    private TitleEditRow titleRow;
    private TitleEditRow authorRow;
    private TitleSpinnerRow typeRow;
    private KeyValueRow waypointsIncludeRow;
    private TitleLongEditRow descriptionRow;

    @NonNull
    private Route route = new Route();

    /**
     * Stays null until the title suggestor answers, and for good when automatic address lookup is
     * off; getCurrentSuggestedTitle then falls back to a title generated from the route.
     */
    @Nullable
    private String suggestedTitle = null;
    /**
     * Compression runs on this single worker thread, and the handler posts its result to the main
     * looper, so route and tracksCompressed are only changed on the main thread.
     */
    private Executor executor = Executors.newSingleThreadExecutor();
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by whichever finishes first, the posted background result or saveData; the other one
     * then leaves the tracks alone.
     */
    private boolean tracksCompressed = false;

    private RouteTypes routeTypes;

    // Overridable methods --------------------------------------------------------------------------------------------------------------------------------------------------------------

    @NonNull
    abstract protected RouteEditParameters getParameters();

    @Nullable
    abstract protected Route getRoute();

    // Optional overridable
    protected void didSaveRoute(@NonNull Route route) {
        // optional implementation
    }

    // Lifecycle -------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActionBar();

        preferences = new Preferences(this);
        // Must be read before compressTracks and setupRows, which both check these parameters.
        this.parameters = getParameters();

        routeTypes = new RouteTypes(r);

        Route route = getRoute();
        // With no route the activity closes before any row is built, which leaves the row fields
        // null.
        if (route == null) {
            finish();
            return;
        }
        this.route = route;

        if (parameters.compressTracks) {
            compressTracks();
        }

        setupRows();


        // Restored inputs are applied after setupRows so they overwrite the values taken from the
        // route; a missing key reads as null and is skipped.
        if (savedInstanceState != null) {
            String title = savedInstanceState.getString(KEY_TITLE);
            if (title != null){
                titleRow.setInput(title);
            }
            String author = savedInstanceState.getString(KEY_AUTHOR);
            if (author != null){
                authorRow.setInput(author);
            }
            String description = savedInstanceState.getString(KEY_DESCRIPTION);
            if (description != null){
                descriptionRow.setInput(description);
            }
        }
    }

    private void compressTracks() {
        // The list is taken on the main thread, and the worker compresses that list, not whatever
        // the route holds later.
        ArrayList<ArrayList<RouteItem>> tracks = this.route.getTracks();
        executor.execute(() -> {
            ArrayList<ArrayList<RouteItem>> compressedTracks = RouteTrackCompressor.compressRouteTracks(tracks);
            handler.post(() -> {
                // If saveData already compressed the tracks synchronously, this late result is
                // dropped so it does not replace the saved tracks.
                if (!tracksCompressed) {
                    route.setTracks(compressedTracks);
                    tracksCompressed = true;
                }
            });
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the three text inputs are kept across recreation; the spinner position is not
        // stored under any key here.
        String title = titleRow.getInput();
        outState.putString(KEY_TITLE, title);
        String author = authorRow.getInput();
        outState.putString(KEY_AUTHOR, author);
        String description = descriptionRow.getInput();
        outState.putString(KEY_DESCRIPTION, description);
    }

    @Override
    protected void onStart() {
        super.onStart();  // Always call the superclass method first

        // Runs again each time the screen returns from WaypointsIncludeMethodActivity, so the row
        // shows the preference as it now stands.
        updateWaypointsIncludeRowValue();
    }


    // Rows --------------------------------------------------------------------------------------------------------------------------------------------------------------------

    private void setupRows(){

        // Starts with an empty hint; updateTitlePlaceHolder fills it with the current suggested
        // title.
        titleRow = new TitleEditRow(displayProperties, r.getString(R.string.general_Title), "", true, TITLE_ROW_ID);
        titleRow.setInput(route.getTitle());
        updateTitlePlaceHolder();
        // The suggestion arrives later through setSuggestedTitle, which refreshes the hint.
        fetchSuggestedTitle();
        rows.add(titleRow);

        authorRow = new TitleEditRow(displayProperties, r.getString(R.string.general_Author), r.getString(R.string.general_Name), false, AUTHOR_ROW_ID);
        authorRow.setInput(route.getAuthor());
        rows.add(authorRow);

        // Aligns the key columns of the rows added so far, title and author, using a 5-point
        // value.
        KeyValueRow.alignKeyRows(rows, displayProperties.pointsToPixels(5));

        waypointsIncludeRow = new KeyValueRow(displayProperties, r.getString(R.string.routeFinish_include_waypoints), "", WAYPOINTS_INCLUDE_ROW_ID);
        // The row is always created, so updateWaypointsIncludeRowValue can set its value, but it
        // is listed and aligned (last 1 row) only when waypoints may be added.
        if (parameters.canAddWaypoints) {
            rows.add(waypointsIncludeRow);
            KeyValueRow.alignLastKeyRows(rows, displayProperties.pointsToPixelsF(5), 1);
            updateWaypointsIncludeRowValue();
        }

        setupRouteTypeRow();

        descriptionRow = new TitleLongEditRow(r.getString(R.string.general_Description), "", false, DESCRIPTION_ROW_ID);
        descriptionRow.setInput(route.getDescription());
        rows.add(descriptionRow);
    }

    private void setupRouteTypeRow(){
        // Spinner positions follow the order of getNameList, and getTypeForIndex maps a position
        // back to a type, so both must use the same order.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        routeTypes = new RouteTypes(getResources());
        for (String typeText : routeTypes.getNameList()) {
            spinnerAdapter.add(typeText);
        }

        int routeType = route.getType();
        // Preselects the spinner entry that matches the route's current type.
        int routeTypeIndex = routeTypes.getIndexForType(routeType);

        String routeTypeTitle = r.getString(R.string.routeType_type);
        typeRow = new TitleSpinnerRow(displayProperties, routeTypeTitle, spinnerAdapter, routeTypeIndex, this);
        rows.add(typeRow);
    }


    // Suggested title methods ---------------------------------------------------------------------------------------------------------------------------------------

    private void fetchSuggestedTitle(){
        // With automatic address lookup off no suggestion is requested, and the hint stays the
        // generated title.
        if (!preferences.getFindAddressesAutomatically()){
            return;
        }
        RouteTracksTitleSuggestor titleSuggestor = new RouteTracksTitleSuggestor(this);
        titleSuggestor.setListener(this::setSuggestedTitle);
        titleSuggestor.fetchSuggestedTitle(route.getTracks());
    }

    private void setSuggestedTitle(@Nullable String suggestedTitle){
        // A null or empty suggestion makes getCurrentSuggestedTitle fall back to the generated
        // title.
        this.suggestedTitle = suggestedTitle;
        updateTitlePlaceHolder();
    }

    private void updateTitlePlaceHolder(){
        // Does nothing until setupRows has created the title row.
        if (titleRow == null){ return; }
        titleRow.setHint(getCurrentSuggestedTitle());
    }

    @Nullable private String getCurrentSuggestedTitle(){
        String suggestedTitleStr;
        // Without a fetched suggestion the route builds a title from its route type and a
        // medium-style date, so changing the type changes this hint.
        if (!StringTools.isNullOrEmpty(suggestedTitle)){
            suggestedTitleStr = suggestedTitle;
        } else {
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
            SystemOfMeasurementFormatter formatter = Formatter.createSystemOfMeasureFormatter(preferences.getSystemOfMeasurement());
            suggestedTitleStr = route.suggestedTitleWithRouteTypes(routeTypes, dateFormat);
        }
        return suggestedTitleStr;
    }

    @Nullable private String getDesiredTitle(){
        // An empty input saves the hint as the title: with input "" and hint "Walk", the route is
        // titled "Walk".
        if (StringTools.isNullOrEmpty(titleRow.getInput())) {
            return titleRow.getHint();
        } else {
            return titleRow.getInput();
        }
    }


    // Dialogs ---------------------------------------------------------------------------------------------------------------------------------------------------------------------

    private void setupActionBar(){
        CancelOkActionBar cancelOkActionBar = new CancelOkActionBar(this);
        cancelOkActionBar.addToActivity(this, getActionBarCancelTitle(), getActionBarOkTitle());
    }

    protected String getActionBarCancelTitle(){
        return r.getString(R.string.general_Cancel);
    }

    protected String getActionBarOkTitle(){
        return r.getString(R.string.general_Save);
    }

    public void didPressCancel(){
        // The warning asks before throwing away the edits; without it Cancel closes the screen at
        // once.
        if (parameters.showCancelWarning){
            showCancelWarningDialog();
        } else {
            finish();
        }
    }

    public void didPressOk(){
        saveData();
    }

    private void showCancelWarningDialog(){
        CancelOkDialog.newInstance(
                r.getString(R.string.routeFinish_do_not_save_question),
                r.getString(R.string.general_Cancel),
                r.getString(R.string.routeFinish_do_not_save),
                CANCEL_NOT_SAVE_DIALOG_ID).show(getFragmentManager(), "cancel_not_save");
    }

    public void didPressOk(int dialogID) {
        // In the cancel warning dialog, OK is the "do not save" choice, so it closes the editor
        // without saving.
        if (dialogID == CANCEL_NOT_SAVE_DIALOG_ID) {
            finish();
        }
    }

    public void didPressCancel(int dialogID) {
        // Cancel in the warning dialog keeps the editor open with its inputs.
        if (dialogID == CANCEL_NOT_SAVE_DIALOG_ID) {
            return;
        }
    }

    // Save -------------------------------------------------------------------------------------------------------------------------------------------------------------------

    private void saveData(){
        // If the background compression has not delivered yet, the tracks are compressed here on
        // the main thread; setting the flag makes the later posted result be discarded.
        if (parameters.compressTracks && !tracksCompressed) {
            route.setTracks(RouteTrackCompressor.compressRouteTracks(route.getTracks()));
            tracksCompressed = true;
        }
        // The row inputs must be copied into the route before it is stored.
        prepareForSave();
        // When saving fails nothing more happens, and the editor stays open.
        if (save()) {
            didSaveRoute(route);
            int routeLID = route.getLID();

            // Each case leaves this screen: either it finishes, or it opens the details and then
            // finishes.
            switch (parameters.finishAction) {
                case LOAD_DETAILS:
                    loadRouteDetails(routeLID, false);
                    break;
                case FINISH_ACTIVITY:
                    finish();
                    break;
                case LOAD_DETAILS_WITH_SHARE_OPTIONS_POPUP:
                    loadRouteDetails(routeLID, true);
                    break;

            }
        }
    }

    private void loadRouteDetails(int routeLID, boolean showSharePopup) {
        Intent routeDetailsIntent = new Intent(this, RouteDetailsActivity.class);
        routeDetailsIntent.putExtra(RouteDetailsActivity.INTENT_ROUTE_LID, routeLID);
        routeDetailsIntent.putExtra("showSharePopup", showSharePopup);
        startActivity(routeDetailsIntent);
        // Finishing after the start means Back from the details screen does not return to the
        // editor.
        finish();
    }

    private boolean save(){
        switch (parameters.saveMethod) {
            case UPDATE_METADATA:
                return updateMetadata();
            case SAVE_AS_NEW:
                return saveAsNew();
            default:
                // An unknown save method counts as a failed save.
                return false;
        }
    }

    private boolean saveAsNew(){
        // The identifiers are reset to -1 and null, so none of the source route's IDs carry over
        // to the new item.
        route.setLID(-1);
        route.setFolderLID(-1);
        route.setUniqueID(null);
        route.setUniqueParentID(null);

        Date currentDate = new Date();
        route.setCreationDate(currentDate);
        route.setUpdatedDate(currentDate);
        route.setTopoGPSversion("4.2");
        if (StringTools.isNullOrEmpty(route.getCopyrightHolder())) {
            route.setCopyrightHolder(route.getAuthor());
        }
        try {
            route.setCopyrightYear(DateTools.getYearAsInt(currentDate));
        } catch (Exception e) {
            // do nothing
        }

        if (parameters.canAddWaypoints) {
            // Rebuilds the route's waypoints from the current include preference before the cache
            // writes them.
            setRouteWaypoints();
        }

        RouteCache routeCache = new RouteCache(this);
        // Waypoints are written only when the editor may add them, and the new route goes into the
        // application's current route folder.
        routeCache.setSaveWaypoints(parameters.canAddWaypoints);
        routeCache.setCurrentFolder(application.currentFolder.routeFolderLID);
        boolean success = routeCache.saveItem(route);
        routeCache.close();
        return success;
    }

    private boolean updateMetadata(){
        route.setUpdatedDate(new Date());

        // Only the route's row is written: tracks and waypoints stay as stored.
        RouteCache cache = new RouteCache(this);
        cache.setSaveTracks(false);
        cache.setSaveWaypoints(false);
        boolean success;
        try {
            success = cache.saveItem(route);
        } catch (Exception e) {
            success = false;
        } finally {
            cache.close();
        }
        return success;
    }

    @NonNull
    private WaypointsIncludeMethod getWaypointsIncludeMethod() {
        return preferences.getWaypointsIncludeMethod();
    }

    private void updateWaypointsIncludeRowValue() {
        // Without a route onCreate finished before the rows were built.
        if (waypointsIncludeRow == null) { return; }
        WaypointsIncludeMethod include = getWaypointsIncludeMethod();
        FList<Waypoint> waypoints = getWaypoints(include, route);
        // The row text comes from the include method together with the number of waypoints it
        // would add.
        waypointsIncludeRow.setValue(include.getDescription(r, waypoints.size()));
    }

    private void setRouteWaypoints(){
        if (!parameters.canAddWaypoints) { return; }
        // Clearing first replaces whatever waypoints the route held, so they are not added twice.
        route.getWaypoints().clear();
        WaypointsIncludeMethod includeMethod = getWaypointsIncludeMethod();
        FList<Waypoint> waypoints = getWaypoints(includeMethod, route);
        for (Waypoint waypoint : waypoints) {
            route.addWaypoint(waypoint);
        }
    }

    private void prepareForSave(){

        route.setTitle(getDesiredTitle());
        route.setAuthor(this.authorRow.getInput());
        route.setDescription(this.descriptionRow.getInput());

        int typePosition = this.typeRow.getSelectedSpinnerItemPosition();
        int type = this.routeTypes.getTypeForIndex(typePosition);
        route.setType(type);

        if(parameters.insertAuthorPreferencesIfNecessary){
            preferences.setDefaultAuthorName(route.getAuthor());
            preferences.setDefaultAuthorEmail(route.getAuthorEmail());
            preferences.setDefaultAuthorURL(route.getAuthorUrl());
            preferences.setDefaultCopyrightHolder(route.getCopyrightHolder());
            preferences.setDefaultCopyrightLicense(route.getCopyrightLicense());
        }
    }

    @Override
    public void didSelectSpinnerItemPosition(int position, long id) {
        int typePosition = this.typeRow.getSelectedSpinnerItemPosition();
        int type = this.routeTypes.getTypeForIndex(typePosition);
        route.setType(type);
        updateTitlePlaceHolder();
    }

    // Additional Waypoints ------------------------------------------------------------------------------------------------------------------------------------------------

    private FList<Waypoint> getWaypoints(@NonNull final WaypointsIncludeMethod include, @NonNull final Route route) {
        switch (include.type) {
            case ALL_LOADED:
                // Returns copies, so the waypoints added to the route are separate objects from
                // those held by the waypoint manager.
                return getDeepCopiedWaypoints();
            case LOADED_WITHIN_DISTANCE:
                FList<Waypoint> allLoadedWaypoints = getDeepCopiedWaypoints();
                final ArrayList<ArrayList<RouteItem>> tracks = route.getTracks();
                return allLoadedWaypoints.filter((w) -> {
                    // A waypoint with no WGS position is left out.
                    DBPoint waypointCoordinate = w.getPositionWGS() == null ? null : new DBPoint(w.getPositionWGS().x, w.getPositionWGS().y);
                    if (waypointCoordinate == null) {
                        return false;
                    }
                    double distToRoute = RouteTrackTools.distanceInKMFromRouteTracksToPoint(tracks, waypointCoordinate);
                    // The limit is inclusive: with a 1 km limit, a waypoint 1.0 km from the tracks
                    // is kept and one 1.2 km away is dropped.
                    if (distToRoute <= include.getDistanceInKM()) {
                        return true;
                    } else {
                        return false;
                    }
                });
            default:
                // Any other include type adds no waypoints.
                return new FList<>();
        }
    }

    @NonNull
    private FList<Waypoint> getDeepCopiedWaypoints() {
        FList<Waypoint> waypoints = new FList<>();
        for (Waypoint waypoint : application.waypointManager.getWaypoints()) {
            waypoints.add(new Waypoint(waypoint));
        }
        return waypoints;
    }

    /**
     * Sets the route's WGS bounding box from its tracks; without track points it stays as it was.
     */
    protected static void computeWGSRect(@NonNull Route route) {
        WGSBounds bounds = RouteTrackTools.computeWGSBoundsOfRouteTracks(route.getTracks());
        if (bounds != null) {
            // WGSRect takes its edges in the order north, west, south, east.
            route.setWGSBoundingBox(new WGSRect(bounds.getNorthLat(), bounds.getWestLon(), bounds.getSouthLat(), bounds.getEastLon()));
        }
    }

    @Override
    protected void onListItemClick(ListView listView, View view, int pos, long id) {
        super.onListItemClick(listView, view, pos, id);
        int rowID = (int) id;
        // Only the waypoints row reacts to a click; onStart refreshes its value after the
        // include-method screen closes.
        if (rowID == WAYPOINTS_INCLUDE_ROW_ID) {
            Intent waypointsIncludeIntent = new Intent(this, WaypointsIncludeMethodActivity.class);
            startActivity(waypointsIncludeIntent);
        }
    }

}
