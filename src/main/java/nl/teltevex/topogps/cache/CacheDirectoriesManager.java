/*
 * Chooses where the tile cache lives, either in internal app files or in an external files
 * directory, and keeps that choice in Preferences. The constructor applies the stored choice
 * through setBaseCacheDirectory. getPossibleCacheDirectoriesRows builds one table row per
 * candidate directory and records their paths in the same order. setCacheDirectoryWithIndex then
 * maps a selected row index back to a path, so the rows must be built before a selection can be
 * applied.
 */
package nl.teltevex.topogps.cache;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.MeasureFormatter;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleSubTitleRow;

/*
    Cache directory determination.

    Rules:  basepath is root directory of all cache storage , Base path and Base cache directory are the same
 */



public class CacheDirectoriesManager
{
    /**
     * Values stored as the cache storage type in Preferences.
     */
    public static final int CACHE_STORAGE_LOCATION_INTERNAL = 0;
    public static final int CACHE_STORAGE_LOCATION_EXTERNAL = 1;

    private ExternalStorageLocator externalStorageLocator;
    private Context context;
    private Resources r;
    private Preferences preferences;
    private CacheDirectories cacheDirectories;
    private ArrayList<String> tableRowCacheDirectories;


    public CacheDirectoriesManager(Context context, Preferences preferences)
    {
        this.preferences = preferences;
        this.context     = context;
        this.r           = context.getResources();
        this.cacheDirectories = new CacheDirectories(context);
        externalStorageLocator = new ExternalStorageLocator(context);

        int currentStorageType = this.preferences.getCacheStorageType();
        String baseExternalCacheDirectory = this.preferences.getBaseExternalCacheDirectory();
        // The result is ignored; if the stored external directory is no longer writable,
        // CacheDirectories keeps the internal directory its constructor set.
        setBaseCacheDirectory(currentStorageType, baseExternalCacheDirectory);

        // Empty until getPossibleCacheDirectoriesRows runs, so until then only index 0 (internal)
        // can be selected.
        tableRowCacheDirectories = new ArrayList<>();

    }

    /**
     * The internal branch reports success without checking a result; the external branch writes
     * preferences only when the directory was accepted as writable, and any other location value
     * fails.
     */
    public boolean setBaseCacheDirectory(int cacheStorageLocation, String baseExternalCacheDirectory)
    {
        boolean success = true;

        if (cacheStorageLocation == CACHE_STORAGE_LOCATION_INTERNAL)
        {
            cacheDirectories.setBaseCacheDirectoryInternal();
            preferences.setCacheStorageType(CACHE_STORAGE_LOCATION_INTERNAL);
        }
        else if (cacheStorageLocation == CACHE_STORAGE_LOCATION_EXTERNAL)
        {
            if (cacheDirectories.setBaseCacheDirectory(baseExternalCacheDirectory))
            {
                preferences.setBaseExternalCacheDirectory(baseExternalCacheDirectory);
                preferences.setCacheStorageType(CACHE_STORAGE_LOCATION_EXTERNAL);
            }
            else
            {
                success = false;
            }

        }
        else
        {
            success = false;
        }
        return success;
    }

    public ArrayList<TableRow> getPossibleCacheDirectoriesRows(int loadedColor)
    {
        TL.v(this, "Get possible cachedirectiories");
        ArrayList<TableRow> rows     = new ArrayList<>();
        // Cleared and refilled in step with rows, so the path at position i belongs to row i.
        tableRowCacheDirectories.clear();

        File internalDir = context.getFilesDir();
        rows.add(getCacheDirectoryRow(r.getString(R.string.cache_InternalStorage), internalDir, loadedColor));
        tableRowCacheDirectories.add(internalDir.getAbsolutePath());

        ArrayList<String> externalDirs = externalStorageLocator.getExternalFileDirs();
        for (String externalDir: externalDirs)
        {
            TL.v(this, "External dir: " + externalDir);
            rows.add(getCacheDirectoryRow(externalDir, new File(externalDir), loadedColor));
            tableRowCacheDirectories.add(externalDir);
        }

        TL.v(this, "MAin external dir: " + context.getExternalFilesDir(null));

        return rows;
    }

    public String getCurrentCacheDirectoryDescription()
    {


        // Returns null when no base is set, the localized internal storage label when the base is
        // the app files directory, and the raw path otherwise.
        return  cacheDirectories.getBaseCacheDirectory() == null ? null :
                cacheDirectories.getBaseCacheDirectory().equals(context.getFilesDir().getAbsolutePath())
                                ? r.getString(R.string.cache_InternalStorage) : cacheDirectories.getBaseCacheDirectory();
    }


    public TitleSubTitleRow getCacheDirectoryRow(String title, File dir, int loadedColor)
    {
        String free    = MeasureFormatter.formatBytes(dir.getUsableSpace());
        String total   = MeasureFormatter.formatBytes(dir.getTotalSpace());
        String subTitle = r.getString(R.string.general_Total) + ": " + total + " " + r.getString(R.string.general_Free) + ": " + free;

        TitleSubTitleRow row = new TitleSubTitleRow(title, subTitle, 0);

        // Marks the row of the directory now in use with the given color.
        if (dir.getAbsolutePath().equals(cacheDirectories.getBaseCacheDirectory()))
        {
            row.setBackgroundColor(loadedColor);
        }
        return row;
    }

    public boolean setCacheDirectoryWithIndex(int index)
    {
        boolean success = false;

        // With rows [internal, A, B], index 0 selects internal, index 2 selects B as external, and
        // index 3 or -1 fails.
        if (index == 0)
        {
            success = setBaseCacheDirectory(CACHE_STORAGE_LOCATION_INTERNAL, null);
        }
        else if (index < 0)
        {
            success = false;
        }
        else if (index >= tableRowCacheDirectories.size())
        {
            success = false;
        }
        else
        {
            // Any exception is swallowed and leaves success false.
            try
            {
                success = setBaseCacheDirectory(CACHE_STORAGE_LOCATION_EXTERNAL, tableRowCacheDirectories.get(index));
            }
            catch (Exception e)
            {

            }
        }

        return success;
    }

    public CacheDirectories getCacheDirectories()
    {
        return cacheDirectories;
    }

}
