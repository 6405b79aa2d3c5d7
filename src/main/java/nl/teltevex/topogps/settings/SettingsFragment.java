/*
 * Builds the settings list of section headers and rows in onActivityCreated, seeding each row from
 * Preferences, and shows it through a TableAdapter. Switch rows call back into
 * didChangeSwitchState, which writes the matching preference straight away. The export-format
 * spinner is only read and saved in onPause. onStart reloads the line colors, line widths and
 * cache location every time the fragment starts, so values changed in the activities opened from
 * onListItemClick show up on return. onStart and onPause use fields that only onActivityCreated
 * sets.
 */
package nl.teltevex.topogps.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.table.KeyValueMoreRow;
import nl.teltevex.topogps.table.KeyValueRow;
import nl.teltevex.topogps.table.SectionHeaderRow;
import nl.teltevex.topogps.table.SwitchRowListener;
import nl.teltevex.topogps.table.TableAdapter;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleLineViewHorizontalRow;
import nl.teltevex.topogps.table.TitleSpinnerRow;
import nl.teltevex.topogps.table.TitleSwitchRow;

public class SettingsFragment extends ListFragment implements SwitchRowListener {

    /**
     * Row IDs given to rows as their long id and matched again, after an int cast, in
     * didChangeSwitchState and onListItemClick, so the IDs that are matched must stay distinct
     * from each other.
     */
    private static final int SCREEN_LOCK_ROW_ID             = 4;
    private static final int TILE_WIFI_ROW_ID               = 5;
    private static final int FILE_EXPORT_MODUS_ROW_ID       = 6;
    private static final int RECORD_LINE_ROW_ID             = 7;
    private static final int PLAN_LINE_ROW_ID               = 8;
    private static final int ROUTE_LINE_ROW_ID              = 6321;
    private static final int ADDRESS_ROW_ID                 = 9;
    private static final int SAVE_AS_WAYPOINT_ROW_ID        = 10;
    private static final int CACHE_DIRECTORY_ROW_ID         = 11;

    private List<TableRow> items;
    private TableAdapter   adapter;
    private Preferences    preferences;
    private Resources      resources;
    private DisplayProperties displayProperties;
    /**
     * Factor applied to the stored line widths in onStart before they are handed to the line rows.
     */
    private float          pixelDensity;

    private TitleSwitchRow  lockScreenRow;
    private TitleSwitchRow  tileDownloadRow;
    private TitleSwitchRow  searchResultSaveAsWaypointRow;
    private TitleSwitchRow  automaticAddressRow;
    private TitleSpinnerRow fileExportModusRow;
    private TitleLineViewHorizontalRow routeLineRow;
    private TitleLineViewHorizontalRow planLineRow;
    private TitleLineViewHorizontalRow recordLineRow;
    private KeyValueMoreRow            cacheDirectoryRow;

    private TopoGPSApplication application;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // The list is rebuilt from scratch each time the activity is created, so no rows carry
        // over from an earlier instance.
        items = new ArrayList<>();

        // The cast requires the host application to be a TopoGPSApplication; its preferences,
        // cacheDirectoriesManager and networkConnection are all used below.
        application  = (TopoGPSApplication)this.getActivity().getApplication();
        preferences  = application.preferences;
        displayProperties = new DisplayProperties(getActivity());
        pixelDensity = displayProperties.getPixelDensity();
        resources    = this.getResources();

        items.add(new SectionHeaderRow(resources.getString(R.string.settings_Display_orientation)));
        boolean lock = preferences.isDisplayLocked();
        lockScreenRow = new TitleSwitchRow(resources.getString(R.string.settings_Lock),lock, (long)SCREEN_LOCK_ROW_ID);
        lockScreenRow.setSwitchRowListener(this);
        items.add(lockScreenRow);

        items.add(new SectionHeaderRow(resources.getString(R.string.settings_Map_tiles)));
        boolean tileWifiOnlyDownload = preferences.getShouldDownloadTilesViaWifiOnly();
        tileDownloadRow = new TitleSwitchRow(resources.getString(R.string.settings_Download_wifi_only),tileWifiOnlyDownload, (long)TILE_WIFI_ROW_ID);
        tileDownloadRow.setSwitchRowListener(this);
        items.add(tileDownloadRow);

