/*
 * Renders a map off screen and saves it as a shareable JPEG. One of the add methods first gets a
 * map ID from mapBoundaries, builds a fresh non-threaded ScreenshotMapViewManager at width by
 * height, and fits or centres the map on its item. capture then lays out and draws that map view
 * and writes the file. capture needs an earlier add call to set mapView, and each add call
 * replaces the earlier manager.
 */
package nl.teltevex.topogps.mapscreenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.jalralio.layouts.FixedLayout;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import nl.teltevex.topogps.dataimpexp.ShareFileManager;
import nl.teltevex.topogps.map.MapBoundaries;
import nl.teltevex.topogps.map.mapviewmanager.MapViewManager;
import nl.teltevex.topogps.map.mapviewmanager.ScreenshotMapViewManager;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.network.NetworkConnection;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.waypoint.Waypoint;

public class MapScreenShotMaker {

    /**
     * Copied into width and height at construction; since those have no setters, screenshots are
     * 1200 by 628 pixels.
     */
    public static int DEFAULT_WIDTH = 1200;
    public static int DEFAULT_HEIGHT = 628;

    private MapBoundaries mapBoundaries;
    private ShareFileManager shareFileManager;
    private int width = DEFAULT_WIDTH;
    private int height = DEFAULT_HEIGHT;
    private FixedLayout mapView;

    private MapViewManager mapViewManager;
    private Context context;

    private DisplayProperties displayProperties;
    private int modus;
    private int fallbackMapID;

    public MapScreenShotMaker(Context context, MapBoundaries mapBoundaries,int fallbackMapID){
        this.mapBoundaries = mapBoundaries;
        this.shareFileManager = new ShareFileManager(context);
        this.context = context;
        this.displayProperties = new DisplayProperties(2.0f);
        this.fallbackMapID = fallbackMapID;
    }

    /**
     * Builds a new manager and map view on every call, discarding any earlier one; the wifi-only
     * preference is copied to the network connection used for its tiles.
     */
    private void initMapViewManagerWithMapID(int mapID){
        Preferences preferences = new Preferences(context);
        NetworkConnection networkConnection =   new NetworkConnection(context);
        networkConnection.setDownloadViaWifiOnly(preferences.getShouldDownloadTilesViaWifiOnly());

        mapViewManager = new ScreenshotMapViewManager(context,networkConnection,displayProperties,preferences,width, height);

        mapViewManager.setThreadedModus(false);
        mapViewManager.changeMapWithFallback(mapID, fallbackMapID);
        mapViewManager.addTopoGPSLabel();
        mapViewManager.getWaypointManager().setWaypointTextUnit(0);
        mapViewManager.getWaypointManager().setWaypointTextSize(30);
        mapViewManager.getWaypointManager().setLabelOffset(15.0);
        mapViewManager.getWaypointManager().setWaypointMarkerMargin(displayProperties.pointsToPixelsF(10.0f));
        mapViewManager.getWaypointManager().setWaypointMarkerBorderWidth(displayProperties.pointsToPixelsF(1.0f));

        mapView = mapViewManager.getMapView();
    }

    /**
     * A null route does nothing: no manager is built, so mapView keeps whatever an earlier call
     * set.
     */
    public void addRoute(Route route){
        if (route != null){
            int mapID = mapBoundaries.suggestedMapIDForRoute(route);
            initMapViewManagerWithMapID(mapID);

            mapViewManager.getRouteManager().addRoute(route);
            mapViewManager.getRouteManager().zoomToLoadedRoutes();
        }
    }

    /**
     * There is no null check here, unlike the single-item methods, so the list must not be null.
     */
    public void addWaypoints(ArrayList<Waypoint> waypoints){
        int mapID = mapBoundaries.suggestedMapIDForWaypoints(waypoints);
        initMapViewManagerWithMapID(mapID);
        for (Waypoint w:waypoints) {
            mapViewManager.getWaypointManager().addWaypoint(w);
        }
        mapViewManager.getWaypointManager().zoomToWaypoints(waypoints);
    }

    public void addWaypoint(Waypoint waypoint){
        if (waypoint != null){
            int mapID = mapBoundaries.suggestedMapIDForWaypoint(waypoint);
            initMapViewManagerWithMapID(mapID);
            mapViewManager.getWaypointManager().addWaypoint(waypoint);
            mapViewManager.getMapManager().setCurrentCenterPositionWGS(waypoint.getPositionWGS(), 0.3);
        }
    }

    /**
     * Returns the file's Uri, or null after logging if any step throws, for example when no add
     * call has set mapView.
     */
    public Uri capture(String name){
        Uri uri = null;
        try{
            // measure and layout with EXACTLY specs must come before draw, because the unattached
            // view would otherwise have no size.
            int wpSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int hpSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
            mapView.measure(wpSpec, hpSpec);
            mapView.layout(0,0,width, height);

            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            mapView.draw(c);

            // The name is sanitised first, so My route 1 becomes My_route_1.jpg.
            String filename = shareFileManager.getSharePath() + "/" + makeValidFilename(name,"jpg");

            OutputStream os = new BufferedOutputStream(new FileOutputStream(filename));
            // Closing flushes the buffered bytes to the file before its Uri is taken.
            b.compress(Bitmap.CompressFormat.JPEG, 70, os);
            os.close();

            uri = shareFileManager.getUriOfFilename(filename);
        }catch(Exception e){
            Log.e("MapScreenShotMaker", "Could not capture map screenshot", e);
        }
        return uri;
    }

    /**
     * Each run of non-word characters (anything but letters, digits and underscore) becomes one
     * underscore, and then underscore runs collapse, so a - b__c with jpg gives a_b_c.jpg. A null
     * or empty extension adds no dot. A null text makes replaceAll throw, which gives map plus the
     * extension.
     */
    private String makeValidFilename(String text,String extension){

        String s;
        try{
            // make sure the text only contains chars that are valid in a filename.
            String f = text.replaceAll("\\W+","_");
            if ((extension != null) && (!extension.isEmpty())){
                s =  f.replaceAll("_+","_") + "." + extension;
            }else {
                s =  f.replaceAll("_+","_");
            }
        }catch(Exception e){
            if (extension != null){
                s = "map." + extension;
            }else{
                s = "map";
            }
        }
        return s;
    }

}
