/*
 * Lists folders and items from a cache, where tapping an item loads or unloads it, tapping a
 * folder enters it, and long-press selection drives remove, load, share and move actions.
 * Subclasses supply the item-specific work: loading, the cache, the exporter and the details and
 * picker activities. refreshAllRows rebuilds rows from the cache's filtered items, one row per
 * item in the same order, with each row ID equal to the item LID. Selection and move code relies
 * on that order to map a row position back to its item. Checked row IDs are kept in selectedItems,
 * and LIDs shown as loaded are kept in loadedItems.
 */
package nl.teltevex.topogps.folder;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView.MultiChoiceModeListener;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.database.FolderItemCache;
import nl.teltevex.topogps.dataimpexp.FileExporterListener;
import nl.teltevex.topogps.dataimpexp.FileExporterTask;
import nl.teltevex.topogps.dialog.CancelOkDialog;
import nl.teltevex.topogps.dialog.CancelOkDialogListener;
import nl.teltevex.topogps.folder.filter.Filter;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.table.FolderAboutRow;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleSubTitleAboutRow;
import nl.teltevex.topogps.table.TitleSubTitleRow;

public abstract class FolderItemListActivity<T extends FolderItem> extends FilterListActivity implements CancelOkDialogListener, FileExporterListener, MultiChoiceModeListener {
	private static final int NEW_FOLDER_ACTIVITY_REQUEST_ID = 123;
	private static final int SELECT_FOLDER_ACTIVITY_REQUEST_ID = 124;
	private static final int REMOVE_DIALOG_ID = 1;
	public static final int LOADED_COLOR = Color.rgb(210,210, 210);
	public static final int DEFAULT_COLOR = Color.rgb(252,252, 252);
	public static final int MAP_TREE_COLOR = Color.rgb(240,240, 240);
	/**
	 * Partly transparent, so the row colour beneath shows through while a row is checked.
	 */
	public static final int SELECTED_COLOR = 0x6633B5E5;
	
	private static final String SELECTED_ITEMS_KEY = "selectedItems";
	
	/**
	 * Row IDs of checked rows, equal to item LIDs; kept in onSaveInstanceState and restored in
	 * onCreate.
	 */
	private ArrayList<Integer> selectedItems;
	private ActionMode currentActionMode;
	private FolderItemCache<T> folderItemCache;
	/**
	 * LIDs the list believes are loaded; it only drives row colouring and is rebuilt from isLoaded
	 * during refreshAllRows.
	 */
	private ArrayList<Integer> loadedItems;
	/**
	 * Filled by setupMoveCurrentSelectionToFolder and read when the folder picker returns, so that
	 * setup must come first.
	 */
	private ArrayList<FolderItem> toBeMovedToNewFolderItems;
	
	protected ArrayList<FolderItem> items;
	private ActionBar actionBar;
	
	abstract protected boolean loadCollection(ArrayList<Integer> LIDs);
	abstract protected boolean isLoaded(int LID);
	abstract protected boolean load(int LID);
	abstract protected boolean unload(int LID);
	abstract protected boolean unloadAll();
	abstract protected Class<?> newItemClass();
	abstract protected Class<?> selectFolderClass();
	abstract protected Intent getDetailsIntentForLID(int LID);
	abstract protected Activity getActivityInstance();
	abstract protected FileExporterTask<T, Integer> initFileExporterTask(Context context, FileExporterListener listener, int fileExportModus);
	abstract protected FolderItemCache<T> initFolderItemCache();
	abstract protected String getShareTitle(boolean pluralCount);
	abstract protected boolean createNewFolderWithName(String name);
	abstract protected FolderItem setCurrentFolder(int LID);
	
	private boolean isLoaded(FolderItem item) {
		return isLoaded(item.getLID());
	}
	
	private boolean load(FolderItem item) {
		return load(item.getLID());
	}

