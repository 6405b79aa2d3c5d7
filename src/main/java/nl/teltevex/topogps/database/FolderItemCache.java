/*
 * Declares the contract for a cache of folder items of type T, each addressed by an integer LID
 * and grouped into folders. A current folder, chosen by LID, scopes the
 * loadFolderItemsFromCurrentFolder calls, which can be narrowed further by a Filter. Callers in
 * this package save through saveItem and call close() when done.
 */
package nl.teltevex.topogps.database;

import java.util.ArrayList;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.folder.FolderItem;
import nl.teltevex.topogps.folder.filter.Filter;

/**
 * Interface between folder item database and application
 */

public interface FolderItemCache<T> {

    void open();

    void close();

    boolean saveItem(T item);

    T loadItemWithLID(int lid);

    ArrayList<FolderItem> loadFolderItemsFromCurrentFolder();

    ArrayList<FolderItem> loadFolderItemsFromCurrentFolder(Filter filter);

    ArrayList<FolderItem> getAllFolders();

    boolean removeItemWithLID(int lid);

    boolean moveItemToFolder(FolderItem folderItem, int destinationFolderID);

    ArrayList<FolderItem> getCurrentFolderTree();

    int getCurrentFolderLID();

    FolderItem getCurrentFolderItem();

    FolderItem setCurrentFolder(int folderLID);

    void setCurrentPositionWGS(DBPoint currentPositionWGS);

    ArrayList<FolderItem>  getAllFoldersWhichAreNotDescendantsOfFoldersWithLIDs(ArrayList<Integer> folderLIDs);

    ArrayList<Integer> getLIDsInFolder(int folderLID);

    ArrayList<FolderItem> getFolderItemsWithFilter(Filter filter);

}
