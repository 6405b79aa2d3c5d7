/*
 * Keeps a SQLite index of cached map tiles for the cache in one directory. Each row is one tile,
 * identified by map X, Y, scale and map id, and holds its file size, a to-be-updated flag and the
 * date it was last stored. Writes go through updateTile or updateTiles: they find the row with
 * whereClauseOfTile, then update or insert it inside a transaction. Reads sum file sizes, get the
 * oldest or newest date, or load the tiles inside a column/row rectangle across all zoom levels
 * with one OR-joined query. Other reads stream rows to the shared tileCacheImportListener. A
 * successful open is needed before any query, because the queries use the database field it sets.
 */
package nl.teltevex.topogps.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalralio.tileview.tiles.Tile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nl.teltevex.topogps.cache.CacheTableFillTask;
import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.misc.TopoGPSException;

/**
 * The public interface of a tilecache
 * A tilecache contains information about the cached tiles.
 * The cache map is selected by the directory where the cache is located
 *
 */
public class TileCache {

    /**
     * Set by open; stays null if getWritableDatabase has never succeeded, and isOpen then reports
     * false.
     */
    private SQLiteDatabase     database;
    private TileSQLiteHelper   dbHelper;
    private String             databaseDirectory;
    /**
     * Receiver used by traverseThroughAllEntitiesOfMapWithID and importAllTilesOfMap, which call
     * it without a null check, so it must be assigned before those calls.
     */
    public  TileCacheImportListener tileCacheImportListener;
    /**
     * Writes and parses dates as zero-padded "yyyy-MM-dd" text, so MIN, MAX, ORDER BY and < on the
     * updated column follow calendar order. It must be declared before today, whose initializer
     * uses it.
     */
    private SimpleDateFormat   sqlDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Captured once when the object is created, and every insert and dated update stamps this
     * value; a TileCache kept open past midnight keeps writing the earlier day.
     */
    private String today = getCurrentDateString();


    /**
     * The database is opened here already; check isOpen or call open again, because a failed open
     * leaves database null.
     */
    public TileCache(Context context, String databaseDirectory) {
        dbHelper = new TileSQLiteHelper(context, databaseDirectory);
        this.databaseDirectory = databaseDirectory;
        open();
    }

    /**
     * Passes a null Context to the helper, so the database is located by the directory alone.
     */
    public TileCache(String databaseDirectory) {
        this(null, databaseDirectory);
    }

    public String getDatabaseDirectory() {
        return databaseDirectory;
    }

    /**
     * A failure to open is reported as false instead of an exception, and any earlier database
     * reference is kept.
     */
    public boolean open() {
        boolean result = false;
        try {
            database = dbHelper.getWritableDatabase();
            result = true;
        }
        catch (Exception ex) {
            result = false;
        }
        return result;
    }

    public boolean isOpen() {
        if (database == null)
            return false;
        else
            return database.isOpen();
    }

    /**
     * Closes through the helper, not the database field; call open again before further queries.
     */
    public void close() {
        dbHelper.close();
    }

    public String getCurrentDateString() {
        Date date = new Date();
        return sqlDateFormat.format(date);
    }


    // ************* Deleting ***************************

    /**
     * Removes a specific tile
     * @param tile
     */
    public boolean removeTile(Tile tile) {
        boolean result = false;
        String whereclause = whereClauseOfTile(tile);
        int nrows;
        // The delete runs in its own transaction. An exception skips setTransactionSuccessful, so
        // endTransaction rolls it back and the method returns false.
        database.beginTransaction();
        try {
            nrows = database.delete(TileSQLiteHelper.TABLE_TILES, whereclause, null);
            // True only when at least one matching row existed, so deleting a tile that is not
            // cached returns false.
            if (nrows>0) {
                result = true;
            }
            database.setTransactionSuccessful();
        } catch (Exception ex) {
        }
        database.endTransaction();
        return result;
    }

    /**
     * Removes all the entries from the tilecache
     */
    public boolean deleteAllRecords() {
        boolean result = false;
        database.beginTransaction();
        try {
            // An exception before setTransactionSuccessful rolls the delete back, so the table is
            // emptied completely or not at all.
            database.delete(TileSQLiteHelper.TABLE_TILES, null, null);
            database.setTransactionSuccessful();
            database.endTransaction();
            result = true;
        } catch (Exception ex) {
            database.endTransaction();
        }
        return result;
    }


    // ************* Updating ***************************

