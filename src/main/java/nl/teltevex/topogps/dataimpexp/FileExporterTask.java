/*
 * Exports folder items as GPX text into standalone .gpx files, into entries of one zip archive, or
 * into both, on a background thread. doInBackground resets per-run state, opens the item cache,
 * creates the archive when the zip flag is set, and builds a GPXExporter that writes back through
 * append. The subclass then walks the items in exportItems, after which the archive and cache are
 * closed and written paths are turned into URIs. For each route, createExportFile must open the
 * targets before text is appended, and finishExportFile must follow, because append writes to
 * whichever streams are open. onPostExecute optionally adds a map screenshot and reports to the
 * listener.
 */
package nl.teltevex.topogps.dataimpexp;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import nl.teltevex.topogps.database.FolderItemCache;
import nl.teltevex.topogps.database.image.ImageItem;
import nl.teltevex.topogps.folder.FolderItem;
import nl.teltevex.topogps.map.MapBoundaries;
import nl.teltevex.topogps.mapscreenshot.MapScreenShotMaker;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.tools.StreamTools;
import nl.teltevex.topogps.waypoint.Waypoint;

public abstract class FileExporterTask<T extends FolderItem, S> extends AsyncTask<S, FileExporterProgressData, Pair<ArrayList<Uri>, ArrayList<String>>> implements GPXBuilderListener
{
    /**
     * Bit values that are ORed into modus; for example FLAG_GPX | FLAG_ZIP = 3 writes each route
     * both as its own .gpx file and as an entry in the archive.
     */
    public static final int FLAG_GPX = 1;
    public static final int FLAG_ZIP = 2;
    public static final int FLAG_JPG = 4;
    protected boolean includeSubFolders = true;
    protected int modus = 1; // FLAG_GPX
    /**
     * Name of the archive inside the share directory; makeArchiveFilenameFromTitle replaces it, so
     * it must be set before the task runs to take effect.
     */
    protected String archiveFilename = "routes.zip";

    protected boolean includeImages = true;

    private boolean makeScreenshots = true;

    /**
     * Full paths of every finished .gpx file and of the archive, in completion order;
     * doInBackground converts them to URIs and also returns them as the second element of its
     * result.
     */
    protected ArrayList<String> exportedFilenames;

    /**
     * Holds the open archive for the whole run once created; stays null when the zip flag is off
     * or creating the archive fails, and then every createZipEntry call fails.
     */
    private OutputStream zipOutput;
    /**
     * The .gpx file being written; set by createExportGPXFile and cleared again when
     * finishExportFile closes it.
     */
    private OutputStream gpxOutput;
    /**
     * Both counters restart at 1 in each run and grow by one for each GPX file or zip entry that
     * was opened.
     */
    protected int exportedGPXFileIndex;
    protected int exportedZipFileIndex;
    private FileExporterListener fileExporterListener;
    private Context context;
    private FolderItemCache<T> folderItemCache;
    private ShareFileManager shareFileManager;
    /**
     * Paths already handed out, kept per destination so that two routes with the same title get
     * distinct names such as "Walk.gpx" and "Walk_1.gpx".
     */
    private HashSet<String> exportedGPXPaths;
    private HashSet<String> exportedZipPaths;
    private HashSet<String> exportedPathsInZipArchiveSet;
    /**
     * Filled as images are archived so that each source image is stored once; the same map is
     * handed to the GPXExporter.
     */
    protected HashMap<String,String> exportedImagePaths; // source file --> path in archive
    private String currentArchiveFilename;
    private String currentFilename;
    private GPXExporter gpxExporter;
    private MapBoundaries mapBoundaries;

    /**
     * Items a subclass can set for the map screenshot taken after export; a route takes precedence
     * over the waypoints.
     */
    protected Route routeForScreenshot;
    protected ArrayList<Waypoint> waypointsForScreenshot;

    public void setIncludeSubFolders(boolean includeSubFolders)
    {
        this.includeSubFolders = includeSubFolders;
    }
    public void setIncludeImages(boolean includeImages) { this.includeImages = includeImages; }
    /**
     * For example, the title "Day 1: hike" gives "Day_1_hike.zip".
     */
    public void makeArchiveFilenameFromTitle(String title) { this.archiveFilename = makeValidFilename(title, "zip"); }
    public void setMakeScreenshots(boolean makeScreenshots) { this.makeScreenshots = makeScreenshots; }

    /**
     * initFolderItemCache runs inside this constructor, before the subclass's own field
     * initializers have run, so an implementation cannot rely on those fields.
     */
    public FileExporterTask(Context context, FileExporterListener fileExporterListener, MapBoundaries mapBoundaries, int modus)
    {
        super();

        this.context = context;
        shareFileManager = new ShareFileManager(context);
        folderItemCache = initFolderItemCache(context);
        this.fileExporterListener = fileExporterListener;
        this.modus = modus;
        routeForScreenshot = null;
        waypointsForScreenshot = new ArrayList<>();
        this.mapBoundaries = mapBoundaries;
    }

