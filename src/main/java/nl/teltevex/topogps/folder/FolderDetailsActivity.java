/*
 * Detail screen for one folder, found by the LID passed in the FOLDER_LID intent extra. It loads
 * the folder through a FolderItemCache supplied by the subclass and shows only its title in a
 * single non-clickable row. Menu actions rename the folder through NewFolderActivity, with the new
 * name saved back to the cache in onActivityResult. They also remove it after a confirmation
 * dialog, share it through a subclass export task whose files reach didExportFiles, or load its
 * items onto the map. The cache is closed in onDestroy.
 */
package nl.teltevex.topogps.folder;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.database.FolderItemCache;
import nl.teltevex.topogps.dataimpexp.FileExporterListener;
import nl.teltevex.topogps.dataimpexp.FileExporterTask;
import nl.teltevex.topogps.dialog.CancelOkDialog;
import nl.teltevex.topogps.dialog.CancelOkDialogListener;
import nl.teltevex.topogps.table.TableAdapter;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleRow;

public abstract class FolderDetailsActivity<T extends FolderItem> extends ListActivity implements CancelOkDialogListener, FileExporterListener {

    // Static constants
    public static final String FOLDER_LID = "folderLID";
    /**
     * Request code matched in onActivityResult to recognise the rename result.
     */
    private static final int EDIT_FOLDER_REQUEST_ID = 234;

    protected TopoGPSApplication application;
    private Resources r;

    private ActionBar actionBar;
    private FolderItemCache<T> folderItemCache;
    private T currentItem;
    private TitleRow titleRow;
    private List<TableRow> items;
    private TableAdapter adapter;

    private int LID;
    /**
     * Compared in didPressOk so that only this dialog's OK button triggers removal.
     */
    private int REMOVE_DIALOG_ID = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Show action bar
        actionBar = getActionBar();
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(true);

        application = (TopoGPSApplication)getApplication();
        setRequestedOrientation(application.preferences.getDisplayOrientation());
        r = getResources();

        getListView().setBackgroundColor(Color.WHITE);

        // A missing extra gives LID 0.
        LID = getIntent().getIntExtra(FOLDER_LID,0);

        folderItemCache = initFolderItemCache();
        currentItem = folderItemCache.loadItemWithLID(LID);

        items = new ArrayList<>();
        // If no item has this LID, no adapter is set and the list stays empty.
        if(currentItem != null) {
            titleRow = new TitleRow(currentItem.getTitle(),0);
            items.add(titleRow);
            adapter = new TableAdapter(this, items);
            // The title row is display only and cannot be tapped.
            adapter.setAllEnabled(false);
            setListAdapter(adapter);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handled items return true. Unknown ids go to the superclass.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.route_details_edit:
                editFolder();
                break;
            case R.id.route_details_share:
                shareFolder();
                break;
            case R.id.route_details_load:
                loadFolder();
                break;
            case R.id.route_details_remove:
                removeFolder();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.route_details,menu);
        super.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void editFolder(){
        try {
            Intent intent = new Intent(this, NewFolderActivity.class);
            intent.putExtra("folderName", currentItem.getTitle());
            // The current name goes out as "folderName", and the edited name comes back as
            // "newFolderName" in onActivityResult.
            startActivityForResult(intent, EDIT_FOLDER_REQUEST_ID);
        } catch (Exception e){
            // ignore
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and unknown request codes are ignored.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case EDIT_FOLDER_REQUEST_ID:
                    String newFolderName = data.getStringExtra("newFolderName");
                    currentItem.setTitle(newFolderName);
                    folderItemCache.saveItem(currentItem);
                    // Keeps the visible title row in step with the saved name. titleRow is null
                    // only when no item was loaded in onCreate.
                    if(titleRow != null){
                        titleRow.setTitle(newFolderName);
                    }
                    break;
            }
        }
    }

    private void removeFolder(){
        Resources r = getResources();
        String title = r.getString(R.string.general_remove_folder);
        String cancel = r.getString(R.string.general_Cancel);
        String remove = r.getString(R.string.general_Remove);
        // The dialog only asks for confirmation; removal happens in didPressOk, which calls
        // forceRemoveFolder.
        CancelOkDialog cancelOkDialog = CancelOkDialog.newInstance(title, cancel, remove, REMOVE_DIALOG_ID);
        cancelOkDialog.show(getFragmentManager(),"CancelOkDialog");
    }

    private void forceRemoveFolder(){
        Resources r = getResources();
        // A false result from the cache is reported to the user as a folder that is not empty. On
        // success the screen closes.
        boolean folderRemoved = folderItemCache.removeItemWithLID(LID);
        if(folderRemoved){
            finish();
        } else {
            showToast(r.getString(R.string.folder_not_empty));
        }
    }

    private void showToast(String message){
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(this, message, duration);
        toast.setGravity(Gravity.CENTER, 0,0);
        toast.show();
    }

    private void shareFolder(){
        FileExporterTask<T, Integer> task = initFileExporterTask(this, this, 3);
        // Exports the folder identified by LID; this activity is passed as the listener that
        // receives the exported files.
        task.execute(LID);
    }

    @Override
    public void didPressOk(int dialogID) {
        if(dialogID == REMOVE_DIALOG_ID){
            forceRemoveFolder();
        }
    }
    @Override
    public void didPressCancel(int dialogID) {
        // ignore
    }

    @Override
    public void didExportFiles(ArrayList<Uri> paths, ArrayList<String> names, int modus){

        // An empty result shares nothing. One file is sent with ACTION_SEND and a single stream;
        // two or more use ACTION_SEND_MULTIPLE with the whole list. The MIME type follows the
        // export mode, and the folder title becomes the subject.
        if(paths.size() == 0){
            // no success
        } else {
            Intent shareIntent = new Intent();
            if(paths.size() == 1){
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, paths.get(0));
            } else {
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, paths);
            }
            shareIntent.setType(FileExporterTask.getContentTypeForModus(modus));
            Resources r = getResources();
            String title =  r.getString(R.string.folder_share);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, currentItem.getTitle());
            startActivity(Intent.createChooser(shareIntent, title));
        }
    }

    @Override
    public void didStartExportingItem(String currentName, double currentPercentage) {

    }

    protected abstract FileExporterTask<T,Integer> initFileExporterTask(Context context, FileExporterListener fileExporterListener,int exportMode);

    @Override
    public void onDestroy(){
        try{
            // Errors while closing are swallowed so super.onDestroy always runs.
            folderItemCache.close();
        } catch (Exception e){
            // ignore
        }
        super.onDestroy();
    }

    private void loadFolder(){
        if(folderItemCache != null) {
            // Points the cache at this folder, then loads its direct contents. Only entries that
            // are not folders contribute LIDs, so subfolders and their contents are skipped.
            folderItemCache.setCurrentFolder(LID);
            ArrayList<FolderItem> folderItems = folderItemCache.loadFolderItemsFromCurrentFolder();
            ArrayList<Integer> LIDs = new ArrayList<>();
            for (FolderItem item : folderItems) {
                if (!item.isFolder()) {
                    LIDs.add(item.getLID());
                }
            }
            // The map opens only when at least one item was found and loadCollection reports
            // success. The flags bring an existing MainActivity to the front and clear the
            // activities above it.
            if (LIDs.size() > 0) {
                boolean success = loadCollection(LIDs);
                if (success) {
                    // Launch map
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        }
    }

    protected abstract boolean loadCollection(ArrayList<Integer> LIDs);
    protected abstract FolderItemCache<T> initFolderItemCache();
}
