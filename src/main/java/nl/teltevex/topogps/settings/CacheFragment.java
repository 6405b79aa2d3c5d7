/*
 * Shows and controls the map tile cache for the area in view: coverage of that area, storage sizes
 * and location, and buttons that start or stop downloading, refreshing and removing tiles.
 * onCreate builds the rows once and keeps references to the ones that change. onResume asks the
 * cache for a CacheInfo covering the tile view's current bounds and zoom level, and stores it.
 * updateRows reads that stored info, the cache's populating, refreshing and removing flags, and
 * the network state; it runs after cache info callbacks, network changes and button clicks. The
 * network listener is added in onStart and removed in onStop, which also stops all three cache
 * jobs.
 */
package nl.teltevex.topogps.settings;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.cache.Cache;
import nl.teltevex.topogps.cache.CacheInfo;
import nl.teltevex.topogps.cache.CacheInfoListener;
import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.network.NetworkConnection;
import nl.teltevex.topogps.network.NetworkConnectionListener;
import nl.teltevex.topogps.table.ButtonRowListener;
import nl.teltevex.topogps.table.DoubleKeyValueRow;
import nl.teltevex.topogps.table.KeyValueMoreRow;
import nl.teltevex.topogps.table.KeyValueRow;
import nl.teltevex.topogps.table.SectionHeaderRow;
import nl.teltevex.topogps.table.TableAdapter;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleButtonRow;

public class CacheFragment extends ListFragment implements ButtonRowListener, CacheInfoListener, NetworkConnectionListener{

    /**
     * Taken from the application object in onCreate, so the fragment reads the same cache and
     * connection state the rest of the app uses.
     */
    private Cache cache;
    private NetworkConnection networkConnection;
    private TableAdapter adapter;
    private DisplayProperties displayProperties;
    private DoubleKeyValueRow cachedRow;
    private KeyValueRow currentMapSizeRow;
    private KeyValueRow allMapsSizeRow;
    private KeyValueRow freeOnDeviceRow;
    private KeyValueMoreRow cacheDirectoryRow;
    private TitleButtonRow downloadRow;
    private TitleButtonRow updateRow;
    private TitleButtonRow removeRow;

    /**
     * The first three ids are given to TitleButtonRow and come back in onButtonClick;
     * CACHE_DIRECTORY_ROW_ID is given to KeyValueMoreRow and is matched against the list item id
     * in onListItemClick.
     */
    private static final int ROW_CACHE_DOWNLOAD = 11;
    private static final int ROW_CACHE_REMOVE = 12;
    private static final int ROW_CACHE_UPDATE = 13;
    private static final int CACHE_DIRECTORY_ROW_ID = 14;

    /**
     * Set only in onResume; updateRows dereferences it without a null check, so updateRows relies
     * on onResume having run first.
     */
    private CacheInfo cacheInfo;

    private Resources r;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.r = this.getResources();

        TopoGPSApplication application = (TopoGPSApplication) this.getActivity().getApplication();
        this.cache = application.cache;
        this.networkConnection = application.networkConnection;

        displayProperties = new DisplayProperties(this.getActivity());
        List<TableRow> items = new ArrayList<TableRow>();

        items.add(new SectionHeaderRow(r.getString(R.string.cache_current_area)));
        // The second column's label depends on whether tile update information exists; updateRows
        // makes the same test to show either an updated percentage or a date range, which keeps
        // label and value matched.
        if (cache.hasTileUpdateInformation()) {
            cachedRow = new DoubleKeyValueRow(displayProperties, r.getString(R.string.routeDetails_Cached), "", r.getString(R.string.routeDetails_Updated), "", 0);
        } else {
            cachedRow = new DoubleKeyValueRow(displayProperties, r.getString(R.string.routeDetails_Cached), "", r.getString(R.string.cache_actuality), "", 0);
        }
        cachedRow.setKeyWidth(cachedRow.getSuggestedKeyWidth()+12);
        items.add(cachedRow);

        downloadRow = new TitleButtonRow(r.getString(R.string.cache_download_cached_tiles), "",ROW_CACHE_DOWNLOAD,this);
        updateRow = new TitleButtonRow(r.getString(R.string.cache_update_cached_tiles),"",ROW_CACHE_UPDATE,this);
        items.add(downloadRow);
        items.add(updateRow);

