/*
 * Shows a single row of diagnostic details about one map's tile purchases, with a button that
 * fetches all purchases of that map. start passes the map ID as an intent extra, and onCreate
 * reads it, looks up the map and builds the row. Tapping the button calls
 * TilePurchaseSynchronizer.fetchAllPurchasesOfMap. A successful fetch is forwarded to the tile
 * purchase manager and the row is rebuilt; a failure is only forwarded. The remaining listener
 * callbacks do nothing.
 */
package nl.teltevex.topogps.purchase.store;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.jalralio.tileview.tiles.Tile;

import java.util.ArrayList;
import java.util.Locale;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.purchase.boughttable.BoughtTable;
import nl.teltevex.topogps.purchase.inapp.PurchasedItem;
import nl.teltevex.topogps.purchase.inapp.products.TileProduct;
import nl.teltevex.topogps.purchase.inapp.synchronizer.TilePurchaseSynchronizer;
import nl.teltevex.topogps.purchase.inapp.synchronizer.TilePurchaseSynchronizerListener;
import nl.teltevex.topogps.table.ButtonRowListener;
import nl.teltevex.topogps.table.TableRowActivity;
import nl.teltevex.topogps.table.TitleSubTitleButtonRow;

public class TileBuyDetailsActivity extends TableRowActivity implements ButtonRowListener, TilePurchaseSynchronizerListener
{
    /**
     * Row id given to the button row and matched in onButtonClick.
     */
    private static final int    BUTTON_SYNC_ID                  = 12;
    public static final String  INTENT_KEY_MAPID                = "mapID";

