/*
 * Callbacks through which a file import reports progress, completion and cancellation.
 */
package nl.teltevex.topogps.dataimpexp;

public interface BaseFileImporterListener {
    void didFinishImporting();
    void didCancelImporting();
    void updateImportProgress(int progress);
}