	private boolean unload(FolderItem item) {
		return unload(item.getLID());
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectedItems = new ArrayList<Integer>();
		if (savedInstanceState!=null) {
			// The saved list replaces the empty one; onPrepareActionMode later repaints those rows
			// in the selected colour.
			selectedItems = savedInstanceState.getIntegerArrayList(SELECTED_ITEMS_KEY);
		}
		loadedItems = new ArrayList<Integer>();
		folderItemCache=initFolderItemCache();
		ListView listView = this.getListView();
        // In modal multiple choice, checking any row starts the action mode and routes check
        // changes to onItemCheckedStateChanged.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		listView.setMultiChoiceModeListener(this);
		
		getOverflowMenu();
	}

	/**
	 * Resets each row to the loaded or default colour only; selected colouring is dropped, which
	 * suits its callers after a selection is cleared.
	 */
	private void updateBackgroundColorOfAllRows() {
		for (TableRow tableRow : this.rows){		
			int id=(int)tableRow.getID();
			if (loadedItems.contains(id))
				tableRow.setBackgroundColor(LOADED_COLOR);
			else
				tableRow.setBackgroundColor(DEFAULT_COLOR);
		}
	}
	
	protected void onListItemClick(ListView l, View v, int position, long id) {
		TL.v(this, "LISITEMCLICK POS" + position + " ID: " + id);
		// The position is checked against items because the "no results" row sits at position 0
		// when items is empty.
		if (items!=null && position<items.size()){
			FolderItem item = items.get(position);
			if (item!=null) {
				if (item.isFolder()) {
					this.setCurrentFolder(item.getLID());
					refreshAllRows();
				}
				else {
					// Toggles loading: a loaded item is unloaded and a plain row colour is
					// restored.
					if (this.isLoaded(item)) {
						// Wrapping in Integer removes the LID by value; remove(int) would treat it
						// as an index.
						loadedItems.remove(new Integer(item.getLID()));
						setBackgroundColorOfRowAtPosition (position, DEFAULT_COLOR);
						unload(item);
					} else {
						// The row is coloured before loading, then reverted if load reports
						// failure.
						setBackgroundColorOfRowAtPosition (position, LOADED_COLOR);
						if (load(item)) {
							loadedItems.add(item.getLID());
						} else {
							setBackgroundColorOfRowAtPosition (position, DEFAULT_COLOR);
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// The cache is closed before the superclass tears down the activity.
		folderItemCache.close();
		super.onDestroy();
	}	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		
        case android.R.id.home :
           this.onBackPressed();
           break;
		
        case R.id.folder_item_list_action_unload_all :
        	unloadAllItems();
        	break;
                
        case R.id.folder_item_list_action_new_folder : {
			Intent intent = new Intent(this, NewFolderActivity.class);
			startActivityForResult(intent, NEW_FOLDER_ACTIVITY_REQUEST_ID);
        	break;
        	}
          
        case R.id.folder_item_list_action_new : {
			Intent intent = new Intent(this, newItemClass());
			startActivity(intent);
        	break;
        	}
                
        case R.id.folder_item_list_action_select : {
            if (this.rows.size()>0) {
            	ListView listView = getListView();
            	// Checking the first row starts the selection action mode, the same as a long
            	// press.
            	listView.setItemChecked(0, true);
            }
        	break;
        	}
        	
        default:
            return super.onOptionsItemSelected(item);
		}
		return ret;
	}
	
	public boolean onMenuOpened(int featureid, Menu menu) {
	    updateMenuItems(menu);
	    return true;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if (resultCode == RESULT_OK) {
	    	switch (requestCode) {
	    	case NEW_FOLDER_ACTIVITY_REQUEST_ID :
	    		String newFolderName = data.getStringExtra(NewFolderActivity.NEW_FOLDER_NAME);
	    		if (createNewFolderWithName(newFolderName))
	    			refreshAllRows();
	    		break;

	    	case SELECT_FOLDER_ACTIVITY_REQUEST_ID :
	    		// A missing extra yields -10, so only a real, non-negative folder LID triggers the
	    		// move; the rows are refreshed either way.
	    		int selectedFolderLID = data.getIntExtra("selectedFolderLID", -10);
	    		if (selectedFolderLID>=0) {
	    			moveToBeMovedItemsToFolder(selectedFolderLID);
	    		}
	    		refreshAllRows();
	    		break;
	    	}
	    }
	}	
	
	protected void refreshAllRows() {
		folderItemCache.setCurrentPositionWGS(application.preferences.getLastKnonwPositionWGS());
		Filter filter = getAndPrepareFilter();
		
		// Row i is built from items.get(i), so later position-based lookups into items stay
		// aligned with rows.
		items = folderItemCache.getFolderItemsWithFilter(filter);
		rows.clear();
		
		boolean isFirstItem=true;
		TableRow row;
		for (FolderItem item : items) {
			if (item.isFolder()) {
				row = new FolderAboutRow(item.getTitle(),this,item.getLID());
			} else {
				row = new TitleSubTitleAboutRow(item.getTitle(), item.getSubTitle(), this, item.getLID());
			}
			rows.add(row);
			if (isLoaded(item)) {
				row.setBackgroundColor(LOADED_COLOR);
				// Items found loaded here are added to loadedItems without duplicates, so
				// colouring stays in step after loads done elsewhere.
				if (!loadedItems.contains(item.getLID())) {
					loadedItems.add(item.getLID());
				}
			}
			else {
				row.setBackgroundColor(DEFAULT_COLOR);
			}
			// Outside folder LID 0, a folder in the first position gets MAP_TREE_COLOR, overriding
			// its loaded or default colour.
			if (isFirstItem && folderItemCache.getCurrentFolderLID()!=0) {
				if (item.isFolder()) {
					row.setBackgroundColor(MAP_TREE_COLOR);
				}
			}
			isFirstItem=false;
		}
		if (items.size()==0) {
			String title = gs(R.string.folderItemError_noResults);
			String desc= getNoResultDescription();
			// ID -1 cannot match a LID, so this placeholder row never counts as selected or
			// loaded.
			TitleSubTitleRow row2 = new TitleSubTitleRow(title, desc, -1L);
			rows.add(row2);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Subclasses can override this to give a different "no results" explanation.
	 */
	protected String getNoResultDescription() {
		return gs(R.string.folderItemError_filterQuery);
	}
	
	/**
	 * Gathers unloaded non-folder items so they can be loaded in a single loadCollection call,
	 * marking them in loadedItems beforehand.
	 */
	private void loadAllItemsInCurrentFolder() {
		ArrayList<Integer> toBeLoaded = new ArrayList<Integer>();
		for (FolderItem item : items){
			if (!item.isFolder()) {
				int LID = item.getLID();
				if (!this.isLoaded(LID)) {
					toBeLoaded.add(LID);
					loadedItems.add(LID);
				}
			}
		}
		loadCollection(toBeLoaded);
	}
	
	private void unloadAllItems() {
		// Clears the tracking list after unloadAll so every row is repainted in the default
		// colour.
		unloadAll();
		loadedItems.clear();
		updateBackgroundColorOfAllRows();
	}
	
	public void removeCurrentSelection(){
		final String removeButtonTitle = r.getString(R.string.general_Remove);
		final String cancelButtonTitle = r.getString(R.string.general_Cancel);
		final String title = r.getString(R.string.folderItem_remove_selected_items);
		// The dialog answers through didPressOk with REMOVE_DIALOG_ID, which leads to
		// forceRemoveCurrentSelection.
		CancelOkDialog cancelOkDialog = CancelOkDialog.newInstance(title, cancelButtonTitle, removeButtonTitle, REMOVE_DIALOG_ID);
		cancelOkDialog.show(this.getFragmentManager(), "CancelOkDialog");
	}
	
	@Override
	protected void updateFilterDescriptionView() {
		if (this.getCurrentFilter().showFolders()) {
			setFilterNavigationBarWithFolderTree();
		} else {
			super.updateFilterDescriptionView();
		}
	}
	
	protected void setFilterNavigationBarWithFolderTree(){
		ArrayList<FolderItem> tree = folderItemCache.getCurrentFolderTree();
		// A tree of one entry or none has nothing to navigate, so plain filter text is shown
		// instead.
		if (tree.size()<=1) {
			setFilterNavigationBarWithText(getCurrentFilterDescription());
		} else {
			setFilterNavigationBarWithFolderItemTree(tree);
		}
	}
	
	/**
	 * The tag of a tree button is taken as a folder LID to jump to.
	 */
	protected void didClickFilterNavigationBarButtonWithTag(int tag) {
		this.setCurrentFolder(tag);
		refreshAllRows();
	}
	
	@Override
	public void didPressOk(int dialogID) {
		switch (dialogID) {
		case REMOVE_DIALOG_ID:
			forceRemoveCurrentSelection();
			break;
		}
	}

	@Override
	public void didPressCancel(int dialogID) {}
	
	public void forceRemoveCurrentSelection(){
		TL.v(this, "FORCE REMOVE CURRENT SELECTION");
		TL.v(this, "SELECTED ITEMS: " + selectedItems);
		// Each loaded item is unloaded before it is removed from the cache; the list is then
		// cleared and rebuilt.
		for (int LID : selectedItems) {
			if (isLoaded(LID)) unload(LID);
			this.folderItemCache.removeItemWithLID(LID);
		}
		clearSelection();
		refreshAllRows();
	}
	
	/**
	 * Returns the LIDs of unloaded, non-folder items directly inside folderID. It switches the
	 * cache's current folder to read them, then switches back, so the caller's folder is
	 * unchanged. Nested folders are not searched.
	 */
	public ArrayList<Integer> unloadedItemsInFolder (int folderID){
		ArrayList<Integer> unloadedItems=new ArrayList<Integer>();
		int currentFolderID = folderItemCache.getCurrentFolderLID();
		folderItemCache.setCurrentFolder(folderID);
		ArrayList<FolderItem> fis = folderItemCache.loadFolderItemsFromCurrentFolder();
		for (FolderItem fi : fis){
			if (fi.isFolder()==false){
				if (isLoaded(fi.getLID())==false) {
					unloadedItems.add(fi.getLID());
				}
			}
		}
		folderItemCache.setCurrentFolder(currentFolderID);
		return unloadedItems;
	}
	
	public void loadCurrentSelection(){
		if (selectedItems.size()!=0) {
			ArrayList<Integer> toBeLoadedItems=new ArrayList<Integer>();
			int position=0;
			for(TableRow row : rows) {
				// The row index doubles as the index into items; this holds because refreshAllRows
				// builds one row per item in order.
				if (selectedItems.contains((int)row.getID())){
					FolderItem item = items.get(position);
					if (item!=null) {
						int LID = item.getLID();
						if (item.isFolder()) {
							// A selected folder contributes its unloaded direct items; these are
							// not added to loadedItems here.
							ArrayList<Integer> toBeLoadedFromFolder = unloadedItemsInFolder(LID);
							for (int fLID : toBeLoadedFromFolder) {
								toBeLoadedItems.add(fLID);
							}
						} else {
							if (!isLoaded(LID)) {
								toBeLoadedItems.add(LID);
								loadedItems.add(LID);
							}
						}
					}
				}
				position++;
			}
			// The selection is cleared before loading, so rows recolour from loadedItems; for
			// example, one unloaded selected item gets LOADED_COLOR.
			clearSelection();
			loadCollection(toBeLoadedItems);
		}
	}
	
	public void shareCurrentSelection() {
		TL.v(this, "SHARE CURRENT SELECTION: " + selectedItems.size());
		if (selectedItems.size()!=0) {
			ArrayList<Integer> toBeSharedLIDs=new ArrayList<Integer>();
			for (int LID : selectedItems){
				toBeSharedLIDs.add(LID);
			}
			// The export runs asynchronously and reports back through didExportFiles on this
			// activity.
			FileExporterTask<T, Integer> fileExporterTask = initFileExporterTask(this, this, application.preferences.getFileExportModus());
			try {
				FolderItem folderItem = folderItemCache.getCurrentFolderItem();
				// The archive is named after the current folder's title; any exception here is
				// swallowed so the export still runs.
				fileExporterTask.makeArchiveFilenameFromTitle(folderItem.getTitle());
			} catch (Exception e){
			}
			Integer[] LIDs = toBeSharedLIDs.toArray(new Integer[toBeSharedLIDs.size()]);
			fileExporterTask.execute(LIDs);
			clearSelection();
		}
	}
	
	public void didExportFiles(ArrayList<Uri> uris, ArrayList<String> archivePaths,  int modus){
	
		TL.v(this, "LISTENER EXPORT FILES");
		TL.v(this, "URIS SIZE: " + uris.size());
		if (uris.size()!=0) {
			Intent intent = new Intent();
			int size = uris.size();
			// In GPX-and-zip mode one URI is left out of the count used for the title. For
			// example, 3 URIs give a count of 2 and a plural title, while 2 URIs give 1 and a
			// singular title even though both are sent.
			if (FileExporterTask.isExportingGPXandZip(modus)){
				size--;
			}
	
			String shareTitle;
			if (size==1){
				shareTitle = getShareTitle(false);
			} else {
				shareTitle = getShareTitle(true);
			}
			// A single URI goes out as ACTION_SEND and several as ACTION_SEND_MULTIPLE, all with
			// the content type of the export mode.
			if (uris.size() == 1) {
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_STREAM, uris.get(0)); 
			} else {
				intent.setAction(Intent.ACTION_SEND_MULTIPLE);
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris); 
			}
			intent.setType(FileExporterTask.getContentTypeForModus(modus));
			startActivity(Intent.createChooser(intent, shareTitle));
		}
	}
	
	public void didStartExportingItem(String itemName, double percentage) {
		TL.v(this, "LISTENER DID START EXPORTING ITEM:" + itemName);
	}	
	
	public void selectAllInCurrentFolder() {
		ListView listView = getListView();
		int position=0;
		for(TableRow row : rows) {
			if (selectedItems.contains((int)row.getID())==false) {
				// Each setItemChecked call fires onItemCheckedStateChanged, which adds the row ID
				// to selectedItems and updates the title count.
				listView.setItemChecked(position,true);
			}
			position++;
		}
	}
	
	public void setupMoveCurrentSelectionToFolder(){
		toBeMovedToNewFolderItems=new ArrayList<FolderItem>();
		ArrayList<Integer> forbiddenFolderLIDs = new ArrayList<Integer>();
		int position=0;
		for(TableRow row : rows) {
			if (selectedItems.contains((int)row.getID())){
				FolderItem item = items.get(position);
				if (item!=null) {
					toBeMovedToNewFolderItems.add(item);
					if (item.isFolder()) {
						// Selected folders are passed to the picker as forbiddenFolderLIDs; the
						// extra is added only when there is at least one.
						forbiddenFolderLIDs.add(item.getLID());
					}
				}
			}
			position++;
		}
		// The selection is cleared before the picker opens; the items to move stay in
		// toBeMovedToNewFolderItems until onActivityResult.
		clearSelection();
		
		Intent intent = new Intent(this, selectFolderClass());
		if (forbiddenFolderLIDs.size()>0){
			intent.putIntegerArrayListExtra("forbiddenFolderLIDs", forbiddenFolderLIDs);
		}
		startActivityForResult(intent, SELECT_FOLDER_ACTIVITY_REQUEST_ID);
	}
	
	public void moveToBeMovedItemsToFolder(int folderLID){
		for (FolderItem item : toBeMovedToNewFolderItems) {
			TL.v(this, "MOVE ITEM " + item.getLID() + " TO FOLDER " + folderLID);
			folderItemCache.moveItemToFolder(item, folderLID);
		}
	}
	
	private void getOverflowMenu() {

	     try {
	        ViewConfiguration config = ViewConfiguration.get(this);
	        // Sets ViewConfiguration's private sHasPermanentMenuKey flag to false by reflection so
	        // the action bar shows an overflow menu; any failure is printed and ignored.
	        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	        if(menuKeyField != null) {
	            menuKeyField.setAccessible(true);
	            menuKeyField.setBoolean(config, false);
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	private void clearSelection() {
		ListView listView = getListView();
		listView.clearChoices();
		// The choices are cleared along with the list, so the list widget and selectedItems agree
		// that nothing is checked.
		selectedItems.clear();
		updateBackgroundColorOfAllRows();
		if (currentActionMode!=null) {
			// A still-open action mode shows the count reset to 0.
			currentActionMode.setTitle("0");
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		if (Intent.ACTION_SEARCH.equals(intent.getAction())){
			 // no search
		}
	}
	
	@Override
	public void didClickOnAboutButtonWithID(long ID) {
		// Row IDs are LIDs, so the about button's ID selects the details intent directly.
		this.startActivity(getDetailsIntentForLID((int)ID));
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		try {
		outState.putIntegerArrayList(SELECTED_ITEMS_KEY, selectedItems);
		} catch (Exception e){
		}
	}
	
	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked){
		if (checked) {
			setBackgroundColorOfRowAtPosition (position, SELECTED_COLOR);
			// The long ID is narrowed to int to match the LIDs stored in the list.
			this.selectedItems.add((int)id);
		} else {
			// When a row is unchecked it goes back to the loaded or default colour, chosen from
			// loadedItems.
			if (loadedItems.contains((int)id)) {
				setBackgroundColorOfRowAtPosition (position, LOADED_COLOR);
			} else {
				setBackgroundColorOfRowAtPosition (position, DEFAULT_COLOR);
			}
			this.selectedItems.remove(new Integer((int)id));
		}
		mode.setTitle(Integer.toString(this.selectedItems.size()));
	}
	
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean ret=true;
		switch (item.getItemId()) {
			case R.id.folder_item_list_action_remove:
				removeCurrentSelection();
				break;
			case R.id.folder_item_list_action_load:
				loadCurrentSelection();
				break;
			case R.id.folder_item_list_action_share:
				shareCurrentSelection();
				break;
			case R.id.folder_item_list_action_select_all_in_folder:
				selectAllInCurrentFolder();
				// Selecting everything returns false, so the click is reported as not handled.
				ret=false;
				break;
			case R.id.folder_item_list_action_move_to_folder:
				setupMoveCurrentSelectionToFolder();
				break;
			default:
				TL.v(this, "ACTION ITEM CLICKED");
				ret=false;
			break;
		}
		return ret;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.folder_item_list_activity_edit, menu);
		TL.v(this, "ON CREATE ACTION MODE");
		if(Build.VERSION.SDK_INT >= 21) {
			// On API 21 and above the status bar takes the action-mode colour, and
			// onDestroyActionMode restores it.
			getWindow().setStatusBarColor(r.getColor(R.color.actionModeStatusBarColor));
		}
		currentActionMode = mode;
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		TL.v(this, "ON DESTROY ACTION MODE");
		if(Build.VERSION.SDK_INT >= 21) {
			getWindow().setStatusBarColor(r.getColor(R.color.primary_dark));
		}
		// Ending the action mode also clears any checked rows and drops the stored mode, so
		// clearSelection no longer retitles it.
		clearSelection();
		currentActionMode = null;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		TL.v(this, "ON PREPARE ACTION MODE");
		// Repaints rows checked in selectedItems, for example after the list was restored from
		// saved state.
		for (TableRow row : rows) {
			if (selectedItems.contains((int)row.getID())) {
				row.setBackgroundColor(SELECTED_COLOR);
			}
		}
		return true;
	}

}
