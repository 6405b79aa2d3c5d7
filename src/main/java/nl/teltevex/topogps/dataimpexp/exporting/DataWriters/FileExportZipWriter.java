/*
 * Writes each exported file as an entry of one ZIP archive. The constructor opens the archive,
 * each createFile starts a new entry that the following writes fill, and close finishes the
 * archive file.
 */
package nl.teltevex.topogps.dataimpexp.exporting.DataWriters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import nl.teltevex.topogps.dataimpexp.exporting.FileExportError;
import nl.teltevex.topogps.dataimpexp.exporting.FileExportException;

public class FileExportZipWriter extends FileExportCompressionWriter {

    @Nullable
    private ZipOutputStream zipOutputStream = null;

    /**
     * archivePath is assigned before opening so the compression base class knows where the archive
     * is. A failure to open becomes COULD_NOT_CREATE_ARCHIVE_FILE.
     */
    public FileExportZipWriter(@NonNull File archivePath) throws FileExportException {
        this.archivePath = archivePath;
        if( ! createZipFile(archivePath)){
            throw new FileExportException(FileExportError.COULD_NOT_CREATE_ARCHIVE_FILE, archivePath.toString());
        }
    }

    @Override
    public boolean createFile(@NonNull String fileName) {
        return createZipEntry(fileName);
    }

    @Override
    public void write(@NonNull byte[] data) throws IOException {
        if(zipOutputStream == null){ return; }
        zipOutputStream.write(data);
    }

    @Override
    public void write(@NonNull byte[] data, int length) throws IOException {
        if(zipOutputStream == null){ return; }
        zipOutputStream.write(data, 0, length);
    }

    /**
     * Closing the ZipOutputStream completes the archive. Afterwards the stream reference is null,
     * so later entries fail and writes are ignored.
     */
    @Override
    public void close() {
        if(zipOutputStream == null){ return; }
        try {
            zipOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        zipOutputStream = null;
    }

    private boolean createZipFile(@NonNull File archivePath){
        // A directory at the archive path cannot be replaced, so creation fails.
        if(archivePath.isDirectory()){ return false; }
        // If zip file exists - and can't be deleted, exit with false
        if(archivePath.exists() && ! archivePath.delete()){ return false; }

        try {
            zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(archivePath)));
        } catch (IOException e) {
            close();
            return false;
        }
        return true;
    }

    private boolean createZipEntry(@NonNull String fileName) {
        if(zipOutputStream == null){ return false; }

        ZipEntry zipEntry = new ZipEntry(fileName);
        try {
            // putNextEntry also closes the previous entry, so entries are written one after
            // another.
            zipOutputStream.putNextEntry(zipEntry);
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Images can be stored as archive entries, so export adds them under the image folder.
     */
    @Override
    public boolean canProcessImages() {
        return true;
    }
}
