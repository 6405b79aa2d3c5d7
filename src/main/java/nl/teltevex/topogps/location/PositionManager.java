/*
 * Tracks the device position and heading for a map view. Between applicationDidBecomeActive and
 * applicationDidBecomeInActive it binds LocationService and runs a compass. Each fix is converted
 * from WGS to RD to map xy through Coordinate, moves the position marker on the TileView and can
 * recenter the map. The heading source depends on speed: the compass below 0.3 m/s, the bearing of
 * the fix at or above it. Marker, tile view and dashboard are attached through setters; until they
 * are set, updates are only stored.
 */
package nl.teltevex.topogps.location;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.IBinder;

import com.google.android.gms.location.LocationListener;
import com.jalralio.tileview.TileView;

import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.mapaddons.DashboardPanelManager;
import nl.teltevex.topogps.marker.PositionMarker;

/**
 * PositionManager handles location and compas services and relates
 * positions to map coordinates.
 *
 */
public class PositionManager implements LocationListener, CompasListener {
    /**
     * Speed threshold between heading sources: at 0.2 m/s compass headings are used, and at 1.5
     * m/s compass headings are ignored and the bearing of each fix is used instead.
     */
    private static double BEARING_HEADING_MINIMAL_SPEED = 0.3; // m/s

    private Context context;
    private LocationService locationService;
    private Compas compas;
    private PositionMarker positionMarker;
    private TileView tileView;
    /**
     * Map coordinates derived from position_wgs via RD; they move the marker and are the target
     * for centering.
     */
    private DBPoint position_xy;
    private DBPoint position_rd;
    private DBPoint position_wgs;
    private Coordinate coordinate;
    /**
     * Always holds a whole number, because updateHeading stores rounded values.
     */
    private float heading = 0f;
    private boolean centerMap = false;
    private boolean rotateMap = false;
    /**
     * Becomes true on the first fix and is never reset here; centerMap does nothing until it is
     * true.
     */
    private boolean locationAvailable = false;
    private DashboardPanelManager dashboardPanelManager;
    /**
     * Speed of the latest fix; it decides whether compass callbacks may change the heading.
     */
    private double speed = 0f;
    private Location lastKnownLocation;

    /**
     * The compass is created here but only starts reporting after applicationDidBecomeActive.
     */
    public PositionManager(Context ctxt, Coordinate coord) {
        coordinate = coord;
        context = ctxt;
        position_xy = null;
        position_rd = null;
        position_wgs = null;
        compas = new MagneticAccelerationCompas(ctxt, this);
    }

    /**
     * True if location service is updating the position.
     */
    public boolean isLocationAvailable() {
        return locationAvailable;
    }

    public void setDashboardPanelManager(DashboardPanelManager dashboardPanelManager) {
        this.dashboardPanelManager = dashboardPanelManager;
    }

