/*
 * Lets the user drag a waypoint's marker on a small embedded map and returns the chosen position
 * to the caller. onCreate reads the waypoint from the intent, then adds a description row, a map
 * row and a coordinate row in that order. The three long-press callbacks share dynamicMarker,
 * tileView and currentPositionWGS: start lifts the marker, move follows the finger and updates the
 * coordinate row, and release puts the marker back on the recorded position. Save returns a new
 * Waypoint that holds only that position.
 */
package nl.teltevex.topogps.waypoint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;

import com.jalralio.tileview.TileView;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.CoordinateRows;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.map.mapviewmanager.MapViewManager;
import nl.teltevex.topogps.marker.Marker;
import nl.teltevex.topogps.misc.CancelOkActionBar;
import nl.teltevex.topogps.misc.CancelOkActionBarListener;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.purchase.MapAccess.FullMapAccess;
import nl.teltevex.topogps.table.TableRowActivity;
import nl.teltevex.topogps.table.TitleDescriptionRow;
import nl.teltevex.topogps.table.ViewRow;

public class MoveWaypointActivity extends TableRowActivity implements CancelOkActionBarListener, TileView.TileViewLongPressListener {

    /**
     * Intent extra under which the caller passes the Parcelable Waypoint to be moved.
     */
    public final static String INTENT_KEY_WAYPOINT =   "inwp";
    /**
     * Result extra; the Waypoint stored here carries only the new position.
     */
    public final static  String WAYPOINT_RESULT_KEY = "wpresult";

    private Waypoint waypoint;
    private MapViewManager mapViewManager;
    private ViewRow mapViewRow;
    private TileView tileView;
    private Marker dynamicMarker;
    private CoordinateRows coordinateRows;
    private DBPoint currentPositionWGS; // the position of the dynamic marker
    /**
     * Marker size in pixels, from 24 points, used as both width and height each time the marker is
     * added.
     */
    private int longPressMarkerWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final CancelOkActionBar cancelOkActionBar = new CancelOkActionBar(this);
        cancelOkActionBar.addToActivity(this, r.getString(R.string.general_Cancel), r.getString(R.string.general_Save));

        waypoint = getIntent().getParcelableExtra(INTENT_KEY_WAYPOINT);

        // Without a waypoint there is nothing to move, so the activity closes before any row is
        // built.
        if (waypoint == null) { finish(); return;}

        addDescriptionRow();

        addMapViewRow();

        addCoordinateRow();