    @Override
    protected Pair<ArrayList<Uri>, ArrayList<String>> doInBackground(S... subItems)
    {
        // All collections, streams and counters are reset here, so each run starts with no
        // reserved names and no listed files.
        exportedGPXPaths = new HashSet<>();
        exportedZipPaths = new HashSet<>();
        exportedPathsInZipArchiveSet = new HashSet<>();
        zipOutput = null;
        gpxOutput = null;
        exportedFilenames = new ArrayList<>();
        exportedImagePaths = new HashMap<>();
        exportedGPXFileIndex = 1;
        exportedZipFileIndex = 1;

        ArrayList<S> rootItems = new ArrayList<>();
        for (S subItem : subItems) {
            rootItems.add(subItem);
        }

        folderItemCache.open();
        TL.v(this, "EXPORT MODUS: " + modus);
        // The archive has to exist before exportItems runs, because every zip entry is added to
        // the stream created here.
        if ((modus & FLAG_ZIP) != 0)
        {
            TL.v(this, "CREATE ZIP FILE");
            String archiveFilePath = shareFileManager.getSharePath() + archiveFilename;
            createArchiveFile(archiveFilePath);
        }

        // The exporter gets this task as its builder listener, so all GPX text it produces arrives
        // in append; it also receives exportedImagePaths, the map filled while images are
        // archived.
        gpxExporter = new GPXExporter(context, this);
        gpxExporter.setIncludeImages(includeImages);
        gpxExporter.setExportedImagePaths(exportedImagePaths);

        // The export starts at the share directory with an empty title, marked as the top folder.
        exportItems(shareFileManager.getSharePath(), "", rootItems, true);

        if ((modus & FLAG_ZIP) != 0)
        {
            // Closing the archive writes its directory to disk; only then is the archive added to
            // exportedFilenames.
            finishArchiveFile(true);
        }

        folderItemCache.close();

        // Filenames that yield no URI are left out of the URI list but stay in exportedFilenames,
        // so the two returned lists can differ in length.
        ArrayList<Uri> uris = new ArrayList<>();
        for (String filename : exportedFilenames) {
            Uri uri = shareFileManager.getUriOfFilename(filename);
            if (uri != null) {
                uris.add(uri);
            }
        }

        return new Pair<>(uris,exportedFilenames);
    }

    protected abstract void exportItems(String basePath, String title, ArrayList<S> rootItems, boolean isTopFolder);

    /**
     * Names are reserved in both sets whatever the mode. Images go into the archive first, so
     * their archive paths are in exportedImagePaths before the GPX text is produced, and so that
     * opening the route's own zip entry afterwards ends the last image entry. If no target opens,
     * nothing is written; if writing throws, the GPX file is closed without being listed.
     */
    protected void exportRouteToDesiredFormats(Route route, String gpxBasePath, String zipBasePath)
    {
        String gpxPath = generateFilenameForGPXFile(gpxBasePath, route.getTitle(), "gpx");
        String zipPath = generateFilenameForArchive(zipBasePath, route.getTitle(), "gpx");
        try
        {
            exportRouteImagesToZipFile(route, zipBasePath);
            if (createExportFile(gpxPath, zipPath)) {
                gpxExporter.exportRoute(route);
                finishExportFile(true);
            }
        } catch (Exception e)
        {
            finishExportFile(false);
        }
    };

    protected abstract FolderItemCache<T> initFolderItemCache(Context context);

    // Updates on UI-Thread
    @Override
    public void onProgressUpdate(FileExporterProgressData... progress)
    {
        // Only the first progress item is passed on; an empty call is ignored.
        if (progress.length == 0) return;
        FileExporterProgressData pd = progress[0];
        fileExporterListener.didStartExportingItem(pd.name, pd.percentage);
    }

    /**
     * Runs on the UI thread from onPostExecute. A route wins over waypoints; a single waypoint
     * names the image after its title, while several use "waypoints". The captured URI is appended
     * to the list given to the listener.
     */
    public void makeScreenShots(ArrayList<Uri> fileList)
    {
        MapScreenShotMaker mapScreenShotMaker = new MapScreenShotMaker(context, mapBoundaries, 2);
        if (routeForScreenshot != null)
        {
            String filename = makeValidFilename(routeForScreenshot.getTitle(), null);
            mapScreenShotMaker.addRoute(routeForScreenshot);
            Uri uri = mapScreenShotMaker.capture(filename);
            fileList.add(uri);
        } else if (waypointsForScreenshot.size() > 0) {
            String filename = "waypoints";
            if (waypointsForScreenshot.size() == 1)
            {
                filename = makeValidFilename(waypointsForScreenshot.get(0).getTitle(), null);
            }
            mapScreenShotMaker.addWaypoints(waypointsForScreenshot);
            Uri uri = mapScreenShotMaker.capture(filename);
            fileList.add(uri);
        }
    }


