/*
 * Imports one file, first trying it as a zip archive and otherwise parsing it directly as GPX, KML
 * or Ozi PLT data. Zip entries are extracted into a random empty directory created under the given
 * temporary directory. Each extracted data file comes back through didExtractDataFileFromZip,
 * which derives a folder path and a title from the entry name and sends the file down the same
 * per-file path as a plain file. That path merges the title into the suggested properties, picks a
 * parser by extension and hands it the shared parser listener. Progress counters, folder path and
 * suggested properties are instance state that each file overwrites, so one task imports one thing
 * at a time. setParserListener must be called before importFile, and cleanTemporaryDirectory once
 * the task is done.
 */
package nl.teltevex.topogps.dataimpexp.importing;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;

import nl.teltevex.topogps.dataimpexp.dataformats.BaseParser;
import nl.teltevex.topogps.dataimpexp.dataformats.ParserListener;
import nl.teltevex.topogps.dataimpexp.dataformats.gpx.GPXParser;
import nl.teltevex.topogps.dataimpexp.dataformats.kml.KMLParser;
import nl.teltevex.topogps.dataimpexp.dataformats.ozi.OziTrackFileParser;
import nl.teltevex.topogps.tools.FilesTools;
import nl.teltevex.topogps.tools.StringTools;
import nl.teltevex.topogps.tools.functional.FList;

/**
 * Importing single files.
 * Will delegate task to BaseParser
 */
public class BaseFileImportTask {

    /**
     * Fixed for the life of the task: it holds the extracted zip contents and is also given to
     * every parser as the base path for images.
     */
    @NonNull private final File zipExtractionDirectory;
    @NonNull private final File temporaryDirectory;
    @Nullable private ParserListener parserListener = null;
    @Nullable private String currentFolderPath = null;
    /**
     * Progress of the file being parsed, set at the start of each private importFile call: 0 of 1
     * for a plain file, or the extractor's counters for zip entries.
     */
    private int totalNumberOfFiles = 1;
    private int currentFileNumber = 0;
    /**
     * Set by the public importFile and read by mergeSuggestedImportProperties for every file that
     * follows, including each zip entry.
     */
    @Nullable private SuggestedImportProperties suggestedImportProperties = null;
    /**
     * Only ever set to true by the extraction callback; importZipFile resets it before each
     * archive.
     */
    private boolean didSuccessfullyImportFileFromZip = false;

    private FList<Pair<String,String>> unreadableFilenamesFromZipWithReasons = new FList<>();

    /**
     * Throws IOException when the random extraction directory cannot be created, so a constructed
     * task always has that directory available.
     */
    public BaseFileImportTask(@NonNull File temporaryDirectory) throws IOException {
        this.temporaryDirectory = temporaryDirectory;
        this.zipExtractionDirectory = FilesTools.generateRandomEmptyDirectory(temporaryDirectory);
        if (!FilesTools.checkIfExistsOrCreateDirectory(zipExtractionDirectory)) {
            throw new IOException("Could not create directory: "+zipExtractionDirectory);
        }
    }

    public void cleanTemporaryDirectory() {
        deleteRecursively(zipExtractionDirectory);
        // File.delete removes a directory only when it is empty, so the temporary directory is
        // removed only if nothing else remains in it.
        temporaryDirectory.delete();
    }

