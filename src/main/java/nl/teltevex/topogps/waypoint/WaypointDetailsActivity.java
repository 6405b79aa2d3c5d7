/*
 * Shows one waypoint as a table of rows (map preview, title, images, coordinates, address) and
 * lets the user edit, save or remove it, load it onto the main map or unload it, and share it as
 * exported files. Each onStart runs readIntent, which finds the waypoint from a parcelled extra, a
 * database ID (LID) or a waypoint-manager ID (WMID); then setupTable rebuilds the rows, and
 * getAddress may start a reverse geocoder whose callback stores the address. LID, WMID and
 * currentWMID are shared by these steps, and saving a loaded waypoint records its manager ID in
 * currentWMID so later reads use it. Results from the coordinate editor and the move-on-map screen
 * replace the position and title, save, and rebuild the table.
 */
package nl.teltevex.topogps.waypoint;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.coordinate.CoordinateRows;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.dataimpexp.FileExporterListener;
import nl.teltevex.topogps.dataimpexp.FileExporterTask;
import nl.teltevex.topogps.dataimpexp.WaypointExporterTask;
import nl.teltevex.topogps.dialog.CancelOkDialog;
import nl.teltevex.topogps.dialog.CancelOkDialogListener;
import nl.teltevex.topogps.dialog.OptionsDialog;
import nl.teltevex.topogps.dialog.OptionsDialogListener;
import nl.teltevex.topogps.images.SlideShowActivity;
import nl.teltevex.topogps.map.mapviewmanager.MapViewManager;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.positionsearch.CoordinateEditActivity;
import nl.teltevex.topogps.positionsearch.PositionSearchResultItem;
import nl.teltevex.topogps.positionsearch.ReverseGeocoder;
import nl.teltevex.topogps.positionsearch.ReverseGeocoderListener;
import nl.teltevex.topogps.purchase.MapAccess.FullMapAccess;
import nl.teltevex.topogps.table.ImagesScrollViewRow;
import nl.teltevex.topogps.table.TableRowActivity;
import nl.teltevex.topogps.table.TitleDescriptionRow;
import nl.teltevex.topogps.table.TitleRow;
import nl.teltevex.topogps.table.ViewRow;

public class WaypointDetailsActivity extends TableRowActivity implements FileExporterListener, CancelOkDialogListener, ReverseGeocoderListener, OptionsDialogListener {
/**
 * Intent extra keys read by readIntent: a database ID, a waypoint-manager ID and a parcelled
 * Waypoint.
 */
public final static String WAYPOINT_LID = "waypointLID";
public final static String WAYPOINT_WMID = "waypointWMID";
public final static String INTENT_WAYPOINT = "waypoint";
public final static String INTENT_WAYPOINTS = "waypoints";
// dialogIDs
//-----------
private static int REMOVE_DIALOG_ID = 4;
// views
//-------
private MapViewManager mapViewManager;
/**
 * Created once in onCreate; addMapViewRow attaches the map view the first time it builds
 * mapViewManager.
 */
private ViewRow mapViewRow;
/**
 * Kept across table rebuilds so the geocoder callback can update the same row;
 * updateWaypointWithWaypoint sets it to null after a position change.
 */
private TitleDescriptionRow addressRow;
/**
 * Reused on every rebuild and pointed at the current waypoint each time.
 */
private ImagesScrollViewRow imagesScrollViewRow;
// data
//-----
private Waypoint waypoint;
/**
 * Stays -1 until saveWaypoint re-adds a loaded waypoint to the manager; from then on readIntent
 * prefers it over the intent's WMID.
 */
private int currentWMID = -1;
/**
 * Values of 0 or less mean no database ID; readIntent stores -1 when the extra is absent.
 */
private int LID;
private int WMID;

/**
 * Request codes passed to startActivityForResult and matched in onActivityResult.
 */
public static final int COORDINATE_EDIT_REQUEST_ID=54;
public static final int MOVE_WAYPOINT_REQUEST_ID=55;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Built here, not in onStart, so the same row instance survives restarts of the activity.
    mapViewRow=new ViewRow(0);
}

@Override
public void onStart() {
    super.onStart();
    // Runs on every start, so the waypoint is looked up again and the rows rebuilt each time the
    // activity becomes visible.
    readIntent();
    setupTable();
    getAddress();
}

