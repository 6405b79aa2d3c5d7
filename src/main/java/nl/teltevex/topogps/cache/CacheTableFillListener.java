/*
 * Callback that gets each imported tile's position and update flag, then a completion call.
 */
package nl.teltevex.topogps.cache;

public interface CacheTableFillListener {

    void importTile(int col, int row, int level, boolean toBeUpdated);


    void didFillCacheTable();

}
