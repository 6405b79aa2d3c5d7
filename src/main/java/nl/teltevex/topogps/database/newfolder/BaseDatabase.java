/*
 * Maps items of type T to rows of one SQLite table, with subclasses supplying the table name,
 * columns, row id access and conversion both ways. saveItem and saveItems run all their writes in
 * one transaction. Each item is inserted when it has a negative row id or no row matches its id,
 * and is updated otherwise. The first failing item stops the loop and leaves the transaction
 * unmarked, so endTransaction rolls everything back. After a successful insert the new id is
 * written back to the item before bare_didInsert runs, and bare_didUpdate follows an update, both
 * inside that same transaction. Every fetchItems overload ends in bare_fetchItems, which builds
 * one item per cursor row through cursorToItem.
 */
package nl.teltevex.topogps.database.newfolder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import nl.teltevex.topogps.tools.functional.FList;

/**
 * Base class for saving/fetching items to/from a sqlite database
 * @param <T> type of the item
 */

public abstract class BaseDatabase<T> {

    // Older date-only format, still accepted when reading dates from the database.
    private SimpleDateFormat oldSqlDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Used for every write and tried first on every read; the constructor pins it to UTC, while
     * the older date-only format keeps the device's default zone.
     */
    private SimpleDateFormat newSqlDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public BaseDatabase() {
        // Without this, times would be written and read in the device's local zone.
        newSqlDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * getDatabase may return null, in which case there is nothing to close.
     */
    public void close() {
        SQLiteDatabase database = getDatabase();
        if (database != null) {
            database.close();
        }
    }

    @NonNull
    protected final String uniquelyIdentifyingWhereClause(T item) {
        return whereClauseOfRowID(getRowID(item));
    }

    /**
     * A negative row id marks an item that has not been stored yet; zero counts as a real id.
     */
    protected final boolean hasUniqueIdentifier(T item) {
        return (getRowID(item) >= 0);
    }

    @NonNull
    protected final String whereClauseOfRowID(int RowID) {
        // The int id goes straight into the SQL text; for example, a row id column named id and
        // row 7 give "id = 7".
        return getRowIDColumnName() + " = " + RowID;
    }

    protected final int removeItems(@NonNull String whereClause, @NonNull String[] whereArgs) throws Exception {
        int deletionCount;
        @NonNull SQLiteDatabase database = getDatabase();
        // If delete throws, setTransactionSuccessful is skipped, so endTransaction rolls back and
        // the exception propagates to the caller.
        database.beginTransaction();
        try
        {
            deletionCount = database.delete(getTableName(), whereClause, whereArgs);
            database.setTransactionSuccessful();
        }
        finally
        {
            database.endTransaction();
        }
        return deletionCount;
    }

    public final boolean saveItem(@NonNull T item) throws Exception {
        // Wrapping the single item in a list gives it the same insert-or-update choice and
        // transaction as a batch.
        @NonNull FList<T> items = new FList<>();
        items.add(item);
        return saveItems(items);
    }

    public final boolean saveItems(@NonNull FList<T> items) throws Exception {
        // An empty batch counts as success, and no transaction is opened.
        if (items.size() == 0) {
            return true;
        }
        boolean success;
        @NonNull SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            success = true;
            for (T item : items) {
                if (!bare_saveItem(database, item)) {
                    success = false;
                    // Stopping at the first failure means later items are not attempted.
                    break;
                }
            }
            // The transaction is marked successful only if every item saved; otherwise
            // endTransaction discards the whole batch. Items inserted before the failure still
            // keep the row id set on them, even though their rows are rolled back.
            if (success) {
                database.setTransactionSuccessful();
            }
        }
        finally
        {
            // Runs even when a hook or SQLite call throws, so the transaction is always closed
            // before the exception leaves.
            database.endTransaction();
        }
        return success;
    }

    private boolean bare_saveItem(@NonNull SQLiteDatabase database, @NonNull T item) throws Exception {
        // The bare_ methods work on the database they are given and open no transaction of their
        // own, so they rely on the caller's.
        if (bare_shouldInsert(database, item)) {
            return bare_insertItem(database, item);
        }
        else {
            return bare_updateItem(database, item);
        }
    }

    private boolean bare_shouldInsert(@NonNull SQLiteDatabase database, @NonNull T item) throws Exception {
        if (!hasUniqueIdentifier(item)) {
            return true;
        }
        else if (!bare_existsItem(database, item)) {
            return true;
        }
        return false;
    }

