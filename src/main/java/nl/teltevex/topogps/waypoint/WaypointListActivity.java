/*
 * Lists saved waypoints and waypoint folders by filling in the hooks of FolderItemListActivity,
 * which runs the list itself. Items are read through a WaypointCache tied to the folder LID stored
 * on the application. Loading hands waypoints to the application's shared WaypointManager, then
 * either switches to a map that covers them, zooms there and closes the list, or opens the map
 * purchase screen for a suggested map. Unloading removes waypoints from that same manager.
 * Changing folders updates the application's stored folder LID only when the cache accepts the
 * folder.
 */
package nl.teltevex.topogps.waypoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.dataimpexp.FileExporterListener;
import nl.teltevex.topogps.dataimpexp.FileExporterTask;
import nl.teltevex.topogps.dataimpexp.WaypointLIDExporterTask;
import nl.teltevex.topogps.folder.FolderItem;
import nl.teltevex.topogps.folder.FolderItemListActivity;
import nl.teltevex.topogps.folder.filter.Filter;
import nl.teltevex.topogps.folder.filter.WaypointFilter;
import nl.teltevex.topogps.folder.filter.WaypointFilterActivity;
import nl.teltevex.topogps.positionsearch.AddWaypointPositionSearchActivity;
import nl.teltevex.topogps.purchase.store.MapBuyActivity;

public class WaypointListActivity extends FolderItemListActivity<Waypoint>{
    private WaypointCache waypointCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after the superclass has finished its onCreate, so anything that call does
        // with filterActivityClass sees the earlier value.
        filterActivityClass = WaypointFilterActivity.class;
    }

    @Override
    protected WaypointCache initFolderItemCache() {
        // Kept in a field because loading, folder creation, folder switching and detail lookups
        // all read through this one cache.
        waypointCache = new WaypointCache(this,application.currentFolder.waypointFolderLID );
        return waypointCache;
    }
    @Override
    protected Activity getActivityInstance(){
        return this;
    }
    @Override
    protected boolean isLoaded(int LID) {
        WaypointManager waypointManager = application.waypointManager;
        // An item counts as loaded only when the manager holds an LID entry for it, and
        // addWaypoint records one only for a non-negative LID.
        return waypointManager.isAddedLID(LID);
    }

    @Override
    protected boolean load(int LID) {
        boolean loaded=false;
        WaypointManager waypointManager = application.waypointManager;
        Waypoint waypoint=waypointCache.loadItemWithLID(LID);
        // Folders and missing items are skipped and reported as not loaded. A real waypoint is
        // added to the manager before the map check, so it is added even when no available map
        // covers it.
        if (waypoint != null && !waypoint.isFolder()) {
            waypointManager.addWaypoint(waypoint);

            // When a covering map is available, the view zooms and the list closes. Otherwise the
            // list stays open beneath the purchase screen.
            if (application.mapManager.changeToBestMapForPoint(waypoint.getPositionWGS())){
                waypointManager.zoomToWaypoint(waypoint);
                finish();
            }else{
                // request purchase view
                int mapID=application.mapBoundaries.suggestedMapIDForWaypoint(waypoint);
                MapBuyActivity.start(this,mapID,waypoint);
            }
            loaded=true;
        }
        return loaded;
    }


    @Override
    protected boolean loadCollection(ArrayList<Integer> LIDs){
        WaypointManager waypointManager = application.waypointManager;
        ArrayList<DBPoint> wgsPoints=new ArrayList<>();
        Waypoint firstWaypoint=null;
        // Non-folder items are added one by one and their WGS positions collected. The first such
        // waypoint is passed to the purchase screen.
        for(int LID:LIDs){
            Waypoint waypoint=waypointCache.loadItemWithLID(LID);
            if (waypoint!= null && !waypoint.isFolder()) {
                waypointManager.addWaypoint(waypoint);
                wgsPoints.add(waypoint.getPositionWGS());
                if (firstWaypoint==null)
                    firstWaypoint=waypoint;
            }
        }
        // This also runs when every LID was a folder or missing; then wgsPoints is empty and
        // firstWaypoint stays null. The method returns true either way.
        if (application.mapManager.changeToBestMapForPoints(wgsPoints)){
            waypointManager.zoomToWGSPoints(wgsPoints);
            finish();
        }else{
            // request purchase view
            int mapID=application.mapBoundaries.suggestedMapIDForPoints(wgsPoints);
            MapBuyActivity.start(this,mapID,firstWaypoint);
        }
        return true;
    }

    @Override
    protected boolean unload(int LID) {
        application.waypointManager.removeWaypointWithLID(LID);
        return true;
    }

    @Override
    protected boolean unloadAll() {
        // Waypoints whose parent route LID is above zero stay on the map.
        application.waypointManager.removeAllNonRouteWaypoints();
        return true;
    }
    @Override
    protected Class<?> newItemClass(){
        return AddWaypointPositionSearchActivity.class;
    }

    @Override
    protected Class<?> selectFolderClass(){
        return SelectWaypointFolderActivity.class;
    }

    @Override
    protected boolean createNewFolderWithName(String name) {
        // The true argument makes the new Waypoint a folder. The method returns the cache's save
        // result.
        Waypoint waypointFolder=new Waypoint(true);
        waypointFolder.setTitle(name);
        return waypointCache.saveItem(waypointFolder);
    }

    @Override
    protected FolderItem setCurrentFolder(int folderLID) {
        FolderItem folderItem= waypointCache.setCurrentFolder(folderLID);
        // A null result means the cache did not switch folders, so the application's remembered
        // folder is left unchanged.
        if (folderItem!= null){
            application.currentFolder.waypointFolderLID=folderLID;
        }
        return folderItem;
    }

    @Override
    protected Intent getDetailsIntentForLID(int LID) {
        Intent intent;
        Waypoint item = waypointCache.loadItemWithLID(LID);
        // Folders and plain waypoints open different detail screens and pass the LID under
        // different extra keys.
        if (item.isFolder()) {
            intent = new Intent(this, WaypointFolderDetailsActivity.class);
            intent.putExtra("folderLID", LID);
        } else {
            intent = new Intent(this, WaypointDetailsActivity.class);
            intent.putExtra("waypointLID", LID);
        }
        return intent;
    }

    @Override
    protected FileExporterTask<Waypoint,Integer> initFileExporterTask(Context context, FileExporterListener fileExporterListener, int modus) {
        return new WaypointLIDExporterTask(context,fileExporterListener,application.mapBoundaries,modus);
    }

    @Override
    public String getShareTitle(boolean plural){
        return (plural)?
                r.getString(R.string.share_waypoints_title)
                :r.getString(R.string.share_waypoint_title);
    }

    @Override
    protected int getMenuResource(){
        return R.menu.waypoint_list_activity_default;
    }

    @Override
    protected void updateMenuItems(Menu menu){

    }

    @Override
    protected Filter getCurrentFilter() {
        return application.waypointFilterManager.getCurrentFilter();
    }

    @Override
    protected String getCurrentFilterDescription(){
        // This is the same filter that getCurrentFilter returns, read as a WaypointFilter so that
        // its description can be built from the resources in r.
        WaypointFilter filter=application.waypointFilterManager.getCurrentFilter();
        return filter.getDescription(r);
    }
}
