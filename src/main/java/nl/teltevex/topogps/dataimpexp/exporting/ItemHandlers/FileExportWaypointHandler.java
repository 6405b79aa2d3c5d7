/*
 * Exports waypoints, given directly or as map elements, to GPX through every data writer, writing
 * them in batches rather than one file each. Plain waypoints with a valid position are queued in
 * toBeExportedWaypoints, and flush writes the queue as one file and clears it. Folders flush the
 * pending queue before pushing their name and again before popping it, so each batch is written
 * under the folder path it was collected in. The final flush after all items is titled by
 * suggestedTitle. Each waypoint counts 0.02 work units, both in estimates and in reported
 * progress.
 */
package nl.teltevex.topogps.dataimpexp.exporting.ItemHandlers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.util.Locale;

import nl.teltevex.topogps.database.RouteWaypointCache;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.database.newfolder.WaypointMetadataCache;
import nl.teltevex.topogps.dataimpexp.dataformats.gpx.GPXExporter;
import nl.teltevex.topogps.dataimpexp.exporting.DataWriters.FileExportDataWriter;
import nl.teltevex.topogps.dataimpexp.exporting.FileExportDataFormat;
import nl.teltevex.topogps.dataimpexp.exporting.FileExportException;
import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint;
import nl.teltevex.topogps.mapviewmanager.mapelement.MapElement;
import nl.teltevex.topogps.mapviewmanager.mapelement.MapElementType;
import nl.teltevex.topogps.mapviewmanager.mapelement.MapItem;
import nl.teltevex.topogps.tools.StringTools;
import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.waypoint.Waypoint;
import nl.teltevex.topogps.waypoint.WaypointType;

public class FileExportWaypointHandler extends FileExportItemHandler {

    /**
     * Fifty waypoints cost 1.0, the same as one route in the route handler.
     */
    private final double defaultWaypointLoad = 0.02;

    @NonNull
    private final Context context;

    @NonNull
    private final FList<Waypoint> exportedWaypoints    = new FList<>();
    @NonNull
    private final FList<Waypoint> toBeExportedWaypoints = new FList<>();


    public FileExportWaypointHandler(
            @NonNull FList<FileExportDataWriter> dataWriters,
            @NonNull FileExportDataFormat dataFormat,
            boolean includeImages,
            @NonNull Context context) {
        super(dataWriters, dataFormat, includeImages);
        this.context = context;
    }



    @Override
    public void export(@NonNull FList<Object> items) throws FileExportException{
        for(Object item : items) {
            exportItem(item);
        }
        // The last batch is named from its contents, for example "3_waypoints" for three
        // waypoints.
        flush(suggestedTitle(toBeExportedWaypoints));
    }

    private void exportItem(@NonNull Object item) throws FileExportException {
        shouldContinue();
        if(item instanceof Waypoint) {
            export((Waypoint) item);
        }
        else if(item instanceof MapElement) {
            export((MapElement) item);
        }
    }

    private void export(@NonNull MapElement mapElement) throws FileExportException {
        Waypoint waypoint = loadWaypoint(mapElement);
        if(waypoint == null) return;
        export(waypoint);
    }

    @Nullable
    private Waypoint loadWaypoint(@NonNull MapElement mapElement) {
        // Pick the cache that matches the map element type; other types cannot be loaded.
        Waypoint waypoint = null;
        WaypointCache waypointCache = null;
        // A route waypoint cache is used as a WaypointCache, so one load path serves both waypoint
        // types.
        if (mapElement.getMapElementType() == MapElementType.NORMAL_WAYPOINT) {
            waypointCache = new WaypointCache(context);
        }
        if (mapElement.getMapElementType() == MapElementType.ROUTE_WAYPOINT) {
            waypointCache = new RouteWaypointCache(context);
        }

        if (waypointCache == null) return null;  // no waypoint cache is open, so we are done

        waypoint = waypointCache.loadItemWithLID(mapElement.getLID());
        waypointCache.close();
        return waypoint;
    }



    private void export(@NonNull Waypoint waypoint) throws FileExportException {
        if(waypoint.isFolder()) {
            exportFolder(waypoint);
            return;
        }
        // Waypoints whose WGS position fails WGSPoint.isValid are dropped silently.
        if(!WGSPoint.isValid(waypoint.getPositionWGS())) return;
        toBeExportedWaypoints.add(waypoint);
        // The first queued waypoint with a non-empty title supplies the archive title.
        if(StringTools.isNullOrEmpty(suggestedArchiveTitle)) {
            suggestedArchiveTitle = waypoint.getTitle();
        }
    }


    /**
     * Flushes at folder boundaries use a null title, so those files are named "waypoints".
     */
    private void flush() throws FileExportException{
        flush(null);
    }


