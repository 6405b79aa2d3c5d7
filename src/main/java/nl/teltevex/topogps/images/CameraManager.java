/*
 * Groups photos taken with the camera into waypoints. A photo within MINIMAL_WAYPOINT_DISTANCE of
 * the current waypoint joins it; otherwise a new waypoint is created. The inherited import flow
 * calls getWaypoint before each image is stored and didSaveImageItem after it. count advances only
 * in didSaveImageItem, so the title range counts stored photos. Each creation or title change is
 * written to a WaypointCache straight away.
 */
package nl.teltevex.topogps.images;

import android.content.Context;
import android.content.res.Resources;

import java.util.Date;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.database.image.ImageItem;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.waypoint.Waypoint;
import nl.teltevex.topogps.waypoint.WaypointManager;

public class CameraManager extends BaseCameraManager {

    private Waypoint waypoint;
    /**
     * count is the number the next stored photo will get, and countStart is the number of the
     * first photo of the current waypoint. reset sets both back to 1.
     */
    private int     count;
    private int     countStart;

    // CONFIGURATION
    private static final double MINIMAL_WAYPOINT_DISTANCE=0.005;
    private WaypointManager waypointManager;
    private Resources r;

    public CameraManager(Context context, WaypointManager waypointManager) {
        super(context);
        r = context.getResources();
        this.waypointManager=waypointManager;

        reset();
    }

    public void reset() {
        count = 1;
        countStart = 1;
        waypoint = null;
    }

    // - Return new or existing waypoint
    @Override
    protected Waypoint getWaypoint(DBPoint wgs) {
        Waypoint result;
        // A null result makes the importer skip the image entirely.
        if (!WGSPoint.isValid(wgs)) {
            result=null;
        } else {
            if (shouldCreateWaypointAtPosition(wgs)) {
                createWaypointAtPosition(wgs);
            } else {
                updateCurrentWaypoint();
            }
            result=waypoint;
        }
        return result;
    }

    private void createWaypointAtPosition(DBPoint wgs) {
        waypoint = new Waypoint(wgs);
        waypoint.setCreationDate(new Date());
        waypoint.setUpdatedDate(waypoint.getCreationDate());
        // The new waypoint's range starts at the photo about to be stored, so a single photo is
        // titled with just its own number.
        countStart=count;
        waypoint.setTitle(r.getString(R.string.camera_waypoint_photo) + " " + count);
        this.saveWaypoint();
    }

    private void updateCurrentWaypoint() {
        // didSaveImageItem replaces the waypoint in the manager once the image is stored, so the
        // manager holds it once. Example: photos 3 and 4 at one spot are titled "3" and then "3 - 4".
        waypoint.setTitle(r.getString(R.string.camera_waypoint_photos) + " " + countStart + " - " + count);
        this.saveWaypoint();
    }

    @Override
    protected void didSaveImageItem(ImageItem imageItem) {
        // A new waypoint isn't in the manager yet; removing it then does nothing.
        waypointManager.removeWaypoint(waypoint);
        waypointManager.addWaypoint(waypoint);
        count++;
    }

    private void saveWaypoint() {
        TL.v(this, "SAVE WAYPOINT + " + waypoint);
        WaypointCache waypointCache = new WaypointCache(context);
        try {
            waypointCache.saveItem(waypoint);
        } catch (Exception e) {
            // A failed save is dropped and the import goes on. The finally block closes the cache
            // either way.
            return;
        } finally {
            waypointCache.close();
        }
    }

    private boolean shouldCreateWaypointAtPosition(DBPoint wgs) {
        boolean result=false;
        // With no current waypoint, any valid position starts a new one. Otherwise a new one
        // starts only when the distance is greater than the threshold, so a photo exactly at the
        // threshold joins the current waypoint.
        if (WGSPoint.isValid(wgs) && waypoint==null) {
            result=true;
        } else if (WGSPoint.isValid(wgs)) {
            if (Coordinate.wgsDistance(wgs, waypoint.getPositionWGS()) > MINIMAL_WAYPOINT_DISTANCE) {
                result=true;
            }
        }
        return result;
    }

}
