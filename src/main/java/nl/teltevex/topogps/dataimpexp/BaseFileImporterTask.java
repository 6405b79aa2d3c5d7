/*
 * Imports GPX data from URLs or content URIs in the background. Each link is copied into a
 * temporary directory belonging to this task, then parsed as a single GPX file; if that fails, it
 * is opened as a zip, whose jpg entries are extracted before each gpx entry is parsed. GPXImporter
 * reports parse progress back through updateGPXParserProgress. progress() combines that with
 * download progress into one published value. The listener is told when the task starts, finishes
 * or is cancelled.
 */
package nl.teltevex.topogps.dataimpexp;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import nl.teltevex.topogps.crytpo.Crypto;
import nl.teltevex.topogps.misc.TL;

import org.apache.http.util.ByteArrayBuffer;

public abstract class BaseFileImporterTask<T>
        extends AsyncTask<T, FileImporterProgressData, Void>
        implements GPXImporterListener {

    /**
     * Scale used for download, parse and overall progress values.
     */
    public static final int MAX_PROGRESS = 10000;
    protected int uid = 0;
    protected ContentResolver contentResolver;
    /**
     * Per-task directory files/tempimport/<10 random lowercase chars>. It holds the downloaded
     * file, the extracted images and the temporary GPX file.
     */
    private String tempPath;
    /**
     * Folder of the gpx entry being imported, relative to tempPath. It is reset to null at the
     * start of each zip and set again for each gpx entry, so that GPXImporter can find images
     * extracted beside that entry.
     */
    private String basePathInZip = null;
    protected Context context;

    private BaseFileImporterListener fileImporterListener;
    /**
     * GPX files in the current link: 1 for a plain file, or the gpx entry count for a zip.
     * progress() divides parse progress by it.
     */
    protected int numberOfFilesInLink;
    protected int numberOfImportLinks;
    protected int currentFileInLinkIndex;
    protected int currentImportLinkIndex;
    /**
     * Download progress of the current link, clamped to at most MAX_PROGRESS by
     * updateCurrentDownloadProgress.
     */
    protected int currentDownloadProgress;
    protected int currentGPXParserProgress;

    public BaseFileImporterTask(Context context, BaseFileImporterListener fileImporterListener) {
        super();

        this.fileImporterListener = fileImporterListener;
        contentResolver = context.getContentResolver();

        File path = context.getFilesDir();
        // The random suffix gives each task instance a separate directory under tempimport; mkdirs
        // below creates both levels.
        tempPath = path.getAbsolutePath() + "/tempimport/" + Crypto.randomLowerCaseStringOfLength(10);
        File tempdir = new File(tempPath);
        this.context = context;
        tempdir.mkdirs();
    }

    public void setUID(int uid) {
        this.uid = uid;
    }




    /**
     * Deletes the whole tempimport tree, including the directories of any other task instances,
     * and then recreates it empty.
     */
    public static void cleanTempDirectory(Context context) {
        File path = context.getFilesDir();
        String tempPath = path.getAbsolutePath() + "/tempimport";
        File tempdir = new File(tempPath);
        deleteFileRecursively(tempdir);
        tempdir.mkdirs();
    }
    /**
     * Works depth-first: files and subdirectories are removed before their parent, because
     * File.delete only removes empty directories. A plain file is simply deleted.
     */
    public static void deleteFileRecursively(File file) {
        if (file.isDirectory()) {
            for (File infile : file.listFiles()) {
                TL.v(null, "SHOULD DELETE: " + infile);
                if (infile.isDirectory()) {
                    deleteFileRecursively(infile);
                } else {
                    infile.delete();
                }
            }
        }
        TL.v(null, "DELETE FILE: " + file);
        file.delete();
    }

    private void cleanTempPath() {
        File file = new File(tempPath);
        deleteFileRecursively(file);
    }


    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the listener starts from zero.
        fileImporterListener.updateImportProgress(0);
    }


    @Override
    protected Void doInBackground(T... importLinks) {
        numberOfImportLinks = importLinks.length;
        currentImportLinkIndex = 0;

        for (T importLink : importLinks) {
            TL.v(this, "Import: " + importLink);

            boolean downloadSuccess;
            File temp = new File (tempPath + "/temp.download");
            String suggestion;

            if (importLink instanceof URL) {
                URL url = (URL) importLink;
                downloadSuccess = downloadURLtoFile(url, temp);
                // The suggested title is the file name without path and extension, e.g.
                // /files/walk.gpx gives walk.
                suggestion = strippedName(url.getFile());
            } else if (importLink instanceof Uri) {
                Uri uri = (Uri) importLink;
                downloadSuccess = downloadURItoFile(uri, temp);
                suggestion = strippedName(uri.getLastPathSegment());
            } else {
                continue;
            }

            if (downloadSuccess) {
                numberOfFilesInLink = 1;
                currentFileInLinkIndex = 0;


                TL.v(this, "TRY GPX IMPORT");
                // A file that GPXImporter rejects is retried as a zip archive; the zip result is
                // not checked.
                if (!importGPXFile(temp, suggestion)) {
                    TL.v(this, "PROCESS ZIP FILE");
                    processZipFile(temp);
                }
                temp.delete();
                currentImportLinkIndex++;
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(Void v) {
        // Runs on the UI thread once doInBackground returns; AsyncTask skips it after
        // cancellation.
        fileImporterListener.didFinishImporting();
    }

    @Override
    public void onCancelled() {
        fileImporterListener.didCancelImporting();
    }


    /**
     * Parses one GPX file with this task as progress listener. Images it references are looked up
     * under tempPath/basePathInZip when that is set, otherwise under tempPath.
     */
    private boolean importGPXFile(File gpxFile, String name) {
        currentGPXParserProgress = 0;
        GPXImporter importer = new GPXImporter(this);
        if (basePathInZip != null  &&  !basePathInZip.isEmpty()) {
            importer.setBaseImagePath(tempPath + File.separator + basePathInZip);
        } else {
            importer.setBaseImagePath(tempPath);
        }
        importer.setSuggestedTitle(name);
        return importer.importWithFile(gpxFile);
    }


    /**
     * Copies content-provider data for a Uri. The size is unknown, so -1 is passed and no
     * intermediate progress is published: only 0, then MAX_PROGRESS in the finally block.
     */
    private boolean downloadURItoFile(Uri uri, File tofile) {
        boolean result = false;
        TL.v(this, "Download: " + uri + " to File: " + tofile);
        try {
            updateCurrentDownloadProgress(0);

            InputStream is = contentResolver.openInputStream(uri);
            result = saveInputStreamToFile(is, tofile, -1);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            updateCurrentDownloadProgress(MAX_PROGRESS);
        }
        return result;
    }
    private boolean downloadURLtoFile(URL url, File tofile) {
        boolean result = false;
        try {
            URLConnection ucon = url.openConnection();
            int downloadSize = ucon.getContentLength();
            // An unknown content length is treated as 100000 bytes. Larger downloads then compute
            // values above MAX_PROGRESS, which updateCurrentDownloadProgress clamps.
            if (downloadSize == -1) {
                downloadSize = 100000;
            }

            updateCurrentDownloadProgress(0);
            InputStream is = ucon.getInputStream();
            result = saveInputStreamToFile(is, tofile, downloadSize);
        } catch (Exception e) {
            result = false;
        } finally {
            // make sure to finish up progress indicator:
            updateCurrentDownloadProgress(MAX_PROGRESS);
        }
        return result;
    }

    /**
     * Reads the whole stream into memory byte by byte, then writes it to tofile. Returns true only
     * if at least one byte was read and the write succeeded. An empty stream still produces an
     * empty file but returns false.
     */
    private boolean saveInputStreamToFile(InputStream is, File tofile, int downloadSize) {
        boolean result;
        BufferedInputStream bis;
        ByteArrayBuffer byteBuffer;
        try {
            // Download URL

            bis = new BufferedInputStream(is);
            byteBuffer = new ByteArrayBuffer(8192);
            int current;
            result = false;


            int progressCount = 0;

            // Progress is published about every downloadSize/50 bytes: with 100000, at 2001 bytes
            // the value is round(2001*10000/100000) = 200. For downloadSize -1 the step is 0, so
            // the check passes on every byte, but downloadSize > 0 blocks publishing.
            int progressUpdate = downloadSize / 50;
            int progressUpdateBase = progressUpdate;
            int downloadProgress;

            while ((current = bis.read()) != -1) {
                byteBuffer.append((byte) current);
                progressCount++;
                if (progressCount > progressUpdate) {
                    if (downloadSize > 0) {
                        downloadProgress = (int) Math.round((double) progressCount * MAX_PROGRESS / downloadSize);
                        updateCurrentDownloadProgress(downloadProgress);
                    }
                    progressUpdate += progressUpdateBase;
                }
                result = true;
            }
        } catch (IOException ignored) {
            result = false;
            return result;
        } catch (Exception e) {
            // failed to download without saving.
            result = false;
            return result;
        }
        try {
            // save to file
            FileOutputStream fos = new FileOutputStream(tofile);
            fos.write(byteBuffer.toByteArray());
            fos.close();
            byteBuffer.clear();
            bis.close();
            is.close();
            is.close();

        } catch (IOException e) {
            result = false;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }


    /**
     * Makes two passes over the archive. The first counts gpx entries for progress and extracts
     * jpg entries, so the images exist before any GPX refers to them; the second imports each gpx
     * entry. A failure inside the first pass is only printed, and the second pass still runs.
     */
    private boolean processZipFile(File zipfile) {
        boolean result;
        try {
            // Cleared so that a previous zip's folder is not used for this one.
            basePathInZip = null;
            InputStream is = new FileInputStream(zipfile.getAbsolutePath());
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
            // count number of gpx files in zip file:
            numberOfFilesInLink = 0;
            currentFileInLinkIndex = 0;   // progress value to start with

            // Process the files in the zipfile:
            try {
                // first count the gpx files and extract the jpg files:
                ZipEntry ze;
                while ((ze = zis.getNextEntry()) != null) {
                    if (!ze.isDirectory()) {
                        if (getFileExtension(ze.getName()).equals("gpx")) {
                            numberOfFilesInLink++;
                            TL.v(this, "FOUND gpx file: " + ze.getName());
                        }
                        if (getFileExtension(ze.getName()).equals("jpg")) {
                            TL.v(this, "FOUND jpg file: " + ze.getName());
                            processJPGFileInZip(zis, ze);
                        }
                    }
                }
                TL.v(this, "FOUND " + numberOfFilesInLink + " GPX FILES IN ZIP FILE");

            } catch (Exception e) {
                e.printStackTrace();
            }
            zis.close();
            is.close();

            is = new FileInputStream(zipfile.getAbsolutePath());
            zis = new ZipInputStream(new BufferedInputStream(is));

            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                if (!ze.isDirectory()) {
                    if (getFileExtension(ze.getName()).equals("gpx")) {
                        processGPXFileInZip(zis, ze);
                    }
                    // Skips whatever remains of the entry before moving to the next one.
                    zis.closeEntry();
                }
            }
            zis.close();
            result = true;

        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Writes the image to tempPath/<entry name>, keeping the entry's folders so that relative
     * image paths in the GPX resolve. Entries whose canonical path falls outside tempPath are
     * skipped, and any error just drops that image.
     */
    private void processJPGFileInZip(ZipInputStream zis, ZipEntry zipEntry) {
        try {
            File file = new File(tempPath + "/" + zipEntry.getName());
            // skip entries that would be written outside the temp directory
            if (!file.getCanonicalPath().startsWith(new File(tempPath).getCanonicalPath() + File.separator)) {
                return;
            }
            File parent = file.getParentFile();
            parent.mkdirs();
            writeZipEntryToFile(zis, file);
            TL.v(this, "WRITE JPG FILE TO: " + file);
        } catch (Exception ignored) {
        }
    }

    private void processGPXFileInZip(ZipInputStream zis, ZipEntry zipEntry) throws IOException {
        // Raised before parsing, so during this file progress() sees MAX_PROGRESS times the new
        // index plus the parser's count. Every gpx entry passes through the same
        // tempPath/temp.gpx, which is overwritten and deleted each time.
        currentFileInLinkIndex++;
        File ze = new File(tempPath + "/temp.gpx");
        File entryFile = new File(zipEntry.getName());
        // Folder of the entry, e.g. tracks for tracks/day1.gpx, or null at the archive root.
        basePathInZip = entryFile.getParent();
        TL.v(this, "BASE PATH IN ZIP: " + basePathInZip);

        writeZipEntryToFile(zis, ze);
        String name = entryFile.getName();
        TL.v(this, "START IMPORTING GPX FILE" + name);
        importGPXFile(ze, strippedName(name));
        ze.delete();
    }

    /**
     * ZipInputStream.read returns -1 at the end of the current entry, so only that entry's bytes
     * are copied.
     */
    private void writeZipEntryToFile(ZipInputStream zis, File ze) throws IOException {
        byte[] buffer = new byte[1024];
        FileOutputStream fout = new FileOutputStream(ze.getAbsolutePath());
        int count;
        while ((count = zis.read(buffer)) != -1) {
            fout.write(buffer, 0, count);
        }
        fout.close();
    }


    /**
     * Returns the text between the last '/' and the last '.', e.g. dir/trip.gpx gives trip. A null
     * name, a name without '.', or a name whose only '.' comes before the last '/' throws inside
     * substring and yields route.
     */
    private String strippedName(String fileName) {
        String result = "route";
        try {
            result = fileName.substring(fileName.lastIndexOf('/') + 1, fileName.lastIndexOf("."));
        } catch (Exception ignored) {
        }
        return result;
    }

    private String getFileExtension(String name) {
        // Returns everything after the last '.', lower-cased in a fixed locale so that IMG.JPG
        // gives jpg. A name with no '.' is returned whole, lower-cased.
        String result = name.substring(name.lastIndexOf(".") + 1, name.length());
        return result.toLowerCase(Locale.US);
    }


    // update download progress for current file
    private void updateCurrentDownloadProgress(int downloadProgress) {
        // Clamped because estimated sizes can make the computed value exceed MAX_PROGRESS.
        currentDownloadProgress = Math.min(downloadProgress, MAX_PROGRESS);
        TL.v(this, "CURRENT DOWNLOAD PROGRESS" + currentDownloadProgress);
        FileImporterProgressData fipd = new FileImporterProgressData(progress());
        publishProgress(fipd);
    }

    // update progress reported by the GPX parser
    @Override
    public void updateGPXParserProgress(int count) {
        // Stores the current file's parser count and republishes the combined value from
        // progress().
        currentGPXParserProgress = count;
        FileImporterProgressData fp = new FileImporterProgressData(progress());
        publishProgress(fp);
    }


    // per link, download and parsing each count for half; the total is scaled into 10%..100% of MAX_PROGRESS
    protected int progress() {
        int parseProgress = 0;
        if (numberOfFilesInLink > 0) {
            // Each earlier file in the link counts MAX_PROGRESS, plus the parser's count for the
            // current one, and the total is averaged over the files in the link.
            parseProgress = (MAX_PROGRESS * currentFileInLinkIndex + currentGPXParserProgress) / numberOfFilesInLink;
        }
        TL.v(this, "PARSE PROGRESS" + parseProgress);

        int progress;
        if (numberOfImportLinks == 0) {
            progress = 0;
        } else {
            // Each finished link counts MAX_PROGRESS, and the current link adds half its download
            // and half its parse progress; the sum is averaged over links. Example: with 2 links,
            // the first fully downloaded (10000) and its one file half parsed (5000), the result
            // is (0 + 5000 + 2500)/2 = 3750.
            progress = (MAX_PROGRESS * currentImportLinkIndex + 1 * currentDownloadProgress / 2 + parseProgress / 2) / numberOfImportLinks;
            // Maps 0..10000 onto 1000..10000, so 3750 becomes (33750 + 1000)/10 = 3475.
            progress = (progress * 9 + 1000) / 10;
        }

        return progress;
    }

    @Override
    public void didFailParsing(int code, int modalTextID, String name) {

    }
}