/**
 * A parcelled Waypoint wins; otherwise LID > 0 loads from the database, and otherwise WMID >= 0
 * asks the loaded-waypoint manager. Any exception is logged and swallowed, leaving waypoint with
 * whatever was last assigned.
 */
private void readIntent() {
    try {
        Intent intent = getIntent();
        LID = intent.getIntExtra(WAYPOINT_LID, -1);
        WMID = intent.getIntExtra(WAYPOINT_WMID, -1);
        // a WMID assigned while saving overrides the one from the intent
        if (currentWMID >= 0) {
            WMID = currentWMID;
        }
        Parcelable obj = intent.getParcelableExtra(INTENT_WAYPOINT);
        TL.v(this,"READINTENT: " +obj);
        if (obj instanceof Waypoint) {
            waypoint = (Waypoint) obj;
        } else if (LID > 0) {
            WaypointCache waypointCache = new WaypointCache(this);
            try {
                waypoint = waypointCache.loadItemWithLID(LID);
            } finally {
                // Closes the cache even when loading throws.
                waypointCache.close();
            }
        } else if (WMID >=0) {
            waypoint = application.waypointManager.getWaypointWithWMID(WMID);
            TL.v(this,"LOAD WAYPOINT WITH WMID: " +waypoint);
            TL.v(this,"IMAGEitems: " +waypoint.getImageItems());
        }
        TL.v(this,"LOAD WAYPOINT: " +waypoint);
    } catch (Exception e) {
        TL.v(this,"READINTENT FAILED: " +e);
    }
}

/**
 * Looks up an address only when none is stored and the preference asks for it. The geocoder's
 * result arrives later in reverseGeocoderDidFoundWaypoints. An invalid position skips the lookup.
 */
private void getAddress() {
    if (waypoint != null) {
        String address=waypoint.getFormattedAddressOnMultipleLines();
        TL.v(this,"ADDRESS"+address);
        if (application.preferences.getFindAddressesAutomatically() && address==null) {
            DBPoint pointWPS=waypoint.getPositionWGS();
            TL.v(this, "SHOULD EXECUTE REVERSE GEOCODER FOR POINT " + pointWPS);
            if (WGSPoint.isValid(pointWPS)) {
                ReverseGeocoder reverseGeocoder = new ReverseGeocoder(this, this);
                reverseGeocoder.execute(pointWPS);
            }
        }
    }
}

private void setupTable() {
    // All rows are removed and added again in a fixed order; with a null waypoint the table stays
    // empty.
    rows.clear();
    if (waypoint!=null) {
    	addDetailsRows();
    }
    adapter.notifyDataSetChanged();
}

private void addDetailsRows() {
	addMapViewRow();
    addTitleRow();
    addImagesRow();
    addCoordinateRow();
    addAddressRow();
}

private void addMapViewRow() {
    // Folders and waypoints without a valid position get no map preview.
    if (waypoint.isFolder() || !WGSPoint.isValid(waypoint.getPositionWGS())) {
        return;
    }
    // The map manager is built once; its first map is the map suggested for the point, falling
    // back to the last accessed world map.
    if (mapViewManager==null) {
    	int mapID=application.mapBoundaries.suggestedMapIDForPoint(waypoint.getPositionWGS());
        mapViewManager = new MapViewManager(this, new FullMapAccess(this, application.mapAccess),application.networkConnection,displayProperties,application.preferences);
        mapViewManager.changeMapWithFallback(mapID, application.mapAccess.lastAccessedWorldMap());
        mapViewRow.setMyView(mapViewManager.getMapView());
    }
    rows.add(mapViewRow);
    TL.v(this,"MAP VIEW add wp: " +waypoint);
    // Clearing first keeps exactly one marker in the preview across rebuilds; the marker is a new
    // Waypoint built from this one.
    mapViewManager.getWaypointManager().removeAllWaypoints();
    mapViewManager.getWaypointManager().addWaypoint(new Waypoint(waypoint));
    mapViewManager.setInitialPosition(waypoint.getPositionWGS(), 0.5, null);
}

private void addTitleRow() {
    // A null or whitespace-only description gives a title-only row.
    if (waypoint.getDescription()==null || waypoint.getDescription().trim().isEmpty()) {
        rows.add(new TitleRow(waypoint.getTitle(),0));
    } else {
        rows.add(new TitleDescriptionRow(waypoint.getTitle(), waypoint.getDescription(),0));
    }
}

