/*
 * Writes each exported file as a separate file on disk under a base directory. It holds at most
 * one open output stream at a time, because opening a new file closes the previous one.
 */
package nl.teltevex.topogps.dataimpexp.exporting.DataWriters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import nl.teltevex.topogps.dataimpexp.exporting.FileExportError;
import nl.teltevex.topogps.dataimpexp.exporting.FileExportException;

/**
 * Writes a raw export directly to file.
 *
 */
public class FileExportRawFileWriter extends FileExportDataWriter {

    @NonNull
    private File baseDirectory;
    @Nullable
    private OutputStream outputStream = null;

    /**
     * Fails with COULD_NOT_CREATE_DIRECTORY when the path is an existing non-directory or cannot
     * be created.
     */
    public FileExportRawFileWriter(@NonNull File baseDirectory) throws FileExportException {
        this.baseDirectory = baseDirectory;
        if(baseDirectory.exists()){
            if( ! baseDirectory.isDirectory()){
                throw new FileExportException(FileExportError.COULD_NOT_CREATE_DIRECTORY, baseDirectory.toString());
            }
        } else {
            if( ! baseDirectory.mkdirs()){
                throw new FileExportException(FileExportError.COULD_NOT_CREATE_DIRECTORY, baseDirectory.toString());
            }
        }
        // Generated paths are prefixed with this directory, and FileExportTask reads the manager's
        // used paths back as the raw data files.
        filenameManager.setRootBasePath(baseDirectory.toString());
    }

    @Override
    public void didSetBasePath(@NonNull String basePath) {
        if(basePath.isEmpty()){ return; }
        File baseDir = new File(basePath);
        if(baseDir.exists()) return;
        baseDir.mkdirs();
    }

    @Override
    public boolean createFile(@NonNull String fileName) {
        close();
        File file = new File(fileName);
        file.getParentFile().mkdirs();
        // An existing file is never overwritten: returning false makes the base class throw
        // COULD_NOT_CREATE_FILE.
        if(file.exists()){ return false; }
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
        } catch (IOException e) {
            close();
            return false;
        }
        return true;
    }

    @Override
    public void write(@NonNull byte[] data, int length) throws IOException {
        // Writes made while no file is open are silently dropped.
        if(outputStream == null){ return; }
        outputStream.write(data, 0, length);
    }

    @Override
    public void write(@NonNull byte[] data) throws IOException {
        if(outputStream == null){ return; }
        outputStream.write(data);
    }

    @Override
    public void close() {
        if(outputStream == null){ return; }
        try {
            outputStream.close();
        } catch (IOException ignored) {
        }
        outputStream = null;
    }

    /**
     * Returning false makes the base export method return null, so images are not written through
     * this writer.
     */
    @Override
    public boolean canProcessImages() {
        return false;
    }
}