    /**
     * Updates the tile entry if exists else add the tiles entry to the database
     * @param tile
     * @return True if the tile was updated or added
     */
    public boolean updateTile(Tile tile, boolean updateUpdatedDate) {
        boolean result = false;
        if (tile==null)
            return result;


        // Commits only when updateTileRaw reports success; a false result or a swallowed exception
        // rolls the single change back.
        database.beginTransaction();
        try {
            result = updateTileRaw(tile,updateUpdatedDate);
            if (result)
                database.setTransactionSuccessful();
        } catch (Exception ex) {
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Updates the entry of all tiles if exists else added the tiles entry to the database
     * @param tiles the tiles to update or add
     * @return True if the tiles are updated or added
     */
    public boolean updateTiles(ArrayList<Tile> tiles, boolean updateUpdatedDate) {
        boolean result = false;

        // A null or empty list returns false, the same value a failed write returns.
        if (tiles == null)
            return result;

        if (tiles.size()==0)
            return result;

        TL.v(this,"update tiles - count:"+tiles.size());

        // One transaction covers the whole list and commits only if every tile succeeds. For
        // example, with three tiles where the second fails, the loop stops and none of the three
        // is stored; TileCacheUpdateService uses that false to retry the tiles one by one.
        database.beginTransaction();

        try {
            for (Tile tile : tiles)  {
                result = updateTileRaw(tile,updateUpdatedDate);
                if (!result) // when errors
                    break;
            }
            if (result)
                database.setTransactionSuccessful();
        } catch (Exception ex) {
            result = false;  // reported as failure, without committing the transaction
        } finally {
            database.endTransaction();
        }

        return result;
    }

    /**
     * Executes the update of updating or inserting the tile WITHOUT using transactions
     * @param tile
     * @param updateUpdatedDate True to update the updated field to the current date
     * @return True if the tile was updated or added to the database
     */
    private boolean updateTileRaw(Tile tile, boolean updateUpdatedDate) {
        long tileID = -1;
        String whereclause = whereClauseOfTile(tile);

        try {
            // Searching for the record with the same x,y, mapscale and mapid
            Cursor cursor = database.query(TileSQLiteHelper.TABLE_TILES,
                    new String[]{TileSQLiteHelper.COLUMN_ID}, whereclause, null, null, null, null);
            try {
                // Returning from inside the try still runs the finally, so the cursor is closed
                // before the insert result is passed back.
                if (cursor.getCount() == 0) // the tile is not at the database
                    return insertTileRaw(tile);
                else {
                    cursor.moveToFirst();
                    tileID = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }

            // The record exists, update the record...
            ContentValues values = new ContentValues();
            // The file size is refreshed on every update; the date and the flag change only when
            // updateUpdatedDate is true.
            values.put(TileSQLiteHelper.COLUMN_FILESIZE, Integer.valueOf(tile.getFileSize()));
            if (updateUpdatedDate) {
                // Storing the tile with a fresh date also clears the flag set by
                // markToBeUpdatedInXYRect or markAllToBeUpdated.
                values.put(TileSQLiteHelper.COLUMN_UPDATED, today);
                values.put(TileSQLiteHelper.COLUMN_TOBEUPDATED, 0);
            }
            // Updates by the primary key found above instead of repeating the four-column match.
            int nrows = database.update(TileSQLiteHelper.TABLE_TILES, values, "_id = " + tileID, null);

            if (nrows > 0) {
                TL.v(this, "Succesullfy updated tile - " + tileID+ " | "+today);
                return true;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached when the update touched no rows or any step threw.
        TL.v(this, "Tilecache updating tile: " + tile + " failed");
        return false;
    }


    /**
     * Inserts the tile in the database WITHOUT using transactions
     * @param tile
     * @return True if the tile is inserted
     */
    private boolean insertTileRaw(Tile tile) {
        boolean result = false;
        ContentValues values = new ContentValues();
        values.put(TileSQLiteHelper.COLUMN_X, tile.getX());
        values.put(TileSQLiteHelper.COLUMN_Y, tile.getY());
        values.put(TileSQLiteHelper.COLUMN_MAPSCALE, tile.getMapScale());
        values.put(TileSQLiteHelper.COLUMN_MAPID, tile.getMapID());
        values.put(TileSQLiteHelper.COLUMN_FILESIZE, tile.getFileSize());
        // New rows start as current: flag 0 and dated today.
        values.put(TileSQLiteHelper.COLUMN_TOBEUPDATED, 0);
        values.put(TileSQLiteHelper.COLUMN_UPDATED, today);
        // SQLiteDatabase.insert signals failure by returning -1 instead of throwing.
        if (database.insert(TileSQLiteHelper.TABLE_TILES, null, values)==-1)
            TL.v(this, "Tilecache inserting tile: "+tile+" failed");
        else {
            TL.v(this, "Tilecache inserting tile: " + tile + " success");
            result = true;
        }

        return result;
    }

    // ************* Selecting ***************************


    /**
     * The total file size of all cached tiles
     * @return currentsize
     */
    public long currentCacheSize() {
        String selectstr = TileSQLiteHelper.COLUMN_FILESIZE;
        try {
            // Sums the stored file sizes of every row, whatever the map. Any exception, or a
            // cursor with no row, gives 0.
            Cursor cursor = database.rawQuery("SELECT SUM("+selectstr+") FROM tiles", null);
            try {
                if (cursor.moveToFirst())
                    return cursor.getLong(0);
            } finally {
                cursor.close();
            }
        } catch (Exception ignored ) {}
        return 0;

    }

    /**
     * The total file size of the cached tiles of the map with the given id
     * @return currentsize
     */
    public long currentCacheSizeOfMapWithID(int mapID) {
        String selectstr = TileSQLiteHelper.COLUMN_FILESIZE;
        try {
            // The same sum, restricted to rows whose map id equals mapID.
            Cursor cursor = database.rawQuery("SELECT SUM("+selectstr+") FROM tiles WHERE "+TileSQLiteHelper.COLUMN_MAPID+" = "+mapID, null);
            try {
                if (cursor.moveToFirst())
                    return cursor.getLong(0);
            } finally {
                cursor.close();
            }
        } catch (Exception ignored ) {}
        return 0;

    }

    /**
     * Oldest updated date, as "yyyy-MM-dd" text, among the map's stored tiles inside the rectangle
     * at any zoom level. Returns null when the query fails or yields no row.
     */
    public String minDateInColRowRect(DBRect colRowRect, BaseMap map) {
        return selectInColRowRect(colRowRect,map,"SELECT MIN("+TileSQLiteHelper.COLUMN_UPDATED+")");
    }

    /**
     * Newest updated date, under the same rules as minDateInColRowRect.
     */
    public String maxDateInColRowRect(DBRect colRowRect, BaseMap map) {
        return selectInColRowRect(colRowRect,map,"SELECT MAX("+TileSQLiteHelper.COLUMN_UPDATED+")");
    }

    /**
     * Builds "<select> FROM tiles WHERE (level 0 predicate) OR (level 1 predicate) ...", with one
     * predicate per zoom level from makePredicateInColRowRect, so a single query covers every
     * level.
     */
    private String selectInColRowRect(DBRect colRowRect, BaseMap map, String select) {
        StringBuilder selection;
        try {
            selection = new StringBuilder();
            selection.append(select); // like "SELECT MIN", SELECT MAX" etc.
            selection.append(" FROM tiles WHERE ");
            String predicate;
            for (int zoomLevel=0; zoomLevel<map.numberOfZoomLevels; zoomLevel++) {
                // The separator goes before every predicate except the first, so the WHERE text
                // never starts or ends with OR.
                if (zoomLevel!=0)
                    selection.append(" OR " );
                predicate = makePredicateInColRowRect(colRowRect, zoomLevel, map);
                selection.append(predicate);
            }
            Cursor cursor = database.rawQuery(selection.toString(), null);
            try {
                if (cursor.moveToFirst())
                    return cursor.getString(0);
            } finally {
                cursor.close();
            }
        } catch (Exception ignored ) {}
        return null;

    }


    /**
     * Returns a Tile for every cached row of the map inside the rectangle at any level, newest
     * updated date first. After an error it returns what was collected so far, possibly an empty
     * list.
     */
    public ArrayList<Tile> loadTilesInColRowRectOrderedByDowloadDate(DBRect colRowRect, BaseMap map) {
        StringBuilder selection;
        ArrayList<Tile> tiles = new ArrayList<>();
        try {
            selection = new StringBuilder();
            String predicate;
            for (int zoomLevel=0; zoomLevel<map.numberOfZoomLevels; zoomLevel++) {
                if (zoomLevel!=0)
                    selection.append(" OR " );
                predicate = makePredicateInColRowRect(colRowRect, zoomLevel, map);
                selection.append(predicate);
            }

            // ALL_COLUMNS is required here because cursorToTileEntity reads columns by position.
            Cursor cursor = database.query(TileSQLiteHelper.TABLE_TILES,
                    TileSQLiteHelper.ALL_COLUMNS, selection.toString(), null, null, null, TileSQLiteHelper.COLUMN_UPDATED+" DESC");
            try {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        TileEntity tileEntity = cursorToTileEntity(cursor);
                        Tile tile = new Tile(tileEntity, map);
                        tiles.add(tile);
                        cursor.moveToNext();
                    }
                }
            } finally {
                cursor.close();
            }

        } catch (Exception ignored ) {}

        return tiles;
    }

    /**
     * Loads every row of the table for all maps. Errors are swallowed and yield the rows read up
     * to that point.
     */
    public List<TileEntity> getAllTileEntities() {
        List<TileEntity> tileEntities = new ArrayList<>();
        try {
            Cursor cursor = database.query(TileSQLiteHelper.TABLE_TILES,
                    TileSQLiteHelper.ALL_COLUMNS, null, null, null, null, null);
            try {
                // On an empty result moveToFirst fails and isAfterLast is true, so the loop runs
                // zero times.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    TileEntity tileEntity = cursorToTileEntity(cursor);
                    tileEntities.add(tileEntity);
                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
            }
        } catch (Exception ignored) {}
        return tileEntities;
    }

    /**
     * Hands each stored row of the map to tileCacheImportListener one at a time instead of
     * building a list. Unlike the other readers, query errors and the listener's TopoGPSException
     * reach the caller, and the finally still closes the cursor.
     */
    public void traverseThroughAllEntitiesOfMapWithID(int mapID) throws TopoGPSException {
        String whereClause = TileSQLiteHelper.COLUMN_MAPID+" = "+mapID;
        Cursor cursor;
        cursor = database.query(TileSQLiteHelper.TABLE_TILES,
                TileSQLiteHelper.ALL_COLUMNS, whereClause, null, null, null, null);
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TileEntity tileEntity = cursorToTileEntity(cursor);
                tileCacheImportListener.importTileEntity(tileEntity);
                cursor.moveToNext();
            }
        }
        finally {
            cursor.close();
        }
    }

    /**
     * Reads by index in ALL_COLUMNS order, from 0 for _id to 7 for updated, so the cursor must
     * have been queried with exactly that column list.
     */
    private TileEntity cursorToTileEntity(Cursor cursor) {
        TileEntity t = new TileEntity();
        t.id        = cursor.getLong(0);
        t.X         = cursor.getInt(1);
        t.Y         = cursor.getInt(2);
        t.mapScale  = cursor.getInt(3);
        t.mapID     = cursor.getInt(4);
        t.fileSize  = cursor.getInt(5);
        t.toBeUpdated = cursor.getInt(6);
        // A null or unparseable date becomes a null updatedDate instead of failing the row.
        t.setUpdatedDate(convertSQLDateToDate(cursor.getString(7)));
        return t;
    }

    /**
     * Returns null for null input or for text not in "yyyy-MM-dd" form.
     */
    protected Date convertSQLDateToDate(String sqldate) {
        Date date=null;
        if (sqldate==null)
            return date;

        try {
            date = sqlDateFormat.parse(sqldate);
        } catch (ParseException ex) {}
        return date;
    }

    protected String convertDateToSQLDate(Date date) {
        String result=null;
        if (date==null)
            return result;

        try {
            result = sqlDateFormat.format(date);
        } catch (Exception ex) {}
        return result;
    }

    public void importAllTilesOfMap(BaseMap map, CacheTableFillTask fillTask) {
        // Visits levels from 0 to numberOfZoomLevels-1, with a separate query per level.
        for (int tilelevel=0; tilelevel<map.numberOfZoomLevels; tilelevel++) {
            importAllTilesOfMapAtLevel(map, tilelevel, fillTask);
        }
    }

    private void importAllTilesOfMapAtLevel(BaseMap map, int tilelevel, CacheTableFillTask fillTask)  {
        // Rows store the map scale, not the level, so the level is converted to its scale to
        // select them.
        int tilescale = map.tileLevelToMapScale(tilelevel);

        // Reads only the columns needed to place the tile and its flag; split(",") turns the
        // joined names back into the column array.
        String fields = TileSQLiteHelper.COLUMN_X+","+TileSQLiteHelper.COLUMN_Y+","+TileSQLiteHelper.COLUMN_TOBEUPDATED;
        String where = TileSQLiteHelper.COLUMN_MAPSCALE +" = "+tilescale+" AND "+TileSQLiteHelper.COLUMN_MAPID+" = "+map.getMapID();
        Cursor cursor;
        try {
            cursor = database.query(TileSQLiteHelper.TABLE_TILES, fields.split(","), where, null, null, null, null);
            try {
                if (cursor.getCount() == 0)
                    return ;

                int x;
                int y;
                int col;
                int row;
                int toBeUpdated;
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    x = cursor.getInt(0);
                    y = cursor.getInt(1);
                    toBeUpdated = cursor.getInt(2);
                    // The stored map X and Y are converted back to this scale's tile column and
                    // row before being reported together with the level and the flag.
                    col = map.mapXToTileCol(tilescale,x,y);
                    row = map.mapYToTileRow(tilescale, x, y);
                    tileCacheImportListener.importColRowLevel(col, row, tilelevel, toBeUpdated);
                    // Checked after each row, so a cancellation stops this level once the current
                    // row has been reported.
                    if (fillTask.isCancelled())
                        return;
                    cursor.moveToNext();
                }
            }
            finally {
                cursor.close();
            }
        } catch (Exception ignored) {}
    }

