/*
 * Pairs the LID of the current route folder with that of the current waypoint folder; the copy
 * constructor copies both ints into a new instance.
 */
package nl.teltevex.topogps.database;

public class CurrentFolder {

    public int routeFolderLID;
    public int waypointFolderLID;

    public CurrentFolder(int routeFolderLID, int waypointFolderLID) {
        super();
        this.routeFolderLID = routeFolderLID;
        this.waypointFolderLID = waypointFolderLID;
    }

    public CurrentFolder(CurrentFolder currentFolder) {
        this(currentFolder.routeFolderLID, currentFolder.waypointFolderLID);
    }

}
