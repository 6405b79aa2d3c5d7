/*
 * Stores items and folders in one SQLite table, where each row has an LID, a parent FOLDER_LID, an
 * IS_FOLDER flag and an ORDER. The root folder exists only as a configured LID and has no row of
 * its own. Subclasses supply the table, the column names and the root, and the base class builds
 * its SQL from those names. Folder rows are read into FolderRowData, and the tree methods either
 * walk up parent links from one folder (path and validity checks) or recurse down from a folder
 * over the list of all folder rows (ordered tree, descendants). New items go into currentFolderLID
 * with an ORDER below every existing row, so ascending order lists them first.
 */
package nl.teltevex.topogps.database.newfolder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import java.util.Collection;
import java.util.Date;

import nl.teltevex.topogps.folder.FolderItem;
import nl.teltevex.topogps.folder.FolderRowData;
import nl.teltevex.topogps.mapviewmanager.mapelement.MapElementType;
import nl.teltevex.topogps.tools.CursorTools;
import nl.teltevex.topogps.tools.StringTools;
import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.tools.functional.FMap;

/**
 * T is the item type, and its LID is also the SQLite row id that the base class uses through
 * getRowID and setRowID.
 */
public abstract class FolderDatabase<T extends FolderItem> extends BaseSearchableDatabase<T> implements BaseFolderDatabase, UniqueDatabase {

    // ----------------------------------------------------------------------------------------------------------
    // Implementations of BaseSearchableDatabase methods
    // ----------------------------------------------------------------------------------------------------------


    @NonNull
    protected final String[] getColumnNames(FolderDatabaseColumnType[] folderDatabaseColumnTypes) {
        // Returns the names in the same order as the given types, so callers can read cursor
        // columns by each type's position in the array.
        String[] hcNames = new String[folderDatabaseColumnTypes.length];
        for (int j = 0; j< folderDatabaseColumnTypes.length; j++) hcNames[j] =  getColumnName(folderDatabaseColumnTypes[j]);
        return hcNames;
    }



    @Override
    protected final int getRowID(@NonNull T item) {
        // The LID is the row id, so fetchItemWithRowID and fetchItemWithLID resolve the same row.
        return item.getLID();
    }

    @Override
    protected final void setRowID(@NonNull T item, int LID) {
        item.setLID(LID);
    }

    @Override
    @NonNull
    protected final String getRowIDColumnName() {
        return this.getColumnName(FolderDatabaseColumnType.LID);
    }


    // ----------------------------------------------------------------------------------------------------------
    // Configuration
    // ----------------------------------------------------------------------------------------------------------


    public abstract int getRootFolderLID();
    @NonNull
    public abstract String getRootFolderTitle();
    @NonNull public abstract MapElementType getMapElementType();




    // ----------------------------------------------------------------------------------------------------------
    // Accessing current folder
    // (the folder to which items are added by default)
    // ----------------------------------------------------------------------------------------------------------


    private int currentFolderLID = this.getRootFolderLID();


    /**
     * Validates by default, so an LID whose parent chain does not reach the root resets the
     * current folder to the root and returns false.
     */
    public final boolean setCurrentFolderLID(int folderLID) {
        return setCurrentFolderLID(folderLID,true);
    }


    /**
     * With validate off, any LID is stored as given, and bare_prepareForInsertion then puts new
     * items in it. The current folder starts as the root LID, which is read while the superclass
     * is being constructed, so getRootFolderLID must not rely on subclass fields.
     */
    public final boolean setCurrentFolderLID(int folderLID, boolean validate) {
        if (validate) {
            if (this.isValidFolderWithLID(folderLID)) {
                currentFolderLID = folderLID;
                return true;
            }
            else {
                // On failure the current folder falls back to the root rather than keeping its
                // previous value.
                currentFolderLID = this.getRootFolderLID();
                return false;
            }
        }
        else {
            currentFolderLID = folderLID;
            return true;
        }
    }

    public final int getCurrentFolderLID() {
        return currentFolderLID;
    }




    // ----------------------------------------------------------------------------------------------------------
    // Column names
    // ----------------------------------------------------------------------------------------------------------
    @NonNull protected abstract String __getTableName();   // derived class specifies the table name

    @NonNull protected abstract String getColumnName(@NonNull FolderDatabaseColumnType type);




    // ----------------------------------------------------------------------------------------------------------
    // GENERIC Folderhelper methods
    // ----------------------------------------------------------------------------------------------------------


