/*
 * Callback that receives the CacheInfo object each time its counts change.
 */
package nl.teltevex.topogps.cache;

public interface CacheInfoListener
{
    void didUpdateCacheInfo(CacheInfo cacheInfo);
}
