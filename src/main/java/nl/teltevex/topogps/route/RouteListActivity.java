/*
 * Drives the route list screen through the hooks of FolderItemListActivity: building the route
 * cache, loading and unloading routes, creating folders, opening details, exporting, describing
 * filters, and the record menu item. Loading reads each route from RouteCache and imports its
 * tracks with RouteDataIO. The routes are collected in toBeLoadedRoutes, and the map manager is
 * asked to switch to the best map for them. If such a map exists and the route planner is active,
 * an options dialog lets the user join the routes into the planner or load them normally.
 * Otherwise they are loaded and zoomed to, and the screen closes. When no map fits, the routes are
 * loaded without zoom and the map purchase screen opens. The dialog answer arrives later in
 * optionsDialogDidSelectOption, which reads toBeLoadedRoutes, so that list must be filled before
 * the dialog is shown.
 */
package nl.teltevex.topogps.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.database.RouteDataIO;
import nl.teltevex.topogps.dataimpexp.FileExporterListener;
import nl.teltevex.topogps.dataimpexp.FileExporterTask;
import nl.teltevex.topogps.dataimpexp.RouteLIDExporterTask;
import nl.teltevex.topogps.dialog.OptionsDialog;
import nl.teltevex.topogps.dialog.OptionsDialogListener;
import nl.teltevex.topogps.folder.FolderItem;
import nl.teltevex.topogps.folder.FolderItemListActivity;
import nl.teltevex.topogps.folder.filter.Filter;
import nl.teltevex.topogps.folder.filter.RouteFilter;
import nl.teltevex.topogps.location.RecordManager;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.purchase.store.MapBuyActivity;
import nl.teltevex.topogps.route.routeimport.RouteImportActivity;

public class RouteListActivity extends FolderItemListActivity<Route> implements OptionsDialogListener {

    /**
     * Tags the load-options dialog so that optionsDialogDidSelectOption can tell its answers apart
     * from other dialogs.
     */
    private final static int LOAD_ROUTE_DIALOG_ID = 32;
    /**
     * Created in initFolderItemCache. It is used for single-route loads, folder creation, folder
     * switching and details lookups.
     */
    private RouteCache routeCache;
    /**
     * Built lazily on the first filter description and reused afterwards.
     */
    private RouteTypes routeTypes;
    /**
     * Holds the routes picked by the latest load or loadCollection call. The list is replaced at
     * the start of each call and read again later when the options dialog is answered.
     */
    private ArrayList<Route> toBeLoadedRoutes;

    @Override
    protected RouteCache initFolderItemCache() {
        // The cache opens on the folder LID stored on the application, which setCurrentFolder
        // keeps current.
        routeCache = new RouteCache(this, application.currentFolder.routeFolderLID);
        return routeCache;
    }

    @Override
    protected Activity getActivityInstance() {
        return this;
    }

    @Override
    protected boolean isLoaded(int LID) {
        // An item counts as loaded when the route manager is currently displaying its LID.
        RouteManager routeManager = application.routeManager;
        return routeManager.isAddedLID(LID);
    }

    /**
     * Returns null when the cache has no item for the LID or the item is a folder. Otherwise
     * RouteDataIO imports the route's tracks before the route is returned for map selection and
     * display.
     */
    private Route loadRoute(int LID){
        Route route = routeCache.loadItemWithLID(LID);
        if (route == null) {
            // mislukt
            return null;
        }
        if (route.isFolder()) {
            return null;
        }
        // route preparen
        RouteDataIO routeDataIO = new RouteDataIO(this);
        routeDataIO.importTracks(route);
        return route;
    }

    @Override
    protected boolean load(int LID) {
    	// A new list is started so that routes from an earlier load are not handed over again.
    	toBeLoadedRoutes = new ArrayList<>();
        Route route = loadRoute(LID);
        if (route == null) {
            return false;
        }
        toBeLoadedRoutes.add(route);

        if (application.mapManager.changeToBestMapForRoute(route)) {
            // we hebben de juiste kaart gevonden
            if (application.routePlanner.isActive()){
                showLoadOptionsDialog();
            }else {
                loadToBeLoadedRoutesNormally(true);
                finish();
            }
        } else {
            // we hebben de juiste kaart niet gevonden.
            loadToBeLoadedRoutesNormally(false);
            int mapID = application.mapBoundaries.suggestedMapIDForRoute(route);
            MapBuyActivity.start(this, mapID, LID);
        }
        return true;
    }
    
