/*
 * Reads a zip archive in three full passes. The first counts entries with a data extension. The
 * second extracts entries with an image extension under their own paths in the working directory.
 * The third writes each data entry in turn to one shared file, hands it to the listener with its
 * index and the total, and deletes it. Nothing is extracted when no data entry exists. Images come
 * before data files, so they are already on disk when the listener handles each data file.
 */
package nl.teltevex.topogps.dataimpexp.importing;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import nl.teltevex.topogps.tools.StreamTools;
import nl.teltevex.topogps.tools.StringTools;
import nl.teltevex.topogps.tools.functional.FList;

/**
 *
 * ZipFileImporter extracts wanted file types from a zip file to a directory.
 * Unwanted file types are ignored. Image files keep their path within the zip file;
 * data files are extracted one at a time to the same file and passed to the listener.
 *
 */
public class ZipFileImporter {

    /**
     * Entries are matched by exact equality with the extension StringTools.getLowercasedExtension
     * returns, so configured extensions must be in that form.
     */
    @NonNull private final FList<String> dataFileExtensions  = new FList<>();
    @NonNull private final FList<String> imageFileExtensions = new FList<>();

    @Nullable private ZipFileImporterListener listener = null;

    @SuppressWarnings("FieldCanBeLocal")
    private final File extractionDirectoryFilePath;

    /**
     * An existing plain file at the path, or a directory that cannot be created, makes the
     * constructor throw.
     */
    public ZipFileImporter(@NonNull File workingDirectory) throws Exception {
        if (workingDirectory.exists()) {
            if (!workingDirectory.isDirectory()) {
                throw new Exception("Not a directory: " + workingDirectory);
            }
        } else {
            boolean success = workingDirectory.mkdirs();
            if (!success) {
                throw new Exception("Could not create directory: " + workingDirectory);
            }
        }
        extractionDirectoryFilePath = workingDirectory;
    }

    // # # # # # # # # # # # # # # # # # # # # # # #
    // Configuration:
    // # # # # # # # # # # # # # # # # # # # # # # #

