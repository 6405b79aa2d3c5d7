/*
 * Shows a table screen for the device's current position: a map row with a position marker, a
 * coordinate row, an optional address row, and rows for compass heading, altitude and accuracy. It
 * starts from the last position stored in preferences, binds LocationService in onResume and
 * unbinds it in onPause. Each location fix moves the marker, refreshes the coordinate, altitude
 * and accuracy rows, and may start a reverse-geocoding lookup whose first result fills the address
 * row. Compass callbacks drive the heading row and the marker heading. The menu either saves the
 * position as a waypoint or exports it as a file that is handed to a share chooser.
 */
package nl.teltevex.topogps.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.location.LocationListener;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.CoordinateRows;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.DisplayCoordinates;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.dataimpexp.FileExporterListener;
import nl.teltevex.topogps.dataimpexp.FileExporterTask;
import nl.teltevex.topogps.dataimpexp.WaypointExporterTask;
import nl.teltevex.topogps.map.mapviewmanager.MapViewManager;
import nl.teltevex.topogps.positionsearch.ReverseGeocoder;
import nl.teltevex.topogps.positionsearch.ReverseGeocoderListener;
import nl.teltevex.topogps.purchase.MapAccess.FullMapAccess;
import nl.teltevex.topogps.table.KeyValueRow;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TableRowActivity;
import nl.teltevex.topogps.table.TitleDescriptionRow;
import nl.teltevex.topogps.table.ViewRow;
import nl.teltevex.topogps.waypoint.Waypoint;
import nl.teltevex.topogps.waypoint.WaypointSaveManager;

public class PositionActivity extends TableRowActivity implements LocationListener, FileExporterListener, ReverseGeocoderListener, CompasListener {
    private ViewRow mapViewRow;
    private CoordinateRows coordinateRows;
    HashMap<Integer,TableRow> coordinateItems;

    private TitleDescriptionRow addressRow;
    /**
     * First waypoint from the latest successful reverse-geocoding lookup; its address properties
     * are copied into every waypoint this screen saves or shares.
     */
    private Waypoint addressWaypoint;
    /**
     * Position of addressWaypoint; updateAddressRowIfNecessary compares the current position
     * against it to decide whether a new lookup is needed.
     */
    private DBPoint addressPositionWGS;

    private DisplayCoordinates displayCoordinates;
    private KeyValueRow compassRow;
    private KeyValueRow altitudeRow;
    private KeyValueRow locationAccuracyRow;

    private MapViewManager mapViewManager;

    private PositionManager positionManager;
    private LocationService locationService;
    /**
     * Starts as the last known position from preferences and is replaced on every non-null fix;
     * the map, the coordinate rows and new waypoints all use it.
     */
    private DBPoint currentPositionWGS;
    /**
     * Latest fix, kept so that new waypoints can take its altitude and accuracy; it stays null
     * until the first fix arrives.
     */
    private Location currentLocation;

    private MagneticAccelerationCompas compass;

    private ReverseGeocoder reverseGeocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

        // choice of coordinate system:
        displayCoordinates = application.displayCoordinates;

        // compass heading updates arrive in didUpdateCompasHeading
        compass = new MagneticAccelerationCompas(this, this);

        // get location WGS
        currentPositionWGS = application.preferences.getLastKnonwPositionWGS();

        // add map cell
        mapViewRow = new ViewRow(0);
        // The map row is added first, so it heads the table; the compass, altitude and accuracy
        // rows below start with empty values until the first fix or heading arrives.
        addMapViewRow();

        // add coordinates cell
        createCoordinateRows(currentPositionWGS);

