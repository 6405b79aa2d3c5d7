/*
 * Lists every TransportationType as a tappable row. A tap stores the chosen type's raw value in
 * both the application's RoutePlanner and its Preferences, then closes the screen. Rows are built
 * once in onCreate, with each row carrying its position in TransportationType.values(). The click
 * handler turns the row id back into a type with createWithRawValue.
 */
package nl.teltevex.topogps.routeplanner.routeplanview;

import android.app.ActionBar;
import android.app.ListActivity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.routeplanner.RoutePlanner;
import nl.teltevex.topogps.routeplanner.TransportationType;
import nl.teltevex.topogps.table.TableAdapter;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleRow;

/**
 * Allows the user to set the TransportationType of the route calculation
 */
@SuppressWarnings("deprecation")
public class TransportationTypeActivity extends ListActivity {

    private TableAdapter    adapter;
    private ArrayList<TableRow> rows=new ArrayList<>();

    private RoutePlanner routePlanner;
    private Preferences  preferences;


    /* #######################################################
	 * Lifecycle
	 */

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*
			 * Get the instances:
		 */
        getListView().setBackgroundColor(Color.WHITE);
		// The planner and preferences are the application-wide instances, so the choice made here
		// stays after this activity finishes.
		TopoGPSApplication app = (TopoGPSApplication) getApplication();
		routePlanner = app.routePlanner;
        preferences = app.preferences;

		/* initialize the Activity Layout */
        setRequestedOrientation(preferences.getDisplayOrientation());
        ActionBar actionbar = getActionBar();
        if (actionbar != null) {
            actionbar.show();
            actionbar.setDisplayHomeAsUpEnabled(true);
        }


/*  COLLECT ALL THE TABLEROWS FOR THE TABLEADAPTER  */
        rows.clear();
        Resources r = getResources();
        int index=0;
        // The index counts from 0 in declaration order, so the third type gets index 2.
        for(TransportationType type:TransportationType.values()) {
            rows.add(new TitleRow(type.getName(r),index,false));
            index++;
        }

        this.adapter= new TableAdapter(this, rows);
        this.adapter.setAllEnabled(true);
        setListAdapter(this.adapter);

    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        TL.v(this,"ON LIST ITME CLICK: " + id);

        // The tapped row is highlighted for feedback just before the activity closes.
        v.setBackgroundColor(0x6633B5E5);
        TransportationType transportationType = TransportationType.createWithRawValue((int)id,TransportationType.PEDESTRIAN);
        // The planner and the preferences receive the same raw value, taken from the converted
        // type rather than the bare id, so both store the same type.
        routePlanner.setTransportationType(transportationType.getRawValue());
        this.preferences.setTransportationType(transportationType.getRawValue());

        // Finishing returns to the screen that started this list.
        finish();
    }


    /* #######################################################
	 * Destroy
	 */

    @Override
	public void onDestroy() {

		super.onDestroy();

	}


    /* #######################################################
	 * Event Handlers
	 */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow in the action bar acts like the back button. Any other item returns
            // false, so it is not handled here.
            case android.R.id.home:	 				//home icon
                onBackPressed();
                return true;
        }

        return false;
    }
}