    /**
     * Each route is added to the route manager, which keys routes by LID, so adding an LID again
     * replaces its entry. With zoom set, the view fits the combined bounds of all these routes.
     */
    private void loadToBeLoadedRoutesNormally(boolean zoom){
        ArrayList<Integer> LIDs = new ArrayList<>();
        for (Route route : toBeLoadedRoutes) {
            application.routeManager.addRoute(route);
            LIDs.add(route.getLID());
        }
        if (zoom) {
            application.routeManager.zoomToRoutesWithLIDs(LIDs);
        }
    }

    /**
     * Routes are joined into the planner in list order, then the view zooms to the planner's route
     * and the screen closes.
     */
    private void joinToBeLoadedRoutesIntoPlanner(){
    	for (Route route : toBeLoadedRoutes){
    		application.routePlanner.joinRoute(route);
    	}
    	application.routePlanner.zoomToRoute();

        finish();
    }

    @Override
    protected boolean loadCollection(ArrayList<Integer> selectedLIDs) {
        try {
        	// LIDs that loadRoute rejects are skipped without notice. For example, selecting three
        	// LIDs of which one is a folder leaves two routes to load.
        	toBeLoadedRoutes = new ArrayList<>(selectedLIDs.size());
            for (int LID : selectedLIDs) {
                Route route = loadRoute(LID);
                if (route != null) {
                    toBeLoadedRoutes.add(route);
                }
            }
            // find best map for all routes
            if (application.mapManager.changeToBestMapForRoutes(toBeLoadedRoutes)) {
                // map aanwezig

                if (application.routePlanner.isActive()){
                    showLoadOptionsDialog();
                }else{
                    loadToBeLoadedRoutesNormally(true);
                    finish();
                }
            } else {
                // best map not found
                int mapID = application.mapBoundaries.suggestedMapIDForRoutes(toBeLoadedRoutes);

                if (toBeLoadedRoutes.size() > 0) {
                    Route route = toBeLoadedRoutes.get(0);
                    MapBuyActivity.start(this, mapID, route.getLID());
                    loadToBeLoadedRoutesNormally(false);
                }
            }
            return true;
        } catch (Exception e) {
            // Any exception during the batch is reported as failure, without undoing routes
            // already added.
            return false;
        }
    }

    @Override
    protected boolean unload(int LID) {
        RouteManager routeManager = application.routeManager;
        // The route manager also drops the route's waypoints and path and updates the dashboard
        // distance.
        routeManager.removeRouteWithLID(LID);
        return true;
    }

    @Override
    protected boolean unloadAll() {
        RouteManager routeManager = application.routeManager;
        routeManager.removeAllRoutes();
        return true;
    }


    @Override
    protected Class<?> newItemClass() {
        return RouteImportActivity.class;
    }

    @Override
    protected Class<?> selectFolderClass() {
        return SelectRouteFolderActivity.class;
    }


    @Override
    protected boolean createNewFolderWithName(String name) {
        // A Route built with the true flag and the given title is saved through the cache. The
        // method returns the result of saveItem.
        Route routeFolder = new Route(true);
        routeFolder.setTitle(name);
        return  routeCache.saveItem(routeFolder);
    }

    @Override
    protected FolderItem setCurrentFolder(int folderLID) {
        // The application's remembered folder changes only when the cache returned an item, so a
        // failed switch keeps the old folder for the next cache creation.
        FolderItem item = routeCache.setCurrentFolder(folderLID);
        if (item != null) {
            application.currentFolder.routeFolderLID = folderLID;
        }
        return item;
    }

    @Override
    protected Intent getDetailsIntentForLID(int LID) {
        Intent intent;
        // The LID must resolve to an item here. Folders open folder details with a "folderLID"
        // extra; routes open route details with a "routeLID" extra.
        Route route = routeCache.loadItemWithLID(LID);
        if (route.isFolder()) {
            intent = new Intent(this, RouteFolderDetailsActivity.class);
            intent.putExtra("folderLID", LID);
        } else {
            intent = new Intent(this, RouteDetailsActivity.class);
            intent.putExtra("routeLID", LID);
        }
        return intent;
    }


    @Override
    protected FileExporterTask<Route, Integer> initFileExporterTask(Context context, FileExporterListener fileExporterListener, int modus) {
        return new RouteLIDExporterTask(context, fileExporterListener, application.mapBoundaries, modus);
    }

