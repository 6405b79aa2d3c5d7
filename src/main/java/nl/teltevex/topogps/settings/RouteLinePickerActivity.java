/*
 * Lists one preview row for each configured route line and opens RouteLineActivity for the row
 * that is tapped. The rows are built once in onCreate and recoloured from Preferences in every
 * onStart, so edits made in the editor show when the user returns.
 */
package nl.teltevex.topogps.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.table.KeyValueRow;
import nl.teltevex.topogps.table.TableRowActivity;
import nl.teltevex.topogps.table.TitleLineViewHorizontalRow;

public class RouteLinePickerActivity extends TableRowActivity  {

	private ArrayList<TitleLineViewHorizontalRow> routeLineRows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		routeLineRows = new ArrayList<>();

		for (int index = 0; index < application.preferences.numberOfRouteLineProperties() ; index++){
			// Each row's title shows a 1-based number, while the index passed to its constructor
			// is 0-based.
			TitleLineViewHorizontalRow routeLineRow = new TitleLineViewHorizontalRow(displayProperties, r.getString(R.string.lineSetter_route) + " " + (index + 1), index);
			rows.add(routeLineRow);
			routeLineRows.add(routeLineRow);
		}
		// Align keyrows
		KeyValueRow.alignKeyRows(rows, displayProperties.pointsToPixels(5.0f));
	}

	@Override
	protected void onStart() {
		super.onStart();
		int index = 0;
		// The counter only matches each row to its preference because routeLineRows is filled in
		// index order in onCreate.
		for (TitleLineViewHorizontalRow routeLineRow : routeLineRows){
			routeLineRow.setColor(application.preferences.getRouteLineColor(index));
			routeLineRow.setWidth(application.preferences.getRouteLineWidth(index) * displayProperties.getPixelDensity());
			index ++;
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		TL.v(this, "POS:" + position + " ID: " + id);
		// The item id is narrowed to int and sent to the editor as the route line index.
		int  index = (int) id;
		Intent intent = new Intent(this, RouteLineActivity.class);
		intent.putExtra(RouteLineActivity.LINE_INDEX_KEY, index);
		startActivity(intent);
	}
	
}
