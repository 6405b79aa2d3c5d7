/*
 * Shows a list screen where the user picks true or magnetic north as the compass reference, with a
 * description row for each choice. onCreate builds the rows into a list given to a TableAdapter
 * and seeds the spinner from the stored preference. It also formats the declination passed in the
 * intent into the magnetic-north description. Each spinner selection is written straight back to
 * preferences, and the action bar's home button returns like the back key.
 */
package nl.teltevex.topogps.positionsearch.tab;

import android.app.ActionBar;
import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.table.SpinnerRowListener;
import nl.teltevex.topogps.table.TableAdapter;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleDescriptionRow;
import nl.teltevex.topogps.table.TitleSpinnerRow;

public class NorthPickerActivity extends ListActivity implements SpinnerRowListener{

	/**
	 * Intent extra keys read in onCreate; a missing declination defaults to 0.0.
	 */
	public static final String INTENT_KEY_DECLINATION = "declination";
	public static final String INTENT_KEY_FROM = "from";

	private DisplayProperties	displayProperties;
	private TopoGPSApplication	application;
	private Resources			resources;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();
		actionBar.show();
		actionBar.setDisplayHomeAsUpEnabled(true);

		ListView listView = getListView();
		listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		listView.setBackgroundColor(Color.WHITE);

		ArrayList<TableRow> tableRows = new ArrayList<>();
		TableAdapter tableAdapter = new TableAdapter(this, tableRows);
		tableAdapter.setAllEnabled(false);
		listView.setAdapter(tableAdapter);

		displayProperties = new DisplayProperties(this);
		application = (TopoGPSApplication) getApplication();
		resources = getResources();

		// Spinner positions follow the order the items are added below, with 0 for true north and
		// 1 for magnetic north. didSelectSpinnerItemPosition stores the same index back.
		int spinnerRowInitialPosition = application.preferences.getCompassDirectionNorth();

		ArrayAdapter<String> coordinateSystemSpinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item);
		coordinateSystemSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		coordinateSystemSpinnerAdapter.add(resources.getString(R.string.compass_True_North));
		coordinateSystemSpinnerAdapter.add(resources.getString(R.string.compass_Magnetic_North));
		TitleSpinnerRow northSpinnerRow = new TitleSpinnerRow(displayProperties, resources.getString(R.string.compass_North), coordinateSystemSpinnerAdapter, spinnerRowInitialPosition, this);
		tableRows.add(northSpinnerRow);
		Intent intent = getIntent();
		double declination = intent.getDoubleExtra(INTENT_KEY_DECLINATION, 0.0);
		intent.getStringExtra(INTENT_KEY_FROM);
		TitleDescriptionRow trueNorthDescriptionRow = new TitleDescriptionRow(resources.getString(R.string.compass_True_North), "", 0);
		TitleDescriptionRow magneticNorthDescriptionRow = new TitleDescriptionRow(resources.getString(R.string.compass_Magnetic_North), "", 0);

		// If formatting fails, both description rows keep the empty text they were created with.
		try{
			// Rounds to hundredths and appends the degree sign: a declination of 2.3456 gives
			// round(234.56)=235, then 2.35 and "2.35°", while a missing extra gives "0.00°". The
			// result is then placed into the localized magnetic-north text.
			String description=String.format("%.2f%C", Math.round(declination*100)/100.00, (char)176);
			description = String.format(resources.getString(R.string.compass_MagneticNorthDescription),description);
			magneticNorthDescriptionRow.setDescription(description);
			trueNorthDescriptionRow.setDescription(resources.getString(R.string.compass_TrueNorthDescription));
		}catch(Exception ignored){
		}
		tableRows.add(trueNorthDescriptionRow);
		tableRows.add(magneticNorthDescriptionRow);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean itemWasSelected;
		switch (item.getItemId()) {
		// The home arrow, enabled in onCreate, behaves like the back key.
		case android.R.id.home:
			onBackPressed();
			itemWasSelected = true;
			break;
		default:
			itemWasSelected = super.onOptionsItemSelected(item);
			break;
		}
		return itemWasSelected;
	}

	@Override
	public void didSelectSpinnerItemPosition(int position, long id) {
		// Stores the chosen index at once; nothing is passed back to the calling activity here.
		application.preferences.setCompassDirectionNorth(position);
	}

}