    /**
     * Produces "(OR of location clauses) AND (updated < date('yyyy-MM-dd'))": tiles inside the
     * rectangle at any level from fromTileLevel through toTileLevel inclusive, stored before
     * downloadedBeforeDate. For example, levels 1 to 2 give two location clauses joined by OR.
     */
    private String clauseForToBeUpdatedInXYRect(DBRect xyRect, int fromTileLevel, int toTileLevel, Date downloadedBeforeDate, BaseMap map) {
        StringBuilder sql = new StringBuilder();
        ArrayList<String> locationClauses = new ArrayList<>();
        for (int tileLevel=fromTileLevel; tileLevel<=toTileLevel; tileLevel++)  {
            locationClauses.add(makeLocationClause(xyRect, tileLevel, map));
        }

        ArrayList<String> clauses = new ArrayList<>();
        clauses.add(joinClausesOR(locationClauses));
        // The comparison is strict, so a tile stored on the cutoff day itself does not match.
        clauses.add(TileSQLiteHelper.COLUMN_UPDATED+" < date('"+convertDateToSQLDate(downloadedBeforeDate)+"')");

        sql.append(joinClausesAND(clauses));

        return sql.toString();
    }

    private String joinClausesAND(ArrayList<String> clauses) { // return lines and joined with AND
        return joinClauses(clauses,"AND");
    }