    /**
     * Export the waypoints just collected.
     */
    private void flush(@Nullable String optionalBatchTitle) throws FileExportException {
        // An empty queue writes no file. The queue is copied and cleared before writing, so if
        // exportGPX throws, that batch is neither re-queued nor recorded.
        if (toBeExportedWaypoints.size() == 0) return;
        FList<Waypoint> waypoints = toBeExportedWaypoints.shallowCopy();
        toBeExportedWaypoints.clear();
        switch (dataFormat) {
            case GPX:
                exportGPX(waypoints, optionalBatchTitle);
                // Progress is reported per batch, for example 10 waypoints report 0.2.
                didPerformWork(defaultWaypointLoad * (double) waypoints.size());
                exportedWaypoints.addAll(waypoints);
                break;
            case KML:
                break;
            case GEOJSON:
                break;
            default:
                // Do nothing
                break;
        }
    }


    /**
     * Image paths for the whole batch are collected once and shared by every writer.
     */
    private void exportGPX(FList<Waypoint> waypoints, @Nullable String optionalBatchTitle) throws FileExportException {
        FList<File> imageFilePaths = imageFilePaths(waypoints);
        if(includeImages) {
            exportedImagePaths.addAll(imageFilePaths);
        }
        for(FileExportDataWriter dataWriter : dataWriters) {
            GPXExporter gpxExporter = null;
            try {
                gpxExporter = new GPXExporter(dataWriter);

                // A null batch title falls back to "waypoints" for both the image export and the
                // GPX file name.
                String batchTitle = StringTools.nonNull(optionalBatchTitle, "waypoints");

                // Archive image paths are assigned to the exporter before the GPX file is created
                // and written.
                if(includeImages) {
                    gpxExporter.archiveImagePaths = dataWriter.export(imageFilePaths, batchTitle);
                }

                dataWriter.createFile(batchTitle, "gpx");

                gpxExporter.exportWaypoints(waypoints);
            }
            finally {
                if(gpxExporter != null) {
                    gpxExporter.destroy();
                }
            }
        }
    }


    @Override
    public double estimateWorkLoad(@NonNull Object item) {
        if(item instanceof Waypoint) {
            Waypoint waypoint = (Waypoint) item;
            if(waypoint.isFolder()) {
                return estimateWorkloadFolder(waypoint.getLID(), waypoint.waypointType);
            }
            return defaultWaypointLoad;
        }
        if(item instanceof MapElement) {
            MapElement mapElement = (MapElement) item;
            Waypoint waypoint = loadWaypoint(mapElement);
            if(waypoint == null) {
                return 0;   // we can do nothing if the waypoint is null
            }
            if(waypoint.isFolder()) {
                return estimateWorkloadFolder(waypoint.getLID(), waypoint.waypointType);
            }
            return defaultWaypointLoad;
        }
        return 0;
    }

    private double estimateWorkloadFolder(int folderLID, @NonNull WaypointType waypointType) {
        double estimatedWorkload = 0;
        WaypointMetadataCache waypointMetadataCache = new WaypointMetadataCache(context, waypointType);
        try {
            // The descendant count is scaled by the per-waypoint cost, so 100 waypoints estimate
            // 2.0; any exception leaves the estimate at 0.
            estimatedWorkload = defaultWaypointLoad * (double) waypointMetadataCache.getDescendantNonFolderLIDs(folderLID).size();
        }
        catch (Exception e) {
            // do nothing
        }
        finally {
            waypointMetadataCache.close();
        }
        return estimatedWorkload;
    }



    private void exportFolder(@NonNull Waypoint waypoint) throws FileExportException {
        if(!waypoint.isFolder()) return;
        String folderTitle = StringTools.nonNull(waypoint.getTitle(), "folder");
        // Children are listed through a WaypointCache whatever the folder's waypoint type, and the
        // cache is closed before recursion.
        WaypointCache waypointCache = new WaypointCache(context);
        FList<Waypoint> descendants = waypointCache.loadItemsWithFolderLID(waypoint.getLID());
        waypointCache.close();
        if(descendants == null) return;
        // Writes waypoints queued at the parent level under the parent's path before the base path
        // changes.
        flush();
        pushFolder(folderTitle);
        FList<Waypoint> waypoints = descendants.filter(w -> !w.isFolder());
        FList<Waypoint> folders   = descendants.filter(w ->  w.isFolder());
        for(Waypoint w: waypoints) {
            // Each child is wrapped in a map item carrying its own type's map element type, so
            // loadWaypoint reopens the matching cache.
            export(new MapItem(w.getLID(), w.waypointType.getMapElementType()));
        }
        for(Waypoint w: folders) {
            exportFolder(w);
        }
        // Writes this folder's waypoints under its own path before popFolder restores the parent's
        // path.
        flush();
        popFolder();
    }

    @Nullable
    private String suggestedTitle(FList<Waypoint> waypoints) {
        if(waypoints.size() == 0) return null;
        if(waypoints.size() == 1) return waypoints.get(0).getTitle();
        int numberOfWaypoints = waypoints.size();
        return String.format(Locale.US, "%d_waypoints", numberOfWaypoints);
    }

    @NonNull
    public FList<Waypoint> getExportedWaypoints() {
        return exportedWaypoints.shallowCopy();
    }
}
