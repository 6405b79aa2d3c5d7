/*
 * Shows cache status and storage for the map area currently on screen, and lets the user start or
 * stop downloading, updating and removing the cached tiles of that area. onResume asks the shared
 * Cache for a CacheInfo covering the tile view's bounds and zoom level, registering this activity
 * as its listener. Cache progress callbacks, network changes and button clicks all end in
 * updateRows, which rewrites every value and button title from that CacheInfo and the cache's
 * current state. Leaving the screen in onStop halts all three cache operations and unregisters
 * from network changes.
 */
package nl.teltevex.topogps.cache;

import android.app.ActionBar;
import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.network.NetworkConnection;
import nl.teltevex.topogps.network.NetworkConnectionListener;
import nl.teltevex.topogps.settings.CacheDirectoryActivity;
import nl.teltevex.topogps.table.ButtonRowListener;
import nl.teltevex.topogps.table.DoubleKeyValueRow;
import nl.teltevex.topogps.table.KeyValueMoreRow;
import nl.teltevex.topogps.table.KeyValueRow;
import nl.teltevex.topogps.table.SectionHeaderRow;
import nl.teltevex.topogps.table.TableAdapter;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleButtonRow;

/**
 * Serves as the button listener for the three action rows, the CacheInfo listener, and the network
 * listener, so every event it receives comes back to this one screen.
 */
public class CacheActivity extends ListActivity implements ButtonRowListener, CacheInfoListener, NetworkConnectionListener
{


    /**
     * Distinct ids that tell which row raised a button click or list click; CACHE_DIRECTORY_ROW_ID
     * is matched against the list item id rather than a button id.
     */
    static private final int       ROW_CACHE_DOWNLOAD  = 11;
    static private final int       ROW_CACHE_REMOVE    = 12;
    static private final int       ROW_CACHE_UPDATE    = 13;
    static private final int       CACHE_DIRECTORY_ROW_ID = 14;

    private TitleButtonRow         downloadRow;
    private TitleButtonRow         removeRow;
    private TitleButtonRow         updateRow;
    private DoubleKeyValueRow      cachedRow;
    private KeyValueRow            currentMapSizeRow;
    private KeyValueRow            allMapsSizeRow;
    private KeyValueRow            freeOnDeviceRow;
    private KeyValueMoreRow        cacheDirectoryRow;

