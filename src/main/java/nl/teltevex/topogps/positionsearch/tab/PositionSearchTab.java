package nl.teltevex.topogps.positionsearch.tab;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.positionsearch.PositionSearchResultItem;
import nl.teltevex.topogps.purchase.store.MapBuyActivity;
import nl.teltevex.topogps.table.TableAdapter;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.waypoint.Waypoint;

/** Every tab shows a list and has an adapter (interface between view and data) */
public abstract class PositionSearchTab {
	
	protected Resources r;
	protected TopoGPSApplication application;
	protected DisplayProperties displayProperties;
	protected List<TableRow> items;
	protected TableAdapter adapter;
	protected Activity activity;
    /**
     * Extra key under which the chosen PositionSearchResultItem is returned to the caller.
     */
    public static final String POSITION_SEARCH_TAB_RESULT_KEY = "postabres";

	/**
	 * Leaves all fields null, so none of the helpers below can be used on such an instance.
	 */
	public PositionSearchTab(){

	}
	
	public PositionSearchTab(Bundle savedInstanceState, Activity activity, DisplayProperties displayProperties, TopoGPSApplication application) {
		this.application = application;
		this.displayProperties = displayProperties;
		this.activity = activity;
		r = activity.getResources();
		items = new ArrayList<TableRow>();
		adapter = new TableAdapter(activity, items);
		// Rows start disabled; subclasses enable them once their rows are built.
		adapter.setAllEnabled(false);
	}

	public TableAdapter getAdapter(){
		return adapter;
	}

	public abstract String getTabTitle();
	
	public void open() {
		// Override in subclasses.
	}

    public abstract void updateMenu(Menu menu, MenuInflater inflater);

    public void close() {
    	// Override in subclasses.
    }
    
    public void didOpen() {
    
    }
    
    public void onResume(){
    	
    }
    
    public void onListItemClick(ListView l, View v, int position, long id){
    	
    }

    public void onSaveInstanceState(Bundle outState) {
    	
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onPause(){
    	
    }

    /** Saves the given Waypoint to the WaypointCache of the current folder */
    protected void saveWaypoint(Waypoint waypoint){
        // Unlike the coordinate tab, exceptions from the cache reach the caller, and the save
        // result is not returned.
        WaypointCache waypointCache = new WaypointCache(activity, application.currentFolder.waypointFolderLID);
        waypointCache.saveItem(waypoint);
        waypointCache.close();
    }

    /** Shows the Waypoint on the map. */
    protected void loadWaypoint(Waypoint waypoint){
        if (waypoint!=null){
            ArrayList<Waypoint> waypoints = new ArrayList<>();
            waypoints.add(waypoint);
            loadWaypoints(waypoints);
        }
    }

    /** Zooms the map to the Waypoints and adds them, or suggests buying a map if none covers them. */
    protected void loadWaypoints(ArrayList<Waypoint> waypoints){
        // A null or empty list does nothing.
        if (waypoints != null && waypoints.size() != 0) {
            // When no map covers the waypoints, buying one is suggested for the first waypoint.
            // The waypoints are still added to the map in both cases.
            if (application.mapManager.changeToBestMapForWaypoints(waypoints)){
                application.waypointManager.zoomToWaypoints(waypoints);
            } else {
                /* Suggest buying a map */
                int mapID = application.mapBoundaries.suggestedMapIDForWaypoints(waypoints);
                MapBuyActivity.start(activity, mapID, waypoints.get(0));
            }

            for (Waypoint waypoint : waypoints) {
                application.waypointManager.addWaypoint(waypoint);
            }
        }
    }

    protected void resetActionBar(){
        // Removes the custom cancel/OK view and restores the default home and logo display.
        android.app.ActionBar actionBar = activity.getActionBar();
        actionBar.setCustomView(null);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setHomeButtonEnabled(true);
    }

    /**
     * Sets the search result item as the activity result
     * @param searchResultItem result item to return in intent. If null, search is considered cancelled and setIntentResultCancelled is called
     */
    protected void setIntentResult(PositionSearchResultItem searchResultItem){
        // A null result is reported as cancelled rather than as an empty result.
        if (searchResultItem==null){
            setIntentResultCancelled();
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(POSITION_SEARCH_TAB_RESULT_KEY, searchResultItem);
            activity.setResult(Activity.RESULT_OK, returnIntent);
        }
    }

    protected void setIntentResultCancelled(){
        activity.setResult(Activity.RESULT_CANCELED);
    }

}