        // add rows for compass, altitude and accuracy (updated by onLocationChanged).
        // see also didUpdateCompasHeading which updates the compas row.
        compassRow = new KeyValueRow( displayProperties, r.getString(R.string.positionMarkerInfo_compass), "", 0 );
        locationAccuracyRow = new KeyValueRow( displayProperties, r.getString(R.string.positionMarkerInfo_accuracy), "", 0 );
        altitudeRow = new KeyValueRow( displayProperties, r.getString(R.string.positionMarkerInfo_altitude), "", 0 );
        rows.add( compassRow );
        rows.add( altitudeRow );
        rows.add( locationAccuracyRow );
        // Lines up the keys of the last 3 rows, which are the three rows added just above, using a
        // spacing of 5 points converted to pixels.
        KeyValueRow.alignLastKeyRows( rows, displayProperties.pointsToPixels(5), 3 );
        adapter.notifyDataSetChanged();

        // search for address:
        updateAddressRowIfNecessary();

    }


    /**
     * When binding succeeds, the activity registers itself for fixes and replays the service's
     * last known location at once, so the rows fill without waiting for a fresh fix.
     */
    private ServiceConnection locationServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
            LocationServiceBinder binder = (LocationServiceBinder)serviceBinder;
            locationService = binder.getService();
            locationService.addLocationListener(PositionActivity.this);
            Location lastKnownLocation = locationService.getLastKnownLocation();
            if ( lastKnownLocation != null ) {
                onLocationChanged(lastKnownLocation);
            }
        }
        public void onServiceDisconnected(ComponentName className) {
        }
    };

    /**
     * Nothing happens without a position or with automatic address search turned off in
     * preferences; otherwise a lookup starts when no address is known yet or the position has
     * moved away from it.
     */
    private void updateAddressRowIfNecessary(){
        if ( currentPositionWGS != null ){
            // The negated comparison also triggers a lookup when the distance is NaN; a distance
            // below 0.1, in the unit Coordinate.wgsDistance returns, keeps the current address.
            if ( addressPositionWGS == null || ! ( Coordinate.wgsDistance(currentPositionWGS, addressPositionWGS) < 0.1)){
                // no address yet, or the position moved away from the last address position
                boolean findAddressAutomatically = application.preferences.getFindAddressesAutomatically();
                if ( findAddressAutomatically ) {
                    if ( reverseGeocoder != null ){
                        // Any earlier lookup is cancelled first, so only the newest lookup is left
                        // running to report back to this activity.
                        reverseGeocoder.cancel(true);
                    }
                    reverseGeocoder = new ReverseGeocoder( this, this );
                    reverseGeocoder.execute(currentPositionWGS);
                }
            }
        }
    }

    /**
     * A failed lookup changes nothing: the address row and addressPositionWGS keep their previous
     * values, so a later fix can still start a new lookup.
     */
    @Override
    public void reverseGeocoderDidFail() {
    }


    @Override
    public void reverseGeocoderDidFoundWaypoints( ArrayList<Waypoint> waypoints ){
        // An empty result list is ignored; otherwise only the first waypoint is used, and its
        // position becomes the reference point for the next distance check.
        if ( waypoints.size() != 0 ){

            Waypoint waypoint = waypoints.get(0);
            addressWaypoint = waypoint;
            addressPositionWGS = waypoint.getPositionWGS();

            String address = waypoint.getFormattedAddressOnMultipleLines();
            if (address != null){
                if ( addressRow == null ){
                    addressRow = new TitleDescriptionRow( r.getString( R.string.general_Address ), address, 0);
                    // The row is created once and inserted at index 2, which places it after the
                    // map and coordinate rows when those are the first two; later results only
                    // replace its text.
                    rows.add( 2, addressRow);
                    adapter.notifyDataSetChanged();
                }
                else {
                    addressRow.setDescription( address );
                }
            }
        }
    }


    private void addMapViewRow( ){
        if ( mapViewManager == null ) {
            // The map is chosen for the current position, with the last accessed world map as the
            // fallback, and the position marker is placed on the same point.
            int mapID = application.mapBoundaries.suggestedMapIDForPoint(currentPositionWGS);
            FullMapAccess mapAccesss = new FullMapAccess(this, application.mapAccess);
            mapViewManager = new MapViewManager( this, mapAccesss, application.networkConnection, displayProperties, application.preferences );
            mapViewManager.changeMapWithFallback(mapID,application.mapAccess.lastAccessedWorldMap());
            mapViewRow.setMyView(mapViewManager.getMapView());
            mapViewManager.getMapManager().setCurrentCenterPositionWGS( currentPositionWGS,0.5 );
            mapViewManager.addPositionMarker();
            mapViewManager.getMapManager().setPositionMarkerPositionWGS(currentPositionWGS);
        }
        // The row is appended on every call, but the map manager is built only on the first call.
        rows.add(mapViewRow);
    }

    private void createCoordinateRows(DBPoint wgs) {
        coordinateRows = new CoordinateRows(displayCoordinates, r, wgs);
        rows.add( coordinateRows.getRow() );
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        try {
            Intent intent;
            intent = new Intent(this, LocationService.class);
            // Binding uses BIND_AUTO_CREATE, so the service starts if it is not already running.
            // Any exception is ignored, and super.onResume is still reached either way.
            bindService(intent, locationServiceConnection, Context.BIND_AUTO_CREATE);
            compass.activate();
        }
        catch (Exception e) {}
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            // The listener is removed before unbinding so that no more fixes reach the paused
            // activity; unbindService throws if the connection is not bound, and the catch absorbs
            // that.
            if ( locationService != null ){
                locationService.removeLocationListener(this);
            }
            unbindService(locationServiceConnection);
            compass.deactivate();
        }
        catch (Exception e) {}
        super.onPause();
    }


    // LocationListener interface
    @Override
    public void onLocationChanged( Location location ) {
        // Null fixes are ignored. For a fix at altitude 12.6 and accuracy 4.4, the rows show "13
        // m" and "4 m".
        if ( location != null ){
            currentPositionWGS = new DBPoint( location.getLatitude(), location.getLongitude() );
            currentLocation = location;
            // mapViewManager is created in onCreate, before any binding can deliver a fix.
            mapViewManager.getMapManager().setPositionMarkerPositionWGS(currentPositionWGS);

            double d = location.getBearing();
            coordinateRows.updatePosition(currentPositionWGS);

            updateAddressRowIfNecessary();

            // An altitude of exactly 0 is treated as unknown and blanks the row, the same rule
            // createWaypointWithCurrentLocation applies when saving.
            if (location.getAltitude() != 0) {
                String alt = (long) Math.round(location.getAltitude()) + " m";
                altitudeRow.setValue(alt);
            } else {
                altitudeRow.setValue("");
            }

            // Accuracy shows only when it is positive; 0 means the fix has no accuracy.
            if (location.getAccuracy() > 0) {
                String acc = (long) Math.round(location.getAccuracy()) + " m";
                locationAccuracyRow.setValue(acc);
            } else {
                locationAccuracyRow.setValue("");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean itemConsumed = true;
        switch (item.getItemId()) {
            case R.id.current_position_share:
                shareCurrentPosition();
                break;
            case R.id.current_position_save:
                saveCurrentPosition();
                break;
            default:
                itemConsumed = super.onOptionsItemSelected(item);
                break;
        }
        return itemConsumed;
    }

    /**
     * The waypoint is stored through WaypointSaveManager, then added to the waypoint manager, and
     * the screen then closes.
     */
    private void saveCurrentPosition(){
        Waypoint waypoint = createWaypointForSaving();
        // no waypoint icon symbol selection, use default
        WaypointSaveManager.saveWaypoint(waypoint, this, application);
        application.waypointManager.addWaypoint(waypoint);
        finish();
    }


    private void shareCurrentPosition(){
        // This activity is passed as the exporter's listener, so the exported files arrive in
        // didExportFiles. Nothing is exported when no valid position is known.
        Waypoint waypoint = createWaypointForSharing();
        if (waypoint != null) {
            WaypointExporterTask waypointExporter =
                    new WaypointExporterTask(this, this, application.mapBoundaries, application.preferences.getFileExportModus());
            waypointExporter.makeArchiveFilenameFromTitle( waypoint.getTitle() );
            waypointExporter.execute(waypoint);
        }
    }

    private Waypoint createWaypointForSharing() {
        Waypoint waypoint = createWaypointWithCurrentLocation();
        if ( waypoint == null ) {
            return null;
        }
        // optional but useful title
        String authorName = application.preferences.getDefaultAuthorName();
        // When an author name is set, the title is the name plus a short time, for example "Anna
        // 14:05"; otherwise it is a short date and time.
        String title;
        if ( authorName != null && ! authorName.isEmpty() ){
            DateFormat timeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT);
            title = authorName + " " + timeFormatter.format(waypoint.getCreationDate());
        }
        else {
            DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
            title = formatter.format(waypoint.getCreationDate());
        }
        waypoint.setTitle(title);
        return waypoint;
    }

    private Waypoint createWaypointForSaving() {
        Waypoint waypoint = createWaypointWithCurrentLocation();
        if (waypoint == null) {
            return null;
        }
        // optional but useful title
        DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        String title = formatter.format(waypoint.getCreationDate());
        waypoint.setTitle(title);
        return waypoint;
    }

    /**
     * Returns null unless currentPositionWGS passes WGSPoint.isValid. The creation and update
     * dates share the same Date instance.
     */
    private Waypoint createWaypointWithCurrentLocation(){
        Waypoint waypoint = null;
        if ( WGSPoint.isValid( currentPositionWGS )){
            waypoint = new Waypoint();
            waypoint.setPositionWGS(currentPositionWGS);
            waypoint.setCreationDate( new Date() );
            waypoint.setUpdatedDate( waypoint.getCreationDate() );
            if ( addressWaypoint != null ) {
                waypoint.insertAddressPropertiesOfWaypoint(addressWaypoint);
            }
            // Altitude and accuracy
            if ( currentLocation != null ) {
                double altitude = currentLocation.getAltitude();
                // Zero altitude and zero accuracy are left unset on the waypoint, matching how the
                // rows treat them.
                if ( altitude != 0.0 ) {
                    waypoint.setAltitude( currentLocation.getAltitude() );
                }
                double accuracy = currentLocation.getAccuracy();
                if ( accuracy != 0 ){
                    // The single accuracy radius of the fix is used for both the parallel and the
                    // perpendicular horizontal accuracy.
                    waypoint.setHorizontalAccuracyParallelToDirection(accuracy);
                    waypoint.setHorizontalAccuracyPerpendicularToDirection(accuracy);
                }
            }
        }
        return waypoint;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.current_position, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void didExportFiles(ArrayList<Uri> fileUris, ArrayList<String> paths, int fileType) {
        // No files means no share sheet. One file is sent with ACTION_SEND and a single stream;
        // several files use ACTION_SEND_MULTIPLE with the whole list.
        if ( fileUris.size() != 0 ) {
            Intent intent = new Intent();
            if ( fileUris.size() == 1 ){
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, fileUris.get(0));
            }
            else {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris );
            }

            // The MIME type comes from the export mode that the exporter reported, not from the
            // files themselves.
            intent.setType( FileExporterTask.getContentTypeForModus( fileType ) );
            startActivity(Intent.createChooser(intent, r.getString(R.string.share_current_position_title)));
        }
    }

    @Override
    public void didStartExportingItem(String name, double currentPercentage) {
        // not used here
    }

    @Override
    public void didUpdateCompasHeading(float magneticNorth) {
        // Adding 360 before the modulo keeps negative headings in range: -30.4 becomes 329.6,
        // which rounds to 330, and 10.6 becomes 370.6, which rounds to 371 and then 11.
        int angle = Math.round( 360 + magneticNorth ) % 360;
        String val = angle + String.format(" %C", (int) 176 );
        compassRow.setValue( val );
        // The marker gets the raw heading, while the row shows the rounded, normalised angle.
        mapViewManager.getPositionMarker().setHeading( magneticNorth );
    }
}