    public final boolean changeFolderLIDOfItemsWithLIDs(FList<Integer> fids, int tofolderLID) throws Exception {

        // An empty list counts as success, and the target folder is not checked.
        if (fids.size() == 0) return true;

        // Validate:
        if (!isValidFolderWithLID(tofolderLID)) return false;


        SQLiteDatabase db = getDatabase();

        try {

            db.beginTransaction();

            // The collapsed string is placed inside IN ( ... ), so it must come out as a comma
            // list such as 4,9.
            String FIDs        = fids.collapse(",");

            String SQLQuery        = "UPDATE " + this.getTableName() + " SET " + this.getColumnName(FolderDatabaseColumnType.FOLDER_LID) + " = " + tofolderLID + " WHERE " + this.getColumnName(FolderDatabaseColumnType.LID) + " IN (" + FIDs + ")";
            SQLiteStatement statement = db.compileStatement(SQLQuery);

            try {
                // If no row matched, the transaction ends without being marked successful and the
                // method returns false. If at least one ID matched, the update is committed even
                // when other IDs matched nothing.
                if (statement.executeUpdateDelete() <= 0) return false;
                db.setTransactionSuccessful();
            }
            finally {
                statement.close();
            }

            return true;
        }

        finally {
            // Ends the transaction on every exit path: an early return, a normal return or an
            // exception.
            db.endTransaction();
        }
    }



    @Override
    public final int createFolderWithTitle(@NonNull String title, int folderLID) throws Exception {

        // A bad parent raises an exception here, whereas changeTitleOfItemWithLID reports failure
        // as false.
        if (!this.isValidFolderWithLID(folderLID)) throw new Exception("Non existing parent folderLID: " + folderLID);

        // The creation date and the updated date start out equal.
        String sqlCreationDate = convertDateToSQLDate(new Date());

        ContentValues initialValues = new ContentValues();
        initialValues.put(this.getColumnName(FolderDatabaseColumnType.TITLE),           title);
        initialValues.put(this.getColumnName(FolderDatabaseColumnType.FOLDER_LID),     folderLID);
        initialValues.put(this.getColumnName(FolderDatabaseColumnType.UNIQUE_ID),       generateUniqueID(this.getDatabase()));
        initialValues.put(this.getColumnName(FolderDatabaseColumnType.CREATION_DATE),   sqlCreationDate);
        initialValues.put(this.getColumnName(FolderDatabaseColumnType.UPDATED_DATE),    sqlCreationDate);
        // Uses the current minimum ORDER of the whole table, so the new folder sorts level with
        // the first rows; bare_prepareForInsertion uses the minimum minus one instead.
        initialValues.put(this.getColumnName(FolderDatabaseColumnType.ORDER),   getMinimumOrder(this.getDatabase()));
        initialValues.put(this.getColumnName(FolderDatabaseColumnType.IS_FOLDER),       true);

        long result = insert(initialValues);
        // A negative insert result is treated as failure; otherwise the new row id becomes the
        // folder's LID, narrowed to int.
        if (result < 0) throw new Exception("Error creating folder");
        return (int) result;
    }



    public final boolean changeTitleOfItemWithLID(int LID, @NonNull String title) {

        ContentValues values = new ContentValues();
        values.put(this.getColumnName(FolderDatabaseColumnType.TITLE),title);

        try {
            // Returns true only when at least one row changed, and any exception is turned into
            // false. No IS_FOLDER test is made, so this renames folders and non-folder items
            // alike.
            return (update(values,whereClauseWithLID(LID),null) > 0);
        }
        catch (Exception e) {
            return false;
        }
        
    }






    // ----------------------------------------------------------------------------------------------------------
    // GENERIC Methods for database elements
    //      - SQLite Methods
    //      - Combined SQLite-Folder Methods
    // ----------------------------------------------------------------------------------------------------------





    @Override
    @NonNull
    public final String getUniqueIDColumnName() {
        return getColumnName(FolderDatabaseColumnType.UNIQUE_ID);
    }

    @Override
    @NonNull
    public final String getParentIDColumnName() {
        return getColumnName(FolderDatabaseColumnType.PARENT_ID);
    }

    @Override
    @NonNull
    public final String getTableName() {
        return this.__getTableName();
    }



    // ----------------------------------------------------------------------------------------------------------
    // GENERIC folder clause methods
    // ----------------------------------------------------------------------------------------------------------

    @NonNull
    protected final String whereClauseWithIsFolder(boolean isFolder) {
        // The flag is compared as an integer, so true becomes 1 and false becomes 0.
        return this.getColumnName(FolderDatabaseColumnType.IS_FOLDER) + " = " + (isFolder ? 1 : 0);
    }


    protected final String whereClauseWithLID(int LID) {
        return this.getColumnName(FolderDatabaseColumnType.LID) + " = " + LID;
    }


