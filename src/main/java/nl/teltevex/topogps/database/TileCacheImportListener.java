/*
 * Callbacks through which TileCache streams stored tiles, either as full rows or as column, row,
 * level and flag.
 */
package nl.teltevex.topogps.database;

import nl.teltevex.topogps.misc.TopoGPSException;

public interface TileCacheImportListener{

    void importTileEntity( TileEntity tileEntity ) throws TopoGPSException;

    void importColRowLevel(int col, int row, int tileLevel, int toBeUpdated);
}
