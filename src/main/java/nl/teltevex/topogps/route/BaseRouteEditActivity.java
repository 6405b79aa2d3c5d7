/*
 * Builds an editable table for a route's title, author, type, optional waypoint switch and
 * description, and writes the edits back into the route on Save. onCreate gets the route from the
 * subclass through getRoute and finishes at once when it is null; otherwise it creates the rows in
 * display order and fills them from the route, or from the saved-state bundle after recreation.
 * The title hint comes first from the route types and the date, and can be replaced by a hint
 * built from reverse-geocoded towns when automatic address finding is on. didPressOk copies the
 * inputs into the route, calls prepareForSave, saves through a RouteCache, and calls didSaveRoute
 * only when the save succeeds.
 */
package nl.teltevex.topogps.route;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.text.DateFormat;
import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.dialog.CancelOkDialog;
import nl.teltevex.topogps.dialog.CancelOkDialogListener;
import nl.teltevex.topogps.misc.CancelOkActionBar;
import nl.teltevex.topogps.misc.CancelOkActionBarListener;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.positionsearch.ReverseGeocoder;
import nl.teltevex.topogps.positionsearch.ReverseGeocoderListener;
import nl.teltevex.topogps.table.KeyValueRow;
import nl.teltevex.topogps.table.OnMoreClickListener;
import nl.teltevex.topogps.table.SpinnerRowListener;
import nl.teltevex.topogps.table.TableRowActivity;
import nl.teltevex.topogps.table.TitleEditRow;
import nl.teltevex.topogps.table.TitleLongEditRow;
import nl.teltevex.topogps.table.TitleSpinnerRow;
import nl.teltevex.topogps.table.TitleSwitchRow;
import nl.teltevex.topogps.waypoint.Waypoint;