        items.add(new SectionHeaderRow(r.getString(R.string.cache_Storage)));
        // One value position, 150 points converted to pixels, is shared by the three size rows so
        // their values start at the same x.
        int valuePos = displayProperties.pointsToPixels(150);
        currentMapSizeRow = new KeyValueRow(displayProperties, r.getString(R.string.cache_current_map), "",valuePos,0);
        allMapsSizeRow = new KeyValueRow(displayProperties, r.getString(R.string.cache_all_maps),"",valuePos,0);
        freeOnDeviceRow = new KeyValueRow(displayProperties, r.getString(R.string.cache_FreeSpace), "",valuePos,0);
        items.add(currentMapSizeRow);
        items.add(allMapsSizeRow);
        items.add(freeOnDeviceRow);

        cacheDirectoryRow = new KeyValueMoreRow(displayProperties, r.getString(R.string.cache_StorageLocation), application.cacheDirectoriesManager.getCurrentCacheDirectoryDescription(), CACHE_DIRECTORY_ROW_ID);
        cacheDirectoryRow.setKeyColor(Color.BLACK);
        items.add(cacheDirectoryRow);

        // The three size rows and the location row are aligned as one group so their keys line up.
        ArrayList<TableRow> toBeAlignedRows = new ArrayList<TableRow>();
        toBeAlignedRows.add(currentMapSizeRow);
        toBeAlignedRows.add(allMapsSizeRow);
        toBeAlignedRows.add(freeOnDeviceRow);
        toBeAlignedRows.add(cacheDirectoryRow);
        KeyValueRow.alignKeyRows(toBeAlignedRows, 15);

        items.add(new SectionHeaderRow(r.getString(R.string.cache_empty_cache)));
        removeRow = new TitleButtonRow(r.getString(R.string.cache_remove_underlying_area),"", ROW_CACHE_REMOVE,this);
        items.add(removeRow);