    /**
     * Exceptions are swallowed, so a failed bind leaves locationService null, and the methods that
     * forward to it then do nothing.
     */
    public void applicationDidBecomeActive() {
        try {
            compas.activate();
            Intent intent = new Intent(context, LocationService.class);
            context.bindService(intent, locationServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
        }
    }

    /**
     * The listener is removed before unbinding so that no fixes arrive while inactive; unbinding
     * when not bound throws, and the catch absorbs that.
     */
    public void applicationDidBecomeInActive() {
        try {
            if (locationService != null) {
                locationService.removeLocationListener(this);
            }
            context.unbindService(locationServiceConnection);
            compas.deactivate();
        } catch (Exception e) {
            // nothing to deactivate or unbind, no action required
        }
    }

    public void restartLocationUpdates() {
        if ( locationService != null ) {
            locationService.restartLocationUpdates();
        }
    }

    public void checkSettings(Activity activity) {
        if ( locationService != null ){
            locationService.checkSettings( activity );
        }
    }

    public void setPositionMarker(PositionMarker marker) {
        positionMarker = marker;
    }

    public void setTileView(TileView newTileView) {
        tileView = newTileView;
    }

    /**
     * Turning centering on recenters at once on the stored position, if there is one.
     */
    public void setCenterMap(boolean center) {
        centerMap = center;
        if (centerMap) {
            centerMap(position_xy);
        }
    }

    private void centerMap(DBPoint xy) {
        // The map xy point is scaled by the tile view's current scale before scrolling.
        if (xy != null && tileView != null && locationAvailable) {
            tileView.scrollToAndCenter(xy.scaledPointValue(tileView.getScale()));
        }
    }

    public boolean getCenterMap() {
        return centerMap;
    }

    /**
     * Sets the rotation status.
     *
     * @param rotate true for enabling, false for disabling.
     */
    public void setRotateMap(boolean rotate) {
        // rotation is only changed once a position is known
        if (position_xy != null) {
            rotateMap = rotate;
            if ( tileView != null && rotateMap) {
                rotateMap( heading, position_xy );
            }
        }
    }

    /**
     * Returns the rotation status.
     *
     * @return true if enabled, false if disabled.
     */
    public boolean getRotateMap() {
        return rotateMap;
    }

    public DBPoint getPositionWGS() {
        // Returns a fresh DBPoint, so callers cannot change the stored position through it.
        return position_wgs == null ? null : new DBPoint( position_wgs.x, position_wgs.y );
    }

    /*
     * CompasListener interface
     */

    @Override
    public void didUpdateCompasHeading(float h) {
        // Compass headings are dropped while moving; onLocationChanged then supplies the bearing
        // instead.
        if ( speed < BEARING_HEADING_MINIMAL_SPEED ){
            updateHeading(h);
        }
    }

    /*
     * Rotation handling
     */
    public void updateHeading(float h) {
        // Changes are applied only when the rounded value differs: with the heading at 45, a value
        // of 45.4 is ignored, while 45.6 becomes 46 and updates the marker.
        if (Math.round(h) != heading) {
            heading = Math.round(h);
            if (positionMarker != null) {
                positionMarker.setHeading(heading);
            }
            if (rotateMap) {
                rotateMap(heading, position_xy);
            }
        }
    }

    // the map itself is not rotated
    private void rotateMap(float heading, DBPoint xy) {
        if (tileView == null || xy != null) {
        }
    }

    /*
     * Methods to update position
     */

    public void updatePosition() {
        // Reapplies the stored position, for example after a marker or tile view has been
        // attached, so the marker moves to it.
        setPositionWGS(position_wgs);
    }

    private void setPositionWGS(DBPoint wgs) {
        if (WGSPoint.isValid(wgs)) {
            position_wgs = wgs;
            // Invalid points are skipped, so the last valid position and its RD and xy forms stay
            // consistent with each other.
            position_rd = coordinate.wgs2rd(position_wgs);
            position_xy = coordinate.rd2xy(position_rd);
            updatePositionMarker();
        }
    }

    private void updatePositionMarker() {
        // The marker moves only when both a marker and a tile view have been attached.
        if (positionMarker != null && tileView != null && position_xy != null) {
            tileView.moveMarker(positionMarker, position_xy.rx(), position_xy.ry());
        }
    }

    public Location getLastKnownLocation() {
        return lastKnownLocation;
    }

    private void setPosition(Location location) {
        if ( location != null ){
            lastKnownLocation = location;
            setPositionWGS(new DBPoint(location.getLatitude(), location.getLongitude()));
        }
    }

    /*
     * LocationListener interface
     */
    public void onLocationChanged(Location location) {

        // The flag is set before setPosition so that centerMap, called at the end, is allowed to
        // act.
        locationAvailable = true;
        setPosition(location);

        speed = location.getSpeed();

        // The speed is stored first, so that later compass callbacks see the speed of this fix.
        if ( speed >= BEARING_HEADING_MINIMAL_SPEED ) {
            updateHeading(location.getBearing());
        }

        // Raw speed and altitude go to the dashboard unchanged, without the threshold check.
        if (dashboardPanelManager != null) {
            dashboardPanelManager.setSpeed(location.getSpeed());
            dashboardPanelManager.setAltitude(location.getAltitude());
        }

        if ( tileView != null && centerMap ) {
            centerMap(position_xy);
        }
    }


	/*
     * ServiceConnection with LocationServiceBinder for LocationService 
	 */

	private ServiceConnection locationServiceConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
			LocationServiceBinder binder = (LocationServiceBinder)serviceBinder;
			locationService = binder.getService();
			locationService.addLocationListener(PositionManager.this);
			// The service's last known location is replayed at once, so the marker appears without
			// waiting for a new fix.
			Location lastKnownLocation = locationService.getLastKnownLocation();
			if ( lastKnownLocation != null ) {
				onLocationChanged(lastKnownLocation);
			}
		}

		public void onServiceDisconnected(ComponentName className) {
		}
	};
}