private void addCoordinateRow() {
    CoordinateRows cs = new CoordinateRows(application.displayCoordinates,r,waypoint.getPositionWGS());
    rows.add(cs.getRow());
}

/**
 * Runs from setupTable and from the geocoder callback. The first call creates and appends the row;
 * later calls update its text and append it again if setupTable cleared the rows.
 */
private void addAddressRow() {
    String address=waypoint.getFormattedAddressOnMultipleLines();
    if (address!=null) {
        if (addressRow==null) {
            addressRow=new TitleDescriptionRow(r.getString(R.string.general_Address),address,0);
            rows.add(addressRow);
            // Needed on the geocoder path, because setupTable's own notify has already run by
            // then.
            adapter.notifyDataSetChanged();
        } else {
            addressRow.setDescription(address);
            // Stops a second copy of the row being added when the row was never cleared.
            if (!rows.contains(addressRow)) {
                rows.add(addressRow);
            }
        }
    }
}

protected void addImagesRow() {
    if (imagesScrollViewRow==null) {
        imagesScrollViewRow = new ImagesScrollViewRow(this, displayProperties);
    }
    // Re-pointed on every rebuild so the images shown follow the current waypoint.
    imagesScrollViewRow.setWaypoint(waypoint);
    rows.add(imagesScrollViewRow);
}


@Override
public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            break;
        case R.id.waypoint_details_edit:
            editButtonPushed();
            break;
        case R.id.waypoint_details_remove:
            removeOrSaveWaypoint();
            break;
        case R.id.waypoint_details_share:
            shareWaypoint();
            break;
        case R.id.waypoint_details_load:
            loadOrUnloadWaypoint();
            break;
        // Unknown items return false so the framework keeps handling them.
        default:
            return false;
    }
    return true;
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	MenuInflater inflater = getMenuInflater();
	inflater.inflate(R.menu.waypoint_details, menu);
	boolean result=super.onCreateOptionsMenu(menu);
    // Titles reflect state: Load or Unload from isWaypointLoaded, Save or Remove from
    // isWaypointSaved. invalidateOptionsMenu after a save makes this run again.
    if (result && waypoint != null) {
        MenuItem load=menu.findItem(R.id.waypoint_details_load);
        if (isWaypointLoaded()) {
            String unload = r.getString(R.string.general_Unload);
            load.setTitle(unload);
        } else {
            String l = this.r.getString(R.string.general_Load);
            load.setTitle(l);
        }
        // save/remove
        MenuItem save=menu.findItem(R.id.waypoint_details_remove);
        if (isWaypointSaved()) {
            save.setTitle(gs(R.string.general_Remove));
        } else {
            save.setTitle(gs(R.string.general_Save));
        }
        
    }
    return result;
}

public boolean isWaypointLoaded() {
	// Loaded means the manager holds it by LID or by WMID; e.g. LID 0 and WMID 7, with 7 present
	// in the manager, gives true.
	return (LID>0 && application.waypointManager.isAddedLID(LID) || (WMID>0 && application.waypointManager.isAddedWMID(WMID)));
}

public boolean isWaypointSaved() {
	// Saved means it has a database LID, or it belongs to a stored route (parent route LID > 0)
	// and has a unique ID.
	return (waypoint.getLID()>0 || (waypoint.getParentRouteLID()>0 && waypoint.getUniqueID()!=null));
}

public void editWaypoint() {
	Intent intent = new Intent(this, EditWaypointActivity.class);
  	intent.putExtra("waypointLIDkey", LID);
  	intent.putExtra("waypointWMIDkey", WMID);
    startActivity(intent);
}

private void removeOrSaveWaypoint() {
	// A saved waypoint is removed only after confirmation in didPressOk. An unsaved one is saved
	// at once, then the table and menu are rebuilt so the menu offers Remove.
	if (isWaypointSaved()) {
		removeWaypoint();
	} else {
		saveWaypoint();
		setupTable();
		invalidateOptionsMenu();
	}
}

