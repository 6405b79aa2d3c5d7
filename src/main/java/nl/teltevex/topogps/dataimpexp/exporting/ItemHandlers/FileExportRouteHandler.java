/*
 * Exports routes, given directly or as route map elements, to GPX files through every configured
 * data writer. A route folder is expanded from the route cache: its plain routes are exported
 * first, then its subfolders recursively, with the folder name pushed onto the shared folder tree
 * so files land in matching subdirectories. Each exported route reports a fixed work load of 1 and
 * is recorded in exportedRoutes. Work estimates count a folder's descendant non-folder routes from
 * the route metadata cache.
 */
package nl.teltevex.topogps.dataimpexp.exporting.ItemHandlers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;

import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.database.newfolder.RouteMetadataCache;
import nl.teltevex.topogps.dataimpexp.dataformats.gpx.GPXExporter;
import nl.teltevex.topogps.dataimpexp.exporting.DataWriters.FileExportDataWriter;
import nl.teltevex.topogps.dataimpexp.exporting.FileExportDataFormat;
import nl.teltevex.topogps.dataimpexp.exporting.FileExportException;
import nl.teltevex.topogps.mapviewmanager.mapelement.MapElement;
import nl.teltevex.topogps.mapviewmanager.mapelement.MapElementType;
import nl.teltevex.topogps.mapviewmanager.mapelement.MapItem;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.tools.StringTools;
import nl.teltevex.topogps.tools.functional.FList;

public class FileExportRouteHandler extends FileExportItemHandler {

    @NonNull
    private final Context context;

    /**
     * Cost of one route; folder estimates use the descendant count, which matches this value of 1
     * per route.
     */
    private final double defaultRouteLoad = 1d;
    /**
     * Routes actually written, in export order.
     */
    private final FList<Route> exportedRoutes = new FList<>();


    public FileExportRouteHandler(
            @NonNull FList<FileExportDataWriter> dataWriters,
            @NonNull FileExportDataFormat dataFormat,
            boolean includeImages,
            @NonNull Context context) {
        super(dataWriters, dataFormat, includeImages);
        this.context = context;
    }

    @Override
    public void export(@NonNull FList<Object> items) throws FileExportException {
        for(Object item : items) {
            exportItem(item);
        }
    }

    /**
     * Cancellation is checked once per top-level item; routes reached through folder recursion do
     * not call shouldContinue.
     */
    private void exportItem(@NonNull Object item) throws FileExportException {
        shouldContinue();
        if(item instanceof Route) {
            export((Route)item);
        }
        else if(item instanceof MapElement) {
            export((MapElement) item);
        }
    }



    private void export(@NonNull MapElement mapElement) throws FileExportException {
        // Non-route map elements and negative LIDs are skipped without error.
        if(mapElement.getMapElementType() != MapElementType.ROUTE) return;
        int routeLID = mapElement.getLID();
        if(routeLID < 0) return;
        Route route = loadRouteWithLID(routeLID);
        if(route == null) return;
        export(route);
    }



    private void export(@NonNull Route route) throws FileExportException {
        // A folder is expanded first, then still passes through the track check below like any
        // other route.
        if      (route.isFolder()) {
            exportFolder(route);
        }
        if(!route.containsTracks()) return;
        // The first route with tracks and a non-empty title supplies the archive title; a null
        // title leaves it open for the next route.
        if(StringTools.isNullOrEmpty(suggestedArchiveTitle)) {
            suggestedArchiveTitle = route.getTitle();
        }
        // Only the GPX case writes files, reports work and records the route.
        switch (dataFormat) {
            case GPX:
                exportGPX(route);
                didPerformWork(defaultRouteLoad);
                exportedRoutes.add(route);
                break;
            case KML:
                break;
            case GEOJSON:
                break;
            default:
                // Do nothing;
                break;
        }
    }


