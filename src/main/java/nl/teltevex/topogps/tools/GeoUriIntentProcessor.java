/*
 * Handles Android intents that carry a geo: URI. The scheme is checked, GeoUriParser reads the
 * coordinates, and a valid point is saved as a new waypoint titled with its decimal coordinates.
 * If the map manager can switch to a map covering the point, the map is centred there at the
 * current scale; otherwise the map purchase screen opens with a suggested map and the waypoint.
 * canHandleIntent offers a scheme-only check.
 */
package nl.teltevex.topogps.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.Date;

import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.geometry.coordinate.DisplayCoordinates;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint;
import nl.teltevex.topogps.map.mapmanager.BaseMapManager;
import nl.teltevex.topogps.map.mapmanager.MapManager;
import nl.teltevex.topogps.purchase.store.MapBuyActivity;
import nl.teltevex.topogps.waypoint.Waypoint;
import nl.teltevex.topogps.waypoint.WaypointSaveManager;

public class GeoUriIntentProcessor {

    @NonNull
    private Context context;

    @NonNull
    private BaseMapManager mapManager;

    /**
     * When no map covers the point, process casts the context to Activity to start MapBuyActivity,
     * so the context must be an Activity in that case; its application context must be a
     * TopoGPSApplication.
     */
    public GeoUriIntentProcessor(@NonNull Context context, @NonNull BaseMapManager mapManager) {
        this.context = context;
        this.mapManager = mapManager;
    }

    public boolean processIntent(@NonNull Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        return processUri(uri);
    }

    /**
     * Returns false when the scheme is not geo or no coordinate pair is parsed; returns true once
     * parsing gives a result, even when no usable point follows.
     */
    private boolean processUri(@NonNull Uri uri) {

        if (!validateScheme(uri)) {
            return false;
        }

        GeoUriParseResult parseResult = GeoUriParser.parse(uri);
        if (parseResult == null) {
            return false;
        }

        DBPoint actionPoint = parseResult.wgs;
        if (!WGSPoint.isValid(actionPoint)) {
            // Parseresult has no useful point
            return true;
        }
        process(actionPoint, parseResult.zoomLevel);
        return true;
    }

    private void process(@NonNull DBPoint actionPoint, int zoomLevel) {
        if (mapManager == null) {
            return;
        }
        TopoGPSApplication application = (TopoGPSApplication) context.getApplicationContext();
        // The map manager and Waypoint take the DBPoint class from the coordinate package, so the
        // parsed values are copied into that type.
        nl.teltevex.topogps.coordinate.DBPoint wgs = new nl.teltevex.topogps.coordinate.DBPoint(actionPoint.x, actionPoint.y);
        Waypoint newWaypoint = createWaypoint(actionPoint);
        // The waypoint is saved before a map is chosen, so it is stored in both branches.
        WaypointSaveManager.saveWaypoint(newWaypoint, context, application);

        if (mapManager.changeToBestMapForPoint(wgs)) {

            mapManager.setCurrentCenterPositionWGS(wgs, mapManager.getCurrentScale());

            // Only a MapManager also has the waypoint added to the application's waypoint manager.
            if (mapManager instanceof MapManager) {
                application.waypointManager.addWaypoint(newWaypoint);
            }

        } else {
            int mapID = application.mapBoundaries.suggestedMapIDForPoint(wgs);
            MapBuyActivity.start((Activity) context, mapID, newWaypoint);
        }


    }

    @NonNull
    private Waypoint createWaypoint(@NonNull DBPoint actionPoint) {
        Waypoint waypoint = new Waypoint(new nl.teltevex.topogps.coordinate.DBPoint(actionPoint.x, actionPoint.y));
        waypoint.setTitle(DisplayCoordinates.formatDecimal(actionPoint));
        waypoint.setCreationDate(new Date());
        return waypoint;
    }

    private boolean validateScheme(@NonNull Uri uri) {
        return StringTools.equals(uri.getScheme(), "geo");
    }

    /**
     * Checks only the scheme, so true does not mean processIntent will find a point.
     */
    public static boolean canHandleIntent(@NonNull Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        return StringTools.equals(uri.getScheme(), "geo");
    }

}