    @Nullable
    public final T fetchItemWithLID(int LID) {
        return this.fetchItemWithRowID(LID);
    }



    @Override
    protected void bare_prepareForInsertion(@NonNull SQLiteDatabase db, @NonNull T item) throws Exception {

        // Runs before an insert. Each new item gets a fresh unique ID, an ORDER one below the
        // table minimum so it sorts first, and the current folder as its parent. Example: with a
        // minimum ORDER of -3, the new item gets -4.
        item.setUniqueID(generateUniqueID(db));
        item.setOrder(getMinimumOrder(db) - 1);
        item.setFolderLID(this.currentFolderLID);
    }




    // ----------------------------------------------------------------------------------------------------------
    // GENERIC Folder functions
    // ----------------------------------------------------------------------------------------------------------



    public boolean isValidFolderWithLID(int folderLID) {
        // A folder is valid when its parent chain reaches the root. The root LID itself is valid
        // because getFolderTreePathWithLID returns an empty list for it, and each step of that
        // walk runs one query.
        return getFolderTreePathWithLID(folderLID) != null;  // expensive!
    }

    public boolean isCurrentFolderValid() {
        return (isValidFolderWithLID(currentFolderLID));  // expensive!
    }

    @Nullable
    public FList<FolderRowData> getFolderTreePathWithLID(int folderLID) {
        FList<FolderRowData> pathComponents = new FList<>();
        int rootLID = this.getRootFolderLID();

        if (folderLID == rootLID) return pathComponents;

        // Walks up through FOLDER_LID links, collecting each folder's data until the root LID is
        // reached. The list is then reversed, so it runs from the root's child down to the folder
        // itself and leaves the root out. Example: folder 7 in folder 3 in root 0 collects [7, 3]
        // and returns [3, 7].
        int currentLID = folderLID;

        boolean reachedRoot = true;
        do {
            if (currentLID == rootLID ) break;
            FolderRowData hcd  = this.getFolderRowData(currentLID);
            // If a folder's data can't be loaded, the chain is broken and the path is invalid.
            if (hcd == null) {
                reachedRoot = false;
                break;
            }
            // Seeing the same LID twice means the parent links form a loop, and stopping here
            // keeps the walk finite.
            if (pathComponents.containsWith(data -> data.getLID() == hcd.getLID())) {
                reachedRoot = false;
                break;
            }
            pathComponents.add(hcd);

            // A folder that names itself as its own parent can never reach the root.
            if (hcd.getFolderLID() == currentLID) {
                reachedRoot = false;
                break;
            }
            currentLID = hcd.getFolderLID();

        } while (true);


        // Null means the chain is invalid, while an empty list means the root itself.
        return reachedRoot ? pathComponents.reversed() : null;
    }






    // ----------------------------------------------------------------------------------------------------------
    // GENERIC Tree Methods
    // ----------------------------------------------------------------------------------------------------------



    public FList<FolderRowData> getOrderedTree(@NonNull FList<FolderRowData> allFolderDatas) {
        int rootLID = getRootFolderLID();
        FList<FolderRowData> orderedList = getTree(allFolderDatas,rootLID,0);
        // The root has no row, so it is added at the front at level 0, and its children start at
        // level 1.
        orderedList.add(0,getRootFolderRowData());
        return orderedList;
    }

    private FList<FolderRowData> getTree(@NonNull FList<FolderRowData> allFolderDatas, int folderLID, int level) {
        FList<FolderRowData> list = new FList<>();

        // Rows whose parent is themselves are skipped, so a self-parented folder can't recurse
        // into itself.
        FList<FolderRowData> children = allFolderDatas.filter(folderRowData -> ((folderRowData.getFolderLID() == folderLID) && (folderRowData.getLID() != folderLID)));
        for (FolderRowData child: children) {
            // A new FolderRowData is built from each child, so setting its level leaves the input
            // rows untouched.
            FolderRowData  levelFolderData = new FolderRowData(child);
            levelFolderData.setLevel(level+1);
            list.add(levelFolderData);
            // Works depth-first: each child is followed at once by its whole subtree, so the flat
            // list reads like an indented outline, and siblings keep their order from the input
            // list.
            list.addAll(getTree(allFolderDatas,levelFolderData.getLID(),levelFolderData.getLevel()));
        }

        return list;
    }




    // ----------------------------------------------------------------------------------------------------------
    // GENERIC methods
    // ----------------------------------------------------------------------------------------------------------


    public FList<FolderRowData> fetchAllFolders() throws Exception {

       // An empty exclusion list yields every folder in tree order, with the root first.
       return fetchFoldersWhichAreNotDescentandsOfFolderLIDs(new FList<>());
    }


