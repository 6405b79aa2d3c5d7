package nl.teltevex.topogps.dataimpexp.exporting.ItemHandlers;

/**
 * Asked between steps of an export whether it should go on (false once the task is cancelled).
 */
public interface FileExportContinueListener {
    boolean shouldContinue();
}