public abstract class BaseRouteEditActivity extends TableRowActivity implements CancelOkActionBarListener,
        CancelOkDialogListener, OnMoreClickListener, SpinnerRowListener, ReverseGeocoderListener {

    /**
     * Passed to CancelOkDialog and checked in didPressOk(int), so only this dialog's confirm
     * button finishes the activity.
     */
    private static final int CANCEL_NOT_SAVE_DIALOG_ID = 1;

    public static final String EDIT_ROUTE_LID_KEY = "editRouteLID";
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate, so typed text survives
     * recreation of the activity.
     */
    private static final String TITLE_KEY = "title";
    private static final String AUTHOR_KEY = "author";
    private static final String DESCRIPTION_KEY = "description";


    /**
     * Identifiers passed to the row constructors.
     */
    private final static int TITLE_ROW_ID = 101;
    private final static int AUTHOR_ROW_ID = 102;
    private final static int TYPE_ROW_ID =103;
    private final static int WAYPOINTS_ROW_ID =104;
    private final static int DESCRIPTION_ROW_ID =105;

    protected TitleEditRow titleRow;
    protected TitleEditRow authorRow;
    protected TitleSpinnerRow typeRow;
    protected TitleLongEditRow descriptionRow;
    protected TitleSwitchRow waypointsRow;

    private ReverseGeocoder reverseGeocoder;
    private Route route;
    private RouteTypes routeTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CancelOkActionBar cancelOkActionBar = new CancelOkActionBar(this);
        cancelOkActionBar.addToActivity(this,actionBarCancelTitle(),actionBarOkTitle());
        String titleKey = r.getString(R.string.general_Title);
        String authorKey = r.getString(R.string.general_Author);
        // The key column width is 18 points plus 7 points for each character of the longer label,
        // so the title and author rows share one key width. For example, a 6-character label gives
        // 18+42=60 points, which is then converted to pixels.
        int count = Math.max(titleKey.length(),authorKey.length());
        int inset =displayProperties.pointsToPixels(18+7*count);
        titleRow = new TitleEditRow(displayProperties, titleKey ,"",true, TITLE_ROW_ID);
        titleRow.setKeyWidth(inset);
        authorRow = new TitleEditRow(displayProperties, authorKey,"",false, AUTHOR_ROW_ID);
        authorRow.setKeyWidth(inset);
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        route = getRoute();
        // Without a route nothing else is set up, so the row fields and routeTypes stay null.
        if (route==null) {
            finish();
        } else {
            routeTypes = new RouteTypes(getResources());
            // Needs route, routeTypes and titleRow to exist, which is why it runs only after they
            // are set.
            updateHint();

            //add suggested items to spinners
            for(String s:routeTypes.getNameList()) {
                typeAdapter.add(s);
            }
            int type = route.getType();

            // The spinner adapter is filled in getNameList order, so the route's type is converted
            // to a position in that same list.
            int typeIndex = routeTypes.getIndexForType(type);
            String typeKey = r.getString(R.string.routeType_type);
            typeRow = new TitleSpinnerRow(displayProperties,typeKey,typeAdapter,typeIndex, this);
            // A loop is geocoded from its single average position; any other route needs both
            // start and finish positions. The results arrive in reverseGeocoderDidFoundWaypoints.
            if (application.preferences.getFindAddressesAutomatically()) {
                reverseGeocoder = new ReverseGeocoder(this,this);
                DBPoint wgs0 = route.getStartPositionWGS();
                DBPoint wgs1 = route.getFinishPositionWGS();
                if (route.isLoop()) {
                    DBPoint wgsAvg = route.getAveragePositionWGS();
                    if (wgsAvg!=null) {
                        reverseGeocoder.execute(wgsAvg);
                    }
                } else if (wgs0!=null && wgs1 !=null) {
                    reverseGeocoder.execute(wgs0, wgs1);
                }
            }
            String descriptionKey = r.getString(R.string.general_Description);
            descriptionRow = new TitleLongEditRow(descriptionKey,"",false,DESCRIPTION_ROW_ID);

            //add items to list (like onCreateView)
            rows.add(titleRow);
            rows.add(authorRow);
            rows.add(typeRow);
            // Only the title, author and type rows exist at this point, so the switch and
            // description rows added below are not passed to alignKeyRows.
            KeyValueRow.alignKeyRows(rows,displayProperties.pointsToPixels(5.0f));
            if (includeWaypointsSwitch()) {
                String includeWaypoints = r.getString(R.string.routeFinish_include_waypoints);
                waypointsRow = new TitleSwitchRow(includeWaypoints,true,WAYPOINTS_ROW_ID);
                waypointsRow.setTextColor(ContextCompat.getColor(this,R.color.description));
                rows.add(waypointsRow);
            }
            rows.add(descriptionRow);

            // Values from the saved bundle override the route's values; getString with a default
            // keeps the route's value when a key is absent. Any exception is swallowed, which can
            // leave the rows partly filled.
            try {
                String initialTitle = route.getTitle();
                String initialAuthor = route.getAuthor();
                String initialDescription = route.getDescription();
                if (savedInstanceState!=null) {
                    initialTitle = savedInstanceState.getString(TITLE_KEY, initialTitle);
                    initialAuthor = savedInstanceState.getString(AUTHOR_KEY, initialAuthor);
                    initialDescription = savedInstanceState.getString(DESCRIPTION_KEY, initialDescription);
                }
                titleRow.setInput(initialTitle);
                authorRow.setInput(initialAuthor);
                descriptionRow.setInput(initialDescription);
            } catch (Exception e) {}
            ListView vw = getListView();
            // FOCUS_AFTER_DESCENDANTS lets the edit fields inside the rows take focus before the
            // ListView itself.
            vw.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            // The rows were added after the adapter was created, so it must be told to refresh.
            adapter.notifyDataSetChanged();
        }
    }

    protected abstract Route getRoute();


	/**
	 * The suggested title is shown only as a hint. didPressOk saves it as the title when the title
	 * field is left empty.
	 */
	public void updateHint() {
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        String hint = route.suggestedTitleWithRouteTypes(routeTypes, dateFormat);
		titleRow.setHint(hint);
	}

    /**
     * Only the three text inputs are stored here; the spinner position and the switch state are
     * not put in the bundle by this method.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(TITLE_KEY,titleRow.getInput());
        outState.putString(AUTHOR_KEY,authorRow.getInput());
        outState.putString(DESCRIPTION_KEY,descriptionRow.getInput());
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        TL.v(this,"LISITEMCLICK POS"+position+" ID: "+id);
    }

    @Override
    public void didPressOk() {
        //obtain input values

        try {
            // An empty title falls back to the hint, so a suggested or geocoded title gets saved.
            String title = titleRow.getInput();
            if (title==null || title.isEmpty()) {
                title = titleRow.getHint();
            }
            route.setTitle(title);
            // A folder receives only its title; the author, description and type are left
            // unchanged.
            if (!route.isFolder()) {
                route.setAuthor(authorRow.getInput());
                route.setDescription(descriptionRow.getInput());
                int typeIndex = typeRow.getSelectedSpinnerItemPosition();
                // Converts the spinner position back to a route type, the reverse of
                // getIndexForType in onCreate.
                int type = routeTypes.getTypeForIndex(typeIndex);
                route.setType(type);
            }
            // The cache is opened for the current folder and closed in the finally block, even
            // when prepareForSave or saveItem throws. Any exception silently abandons the save,
            // and this method never finishes the activity itself.
            RouteCache routeCache = new RouteCache(this,application.currentFolder.routeFolderLID);
            try {
                prepareForSave(route, routeCache);
                if(routeCache.saveItem(route)) {
                    didSaveRoute(route);
                }
            } finally {
                routeCache.close();
            }
        } catch (Exception e) {
        }
    }

    protected abstract void prepareForSave(Route route, RouteCache routeCache);

    protected abstract void didSaveRoute(Route route);

    /**
     * Stores the app's package versionName on the route for subclasses to call. If the package
     * lookup fails, the route is left unchanged.
     */
    protected void setTopoGPSVersion() {
        //set TopoGPS version
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            route.setTopoGPSversion(info.versionName);
        } catch (Exception e) {}
    }

    /**
     * When a subclass asks for confirmation, the dialog's "do not save" button is wired as its OK
     * button and finishes the activity through didPressOk(int). Otherwise cancelling finishes at
     * once.
     */
    @Override
    public void didPressCancel() {
        if (showCancelNotSaveDialog()) {
            String question = r.getString(R.string.routeFinish_do_not_save_question);
            String cancel = r.getString(R.string.general_Cancel);
            String doNotSave = r.getString(R.string.routeFinish_do_not_save);
            CancelOkDialog cancelNotSave = CancelOkDialog.newInstance(question, cancel, doNotSave, CANCEL_NOT_SAVE_DIALOG_ID);
            cancelNotSave.show(getFragmentManager(), "cancel_not_save");
        } else {
            finish();
        }
    }

    @Override
    public void didPressOk(int dialogID) {
        if (dialogID==CANCEL_NOT_SAVE_DIALOG_ID) {
            finish();
        }
    }

    /**
     * Cancelling the confirmation dialog only dismisses it, so editing continues.
     */
    @Override
    public void didPressCancel(int dialogID) {
    }

    @Override
    public void didSelectSpinnerItemPosition(int position, long spinnerID) {
    }

    protected String actionBarCancelTitle() {
        return r.getString(R.string.general_Cancel);
    }

    protected String actionBarOkTitle() {
        return r.getString(R.string.general_Save);
    }

    /**
     * Hook that subclasses override to ask before discarding edits; by default cancelling closes
     * the screen without asking.
     */
    protected boolean showCancelNotSaveDialog() {
        return false;
    }

    /**
     * Hook that subclasses override to add the include-waypoints switch to the table.
     */
    protected boolean includeWaypointsSwitch() {
        return false;
    }

    @Override
    public void didClickOnMoreButtonWithID(long id) {
        TL.v(this,"DID CLICK ON MORE BUTTON WITH ID "+id);
    }

    @Override
    public void reverseGeocoderDidFoundWaypoints(ArrayList<Waypoint> wpList) {
        String hint = null;
        if (wpList.size()==1) {
            // Loop, or 1 position is enough
            Waypoint wp = wpList.get(0);
            String town = wp.getTown();
            if (town !=null) {
                hint = String.format(r.getString(R.string.routeFinish_tour),town);
            }
        } else if (wpList.size()==2) {
            Waypoint start = wpList.get(0);
            Waypoint finish = wpList.get(1);
            TL.v(this,"START WP"+start);
            TL.v(this,"Finish WP"+finish);
            String startTown = start.getTown();
            String finishTown = finish.getTown();
            if (startTown != null && startTown.equals(finishTown)) {
                hint = start.getTitle()+" - "+finish.getTitle();
            } else if (startTown !=null && finishTown !=null) {
                hint = startTown + " - "+finishTown;
            }
        }
        TL.v(this,"HINT: "+hint);
        if (hint !=null) {
            titleRow.setHint(hint);
        }
    }

    /**
     * On failure the hint set by updateHint remains.
     */
    @Override
    public void reverseGeocoderDidFail() {

    }
}
