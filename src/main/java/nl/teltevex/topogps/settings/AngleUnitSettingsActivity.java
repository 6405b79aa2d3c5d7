/*
 * Shows one selectable row per angle format. When a row is tapped, the row's id is read back as a
 * raw value, the same kind of value each row is built with, and turned into a format. That format
 * is stored in the application preferences and the screen closes.
 */
package nl.teltevex.topogps.settings;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.formatter.AngleFormat;
import nl.teltevex.topogps.table.TableRowActivity;
import nl.teltevex.topogps.table.TitleRow;

public class AngleUnitSettingsActivity extends TableRowActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		actionBar.setTitle(r.getString(R.string.angleFormat_title));

		addRow(AngleFormat.DEGREES);
		addRow(AngleFormat.NATO_MIL);
		addRow(AngleFormat.MILIRADIANS);
		addRow(AngleFormat.SWEDISH_STRECK);
	}

	private void addRow(@NonNull AngleFormat angleFormat)
	{
		TitleRow row = new TitleRow(angleFormat.getLabelWithTurnDescription(r), angleFormat.getRawValue());
		rows.add(row);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);

		// The id is cast back to int to recover the raw value that addRow gave the row, and
		// DEGREES is passed along as the second argument.
		AngleFormat selectedAngleFormat = AngleFormat.createWithRawValue((int)id, AngleFormat.DEGREES);

		// Stored in the preferences; the route manager of this version shows no angles.
		application.preferences.setAngleFormat(selectedAngleFormat);

		finish();
	}
}
