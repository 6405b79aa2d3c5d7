package nl.teltevex.topogps.dataimpexp.exporting;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * An export that failed with one of the FileExportErrors; the message names the error and the
 * detail, if any.
 */
public class FileExportException extends Exception {

    public FileExportException(@NonNull FileExportError error) {
        this(error, null);
    }

    public FileExportException(@NonNull FileExportError error, @Nullable String detail) {
        super(detail == null ? error.name() : error.name() + ": " + detail);
    }
}