    @Nullable
    public FList<FolderRowData> fetchFoldersWhichAreNotDescentandsOfFolderLIDs(@NonNull Collection<Integer> excludeFolderIDs) throws Exception {

        FList<FolderRowData> list;
        // Rows come back in ascending ORDER, which fixes the order of siblings in the tree.
        list = getFolderRowDataOfAllFolders();

        // Excluded folders are removed before building the tree, so their descendants are left out as well
        list = list.filter(item -> !excludeFolderIDs.contains(item.getLID()));

        // The root has no row, so it can't be filtered out and always heads the result.
        return getOrderedTree(list);
    }


    public @NonNull FList<T> fetchContentsOfFolderWithLID(int folderLID) throws Exception {

        // Returns direct children only, folders and items alike, lowest ORDER first, so items
        // added through bare_prepareForInsertion come first.
        String whereClause  = this.getColumnName(FolderDatabaseColumnType.FOLDER_LID) + " = " + folderLID;
        String orderBy      = this.getColumnName(FolderDatabaseColumnType.ORDER) + " ASC";

        return fetchItems(whereClause, null, orderBy);
    }





    // ----------------------------------------------------------------------------------
    // GENERIC Methods: Folder LIDs and Non-Folder LIDs
    // ----------------------------------------------------------------------------------


    @NonNull
    public FList<Integer> getDescendantNonFolderLIDs(int folderLID) throws Exception {

        // The list includes folderLID itself, so the IN list below is never empty and items lying
        // directly in the folder are counted.
        FList<Integer> descendendantFolderLIDs = getDescendantFolderLIDs(folderLID,true);

        SQLiteDatabase db = getDatabase();


        String whereClauseNotFolder = whereClauseWithIsFolder(false);
        String folderLIDList        = descendendantFolderLIDs.map( String::valueOf).collapse( ", ");
        String subselectWhereClause = getColumnName(FolderDatabaseColumnType.FOLDER_LID) + " IN (" + folderLIDList + ")";
        String whereClause          = whereClauseNotFolder + " AND " + subselectWhereClause;

        // Only the LID column is selected, which is why the mapper reads index 0.
        String query = "SELECT " + getColumnName(FolderDatabaseColumnType.LID) + " FROM " + getTableName() + " WHERE " + whereClause;

        Cursor cursor = db.rawQuery(query,null);

        try {
                return CursorTools.map(cursor, cursor1 -> cursor1.getInt(0));
        }

        finally {
                cursor.close();
        }
    }



    public FList<Integer> getDescendantFolderLIDs(int folderLID, boolean including) throws Exception {

        // Loads every folder row once and reuses getTree, so descendants are found in memory
        // rather than by repeated queries.
        FList<FolderRowData> allFolderRowData = getFolderRowDataOfAllFolders();

        FList<Integer> folderLIDs = getTree(allFolderRowData,folderLID,0).map(FolderRowData::getLID);


        // The starting folder is appended last, after all of its descendants.
        if (including) folderLIDs.add(folderLID);

        return folderLIDs;
    }


    @NonNull
    public Pair<Integer, FMap<String, Integer>> getFolderLIDOfPath(@NonNull String path, int folderLID, @NonNull FMap<String, Integer> folderTitlesOfPaths) throws Exception {

        // Start from the origin-folder to find the end-folder
        // 0. If end-folder was previously determined, return this
        // 1. Determine if first item on path is existing folder
        // 2. If so, continue; if not then create it.

        FMap<String, Integer> folderNamesToLID = folderTitlesOfPaths.shallowCopy(); // make a shallow copy. We will modify this.

        // An empty path means the origin folder itself.
        if ( StringTools.isNullOrEmpty(path)) return new Pair<>(folderLID, folderNamesToLID);

        Integer endFolderLID = folderNamesToLID.get(path);
        // The whole path may already be cached from an earlier call.
        if (endFolderLID != null) return new Pair<>(endFolderLID, folderNamesToLID);

        String folderNames[] = StringTools.splitPathIntoComponents(path);

        String folderPath = "";
        // Cache keys are cumulative paths joined by "/"; for example, path A/B gives the keys A
        // and then A/B. Only the cache is checked, so a component missing from it is created as a
        // new folder under the folder reached so far. The keys don't include the origin folder, so
        // a returned map should only be reused with the same origin.
        for (String folderName : folderNames) {
            String newFolderPath = folderPath + folderName;

            Integer newFolderLIDFromCache = folderNamesToLID.get(newFolderPath);
            if (newFolderLIDFromCache != null) folderLID = newFolderLIDFromCache;
            else {
                folderLID = createFolderWithTitle(folderName, folderLID);
                folderNamesToLID.put(newFolderPath, folderLID);
            }
            folderPath = newFolderPath + "/";

        }

        // Returns the end folder together with the extended copy, which the caller can pass into
        // the next call to reuse folders already created.
        return new Pair<>(folderLID, folderNamesToLID);
    }




