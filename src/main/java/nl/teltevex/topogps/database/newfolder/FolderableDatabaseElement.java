/*
 * Read access to the folder fields of an item kept in a folder table.
 */
package nl.teltevex.topogps.database.newfolder;

import android.support.annotation.Nullable;

public interface FolderableDatabaseElement {
    boolean isFolder();
    @Nullable String getUniqueID();
    int getOrder();
    int getFolderLID();
    @Nullable String getTitle();
}