    @Override
    public void onPostExecute(Pair<ArrayList<Uri>, ArrayList<String>> exportedFilePaths)
    {
        ArrayList<Uri> fileList = exportedFilePaths.first;
        ArrayList<String> folderList = exportedFilePaths.second;

        // Screenshots are appended to the same URI list before the listener is told, so it
        // receives them together with the exported files.
        if (makeScreenshots)
        {
            makeScreenShots(fileList);
        }

        fileExporterListener.didExportFiles(fileList, folderList, modus);
    }

    /**
     * An existing file at the same path is deleted first. On failure zipOutput is left unchanged
     * and false is returned; doInBackground ignores that result.
     */
    protected boolean createArchiveFile(String archiveFilename)
    {
        boolean result = true;

        try
        {
            currentArchiveFilename = archiveFilename;
            File lFile = new File(archiveFilename);
            if (lFile.exists()) lFile.delete();
            FileOutputStream fileOutputStream = new FileOutputStream(archiveFilename);
            zipOutput = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));
        } catch (Exception e)
        {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * True when at least one target opened; with modus 3, a failed GPX file but a created zip
     * entry still returns true, so the route is written into the archive.
     */
    protected boolean createExportFile(String filenameForGPX, String filenameForZip)
    {
        boolean result = false;
        if ((modus & FLAG_ZIP) != 0)
        {
            result |= createExportZipFile(filenameForZip);
        }
        if ((modus & FLAG_GPX) != 0)
        {
            result |= createExportGPXFile(filenameForGPX);
        }
        return result;
    }

    /**
     * Each image is copied into a directory named after the route, numbered across the whole run
     * from the map size. For a route "Walk" whose image follows two earlier ones, the entry is
     * "<zipBasePath>Walk_images/3.jpg"; without a title the directory is "images". Nothing is
     * written unless an archive is open, because writeFileToZipFile then fails.
     */
    protected void exportRouteImagesToZipFile(Route route, String zipBasePath)
    {
        if (route == null) return;
        if (!includeImages) return;

        String imagesTitle;
        String t = route.getTitle();
        if (t != null)
        {
            imagesTitle = t + "_images";
        } else {
            imagesTitle = "images";
        }
        String imagesDirectory = generateFilenameForArchive(zipBasePath, imagesTitle, null);

        for(Waypoint wp : route.getWaypoints())
        {
            for(ImageItem imageItem : wp.getImageItems())
            {
                String path = imageItem.getPath();
                // An image shared by several waypoints or routes is archived once and keeps its
                // first path.
                if (exportedImagePaths.containsKey(path)) continue;
                String imagesFilename = String.format(Locale.US, "%d.jpg", exportedImagePaths.size()+1);
                String zipPath = imagesDirectory + "/" + imagesFilename;
                if (writeFileToZipFile(path, zipPath))
                {
                    exportedImagePaths.put(path, zipPath);
                }
            }
        }
    }

    /**
     * Copies the file in 1 KB chunks into a newly opened entry. Returns false when a path is null,
     * the file is missing, the entry cannot be opened, or reading or writing throws.
     */
    protected boolean writeFileToZipFile(String filePath, String zipFilePath)
    {
        boolean result = false;

        if (filePath == null) return result;
        if (zipFilePath == null) return result;

        File lFile = new File(filePath);
        if (lFile.exists() && createZipEntry(zipFilePath))
        {
            InputStream in = null;
            try
            {
                in = new FileInputStream(lFile);
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0)
                {
                    zipOutput.write(buf, 0, len);
                }
                in.close();
                result = true;
            } catch (Exception ignored) {
                StreamTools.closeSafe(in);
            }
        }
        return result;
    }

    /**
     * Opening the entry is all that is needed, because later append calls write into it until the
     * next entry is opened or the archive is closed.
     */
    protected boolean createExportZipFile(String filename)
    {
        return createZipEntry(filename);
    }

    /**
     * currentFilename is recorded before opening so that finishExportFile can list it; the index
     * grows only when the file opened.
     */
    protected boolean createExportGPXFile(String filename)
    {
        currentFilename = filename;

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(filename);
            gpxOutput = new BufferedOutputStream(fileOutputStream);
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
        exportedGPXFileIndex++;

        return true;
    }

    /**
     * Only the GPX file is closed here; the current zip entry ends when the next one is opened or
     * the archive is closed. A file is listed only on success.
     */
    protected void finishExportFile(boolean success)
    {
        if (gpxOutput != null)
        {
            try {
                gpxOutput.close();
                if (success) {
                    exportedFilenames.add(currentFilename);
                }
                gpxOutput = null;
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * The archive is listed only when it closed without error and success is true.
     */
    protected void finishArchiveFile(boolean success)
    {
        if (zipOutput != null)
        {
            try {
                zipOutput.close();
                if (success) {
                    exportedFilenames.add(currentArchiveFilename);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    // Sets up a zip entry with the given filename in the archive.
    private boolean createZipEntry(String filename)
    {
        try
        {
            if (zipOutput instanceof ZipOutputStream )
            {
                ZipOutputStream zip = (ZipOutputStream) zipOutput;
                ZipEntry zipEntry = new ZipEntry(filename);
                zip.putNextEntry(zipEntry);
                exportedZipFileIndex++;
                return true;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The text is encoded as UTF-8 and the same bytes go to every open stream, so in mode 3 the
     * .gpx file and the zip entry receive identical content. Write errors propagate to the caller
     * of append.
     */
    private void addToExportFile(String string) throws Exception
    {
        byte[] bytes = string.getBytes("UTF-8");
        if (gpxOutput != null)
        {
            gpxOutput.write(bytes);
        }
        if (zipOutput != null)
        {
            zipOutput.write(bytes);
        }
    }

    @Override
    public void append(String string) throws Exception
    {
        addToExportFile(string);
    }

    /*
        Text format stuff
    */

    protected String getFileExtension(String filename)
    {
      // Takes the text after the last dot in lower case, so "Track.GPX" gives "gpx"; a name
      // without a dot is returned whole in lower case, since lastIndexOf yields -1.
      String result = filename.substring(filename.lastIndexOf(".")+1, filename.length());
      return result.toLowerCase(Locale.US);
    }

    /**
     * Each run of characters outside [A-Za-z0-9_] becomes one underscore, and then repeated
     * underscores collapse; "Day 1: hike!" with "gpx" gives "Day_1_hike_.gpx". Letters such as "é"
     * are replaced too. A null title throws inside the try, which gives "gpx.gpx", or "gpx"
     * without an extension.
     */
    protected String makeValidFilename(String  title, String ext)
    {
      String result;
      try
      {
        result = title.replaceAll(   "\\W+", "_");
        if (ext != null && !ext.isEmpty())
        {
          result = result.replaceAll("_+", "_") + "." + ext;
        } else {
          result = result.replaceAll("_+", "_");
        }
      }
      catch (Exception e)
      {
        if (ext != null)
        {
          result = "gpx." + ext;
        } else {
          result = "gpx";
        }
      }
      return result;
    }

    protected String makeValidDirectoryName(String title)
    {
        return makeValidFilename(title, null);
    }

    protected String generateFilenameForArchive(String basePath, String title, String ext)
    {
        return generateUniqueFilename(basePath, title, ext, exportedPathsInZipArchiveSet);
    }
    protected String generateFilenameForGPXFile(String basePath, String title, String ext)
    {
        return generateUniqueFilename(basePath, title, ext, exportedGPXPaths);
    }

    /**
     * Tries the plain name, then suffixes 1, 2 and up until the full path is unused in the given
     * set, and reserves the result; a third "Walk" under the same base path becomes "Walk_2.gpx".
     * Because full paths are compared, the same title in different folders keeps its plain name.
     */
    protected String generateUniqueFilename(String basePath, String title, String ext, Set<String> collection)
    {
        String potentialFilename;
        int modifier = 0;
        do
        {
            potentialFilename = generateFileName(basePath, title, ext, modifier);
            modifier++;
        } while (collection.contains(potentialFilename));
        collection.add(potentialFilename);
        return potentialFilename;
    }

    /**
     * The suffix is added before sanitizing, so title "Walk" with modifier 1 and "gpx" yields
     * basePath + "Walk_1.gpx".
     */
    protected String generateFileName(String basePath, String title, String ext, int modifier)
    {
        if (modifier == 0)
        {
            return basePath + makeValidFilename(title, ext);
        } else {
            return basePath + makeValidFilename(title + "_" + modifier, ext);
        }
    }

    /*
        Some static functions
     */
    static public boolean isExportingGPX(int modus)
    {
        return ((modus & FLAG_GPX) != 0);
    }

    static public boolean isExportingZIP(int modus)
    {
        return ((modus & FLAG_ZIP) != 0);
    }

    static public boolean isExportingGPXandZip(int modus)
    {
        return (isExportingGPX(modus) && isExportingZIP(modus));
    }

    static public String getContentTypeForModus(int modus)
    {
        String contentType;
        if (isExportingGPXandZip(modus))
        {
            contentType = "*/*";
        } else if (isExportingGPX(modus))
        {
            contentType = "*/*";
        } else if (isExportingZIP(modus)) {
            contentType = "*/*";
        } else {
            contentType = "";
        }
        return contentType;
    }
}
