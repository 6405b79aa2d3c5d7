/*
 * Draws routes and waypoints on a map view and captures it to an image file. The constructor
 * builds a MapScreenShotMaker from the export parameters; exportMapScreenshot picks a map ID from
 * the points of the routes and waypoints and hands it to exportMapScreenshotWithMapID, which sets
 * up the map view for that ID, applies marker settings, adds the data, zooms and captures.
 */
package nl.teltevex.topogps.dataimpexp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;

import nl.teltevex.topogps.dataimpexp.exporting.FileExportMapScreenshotParameters;
import nl.teltevex.topogps.dataimpexp.mapscreenshot.MapScreenShotMaker;
import nl.teltevex.topogps.dataimpexp.mapscreenshot.MapScreenshotCaptureParameters;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.map.MapBoundaries;
import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.mapviewmanager.MapViewManager;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.waypoint.Waypoint;

public class MapScreenshotExporter
{
    @NonNull private final MapScreenShotMaker mapScreenShotMaker;
    @NonNull private final FileExportMapScreenshotParameters parameters;
    @NonNull private final Context context;


    public MapScreenshotExporter(@NonNull Context context, @NonNull FileExportMapScreenshotParameters parameters){
        this.parameters = parameters;
        this.context = context;
        this.mapScreenShotMaker = new MapScreenShotMaker(
                context,
                parameters.preferredMapID,
                parameters.mapAccessType.getMapAccess(context),
                parameters.preferredPixelWidth,
                parameters.preferredPixelHeight);
    }


    @Nullable
    public File exportMapScreenshot(@NonNull File destinationFile, @NonNull String fileTitle, @NonNull FList<Route> routes, @NonNull FList<Waypoint> waypoints)
    {
        // Calculate and use the best mapID for the screenshot.
        FList<DBPoint> pointSurvey =  MapBoundaries.getPointSurvey(routes, waypoints);
        // The map ID is suggested by the maker's map boundaries from a survey of all route and
        // waypoint points.
        MapID mapID = mapScreenShotMaker.getMapBoundaries().suggestedMapID(pointSurvey);

        return exportMapScreenshotWithMapID(mapID, destinationFile, fileTitle, routes, waypoints);
    }


    @Nullable
    public File exportMapScreenshotWithMapID(@NonNull MapID mapID, @NonNull File destinationFile, @NonNull String fileTitle, @NonNull FList<Route> routes, @NonNull FList<Waypoint> waypoints)
    {
        mapScreenShotMaker.initMapViewManagerWithMapID(mapID);
        MapViewManager mapViewManager = mapScreenShotMaker.getMapViewManager();
        // Returns null without capturing when no map view manager is available after setting up
        // this map ID.
        if(mapViewManager == null) return null;

        // Marker settings come from the export parameters and apply to the routes added below.
        mapViewManager.getRouteManager().setShowDistanceMarkers(parameters.showRouteDistanceMarkers);
        mapViewManager.getRouteManager().setShowCourseMarkers(parameters.showRouteCourseMarkers);
        FList<DBPoint> pointSurvey =  MapBoundaries.getPointSurvey(routes, waypoints);

        for (Route route : routes){
            mapViewManager.getRouteManager().addRoute(route);
        }
        // With no waypoints the view zooms to the loaded routes; with waypoints it zooms to the
        // survey of all points, routes included, also passing the parameters' single-point zoom
        // scale.
        if(waypoints.size() == 0){
            mapViewManager.getRouteManager().zoomToLoadedRoutes();
        }
        if(waypoints.size() > 0){
            mapViewManager.getWaypointManager().addWaypoints(waypoints, true);
            mapViewManager.getMapManager().getMapView().zoomToWGSPoints(pointSurvey, false, parameters.singlePointZoomScale);
        }
        // The capture parameters carry the destination file and title; captureFile's result, which
        // may be null, is returned as is.
        MapScreenshotCaptureParameters captureParameters = parameters.getCaptureParameters(destinationFile, fileTitle);
        return mapScreenShotMaker.captureFile(captureParameters, true);
    }


}
