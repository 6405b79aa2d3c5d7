package nl.teltevex.topogps.database.newfolder;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import nl.teltevex.topogps.crytpo.Crypto;

/**
 * Static form of UniqueDatabase.generateUniqueID that takes the receiver explicitly as _this. Its
 * steps must stay in step with the interface method.
 */
public abstract class UniqueDatabase$$CC {
    @NonNull
    public static String generateUniqueID(@NonNull UniqueDatabase _this, SQLiteDatabase db){
        String uniqueID = Crypto.randomLowerCaseStringOfLength(20);
        String selection = _this.getUniqueIDColumnName() + " = ?";
        String [] queryArgs = new String [] { uniqueID };
        Cursor cursor = db.query(_this.getTableName(), new String[]{ _this.getUniqueIDColumnName() }, selection, queryArgs, null, null, null);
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
        return _this.generateUniqueID(db);
    }
}
