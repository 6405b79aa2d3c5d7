/*
 * Declares creating a folder from a title and parent folder type, returning an int.
 */
package nl.teltevex.topogps.database.newfolder;

import android.support.annotation.NonNull;

/**
 * Interface to folder-type databases
 */

public interface BaseFolderDatabase {
    int createFolderWithTitle(@NonNull String title, int parentFolderType) throws Exception;
}