    // ----------------------------------------------------------------------------------------------------------
    // MARK: Folder row data
    // ----------------------------------------------------------------------------------------------------------

    @Nullable
    public FolderRowData getFolderRowData(int folderLID) {

        SQLiteDatabase db = getDatabase();


        try {
            // Any exception, such as a failed query, yields null, which getFolderTreePathWithLID
            // treats as a broken chain.
            Cursor c = db.query(getTableName(), getFolderRowDataColumNames(), this.whereClauseWithLID(folderLID), null, null, null, null);

            try {
                // An LID matches at most one row, and its data is taken from the first mapped
                // entry.
                return CursorTools.map(c,this::cursorToFolderRowData).getFirst();
            }
            finally {
                c.close();
            }
        }
        catch (Exception e) {
            return null;
        }


    }

    protected FList<FolderRowData> getFolderRowDataOfAllFolders() throws Exception {

        String whereClause = whereClauseWithIsFolder(true);
        SQLiteDatabase db = getDatabase();
        String sortBy = this.getColumnName(FolderDatabaseColumnType.ORDER) + " ASC";
        // Selects folder rows only, in ascending ORDER.
        Cursor c = db.query(getTableName(), getFolderRowDataColumNames(), whereClause, null, null, null, sortBy);

        try {
            return CursorTools.map(c,this::cursorToFolderRowData);
        }

        finally {
                c.close();
        }
    }


    @NonNull
    private FolderRowData getRootFolderRowData() {
        FolderRowData rootFolder = new FolderRowData();
        rootFolder.setMapElementType(getMapElementType());
        rootFolder.setTitle(getRootFolderTitle());
        rootFolder.setLID(getRootFolderLID());
        // A parent of -1 marks the root as having no parent folder.
        rootFolder.setFolderLID(-1);
        rootFolder.setLevel(0);
        return rootFolder;
    }

    @Nullable
    private FolderRowData cursorToFolderRowData(@NonNull Cursor c) {

        // Indices follow getFolderRowDataColumTypes: 0 LID, 1 FOLDER_LID, 2 IS_FOLDER, 3 ORDER, 4
        // UNIQUE_ID, 5 TITLE. A cursor with fewer columns, or a row that is not a folder, gives
        // null.
        if (c.getColumnCount() < 6 ) return null;
        if (c.getInt(2) == 0       ) return null;

        FolderRowData rowData              = new FolderRowData();

        rowData.setMapElementType(getMapElementType());
        rowData.setLID(c.getInt(0));
        rowData.setFolderLID(c.getInt(1));
        rowData.setOrder(c.getInt(3));
        rowData.setUniqueID(c.getString(4));
        rowData.setTitle(c.getString(5));

        return rowData;
    }


    private FolderDatabaseColumnType[] getFolderRowDataColumTypes() {

        // This order fixes the cursor indices that cursorToFolderRowData reads, so reordering it
        // means changing both.
        return new FolderDatabaseColumnType[]{
                FolderDatabaseColumnType.LID          ,
                FolderDatabaseColumnType.FOLDER_LID   ,
                FolderDatabaseColumnType.IS_FOLDER    ,
                FolderDatabaseColumnType.ORDER        ,
                FolderDatabaseColumnType.UNIQUE_ID,
                FolderDatabaseColumnType.TITLE        };
    }

    private String[] getFolderRowDataColumNames() {
        return getColumnNames(getFolderRowDataColumTypes());
    }




    // ----------------------------------------------------------------------------------------------------------
    // MARK: Private
    // ----------------------------------------------------------------------------------------------------------


    private int getMinimumOrder(@NonNull SQLiteDatabase db) throws Exception {

        // Takes the minimum over every row in the table, including folders and items in every
        // folder.
        String query = "SELECT MIN(" +
                this.getColumnName(FolderDatabaseColumnType.ORDER) +
                ") FROM " +
                this.getTableName() +
                " LIMIT 1";

        Cursor c = db.rawQuery(query, null);

        try {
            // With no row, 0 becomes the starting order.
            if (c.getCount() == 0) return 0;
            c.moveToFirst();
            return c.getInt(0);
        }

        finally {
            c.close();
        }

    }


}