    public void setListener(@Nullable ZipFileImporterListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces any earlier list. An empty array makes countDataFiles return 0, so extractZipFile
     * extracts nothing.
     */
    public void setDataFileExtensions(@NonNull String[] dataFileExtensionArray) {
        dataFileExtensions.clear();
        for (String extension: dataFileExtensionArray) {
            dataFileExtensions.add(extension);
        }
    }

    /**
     * Replaces any earlier list, and an empty array extracts no images.
     */
    public void setImageFileExtensions(@NonNull String[] imageFileExtensionArray) {
        imageFileExtensions.clear();
        for (String extension: imageFileExtensionArray) {
            imageFileExtensions.add(extension);
        }
    }

    // # # # # # # # # # # # # # # # # # # # # # # #
    // Extracting:
    // # # # # # # # # # # # # # # # # # # # # # # #

    public void extractZipFile(@NonNull File zipFilePath) throws Exception {
        // The count is taken first so the listener can be given a total, and a zip without data
        // files is left untouched, images included.
        int nrOfDataFiles = countDataFiles(zipFilePath);
        if (nrOfDataFiles == 0) {
            return;
        }
        extractImageFilesFromZipFile(zipFilePath);
        extractDataFilesFromZipFile(zipFilePath, nrOfDataFiles);
    }

    private void extractImageFilesFromZipFile(@NonNull File zipFilePath) throws Exception {
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFilePath)));
            ZipEntry zipEntry;
            while (true) {
                zipEntry = zipInputStream.getNextEntry();
                if (zipEntry == null) {
                    break;
                }
                // Directory entries are skipped, and their folders are created as needed when an
                // image inside them is written.
                if (zipEntry.isDirectory()) {
                    continue;
                }

                String localFileName = zipEntry.getName();
                String extension = getLowercasedFileExtension(localFileName);
                // Entries with no extension give null and are skipped.
                if ((extension != null) && (imageFileExtensions.contains(extension))) {
                    extractImageFile(zipInputStream, zipEntry);
                }
            }
        } finally {
            StreamTools.closeSafe(zipInputStream);
        }
    }

    private void extractDataFilesFromZipFile(@NonNull File zipFilePath, int nrOfDataFiles) throws Exception {
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFilePath)));
            ZipEntry zipEntry;
            // Data files are numbered from 0 in archive order, so with three data files the
            // listener sees 0, 1 and 2 with total 3.
            int dataFileCount = 0;
            while (true) {
                zipEntry = zipInputStream.getNextEntry();
                if (zipEntry == null) {
                    break;
                }
                if (zipEntry.isDirectory()) {
                    continue;
                }

                String localFileName = zipEntry.getName();
                String extension = getLowercasedFileExtension(localFileName);
                // Uses the same filter as countDataFiles, so the numbering matches the total.
                if ((extension != null) && (dataFileExtensions.contains(extension))) {
                    extractDataFile(zipInputStream, zipEntry, dataFileCount++, nrOfDataFiles);
                }
            }
        } finally {
            StreamTools.closeSafe(zipInputStream);
        }
    }

    private void extractDataFile(@NonNull ZipInputStream zipInputStream, @NonNull ZipEntry zipEntry, int count, int maxCount) throws Exception {
        // Every data entry is written to the same import.data file and deleted in finally, even if
        // the listener throws, so the listener must finish with the file during the callback.
        File dataFilePath = new File(extractionDirectoryFilePath, "import.data");
        dataFilePath.getParentFile().mkdirs();
        try {
            StreamTools.writeToFile(zipInputStream, dataFilePath);
            if (listener != null) {
                listener.didExtractDataFile(dataFilePath, zipEntry, count, maxCount);
            }
        } finally {
            //noinspection ResultOfMethodCallIgnored
            dataFilePath.delete();
        }
    }

    private void extractImageFile(@NonNull ZipInputStream zipInputStream, @NonNull ZipEntry zipEntry) throws Exception {
        // The entry name is joined to the working directory as given, so names may contain sub
        // folders.
        File imageFilePath = new File(extractionDirectoryFilePath.toString() + "/" + zipEntry.getName());
        // Skip entries whose path would leave the extraction directory.
        String directoryPath = extractionDirectoryFilePath.getCanonicalPath() + File.separator;
        // An entry named ../x.jpg resolves outside the directory and is skipped, and the appended
        // separator also keeps a sibling such as work2 from passing as work.
        if (!imageFilePath.getCanonicalPath().startsWith(directoryPath)) {
            return;
        }
        imageFilePath.getParentFile().mkdirs();
        StreamTools.writeToFile(zipInputStream, imageFilePath);
    }

    // # # # # # # # # # # # # # # # # # # # # # # #
    // Helpers
    // # # # # # # # # # # # # # # # # # # # # # # #

    public int countDataFiles(@NonNull File zipFilePath) throws Exception {
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFilePath)));
            ZipEntry zipEntry;
            int numberCount = 0;
            while (true) {
                zipEntry = zipInputStream.getNextEntry();
                if (zipEntry == null) {
                    break;
                }
                if (zipEntry.isDirectory()) {
                    continue;
                }

                String localFileName = zipEntry.getName();

                String extension = getLowercasedFileExtension(localFileName);
                if ((extension != null) && (dataFileExtensions.contains(extension))) {
                    numberCount++;
                }
            }
            return numberCount;
        } finally {
            StreamTools.closeSafe(zipInputStream);
        }
    }

    @Nullable
    private String getLowercasedFileExtension(String fileName) {
        return StringTools.getLowercasedExtension(fileName);
    }

    // # # # # # # # # # # # # # # # # # # # # # # #
    // Listener interface
    // # # # # # # # # # # # # # # # # # # # # # # # #

    public interface ZipFileImporterListener {
        /**
         * currentNumber starts at 0, totalNumber is the count from countDataFiles, and filePath is
         * the shared import.data file.
         */
        void didExtractDataFile(@NonNull File filePath, @NonNull ZipEntry zipEntry, int currentNumber, int totalNumber);
    }

}
