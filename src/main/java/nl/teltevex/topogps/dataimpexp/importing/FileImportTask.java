/*
 * Imports a file by letting its base task parse it, then receiving each parsed route and each
 * waypoint batch through parser callbacks it registers on itself. Items are saved into the folder
 * path the base task currently reports: routes through RouteImportHandler and waypoints through
 * WaypointImportHandler. Only items whose save succeeds are passed to the import listener as map
 * items. Parser progress for one file is folded into progress across all files before it reaches
 * the progress listener.
 */
package nl.teltevex.topogps.dataimpexp.importing;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.IOException;

import nl.teltevex.topogps.database.CurrentFolder;
import nl.teltevex.topogps.dataimpexp.dataformats.ParserListener;
import nl.teltevex.topogps.mapviewmanager.mapelement.MapElementType;
import nl.teltevex.topogps.mapviewmanager.mapelement.MapItem;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.tools.DoubleTools;
import nl.teltevex.topogps.tools.ProgressListener;
import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.waypoint.Waypoint;

public class FileImportTask extends BaseFileImportTask implements ParserListener {

    @NonNull private final Context context;
    @NonNull private final WaypointImportHandler waypointImportHandler;
    @NonNull private final RouteImportHandler  routeImportHandler;

    @Nullable private FileImportListener  listener = null;
    @Nullable private ProgressListener    progressListener = null;

    public FileImportTask(@NonNull Context context, @NonNull File file, @Nullable CurrentFolder currentFolder) throws IOException {
        super(file);
        // Registers this object for the parser callbacks below, so parsed items reach the save
        // handlers.
        setParserListener(this);
        this.context = context;
        // Without a current folder both handlers get LID 0, and each handler also uses 0 when the
        // folder it is given is not accepted.
        int waypointFolderLID = 0;
        int routeFolderLID = 0;
        if (currentFolder != null) {
            waypointFolderLID = currentFolder.waypointFolderLID;
            routeFolderLID    = currentFolder.routeFolderLID;

        }
        waypointImportHandler = new WaypointImportHandler(context, waypointFolderLID);
        routeImportHandler    = new RouteImportHandler(context, routeFolderLID);
    }

    // # # # # # # # # # # # # # # # # # # # # # #

    public void setListener(@Nullable FileImportListener listener) {
        this.listener = listener;
    }

    public void setProgressListener(@Nullable ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    // # # # # # # # # # #
    // ParserListener:
    // # # # # # # # # # #

    public void parserDidUpdateProgress(double progress) {
        double totalProgress = getTotalProgress(progress);
        if (progressListener != null) {
            progressListener.didUpdateProgress(totalProgress);
        }
    }

    public void parserDidReadRoute(@NonNull Route route) {
        // A route that fails to save produces no map item and no listener call.
        if (routeImportHandler.save(route, getCurrentFolderPath())) {
            MapItem mapItem = new MapItem(route.getLID(), MapElementType.ROUTE);
            didImport(mapItem);
        }

    }

    public void parserDidReadWaypoints(@NonNull FList<Waypoint> waypoints, @SuppressWarnings("NullableProblems") @Nullable String sourceFile) {
        FList<MapItem> mapItems = new FList<>();
        // All saved waypoints of one batch are reported together in a single listener call, and
        // the source file argument is not used.
        for (Waypoint point: waypoints) {

            if (waypointImportHandler.save(point, getCurrentFolderPath())) {
                mapItems.add(new MapItem(point.getLID(), MapElementType.NORMAL_WAYPOINT));
            }

        }
        didImport(mapItems);
    }

    // # # # # # # # # # # # # # # # # # # # # #

    public double getTotalProgress(double fileProgress) {
        // With 4 files, current file number 1 and file progress 0.5, the result is 1/4 + 0.5/4 =
        // 0.375. It is clamped to 0..1, and it is 0 when no files are counted.
        int total = getTotalNumberOfFiles();
        double currentFileNumber = getCurrentFileNumber();

        if (total <= 0) {
            return 0;
        }
        double totalProgress = currentFileNumber/total + fileProgress/total;
        return DoubleTools.bound(totalProgress, 0, 1);
    }

    private void didImport(@NonNull MapItem mapItem) {
        FList<MapItem> mapItems = new FList<>();
        mapItems.add(mapItem);
        didImport(mapItems);
    }

    private void didImport(@NonNull FList<MapItem> mapItems) {
        if (listener == null) {
            return;
        }
        // Empty batches, such as a waypoint list where nothing saved, are not reported.
        if (mapItems.size() == 0) {
            return;
        }
        listener.didImportMapItems(mapItems);
    }

}
