/*
 * A list screen with a light grey background whose adapter is rebuilt in every onStart over a new,
 * empty row list, with setAllEnabled(false) called before the adapter is attached; home acts as
 * back.
 */
package nl.teltevex.topogps.settings;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.table.TableAdapter;
import nl.teltevex.topogps.table.TableRow;

public class SettingsActivity extends ListActivity {

    private List<TableRow> items;
    private TableAdapter adapter;
    private TopoGPSApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0xffdddddd is an opaque light grey in ARGB.
        getListView().setBackgroundColor(0xffdddddd);
    }

    @Override
    public void onStart() {
        super.onStart();
        application = (TopoGPSApplication) getApplication();

        // A new list is made on each start, so rows from an earlier start are not kept.
        items = new ArrayList<>();

        adapter = new TableAdapter(this, items);
        adapter.setAllEnabled(false);
        setListAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                // Unhandled menu items return false without calling the superclass.
                handled = false;
                break;
        }
        return handled;
    }

}