    private BaseMap                     map;
    private int                         mapID;
    private TilePurchaseSynchronizer    tilePurchaseSynchronizer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1, which is passed to MapSelector unchanged.
        mapID = getIntent().getIntExtra(INTENT_KEY_MAPID,-1);
        map = MapSelector.getMapWithID(mapID);
        updateRows();
    }


    /**
     * Rebuilds the only row from current state and runs again after each successful fetch. A new
     * synchronizer is created on each call, and the button always uses the latest one.
     */
    public void updateRows()
    {
        rows.clear();
        String title = map.getTitle(r);
        StringBuilder detailsBuilder = new StringBuilder();
        detailsBuilder.append("Dimensions section: " + getDimensions(mapID)  + "\n");
        BoughtTable boughtTable = new BoughtTable(map);
        // The table is filled from stored access data before its switched-on tiles are counted.
        application.mapAccess.loadBoughtTable(boughtTable);

        detailsBuilder.append("Number of accessible sections: " + boughtTable.numberOfSwitchedOnTiles() + "\n");
        detailsBuilder.append("Transaction Identifiers:\n");
        // When the list is null, nothing is written under the heading.
        ArrayList<String> callbackSerials = application.mapAccess.getInitialTransactionIdentifiers(mapID);
        if (callbackSerials != null)
        {
            for (String callbackSerial : callbackSerials)
            {
                detailsBuilder.append(callbackSerial + "\n");
            }
        }
        detailsBuilder.append("\n");
        detailsBuilder.append("Topo GPS version: " + getVersionName() + "\n");
        detailsBuilder.append("Device token: " + application.preferences.getDeviceID() + "\n");
        detailsBuilder.append("Android version: " + Build.VERSION.RELEASE + "\n\n");

        long lastSynced = application.preferences.getLastTileSynchronisationTime(mapID);
        // Zero means no synchronisation time was ever recorded for this map.
        if (lastSynced == 0)
        {
            detailsBuilder.append("Never synchronized.");
        }
        else
        {
            // Minute resolution with no flags, so a time 30 minutes back gives text like "30
            // minutes ago".
            detailsBuilder.append("Last synchronized: " + DateUtils.getRelativeTimeSpanString(lastSynced, System.currentTimeMillis(),DateUtils.MINUTE_IN_MILLIS, 0));
        }

        tilePurchaseSynchronizer = new TilePurchaseSynchronizer(this,application.mapAccess,application.preferences,this);

        String description = detailsBuilder.toString();
        TitleSubTitleButtonRow syncRow = new TitleSubTitleButtonRow(title,description,r.getString(R.string.mapBuy_Synchronize),this,BUTTON_SYNC_ID);
        rows.add(syncRow);
        adapter.notifyDataSetChanged();
    }

    private String getDimensions(int mapID)
    {
        // ID 7 is the only map given a different section size string.
        return mapID == 7 ? "3 km x 3 km" : "4 km x 4 km";
    }

    private String getVersionName()
    {
        // Any exception while reading the package info leaves the result null.
        String versionName = null;
        try
        {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(this.getPackageName(),0);
            // The first two letters of the package name, uppercased with Locale.US so the device
            // locale cannot change the mapping. For "nl.teltevex..." this gives "NL".
            String storeLetter = this.getPackageName().substring(0,2).toUpperCase(Locale.US);
            // Produces the version name, a space, the two letters, and the version code in
            // parentheses, in the form "<name> XX (<code>)".
            versionName = packageInfo.versionName + " " + storeLetter + " (" + packageInfo.versionCode + ")";
        }
        catch (Exception e) { }
        return versionName;
    }



    /**
     * Entry point for other screens; the extra key is the one onCreate reads.
     */
    public static void start(Activity activity,int mapID)
    {
        Intent i = new Intent(activity,TileBuyDetailsActivity.class);
        i.putExtra(INTENT_KEY_MAPID,mapID);
        activity.startActivity(i);
    }



    /* ===========================================================================================
    * User Interaction: Button row
    * ===========================================================================================
    */
    @Override
    public void onButtonClick(int id)
    {
        // Only the sync button id is handled; any other id is ignored.
        switch (id)
        {
            case BUTTON_SYNC_ID:
            {
                tilePurchaseSynchronizer.fetchAllPurchasesOfMap(mapID);
                break;
            }
        }
    }

    /**
     * The store and check callbacks are empty, because this screen reacts only to fetch results.
     */
    @Override
    public void didStoreTilePurchase(TileProduct tileProduct, PurchasedItem purchasedItem) { }

    @Override
    public void didFailStoringTilePurchase(TileProduct tileProduct, PurchasedItem purchasedItem, int reason) { }

    @Override
    public void didAlreadyStoreTilePurchaseWithDifferentTiles(TileProduct tileProduct, PurchasedItem purchasedItem, ArrayList<Tile> storedTiles) { }

    @Override
    public void didAlreadyStoreTilePurchaseWithSameTiles(TileProduct tileProduct, PurchasedItem purchasedItem) { }

    @Override
    public void didFetchTilePurchases(int mapID, ArrayList<Tile> tiles)
    {
        // Forwarded before updateRows, so the rebuilt row reads the access data after the manager
        // has handled the fetch.
        application.purchaseManager.getTilePurchaseManager().didFetchTilePurchases(mapID,tiles);
        updateRows();
    }

    @Override
    public void didFailFetchingTilePurchases(int mapID, int reason)
    {
        // The row is not rebuilt on failure, so the details shown stay as they were.
        application.purchaseManager.getTilePurchaseManager().didFailFetchingTilePurchases(mapID,reason);
    }

    @Override
    public void tilePurchaseSynchronizerServerStatusOK() { }

    @Override
    public void tilePurchaseSynchronizerServerStatusFailure() { }

    @Override
    public void didFailCheckingStoredTilePurchase(TileProduct tileProduct, PurchasedItem purchasedItem, int reason)
    { }

    @Override
    public void toBeCheckedTilePurchaseIsStored(TileProduct tileProduct, PurchasedItem purchasedItem)
    { }

    @Override
    public void toBeCheckedTilePurchaseIsNotStored(TileProduct tileProduct, PurchasedItem purchasedItem)
    { }

}
