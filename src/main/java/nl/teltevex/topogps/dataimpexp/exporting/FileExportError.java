/*
 * Causes of a failed export, each named in a FileExportException message.
 */
package nl.teltevex.topogps.dataimpexp.exporting;

public enum FileExportError {
    COULD_NOT_CREATE_DIRECTORY,
    COULD_NOT_CREATE_ARCHIVE_FILE,
    COULD_NOT_CREATE_FILE,
    COULD_NOT_WRITE_FILE,
    MAX_FOLDER_RECURSION_REACHED,
    TASK_CANCELLED
}
