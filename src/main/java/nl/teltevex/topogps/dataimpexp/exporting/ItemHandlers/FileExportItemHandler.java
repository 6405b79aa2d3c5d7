/*
 * Base for exporters that turn selected items into files through a list of data writers, tracking
 * a folder path as it recurses. Subclasses implement estimateWorkLoad and export. Callers can sum
 * estimates with estimateTotalWorkLoad before exporting, then hear progress through
 * didPerformWork. During export, pushFolder and popFolder must be called in pairs around a
 * folder's contents, so every writer's base path matches the current folder. shouldContinue lets a
 * listener cancel the export by turning a false answer into a FileExportException.
 */
package nl.teltevex.topogps.dataimpexp.exporting.ItemHandlers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import nl.teltevex.topogps.database.image.ImageItem;
import nl.teltevex.topogps.dataimpexp.exporting.DataWriters.FileExportDataWriter;
import nl.teltevex.topogps.dataimpexp.exporting.FileExportDataFormat;
import nl.teltevex.topogps.dataimpexp.exporting.FileExportError;
import nl.teltevex.topogps.dataimpexp.exporting.FileExportException;
import nl.teltevex.topogps.tools.StringTools;
import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.waypoint.Waypoint;

public abstract class FileExportItemHandler {
    @Nullable
    public    FileExportContinueListener   continueListener     = null;
    @Nullable
    public    FileExportWorkLoadListener   workLoadListener     = null;
    @Nullable
    public    String                       suggestedArchiveTitle = null;
    @NonNull
    public    final FList<File>            exportedImagePaths    = new FList<>();
    /**
     * Depth limit checked by pushFolder before adding a name.
     */
    public    int                          maximumTreeDepth      = 100;

    @NonNull
    public final FList<FileExportDataWriter>     dataWriters;
    @NonNull
    public final FileExportDataFormat            dataFormat;
    public final boolean                         includeImages;

    /**
     * Stack of folder names for the folder being exported; its joined form becomes each writer's
     * base path.
     */
    private final FList<String>                  mFolderTree           = new FList<>();

    public FileExportItemHandler(@NonNull FList<FileExportDataWriter> dataWriters, @NonNull FileExportDataFormat dataFormat, boolean includeImages) {
        this.dataWriters   = dataWriters;
        this.dataFormat    = dataFormat;
        this.includeImages = includeImages;
    }

    /**
     * Returns a relative cost for one item, in the same units later reported through
     * didPerformWork, so progress can be shown against the total.
     */
    public abstract double estimateWorkLoad(@NonNull Object item);


    /**
     * With no listener the export is never cancelled; otherwise a false answer aborts with
     * TASK_CANCELLED.
     */
    public final void shouldContinue() throws FileExportException {
        if(continueListener == null) return;
        if(!continueListener.shouldContinue()) {
            throw new FileExportException(FileExportError.TASK_CANCELLED);
        }
    }

    public final FList<String> getFolderTree() {
        return mFolderTree.shallowCopy();
    }

    public final void pushFolder(@NonNull String name) throws FileExportException {
        // The check runs before adding, so with the default of 100 a push still succeeds while the
        // tree holds 100 names and fails once it holds 101.
        if(mFolderTree.size() > maximumTreeDepth) {
            throw new FileExportException(FileExportError.MAX_FOLDER_RECURSION_REACHED);
        }
        mFolderTree.add(name);
        updateBasePath();
    }

    public final void popFolder() {
        mFolderTree.popLast();
        updateBasePath();
    }

    @NonNull
    private String basePath(@NonNull FList<String> folderTree) {
        // An empty tree gives the root path "", while ["a", "b"] gives "a/b/" with a trailing
        // slash, so a file name can be appended directly.
        if(folderTree.size() == 0) return "";
        return StringTools.collapse(folderTree, "/") + "/";
    }

    private void updateBasePath() {
        // Set the base path for already initialized data writers:
        String basePath = basePath(mFolderTree);
        // Every writer gets the same path, so all outputs for one item land in the same folder.
        for(FileExportDataWriter dataWriter : dataWriters) {
            dataWriter.setBasePath(basePath);
        }
    }

    /**
     * Sums the per-item estimates, for example a route (1) plus a plain waypoint (0.02) gives
     * 1.02.
     */
    public final double estimateTotalWorkLoad(@NonNull FList<Object> items) {
        double cumulatedEstimatedLoad = 0;
        for(Object item : items) {
            cumulatedEstimatedLoad += estimateWorkLoad(item);
        }
        return cumulatedEstimatedLoad;
    }


    public abstract void export(@NonNull FList<Object> items) throws FileExportException;

    /**
     * Forwards a completed amount of work to the listener, if any.
     */
    protected final void didPerformWork(double askDuration) {
        if(workLoadListener == null) return;
        workLoadListener.didPerformWorkLoad(askDuration);
    }

    @NonNull
    public static FList<File> imageFilePaths(@NonNull Waypoint waypoint) {
        FList<File> result = new FList<>();
        ArrayList<ImageItem> imageItems = waypoint.getImageItems();
        // A waypoint with no image list yields an empty result rather than null.
        if(imageItems == null) return result;
        for(ImageItem imageItem : imageItems) {
            result.add(new File(imageItem.getPath()));
        }
        return result;
    }

    @NonNull
    public static FList<File> imageFilePaths(@NonNull Collection<Waypoint> collection) {
        FList<File> result = new FList<>();
        // Concatenates the per-waypoint lists in iteration order, keeping duplicates.
        for(Waypoint waypoint : collection) {
            result.addAll(imageFilePaths(waypoint));
        }
        return result;
    }

}
