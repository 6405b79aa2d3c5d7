/*
 * Asks for a folder name on a single editable row and hands it back to the caller as the
 * NEW_FOLDER_NAME extra with RESULT_OK. If the FOLDER_NAME extra is given, the row is prefilled
 * with it and the OK button reads "modify" instead of "create". Cancel finishes with no result,
 * and an editor action on the field acts like OK.
 */
package nl.teltevex.topogps.folder;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.misc.CancelOkActionBar;
import nl.teltevex.topogps.misc.CancelOkActionBarListener;
import nl.teltevex.topogps.table.TableAdapter;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleLongEditRow;

public class NewFolderActivity extends ListActivity implements CancelOkActionBarListener, TextView.OnEditorActionListener {

	public static final String NEW_FOLDER_NAME = "newFolderName";
	public static final String FOLDER_NAME = "folderName";
	
	private TableAdapter adapter;
	private TitleLongEditRow titleRow;
	
	@Override
    protected void onCreate (Bundle savedInstanceState) {
         
        super.onCreate(savedInstanceState);
        
		TopoGPSApplication application = (TopoGPSApplication) this.getApplication();
		// The screen orientation follows the application's saved preference.
		setRequestedOrientation(application.preferences.getDisplayOrientation());
		
        Resources r = getResources();        
        
        getListView().setBackgroundColor(Color.WHITE);
        
        String oldTitle = null;
        
        Intent intent = this.getIntent();
        if (intent!=null){
	        oldTitle = intent.getStringExtra(FOLDER_NAME);
        }
        CancelOkActionBar cancelOkActionBar = new CancelOkActionBar(this);
        String okTitle = r.getString(R.string.newFolder_create);
        // A supplied old name means an existing folder is being renamed, which changes the OK
        // label.
        if (oldTitle!=null){
        	okTitle = r.getString(R.string.general_Modify);
        }
        cancelOkActionBar.addToActivity(this, r.getString(R.string.general_Cancel), okTitle);
        
        List<TableRow> items = new ArrayList<TableRow>();
        titleRow = new TitleLongEditRow(r.getString(R.string.general_Name), "", true, 4214L);
        titleRow.setOnEditorActionListener(this);
        titleRow.setEditInputType(15);
        // When creating, oldTitle is null and the field starts without a prefilled name.
        titleRow.setInput(oldTitle);
        
        items.add(titleRow);
        
        adapter = new TableAdapter(this, items);
        ListView listView = this.getListView();
        listView.setBackgroundColor(Color.WHITE);
        // Lets the edit field inside the row take focus ahead of the list itself.
        listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setListAdapter(adapter);
	 }

	@Override
	public void didPressOk() {
		// An empty name is ignored, so the screen stays open until a name is typed or Cancel is
		// pressed.
		if (!TextUtils.isEmpty(titleRow.getInput())) {
			Intent intent = new Intent();
			intent.putExtra(NEW_FOLDER_NAME, titleRow.getInput());
			setResult(RESULT_OK, intent);
			finish();
		} 
	}
	@Override
	public void didPressCancel() {
		this.finish();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled=false;
		if (v==null)
			return handled;
		// Any editor action on a non-null view submits, whatever the action ID.
		didPressOk();
		handled=true;
		return handled;
	}

	
}
