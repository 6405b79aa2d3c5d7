/*
 * Lists the metric, imperial and nautical measurement systems as selectable rows. A tap turns the
 * row id back into a system, stores it in the preferences and closes the screen.
 */
package nl.teltevex.topogps.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.formatter.FormatSystemOfMeasurement;
import nl.teltevex.topogps.table.TableRowActivity;
import nl.teltevex.topogps.table.TitleRow;

public class UnitSettingsActivity extends TableRowActivity
{
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		actionBar.setTitle(r.getString(R.string.som_title));

		// Each row is built with the system's raw value, which onListItemClick reads back from the
		// id.
		TitleRow metricRow = new TitleRow(FormatSystemOfMeasurement.METRIC.getNameWithUnitDescription(r), FormatSystemOfMeasurement.METRIC.getRawValue());
		TitleRow imperialRow = new TitleRow(FormatSystemOfMeasurement.IMPERIAL.getNameWithUnitDescription(r), FormatSystemOfMeasurement.IMPERIAL.getRawValue());
		TitleRow nauticalRow = new TitleRow(FormatSystemOfMeasurement.NAUTICAL.getNameWithUnitDescription(r), FormatSystemOfMeasurement.NAUTICAL.getRawValue());
		rows.add(metricRow);
		rows.add(imperialRow);
		rows.add(nauticalRow);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);

		// METRIC is a constant here, not read from preferences, and is passed with the id to
		// createWithRawValue.
		FormatSystemOfMeasurement currentFormat = FormatSystemOfMeasurement.METRIC;
		FormatSystemOfMeasurement newFormat = FormatSystemOfMeasurement.createWithRawValue((int)id, currentFormat);

        // The preference gets the new system before the screen closes; the route and filter
        // managers of this version format lengths in km only, so they take no system.
        application.preferences.setFormatSystemOfMeasurement(newFormat);
		// The screen closes only after the preference is written.
		finish();
	}
}
