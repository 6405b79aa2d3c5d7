/*
 * Keeps a second, search table in step with the main table by overriding the two save hooks. After
 * each insert or update of a main row, the item's search values are written to the search-table
 * row whose rowid equals the item's row id. These writes run inside the transaction opened by
 * saveItems, so an exception thrown here rolls back the main row as well.
 */
package nl.teltevex.topogps.database.newfolder;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

/**
 * Base class for saving/fetching items to/from a SqLite database, using a search table
 * @param <T> type of the item
 */

public abstract class BaseSearchableDatabase<T> extends BaseDatabase<T> {

    /**
     * SQLite's implicit rowid column ties each search row to the main row with the same id.
     */
    private static final String SEARCH_ROW_ID_COLUMN_NAME = "rowid";

    protected void bare_insertSearchValues(@NonNull SQLiteDatabase database, @NonNull T item) throws Exception {
        @NonNull ContentValues contentValues = getSearchContentValuesOfItem(item);
        // By this point bare_insertItem has already stored the new id on the item, so the search
        // row gets the same id.
        contentValues.put(SEARCH_ROW_ID_COLUMN_NAME, getRowID(item));
        database.insert(getSearchTableName(), null, contentValues);
    }

    private void bare_updateSearchValues(@NonNull SQLiteDatabase database, @NonNull T item) throws Exception {
        @NonNull ContentValues contentValues = getSearchContentValuesOfItem(item);
        // If no search row has this rowid, the update changes nothing and no row is added.
        final @NonNull String whereClause = SEARCH_ROW_ID_COLUMN_NAME + " = " + getRowID(item);
        database.update(getSearchTableName(), contentValues, whereClause, null);
    }


    // member methods that must be implemented by inheriting classes

    @NonNull
    protected abstract ContentValues getSearchContentValuesOfItem(@NonNull T item);

    @NonNull
    protected abstract String getSearchTableName();

    @Override
    protected void bare_didUpdate(@NonNull SQLiteDatabase database, @NonNull T item) throws Exception {
        // A subclass that overrides this hook has to keep this call, or its search rows stop
        // matching the updated main rows.
        bare_updateSearchValues(database, item);
    }

    @Override
    protected void bare_didInsert(@NonNull SQLiteDatabase database, @NonNull T item, long rowID) throws Exception {
        // Runs only after a successful main insert, so the item's row id is already set.
        bare_insertSearchValues(database, item);
    }

}
