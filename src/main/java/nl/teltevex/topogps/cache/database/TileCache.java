/*
 * Keeps a SQLite index of cached map tiles, one row per map id, scale, X and Y, with file size, a
 * to-be-updated flag and a yyyy-MM-dd download date, and answers size, date-range and region
 * queries over it. Writes try an insert first and fall back to an update when the unique index
 * rejects the row, and each call runs inside a transaction. The database is opened in the
 * constructor; write methods reopen it while the handle is null, and read methods use it as is and
 * return empty, null or zero on any error. Region queries build one predicate per zoom level from
 * the map's tile and map coordinate conversions and join them with OR. Import and traversal
 * methods pass rows to the public tileCacheImportListener, which must be set before they are
 * called.
 */
package nl.teltevex.topogps.cache.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalralio.tileview.tiles.Tile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nl.teltevex.topogps.cache.CacheTableFillTask;
import nl.teltevex.topogps.geometry.coordinate.rect.DBRect;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.misc.TopoGPSException;

public class TileCache {
    @NonNull
    private String databaseDirectory;
    /**
     * Null until open() succeeds; write methods call open() again while it is null, but read
     * methods do not and end in their exception handlers instead.
     */
    private SQLiteDatabase database;
    /**
     * Owns the connection; getWritableDatabase creates or upgrades the schema on first use, and
     * close() goes through it.
     */
    private TileSQLiteHelper dbHelper;
    /**
     * One formatter for every stored date; Locale.US keeps the digits ASCII, so the zero-padded
     * yyyy-MM-dd strings sort the same way the dates do in MIN, MAX and ORDER BY.
     */
    private SimpleDateFormat sqlDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);


    public TileCache(@NonNull String databaseDirectory) {
        dbHelper = new TileSQLiteHelper(databaseDirectory);
        this.databaseDirectory = databaseDirectory;

        // Field initializers have already built sqlDateFormat at this point. The date is taken
        // once and never refreshed, so an instance kept past midnight keeps writing the day it was
        // created.
        today = getCurrentDateString();
        // A failed open is ignored here; the database field stays null, and the write methods try
        // again.
        open();
    }

    @NonNull
    public String getDatabaseDirectory() {
        return databaseDirectory;
    }

    /**
     * When opening throws, returns false and leaves the database field unchanged.
     */
    public boolean open() {
        try {
            database = dbHelper.getWritableDatabase();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true if database is open.
     *
     * @return true if database is open.
     */

    public boolean isOpen() {
        return database != null && database.isOpen();
    }

    public void close() {
        // The database field keeps its reference after this, and isOpen() then reports false
        // through that handle.
        dbHelper.close();
    }

    /**
     * These four columns form the unique TILEINDEX, so the clause matches at most one row; the
     * values are written into the SQL as numbers.
     */
    private String whereClauseOfTile(Tile tile) {
        return TileSQLiteHelper.COLUMN_X + " = " + tile.getX() + " AND " + TileSQLiteHelper.COLUMN_Y + " = " + tile.getY() + " AND " + TileSQLiteHelper.COLUMN_MAPSCALE + " = " + tile.getMapScale() + " AND " + TileSQLiteHelper.COLUMN_MAPID + " = " + tile.getMapID();
    }

    /**
     * Divides the rectangle by 2^tileLevel and floors it to tile columns and rows; for example,
     * left 10 at level 2 gives 10 / 4 = 2.5, so column 2. The corner tiles are then converted to
     * map X and Y at that level's scale, which is what the table stores.
     */
    private String makePredicateInColRowRect(DBRect dbRect, int tileLevel, BaseMap map) {
        int tileLeft, tileTop, tileRight, tileBottom;
        tileLeft = (int) Math.floor(dbRect.left / (1 << tileLevel));
        tileTop = (int) Math.floor(dbRect.top / (1 << tileLevel));
        tileRight = (int) Math.floor(dbRect.right / (1 << tileLevel));
        tileBottom = (int) Math.floor(dbRect.bottom / (1 << tileLevel));
        int mapScale = map.tileLevelToMapScale(tileLevel);
        int mapLeft = map.tileColToMapX(tileLevel, tileLeft, tileTop);
        int mapRight = map.tileColToMapX(tileLevel, tileRight, tileBottom);
        int mapTop = map.tileRowToMapY(tileLevel, tileLeft, tileTop);
        int mapBottom = map.tileRowToMapY(tileLevel, tileRight, tileBottom);
        // Min and max keep the Y range valid however tileRowToMapY orders top and bottom; X is
        // used as converted, so mapLeft must not exceed mapRight for any row to match.
        String whereClause = String.format(Locale.US, "(%s >= %d AND %s <= %d AND %s >= %d AND %s <= %d AND %s = %d AND %s = %d)",
                TileSQLiteHelper.COLUMN_X, mapLeft, TileSQLiteHelper.COLUMN_X, mapRight, TileSQLiteHelper.COLUMN_Y, Math.min(mapTop, mapBottom), TileSQLiteHelper.COLUMN_Y, Math.max(mapTop, mapBottom), TileSQLiteHelper.COLUMN_MAPSCALE, mapScale, TileSQLiteHelper.COLUMN_MAPID, map.getMapID().getRawValue());
        return whereClause;
    }

    /**
     * Download date used when no date is given; set once in the constructor.
     */
    private String today;

    /**
     * Returns current date as a string, e.g:  yyyy-MM-dd (2016-01-01).
     *
     * @return current date as a String.
     */
    public String getCurrentDateString() {
        Date date = new Date();
        return sqlDateFormat.format(date);
    }


    /**
     * Update single tile, using current date as download date.
     *
     * @param tile
     * @return Boolean: true if successful, false on error.
     */
    public boolean updateTile(@NonNull Tile tile) {
        // Because today is passed as the date, an existing row gets today and a cleared flag
        // written over its old values; they are not kept.
        return updateTile(tile, false, today);
    }

    /**
     * Update single tile with given toBeUpdated and download date value.
     * The function is used if you don't want use today as tile's download date.
     *
     * @param tile
     * @param toBeUpdated
     * @param updated
     * @return Boolean: true if successful, false on error.
     */
    public boolean updateTile(@NonNull Tile tile, boolean toBeUpdated, @Nullable String updated) {
        boolean ok = false;
        if (tile == null) {
            return false;
        }
        // A failed open in the constructor is retried here on each write.
        if (database == null) {
            open();
        };
        if (database == null) {
            return false;
        }
        // Commits only when the insert or update reported success; otherwise endTransaction rolls
        // back.
        database.beginTransaction();
        try {
            ok = updateTileRaw(tile, toBeUpdated, updated);
            if (ok == true) {
                database.setTransactionSuccessful();
            }
        } catch (Exception ex) {
        } finally {
            database.endTransaction();
        }
        return ok;
    }

    /**
     * Update multiple tiles at once, using current date as their download date.
     * @param tiles
     * @return Boolean: true if successful, false on error.
     */
    public boolean updateTiles(ArrayList<Tile> tiles) {
        // today is non-null, so existing rows are rewritten with today's date and a cleared flag.
        return updateTiles(tiles, false, today,false);

    }

    public boolean updateTiles(ArrayList<Tile> tiles, boolean objectTBU) {
        // With objectTBU false, the null date makes updateTileRaw keep each existing row's date
        // and flag and change only its file size, while new rows get today and false. With
        // objectTBU true, each tile's own date and flag are used instead.
        return updateTiles(tiles, false, null, objectTBU);
    }



    /**
     * Update multiple tiles.
     * If objectTBU is true, the toBeUpdated value and download date of each tile itself are used,
     * otherwise the given tbupdated and updated values are used for all tiles.
     * @param tiles
     * @param tbupdated
     * @param updated
     * @param objectTBU
     * @return Boolean: false if a tile could not be stored, true otherwise.
     */
    public boolean updateTiles(ArrayList<Tile> tiles, boolean tbupdated, @Nullable String updated, boolean objectTBU) {
        boolean ok = true;
        if (tiles == null) {
            return false;
        }
        // An empty list returns false without opening a transaction.
        if (tiles.size() == 0) {
            return false;
        }
        if (database == null) {
            open();
        };
        if (database == null) {
            return false;
        }
        database.beginTransaction();
        try {
            // All tiles share one transaction, so the batch is stored entirely or not at all.
            for (Tile tile : tiles) {
                if (objectTBU == true){
                    // A tile with no download date gives null here; updateTileRaw then keeps the
                    // existing row's date and flag, or uses today for a new row.
                    updated = convertDateToSQLDate(tile.getDownloadDate());
                    ok = updateTileRaw(tile, tile.toBeUpdated, updated);
                } else {
                    ok = updateTileRaw(tile, tbupdated, updated);
                }

                if (ok == false) {
                    // Returning here skips setTransactionSuccessful, so the finally block rolls
                    // back every tile written earlier in this call.
                    return false;
                }
            }
            database.setTransactionSuccessful();
            ok = true;
        } catch (Exception ex) {
        } finally {
            database.endTransaction();
        }
        return ok;
    }

    /**
     * @param tile
     * @param toBeUpdated
     * @param updated download date; if it's null, today is used when inserting and the
     *                existing download date and toBeUpdated value are kept when updating.
     * @return
     */
    private boolean updateTileRaw(@NonNull Tile tile, boolean toBeUpdated, @Nullable String updated) {
        int nRowsUpdated;

        // An insert always needs a date because the updated column is declared not null. The
        // update path writes a date only when the caller supplied one.
        String updatedOrToday = updated != null ? updated : today;

        try {
            // Tries an insert first. For a tile already stored, the unique index makes
            // insertOrThrow throw, insertTileRaw turns that into false, and the row is updated
            // below instead.
            if (insertTileRaw(tile, toBeUpdated, updatedOrToday) == true) {
                return true;
            }

            ContentValues values = new ContentValues();
            // File size is always refreshed; date and flag are refreshed only when a date was
            // given.
            values.put(TileSQLiteHelper.COLUMN_FILESIZE, tile.getFileSize());
            if (updated != null) {
                values.put(TileSQLiteHelper.COLUMN_UPDATED, updated);
                values.put(TileSQLiteHelper.COLUMN_TOBEUPDATED, toBeUpdated);
            }

            nRowsUpdated = database.update(TileSQLiteHelper.TABLE_TILES, values, whereClauseOfTile(tile), null);
            // Zero rows means the insert failed and no row with this tile's key exists.
            if (nRowsUpdated > 0) {
                return true;
            }
        } catch (Exception ex) {
            Throwable e = ex;
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false instead of throwing on any failure, including the unique-index conflict that
     * updateTileRaw relies on to detect a stored tile; the boolean flag is stored as integer 1 or
     * 0.
     */
    private boolean insertTileRaw(@NonNull Tile tile, boolean toBeUpdated, @NonNull String updated) {
        ContentValues values = new ContentValues();
        long newRowId;

        values.put(TileSQLiteHelper.COLUMN_X, tile.getX());
        values.put(TileSQLiteHelper.COLUMN_Y, tile.getY());
        values.put(TileSQLiteHelper.COLUMN_MAPSCALE, tile.getMapScale());
        values.put(TileSQLiteHelper.COLUMN_MAPID, tile.getMapID());
        values.put(TileSQLiteHelper.COLUMN_FILESIZE, tile.getFileSize());
        values.put(TileSQLiteHelper.COLUMN_TOBEUPDATED, toBeUpdated);
        values.put(TileSQLiteHelper.COLUMN_UPDATED, updated);

        try {
            newRowId = database.insertOrThrow(TileSQLiteHelper.TABLE_TILES, null, values);
        } catch (Exception e) {
            return false;
        }
        return newRowId != -1;

    }

    /**
     * Returns true only when a row was deleted; for a tile not in the table it returns false,
     * although the transaction still commits.
     */
    public boolean removeTile(@NonNull Tile tile) {
        String whereClause = whereClauseOfTile(tile);
        if (database == null) {
            open();
        };
        if (database == null) {
            return false;
        }
        int numDeleted;
        boolean ok = false;
        database.beginTransaction();
        try {
            numDeleted = database.delete(TileSQLiteHelper.TABLE_TILES, whereClause, null);
            database.setTransactionSuccessful();
            if (numDeleted > 0) {
                ok = true;
            }
        } catch (Exception ex) {
        } finally {
            database.endTransaction();
        }
        return ok;
    }

    /**
     * Deletes each tile's row in one transaction, and tiles with no row are passed over. An empty
     * list commits nothing and returns true, and an exception rolls back every deletion in the
     * call.
     */
    public boolean removeTiles(@NonNull ArrayList<Tile> tiles) {
        String whereClause;
        if (database == null) {
            open();
        };
        if (database == null) {
            return false;
        }
        database.beginTransaction();
        try {
            for (Tile tile : tiles) {
                whereClause = whereClauseOfTile(tile);
                database.delete(TileSQLiteHelper.TABLE_TILES, whereClause, null);
            }
            database.setTransactionSuccessful();
            database.endTransaction();
            return true;
        } catch (Exception e) {
            database.endTransaction();
            return false;
        }
    }

    /**
     * Does not reopen the database; if the handle is null, the query throws and false is returned,
     * the same as for a missing tile.
     */
    public boolean existsTile(@NonNull Tile tile) {
        boolean found = false;
        String whereClause = whereClauseOfTile(tile);
        try {
            // Only the id column is fetched, since just the row count matters.
            Cursor c = database.query(TileSQLiteHelper.TABLE_TILES, new String[]{TileSQLiteHelper.COLUMN_ID}, whereClause, null, null, null, null);
            try {
                found = (c.getCount() > 0);
            } finally {
                c.close();
            }
            return found;
        } catch (Exception ignored) {
        }
        return false;
    }

    @Nullable
    public TileEntity loadTileEntity(@NonNull Tile tile) {
        TileEntity tileEntity;
        String whereClause = whereClauseOfTile(tile);// get where clause from tile;
        try {
            Cursor c = database.query(TileSQLiteHelper.TABLE_TILES, TileSQLiteHelper.ALL_COLUMNS, whereClause, null, null, null, null);
            try {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    tileEntity = cursorToTileEntity(c);
                    return tileEntity;
                }
            } finally {
                c.close();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * A null where clause deletes every row in the table, across all maps.
     */
    public boolean deleteAllRecords() {
        if (database == null) {
            open();
        };
        if (database == null) {
            return false;
        }
        database.beginTransaction();
        try {
            database.delete(TileSQLiteHelper.TABLE_TILES, null, null);
            database.setTransactionSuccessful();
            database.endTransaction();
            return true;
        } catch (Exception ex) {
            database.endTransaction();
            return false;
        }
    }

    // MARK: import a table of multiple levels of cache tiles from a map.
    public TileCacheImportListener tileCacheImportListener;

    /**
     * Imports level by level from 0 to numberOfZoomLevels - 1, with one query per level. If the
     * listener field is unset, the resulting exception is caught and that level ends silently.
     */
    public void importAllTilesOfMap(@NonNull BaseMap map, @Nullable CacheTableFillTask cacheTableFillTask) {
        for (int i = 0; i < map.getLayerParameters().numberOfZoomLevels; i++) {
            importAllTilesOfMapAtLevel(map, i, cacheTableFillTask);
        }
    }

    private void importAllTilesOfMapAtLevel(@NonNull BaseMap map, int nLevel, @Nullable CacheTableFillTask cacheTableFillTask) {
        // The table stores scales, not levels, so the level is converted before filtering by scale
        // and map id.
        int nLevelScale = map.tileLevelToMapScale(nLevel);
        String whereClause = String.format(Locale.US, "%s = %d AND %s = %d", TileSQLiteHelper.COLUMN_MAPSCALE, nLevelScale, TileSQLiteHelper.COLUMN_MAPID, map.getMapID().getRawValue());
        try {
            Cursor c = database.query(TileSQLiteHelper.TABLE_TILES, new String[]{TileSQLiteHelper.COLUMN_X, TileSQLiteHelper.COLUMN_Y, TileSQLiteHelper.COLUMN_TOBEUPDATED}, whereClause, null, null, null, null);
            try {
                int nRecords = c.getCount();
                if (nRecords == 0) {
                    return;
                }
                c.moveToFirst();

                int nMapX, nMapY, nToBeUpdated;
                int nCol, nRow;

                while (c.isAfterLast() == false) {
                    nMapX = c.getInt(0);
                    nMapY = c.getInt(1);
                    nToBeUpdated = c.getInt(2);

                    // Turns the stored map coordinates back into the column and row that the
                    // listener receives, using this level's scale.
                    nCol = map.mapXToTileCol(nLevelScale, nMapX, nMapY);
                    nRow = map.mapYToTileRow(nLevelScale, nMapX, nMapY);

                    tileCacheImportListener.importColRowLevel(nCol, nRow, nLevel, nToBeUpdated);

                    // Checked after the listener call, so the current row is always delivered; the
                    // break ends only this level's loop.
                    if (cacheTableFillTask != null) {
                        if (cacheTableFillTask.isCancelled()) {
                            break;
                        }
                    }

                    c.moveToNext();

                }
            } finally {
                c.close();
            }
        } catch (Exception e) {
        }
    }

    // MARK: statistics

    public long currentCacheSize() {
        // Sums file sizes over all maps; returns 0 when the query fails.
        try {
            Cursor c = database.rawQuery("SELECT SUM(" + TileSQLiteHelper.COLUMN_FILESIZE + ") FROM " + TileSQLiteHelper.TABLE_TILES, null);
            try {
                if (c.moveToFirst()) {
                    return c.getLong(0);
                }
            } finally {
                c.close();
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    public long currentCacheSizeOfMapWithID(int mapID) {
        try {
            // Same sum, limited to one map id; returns 0 when the query fails.
            Cursor c = database.rawQuery("SELECT SUM(" + TileSQLiteHelper.COLUMN_FILESIZE + ") FROM " + TileSQLiteHelper.TABLE_TILES + " WHERE " + TileSQLiteHelper.COLUMN_MAPID + " = " + mapID, null);
            try {
                if (c.moveToFirst()) {
                    return c.getLong(0);
                }
            } finally {
                c.close();
            }
        } catch (Exception e) {

        }
        return 0;
    }

    public String minDateInColRowRect(DBRect cRect, BaseMap map) {
        return selectInColRowRect(cRect, map, "SELECT MIN(" + TileSQLiteHelper.COLUMN_UPDATED + ")");
    }

    public String maxDateInColRowRect(DBRect cRect, BaseMap map) {
        return selectInColRowRect(cRect, map, "SELECT MAX(" + TileSQLiteHelper.COLUMN_UPDATED + ")");
    }

    /**
     * Builds "preSelector FROM tiles WHERE (level 0 predicate) OR (level 1 predicate) ...", with
     * one predicate per zoom level for the same rectangle, and returns the first column of the
     * result row as a string. Dates are stored as yyyy-MM-dd, so MIN and MAX over the strings give
     * the earliest and latest day. With zero zoom levels the WHERE is empty, the query throws, and
     * null is returned.
     */
    private String selectInColRowRect(DBRect cRect, BaseMap map, String preSelector) {
        String clause;
        String selectStatement;// to generate the statement;
        StringBuilder selectStringBuilder;

        try {
            selectStringBuilder = new StringBuilder();
            selectStringBuilder.append(preSelector);// preSelector is selecting max, min, or somehting else

            selectStringBuilder.append(" FROM " + TileSQLiteHelper.TABLE_TILES + " WHERE ");
            for (int tileLevel = 0; tileLevel < map.getLayerParameters().numberOfZoomLevels; tileLevel++) {
                if (tileLevel != 0) {
                    selectStringBuilder.append(" OR ");
                }
                clause = makePredicateInColRowRect(cRect, tileLevel, map);
                selectStringBuilder.append(clause);
            }
            selectStatement = selectStringBuilder.toString();
            Cursor c = database.rawQuery(selectStatement, null);
            try {
                if (c.moveToFirst()) {
                    return c.getString(0);
                }
            } finally {
                c.close();
            }
        } catch (Exception e) {
        }
        return null;
    }

    // MARK: load list of tiles in a certain region.

    public ArrayList<Tile> loadTilesInColRowRectOrderedByDowloadDate(DBRect cRect, BaseMap map) {
        // Uses the same per-level OR predicate as selectInColRowRect and sorts by the date string
        // descending, so the most recently downloaded tiles come first. Each row becomes a Tile
        // built from its entity and the map. On an exception, the tiles collected so far are
        // returned.
        String clause;
        ArrayList<Tile> tiles = new ArrayList<>();
        int tileLevel;
        StringBuilder selectStringBuilder;
        TileEntity tileEntity;
        try {
            selectStringBuilder = new StringBuilder();

            for (tileLevel = 0; tileLevel < map.getLayerParameters().numberOfZoomLevels; tileLevel++) {
                if (tileLevel != 0) {
                    selectStringBuilder.append(" OR ");
                }
                clause = makePredicateInColRowRect(cRect, tileLevel, map);
                selectStringBuilder.append(clause);
            }

            Cursor c = database.query(TileSQLiteHelper.TABLE_TILES, TileSQLiteHelper.ALL_COLUMNS, selectStringBuilder.toString(), null, null, null, TileSQLiteHelper.COLUMN_UPDATED + " DESC");

            try {
                if (c.moveToFirst()) {
                    while (!c.isAfterLast()) {
                        tileEntity = cursorToTileEntity(c);
                        Tile tile = new Tile(tileEntity, map);
                        tiles.add(tile);
                        c.moveToNext();
                    }
                }
            } finally {
                c.close();
            }
        } catch (Exception e) {
        }
        return tiles;
    }

    // MARK: traverse through all tileEntities

    public List<TileEntity> getAllTileEntities() {
        // Loads every row of every map into memory. An empty table gives an empty list, because
        // the cursor then reports isAfterLast as true right away.
        List<TileEntity> tileEntities = new ArrayList<>();

        try {
            Cursor c = database.query(TileSQLiteHelper.TABLE_TILES,
                    TileSQLiteHelper.ALL_COLUMNS, null, null, null, null, null);

            try {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    TileEntity tileEntity = cursorToTileEntity(c);
                    tileEntities.add(tileEntity);
                    c.moveToNext();
                }
            } finally {
                c.close();
            }
        } catch (Exception e) {

        }

        return tileEntities;
    }

    /**
     * Passes every row of one map to the listener and catches nothing. A TopoGPSException from the
     * listener stops the walk and reaches the caller after the finally block closes the cursor,
     * and query errors propagate as well.
     */
    public void traverseThroughAllEntitiesOfMapWithID(int ID) throws TopoGPSException {
        TileEntity tileEntity;
        // "mapid" is the same text as COLUMN_MAPID.
        String whereClause = "mapid = " + ID;

        Cursor c = database.query(TileSQLiteHelper.TABLE_TILES,
                TileSQLiteHelper.ALL_COLUMNS, whereClause, null, null, null, null);

        try {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                tileEntity = cursorToTileEntity(c);
                tileCacheImportListener.importTileEntity(tileEntity);
                c.moveToNext();
            }
        } finally {

            c.close();
        }
    }

    /**
     * The column indices follow the order of ALL_COLUMNS, so the cursor must come from a query
     * with that array.
     */
    private TileEntity cursorToTileEntity(Cursor cursor) {
        TileEntity tileEntity = new TileEntity();
        tileEntity.id = cursor.getLong(0);
        tileEntity.X = cursor.getInt(1);
        tileEntity.Y = cursor.getInt(2);
        tileEntity.mapScale = cursor.getInt(3);
        tileEntity.mapID = cursor.getInt(4);
        tileEntity.fileSize = cursor.getInt(5);
        tileEntity.toBeUpdated = cursor.getInt(6);
        // A date string that does not parse leaves the entity's date null.
        tileEntity.setUpdatedDate(convertSQLDateToDate(cursor.getString(7)));
        return tileEntity;
    }

    /**
     * Gives null for null input or for text not in yyyy-MM-dd form; a parsed value is midnight of
     * that day in the default time zone.
     */
    public Date convertSQLDateToDate(String sqlDate) {
        if (sqlDate == null) {
            return null;
        }
        Date date;
        try {
            date = sqlDateFormat.parse(sqlDate);
        } catch (ParseException e) {
            return null;
        }
        return date;
    }

    /**
     * Gives null for null input; otherwise returns the same yyyy-MM-dd form stored in the updated
     * column.
     */
    public String convertDateToSQLDate(Date date) {

        if (date == null) {
            return null;
        }
        String outDate;
        try {
            outDate = sqlDateFormat.format(date);
        } catch (Exception e) {
            return null;
        }
        return outDate;
    }

    /**
     * Works like makePredicateInColRowRect, but first divides the rectangle's coordinates by the
     * tile width and height and then by 2^level. For example, left 1000 with tile width 256 at
     * level 1 gives 1000 / 256 / 2 ≈ 1.95, so column 1.
     */
    private String makeClauseForXYRect(DBRect cRect, int nLevel, BaseMap map) {
        int tileLeft, tileTop, tileRight, tileBottom;
        int nLevelScale;
        double tileWidth = map.getLayerParameters().tileWidth;
        double tileHeight = map.getLayerParameters().tileHeight;
        tileLeft = (int) Math.floor((cRect.left / tileWidth) / (1 << nLevel));
        tileTop = (int) Math.floor((cRect.top / tileHeight) / (1 << nLevel));
        tileRight = (int) Math.floor((cRect.right / tileWidth) / (1 << nLevel));
        tileBottom = (int) Math.floor((cRect.bottom / tileHeight) / (1 << nLevel));

        nLevelScale = map.tileLevelToMapScale(nLevel);

        int mapLeft = map.tileColToMapX(nLevel, tileLeft, tileTop);
        int mapRight = map.tileColToMapX(nLevel, tileRight, tileBottom);
        int mapTop = map.tileRowToMapY(nLevel, tileLeft, tileTop);
        int mapBottom = map.tileRowToMapY(nLevel, tileRight, tileBottom);

        String whereClause = String.format(Locale.US, "(%s >= %d AND %s <= %d AND %s >= %d AND %s <= %d AND %s = %d AND %s = %d)", TileSQLiteHelper.COLUMN_X, mapLeft, TileSQLiteHelper.COLUMN_X, mapRight, TileSQLiteHelper.COLUMN_Y, Math.min(mapTop, mapBottom), TileSQLiteHelper.COLUMN_Y, Math.max(mapTop, mapBottom), TileSQLiteHelper.COLUMN_MAPSCALE, nLevelScale, TileSQLiteHelper.COLUMN_MAPID, map.getMapID().getRawValue());
        return whereClause;
    }

    /**
     * Produces "( ( region ) ) AND ( updated < date('yyyy-MM-dd') ) AND ( tbupdated == 0 )", which
     * selects tiles inside the region at this level that were downloaded before the given date and
     * are not yet flagged.
     */
    private String clauseForToBeUpdatedInXYRect(DBRect colRowRect, int tileLevel, Date date, BaseMap map) {
        ArrayList<String> jointedClause;
        ArrayList<String> clauses;

        clauses = new ArrayList<>();

        /// clause1 : geometric range of concern
        String clause1 = makeClauseForXYRect(colRowRect, tileLevel, map);

        clauses.add(clause1);
        jointedClause = new ArrayList<>();
        jointedClause.add(joinClausesOR(clauses));

        ///clause 2: tiles that were downloaded before the date


        String clause2 = TileSQLiteHelper.COLUMN_UPDATED + " < date('" + convertDateToSQLDate(date) + "')";
        // SQLite's date() returns the literal in the same yyyy-MM-dd form, and the comparison is
        // strict, so tiles downloaded on the given day itself are not matched.
        jointedClause.add(clause2);

        String clause3 = TileSQLiteHelper.COLUMN_TOBEUPDATED + " == 0";// only tiles not yet marked to be updated
        jointedClause.add(clause3);

        return "" + joinClausesAND(jointedClause);
    }

    /**
     * Puts the given clauses in parentheses and joins them with OR.
     *
     * @param clauses
     * @return
     */
    private String joinClausesOR(ArrayList<String> clauses) {
        return joinClauses(clauses, "OR");
    }

    /**
     * Puts the given clauses in parentheses and joins them with AND.
     *
     * @param clauses
     * @return
     */
    private String joinClausesAND(ArrayList<String> clauses) {
        return joinClauses(clauses, "AND");
    }

    /**
     * Puts the given clauses in parentheses and joins them using an operator.
     *
     * @param clauses
     * @param operator
     * @return
     */
    private String joinClauses(ArrayList<String> clauses, String operator) {
        // Null or empty input gives an empty string; for example, ["a", "b"] with OR gives " ( a )
        // OR ( b ) ".
        if (clauses == null) return "";
        if (clauses.size() == 0) return "";
        StringBuilder nameBuilder = new StringBuilder();
        int i = 0;
        for (String clause : clauses) {
            if (i > 0) {
                nameBuilder.append(operator);
            }
            nameBuilder.append(" ( " + clause + " ) ");
            i++;
        }
        return nameBuilder.toString();
    }

    /**
     * Marks levels nLevelA through nLevelB inclusive, with one transaction per level. A negative
     * or reversed range changes nothing and returns true. The loop stops at the first level that
     * fails, and levels marked before it stay marked.
     */
    public boolean markToBeUpdatedInXYRect(@NonNull DBRect cRect, int nLevelA, int nLevelB, @NonNull Date date, @NonNull BaseMap map) {
        if (nLevelA < 0) {
            return true;
        }
        if (nLevelB < nLevelA) {
            return true;
        }
        for (int nLevel = nLevelA; nLevel <= nLevelB; nLevel++) {
            if (!markToBeUpdatedInXYRect(cRect, nLevel, date, map)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the flag on rows that match clauseForToBeUpdatedInXYRect; rows already flagged, or
     * downloaded on or after the date, stay unchanged. Returns true even when no row matched.
     */
    public boolean markToBeUpdatedInXYRect(@NonNull DBRect colRowRect, int tileLevel, @NonNull Date date, @NonNull BaseMap map) {
        boolean ok = false;
        if (database == null) {
            open();
        };
        if (database == null) {
            return false;
        }
        try {
            database.beginTransaction();
            try {
                String clause = clauseForToBeUpdatedInXYRect(colRowRect, tileLevel, date, map);
                ContentValues values = new ContentValues();
                values.put(TileSQLiteHelper.COLUMN_TOBEUPDATED, 1);
                database.update(TileSQLiteHelper.TABLE_TILES, values, clause, null);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            ok = true;
        } catch (SQLiteDiskIOException dex) {
        } catch (Exception ex) {
            // Disk I/O errors are swallowed silently while other failures are printed; both return
            // false.
            ex.printStackTrace();
        }
        return ok;
    }

    /**
     * Flags every row of the map regardless of date or region; returns true even when the map has
     * no rows.
     */
    public boolean markAllToBeUpdated(@NonNull MapID mapID) {
        boolean ok = false;
        if (database == null) {
            open();
        };
        if (database == null) {
            return false;
        }
        try {
            database.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put(TileSQLiteHelper.COLUMN_TOBEUPDATED, 1);
                String whereClause = String.format(Locale.US, "mapid = %d", mapID.getRawValue());
                database.update(TileSQLiteHelper.TABLE_TILES, values, whereClause, null);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            ok = true;
        } catch (SQLiteDiskIOException dex) {
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ok;
    }

}