    /**
     * Depth first: children go before their parent, because a non-empty directory cannot be
     * deleted. listFiles returns null for a plain file, which ends the recursion.
     */
    private static void deleteRecursively(@NonNull File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Tries the zip route first. When that returns false (file missing, not a zip, or a zip where
     * no entry imported), the same file is parsed directly as file 0 of 1 with the suggested title
     * and no folder path.
     */
    public void importFile(@NonNull File file, @Nullable SuggestedImportProperties suggestedImportProperties) {
        this.suggestedImportProperties = suggestedImportProperties;
        String suggestedTitleForMap = this.suggestedImportProperties != null ? this.suggestedImportProperties.title : null;
        if (!importZipFile(file)) {
            importFile(file, FilesTools.getExtension(file), suggestedTitleForMap, 0, 1,null);
        }
    }

    public void setParserListener(@Nullable ParserListener parserListener) {
        this.parserListener = parserListener;
    }

    // Returns true if 1 or more files inside the zip-file were imported successfully, otherwise false:
    private boolean importZipFile(@NonNull File file) {
        didSuccessfullyImportFileFromZip = false;
        unreadableFilenamesFromZipWithReasons.clear();

        if (!file.exists()) {
            return false;
        }
        try {
            ZipFileImporter importer = new ZipFileImporter(zipExtractionDirectory);
            importer.setDataFileExtensions(new String[]{"gpx", "kml", "plt"});
            importer.setImageFileExtensions(new String[]{"jpg"});
            // The listener receives each extracted data file with its zip entry, its running
            // number and the total.
            importer.setListener(this::didExtractDataFileFromZip);
            importer.extractZipFile(file);

        } catch (Exception e) {
            // Invalid zip file.
            return false;
        }

        return didSuccessfullyImportFileFromZip;
    }

    /**
     * Runs once per extracted data file during extractZipFile. Entries whose name has no extension
     * are skipped and do not count as imported. For example, trips/alps/walk.gpx yields the folder
     * components trips and alps, and a title taken from walk.gpx.
     */
    private void didExtractDataFileFromZip(@NonNull File file, @NonNull ZipEntry zipEntry, int currentFileNumber, int totalNumberOfFiles) {
        String filename = zipEntry.getName();
        if (filename == null) return;

        String extension = StringTools.getLowercasedExtension(filename);
        if (extension == null) return;

        String folderPath = getFolderPath(filename);
        String suggestedTitle = getSuggestedTitle(zipEntry);

        boolean didImport = importFile(file, extension, suggestedTitle, currentFileNumber, totalNumberOfFiles, folderPath);

        if (didImport) {
            didSuccessfullyImportFileFromZip = true;
        }
    }

    /**
     * Joins every path component except the last, each followed by a slash, then trims slashes.
     * For components trips, alps and walk.gpx, the loop builds trips/alps/ before trimming.
     */
    @NonNull
    private String getFolderPath(@NonNull String filePath) {

        String[] components = StringTools.splitPathIntoComponents(filePath);
        String folderPath = "";
        for (int i=0; i<components.length-1; i++) {
            folderPath += components[i]+"/";
        }
        return StringTools.trimStringByString(folderPath, "/");
    }

    /**
     * Takes the segment after the last slash and strips its extension. String.split drops trailing
     * empty strings, so a name ending in a slash yields its last directory name, and a name made
     * only of slashes gives an empty array and therefore null.
     */
    @Nullable
    private String getSuggestedTitle(@NonNull ZipEntry zipEntry) {
        String zipEntryName = zipEntry.getName();
        if (zipEntryName == null) return null;
        String[] componentsOfZipEntryName = zipEntryName.split("/");
        if (componentsOfZipEntryName.length == 0) return null;
        String title = componentsOfZipEntryName[componentsOfZipEntryName.length - 1];
        title = StringTools.stripExtension(title);
        return title;
    }

    // Returns true if successful, otherwise false:
    private boolean importFile(@NonNull File file, @Nullable String extension, @Nullable String suggestedTitle, int currentFileNumber, int totalNumberOfFiles, @Nullable String folderPath) {
        // Stored before the existence check, so the getters describe this file even when it turns
        // out to be missing.
        this.currentFileNumber = currentFileNumber;
        this.totalNumberOfFiles = totalNumberOfFiles;
        this.currentFolderPath = folderPath;

        if (!file.exists()) {
            return false;
        }

        SuggestedImportProperties suggestedImportProperties = mergeSuggestedImportProperties(suggestedTitle);

        if (extension == null) {
            return tryAllFormats(file, suggestedImportProperties);
        }
        String extensionLC = extension.toLowerCase();

        switch (extensionLC) { // Returns true if successful, otherwise false:
            case "gpx": return importGPX(file, suggestedImportProperties);
            case "kml": return importKML(file, suggestedImportProperties);
            case "plt": return importPLT(file, suggestedImportProperties);
            // Unknown extensions, including zip for an archive none of whose entries imported,
            // fall back to trying every parser.
            default:    return tryAllFormats(file, suggestedImportProperties);
        }
    }

    /**
     * Tries GPX, then KML, then PLT, and stops at the first parser that finishes without throwing.
     * It returns false only when all three throw.
     */
    private boolean tryAllFormats(@NonNull File file, @Nullable SuggestedImportProperties suggestedImportProperties) {
        if (importGPX(file, suggestedImportProperties)) return true;
        if (importKML(file, suggestedImportProperties)) return true;
        if (importPLT(file, suggestedImportProperties)) return true;
        return false;
    }

    // Returns null if both are null. Returns suggestedImportProperties if suggestedTitle == null.
    // Returns a new combined ImportProp otherwise.
    @Nullable
    private SuggestedImportProperties mergeSuggestedImportProperties(@Nullable String suggestedTitle) {
        if (suggestedTitle == null) return suggestedImportProperties;
        if (suggestedImportProperties == null) {
            SuggestedImportProperties thisSuggestedImportProperties = new SuggestedImportProperties();
            thisSuggestedImportProperties.title = suggestedTitle;
            return thisSuggestedImportProperties;
        }
        // The result is always a new object whenever a title is supplied, so assigning its title
        // leaves the stored field's title untouched.
        SuggestedImportProperties thisSuggestedImportProperties = new SuggestedImportProperties(suggestedImportProperties);
        thisSuggestedImportProperties.title = suggestedTitle;
        return thisSuggestedImportProperties;
    }

    /**
     * A parse counts as successful when no exception escapes; any exception, including one thrown
     * while the parser is set up, becomes false. The KML and GPX variants below behave the same
     * way.
     */
    private boolean importPLT(@NonNull File file, @Nullable SuggestedImportProperties suggestedImportProperties) {
        try {
            parseFile(file, new OziTrackFileParser(), suggestedImportProperties);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private boolean importKML(@NonNull File file, @Nullable SuggestedImportProperties suggestedImportProperties) {
        try {
            parseFile(file, new KMLParser(), suggestedImportProperties);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private boolean importGPX(@NonNull File file, @Nullable SuggestedImportProperties suggestedImportProperties) {
        try {
            parseFile(file, new GPXParser(), suggestedImportProperties);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * The listener is read from the field on every call, so it must be set before importing. The
     * extraction directory is the image base path even for a file that did not come from a zip.
     */
    private void parseFile(@NonNull File file, @NonNull BaseParser parser, @Nullable SuggestedImportProperties suggestedImportProperties) throws Exception {
        parser.setSuggestedImportProperties(suggestedImportProperties);
        parser.setListener(parserListener);
        parser.setBaseImageFilePath(zipExtractionDirectory);
        parser.parse(file);
    }

    /**
     * Non-null while a zip entry is being parsed, because getFolderPath never returns null. Null
     * for a plain file.
     */
    @Nullable
    public String getCurrentFolderPath() {
        return currentFolderPath;
    }

    protected int getTotalNumberOfFiles() {
        return totalNumberOfFiles;
    }

    public int getCurrentFileNumber() {
        return currentFileNumber;
    }
}
