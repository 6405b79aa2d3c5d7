/*
 * Common base for export outputs: callers open a named file with createFile, stream text or bytes
 * into it with the write methods, and finish with close. createFile turns a title into a unique
 * relative path through filenameManager and then asks the subclass to open that path, so each
 * later write goes to the most recently opened file. basePath is a folder prefix shared by data
 * files and exported images. The class also receives XML text as an XMLBuilderListener.
 */
package nl.teltevex.topogps.dataimpexp.exporting.DataWriters;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import nl.teltevex.topogps.dataimpexp.dataformats.xml.XMLBuilderListener;
import nl.teltevex.topogps.dataimpexp.exporting.FileExportError;
import nl.teltevex.topogps.dataimpexp.exporting.FileExportException;
import nl.teltevex.topogps.tools.FilesTools;
import nl.teltevex.topogps.tools.StringTools;
import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.tools.functional.FMap;

public abstract class FileExportDataWriter implements XMLBuilderListener<FileExportException> {

    @NonNull
    public final FilenameManager filenameManager;
    @NonNull
    private String basePath;

    protected FileExportDataWriter(){
        filenameManager = new FilenameManager();
        basePath = "";
    }

    @NonNull
    public final String getBasePath(){
        return basePath;
    }

    /**
     * Stores the folder with "/" trimmed by StringTools.trimStringByString and one "/" appended,
     * e.g. "gpx" becomes "gpx/"; an empty argument means no prefix. The hook receives the argument
     * as passed, not the normalized value.
     */
    public final void setBasePath(@NonNull String basePath) {
        if(basePath.isEmpty()){
            this.basePath = "";
        }else{
            this.basePath = StringTools.trimStringByString(basePath, "/") + "/";
        }
        didSetBasePath(basePath);
    }

    public void didSetBasePath(@NonNull String basePath){
    }


    public final String createFile(@NonNull String title, @NonNull String fileExtension) throws FileExportException {
        return createFile(basePath, title, fileExtension);
    }

    /**
     * The path is recorded in filenameManager before the subclass opens it. A failed open is
     * thrown as COULD_NOT_CREATE_FILE, carrying that relative path.
     */
    public final String createFile(@NonNull String fileBasePath, @NonNull String title, @NonNull String extension) throws FileExportException {
        String relativePath = filenameManager.generateFilePath(fileBasePath, title, extension);
        if(! createFile(relativePath)){
            throw new FileExportException(FileExportError.COULD_NOT_CREATE_FILE, relativePath);
        }
        return relativePath;
    }
    public abstract boolean createFile(@NonNull String fileName);

    public final void write(@NonNull String txt) throws IOException {
        try {
            write(txt.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // won't happen
        }
    }

    /**
     * Copies a file into the currently open output in 1024-byte chunks, passing the chunk length
     * so only the bytes actually read are written. The input is closed even when a write throws.
     */
    public final void write(File file) throws IOException {
        InputStream bi = null;
        try {
            bi = new BufferedInputStream(new FileInputStream(file));
            final byte[] b = new byte[1024];
            int n;
            while ((n = bi.read(b)) > 0) {
                write(b, n);
            }
        } finally {
            if (bi != null) {
                try { bi.close();} catch (IOException ignored) {}
            }
        }
    }

    public abstract void write(@NonNull byte[] data) throws IOException;
    public abstract void write(@NonNull byte[] data, int length) throws IOException;
    public abstract void close();

    public abstract boolean canProcessImages();

    /**
     * Returns null when the writer cannot hold images, so callers can tell that case apart from an
     * empty map. Each image is named after its position in the list, so skipped images leave gaps.
     * With this.basePath "gpx/" and basePath "Trip", the first image goes to
     * gpx/Trip_images/img_0000 plus its extension, made unique by filenameManager.
     */
    @Nullable
    public final FMap<File, String> export(FList<File> imageFiles, @NonNull String basePath) throws FileExportException {

        if( ! canProcessImages()) return null;

        FMap<File, String> exportedImages = new FMap<>();
        if(imageFiles.size() == 0) return exportedImages;

        String imageBasePath = this.basePath + imageFolderTitle(basePath) + "/";

        for(int i = 0; i < imageFiles.size(); i++) {
            File imageFile = imageFiles.get(i);
            // Missing files and files without an extension are left out of the returned map
            // instead of failing the export.
            if (!imageFile.exists()) continue;

            String fileExt = FilesTools.getExtension(imageFile);

            if (fileExt == null) continue;

            String imageName = String.format(Locale.US, "img_%04d", i);
            try {
                String imageExportPath = createFile(imageBasePath, imageName, fileExt);

                write(imageFile);

                exportedImages.put(imageFile, imageExportPath);
            } catch(IOException e) {
                throw new FileExportException(FileExportError.COULD_NOT_WRITE_FILE, imageFile.toString());
            }
        }
        return exportedImages;
    }

    private String imageFolderTitle(@NonNull String title){
        String fileName = title.trim();
        if(fileName.isEmpty()){ return "images"; }
        return String.format("%s_images", fileName);
    }

    /**
     * Write failures while building XML are rethrown as COULD_NOT_WRITE_FILE, so the XML builder
     * only has to deal with FileExportException.
     */
    @Override
    public void addToXML(@NonNull String data) throws FileExportException {
        try {
            write(data);
        } catch (IOException e) {
            throw new FileExportException(FileExportError.COULD_NOT_WRITE_FILE, e.getMessage());
        }
    }
}
