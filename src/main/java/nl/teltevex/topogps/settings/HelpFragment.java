/*
 * Builds the top-level help list from three kinds of rows: direct manual pages, entries that open
 * HelpActivity for a topic, and a final row linking to the manual root. Rows are appended in
 * order, and each clickable one is recorded by its index in rows in either uriMap or helpClassMap.
 * A tap is resolved by position, checking uriMap first and then helpClassMap.
 */
package nl.teltevex.topogps.settings;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.table.KeyValueRow;
import nl.teltevex.topogps.table.SectionHeaderRow;
import nl.teltevex.topogps.table.TableAdapter;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleRow;

public class HelpFragment extends ListFragment {





	private TableAdapter adapter;
	private List<TableRow> rows;
	private Resources r;
	/**
	 * Row index to page URI, for rows that open the manual in a viewer.
	 */
	private HashMap<Integer, Uri> uriMap;
	/**
	 * Row index to a HelpActivity CLASS_ constant, for rows that open a topic list instead.
	 */
	private HashMap<Integer, Integer> helpClassMap;
    private String language;
    private String baseURLString;
	
	public HelpFragment() {
		super();
	}


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DisplayProperties displayProperties = new DisplayProperties(getActivity());

        r = getResources();

        helpClassMap = new HashMap<>();
        uriMap = new HashMap<>();

        rows = new ArrayList<>();

        // Same rule as HelpActivity: only the language code "nl" selects the Dutch manual, and
        // everything else uses English.
        language = Locale.getDefault().getLanguage();
        if (language.equals("nl")){
            setupNL();
        } else {
            setupEN();
        }

        {
            SectionHeaderRow row;
            row = new SectionHeaderRow("");
            rows.add(row);
        }

        KeyValueRow row;

        row = new KeyValueRow(displayProperties, "", "", 0L);
        row.setKey(r.getString(R.string.general_Manual));
        row.setValue(r.getString(R.string.general_ManualShortURL));

        // Keyed like the other rows, and the bare base URL opens the manual's root. The setup
        // methods add 11 rows (indices 0 to 10) and the header above takes 11, so this row lands
        // at index 12.
        uriMap.put(rows.size(), Uri.parse(baseURLString));
        rows.add(row);

        // Called after all rows exist, with a gap of 5 points converted to pixels for this
        // display.
        KeyValueRow.alignKeyRows(rows, displayProperties.pointsToPixels(5));

        adapter = new TableAdapter(getActivity(), rows);
        adapter.setAllEnabled(true);

        setListAdapter(adapter);
    }



    private void setupNL(){
        baseURLString = "https://www.mapapp.example/android/nl/handleiding/html/";
        // In both languages, topic rows land at indices 0, 5, 6 and 8, so helpClassMap becomes
        // {0:1, 5:2, 6:3, 8:4}, while page rows take 1 to 3, 9 and 10.
        addHelpClass(R.string.help_title_map, HelpActivity.CLASS_MAP);
        addHelpUri(R.string.help_title_dashboard, "dashboard.html");
        addHelpUri(R.string.help_title_menu, "menu.html");
        addHelpUri(R.string.help_title_your_location, "uw_locatie.html");
        {
            SectionHeaderRow row = new SectionHeaderRow("");
            rows.add(row);
        }
        addHelpClass(R.string.routeTable_routes_title, HelpActivity.CLASS_ROUTE);
        addHelpClass(R.string.routeTable_waypoints_title, HelpActivity.CLASS_WAYPOINT);
        {
            SectionHeaderRow row = new SectionHeaderRow("");
            rows.add(row);
        }
        addHelpClass(R.string.menu_search, HelpActivity.CLASS_SEARCH);
        addHelpUri(R.string.general_Settings, "instellingen.html");
        addHelpUri(R.string.menu_camera, "camera.html");
    }

    private void setupEN(){
        baseURLString = "https://www.mapapp.example/android/en/manual/html/";
        addHelpClass(R.string.help_title_map, HelpActivity.CLASS_MAP);
        addHelpUri(R.string.help_title_dashboard, "dashboard.html");
        addHelpUri(R.string.help_title_menu, "menu.html");
        addHelpUri(R.string.help_title_your_location, "your_location.html");
        {
            SectionHeaderRow row = new SectionHeaderRow("");
            rows.add(row);
        }
        addHelpClass(R.string.routeTable_routes_title, HelpActivity.CLASS_ROUTE);
        addHelpClass(R.string.routeTable_waypoints_title, HelpActivity.CLASS_WAYPOINT);
        {
            SectionHeaderRow row = new SectionHeaderRow("");
            rows.add(row);
        }
        addHelpClass(R.string.menu_search, HelpActivity.CLASS_SEARCH);
        addHelpUri(R.string.general_Settings, "settings.html");
        addHelpUri(R.string.menu_camera, "camera.html");
    }

    private void addHelpUri(int titleResourceID, String file){

        String title = r.getString(titleResourceID);
        TitleRow row = new TitleRow(title, 0L);

        try {
            Uri uri = Uri.parse(baseURLString + file);
            uriMap.put(rows.size(), uri);
            rows.add(row);
        } catch (Exception e){
        }
    }



	/**
	 * Unlike addHelpUri, no URI is built; the row only records which topic to open.
	 */
	private void addHelpClass(int titleResourceID, int classIndex){

        String title = r.getString(titleResourceID);
		TitleRow row = new TitleRow(title, 0L);

		helpClassMap.put(rows.size(), classIndex);
		rows.add(row);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// A URI wins when both maps have the position, though the add methods never key one index
		// in both.
		Uri uri = uriMap.get(position);
		if (uri != null){
			openUri(uri);
		} else {
			Integer classIndex = helpClassMap.get(position);
			if (classIndex != null){
				openHelpClass(classIndex);
			}
		}
	}

	private void openUri(Uri uri){
		Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
		// Same flags as HelpActivity.openUri: a separate task, and the viewer is dropped from
		// history once left.
		rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		getActivity().startActivity(rateIntent);
	}

	private void openHelpClass(int classIndex){

		// The extra is read back by HelpActivity.onCreate to choose its title and rows.
		Intent intent = new Intent(getActivity(), HelpActivity.class);
		intent.putExtra(HelpActivity.HELP_ACTIVITY_INTENT_KEY_CLASS, classIndex);
		getActivity().startActivity(intent);
	}

}
