package nl.teltevex.topogps.dataimpexp.exporting.ItemHandlers;

/**
 * Told how much work an export step performed, in the units of the export's total work load.
 */
public interface FileExportWorkLoadListener {
    void didPerformWorkLoad(double workLoad);
}
