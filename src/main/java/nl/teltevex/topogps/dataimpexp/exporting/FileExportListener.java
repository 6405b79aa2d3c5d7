/*
 * Receives the FileExportResult, holding the files or an error, once an export finishes.
 */
package nl.teltevex.topogps.dataimpexp.exporting;

import android.support.annotation.NonNull;

public interface FileExportListener {
    void didFinishExportWithResult(@NonNull FileExportResult result);
}
