/*
 * Base list screen. onCreate applies the preferred orientation, shows an action bar with an up
 * arrow, and binds a white ListView to a TableAdapter built over an empty rows list that
 * subclasses fill. Subclasses reach shared resources through the protected fields and gs, and
 * recolour rows by their index in rows.
 */
package nl.teltevex.topogps.table;

import android.app.ActionBar;
import android.app.ListActivity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.misc.DisplayProperties;

/**
 *  Activity that contains a ListView
 */
public class TableRowActivity extends ListActivity
{
    protected List<TableRow>        rows;
    protected TableAdapter          adapter;
    protected TopoGPSApplication    application;
    protected Resources             r;
    protected ActionBar             actionBar;
    protected DisplayProperties     displayProperties;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        application = (TopoGPSApplication) getApplication();
        // Orientation comes from the application's stored preferences, so screens built on this
        // class follow that setting.
        setRequestedOrientation(application.preferences.getDisplayOrientation());
        r = getResources();

        actionBar = getActionBar();
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(true);

        rows = new ArrayList<>();
        adapter = new TableAdapter(this, rows);
        adapter.setAllEnabled(true);

        displayProperties = new DisplayProperties(this);

        ListView listView = getListView();
        listView.setAdapter(adapter);
        listView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow behaves like the back key. Every item, handled or not, returns true, which
        // tells the framework the selection was consumed.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
            default:
                break;
        }
        return true;
    }

    protected void setBackgroundColorOfRowAtPosition(int index, int color)
    {
        // index follows the order of rows; an index outside the list throws from List.get.
        TableRow tableRow = rows.get(index);
        tableRow.setBackgroundColor(color);
    }

    protected String gs(int resourceID)
    {
        return r.getString(resourceID);
    }

}
