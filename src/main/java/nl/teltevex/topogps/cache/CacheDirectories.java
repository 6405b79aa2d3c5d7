package nl.teltevex.topogps.cache;

import android.content.Context;

import java.io.File;

/*
    Cache directory determination.
    Several rules:

    - Supposed path is the intended cache directory
    - Base path is the root of cache directory
    - Bitmap tiles are located within the basepath
 */

public class CacheDirectories
{
    /**
     * These stay null until a path passes the writability check. A rejected path leaves the
     * previous values untouched.
     */
    private String baseCacheDirectory;
    private String databaseDirectory;
    private Context context;
    private String tileBaseDirectory;


    /**
     * Starts on the app's internal files directory, provided it is writable.
     */
    public CacheDirectories(Context context)
    {
        this.context = context;
        setBaseCacheDirectoryInternal();
    }

    public void setBaseCacheDirectoryInternal()
    {
        setBaseCacheDirectory(context.getFilesDir().getAbsolutePath());
    }

    /**
     * Returns false for null, nonexistent or non-writable paths. The internal files directory and
     * any other existing writable path both return true.
     */
    public boolean checkIfSupposedCacheDirectoryIsWritable(String cacheDirectory)
    {
        boolean isWriteable = false;

        if (cacheDirectory != null)
        {
            File   file = new File(cacheDirectory);
            if (file.exists() && file.canWrite())
            {
                String absolutePath   = file.getAbsolutePath();
                if (absolutePath != null)
                {
                    if (absolutePath.equals(context.getFilesDir().getAbsolutePath()))
                    {
                        isWriteable = true;   // Internal file directory
                    }
                    else
                    {
                        isWriteable = true;
                    }
                }
            }
        }
        return isWriteable;
    }

    public boolean checkIfCurrentCacheDirectoryIsWriteable()
    {
        return checkIfSupposedCacheDirectoryIsWritable(baseCacheDirectory);
    }


    public boolean setBaseCacheDirectory(String cacheDirectoryAbsolutePath)
    {
        boolean success = false;

        // On failure nothing is changed and false is returned.
        if (!checkIfSupposedCacheDirectoryIsWritable(cacheDirectoryAbsolutePath))
        {
            // Do nothing
        }
        else
        {
            baseCacheDirectory     = cacheDirectoryAbsolutePath;
            File   file            = new File(cacheDirectoryAbsolutePath);

            // The tile database lies in the base path too, internal storage included: the map
            // update service opens it at the tile base directory.
            databaseDirectory = file.getAbsolutePath();
            // Bitmap tiles are always stored in root directory
            tileBaseDirectory  = file.getAbsolutePath();
            success = true;
        }
        return success;
    }

    public String getTileBaseDirectory()
    {
        return tileBaseDirectory;
    }


    public String getDatabaseDirectory()
    {
        return databaseDirectory;
    }

    public String getBaseCacheDirectory()
    {
        return baseCacheDirectory;
    }

}