        items.add(new SectionHeaderRow(resources.getString(R.string.cache_StorageLocationMaps)));
        // The cache location text set here is replaced again in onStart, so a change made in
        // CacheDirectoryActivity shows up on return.
        cacheDirectoryRow = new KeyValueMoreRow(displayProperties, resources.getString(R.string.cache_StorageLocation),application.cacheDirectoriesManager.getCurrentCacheDirectoryDescription(),(long)CACHE_DIRECTORY_ROW_ID);
        cacheDirectoryRow.setKeyColor(Color.BLACK);
        items.add(cacheDirectoryRow);

        items.add(new SectionHeaderRow(resources.getString(R.string.settings_Routelines)));
        // The three line rows get no color or width here; onStart fills both from preferences.
        recordLineRow = new TitleLineViewHorizontalRow(displayProperties, resources.getString(R.string.lineSetter_record),(long)RECORD_LINE_ROW_ID);
        items.add(recordLineRow);
        planLineRow = new TitleLineViewHorizontalRow(displayProperties,resources.getString(R.string.lineSetter_plan),(long)PLAN_LINE_ROW_ID);
        items.add(planLineRow);
        routeLineRow = new TitleLineViewHorizontalRow(displayProperties, resources.getString(R.string.lineSetter_route),(long)ROUTE_LINE_ROW_ID);
        items.add(routeLineRow);
        // Runs right after the three line rows are added, with a count of 3, so the last items in
        // the list at this point are exactly those rows; adding rows before this call would change
        // which rows it receives.
        KeyValueRow.alignLastKeyRows(items,displayProperties.pointsToPixels(5.0F),3);

        items.add(new SectionHeaderRow(resources.getString(R.string.settings_searchResults)));
        searchResultSaveAsWaypointRow = new TitleSwitchRow(resources.getString(R.string.settings_searchSaveWaypoint),preferences.getSaveSearchResultsAsWaypoint(), (long)SAVE_AS_WAYPOINT_ROW_ID);
        searchResultSaveAsWaypointRow.setSwitchRowListener(this);
        items.add(searchResultSaveAsWaypointRow);

        items.add(new SectionHeaderRow(resources.getString(R.string.settings_addressTitle)));
        automaticAddressRow = new TitleSwitchRow(resources.getString(R.string.settings_addressSetting),preferences.getFindAddressesAutomatically(), (long)ADDRESS_ROW_ID);
        automaticAddressRow.setSwitchRowListener(this);
        items.add(automaticAddressRow);

        items.add(new SectionHeaderRow(resources.getString(R.string.settings_Sharing)));
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Maps the stored export modus to a spinner position; the entries are added below in the
        // order GPX and ZIP (0), zipped GPX (1), GPX (2). For example stored 2 gives position 1,
        // the zipped GPX entry, and any value outside 1 to 3 falls back to position 0. onPause
        // applies the reverse mapping.
        int initialPosition = 0;
        int exportModus = preferences.getFileExportModus();
        // export modus 1: GPX, 2: zipped GPX, 3: GPX and ZIP
        switch(exportModus) {
            case 1:
                initialPosition = 2;
                break;
            case 2:
                initialPosition = 1;
                break;
            case 3:
                initialPosition = 0;
                break;
            default:
                break;
        }
        // The order of these three adds must match both switch statements that convert between
        // modus and position.
        spinnerAdapter.add(resources.getString(R.string.settings_GPX_and_ZIP));
        spinnerAdapter.add(resources.getString(R.string.settings_zipped_GPX));
        spinnerAdapter.add("GPX");
        // No row ID and no listener are given, so selections are not reported; the chosen position
        // is only read in onPause.
        fileExportModusRow = new TitleSpinnerRow(displayProperties,resources.getString(R.string.settings_File_format),spinnerAdapter,initialPosition,null);
        fileExportModusRow.setTitleColor(Color.BLACK);
        items.add(fileExportModusRow);

        adapter = new TableAdapter(getActivity(), items);
        adapter.setAllEnabled(true);
        setListAdapter(adapter);

