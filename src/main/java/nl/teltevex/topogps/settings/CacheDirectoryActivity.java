package nl.teltevex.topogps.settings;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.cache.CacheDirectoryMoveService;
import nl.teltevex.topogps.cache.CacheDirectoryMoveServiceResultReceiver;
import nl.teltevex.topogps.dialog.CancelOkDialog;
import nl.teltevex.topogps.dialog.CancelOkDialogListener;
import nl.teltevex.topogps.misc.MapUpdatePreferences;
import nl.teltevex.topogps.table.TableRowActivity;

/**
 * CacheDirectoryActivity
 * Shown from cacheFragment
 * Lets the user choose the base directory for storing caches with maps
 * Also handles moving and deleting of caches
 */
public class CacheDirectoryActivity extends TableRowActivity implements CancelOkDialogListener {

    /**
     * Background of rows listed from the cache directories manager; the selected row overrides it
     * with SELECTED_COLOR.
     */
    public static final int LOADED_COLOR = Color.rgb(210, 210, 210);
    /**
     * ARGB with alpha 0x66, so the selection highlight is translucent over the row.
     */
    public static final int SELECTED_COLOR = 0x6633B5E5;
    public static final int DEFAULT_COLOR = Color.rgb(252, 252, 252);

    /**
     * The two dialog IDs must differ: didPressOk and didPressCancel tell the transfer and remove
     * dialogs apart only by this value.
     */
    public static final int TRANSFER_DIALOG_ID = 4;
    public static final int REMOVE_DIALOG_ID = 5;
    private String sourceBaseCacheDirectory;
    private String destinationBaseCacheDirectory;
    private boolean shouldCopy = false;
    private boolean shouldDelete = false;

    /**
     * onCreate
     *
     * @param savedInstanceState Software-state
     *                           Adds the possible cache directories to the rows
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rows.addAll(application.cacheDirectoriesManager.getPossibleCacheDirectoriesRows(LOADED_COLOR));
    }

    /**
     * onListItemClick
     * <p/>
     * Handler for ListItemClick.
     * Tries to pass the clicked item as the new cacheDirectory
     * <p/>
     * On success the tile reader operations are reset and the tile cache is reloaded
     * to make use of the possible new tiles.
     * If new cacheDirectory is the same as the old, no further steps are needed:
     * finish this activity and continue with the calling activity.
     * Otherwise ask the user to choose between copying his tiles to the new directory
     * and deleting the old directory.
     * <p/>
     * Highlighting the new directory gives the user visual confirmation of choosing this directory.
     *
     * @param l        ListView
     * @param v        View
     * @param position Position clicked.
     * @param id       Id
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Read before setCacheDirectoryWithIndex switches the directory; read afterwards, it would
        // always equal the destination and no transfer would be offered.
        sourceBaseCacheDirectory = application.cacheDirectoriesManager.getCacheDirectories().getBaseCacheDirectory();
        // When the switch fails, nothing changes and the activity stays open.
        if (application.cacheDirectoriesManager.setCacheDirectoryWithIndex((int) position)) {
            destinationBaseCacheDirectory = application.cacheDirectoriesManager.getCacheDirectories().getBaseCacheDirectory();
            rows.get(position).setBackgroundColor(SELECTED_COLOR);
            application.tileReader.resetAllOperations();
            application.cache.reloadTileCache();

            // reset the map-update version for the new cache-directory
            MapUpdatePreferences mapUpdatePreferences = new MapUpdatePreferences(this);
            // The map-update version is reset whenever a switch succeeds, even to the same
            // directory.
            mapUpdatePreferences.setMapUpdatesVersion(0);

            application.startMapUpdateService();
            // Same directory: nothing to copy or delete, so close without asking.
            if (!sourceBaseCacheDirectory.equals(destinationBaseCacheDirectory)) {
                showTransferOptionsPopup();
            } else {
                finish();
            }
        }
    }

    /**
     * showTransferOptionsPopup
     * <p/>
     * Lets the user choose if the cacheDirectory should be copied
     */
    private void showTransferOptionsPopup() {
        String message = r.getString(R.string.cache_copyMessage);
        CancelOkDialog transferDialog = CancelOkDialog.newInstance(message, r.getString(R.string.general_DoNotCopy),
                r.getString(R.string.general_Copy), TRANSFER_DIALOG_ID);
        transferDialog.show(getFragmentManager(), "transferDialog");
    }

    /**
     * showRemoveOptionsPopup
     * <p/>
     * Lets the user choose if the old cacheDirectory should be removed
     */
    private void showRemoveOptionsPopup() {
        String message = r.getString(R.string.cache_removeMessage);
        CancelOkDialog removeDialog = CancelOkDialog.newInstance(message, r.getString(R.string.general_Keep),
                r.getString(R.string.general_Remove), REMOVE_DIALOG_ID);
        removeDialog.show(getFragmentManager(), "removeDialog");
    }

    /**
     * didPressOk
     * called if user pressed OK in the dialog
     * <p/>
     * After the transfer dialog the user chooses to copy and is asked about removing;
     * after the remove dialog the user chooses to delete and the move service is started.
     */
    @Override
    public void didPressOk(int dialogID) {
        if (dialogID == TRANSFER_DIALOG_ID) {
            shouldCopy = true;
            // The remove question follows either answer to the copy question, so both flags are
            // set before the service starts.
            showRemoveOptionsPopup();
        }
        if (dialogID == REMOVE_DIALOG_ID) {
            shouldDelete = true;
            startCacheDirectoryMoveService();
        }
    }

    /**
     * didPressCancel
     * called if user pressed Cancel in the dialog
     * <p/>
     * After the transfer dialog the user chooses not to copy and is asked about removing;
     * after the remove dialog the user chooses to keep and the move service is started.
     */
    @Override
    public void didPressCancel(int dialogID) {
        if (dialogID == TRANSFER_DIALOG_ID) {
            shouldCopy = false;
            showRemoveOptionsPopup();
        }
        if (dialogID == REMOVE_DIALOG_ID) {
            shouldDelete = false;
            startCacheDirectoryMoveService();
        }
    }

    /**
     * startCacheDirectoryMoveService
     * <p/>
     * Starts the tasks :
     * 1. copy the old directory to the new
     * 2. delete the old directory
     * <p/>
     * The tasks run in the CacheDirectoryMoveService.
     * Finish this activity and continue with the calling activity.
     * <p/>
     */
    private void startCacheDirectoryMoveService() {
        // Flags map to opmode: neither 0, copy only 1, copy and delete 2, delete only 3. The
        // service is started even in mode 0.
        int modus = 0;
        if (shouldCopy && shouldDelete) {
            modus = 2;
        }// both
        if (shouldCopy && !shouldDelete) {
            modus = 1;
        }// copy
        if (!shouldCopy && shouldDelete) {
            modus = 3;
        }// delete
        // create a receiver for messages from the CacheDirectoryMoveService
        CacheDirectoryMoveServiceResultReceiver rr = new CacheDirectoryMoveServiceResultReceiver(new Handler(),application);
        // Start service
        Intent i = new Intent(this, CacheDirectoryMoveService.class);
        // These extra names and the opmode numbers must match what CacheDirectoryMoveService
        // reads.
        i.putExtra("sourceBaseDir", sourceBaseCacheDirectory);
        i.putExtra("destinationBaseDir", destinationBaseCacheDirectory);
        i.putExtra("opmode", modus);
        i.putExtra("rr", rr);
        startService(i);
        finish();

    }
}