        // The rows are only appended to the list, so the adapter is told once all three are in
        // place.
        adapter.notifyDataSetChanged();
    }

    // CancelOkActionBarListener
    @Override
    public void didPressCancel() {
        finish();
    }

    // CancelOkActionBarListener
    @Override
    public void didPressOk() {

        // When the position is not valid no result is set, so the caller receives Android's
        // default RESULT_CANCELED.
        if(WGSPoint.isValid(currentPositionWGS)){

            // Apart from the position, every field keeps the no-argument constructor's default.
            final Waypoint resultWaypoint = new Waypoint();
            resultWaypoint.setPositionWGS(currentPositionWGS);

            final Intent returnIntent = new Intent();
            returnIntent.putExtra(WAYPOINT_RESULT_KEY, resultWaypoint);
            setResult(Activity.RESULT_OK, returnIntent);
        }
        finish();
    }

    private void addDescriptionRow(){
        final String title = r.getString(R.string.moveWaypoint_title);
        final String description = r.getString(R.string.moveWaypoint_desc);
        final TitleDescriptionRow descriptionRow = new TitleDescriptionRow(title, description, 0);
        rows.add(descriptionRow);
    }

    private void addMapViewRow(){

        // Folders and waypoints without a valid position get no map, so mapViewManager, tileView,
        // dynamicMarker and currentPositionWGS stay null and no long-press listener is registered.
        if(waypoint.isFolder() || !WGSPoint.isValid(waypoint.getPositionWGS())){
            // we cannot be displayed on a map
            return;
        }

        mapViewRow = new ViewRow(0);
        // 300 points high, the same height handed to MapViewManager below.
        mapViewRow.setHeight(displayProperties.pointsToPixels(300.0f));

        if(mapViewManager == null) {
            final int mapID = application.mapBoundaries.suggestedMapIDForPoint(waypoint.getPositionWGS());
            FullMapAccess fullMapAccess = new FullMapAccess(this,application.mapAccess);
            mapViewManager = new MapViewManager(this,fullMapAccess , application.networkConnection, displayProperties,
                    application.preferences, displayProperties.getDisplayWidth(),displayProperties.pointsToPixels(300.0f));
            mapViewManager.changeMapWithFallback(mapID,application.mapAccess.lastAccessedWorldMap());
            mapViewRow.setMyView(mapViewManager.getMapView());
            tileView = mapViewManager.getMapManager().getTileView();
            // Registering as long-press listener is what makes the marker draggable.
            tileView.setTileViewLongPressListener(this);
        }
        rows.add(mapViewRow);


        TL.v(this, "MAP VIEW add wp: " + waypoint);

        mapViewManager.setInitialPosition(waypoint.getPositionWGS(), 0.5,null);

        initMarker(waypoint.getPositionWGS());
    }

    private void initMarker(DBPoint wgs){
        dynamicMarker = new Marker(this, displayProperties);
        dynamicMarker.setColor(1);
        longPressMarkerWidth = displayProperties.pointsToPixels(24);
        // The position starts at the waypoint's own position, so Save without dragging returns it
        // unchanged.
        currentPositionWGS = wgs;
        // we add the marker on the xy position
        final DBPoint xy = mapViewManager.getMapManager().getCoordinate().wgs2xy(currentPositionWGS);
        // Anchor offsets of -0.5 centre the marker on the point.
        tileView.addMarker(dynamicMarker,xy.rx(), xy.ry(), -0.5f, -0.5f, longPressMarkerWidth, longPressMarkerWidth);
    }

    private void addCoordinateRow(){
        // Shows the starting position; onLongPressMove keeps it up to date.
        coordinateRows = new CoordinateRows(application.displayCoordinates,r,waypoint.getPositionWGS());
        rows.add(coordinateRows.getRow());
    }

    @Override
    public void onLongPressStart(Point viewPosition, Point displayPosition){
        // Re-adding with a y anchor of -2.3 instead of -0.5 shifts the marker upward, above the
        // finger, while it is dragged.
        tileView.removeMarker(dynamicMarker);
        final DBPoint xy = mapViewManager.getMapManager().getCoordinate().wgs2xy(currentPositionWGS);
        tileView.addMarker(dynamicMarker,xy.rx(), xy.ry(), -0.5f, -2.3f, longPressMarkerWidth, longPressMarkerWidth);
    }

    @Override
    public void onLongPressMove(Point viewPosition, Point displayPosition){
        tileView.moveMarker(dynamicMarker, viewPosition.x, viewPosition.y);

        // The recorded position lies 1.8 marker widths above the touch, divided by the scale to
        // get map units. E.g. width 48, scale 2: round(-1.8*48/2) = round(-43.2) = -43, so y is 43
        // above the touch.
        final int deltay = (int) Math.round(-1.8f*dynamicMarker.getWidth()/tileView.getScale());
        final DBPoint xy = new DBPoint(viewPosition.x, viewPosition.y+deltay);
        currentPositionWGS = mapViewManager.getMapManager().getCoordinate().xy2wgs(xy);

        // Keeps the coordinate row in step with the marker while dragging.
        coordinateRows.updatePosition(currentPositionWGS);
    }

    @Override
    public void onLongPressRelease(Point viewPosition, Point displayPosition){

        final TileView tileView = mapViewManager.getMapManager().getTileView();
        // Removing and re-adding with centred anchors places the marker exactly on
        // currentPositionWGS, the position Save will return.
        tileView.removeMarker(dynamicMarker);
        final DBPoint xy = mapViewManager.getMapManager().getCoordinate().wgs2xy(currentPositionWGS);

        tileView.addMarker(dynamicMarker,xy.rx(), xy.ry(), -0.5f, -0.5f, longPressMarkerWidth, longPressMarkerWidth);
    }

}