private void removeWaypoint() {
    String removeQuestion = r.getString(R.string.waypointDetails_remove_question);
    String cancel=r.getString(R.string.general_Cancel);
    String remove=r.getString(R.string.general_Remove);
    CancelOkDialog cancelRemoveDialog=CancelOkDialog.newInstance(removeQuestion,cancel, remove,REMOVE_DIALOG_ID);
    cancelRemoveDialog.show(this.getFragmentManager(), "CancelOkDialog");
}

private void saveWaypoint() {
	// A waypoint shown on the map is taken out of the manager before saving and added back after;
	// its new manager ID goes into currentWMID and WMID so unload and readIntent find it.
	boolean waypointWasAdded=false;
	if (application.waypointManager.isAdded(waypoint)) {
		TL.v(this," remove and add to wp manager WMID: "+waypoint.getWaypointManagerID()+" LID: "+waypoint.getLID());
        application.waypointManager.removeWaypoint(waypoint);
        waypointWasAdded=true;
    }
    TL.v(this,"SAVE WAYPOINT: WMID: "+waypoint.getWaypointManagerID()+" LID: "+waypoint.getLID());
    WaypointSaveManager.saveWaypoint(waypoint, this,application);
    // Keeps LID in step with an ID assigned by the save.
    if (waypoint.getLID()>0) {
        LID=waypoint.getLID();
    }
    TL.v(this,"didSAVE WAYPOINT: WMID: "+waypoint.getWaypointManagerID()+" LID: "+waypoint.getLID());
    if (waypointWasAdded) {
        application.waypointManager.addWaypoint(waypoint);
        currentWMID=waypoint.getWaypointManagerID();
        WMID=currentWMID;
	    TL.v(this,"did update wp manager WMID: "+waypoint.getWaypointManagerID()+" LID: "+waypoint.getLID());
	}
}

@Override
public void didPressOk(int dialogID) {
	// Only the remove dialog is acted on; the screen closes because its waypoint no longer exists.
	if (dialogID == REMOVE_DIALOG_ID) {
		forceRemoveWaypoint();
		finish();
	}
}
	
public void forceRemoveWaypoint() {
	// remove loaded version, if loaded
	if (isWaypointLoaded()) {
		unloadWaypoint();
	}
	WaypointSaveManager.removeWaypoint(waypoint, this);
}

public void shareWaypoint() {
	WaypointExporterTask fileExporterTask=new WaypointExporterTask(this,this,application.mapBoundaries,application.preferences.getFileExportModus());
	fileExporterTask.makeArchiveFilenameFromTitle(waypoint.getTitle());
	// The export result arrives in didExportFiles.
	fileExporterTask.execute(new Waypoint(waypoint));
}

