package nl.teltevex.topogps.cache;

import android.support.annotation.NonNull;

/**
 * This interface is used to get the cache directories.
 */
public interface CacheDirectoriesInterface {

    /**
     * Implementations must return a path, never null, from each getter.
     */
    @NonNull String getBaseCacheDirectory();

    @NonNull String getTileBaseDirectory();

    @NonNull String getDatabaseDirectory();
}
