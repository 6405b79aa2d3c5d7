/*
 * Owns one SQLiteDatabase at a path built from a directory and a file name. getWritableDatabase
 * opens it lazily, creates the directory and brings the schema to the requested version through
 * the subclass callbacks. It caches the handle until close drops it. Both methods synchronize on
 * the helper, so threads share one handle.
 */
package nl.teltevex.topogps.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import java.io.File;

/**
 * Like SQLiteOpenHelper, but for a database file in any directory (e.g. a cache directory on
 * external storage) instead of the app's database directory. The directory is created when
 * missing; onCreate / onUpgrade run in a transaction when the file's version differs.
 */
public abstract class AnyPathSQLiteOpenHelper {

    private final String databaseName;
    private final String databaseDirectory;
    private final CursorFactory factory;
    private final int version;
    private SQLiteDatabase database;

    public AnyPathSQLiteOpenHelper(String databaseName, String databaseDirectory, CursorFactory factory, int version) {
        // Version 0 marks a new, empty database and selects onCreate, so it cannot be a target.
        if (version < 1) throw new IllegalArgumentException("Version must be >= 1, was " + version);
        this.databaseName = databaseName;
        this.databaseDirectory = databaseDirectory;
        this.factory = factory;
        this.version = version;
    }

    public AnyPathSQLiteOpenHelper(Context context, String databaseName, String databaseDirectory, CursorFactory factory, int version) {
        this(databaseName, databaseDirectory, factory, version);
    }

    public abstract void onCreate(SQLiteDatabase database);

    public abstract void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);

    private String getDatabasePath() {
        return new File(databaseDirectory, databaseName).getAbsolutePath();
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        // An open cached handle is returned as is; a closed one is replaced by a fresh open.
        if (database != null && database.isOpen()) return database;

        new File(databaseDirectory).mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(getDatabasePath(), factory);
        int oldVersion = db.getVersion();
        // Any differing version, higher or lower, goes to onUpgrade unless the stored one is 0.
        if (oldVersion != version) {
            db.beginTransaction();
            try {
                if (oldVersion == 0) {
                    onCreate(db);
                } else {
                    onUpgrade(db, oldVersion, version);
                }
                // The version is set inside the transaction, so if onCreate or onUpgrade throws,
                // schema and version roll back together and the next call retries.
                db.setVersion(version);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        database = db;
        return db;
    }

    public synchronized void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
    }
}
