package nl.teltevex.topogps.cache;

/**
 * Told by Cache once its cache table has been filled from the tile cache database.
 */
public interface CacheFilledListener {

    void cacheIsFilled();

}