    /**
     * Assigned in onResume only, so updateRows must not run before the first onResume.
     */
    private CacheInfo              cacheInfo;
    private DisplayProperties      displayProperties;
    private TableAdapter           adapter;
    private Resources              r;
    private Cache                  cache;
    private NetworkConnection      networkConnection;
    private TopoGPSApplication     application;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);         // always first call base method

        ActionBar actionBar = getActionBar();
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(true);

        r                  = getResources();
        application        = (TopoGPSApplication)getApplication();
        cache              = application.cache;
        networkConnection  = application.networkConnection;
        displayProperties  = new DisplayProperties(this);

        List<TableRow> items = new ArrayList<>();

        items.add(new SectionHeaderRow(r.getString(R.string.cache_current_area)));

        // With tile update information the second value of the cached row is an updated
        // percentage; without it, the row shows the date range of the cached tiles instead.
        if (cache.hasTileUpdateInformation())
        {
               cachedRow = new DoubleKeyValueRow(displayProperties, r.getString(R.string.routeDetails_Cached), "",
                                                                           r.getString(R.string.routeDetails_Updated), "", 0);
        }
        else
        {
             cachedRow = new DoubleKeyValueRow(displayProperties, r.getString(R.string.routeDetails_Cached), "",
                                                                         r.getString(R.string.cache_actuality), "", 0);
        }
        // Widens the key column by 12 beyond its suggested width.
        cachedRow.setKeyWidth(cachedRow.getSuggestedKeyWidth() + 12);
        items.add(cachedRow);
        downloadRow = new TitleButtonRow(r.getString(R.string.cache_download_cached_tiles), "", ROW_CACHE_DOWNLOAD, this);
        // The update row is created here, but the download row is added to the list first, so
        // download appears above update.
        updateRow   = new TitleButtonRow(r.getString(R.string.cache_update_cached_tiles), "", ROW_CACHE_UPDATE, this);        items.add(downloadRow);
        items.add(updateRow);

        items.add(new SectionHeaderRow(r.getString(R.string.cache_Storage)));
        // The value column of the three size rows starts at 150 points, converted to pixels for
        // this display.
        int valuePos = displayProperties.pointsToPixels(150);
        currentMapSizeRow = new KeyValueRow(displayProperties, r.getString(R.string.cache_current_map), "", valuePos, 0);
        allMapsSizeRow    = new KeyValueRow(displayProperties, r.getString(R.string.cache_all_maps), "", valuePos, 0);
        freeOnDeviceRow   = new KeyValueRow(displayProperties, r.getString(R.string.cache_FreeSpace), "", valuePos, 0);

        items.add(currentMapSizeRow);
        items.add(allMapsSizeRow);
        items.add(freeOnDeviceRow);
        cacheDirectoryRow = new KeyValueMoreRow(displayProperties, r.getString(R.string.cache_StorageLocation), application.cacheDirectoriesManager.getCurrentCacheDirectoryDescription(), CACHE_DIRECTORY_ROW_ID);
        cacheDirectoryRow.setKeyColor(Color.BLACK);
        items.add(cacheDirectoryRow);
        ArrayList<TableRow> toBeAlignedRows = new ArrayList<>();
        toBeAlignedRows.add(currentMapSizeRow);
        toBeAlignedRows.add(allMapsSizeRow);
        toBeAlignedRows.add(freeOnDeviceRow);
        toBeAlignedRows.add(cacheDirectoryRow);
        // Gives the three size rows and the storage location row a common key layout so their
        // values line up.
        KeyValueRow.alignKeyRows(toBeAlignedRows, 15);

        items.add(new SectionHeaderRow(r.getString(R.string.cache_empty_cache)));
        removeRow = new TitleButtonRow(r.getString(R.string.cache_remove_underlying_area), "", ROW_CACHE_REMOVE, this);
        items.add(removeRow);

        adapter = new TableAdapter(this, items);
        setListAdapter(adapter);
        adapter.setAllEnabled(true);

    }


    /**
     * Ignores its argument and reads the cacheInfo field, which is why onResume can pass null
     * here.
     */
    @Override
    public void didUpdateCacheInfo(CacheInfo cacheInfo)
    {
        updateRows();
    }

    public void updateRows()
    {

        // Value1 is always a percentage, for example 42 becomes "42%".
        cachedRow.setValue1(cacheInfo.currentPercentage() + "%");

        if (cache.hasTileUpdateInformation())
        {
            cachedRow.setValue2(cacheInfo.currentUpdatedPercentage() + "%");
        }
        else if (cacheInfo.minDate != null && cacheInfo.maxDate != null)
        {
            // Equal dates show once; different ones show as "min - max". If either date is null,
            // value2 keeps its previous text, which starts empty.
            if (cacheInfo.minDate.equals(cacheInfo.maxDate))
            {
                cachedRow.setValue2(cacheInfo.minDate);
            }
            else
            {
                cachedRow.setValue2(cacheInfo.minDate + " - " + cacheInfo.maxDate);
            }
        }

        currentMapSizeRow.setValue(cacheInfo.currentMapSize());
        allMapsSizeRow.setValue(cacheInfo.allMapsSize());
        freeOnDeviceRow.setValue(cacheInfo.freeDiskSpace());

        if (networkConnection.isDownloadingAllowed())
        {
            if (cache.isPopulating())
            {
                // While populating, the button offers to stop, and the resource string is
                // formatted with the number of tiles still to download.
                String buttonTitle = String.format(Locale.getDefault(), r.getString(R.string.cache_stop_download), cacheInfo.tilesToBeDownloaded());
                downloadRow.setButtonTitle(buttonTitle);
            }
            else
            {
                if (cacheInfo.tilesToBeDownloaded() > 0)
                {
                    downloadRow.setButtonTitle(r.getString(R.string.cache_download) + " (" + cacheInfo.downloadEstimate() + ")");
                }
                else
                {
                    downloadRow.setButtonTitle(r.getString(R.string.cache_downloaded_completely));
                }
            }
            // Each button stays enabled while its own operation runs so it can stop it, but is
            // disabled while either of the other two operations runs; the same rule is used for
            // update and remove below.
            downloadRow.setButtonEnabled(!(cache.isRefreshing() || cache.isRemoving()));

            if (cache.isRefreshing())
            {
                String buttonTitle = String.format(Locale.getDefault(), r.getString(R.string.cache_stop_update),
                                                                    cacheInfo.tilesToBeRefreshed());
                updateRow.setButtonTitle(buttonTitle);
            }
            else
            {
                if (cacheInfo.tilesToBeRefreshed() > 0)
                {
                    updateRow.setButtonTitle(r.getString(R.string.cache_update) + " (" + cacheInfo.refreshEstimate() + ")");
                }
                else
                {
                    updateRow.setButtonTitle(r.getString(R.string.cache_cached_tiles_updated));
                }
            }
            updateRow.setButtonEnabled(!(cache.isPopulating() || cache.isRemoving()));
        }
        else
        {
            // Without permission to download, both network buttons are disabled. Status 0 shows
            // the no-internet message; any other status shows the no-wifi message.
            downloadRow.setButtonEnabled(false);
            updateRow.setButtonEnabled(false);
            if (networkConnection.getStatus() == 0)
            {
                downloadRow.setButtonTitle(r.getString(R.string.cache_no_internet));
                updateRow.setButtonTitle(r.getString(R.string.cache_no_internet));
            }
            else
            {
                downloadRow.setButtonTitle(r.getString(R.string.cache_no_wifi));
                updateRow.setButtonTitle(r.getString(R.string.cache_no_wifi));
            }
        }

        // Removal needs no network, so this row is updated whatever the connection state.
        if (cache.isRemoving())
        {
            String buttonTitle = String.format(Locale.getDefault(), r.getString(R.string.cache_stop_remove),
                                                                cacheInfo.tilesToBeRemoved());
            removeRow.setButtonTitle(buttonTitle);
        }
        else
        {
            if (cacheInfo.tilesToBeRemoved() > 0)
            {
                removeRow.setButtonTitle(r.getString(R.string.cache_remove) + " (" + cacheInfo.removeEstimate() + ")");
            }
            else
            {
                removeRow.setButtonTitle(r.getString(R.string.cache_no_cached_tiles));
            }
        }
        removeRow.setButtonEnabled(!(cache.isRefreshing() || cache.isPopulating()));

    }

    @Override
    public void onButtonClick(int id)
    {
        // Each action row toggles its operation: a click while it runs stops it, otherwise it
        // starts.
        switch (id)
        {
            case ROW_CACHE_DOWNLOAD:
            {
                if (cache.isPopulating())
                {
                    cache.stopPopulating();
                }
                else
                {
                    cache.startPopulating();
                }
                break;
            }
            case ROW_CACHE_REMOVE:
            {
                if (cache.isRemoving())
                {
                    cache.stopRemoving();
                }
                else
                {
                    cache.startRemoving();
                }
                break;
            }
            case ROW_CACHE_UPDATE:
            {
                if (cache.isRefreshing())
                {
                    cache.stopRefreshing();
                }
                else
                {
                    cache.startRefreshing();
                }
                break;
            }
        }
        // Refreshes titles and enabled states at once rather than waiting for the next cache
        // callback.
        updateRows();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Paired with the removal in onStop, so network changes reach updateRows only while the
        // screen is started.
        networkConnection.addNetworkConnectionListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The cache info is rebuilt on every resume from the map's current XY bounds and zoom
        // level, so panning the map between visits changes the area covered.
        DBRect xyRect       = application.mapManager.getTileView().getXYBounds();
        int currentLevel    = application.mapManager.getTileView().getZoomLevel();

        cacheInfo = cache.initInXYRect(xyRect, currentLevel, this);
        didUpdateCacheInfo(null);
        // Reread on resume because the storage location can be changed in CacheDirectoryActivity,
        // which this screen opens.
        cacheDirectoryRow.setValue(application.cacheDirectoriesManager.getCurrentCacheDirectoryDescription());
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Leaving the screen stops any download, update or removal that is still running.
        cache.stopRefreshing();
        cache.stopPopulating();
        cache.stopRemoving();
        networkConnection.removeNetworkConnectionListener(this);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        TL.v(this, "POS:" + position + " ID: " + id);
        // Only the storage location row opens another screen; other list clicks are only logged.
        if ((int)id == CACHE_DIRECTORY_ROW_ID)
        {
            Intent intent = new Intent(this, CacheDirectoryActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean eventHandled = false;
        switch (item.getItemId())
        {

            // The up arrow in the action bar acts like the back button.
            case android.R.id.home : {

                onBackPressed();
                eventHandled = true;
                break;
            }
            default : {
                eventHandled = super.onOptionsItemSelected(item);
                break;
            }
        }
        return eventHandled;

    }

    @Override
    public void networkConnectionDidChange()
    {
        // Called on network changes; recomputes whether downloading is allowed and which message
        // to show.
        updateRows();
    }
}