    @Override
    public String getShareTitle(boolean plural) {
        return plural ? r.getString(R.string.routeSharePopup_routes) : r.getString(R.string.routeSharePopup_title);
    }

    @Override
    protected int getMenuResource() {
        return R.menu.route_list_activity_default;
    }

    @Override
    protected void updateMenuItems(Menu menu) {
    	
    	// Any exception while refreshing the record item is printed and swallowed, so building the
    	// menu goes on.
    	TL.v(this, "UPDATEW MENU ITESM");
    	try {
          MenuItem recordItem;        
          recordItem = menu.findItem(R.id.folder_item_list_action_record);
          updateMenuRecordItem(recordItem);
            
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    private void updateMenuRecordItem(MenuItem recordItem){
    	if (recordItem == null){
    		return;
    	}
    	try{
          RecordManager rec = application.recordManager;
          // Paused is checked before recording. A paused recording therefore shows the restart
          // title whatever isRecording reports.
          if (rec.isPaused()){
              recordItem.setTitle(R.string.routeTable_restart_recording);

          } else if (rec.isRecording()){
              recordItem.setTitle(R.string.routeTable_stop_recording);
              
          } else{
              recordItem.setTitle(R.string.routeTable_start_recording_route);                   	
          }
    	  
    	} catch (Exception e) {
    		/** nothing **/
    	}
    }
    
    private void recordButtonPushed(MenuItem recordMenuItem) {
    	
    	// The state is sampled before clockPushed can change it. When there was neither a
    	// recording nor a pause, the screen closes after the push; otherwise it stays open with
    	// the title refreshed.
    	boolean finishAfterRecording = false;
    	if (!(application.recordManager.isRecording() || application.recordManager.isPaused())){
    		finishAfterRecording = true;   		
    	}
        application.recordManager.clockPushed(this, getFragmentManager());
        updateMenuRecordItem(recordMenuItem);
        if (finishAfterRecording){
        	finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.folder_item_list_action_record:
                recordButtonPushed(item);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
    @Override
    public void didPressOk(int dialogID) {
        // Dialog IDs 13251 and 13252 go to the record manager before the base class sees them. An
        // OK on 13252 also closes this screen.
        if (dialogID == 13251 || dialogID == 13252) {
            application.recordManager.didPressOk(dialogID);
        }
        super.didPressOk(dialogID);
        if (dialogID == 13252) {
            this.finish();
        }
    }

    @Override
    public void didPressCancel(int dialogID) {
        // The same two IDs are forwarded on cancel, but cancel never closes the screen.
        if (dialogID == 13251 || dialogID == 13252) {
            application.recordManager.didPressCancel(dialogID);
        }
        super.didPressCancel(dialogID);
    }


    @Override
    protected Filter getCurrentFilter() {
        return application.routeFilterManager.getCurrentFilter();
    }

    @Override
    protected String getCurrentFilterDescription() {
        if (routeTypes==null){
            routeTypes = new RouteTypes(r);
        }
        RouteFilter currentFilter = application.routeFilterManager.getCurrentFilter();
        return currentFilter.getDescription(r, routeTypes);
    }


    private void showLoadOptionsDialog(){


        // The order of the options sets their indices: 0 is join into the planner and 1 is load
        // normally, as matched in optionsDialogDidSelectOption.
        ArrayList<String> optionList = new ArrayList<>();
        optionList.add(r.getString(R.string.routeView_joinPlanner));
        optionList.add(r.getString(R.string.routeView_loadNormal));

        OptionsDialog optionsDialog = OptionsDialog.newInstance(r.getString(R.string.general_Load), optionList, false, LOAD_ROUTE_DIALOG_ID);
        optionsDialog.show(getFragmentManager(), "loadOptions");
    }

    @Override
    public void optionsDialogDidSelectOption(int option, int dialogID) {
        if (dialogID == LOAD_ROUTE_DIALOG_ID) {
            // Option values other than 0 and 1 are ignored, which leaves the pending routes
            // unloaded and the screen open.
            switch (option) {
                case 0:
                    // join into planned route
                    joinToBeLoadedRoutesIntoPlanner();
                    break;
                case 1:
                    // load normally
                    loadToBeLoadedRoutesNormally(true);
                    finish();
                    break;
            }
        }
    }


    @Override
    protected String getNoResultDescription() {
        return gs(R.string.folderItemError_noLocalRoutes);
    }
}
