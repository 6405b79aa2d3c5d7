/*
 * Static helpers for deleting, checking, creating and copying files and folders by path, each
 * reporting success as a boolean. Removing a file also removes the folders above it that become
 * empty, at most two levels up.
 */
package nl.teltevex.topogps.file;

import android.support.annotation.NonNull;

import java.io.File;

import nl.teltevex.topogps.tools.FilesTools;

public class FileManager {

    /**
     * Deletes the path only if it is a directory with no entries. A plain file, a missing path or
     * a folder with contents gives false and nothing is removed.
     */
    public static boolean removeDirectory(@NonNull String filePath) {
        File source = new File(filePath);
        return source.isDirectory() && source.list().length == 0 && source.delete();
    }

    public static boolean removeDirectoryRecursively(@NonNull String folderPath) {
        return removeDirectoryRecursively(new File(folderPath));
    }

    /**
     * A path that does not exist counts as already removed. Children are deleted depth-first
     * before the folder itself, because a directory that still has entries cannot be deleted.
     */
    public static boolean removeDirectoryRecursively(@NonNull File folder) {
        if (!folder.exists()) {
            return true;
        }
        boolean success = true;
        if (folder.isDirectory()) {
            // Stops removing further children once one removal has failed
            for (File f : folder.listFiles()) {
                success = success && removeDirectoryRecursively(f);
            }
        }
        return success && folder.delete();
    }

    /**
     * The result reflects only the deletion of the file itself. For a/b/c.txt, b is removed if it
     * is now empty, and only then is a removed if it is empty too.
     */
    public static boolean removeFile(@NonNull String path) {
        File file = new File(path);
        boolean success = file.delete();
        // Also remove the parent and grandparent folders when they became empty
        if (success && removeDirectory(file.getParent())) {
            removeDirectory(file.getParentFile().getParent());
        }
        return success;
    }

    public static boolean existsFile(@NonNull String path) {
        return new File(path).exists();
    }

    /**
     * Also creates any missing parent folders. mkdirs returns false when the folder already
     * exists, so false here does not always mean failure.
     */
    public static boolean createFolder(@NonNull String path) {
        return new File(path).mkdirs();
    }

    public static boolean copyFile(@NonNull String fromFullPath, @NonNull String toFullPath) {
        return FilesTools.copyFile(new File(fromFullPath),new File(toFullPath));
    }
}
