/*
 * Receives the rows that TileCache's import and traversal methods produce, one call per row.
 */
package nl.teltevex.topogps.cache.database;

import nl.teltevex.topogps.misc.TopoGPSException;

public interface TileCacheImportListener {
    void importColRowLevel( int nCol, int nRow, int nLevel, int nToBeUpdated );
    void importTileEntity( TileEntity tileEntity ) throws TopoGPSException;
}
