package nl.teltevex.topogps.database.newfolder;

/**
 * The columns every folder table has; each FolderDatabase gives their names in its table.
 */
public enum FolderDatabaseColumnType {
    LID, FOLDER_LID, IS_FOLDER, ORDER, UNIQUE_ID, PARENT_ID, TITLE, CREATION_DATE, UPDATED_DATE
}
