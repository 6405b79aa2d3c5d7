/*
 * Base for export writers that produce one archive file. It keeps the archive's location in
 * archivePath and lets the archive get a readable name after it has been written. Subclasses
 * assign archivePath and fill the archive.
 */
package nl.teltevex.topogps.dataimpexp.exporting.DataWriters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;

import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.tools.FilesTools;

public abstract class FileExportCompressionWriter extends FileExportDataWriter {
    @Nullable
    protected File archivePath;

    @Nullable
    public File getArchivePath() { return archivePath; }


    /**
     * rename will only occur if it won't overwrite an existing file
     */
    public boolean renameArchiveFile(@NonNull String fileTitle){
        if(archivePath == null) return false;
        String extension = FilesTools.getExtension(archivePath);
        TL.v(this, "Archive path size: " + archivePath.length());

        if(extension == null) return false;
        String fileName = FilenameManager.makeValidFileName(fileTitle, extension);
        File destination = new File(archivePath.getParentFile(), fileName);
        if(destination.exists()) {
            return false;
        }
        TL.v(this, "Export file rename copy");
        // Renaming copies the archive and then deletes the original. archivePath moves to the copy
        // only once the copy has succeeded, so a failed copy leaves the old archive in place and
        // returns false.
        boolean success = FilesTools.copyFile(archivePath, destination);
        if(success){
            archivePath.delete();
            archivePath = destination;
            return true;
        }else{
            return false;
        }
    }

}