public void loadOrUnloadWaypoint() {
	if (isWaypointLoaded()) {
		// Unloading closes this screen. Loading brings the existing MainActivity to the front and
		// drops the activities above it.
		unloadWaypoint();
		// finish this activity!
		finish();
	} else {
		loadWaypoint();
		// Navigate to MainActivity
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
}

public void unloadWaypoint() {

	// unload waypoint = remove it from the loaded waypoint collection
	if (LID>0) {
		application.waypointManager.removeWaypointWithLID(LID);
	} else {
		application.waypointManager.removeWaypointWithWMID(WMID);
	}
}

public void loadWaypoint() {
	// load waypoint = add to the loaded wm collection and switch to map
	if (waypoint!=null) {
        // Switches to the best map for the point before adding and zooming to it.
        application.mapManager.changeToBestMapForPoint(waypoint.getPositionWGS());
        application.waypointManager.addWaypoint(waypoint);
		application.waypointManager.zoomToWGSPoint(waypoint.getPositionWGS());
	}
}

@Override
public void didExportFiles(ArrayList<Uri> uris, ArrayList<String>paths, int modus) {
	// No files means nothing to share. One file is sent as a single stream and several as a list,
	// typed by the export mode.
	if (uris.size()==0) {
		return;
	}
	Intent intent = new Intent();
	if (uris.size()==1) {
	    intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
	} else {
	    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
	}
	intent.setType(FileExporterTask.getContentTypeForModus(modus));
	intent.putExtra(Intent.EXTRA_SUBJECT, waypoint.getTitle());
	startActivity(Intent.createChooser(intent, r.getString(R.string.share_waypoint_title)));
}

@Override
public void didStartExportingItem(String itemDescription,double fractionCompleted) {
}

@Override
public void didPressCancel(int dialogID) {
	
}

@Override
public void reverseGeocoderDidFoundWaypoints(ArrayList<Waypoint> waypoints) {
    // Only the first result is used. Its address fields are merged in and saved, then the address
    // row is created or updated.
    if (waypoints.size()==0) {
        return;
    }
    Waypoint wp=waypoints.get(0);
    waypoint.insertAddressPropertiesOfWaypoint(wp);
    WaypointSaveManager.saveWaypoint(waypoint,this,application);
    addAddressRow();
}

@Override
public void reverseGeocoderDidFail() {

}

protected void editButtonPushed() {
    // The option order must match the case indices in optionsDialogDidSelectOption: 0 text, 1
    // photos, 2 coordinate, 3 move.
    String questionTitle=r.getString(R.string.general_Edit);
    ArrayList<String>options=new ArrayList<String>();
    options.add(r.getString(R.string.folderItemDetails_editText));
    options.add(r.getString(R.string.waypointDetails_editPhotos));
    options.add(r.getString(R.string.waypointDetails_editCoordinate));
    options.add(r.getString(R.string.waypointDetails_moveOnMap));
    OptionsDialog dialog= OptionsDialog.newInstance(questionTitle, options,1);
    dialog.show(getFragmentManager(), "optionsDialog");
}

@Override
public void optionsDialogDidSelectOption(int option,int dialogID) {
    // Saves an unsaved waypoint first, so the editors that follow get the stored waypoint and its
    // IDs.
    if (!isWaypointSaved()) {
        TL.v(this,"SAVE UNSAVED WAYPOINT");
        saveWaypoint();
    }
    switch(option){
        case 0:editWaypoint();break;
        case 1:editPhotos();break;
        case 2:editCoordinate();break;
        case 3:moveOnMap();break;
    }
}

public void editPhotos() {
    Intent intent=new Intent(this,SlideShowActivity.class);
    intent.putExtra("wp",waypoint);
    intent.putExtra("index",0);
    intent.putExtra("imPaths",waypoint.getImagePaths());
    intent.putExtra("modus",true);
    startActivity(intent);
}

public void editCoordinate() {
    Intent intent=new Intent(this, CoordinateEditActivity.class);
    intent.putExtra("inwp",waypoint);
    // The result comes back to onActivityResult as a PositionSearchResultItem under "postabres".
    startActivityForResult(intent, COORDINATE_EDIT_REQUEST_ID);
}

public void moveOnMap() {
    Intent intent=new Intent(this, MoveWaypointActivity.class);
    intent.putExtra("inwp",waypoint);
    // The result comes back to onActivityResult as a Waypoint under "wpresult".
    startActivityForResult(intent, MOVE_WAYPOINT_REQUEST_ID);
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Check which request it is that we're responding to
    // Make sure the request was successful
    if (resultCode == RESULT_OK) {
        // Cancelled results are ignored. A failure while reading the returned extras is swallowed
        // and the waypoint stays unchanged.
        try {
            if (requestCode==COORDINATE_EDIT_REQUEST_ID) {
                PositionSearchResultItem posItem = data.getParcelableExtra("postabres");
                if (posItem != null) {
                    updateWaypointWithWaypoint(posItem.getWaypoint());
                }
            }
            if (requestCode==MOVE_WAYPOINT_REQUEST_ID) {
                // This local variable hides the field; only its position and title are copied
                // over.
                Waypoint waypoint = data.getParcelableExtra("wpresult");
                if (waypoint != null) {
                    updateWaypointWithWaypoint(waypoint);
                }

            }
        } catch (Exception e){

        }
    }
}

private void updateWaypointWithWaypoint(Waypoint wp) {
    if (wp!=null) {
        DBPoint wpWGS = wp.getPositionWGS();
        // An invalid position is ignored. Otherwise the old address is cleared because it
        // described the old place, and the waypoint is saved. The address row is dropped so the
        // next address gets a new row.
        if (WGSPoint.isValid(wpWGS)) {
            waypoint.setPositionWGS(wpWGS);
            waypoint.setTitle(wp.getTitle());
            waypoint.clearAddress();
            saveWaypoint();
            addressRow=null;
            setupTable();
        }
    }
}

}