    private boolean bare_insertItem(@NonNull SQLiteDatabase database, @NonNull T item) throws Exception {
        // The hook runs before the content values are built, so changes it makes to the item are
        // stored; if it throws, the save aborts and the batch rolls back.
        bare_prepareForInsertion(database, item);
        @NonNull ContentValues contentValues = contentValuesOfItem(item);
        long insertID = database.insert(getTableName(), null, contentValues);
        // SQLiteDatabase.insert reports an error by returning -1 rather than throwing.
        boolean didInsert = (insertID != -1);
        if (didInsert) {
            // The long id is narrowed to int, so ids stay intact only up to Integer.MAX_VALUE. It
            // is set before bare_didInsert so the hook sees the new id.
            setRowID(item, (int)insertID);
            bare_didInsert(database, item, insertID);
        }
        return didInsert;
    }

    private boolean bare_updateItem(@NonNull SQLiteDatabase database, @NonNull T item) throws Exception {
        @NonNull ContentValues contentValues = contentValuesOfItem(item);
        int updatedRows = database.update(getTableName(), contentValues, uniquelyIdentifyingWhereClause(item), null);
        // An update that matches no row counts as a failure, which stops and rolls back a
        // saveItems batch.
        boolean isUpdated = (updatedRows != 0);
        if (isUpdated) {
            bare_didUpdate(database, item);
        }
        return isUpdated;
    }

    protected final boolean bare_existsItem(@NonNull SQLiteDatabase database, @NonNull T item) throws Exception {
        // Only the first column of getAllColumns is read, with limit "1", because only the
        // existence of a row matters; getAllColumns must not be empty.
        Cursor cursor = database.query(getTableName(),
                new String[] {getAllColumns()[0]},
                uniquelyIdentifyingWhereClause(item),
                null, null, null, null,
                "1");
        try {
            return cursor.getCount() > 0;
        }
        finally {
            cursor.close();
        }
    }


    protected int update(@NonNull ContentValues contentValues, @NonNull String whereClause, @Nullable String[] whereArgs) throws Exception {
        @NonNull SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        int updateCount;
        try
        {
            updateCount = database.update(getTableName(), contentValues, whereClause, whereArgs);
            // With zero rows changed the transaction ends unmarked; the count is returned either
            // way.
            if (updateCount > 0) {
                database.setTransactionSuccessful();
            }
        }
        finally
        {
            database.endTransaction();
        }
        return updateCount;
    }

    protected long insert(@NonNull ContentValues contentValues) throws Exception {
        @NonNull SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        long insertID;
        try
        {
            insertID = database.insert(getTableName(), null, contentValues);
            // A failed insert returns -1, so only ids of zero or more commit.
            if (insertID >= 0) {
                database.setTransactionSuccessful();
            }
        }
        finally
        {
            database.endTransaction();
        }
        return insertID;
    }

    public final T fetchItemWithRowID(int rowID) {
        try {
            return fetchItem(whereClauseOfRowID(rowID), null);
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return null;
    }

    @Nullable
    protected final T fetchItem(@NonNull String whereClause, @Nullable String[] whereArgs) throws Exception {
        // Limit 1 with no ordering, so if several rows match, SQLite decides which one is
        // returned.
        FList<T> items = fetchItems(whereClause, whereArgs, null, 1);
        return items.getFirst();
    }

    @NonNull
    protected final FList<T> fetchItems(@NonNull String whereClause, @Nullable String[] whereArgs, @Nullable String orderClause) throws Exception {
        return fetchItems(whereClause, whereArgs, orderClause, null);
    }

    @NonNull
    protected final FList<T> fetchItems(@NonNull String whereClause, @Nullable String[] whereArgs) throws Exception {
        return fetchItems(whereClause, whereArgs, null, null);
    }

    @NonNull
    protected final FList<T> fetchItems(@NonNull String whereClause, @Nullable String[] whereArgs, int limitRows) throws Exception {
        return fetchItems(whereClause, whereArgs, null, limitRows);
    }

    @NonNull
    protected final FList<T> fetchItems(@NonNull String whereClause, @Nullable String[] whereArgs, @Nullable String orderClause, int limitRows) throws Exception {
        // Zero or a negative limit gives an empty list without querying.
        if (limitRows <= 0) {
            return new FList<>();
        }
        // query takes the limit as text; the overloads without a limit pass null, which fetches
        // all matching rows.
        @NonNull String limit = String.valueOf(limitRows);
        return fetchItems(whereClause, whereArgs, orderClause, limit);
    }

    @NonNull
    private FList<T> fetchItems(@NonNull String whereClause, @Nullable String[] whereArgs, @Nullable String orderClause, @Nullable String limitString) throws Exception {
        @NonNull SQLiteDatabase database = getDatabase();
        return bare_fetchItems(database, whereClause, whereArgs, orderClause, limitString);
    }

    @NonNull
    protected final FList<T> bare_fetchItems(@NonNull SQLiteDatabase database, @NonNull String whereClause, @Nullable String[] whereArgs, @Nullable String orderClause, @Nullable String limitString) throws Exception {
        FList<T> itemList = new FList<>();
        // Select all columns
        Cursor cursor = database.query(getTableName(), getAllColumns(), whereClause, whereArgs, null, null, orderClause, limitString);
        try {
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                T item = cursorToItem(cursor);
                itemList.add(item);
                cursor.moveToNext();
            }
        }
        finally {
            // Closing here also covers an exception thrown by cursorToItem.
            cursor.close();
        }
        return itemList;
    }