    /**
     * Export one single route
     */
    private void exportGPX(@NonNull Route route) throws FileExportException {
        // Image paths are gathered once and shared by every writer; they are added to
        // exportedImagePaths only when images are included.
        FList<File> imageFilePaths = imageFilePaths(route.getWaypoints());
        if(includeImages) {
            exportedImagePaths.addAll(imageFilePaths);
        }
        for(FileExportDataWriter dataWriter : dataWriters) {
            GPXExporter gpxExporter = null;
            // Per writer, images are exported first and their archive paths are assigned to the
            // exporter before createFile and exportRoute run; the file is named after the route
            // title, or "route" if that is null.
            try {
                gpxExporter = new GPXExporter(dataWriter);
                if(includeImages) {
                    gpxExporter.archiveImagePaths = dataWriter.export(imageFilePaths, StringTools.nonNull(route.getTitle(), "route"));
                }
                dataWriter.createFile(StringTools.nonNull(route.getTitle(), "route"), "gpx");
                gpxExporter.exportRoute(route);
            }
            finally {
                // destroy runs even when writing throws, so each writer's exporter is released
                // before the exception propagates.
                if(gpxExporter != null) {
                    gpxExporter.destroy();
                }
            }
        }
    }

    /**
     * Exports all routes and subfolders (recursively)
     */
    private void exportFolder(@NonNull Route route) throws FileExportException {
        if(!route.isFolder()) return;
        String folderTitle = StringTools.nonNull(route.getTitle(), "folder");
        // The cache is closed before recursion, so only one RouteCache is open at a time.
        RouteCache routeCache = new RouteCache(context);
        FList<Route> descendants = routeCache.loadItemsWithFolderLID(route.getLID());
        routeCache.close();
        // Null descendants mean nothing is pushed, so the folder tree stays unchanged.
        if(descendants == null) return;
        pushFolder(folderTitle);
        FList<Route> routes  = descendants.filter(r -> !r.isFolder());
        FList<Route> folders = descendants.filter(Route::isFolder);
        // Each child is re-exported as a route map item, which reloads it by LID from the cache.
        for(Route r: routes) {
            export(new MapItem(r.getLID(), MapElementType.ROUTE));
        }
        for(Route r: folders) {
            exportFolder(r);
        }
        popFolder();
    }

    /**
     * Folder estimates come from the metadata cache, plain routes cost 1, and unloadable or other
     * items cost 0.
     */
    @Override
    public double estimateWorkLoad(@NonNull Object item) {
        if(item instanceof Route) {
            Route route = (Route) item;
            if (route.isFolder()) {
                return estimateWorkloadFolder(route.getLID());
            }
            return defaultRouteLoad;
        }
        if(item instanceof MapElement) {
            MapElement mapElement = (MapElement) item;
            if(mapElement.getMapElementType() == MapElementType.ROUTE) {
                Route route = loadRouteWithLID(mapElement.getLID());
                if(route == null) {
                    return 0;
                }
                if (route.isFolder()) {
                    return estimateWorkloadFolder(route.getLID());
                }
                return defaultRouteLoad;
            }
        }
        return 0;
    }

    private double estimateWorkloadFolder(int folderLID) {
        double estimatedWorkLoad = 0;
        RouteMetadataCache routeMetadataCache = new RouteMetadataCache(context);
        try {
            // A folder with 5 descendant non-folder routes estimates 5; any exception while
            // querying leaves the estimate at 0.
            estimatedWorkLoad = routeMetadataCache.getDescendantNonFolderLIDs(folderLID).size();
        }
        catch (Exception e) {
            // do nothing
        }
        finally {
            routeMetadataCache.close();
        }
        return estimatedWorkLoad;
    }




    public FList<Route> getExportedRoutes() {
        return exportedRoutes.shallowCopy();
    }




    /**
     * Opens and closes a fresh RouteCache per lookup and returns null when no route has that LID.
     */
    @Nullable
    private Route loadRouteWithLID(int routeLID) {
        RouteCache routeCache = new RouteCache(context);
        Route route = routeCache.loadItemWithLID(routeLID);
        routeCache.close();
        return route;
    }




}