        adapter = new TableAdapter(this.getActivity(), items);
        adapter.setAllEnabled(true);
        this.setListAdapter(adapter);
    }

    @Override
    public void onResume(){
        super.onResume();
        TopoGPSApplication application = (TopoGPSApplication) this.getActivity().getApplication();
        // Refreshed on every resume because CacheDirectoryActivity, opened from this fragment, can
        // change the cache directory while this fragment is paused.
        cacheDirectoryRow.setValue(application.cacheDirectoriesManager.getCurrentCacheDirectoryDescription());
        DBRect boundingBox = application.mapManager.getTileView().getXYBounds();
        int zoomLevel = application.mapManager.getTileView().getZoomLevel();
        // Passing this as the listener lets later changes to the info arrive through
        // didUpdateCacheInfo.
        cacheInfo = cache.initInXYRect(boundingBox, zoomLevel,this);
        // Fills the rows at once; the null argument is harmless because the rows are built from
        // the stored cacheInfo field.
        didUpdateCacheInfo(null);
    }

    @Override
    public void didUpdateCacheInfo(CacheInfo theInfo) {
        updateRows();
    }

    public void updateRows(){

        cachedRow.setValue1(cacheInfo.currentPercentage()+"%");

        if(cache.hasTileUpdateInformation()){
            cachedRow.setValue2(cacheInfo.currentUpdatedPercentage() + "%");
        } else{
            // Identical dates are shown once; different ones are shown as a range such as "min -
            // max".
            if(cacheInfo.minDate.equals(cacheInfo.maxDate)){
                cachedRow.setValue2(cacheInfo.minDate);
            }
            else{
                cachedRow.setValue2(cacheInfo.minDate+" - "+cacheInfo.maxDate);
            }
        }
        currentMapSizeRow.setValue( cacheInfo.currentMapSize());
        allMapsSizeRow.setValue(cacheInfo.allMapsSize());
        freeOnDeviceRow.setValue(cacheInfo.freeDiskSpace());


        // When downloading is allowed, a running job's button shows a stop title with its
        // remaining tile count; an idle job shows a start title with its estimate, or a finished
        // text when no tiles remain.
        if(networkConnection.isDownloadingAllowed()){
            if(cache.isPopulating()){
                String title = String.format(Locale.getDefault(), r.getString(R.string.cache_stop_download),cacheInfo.tilesToBeDownloaded());
                downloadRow.setButtonTitle(title);
            } else {
                if(cacheInfo.tilesToBeDownloaded()>0){
                    downloadRow.setButtonTitle(r.getString(R.string.cache_download) + " (" + cacheInfo.downloadEstimate() + ")");
                }
                else{
                    downloadRow.setButtonTitle(r.getString(R.string.cache_downloaded_completely));
                }
            }
            // Each button is disabled while one of the other two jobs runs but stays enabled for
            // its own job, so the user can stop it; through this screen only one job can run at a
            // time.
            downloadRow.setButtonEnabled(!cache.isRefreshing()&&!cache.isRemoving());

            if(cache.isRefreshing()){
                String title = String.format(Locale.getDefault(), r.getString(R.string.cache_stop_update), cacheInfo.tilesToBeRefreshed());
                updateRow.setButtonTitle(title);
            } else {
                if(cacheInfo.tilesToBeRefreshed()>0){
                    updateRow.setButtonTitle(r.getString(R.string.cache_update) + " (" + cacheInfo.refreshEstimate() + ")");
                }
                else{
                    updateRow.setButtonTitle(r.getString(R.string.cache_cached_tiles_updated));
                }
            }
            updateRow.setButtonEnabled(!cache.isPopulating()&&!cache.isRemoving());
        }
        else
        {
            downloadRow.setButtonEnabled(false);
            updateRow.setButtonEnabled(false);

            // A status of 0 gets the no-internet text; any other status while downloading is not
            // allowed gets the Wi-Fi-required text.
            if(networkConnection.getStatus()==0){
                downloadRow.setButtonTitle(r.getString(R.string.cache_no_internet));
                updateRow.setButtonTitle(r.getString(R.string.cache_no_internet));
            }
            else{
                // WiFi required
                downloadRow.setButtonTitle(r.getString(R.string.cache_no_wifi));
                updateRow.setButtonTitle(r.getString(R.string.cache_no_wifi));
            }
        }

        // Removal lies outside the network check, so it stays available without a connection.
        if(cache.isRemoving()){
            String title = String.format(Locale.getDefault(), r.getString(R.string.cache_stop_remove), cacheInfo.tilesToBeRemoved());
            removeRow.setButtonTitle(title);
        } else {
            if(cacheInfo.tilesToBeRemoved()>0){
                removeRow.setButtonTitle(r.getString(R.string.cache_remove) + " (" + cacheInfo.removeEstimate() + ")");
            }
            else{
                removeRow.setButtonTitle(r.getString(R.string.cache_no_cached_tiles));
            }
        }
        // Like the other buttons, remove is locked out while refresh or download runs.
        removeRow.setButtonEnabled(!cache.isRefreshing()&&!cache.isPopulating());
    }


    @Override
    public void onButtonClick(int id){
        // Each button toggles its job, stopping it if it runs and starting it otherwise;
        // updateRows afterwards switches the title and enabled states at once instead of waiting
        // for a callback.
        switch (id){
            case ROW_CACHE_DOWNLOAD:
                if(cache.isPopulating()){
                    cache.stopPopulating();
                }
                else{
                    cache.startPopulating();
                }
                break;

            case ROW_CACHE_REMOVE:
                if(cache.isRemoving()){
                    cache.stopRemoving();
                }
                else{
                    cache.startRemoving();
                }
                break;
            case ROW_CACHE_UPDATE:
                if(cache.isRefreshing()){
                    cache.stopRefreshing();
                }
                else{
                    cache.startRefreshing();
                }
                break;
            default:break;
        }
        updateRows();
    }

    @Override
    public void onStart() {
        super.onStart();
        networkConnection.addNetworkConnectionListener(this);
    }

    @Override
    public void onStop(){
        super.onStop();
        // All three jobs are stopped when the fragment stops, so a download, refresh or removal
        // started here does not go on after the screen is left.
        cache.stopRefreshing();
        cache.stopPopulating();
        cache.stopRemoving();
        // Pairs with the listener added in onStart, so network changes only refresh rows while the
        // fragment is started.
        networkConnection.removeNetworkConnectionListener(this);
    }

    @Override
    public void networkConnectionDidChange() {
        updateRows();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        TL.v(this, "POS:" + position + " ID: " + id);
        // The row id is cast to int; only the storage location row reacts, and every other row
        // falls through the switch unhandled.
        switch ((int)id) {
            case CACHE_DIRECTORY_ROW_ID: {
                Intent cacheDirectoryActivityIntent = new Intent(this.getActivity(), CacheDirectoryActivity.class);
                startActivity(cacheDirectoryActivityIntent);
                break;
            }
        }
    }
}
