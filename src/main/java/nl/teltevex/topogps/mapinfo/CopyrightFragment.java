/*
 * Lists credits for the map chosen in the hosting activity's intent. A map section is built from
 * the map description's info bundles, and a planner section from that map's route request service.
 * Each bundle becomes a key/value row, and the value is turned into a link when a URL is present.
 * The rows are collected in items, which a TableAdapter shows on a white list.
 */
package nl.teltevex.topogps.mapinfo;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.Gravity;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.BaseMapDescription;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.LinkMaker;
import nl.teltevex.topogps.routeplanner.RouteRequestService;
import nl.teltevex.topogps.table.KeyValueRow;
import nl.teltevex.topogps.table.SectionHeaderRow;
import nl.teltevex.topogps.table.TableAdapter;
import nl.teltevex.topogps.table.TableRow;

public class CopyrightFragment extends ListFragment {

    private ArrayList<TableRow> items;
    private TableAdapter adapter;
    private DisplayProperties displayProperties;

    private Resources r;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        r = getResources();

        displayProperties = new DisplayProperties(getActivity());
        items = new ArrayList<>();

        // The map ID is read from the activity's intent, not from fragment arguments; -1 is used
        // when it is absent.
        int mapID = getActivity().getIntent().getIntExtra(MapInfoActivity.MAP_ID_KEY, -1);

        BaseMapDescription mapDescription = MapSelector.getMapDescriptionWithID(mapID);

        // Map
        items.add(new SectionHeaderRow(r.getString(R.string.general_Map)));

        ArrayList<Bundle> mapInfoBundle = mapDescription.getInfoBundle();
        addBundleArray(mapInfoBundle);


        // Planner item
        BaseMap map = MapSelector.getMapWithID(mapID);
        // The planner info comes from the route request service of the same map ID.
        RouteRequestService routeRequestService = map.getRouteRequestServiceInstance();

        items.add(new SectionHeaderRow(r.getString(R.string.general_Planner)));

        ArrayList<Bundle> plannerInfoBundle = routeRequestService.getRoutePlanInfoBundle();
        addBundleArray(plannerInfoBundle);


        // The adapter is created only after both sections are filled, so every row is present when
        // the list is first shown.
        adapter = new TableAdapter(getActivity(), items);
        setListAdapter(adapter);

        getListView().setBackgroundColor(Color.WHITE);

    }


    // Bestuurbaar maken met arrays van bundels.
    // Creeert link indien er in de bundle een URL key staat (urlkey).

    @SuppressWarnings("WeakerAccess")
    public void addBundleArray(ArrayList<Bundle> bundleArray) {
        // Relies on r and displayProperties, which onActivityCreated sets, and appends rows to
        // items in bundle order. Each bundle holds a string resource ID under infokey, the value
        // under infovalue and, optionally, a URL under urlkey. The key column is 90 points wide
        // for every row.
        final int keyWidth = displayProperties.pointsToPixels(90);
        for (Bundle bundle : bundleArray) {
            int resID = bundle.getInt("infokey");
            String value = bundle.getString("infovalue");
            String url = bundle.getString("urlkey");

            String title = r.getString(resID);

            // With a URL, the value becomes a link to it and the row allows clickable links;
            // otherwise the value is plain text.
            if (url!=null) {
                KeyValueRow row = new KeyValueRow(displayProperties, title, LinkMaker.makeLink(url, value), keyWidth, 0);
                row.setAllowClickableLinks(true);
                row.setGravity(Gravity.NO_GRAVITY);
                items.add(row);
            }
            else {
                KeyValueRow row = new KeyValueRow(displayProperties, title, value, keyWidth,0);
                row.setGravity(Gravity.NO_GRAVITY);
                items.add(row);
            }

        }
    }

}
