/*
 * Shows two switches for a route's settings, show waypoints and reverse direction, which travel
 * packed into a single int raw value. The value comes in through the intent from startActivity, or
 * from the saved state after recreation. RouteSettings unpacks it into the switch rows, and
 * getRawValue packs it again, both for the saved state and for the result returned in finish.
 */
package nl.teltevex.topogps.route.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.table.TableRowActivity;
import nl.teltevex.topogps.table.TitleSwitchRow;

public class RouteSettingsActivity extends TableRowActivity
{
    public static final String INTENT_KEY_ROUTE_SETTINGS_RAW_VALUE = "routeSettingsActivity.rawValue";

    private TitleSwitchRow showWaypointsRow, reverseDirectionRow;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        int rawValue = 0;
        // Saved state takes precedence over the intent, so switch changes survive recreation. If
        // the value is in neither, 0 is used.
        if  (savedInstanceState != null)
        {
            rawValue = savedInstanceState.getInt(INTENT_KEY_ROUTE_SETTINGS_RAW_VALUE, 0);

        } else
        {
            rawValue = this.getIntent().getIntExtra(INTENT_KEY_ROUTE_SETTINGS_RAW_VALUE, 0);
        }


        TL.v(this, "SETTINGS RAW VALUE: " + rawValue);


        RouteSettings routeSettings = new RouteSettings(rawValue);

        showWaypointsRow = new TitleSwitchRow(getString(R.string.routeDetails_showWaypoints), routeSettings.getShowWaypoints(), -1);
        reverseDirectionRow = new TitleSwitchRow(getString(R.string.routeDetails_reverseDirection), routeSettings.getReverseDirection(), -1);

        actionBar.setTitle(R.string.routeDetails_routeSettings);

        rows.add(showWaypointsRow);
        rows.add(reverseDirectionRow);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public void finish()
    {
        // Whenever finish is reached, the result is RESULT_OK carrying the current switch states.
        Intent intent = new Intent();
        intent.putExtra(INTENT_KEY_ROUTE_SETTINGS_RAW_VALUE, getRawValue());
        this.setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt(INTENT_KEY_ROUTE_SETTINGS_RAW_VALUE, getRawValue());
    }


    /**
     * Starts from RouteSettings(0), so only the two switch states are set. If reading a switch
     * throws, whatever was set before it is returned.
     */
    private int getRawValue()
    {
        RouteSettings routeSettings = new RouteSettings(0);

        try
        {
            routeSettings.setShowWaypoints(showWaypointsRow.getSwitchState());
            routeSettings.setReverseDirection(reverseDirectionRow.getSwitchState());

        } catch(Exception e)
        {
        }

        return routeSettings.getRawValue();
    }


    public static void startActivity(@NonNull final Activity ownerActivity, int requestCode, @NonNull final RouteSettings routeSettings)
    {
        // A null settings object launches nothing. The result arrives in ownerActivity's
        // onActivityResult under requestCode.
        if (routeSettings == null)
        {
            return;
        }

        Intent intent = new Intent(ownerActivity, RouteSettingsActivity.class);
        intent.putExtra(INTENT_KEY_ROUTE_SETTINGS_RAW_VALUE, routeSettings.getRawValue());
        ownerActivity.startActivityForResult(intent, requestCode);
    }
}
