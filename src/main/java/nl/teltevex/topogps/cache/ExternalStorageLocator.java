/*
 * Builds a list of writable, app-specific external files directories by probing several sources in
 * order: the context's external files dirs, mount points in /proc/mounts, the SECONDARY_STORAGE
 * variable and a fixed list of common mount paths. Each candidate root becomes
 * root/Android/data/package/files, which is created if missing and kept only if writable. Paths
 * are stored in canonical form, duplicates and the internal files directory are dropped, and the
 * list keeps first-seen order. Errors are swallowed, so a failing source simply adds nothing.
 */
package nl.teltevex.topogps.cache;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

import nl.teltevex.topogps.misc.TL;

public class ExternalStorageLocator {


    // Path parts of the app-specific files directory below a storage root
    private static final String ANDROID = "Android";
    private static final String DATA = "data";
    private static final String FILES = "files";

    /**
     * Rebuilt on each getExternalFileDirs call; the add helpers write into it, so it must exist
     * before they run.
     */
    private ArrayList<String> externalFilesDirs;
    /**
     * Absolute path of internal storage, compared against canonical candidate paths to exclude it.
     */
    private String internalDir;
    private Context context;
    private String packageName;

    public ExternalStorageLocator(Context _context)
    {
        context=_context;
        packageName=context.getPackageName();
        File filesDir = context.getFilesDir();
        internalDir =  filesDir.getAbsolutePath();
    }

    public ArrayList<String>  getExternalFileDirs()
    {
        // A fresh list each call, so repeated calls do not pile up entries; the order of the
        // probes below sets the order of the result.
        externalFilesDirs = new ArrayList<>();

        tryToAddExternalFilesDirsFromContext();
        tryToAddExternalPathsFromProcMount();


        tryToAddExternalPathsFromEnvironment();
        tryToAddKnownPaths();


        return externalFilesDirs;
    }


    /**
     * This method tries to read the files in /proc/mounts to find mount points.
     */
    private void tryToAddExternalPathsFromProcMount()
    {
        Scanner scanner = null;
        try {
            TL.v(this, "READ proc mounts");
            scanner = new Scanner(new File("/proc/mounts"));
            while (scanner.hasNext()) {
                String line = scanner.nextLine();
                TL.v(this, "LINE: "+line);
                // Loose filter on the whole line: any line containing one of these substrings is
                // tried, and paths that do not exist or cannot be written are dropped later.
                if (line.contains("storage") || line.contains("sd") || line.contains("ext") || line.contains("card")) {
                    String [] lineElements = line.split(" ");
                    if (lineElements.length >= 2) {
                        // In /proc/mounts the second space-separated field is the mount point.
                        String element = lineElements[1];
                        TL.v(this, "Element: "+element);
                        tryToAddExternalRootPath(element);
                    }
                }
            }
        }
        catch (Exception e) {
        }
        finally {
            if (scanner != null) {
                scanner.close();
            }
        }
    }

    /**
     * This method tries to read the variable SECONDARY_STORAGE to find mountpoints.
     */
    private void tryToAddExternalPathsFromEnvironment()
    {
        String secondaryStoragePaths = System.getenv("SECONDARY_STORAGE");
        TL.v(this, "Secondary storage: "+secondaryStoragePaths);

        if (!TextUtils.isEmpty(secondaryStoragePaths)) {
            // The variable holds colon-separated roots.
            String [] paths = secondaryStoragePaths.split(":");
            for (String path : paths) {
                tryToAddExternalRootPath(path);
            }
        }
    }

    /**
     * This method uses a list of hard-coded paths which are commonly used on external storage.
     */
    private void tryToAddKnownPaths()
    {
        // Repeats in this list, or paths that resolve to a directory already found, are dropped by
        // the canonical-path check.
        tryToAddExternalRootPath("/mnt/sdcard");
        tryToAddExternalRootPath("/mnt/sdcard0");
        tryToAddExternalRootPath("/mnt/sdcard1");
        tryToAddExternalRootPath("/mnt/sdcard2");
        tryToAddExternalRootPath("/storage/sdcard");
        tryToAddExternalRootPath("/storage/sdcard1");
        tryToAddExternalRootPath("/storage/sdcard2");
        tryToAddExternalRootPath("/mnt/sdcard/ext_sd");
        tryToAddExternalRootPath("/mnt/external");
        tryToAddExternalRootPath("/mnt/extSdCard");
        tryToAddExternalRootPath("/mnt/sdcard/external_sd");
        tryToAddExternalRootPath("/storage/sdcard0/ext_sd");
        tryToAddExternalRootPath("/sdcard1");
        tryToAddExternalRootPath("/sdcard2");
        tryToAddExternalRootPath("/mnt/sdcard/ext_sd");
    }

    /**
     * Adds the writable external files directories reported by ContextCompat.getExternalFilesDirs().
     */
    private void tryToAddExternalFilesDirsFromContext()
    {
        // Entries can be null when a volume is unavailable; addFileToExternalDirsIfWritable
        // ignores null.
        File [] externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null);

        for (File externalDir : externalFilesDirs) {
            TL.v(this,"External dir: "+ externalDir);
            addFileToExternalDirsIfWritable(externalDir);
        }
    }

    /**
     * Takes an external store root path (e.g. /mnt/sdcard) and composes a complete path to the appropriate external files directory
     */
    private void tryToAddExternalRootPath(String externalRoot)
    {
        TL.v(this, "Try to add: "+externalRoot);

        if (externalRoot!=null) {
            File file = new File(externalRoot);
            if (!file.exists()) {
                TL.v(this, "Does not exist");
            }
            else if (!file.isDirectory()) {
                TL.v(this, "Is not directory");
            }
            else {
                try {
                    // Resolves symlinks, so different aliases of one mount lead to the same root
                    // before the app path is appended.
                    File cannonical = file.getCanonicalFile();
                    if (cannonical==null) {
                        TL.v(this, "No cannoical");
                    }
                    else {
                        // E.g. root /storage/sdcard1 with package name p gives
                        // /storage/sdcard1/Android/data/p/files.
                        String path = cannonical.getAbsolutePath() + File.separator + ANDROID+ File.separator+DATA+ File.separator+packageName+ File.separator+FILES;
                        File filesPath = new File(path);
                        addFileToExternalDirsIfWritable(filesPath);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void addFileToExternalDirsIfWritable(File file)
    {
        try {
            if (file!=null) {
                try {
                    TL.v(this,"Try to add "+file.getAbsolutePath());
                    if (!file.exists()) {
                        // The mkdirs result is not checked; canWrite below decides whether the
                        // directory is used.
                        file.mkdirs();
                    }
                    if (file.canWrite()) {
                        String canonicalPath = file.getCanonicalFile().getAbsolutePath();
                        // The candidate's canonical path is compared with internalDir, then
                        // skipped if already present.
                        if (!internalDir.equals(canonicalPath)) {
                            if (!externalFilesDirs.contains(canonicalPath)) {
                                TL.v(this, "Found external dir: " + canonicalPath);
                                externalFilesDirs.add(canonicalPath);
                            }
                        }
                    }
                    else {
                        TL.v(this, "Cannot write to dir: " + file.getAbsolutePath());
                    }
                }
                catch (IOException ncdf) {
                }
            }
        }
        catch (Exception e) {

        }


    }



}
