/*
 * Lists folders for the user to pick one, indented by depth, and returns the picked folder's LID
 * to the caller as an activity result. onCreate asks the subclass for a FolderItemCache. It reads
 * the optional forbidden LID list from the intent to choose between all folders and a pruned set,
 * then builds one SpacingFolderRow per folder with the folder LID as the row's ID. The click
 * handler returns the list item id cast to int under SELECTED_FOLDER_LID. The cache stays open for
 * the activity's lifetime and is closed in onDestroy.
 */
package nl.teltevex.topogps.folder;

import android.app.ActionBar;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.database.FolderItemCache;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.table.SpacingFolderRow;
import nl.teltevex.topogps.table.TableAdapter;
import nl.teltevex.topogps.table.TableRow;

/*
    Folder selection activity.

    Without "forbiddenFolderLIDs" in the intent, a folder can be selected out of all folders.

    With "forbiddenFolderLIDs" in the intent, these folders and all their descendants are left out,
    for instance when a folder is moved to a new parent folder.

    The selected folder is returned as an Activity result with an intent with data:
        int selectedFolderLID=Intent.getIntExtra("selectedFolderLID", int defaultValue);
 */

public abstract class SelectFolderActivity<T> extends ListActivity {
    public static final String FORBIDDEN_FOLDER_LIDS="forbiddenFolderLIDs";
    public static final String SELECTED_FOLDER_LID="selectedFolderLID";
    protected TopoGPSApplication application;
    private FolderItemCache<T> folderItemCache;
    private ArrayList<TableRow> rows;
    private TableAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getListView().setBackgroundColor(Color.WHITE);
        application=(TopoGPSApplication)getApplication();
        setRequestedOrientation(application.preferences.getDisplayOrientation());
        DisplayProperties displayProperties=new DisplayProperties(this);

        final ActionBar actionBar=getActionBar();
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The cache must exist before the folder queries below; the subclass supplies it, which
        // fixes the item type T.
        this.folderItemCache=this.initFolderItemCache();
        rows=new ArrayList<>();

        ArrayList<Integer> forbiddenFolderLIDs=getIntent().getIntegerArrayListExtra(FORBIDDEN_FOLDER_LIDS);
        ArrayList<FolderItem> folders;
        // Without the extra, every folder is offered; with it, the cache drops the listed folders
        // and their descendants.
        if(forbiddenFolderLIDs==null) {
            folders=folderItemCache.getAllFolders();
        } else {
            folders=folderItemCache.getAllFoldersWhichAreNotDescendantsOfFoldersWithLIDs(forbiddenFolderLIDs);
        }

        // Indentation per tree level: a level 2 folder is shifted 2 * pointsToPixels(20) pixels, a
        // level 0 folder not at all.
        final int spacingMultiplier=displayProperties.pointsToPixels(20);

        for(FolderItem folder:folders){
            SpacingFolderRow row=new SpacingFolderRow(folder.getTitle(), folder.getLevel()*spacingMultiplier, folder.getLID());
            rows.add(row);
            // The folder currently loaded in the cache gets the loaded shading, so the user sees
            // where they start from.
            if(folderItemCache.getCurrentFolderLID()==folder.getLID()){
                row.setBackgroundColor(FolderItemListActivity.LOADED_COLOR);
            }
            TL.v(this,"FOLDER: "+folder.toString());
        }
        adapter=new TableAdapter(this, rows);
        // All rows are enabled, since every listed folder is a valid target.
        adapter.setAllEnabled(true);
        this.setListAdapter(adapter);
    }

    protected abstract FolderItemCache<T> initFolderItemCache();

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id){
        TL.v(this,"LISITEMCLICK POS"+position+" ID: "+id);
        Intent resultIntent=new Intent();
        // The id is narrowed to int because the caller reads it with getIntExtra.
        resultIntent.putExtra(SELECTED_FOLDER_LID,(int)id);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onDestroy(){
        // Closes the cache opened in onCreate before the superclass tears the activity down.
        this.folderItemCache.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The action bar's up arrow acts like back, so the activity finishes without setting
        // RESULT_OK.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                result=true;
                break;
            default:
                result = false;
        }
        return result;
    }

}
