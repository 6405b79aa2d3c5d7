/*
 * Stores folder items in SQLite as a tree, where each row names its parent by folder LID, and
 * keeps an in-memory base folder with LID 0 as the root. Subclasses supply row mapping, content
 * values, search values and a delete hook; this class loads, saves, deletes, moves and orders
 * items, resolves folder paths and keeps a second search table whose rowid equals the item LID.
 * setFolderItemHelper must run before any query, because it opens the database. The current folder
 * LID is shared state: insertItem puts new items there and several queries read it, and both
 * setCurrentFolder and getFolderLIDOfPath change it. Most failures are swallowed and reported as
 * null, false or an empty list, sometimes after reopening the database.
 */
package nl.teltevex.topogps.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.crytpo.Crypto;
import nl.teltevex.topogps.folder.FolderItem;
import nl.teltevex.topogps.folder.filter.Filter;
import nl.teltevex.topogps.folder.filter.FilterSQLQueryBuilder;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.tools.StringTools;
import nl.teltevex.topogps.tools.functional.FMap;

abstract public class BaseFolderItemCache<T extends FolderItem> {

    // Database
    protected SQLiteDatabase    database;
    protected FolderItemSQLiteHelper folderItemHelper;

    /**
     * Starts at the base folder; setCurrentFolder changes it only to an LID that loads as a
     * folder.
     */
    private int                 currentFolderLID = 0;
    private FolderItem          currentFolderItem;
    /**
     * Folders from the base down to the current folder, root first; rebuilt on each successful
     * setCurrentFolder.
     */
    private ArrayList<FolderItem> currentFolderTree;

    /**
     * When true, insertItem gives a new item an order one below the current folder's minimum, so
     * it sorts first.
     */
    protected boolean           automaticOrder  = true;

    protected DBPoint          currentPositionWGS; // Current position in wgs84 coordinates

