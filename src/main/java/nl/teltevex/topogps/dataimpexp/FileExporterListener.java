/*
 * Export callbacks: one as each item starts, with its progress, and one with the resulting Uris
 * and error messages.
 */
package nl.teltevex.topogps.dataimpexp;

import android.net.Uri;

import java.util.ArrayList;

public interface FileExporterListener {

    void didExportFiles(ArrayList<Uri> filePaths, ArrayList<String> exportErrors, int exportStringResource);
    void didStartExportingItem(String name, double progress);
}