    private String joinClausesOR(ArrayList<String> clauses) { // return lines and joined with OR
        return joinClauses(clauses,"OR");
    }

    /**
     * Wraps each clause in parentheses so mixed AND and OR keep their grouping; for example,
     * ["a","b"] with "OR" gives " ( a ) OR ( b ) ". A null or empty list gives an empty string.
     */
    private String joinClauses(ArrayList<String> clauses, String joiner) { // return lines and joined with the joiner
        String result="";
        if (clauses==null || clauses.size()==0)
            return result;


        StringBuilder sql = new StringBuilder();
        int idx=0;
        for (String clause : clauses) {
            if (idx>0)
                sql.append(joiner);
            sql.append(" ( " + clause + " ) ");
            idx++;
        }

        result = sql.toString();

        return result;
    }

    // ************* TOBEUPDATED ***************************

    public boolean markToBeUpdatedInXYRect(DBRect xyRect, int fromTileLevel, int toTileLevel, Date downloadedBeforeDate, BaseMap map) {
        int nrows;
        // Stays true whenever the update ran, even if no row matched; only an exception gives
        // false.
        boolean result = true;
        database.beginTransaction();
        try {
            String clause = clauseForToBeUpdatedInXYRect(xyRect,fromTileLevel,toTileLevel,downloadedBeforeDate,map);
            ContentValues values = new ContentValues();
            values.put(TileSQLiteHelper.COLUMN_TOBEUPDATED, 1);
            // Only flags the matching rows, leaving dates and sizes alone. updateTileRaw clears
            // the flag again when called with updateUpdatedDate true.
            nrows = database.update(TileSQLiteHelper.TABLE_TILES, values, clause, null);
            TL.v(this, "UPDATED: "+nrows+" rowsvalues: "+values);
            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Exception ex) {
            ex.printStackTrace();
            database.endTransaction();
            result = false;
        }
        return result;
    }





