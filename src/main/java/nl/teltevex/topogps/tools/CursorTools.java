/*
 * Turns every row of a Cursor into an object through a Mapper and collects the non-null results in
 * an FList.
 */
package nl.teltevex.topogps.tools;

import android.database.Cursor;
import android.support.annotation.NonNull;

import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.tools.functional.Mapper;

public class CursorTools {

    public static <T> FList<T> map(@NonNull Cursor cursor, @NonNull Mapper<Cursor,T> mapper) {
        FList<T> result = new FList<>();
        // An empty cursor fails moveToFirst and yields an empty list; the cursor is left open
        // either way.
        if (cursor.moveToFirst()) {
            do {
                T item = mapper.map(cursor);
                if (item != null) {
                    result.add(item);
                }
            } while (cursor.moveToNext());
        }
        return result;
    }

}