    // misc utils

    @Nullable
    protected Date convertSQLDateToDate(@Nullable String dateString) {
        if (dateString == null) {
            return null;
        }
        Date dateTime;
        try {
            // A value with date and time parses as UTC. A date-only value fails this pattern and
            // falls through to the older one, which reads it as midnight in the default zone.
            dateTime = newSqlDateFormat.parse(dateString);
        } catch (ParseException e) {
            try {
                dateTime = oldSqlDateFormat.parse(dateString);
            } catch (ParseException e1) {
                // A string neither pattern can read yields null instead of an exception.
                return null;
            }
        }
        return dateTime;
    }

    @Nullable
    protected String convertDateToSQLDate(@Nullable Date date) {
        if (date == null) {
            return null;
        }
        try {
            return newSqlDateFormat.format(date);
        }
        catch (Exception e) {
            return null;
        }
    }

    protected double getDouble(Cursor cursor, int columnIndex) {
        if (cursor == null) {
            return Double.NaN;
        }
        int type = cursor.getType(columnIndex);
        // SQL NULL becomes NaN, so callers can tell a missing value from a stored number rather
        // than leaving the NULL case to cursor.getDouble.
        if (type == Cursor.FIELD_TYPE_NULL) {
            return Double.NaN;
        }
        return cursor.getDouble(columnIndex);
    }


    // member methods that must be implemented by inheriting classes

    @NonNull
    protected abstract ContentValues contentValuesOfItem(@NonNull T item);

    /**
     * The cursor is positioned on one row whose columns follow the order of getAllColumns, since
     * bare_fetchItems queries with that array.
     */
    @NonNull
    protected abstract T cursorToItem(@NonNull Cursor cursor);

    @NonNull
    protected abstract String getTableName();

    @Nullable
    protected abstract SQLiteDatabase getDatabase();

    /**
     * Used as the projection for fetches; its first entry is also the column read by the existence
     * check.
     */
    @NonNull
    protected abstract String[] getAllColumns();

    /**
     * A negative result means the item has no row yet and will be inserted.
     */
    protected abstract int getRowID(@NonNull T item);
    /**
     * Called with the id returned by a successful insert, before bare_didInsert.
     */
    protected abstract void setRowID(@NonNull T item, int rowID);

    /**
     * Every where clause that targets a single item is built from this column and the item's row
     * id.
     */
    @NonNull
    protected abstract String getRowIDColumnName();

    /**
     * Insertion is rolled back if an Exception is thrown.
     * @param item  will be inserted
     */
    protected abstract void bare_prepareForInsertion(@NonNull SQLiteDatabase database, @NonNull T item) throws Exception;

    /**
     * Use this for updating all subtables that are referred to in this table
     * @param database  insertion is made into
     * @param item      that was inserted
     * @param rowID     of the insertion
     * @throws Exception
     */
    protected abstract void bare_didInsert(@NonNull SQLiteDatabase database, @NonNull T item, long rowID) throws Exception;

    /**
     * Use this for updating all subtables that are referred to in this table
     * @param database  update was made into
     * @param item      that was updated
     * @throws Exception
     */
    protected abstract void bare_didUpdate(@NonNull SQLiteDatabase database, @NonNull T item) throws Exception;
}
