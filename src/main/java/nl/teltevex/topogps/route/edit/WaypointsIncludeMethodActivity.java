/*
 * Lets the user pick how waypoints are included and the maximum distance for the near-route
 * option, and stores the choice in Preferences. Each choice row carries its WaypointsIncludeType
 * raw value as its ID. A click on any row saves that type together with the slider's distance and
 * closes the screen.
 */
package nl.teltevex.topogps.route.edit;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.misc.formatter.Formatter;
import nl.teltevex.topogps.misc.formatter.SystemOfMeasurementFormatter;
import nl.teltevex.topogps.table.TableRowActivity;
import nl.teltevex.topogps.table.TitleRow;
import nl.teltevex.topogps.table.TitleSliderValueRow;

public class WaypointsIncludeMethodActivity extends TableRowActivity
{
    private TitleRow
            noneRow,
            allRow,
            nearRow;

    private TitleSliderValueRow
            nearSliderRow;

    private SystemOfMeasurementFormatter formatter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final Preferences preferences = new Preferences(this);
        // Distances are shown in the main length unit of the user's system of measurement but
        // stored in km, so this formatter converts in both directions.
        formatter = Formatter.createSystemOfMeasureFormatter(preferences.getSystemOfMeasurement());
        final WaypointsIncludeMethod includeMethod = preferences.getWaypointsIncludeMethod();

        this.actionBar.setTitle(R.string.routeFinish_include_waypoints);

        this.noneRow = new TitleRow(this.getResources().getString(R.string.waypointsIncludeMethod_None), WaypointsIncludeType.NONE.getRawValue());
        this.allRow = new TitleRow(this.getResources().getString(R.string.waypointsIncludeMethod_All), WaypointsIncludeType.ALL_LOADED.getRawValue());
        this.nearRow = new TitleRow(this.getResources().getString(R.string.waypointsIncludeMethod_NearRoute), WaypointsIncludeType.LOADED_WITHIN_DISTANCE.getRawValue());
        // ID -1 matches no include type, so clicking the slider row saves LOADED_WITHIN_DISTANCE
        // through the fallback in saveState.
        this.nearSliderRow = new TitleSliderValueRow(this.displayProperties, "Max. " + this.getResources().getString(R.string.general_Distance).toLowerCase() + ": ", -1);

        this.nearSliderRow.setUnit(formatter.getMainLengthUnit());
        this.nearSliderRow.setSliderMaxValue(50);
        // The stored km distance is converted to the main unit and rounded to a whole value, on a
        // slider with a maximum of 50.
        this.nearSliderRow.setSliderValue((int)Math.round(formatter.lengthInMainUnit(includeMethod.getDistanceInKM())));

        this.rows.add(allRow);
        this.rows.add(nearRow);
        this.rows.add(nearSliderRow);
        this.rows.add(noneRow);


        this.adapter.setAllEnabled(true);
    }


    @Override
    protected void onListItemClick(final ListView l, final View v, final int position, final long id)
    {
        super.onListItemClick(l, v, position, id);

        this.saveState((int)id);
        this.finish();
    }

    private void saveState(int rawValue)
    {
        final WaypointsIncludeMethod includeMethod = new WaypointsIncludeMethod();
        // The distance is saved for every type, so the slider value is kept even when NONE or all
        // waypoints is chosen.
        includeMethod.setDistanceInKM(formatter.lengthInKM(this.nearSliderRow.getSliderValue()));
        includeMethod.type = WaypointsIncludeType.createWithRawValue(rawValue, WaypointsIncludeType.LOADED_WITHIN_DISTANCE);

        final Preferences preferences = new Preferences(this);
        preferences.setWaypointsIncludeMethod(includeMethod);
    }
}
