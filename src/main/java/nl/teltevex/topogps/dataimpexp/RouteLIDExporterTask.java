/*
 * Exports routes identified by their LIDs. Each route is loaded from a RouteCache and written
 * through the shared export steps of FileExporterTask. When folder contents are requested, a
 * folder's LIDs are exported recursively into a subdirectory of the archive named after that
 * folder. The first exported route is kept for the screenshot.
 */
package nl.teltevex.topogps.dataimpexp;

import android.content.Context;

import java.util.ArrayList;

import nl.teltevex.topogps.database.FolderItemCache;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.map.MapBoundaries;
import nl.teltevex.topogps.route.Route;

/**
 * Route exporter, that exports the routes with the given LIDs to the desired formats.
 *
 */
public class RouteLIDExporterTask extends FileExporterTask<Route, Integer> {

    protected String archiveFilename = "routes.zip";

    private RouteCache routeCache;
    private Context context;

    public RouteLIDExporterTask(Context context, FileExporterListener fileExporterListener, MapBoundaries mapBoundaries, int exportFormat){
        super(context, fileExporterListener, mapBoundaries, exportFormat);
        this.context = context;
    }

    @Override
    protected FolderItemCache<Route> initFolderItemCache(Context context) {
        routeCache = new RouteCache(context);
        return routeCache;
    }

    @Override
    protected void exportItems(String gpxBasePath, String zipBasePath, ArrayList<Integer> itemsToExport, boolean withContentOfSubFolders) {

        for (int lid: itemsToExport){

            // LIDs that the cache cannot load are skipped without an error.
            Route route = routeCache.loadItemWithLID(lid);

            if (route == null){
                continue;
            }

            if (route.isFolder() && withContentOfSubFolders){
                ArrayList<Integer> routeLIDs = routeCache.getLIDsInFolder(lid);
                // Each nested folder adds one directory level to the archive path, named after the
                // folder's title. The GPX base path stays the same.
                String newZipBasePath = generateFilenameForArchive(zipBasePath, route.getTitle(), null)+"/";
                exportItems(gpxBasePath, newZipBasePath, routeLIDs, includeSubFolders);
                continue;
            }

            // Only the first route reached, in LID order and depth-first through folders, becomes
            // the screenshot route.
            exportRouteToDesiredFormats(route, gpxBasePath, zipBasePath);
            if (routeForScreenshot == null){
                routeForScreenshot = route;
            }
        }
    }

}