    /**
     * Marks every cached tile of the map with the given id as to be updated.
     */
    public boolean markAllToBeUpdated(int mapID) {
        boolean result = true;
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(TileSQLiteHelper.COLUMN_TOBEUPDATED, 1);
            // The map id is a bound argument; rows of other maps are untouched.
            database.update(TileSQLiteHelper.TABLE_TILES, values, TileSQLiteHelper.COLUMN_MAPID + " = ?", new String[]{String.valueOf(mapID)});
            database.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        } finally {
            database.endTransaction();
        }
        return result;
    }


    // ************* Helpers ***************************


    private String makePredicateInColRowRect(DBRect colrowRect, int tilelevel, BaseMap map) {
        // colrowRect is in level-0 column/row units, and each level up halves the grid, so level n
        // divides by 2^n. For example, left 10 at level 2 gives offset 4 and first column
        // floor(10/4) = 2.
        int offset=1 << tilelevel;
        int firstcol = (int)Math.floor(colrowRect.left / offset);
        int firstrow = (int)Math.floor(colrowRect.top / offset);
        int lastcol = (int)Math.floor(colrowRect.right / offset);
        int lastrow = (int)Math.floor(colrowRect.bottom / offset);

        int scale = map.tileLevelToMapScale(tilelevel);
        // The first and last corner cells are converted to map coordinates; the X bounds are used
        // in the order computed here.
        int Xi = map.tileColToMapX(tilelevel, firstcol, firstrow);
        int Xf = map.tileColToMapX(tilelevel, lastcol, lastrow);
        int Yi = map.tileRowToMapY(tilelevel, firstcol, firstrow);
        int Yf = map.tileRowToMapY(tilelevel, lastcol, lastrow);

        // Y bounds go through min and max so the range is valid whichever way Y runs compared with
        // rows.
        return String.format(Locale.US, "(X >= %d AND X <= %d AND Y >= %d AND Y <= %d AND "
                        + TileSQLiteHelper.COLUMN_MAPSCALE + " = %d AND "
                        + TileSQLiteHelper.COLUMN_MAPID + " = %d)",
                Xi,Xf,
                Math.min(Yi, Yf), Math.max(Yi, Yf),
                scale, map.getMapID());

    }


    /**
     * Same predicate as makePredicateInColRowRect, but xyRect is first divided by map.tileWidth
     * and map.tileHeight to get level-0 columns and rows. For example, left 1000 with tileWidth
     * 256 at level 1 gives 1000/256/2 ≈ 1.95, so column 1.
     */
    private String makeLocationClause(DBRect xyRect, int tilelevel, BaseMap map) {
        int offset=1 << tilelevel;
        int firstcol = (int)Math.floor(xyRect.left/map.tileWidth/offset);
        int firstrow = (int)Math.floor(xyRect.top/map.tileHeight/offset);
        int lastcol = (int)Math.floor(xyRect.right/map.tileWidth/offset);
        int lastrow = (int)Math.floor(xyRect.bottom/map.tileHeight/offset);

        int scale = map.tileLevelToMapScale(tilelevel);
        int Xi = map.tileColToMapX(tilelevel, firstcol, firstrow);
        int Xf = map.tileColToMapX(tilelevel, lastcol, lastrow);
        int Yi = map.tileRowToMapY(tilelevel, firstcol, firstrow);
        int Yf = map.tileRowToMapY(tilelevel, lastcol, lastrow);

        String clause = String.format(Locale.US, "(X >= %d AND X <= %d AND Y >= %d AND Y <= %d AND "
                        + TileSQLiteHelper.COLUMN_MAPSCALE +" = %d AND "
                        + TileSQLiteHelper.COLUMN_MAPID + " = %d)",
                Xi,Xf,
                Math.min(Yi, Yf), Math.max(Yi, Yf),
                scale, map.getMapID());
        return clause;
    }


    /**
     * These four values identify a cached tile; both removeTile and updateTileRaw use this match.
     */
    private String whereClauseOfTile(Tile tile) {
        return
                TileSQLiteHelper.COLUMN_X        +" = "+tile.getX()+" AND "
                + TileSQLiteHelper.COLUMN_Y        +" = "+tile.getY()+" AND "
                + TileSQLiteHelper.COLUMN_MAPSCALE +" = "+tile.getMapScale()+" AND "
                + TileSQLiteHelper.COLUMN_MAPID    +" = "+tile.getMapID();
    }


}
