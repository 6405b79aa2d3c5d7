/*
 * Saves routes and waypoints read from imported files into the database caches of the current
 * folder and reports them to a FileImporterListener. importRoute and importAllWaypointsOfRoute run
 * on the background thread, use the inherited uid and progress(), and publish
 * FileImporterProgressData only for items that were saved. onProgressUpdate then runs on the UI
 * thread and forwards progress values, route LIDs and waypoint LIDs to the listener. Routes are
 * saved one at a time, while all waypoints of a route go into a new group folder and are published
 * in a single batch.
 */
package nl.teltevex.topogps.dataimpexp;

import android.content.Context;

import java.util.ArrayList;

import nl.teltevex.topogps.database.CurrentFolder;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.database.image.ImageItem;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.waypoint.Waypoint;

/**
 * Generic file-importer task.
 */

public class  FileImporterTask<T> extends BaseFileImporterTask<T>
{
    /**
     * Caps the didImportRoute callbacks per task at 10; later routes are still saved and still
     * update the progress.
     */
    private static final int MAX_NUMBER_OF_LOADED_ROUTES = 10;
    public static final int MAX_PROGRESS = 10000; // 10 thousand
    private RouteCache routeCache;
    private WaypointCache waypointCache;
    private FileImporterListener fileImporterListener;
    private CurrentFolder currentFolder;
    private int numberOfLoadedRoutes;

    public FileImporterTask(Context context, FileImporterListener fileImporterListener, CurrentFolder currentFolder)
    {
        super(context, fileImporterListener);
        numberOfLoadedRoutes = 0;
        this.fileImporterListener = fileImporterListener;
        this.currentFolder = currentFolder;
        // Bound to the current route folder; it is opened and closed around each saved route.
        routeCache = new RouteCache(context, currentFolder.routeFolderLID);
        TL.v(this, "CONtEXT: " + context);
    }

    @Override
    public void importRoute(Route route)
    {
        // Null or empty routes, and routes without tracks, are skipped without a progress update.
        if (route == null) return;
        if (route.isEmpty()) return;

        try
        {
            if (route.containsTracks())
            {
                route.setUID(uid);
                routeCache.open();
                if (routeCache.saveItem(route))
                {
                    FileImporterProgressData fipd = new FileImporterProgressData(progress());
                    fipd.setTitle(route.getTitle());
                    fipd.setRouteLID(route.getLID());
                    // Only a successful save publishes progress, with the LID the route received
                    // when it was saved.
                    publishProgress(fipd);
                }
            }
        } catch (Exception e) {
            // A route that fails to import is skipped.
        }
        finally
        {
            // Runs even when saving throws, so the cache is not left open after a failed route.
            routeCache.close();
        }
    }

    @Override
    public void importAllWaypointsOfRoute(Route route)
    {
        if (route != null)
        {
            if (route.containsWaypoints())
            {
                // A fresh cache in the current waypoint folder is made for each route and is
                // closed after the loop.
                waypointCache = new WaypointCache(context, currentFolder.waypointFolderLID);

                // Create a folder for the waypoints, and move into it.
                Waypoint firstWaypointInGroup = new Waypoint(true);
                firstWaypointInGroup.setTitle(route.getTitle());
                firstWaypointInGroup.setFolderLID(waypointCache.getCurrentFolderLID());
                // If the group entry cannot be saved, the waypoints are saved into the current
                // folder itself.
                if (waypointCache.saveItem(firstWaypointInGroup))
                {
                    waypointCache.setCurrentFolder(firstWaypointInGroup.getLID());
                }

                ArrayList<FileImporterProgressData> fipds = new ArrayList<>();
                for (Waypoint waypoint : route.getWaypoints())
                {
                    if (waypointCache.saveItem(waypoint))
                    {
                        // Each image is stored as a copy numbered 0, 1, 2 in list order, with its
                        // unique ID cleared and its parent set to the waypoint's unique ID after
                        // the waypoint itself was saved; the file at the original path is handed
                        // to the images cache.
                        int imageOrder = 0;
                        for (ImageItem imageItem : waypoint.getImageItems())
                        {
                            ImageItem im = new ImageItem(imageItem);
                            im.setOrder(imageOrder);
                            im.setUniqueID(null);
                            im.setUniqueParentID(waypoint.getUniqueID());
                            imageOrder++;

                            TL.v(this, "Found imageItem: " + imageItem);
                            waypointCache.getImagesCache().saveItem(im, imageItem.getPath());
                        }
                        FileImporterProgressData fipd = new FileImporterProgressData(progress());
                        fipd.setWaypointLID(waypoint.getLID());
                        fipd.setTitle(waypoint.getTitle());
                        fipds.add(fipd);
                    }
                }
                // The cache is closed before publishing, and all entries go out in one call so
                // that onProgressUpdate can report the route's waypoints in a single
                // didImportWaypoints call.
                waypointCache.close();
                FileImporterProgressData[] fipdArray = new FileImporterProgressData[fipds.size()];
                int count = 0;
                for (FileImporterProgressData fipd : fipds)
                {
                    fipdArray[count] = fipd;
                    count++;
                }
                publishProgress(fipdArray);
            }
        }
    }

    /*
        This is running on the UI thread:
        Callbacks must be called from here.
     */
    @Override
    public void onProgressUpdate(FileImporterProgressData... fpd)
    {
        if (fpd.length == 0) return;
        // Collected per call, so each published batch becomes one list.
        ArrayList<Integer>importedWaypointLIDs;
        importedWaypointLIDs = new ArrayList<>();
        for (FileImporterProgressData lfpd : fpd)
        {
            TL.v(this, "PROGRESSBAR value: " + lfpd.getProgress());
            fileImporterListener.updateImportProgress(lfpd.getProgress());
            // An entry with a route LID counts as a route even if its waypoint LID is also set;
            // entries with neither only update the progress.
            if (lfpd.getRouteLID() >= 0)
            {
                if (numberOfLoadedRoutes < MAX_NUMBER_OF_LOADED_ROUTES)
                {
                    fileImporterListener.didImportRoute(lfpd.getRouteLID(), lfpd.getTitle());
                    numberOfLoadedRoutes++;
                }
            } else if (lfpd.getWaypointLID() >= 0)
            {
                TL.v(this, "PROGRESS IMPORT WAYPOINT: " + lfpd.getWaypointLID());
                importedWaypointLIDs.add(lfpd.getWaypointLID());
            }
        }
        if (importedWaypointLIDs.size() > 0)
        {
            fileImporterListener.didImportWaypoints(importedWaypointLIDs);
        }
    }
}
