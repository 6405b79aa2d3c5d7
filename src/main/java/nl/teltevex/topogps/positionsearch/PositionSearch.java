/*
 * A translucent overlay holding a SearchView that takes the place of the map menu. open hides the
 * menu and shows the overlay, and close does the reverse, with the open flag tracking which is
 * showing. setLayoutParams sizes the search view to fill the overlay and registers the listeners,
 * so a layout must be set before any query or close events arrive. addChildViews must be called
 * for the search view to appear. Parsed results come in through didParseSuccessfully, which stores
 * them and moves the map to them. failedParsing shows the message as a toast.
 */
package nl.teltevex.topogps.positionsearch;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.SearchView;
import android.widget.Toast;

import com.jalralio.layouts.FixedLayout;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.database.CurrentFolder;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.location.PositionManager;
import nl.teltevex.topogps.map.mapmanager.MapManager;
import nl.teltevex.topogps.mapaddons.Menu;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.network.NetworkConnection;
import nl.teltevex.topogps.waypoint.Waypoint;
import nl.teltevex.topogps.waypoint.WaypointManager;

public class PositionSearch extends FixedLayout
        implements
        SearchView.OnQueryTextListener,
        SearchView.OnCloseListener
{

    private CoordinateParser coordinateParser;

    private int height;
    private int width;

    private boolean                         open                    = false;

    private Context                         context;
    private Resources                       r;
    private WaypointManager                 waypointManager;

    // search view
    private SearchView searchView;

    // providers & managers
    private DisplayProperties               displayProperties;
    private Menu                            menu;
    private MapManager                      mapManager;
    private PositionManager                 positionManager;

    // the current folder to store the results
    private CurrentFolder currentFolder;

    public PositionSearch(Context context, DisplayProperties displayProperties, Coordinate coordinate, PositionManager positionManager, WaypointManager waypointManager, MapManager mapManager, Menu menu, NetworkConnection networkConnection, CurrentFolder currentFolder) {
        super(context);

        this.context            = context;
        this.r = context.getResources();
        this.waypointManager = waypointManager;
        this.setBackgroundColor(0xbf323232);

        searchView = new SearchView(context);
        // No-extract-UI stops the keyboard from taking over the whole screen in landscape, and the
        // search action gives the keyboard a search key.
        searchView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI|EditorInfo.IME_ACTION_SEARCH);
        searchView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        searchView.setDrawingCacheBackgroundColor(0xffffffff);

        this.displayProperties = displayProperties;
        this.menu = menu;
        this.mapManager = mapManager;
        this.positionManager = positionManager;

        this.currentFolder = currentFolder;

    }
    public void setDimensions(int height, int top) {
        // Spans the full display width at the given height, placed at x 0 and y top.
        FixedLayout.LayoutParams params = new LayoutParams(displayProperties.getDisplayWidth(), height, 0, top);
        this.setLayoutParams(params);
    }
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The new size is copied into height and width, and the search view is resized to match.
        // The listeners and hint are set again on every call.
        super.setLayoutParams(params);
        this.height = params.height;
        this.width = params.width;

        // search view
        FixedLayout.LayoutParams lp = new LayoutParams(width, height, 0, 0);

        searchView.setLayoutParams(lp);
        searchView.setOnCloseListener(this);
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(r.getString(R.string.routePlan_placeholder));
    }

    public void addChildViews() {
        this.addView(searchView);
    }

    public void open(){
        menu.setVisibility(INVISIBLE);
        this.setVisibility(VISIBLE);
        // Expanding the search view lets the user type straight away.
        searchView.setIconified(false);
        open = true;
    }

    public void close(){

        this.setVisibility(INVISIBLE);
        menu.setVisibility(VISIBLE);
        open = false;
    }

    public boolean isOpen() {
        return open;
    }

    public String getQuery(){
        CharSequence query = searchView.getQuery();
        return query.toString();
    }

    public void setQuery(String query)
    {
        // false puts the text in the field without submitting it.
        searchView.setQuery(query,false);
    }

    // QUERY TEXT EDIT
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves both submission and text changes to the SearchView's default
        // handling.
        return false;
    }
    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
    @Override
    public boolean onClose() {
        // The overlay is hidden first. Returning false then lets the SearchView carry out its own
        // close behaviour.
        close();
        return false;
    }

    /**
     * Each waypoint is saved to the current folder's cache and added to the manager, and the cache
     * is closed even if a save throws. The map is then switched and zoomed to the list. Any
     * exception is printed and swallowed, so waypoints saved before a failure stay saved. An empty
     * list still reaches the map switch and zoom calls.
     */
    public void didParseSuccessfully(ArrayList<Waypoint> waypoints) {
        // hide keyboard
        searchView.clearFocus();
        try {
            // Add them to the database and the manager
            WaypointCache waypointCache = new WaypointCache(context, currentFolder.waypointFolderLID);

            try {
                for(Waypoint waypoint: waypoints) {
                    waypointCache.saveItem(waypoint);
                    waypointManager.addWaypoint(waypoint);
                }
            } finally {
                waypointCache.close();
            }

            // Switch map if necessary, then zoom to the waypoints
            mapManager.changeToBestMapForWaypoints(waypoints);
            waypointManager.zoomToWaypoints(waypoints);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private void showToast(String text){
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Shown near the top of the screen, one point (converted to pixels) below the edge.
        toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, displayProperties.pointsToPixels(1.0f));
        toast.show();
    }

    /**
     * Only the message is shown; the query is not used.
     */
    public void failedParsing(String query, String message) {
        showToast(message);
    }
}
