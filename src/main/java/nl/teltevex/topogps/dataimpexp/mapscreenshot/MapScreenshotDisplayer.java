/*
 * Captures the app's current map into a JPG in the share directory and opens it in a viewer. The
 * maker is sized from the maximum screenshot width and height in the preferences and set up with
 * the map currently chosen in the app. It then receives the app's center and zoom, all waypoints
 * and every route before capturing. If the capture fails the method returns without opening
 * anything.
 */
package nl.teltevex.topogps.dataimpexp.mapscreenshot;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.io.File;

import nl.teltevex.topogps.TopoGPSApp;
import nl.teltevex.topogps.crytpo.Crypto;
import nl.teltevex.topogps.dataimpexp.share.ShareFileManager;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.route.Route;

public class MapScreenshotDisplayer
{
  public static void displayScreenshot(@NonNull Context context)
  {
    Preferences preferences = new Preferences(context);
    int width = preferences.getMaxMapScreenshotWidth();
    int height = preferences.getMaxMapScreenshotHeight();

    MapID generalScreenshotMapID = MapID.OSM;
    MapScreenShotMaker mapScreenShotMaker = new MapScreenShotMaker(context,
      generalScreenshotMapID,
      width, height);

    TopoGPSApp topoGPSApp = TopoGPSApp.getInstance(context);
    MapID chosenMap = topoGPSApp.getMapManager().getMapID();
    mapScreenShotMaker.initMapViewManagerWithMapID(chosenMap);
    // getMapViewManager is non-null here because the manager was created on the line above.
    mapScreenShotMaker.getMapViewManager().getRouteManager().setShowDistanceMarkers(true);

    DBPoint currentCenter = topoGPSApp.getMapManager().getMapView().getWGSCenter();
    double currentZoom = topoGPSApp.getMapManager().getMapView().getScale();
    // The screenshot view takes the app's center and scale, so it shows the same area as the map
    // the user sees.
    mapScreenShotMaker.getMapViewManager().getMapManager().getMapView().setWGSCenter(currentCenter, currentZoom);

    mapScreenShotMaker.getMapViewManager().getWaypointManager().addWaypoints(topoGPSApp.getWaypointManager().getWaypoints(), true);
    for(Route route : topoGPSApp.getRouteManager().getRoutes())
    {
      mapScreenShotMaker.getMapViewManager().getRouteManager().addRoute(route);
    }

    File destinationDirectory = ShareFileManager.getShareDirectoryFilePath(context);
    // The base name is five random lowercase letters; overwrite is true, so a clash replaces the
    // older file.
    String filename = Crypto.randomLowerCaseStringOfLength(5);
    MapScreenshotCaptureParameters capParams = new MapScreenshotCaptureParameters(destinationDirectory, filename);
    capParams.imageType = MapScreenshotImageType.JPG;
    File dstFile = mapScreenShotMaker.captureFile(
      capParams,
      true);

    if(dstFile == null)
    {
      return;
    }

    Uri imageUri = ShareFileManager.getUriOfFilePath(dstFile, context);

    Intent intent = new Intent(Intent.ACTION_VIEW);
    // The read grant lets the receiving viewer open the content URI from the share directory.
    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.setDataAndType(imageUri, "image/*");

    context.startActivity(intent);
  }

}
