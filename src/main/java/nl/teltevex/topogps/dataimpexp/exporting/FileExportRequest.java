/*
 * Pairs the items to export, held as plain Objects in an FList, with the parameters that control
 * how they are written.
 */
package nl.teltevex.topogps.dataimpexp.exporting;

import android.support.annotation.NonNull;

import nl.teltevex.topogps.tools.functional.FList;

public class FileExportRequest {

    // Items to be exported.
    @NonNull public FList<Object> items = new FList<>();

    @NonNull public FileExportParameters parameters = new FileExportParameters();

    public FileExportRequest() {}
}