        this.getListView().setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onStart() {

        super.onStart();

        // Stored widths are multiplied by pixelDensity, so a width of 3 on a density of 2.0 is
        // passed to the row as 6.0.
        recordLineRow.setColor(preferences.getRecordLineColor());
        recordLineRow.setWidth(preferences.getRecordLineWidth()*pixelDensity);

        planLineRow.setColor(preferences.getPlanLineColor());
        planLineRow.setWidth(preferences.getPlanLineWidth()*pixelDensity);

        // Route lines are shown with the values stored for index 0.
        routeLineRow.setColor(preferences.getRouteLineColor(0));
        routeLineRow.setWidth(preferences.getRouteLineWidth(0)*pixelDensity);

        cacheDirectoryRow.setValue(application.cacheDirectoriesManager.getCurrentCacheDirectoryDescription());
        // Needed so rows already on screen redraw with the refreshed values.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void didChangeSwitchState(boolean switchState, long id) {

        // Only the four switch row IDs are handled; any other id is ignored.
        switch((int)id) {
            case TILE_WIFI_ROW_ID:
                preferences.setShouldDownloadTilesViaWifiOnly(switchState);
                // Besides saving the choice, the live network connection is told at once, so the
                // new setting takes effect without a restart.
                application.networkConnection.setDownloadViaWifiOnly(switchState);
                break;
            case SAVE_AS_WAYPOINT_ROW_ID:
                preferences.setSaveSearchResultsAsWaypoint(switchState);
                break;
            case ADDRESS_ROW_ID:
                preferences.setFindAddressesAutomatically(switchState);
                break;
            case SCREEN_LOCK_ROW_ID:

                Activity activity = getActivity();
                // Locking stores the orientation the screen has right now, as computed by
                // getScreenOrientation; unlocking stores SCREEN_ORIENTATION_USER so rotation is
                // free again.
                if (switchState) {
                    preferences.setDisplayOrientation(getScreenOrientation());
                } else {
                    preferences.setDisplayOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
                // The orientation is read back from preferences and applied to the hosting
                // activity, so the screen follows the saved value immediately.
                activity.setRequestedOrientation(preferences.getDisplayOrientation());
                break;
            default:
                break;
        }

    }

    @Override
    public void onPause() {

        // Converts the spinner position back to a modus: position 0 gives 3, 1 gives 2, 2 gives 1.
        // Any other position, for example -1 when nothing is selected, keeps the default 3.
        int modus = 3;
        switch(fileExportModusRow.getSelectedSpinnerItemPosition())
        {
            case 0:
                modus = 3;
                break;
            case 1:
                modus = 2;
                break;
            case 2:
                modus = 1;
                break;
            default:
                break;
        }
        // Saved before super.onPause, so the choice is stored every time the fragment pauses.
        preferences.setFileExportModus(modus);

        super.onPause();
    }

    @Override
    public void onListItemClick(ListView listView, View itemView, int position, long id) {
        TL.v(this, "POS:" + position + " ID: " + id);

        // The record and plan rows open the same RouteLineActivity; the lineIndexKey extra, -1 or
        // -2, is the only thing that tells them apart.
        if((int)id==RECORD_LINE_ROW_ID) {
            Intent routeLineActivity = new Intent(getActivity(), RouteLineActivity.class);
            routeLineActivity.putExtra("lineIndexKey", -1);
            startActivity(routeLineActivity);
        }
        if((int)id==PLAN_LINE_ROW_ID) {
            Intent routeLineActivity = new Intent(getActivity(), RouteLineActivity.class);
            routeLineActivity.putExtra("lineIndexKey", -2);
            startActivity(routeLineActivity);
        }
        // The route row opens a picker activity rather than RouteLineActivity, and passes no
        // extra.
        if((int)id==ROUTE_LINE_ROW_ID) {
            Intent linePickerActivity = new Intent(getActivity(), RouteLinePickerActivity.class);
            startActivity(linePickerActivity);
        }
        if((int)id==CACHE_DIRECTORY_ROW_ID) {
            Intent intent = new Intent(getActivity(), CacheDirectoryActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Turns the display's rotation into a fixed ActivityInfo orientation, first checking whether
     * the current shape matches that rotation. Example: a 1080x1920 display at ROTATION_0 is
     * taller than wide, takes the first branch and gives PORTRAIT. A 1920x1200 display at
     * ROTATION_0 is wider than tall, takes the else branch and gives LANDSCAPE, as on devices
     * whose natural orientation is landscape.
     */
    private int getScreenOrientation() {
        Activity activity = this.getActivity();
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // A square display, where height equals width, fails both tests and takes the else branch.
        if ( ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width) ||
                ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height) ) {
            switch(rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        } else {
            switch(rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
        return orientation;
    }
}