    // Date formats
    private SimpleDateFormat oldSqlDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US); // for supporting old data
    /**
     * Set to UTC in the constructor, while the old format keeps the device's default time zone.
     */
    private SimpleDateFormat newSqlDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US); // Date format used in sqlite database
    // Base folder (LID = 0)
    private FolderItem baseFolderItem;

    /**
     * The base folder exists only in memory, and setCurrentFolder(0) here needs no database
     * because LID 0 resolves to that object without a query. baseFolderName is called from this
     * constructor.
     */
    public BaseFolderItemCache() {
        newSqlDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        baseFolderItem = new FolderItem(true);
        // A parent LID of -1 ends upward walks, since isDescendantOfFolder stops at any LID of 0
        // or less.
        baseFolderItem.setFolderLID(-1);
        baseFolderItem.setLID(0);
        baseFolderItem.setTitle(baseFolderName());
        baseFolderItem.setLevel(0);
        setCurrentFolder(0);
    }

    /**
     * The database field stays null until this runs, so every query method depends on this call.
     */
    protected void setFolderItemHelper(FolderItemSQLiteHelper folderItemHelper) {
        this.folderItemHelper = folderItemHelper;
        TL.v(this, "TABLE NAME: " + folderItemHelper.tableName);
        open();
    }

    public void setCurrentPositionWGS(DBPoint gpsPosition) {
        if (gpsPosition == null) {
            currentPositionWGS = null;
        } else {
            currentPositionWGS = new DBPoint(gpsPosition);
        }
    }

    /** Get database and prepare for writing */
    public void open() throws SQLException {
        // Throws SQLException when the database cannot be opened.
        database = folderItemHelper.getWritableDatabase();
    }

    public void close() {
        folderItemHelper.close();
    }

    /**
     * Closes the helper only when a handle was obtained before, then reopens it; a failure to
     * reopen is ignored.
     */
    private void tryToReOpenDatabase() {
        try {
            if (database != null) {
                close();
            }
            open();
        } catch (Exception e) {}
    }

    /** Load item from database, given LID */
    protected T loadItemWithLID(int LID) {
        T item = null;
        String whereClause = folderItemHelper.columnLID + " = " + LID;

        try {
            Cursor cursor = database.query(folderItemHelper.tableName,
                    folderItemHelper.allColumns, whereClause, null, null, null, null);
            try {
                // Only the first row is used; the LID is expected to match at most one row.
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    item = cursorToItem(cursor);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            item = null;
            tryToReOpenDatabase();
        }

        return item;
    }

    /** Load folderItem from database, given LID Folder item. Base folder (LID = 0) is treated here too.*/
    protected FolderItem loadFolderItemWithLID(int LID) {
        FolderItem item;

        if (LID == 0) {
            item = baseFolderItem;
        } else {
            String whereClause = "lid = " + LID;
            item = loadFolderItemWithWhereClause(whereClause, null);
        }
        return item;
    }

    /**
     * Load item from database, given uniqueID.
     */
    protected FolderItem loadFolderItemWithUniqueID(String uniqueID) {
        FolderItem item = null;

        if (uniqueID == null) {
            return null;
        }

        // The ID is bound as a query argument, not pasted into the SQL.
        String whereClause = "uniqueid = ?";
        item = loadFolderItemWithWhereClause(whereClause, new String[] {uniqueID});

        return item;
    }

    /**
     * Returns the first matching row mapped by cursorToFolderItem with a null filter. A null
     * clause gives null, and so does an error, which also triggers a reopen.
     */
    protected FolderItem loadFolderItemWithWhereClause(String whereClause, String[] whereClauseVariables) {
        FolderItem item = null;

        if (whereClause == null) {
            return null;
        }

        try {
            Cursor cursor = database.query(folderItemHelper.tableName,
                    folderItemHelper.folderItemColumns, whereClause, whereClauseVariables, null, null, null);
            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    item = cursorToFolderItem(cursor, null);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            item = null;
            tryToReOpenDatabase();
        }
        return item;
    }

    /**
     * needs override
     */
    public boolean reorderItems(ArrayList<FolderItem> arrayListOfFolderItems) {
        return false;
    }

    /** Remove item from database, using LID */
    protected boolean removeItemWithLID(int LID) {

        String whereClause = folderItemHelper.columnLID + " = " + LID;

        FolderItem item = loadFolderItemWithLID(LID);
        if (item == null) {
            return true; // It's not there, so we got what we wanted
        }

        boolean success = false;
        try {
            // Check whether it is not a folder with items
            if (item.isFolder()) {
                Cursor cursor = database.query(folderItemHelper.tableName,
                        new String[] {folderItemHelper.columnLID}, folderItemHelper.columnFolderLID + " = " + LID,
                        null, null, null, null);
                try {
                    if (cursor.getCount() > 0) {
                        return false;
                    }
                } finally {
                    cursor.close();
                }
            }

            // Ok, so remove the folder item
            if (database.delete(folderItemHelper.tableName, whereClause, null) > 0) {
                TL.v(this, "DID delete folderitem: " + item);
                success = true;
                // The subclass hook runs only after at least one row was actually deleted.
                didRemoveItemWithUniqueID(item.getUniqueID());
            }
        } catch (Exception e) {
            success = false;
            tryToReOpenDatabase();
        }

        return success;
    }

    /**
     * Null gives false and an empty result gives true. Otherwise the result is true only if every
     * removal succeeded.
     */
    protected boolean removeItemsWithUniqueParentID(String uniqueParentID) {
        TL.v(this, "REMOVE ITEMS WITH UNIQUE PARENT ID: " + uniqueParentID);
        boolean success = false;
        if (uniqueParentID == null) {
            return false;
        }
        ArrayList<T> items = loadFolderItemsWithUniqueParentID(uniqueParentID);
        TL.v(this, "found items: " + items.size());
        success = true;
        for (FolderItem item : items) {
            TL.v(this, "To be removed ITEM:" + item);
            // Removal continues after a failure; the &= only records it.
            success &= removeItemWithLID(item.getLID());
        }
        return success;
    }

    /** Set folder specified by LID as current folder */
    public FolderItem setCurrentFolder(int LID) {
        FolderItem currentFolder = loadFolderItemWithLID(LID);
        if (currentFolder == null) {
            currentFolder = null;
        } else if (!currentFolder.isFolder()) {
            currentFolder = null;
        } else {
            currentFolderLID = LID;
            currentFolderItem = currentFolder;
            updateCurrentFolderTree();
        }
        return currentFolder;
    }

    public int getCurrentFolderLID() {
        return currentFolderLID;
    }

    public FolderItem getCurrentFolderItem() {
        return currentFolderItem;
    }

    /**
     * Walks parent links upward from the current folder and prepends each one. For example,
     * current folder 7 with parent 3, whose parent is 0, gives [base, 3, 7].
     */
    private void updateCurrentFolderTree() {
        currentFolderTree = new ArrayList<>();
        FolderItem currentFolder = currentFolderItem;
        currentFolderTree.add(0, currentFolder);
        while (currentFolder.getLID() != 0) {
            currentFolder = loadFolderItemWithLID(currentFolder.getFolderLID());
            // A parent that cannot be loaded ends the tree at the highest folder found.
            if (currentFolder == null) {
                break;
            }
            // A row that names itself as parent would otherwise repeat forever.
            if (currentFolder.getLID() == currentFolder.getFolderLID()) {
                break;
            }
            currentFolderTree.add(0, currentFolder);
        }
    }

    public ArrayList<FolderItem> getCurrentFolderTree() {
        return currentFolderTree;
    }

    /**
     * Moving to 0 is always allowed. For another target, false is returned if the target is
     * missing or the item is a folder that is the target or one of its ancestors.
     */
    public boolean moveItemToFolder(FolderItem item, int folderLID) {

        // check if parent folder exists
        if (folderLID != 0) {
            FolderItem newParentFolder = loadFolderItemWithLID(folderLID);
            if (newParentFolder == null) {
                return false;
            }

            // check if item is not moved directly or indirectly into itself
            if (item.isFolder()) {
                if (folderLID == item.getLID()) {
                    return false;
                }
                // The new parent must not lie anywhere below the folder being moved, or the tree
                // would get a cycle.
                if (isDescendantOfFolder(newParentFolder, item.getLID())) {
                    return false;
                }
            }
        }

        // change folderlid and within this folder, the lowest order
        item.setFolderLID(folderLID);
        // The moved item goes first in its new folder. For example, if the lowest sibling order
        // there is -4, the item gets -5.
        item.setOrder(getMinOrderOfFolder(folderLID) - 1);

        // Update database
        Cursor cursor;
        try {
            cursor = database.query(folderItemHelper.tableName,
                    new String[] {folderItemHelper.columnLID}, folderItemHelper.columnLID + " = " + item.getLID(),
                    null, null, null, null);
            try {
                // Only an item that already has a row can be moved.
                if (cursor.getCount() == 0) {
                    return false;
                }
            } finally {
                cursor.close();
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put(folderItemHelper.columnFolderLID, folderLID);
            contentValues.put(folderItemHelper.columnOrder, item.getOrder());

            // Only the parent and order columns are written; other columns keep their stored
            // values.
            int nRows = database.update(folderItemHelper.tableName, contentValues,
                    folderItemHelper.columnLID + " = " + item.getLID(), null);

            if (nRows > 0) {
                return true;
            }

        } catch (Exception e) {
            return false;
        }
        return false;
    }

    // Return array of LIDs that are in this folder
    public ArrayList<Integer> getLIDsInFolder(int folderLID) {
        ArrayList<Integer> arrayOfLIDs = new ArrayList<>();
        Cursor cursor;
        try {
            cursor = database.query(folderItemHelper.tableName,
                    folderItemHelper.folderItemColumns, folderItemHelper.columnFolderLID + " = " + folderLID,
                    null, null, null, folderItemHelper.columnOrder + " ASC ");
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        arrayOfLIDs.add(cursor.getInt(0));
                        cursor.moveToNext();
                    }
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {}

        return arrayOfLIDs;
    }

    /**
     * Closes the cursor it is given, so callers must not use or close it afterwards. The filter is
     * passed on for each row.
     */
    private ArrayList<FolderItem> cursorToFolderItemList(Cursor cursor, Filter filter) {
        ArrayList<FolderItem> folderItems = new ArrayList<>();

        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    FolderItem item = cursorToFolderItem(cursor, filter);
                    folderItems.add(item);
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        return folderItems;
    }

    /**
     * Like cursorToFolderItemList but builds full subclass items, and it also closes the cursor.
     */
    private ArrayList<T> cursorToTList(Cursor cursor) {
        ArrayList<T> items = new ArrayList<>();

        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    T item = cursorToItem(cursor);
                    items.add(item);
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    public ArrayList<FolderItem> loadFolderItemsFromCurrentFolder() {
        return loadFolderItemsFromCurrentFolder(null);
    }

    /**
     * Matches on uniqueparentid across all folders, not just the current one, ordered by order.
     * Null or an error gives an empty list.
     */
    public ArrayList<T> loadFolderItemsWithUniqueParentID(String uniqueParentID) {
        ArrayList<T> items;

        if (uniqueParentID == null) {
            items = new ArrayList<>();
            return items;
        }

        Cursor cursor;
        try {
            cursor = database.query(folderItemHelper.tableName,
                    folderItemHelper.allColumns, "uniqueparentid" + " = ?",
                    new String[]{uniqueParentID}, null, null, folderItemHelper.columnOrder + " ASC ");
            items = cursorToTList(cursor);
        } catch (Exception e) {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * The SQL order always comes from the order column; sortFilter is only handed to
     * cursorToFolderItem for each row.
     */
    public ArrayList<FolderItem> loadFolderItemsFromCurrentFolder(Filter sortFilter) {
        ArrayList<FolderItem> items;
        Cursor cursor;
        try {
            cursor = database.query(folderItemHelper.tableName,
                    folderItemHelper.folderItemColumns, folderItemHelper.columnFolderLID + " = " + currentFolderLID,
                    null, null, null, folderItemHelper.columnOrder + " ASC ");
            items = cursorToFolderItemList(cursor, sortFilter);
        } catch (Exception e) {
            items = new ArrayList<>();
        }
        return items;
    }

    @NonNull
    public ArrayList<FolderItem> getFolderItemsWithFilter(Filter filter) {
        ArrayList<FolderItem> folderItems;
        try {
            FilterSQLQueryBuilder filterSQLQueryBuilder = new FilterSQLQueryBuilder();
            // always apply the filter to the current folder
            filter.setFolderLID(getCurrentFolderLID());
            String query = filterSQLQueryBuilder.buildWithFilter(filter, folderItemHelper);
            Cursor cursor;
            String searchFor = filter.getQuery();
            if (searchFor != null) {
                String[] args = new String[1];
                // The search text is bound with "*" appended, so "lake" is sent as "lake*".
                args[0] = searchFor+"*";
                cursor = database.rawQuery(query, args);
            } else {
                cursor = database.rawQuery(query, null);
            }
            folderItems = cursorToFolderItemList(cursor, filter);
            // The radius is applied in memory after the query, using the distance each item
            // carries.
            if (filter.getPositionType() == Filter.FILTER_POSITION_TYPE_FIXED_POSITION || filter.getPositionType() == Filter.FILTER_POSITION_TYPE_CURRENT_POSITION) {
                folderItems = trimFolderItemList(folderItems, filter.getPositionRadiusInKM());
            }
            // When the sort type is 8, the list is re-sorted in memory by distance, replacing the
            // SQL order.
            if (filter.getSortType() == 8) {
                sortFolderItemListOnDistance(folderItems);
            }

        } catch (Exception e) {
            folderItems = new ArrayList<>();
        }
        return folderItems;
    }

    /** Remove folder items farther away from current location than radius.
     * Assumes that folder items have a distance.
     *
     * @return list with folder items that are close
     * */
    private ArrayList<FolderItem> trimFolderItemList(ArrayList<FolderItem> folderItems, double radiusInKM) {
        // With a radius of 5, items at distances 3, 5 and 7 keep the first two, because the bound
        // is inclusive.
        ArrayList<FolderItem> trimmedFolderItems = new ArrayList<>();
        for (FolderItem folderItem : folderItems) { // assumption folderItem has a distance
            if (folderItem.getDistance() <= radiusInKM) {
                trimmedFolderItems.add(folderItem);
            }
        }
        return  trimmedFolderItems;
    }

    /** Sorts folder items list such that items that are closer by are earlier in the list.
     * Changes list.
     * */
    private void sortFolderItemListOnDistance(ArrayList<FolderItem> list) {
        // Collections.sort is stable, so items at equal distance keep their earlier order.
        Collections.sort(list, new Comparator<FolderItem>() {
            public int compare(FolderItem f1, FolderItem f2) {
                Double f1Distance = new Double(f1.getDistance());
                Double f2Distance = new Double(f2.getDistance());
                return f1Distance.compareTo(f2Distance);
            }
        });
    }


    /**
     * Compares the ancestors of testFolder, starting with its direct parent, with descendantOfLID;
     * testFolder's own LID is never compared. For example, folder 9 with parent 4, and 4 with
     * parent 2: the walk reaches 2 and returns true. Reaching a missing folder or an LID of 0 or
     * less returns false.
     */
    public boolean isDescendantOfFolder(FolderItem testFolder, int descendantOfLID) {
        int LID = testFolder.getFolderLID();
        while (LID != descendantOfLID) {
            testFolder = loadFolderItemWithLID(LID);
            if (testFolder == null) {
                return false;
            }
            LID = testFolder.getFolderLID();
            // This check runs before the loop test, so an ancestor 0 matches only when it is the
            // direct parent.
            if (LID <= 0) {
                return false;
            }
        }
        return true;
    }

    // Return ArrayList of all folders that are not descendants of folders in descendantsOfFolders
    public ArrayList<FolderItem> getAllFoldersWhichAreNotDescendantsOfFoldersWithLIDs(ArrayList<Integer> descendantsOfFolders) {
        ArrayList<FolderItem> folders = getAllFolders();
        ArrayList<FolderItem> foldersNotInDescendants = new ArrayList<>();
        for (FolderItem folder : folders) {
            // This relies on getAllFolders placing each child after its parent. For example, with
            // [3] passed in, folder 5 under 3 is dropped and added, so folder 8 under 5, seen
            // later, is dropped as well.
            if (descendantsOfFolders.contains(folder.getFolderLID())) {
                descendantsOfFolders.add(folder.getLID());
            } else {
                foldersNotInDescendants.add(folder);
            }
        }
        return foldersNotInDescendants;
    }

    /**
     * Returns the base folder first, then stored folders grouped so that children follow their
     * parent, each with a display level. A query error still returns the base folder plus whatever
     * was read.
     */
    public ArrayList<FolderItem> getAllFolders() {
        ArrayList<FolderItem> folders = new ArrayList<>();
        try {
            // Read list of folders, ordered by folderLID
            Cursor cursor = database.query(folderItemHelper.tableName,
                    folderItemHelper.folderItemColumns, folderItemHelper.columnIsFolder + " = 1",
                    null, null, null, folderItemHelper.columnFolderLID + " ASC ");
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        FolderItem item = cursorToFolderItem(cursor, null);
                        folders.add(item);
                        cursor.moveToNext();
                    }
                }
            } finally {
                cursor.close();
            }

            // Initialize all levels at 1
            for (FolderItem item : folders) {
                item.setLevel(1);
            }
            // Now adjusting levels->2 and further where necessary
            //                    and
            // move children next to their parent
            // Basically, walk through array and make sure that every child directly follows parent
            for (int i = 0; i < folders.size(); i++) {
                FolderItem folderForSearch = folders.get(i);
                int insertIndex = i + 1;
                for (int j = i + 1; j < folders.size(); j++) {
                    FolderItem folderCandidate = folders.get(j);
                    if (folderCandidate.getFolderLID() == folderForSearch.getLID()) {
                        folderCandidate.setLevel(folderForSearch.getLevel() + 1);
                        folders.remove(j);
                        folders.add(insertIndex, folderCandidate);
                        insertIndex++;
                    }
                }
            }
        } catch (Exception e) {
        }

        // Add the base folder (LID 0) at the top
        folders.add(0, baseFolderItem);
        return folders;
    }


    /** Save FolderItem to Database
     *
     * Determine whether it needs to be inserted or updated
     */
    protected boolean saveItem(T item) {
        boolean success = false;
        try {
            TL.v(this, "SAVE ITEM: " + item);
            if (item.getLID() <= 0) {
                return insertItem(item);
            }
            String whereClause = folderItemHelper.columnLID + " = " + item.getLID();
            Cursor cursor = database.query(folderItemHelper.tableName,
                    new String[]{folderItemHelper.columnLID}, whereClause, null, null, null, null);
            TL.v(this, "CURSOR: " + cursor);
            try {
                if (cursor.getCount() == 0) {
                    return insertItem(item);
                }
            } finally {
                cursor.close();
            }
            ContentValues contentValues = contentValuesOfItem(item);
            TL.v(this, "UPDATE ITEM: " + item);
            int nRows = database.update(folderItemHelper.tableName, contentValues, whereClause, null);
            success = nRows != 0;
            // A search row is created when the update matched none, so the search table catches up
            // with older rows.
            if (success && !updateSearchValues(item)) {
                insertSearchValues(item);
            }
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    /** Upgrade db from version 1 to version 2: give items without uniqueID one, and convert their dates.
     *
     */
    public void upgradeToVersion2() {
        try {
            TL.v(this,"UPGRADE DB TO V2");
            // Read list of database items, which do not have uniqueID
            Cursor cursor = database.query(folderItemHelper.tableName,
                    new String[] {"lid", "cdate"},
                    "uniqueid" + " IS NULL", null, null, null, null);
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int LID = cursor.getInt(0);
                    String oldDateString = cursor.getString(1);
                    Date oldDate = convertSQLDateToDate(oldDateString);
                    String newDateString = convertDateToSQLDate(oldDate);
                    String uniqueID = generateUniqueID();
                    TL.v(this,"OLDDATE: " + oldDateString + " NEWDATE" + newDateString);
                    ContentValues values = new ContentValues();
                    values.put("uniqueid", uniqueID);
                    values.put("crdate", newDateString);
                    values.put("modate", newDateString);
                    int nRows = database.update(folderItemHelper.tableName, values, folderItemHelper.columnLID + " = " + LID, null);
                    if (nRows > 0) {
                        // The subclass hook runs only for rows the update actually changed.
                        didUpgradeToVersion2ItemWithLID(LID);
                    }
                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {}
    }

    /**
     * Does nothing by default; subclasses can override it to upgrade their own data.
     */
    protected void didUpgradeToVersion2ItemWithLID(int LID) {

    }


    /**
     * Always sets the parent to the current folder and a new unique ID, overwriting any values the
     * item had. The search row is written after the item gets its LID, and a failure there does
     * not change the result.
     */
    protected boolean insertItem(T item) {
        boolean success = false;
        try {
            if (automaticOrder) {
                item.setOrder(getMinOrder() - 1);
            }
            item.setFolderLID(currentFolderLID);
            item.setUniqueID(generateUniqueID());
            ContentValues contentValues = contentValuesOfItem(item);
            long insertID = database.insert(folderItemHelper.tableName, null, contentValues);
            if (insertID != -1) {
                item.setLID((int)insertID);
                insertSearchValues(item);
                success = true;
            }
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    private boolean insertSearchValues(T item) {
        boolean success = false;
        try {
            ContentValues contentValues = searchContentValuesOfItem(item);
            // The search row takes the item's LID as rowid, which is how updateSearchValues finds
            // it again.
            contentValues.put("rowid", item.getLID());
            long insertID = database.insert(folderItemHelper.searchTableName, null, contentValues);

            if (insertID != -1) {
                success = true;
            }
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    /**
     * False means no search row had that rowid, which saveItem answers by inserting one.
     */
    private boolean updateSearchValues(T item) {
        boolean success = false;

        try {
            ContentValues contentValues = searchContentValuesOfItem(item);
            String whereClause = "rowid = " + item.getLID();

            int nRows = database.update(folderItemHelper.searchTableName, contentValues, whereClause, null);

            success = nRows != 0;
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    private int getMinOrder() {
        return getMinOrderOfFolder(currentFolderLID);
    }

    /**
     * Returns 0 when the query fails or gives no row. For sibling orders 2, -1 and 5 it returns
     * -1, so a new first item gets -2.
     */
    private int getMinOrderOfFolder(int folderLID) {
        int minOrder = 0;
        try {
            String queryString = "SELECT MIN(" + folderItemHelper.columnOrder + ") FROM " + folderItemHelper.tableName + " WHERE " + folderItemHelper.columnFolderLID + " = " + folderLID;
            Cursor cursor = database.rawQuery(queryString, null);
            try {
                if (cursor.getCount() == 0) {
                    return minOrder;
                }
                cursor.moveToFirst();
                minOrder =  cursor.getInt(0);
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
        }
        return minOrder;
    }

    // Date helpers
    protected Date convertSQLDateToDate(String sqlDateString) {
        Date date = null;
        if (sqlDateString != null) {
            // try new sql date format first
            try {
                date = newSqlDateFormat.parse(sqlDateString);
            } catch (ParseException e) {
                try {
                    // try old sql date format
                    date = oldSqlDateFormat.parse(sqlDateString);
                } catch (ParseException f) {
                    // no success
                    date = null;
                }
            }
        }
        return date;
    }

    /**
     * Always writes the full pattern in UTC, so stored dates are in the new format; null gives
     * null.
     */
    protected String convertDateToSQLDate(Date date) {
        String sqlDateString = null;
        try {
            if (date != null) {
                sqlDateString = newSqlDateFormat.format(date);
            }
        } catch (Exception e) {
            sqlDateString = null;
        }
        return sqlDateString;
    }

    protected String currentSQLDate() {
        Date currentDate = new Date();
        return convertDateToSQLDate(currentDate);
    }

    /**
     * Returns NaN for an SQL NULL, so a missing value stays distinct from 0.
     */
    protected double getDouble(Cursor cursor, int position) {
        double d = Double.NaN;
        if (cursor != null && cursor.getType(position) != Cursor.FIELD_TYPE_NULL) {
            d = cursor.getDouble(position);
        }
        return d;
    }

    public String generateUniqueID() {
        // generate a random lowercase unique ID with 20 characters, which is likely to be unique.
        // then check for uniqueness
        // if duplicate, then try again
        String uniqueID = Crypto.randomLowerCaseStringOfLength(20);
        // Needs an open database. The cursor is closed before any retry, and the method recurses
        // until no row holds the candidate.
        Cursor cursor = database.query(folderItemHelper.getTableName(),
                new String[] {"uniqueid"},
                "uniqueid" + " = ?", new String[] {uniqueID},
                null, null, null);
        int num = cursor.getCount();
        cursor.close();
        if (num != 0) {
            // unlikely! Try again
            uniqueID = generateUniqueID();
        }
        return uniqueID;
    }

    /**
     * The LID of the folder at folderPath below baseFolderLID ("a/b"), walking it folder by folder; a missing folder is
     * created. knownLIDs holds paths resolved before; the result carries it with the paths resolved now.
     */
    public Pair<Integer, FMap<String,Integer>> getFolderLIDOfPath(@NonNull String folderPath, int baseFolderLID, @NonNull FMap<String,Integer> knownLIDs) {
        // Works on a copy, so knownLIDs is not changed. Keys are paths relative to the base that
        // start with "/", such as "/a" and "/a/b".
        FMap<String,Integer> lids = knownLIDs.shallowCopy();
        int folderLID = baseFolderLID;
        String path = "";
        for (String folderName : StringTools.splitPathIntoComponents(folderPath)) {
            if (folderName.isEmpty()) continue; // the base folder itself
            path = path + "/" + folderName;
            Integer knownLID = lids.get(path);
            if (knownLID == null) {
                // setCurrentFolder is needed because saveItem places the new folder in the current
                // folder. It leaves the current folder on the last parent that was searched.
                setCurrentFolder(folderLID);
                for (FolderItem item : loadFolderItemsFromCurrentFolder()) {
                    // The loop does not stop at a match, so among several folders with the same
                    // title the last one in order wins.
                    if (item.isFolder() && folderName.equals(item.getTitle())) knownLID = item.getLID();
                }
                if (knownLID == null) {
                    T folder = newFolder();
                    folder.setTitle(folderName);
                    // SQLException is unchecked; it ends the walk, and the caller gets none of the
                    // paths resolved so far.
                    if (!saveItem(folder)) throw new SQLException("could not save folder " + path);
                    knownLID = folder.getLID();
                }
                lids.put(path, knownLID);
            }
            // For example, "a/b" below 0 with an empty map resolves "/a", say to 12, searches or
            // creates "b" in 12, say 15, and returns (15, {"/a": 12, "/a/b": 15}).
            folderLID = knownLID;
        }
        return new Pair<>(folderLID, lids);
    }

    /** A new, unsaved folder of this cache's items. */
    protected abstract T newFolder();

    /**
     * Title of the in-memory base folder; it is called from the constructor of this class.
     */
    protected abstract String baseFolderName();

    /**
     * Maps a row read with allColumns to a full subclass item.
     */
    protected abstract T cursorToItem(Cursor cursor);

    /**
     * Maps a row read with folderItemColumns; the filter may be null.
     */
    protected abstract FolderItem cursorToFolderItem(Cursor cursor, Filter filter);

    /**
     * Values for the main table, used for both insert and update.
     */
    protected abstract ContentValues contentValuesOfItem(T item);

    /**
     * Values for the search table; callers add rowid themselves when inserting.
     */
    protected abstract ContentValues searchContentValuesOfItem(T item);

    /**
     * Called after a row has been deleted from the main table.
     */
    protected abstract void didRemoveItemWithUniqueID(String uniqueID);
}
