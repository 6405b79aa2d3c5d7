/*
 * Lets a table pick a fresh random ID for its unique-ID column: generateUniqueID draws a
 * 20-character lower-case string and retries until no row of the table holds it.
 */
package nl.teltevex.topogps.database.newfolder;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import nl.teltevex.topogps.crytpo.Crypto;

public interface UniqueDatabase {
    @NonNull
    String getUniqueIDColumnName();
    @NonNull
    String getParentIDColumnName();
    @NonNull
    String getTableName();

    @NonNull
    default String generateUniqueID(@NonNull SQLiteDatabase db){
        String uniqueID = Crypto.randomLowerCaseStringOfLength(20);
        String selection = getUniqueIDColumnName() + " = ?";
        String [] queryArgs = new String [] { uniqueID };
        // The candidate is returned only when this query finds no row; otherwise the cursor is
        // closed and the method calls itself with a new candidate.
        Cursor cursor = db.query(getTableName(), new String[]{ getUniqueIDColumnName() }, selection, queryArgs, null, null, null);
        try{
            if(cursor.getCount() == 0){
                return uniqueID;
            }
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        // The random ID is already taken, try another one
        return generateUniqueID(db);
    }

}
