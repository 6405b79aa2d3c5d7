/*
 * Shows a map's legend image in a zoomable WebView. The map ID and legend level come from saved
 * state when the fragment is recreated. Otherwise they come from the activity's intent, falling
 * back to values set through the setters. Both are written back in onSaveInstanceState.
 */
package nl.teltevex.topogps.mapinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapSelector;

public class LegendFragment extends Fragment {

    private BaseMap map;
    private int mapID = -1;
    /**
     * Passed to legendFilename to pick the legend image; it is 0 unless set or restored.
     */
    private int level = 0;

    private WebView webview;

    public void setMapID(int _mapID) {
        mapID = _mapID;
    }

    @SuppressWarnings("unused")
    public void setLevel(int _level) {
        level = _level;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(MapInfoActivity.MAP_ID_KEY, mapID);
        outState.putInt(MapInfoActivity.MAP_LEVEL_KEY, level);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Saved state takes priority, so a recreated fragment keeps the map it was showing;
        // missing keys then default to 0.
        if (savedInstanceState != null) {
            mapID = savedInstanceState.getInt(MapInfoActivity.MAP_ID_KEY, 0);
            level = savedInstanceState.getInt(MapInfoActivity.MAP_LEVEL_KEY, 0);
        }
        else {
            Intent intent = getActivity().getIntent();
            // The current field values act as defaults, so setMapID and setLevel matter only when
            // the intent lacks these keys.
            mapID = intent.getIntExtra(MapInfoActivity.MAP_ID_KEY, mapID);
            level = intent.getIntExtra(MapInfoActivity.MAP_LEVEL_KEY, level);

        }

        map = MapSelector.getMapWithID(mapID, false);

        webview = new WebView(getActivity());

        webview.getSettings().setBuiltInZoomControls(true);

        // The CSS scales the image down to the view's width while keeping its aspect ratio.
        String legendaHTML = "<style>img{display: inline; height: auto; max-width: 100%;}</style><img src=\"file:///android_asset/legends/"+map.legendFilename(level)+"\"/>";

        // The asset base URL lets the page load the image from the app's legends asset folder.
        webview.loadDataWithBaseURL("file:///android_asset/", legendaHTML, "text/html", "utf-8", null);

        return webview;
    }
}
