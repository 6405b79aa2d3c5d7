/*
 * Shows the legend of one map level in a grid. The map ID and level come from the setters, or else
 * from the saved state, or else from the activity's intent extras, and are written back in
 * onSaveInstanceState. onCreateView resolves the map, builds the layout manager so its span count
 * can size the adapter's cells, then attaches the adapter. Without a map or legend the empty
 * layout is shown.
 */
package nl.teltevex.topogps.mapinfo.legend;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.misc.DisplayProperties;

public class LocalizedLegendFragment extends Fragment {

    /**
     * Null until setMapID runs or readParameters restores it from saved state or the intent.
     */
    private MapID mapID = null;
    private int level = 0;
    private @Nullable BaseMap map;

    private DisplayProperties displayProperties;

    private RecyclerView recyclerView;
    private LegendAdapter legendAdapter;

    public void setMapID(MapID mapID) {
        this.mapID = mapID;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        displayProperties = new DisplayProperties(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The ID is stored as its raw int; with no ID no key is written, and restoring then reads
        // -1.
        if (mapID != null) {
            outState.putInt("mapID", mapID.getRawValue());
        }
        outState.putInt("mapLevel", level);
    }

    /**
     * The setters take precedence: saved state and intent are read only while no ID is set, and a
     * missing ID key becomes -1 before MapID.createWithInt.
     */
    private void readParameters(@Nullable Bundle savedInstanceState) {
        if (mapID == null) {
            if (savedInstanceState != null) {
                int mapRawValue = savedInstanceState.getInt("mapID", -1);
                level = savedInstanceState.getInt("mapLevel", 0);
                mapID = MapID.createWithInt(mapRawValue);
            } else {
                Intent intent = getActivity().getIntent();
                int mapRawValue = intent.getIntExtra("mapID", -1);
                // The intent fallback keeps the current level when the extra is absent.
                level = intent.getIntExtra("mapLevel", level);
                mapID = MapID.createWithInt(mapRawValue);
            }
        }

        // The map is looked up again on each call and cleared when no ID is known.
        if (mapID != null) {
            map = MapSelector.getMapWithID(mapID);
        } else {
            map = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        readParameters(savedInstanceState);

        // onCreateView runs before onActivityCreated, so the display properties may not exist yet
        // here.
        if (displayProperties == null) {
            displayProperties = new DisplayProperties(getActivity());
        }

        View rootView = inflater.inflate(R.layout.localized_legend, container, false);
        rootView.setBackgroundColor(Color.WHITE);


        findRecyclerView(rootView);
        Legend legend = getLegend();
        // With no map or no legend the recycler view is left without layout manager or adapter.
        if (legend == null) return rootView;

        // The layout manager comes first because its span count sets the cell width in the
        // adapter.
        int spanCount = setLayoutManager(legend);
        setLegendAdapter(legend, spanCount);

        return rootView;
    }

    private @Nullable Legend getLegend() {
        if (map == null) return null;
        return map.getLegend(level);
    }

    private void findRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.legend_recyclerView);
    }

    private void setLegendAdapter(Legend legend, int spanCount) {
        legendAdapter = new LegendAdapter(legend, getResources(), displayProperties, spanCount);
        recyclerView.setAdapter(legendAdapter);
    }

    private int setLayoutManager(Legend legend) {
        // The width is given in points to match the point-based item widths of the legend.
        LegendLayoutManager lm = new LegendLayoutManager(getContext(), displayProperties.getDisplayWidthInPoints(), legend);
        recyclerView.setLayoutManager(lm);
        return lm.getSpanCount();
    }
}
