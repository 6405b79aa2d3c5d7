/*
 * Static helpers for tile files: download a URL into a file, decode a file into an ARGB_8888
 * bitmap, copy files, and delete files and directories. The SecretKey overloads build an AES
 * Cipher and hand it to the Cipher overloads, which fall back to the plain versions when given
 * null. A null key therefore means unencrypted files for both writing and reading, and a file must
 * be read with the key it was written with. Downloads hold the whole body in memory before opening
 * the target file. Errors are mostly swallowed and show only as false or null returns.
 */
package nl.teltevex.topogps.maptiles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;

import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.tools.StreamTools;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Class that manages the Tile files on the operating system level
 *
 */
public class TileFileManager {

    /**
     * Shared by every decode call; it asks the decoder for 4-byte ARGB_8888 pixels.
     */
    private static final BitmapFactory.Options OPTIONS = new BitmapFactory.Options();

    static {
        OPTIONS.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }
    /**
     * Deletes the directory only when it is empty; a file, a missing path or a non-empty directory
     * gives false.
     */
    public static boolean removeDirectory(String directoryName) {
        File directory = new File(directoryName);
        if (directory.isDirectory()) {
            String[] filenames = directory.list();
            if (filenames.length == 0) {
                return directory.delete();
            }
        }
        return false; // is a file or not empty
    }

    public static boolean removeDirectoryRecursively(String directoryName) {
        File directory = new File(directoryName);
        return removeDirectoryRecursively(directory);
    }

    /**
     * Deletes depth-first, and a missing path counts as success. Because ret is checked first,
     * once one child fails the remaining children are skipped and the directory is kept: with
     * children a and b, failing a leaves b untried and returns false.
     */
    public static boolean removeDirectoryRecursively(File directory) {
        boolean result = true;
        if (directory.exists()) {
            boolean ret = true;
            if (directory.isDirectory()) {
                for (File f : directory.listFiles()) {
                    if (ret && removeDirectoryRecursively(f)) { // return is true when f was removed
                        ret = true;
                    } else {
                        ret = false;
                    }
                }
            }
            if (!ret || !directory.delete()) {
                result = false;
            }
        }
        return result;
    }

    /**
     * After a successful delete, this prunes up to two now-empty parents: for z/x/y.png, x is
     * removed if empty, and z only if x was removed and z is then empty.
     */
    public static boolean removeFile(String fileName) {
        File file = new File(fileName);
        boolean result = file.delete();
        if (result) {
            if (removeDirectory(file.getParent())) {
                removeDirectory(file.getParentFile().getParent()); // try again we might have removed the last subdirectory
            }
        }
        return result;
    }

    public static boolean existsFile(String fileName) {
        File file = new File(fileName);
        return file.exists();
    }

    /**
     * mkdirs returns false both on failure and when the folder already exists, so false does not
     * mean the folder is absent.
     */
    public static boolean createFolder(String folderName) {
        File file = new File(folderName);
        return file.mkdirs();
    }

    /**
     * get a bitmap from an unencrypted file
     */
    public static Bitmap getBitmap(String filename){
        // Returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(filename, OPTIONS);
    }

    /**
     * get a bitmap from an encrypted file
     */
    public static Bitmap getBitmap(String filename, Cipher cipher){
        // The cipher must be initialised for decryption, and bytes are decrypted as the decoder
        // reads them. Any exception yields null, and the stream is closed in finally on every
        // path.
        Bitmap bitmap = null;
        if (cipher == null){
            bitmap = getBitmap(filename);
        }else {
            InputStream is = null;
            try {
                is = new BufferedInputStream(new CipherInputStream(new FileInputStream(new File(filename)), cipher));
                bitmap = BitmapFactory.decodeStream(is, null, OPTIONS);              // read bitmap
            } catch (IOException e) {
                // ignore IOException: e.g file not found
            } catch (Exception e) {
                // ignore other Exceptions
            } finally {
                StreamTools.closeSafe(is);
            }
        }
        return bitmap;
    }

    /**
     * get a bitmap from an encrypted file
     */
    public static Bitmap getBitmap(String filename, SecretKey key){
        // Builds a new AES decrypting cipher on each call; a setup failure returns null rather
        // than throwing.
        Bitmap bitmap = null;
        if (key == null){
            bitmap = getBitmap(filename);
        }else {
            try {
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, key);
                bitmap = getBitmap(filename,cipher);
            } catch (Exception e) {
                // ignore other Exceptions
            }
        }
        return bitmap;
    }

    /**
     * download an url to an unencrypted file
     */
    public static boolean downloadURLtoFile(URL downloadURL, File localFile) {
        // Reads the body in 1000-byte chunks into memory and writes it in one go; it returns true
        // only if at least one byte arrived and no IOException occurred.
        boolean downloaded = false;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URLConnection ucon = downloadURL.openConnection();
            is = ucon.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);

            ByteArrayOutputStream bas = new ByteArrayOutputStream();
            int bufferSize = 1000;
            byte[] data = new byte[bufferSize];

            // read data in bytearray
            int current = 0;
            while ((current = bis.read(data, 0, data.length)) != -1) {
                bas.write(data, 0, current);
                downloaded = true;
            }

            // write bytearray to file
            fos = new FileOutputStream(localFile);
            // The file is opened only after the full body has been read, so a failed connection
            // leaves an existing file untouched.
            fos.write(bas.toByteArray());

            // close files
            fos.close();
            bas.close();
            bis.close();
            is.close();
            is.close();

        } catch (IOException e) {
            TL.v(e, "Exception downloading file: " + e.getLocalizedMessage());
            downloaded = false;
        } finally {
            StreamTools.closeSafe(fos);
            StreamTools.closeSafe(is);
        }
        return downloaded;
    }

    /**
     * download an URL to an encrypted file
     */
    public static boolean downloadURLtoFile(URL downloadURL, File localFile, Cipher cipher){
        // The cipher must be initialised for encryption; reading uses a 100000-byte buffer, and
        // bytes are encrypted on their way into the file.
        boolean downloaded = false;
        if (cipher == null){
            downloaded = downloadURLtoFile(downloadURL,localFile);
        }else {
            InputStream is = null;
            OutputStream fos = null;
            try {
                URLConnection ucon = downloadURL.openConnection();
                is = ucon.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is);

                ByteArrayOutputStream bas = new ByteArrayOutputStream();

                    // Read data in bytearray
                    int bufferSize = 100000;
                    byte[] data = new byte[bufferSize];

                    int current = 0;
                    while ((current = bis.read(data, 0, data.length)) != -1) {
                        bas.write(data, 0, current);
                        downloaded = true;
                    }

                // Write bytearray to file
                fos = new BufferedOutputStream(new CipherOutputStream(new FileOutputStream(localFile), cipher));
                // Everything is written at once; the later close of fos writes the cipher's final
                // block, without which the file could not be fully decrypted.
                fos.write(bas.toByteArray());

                // close files
                fos.close();
                bas.close();
                bis.close();
                is.close();
                is.close();
            } catch (IOException e) {
                TL.v(e, "Exception downloading file: " + e.getLocalizedMessage());
                downloaded = false;
            } finally {
                StreamTools.closeSafe(fos);
                StreamTools.closeSafe(is);
            }
        }
        return downloaded;
    }

    /**
     * download an URL to an encrypted file
     */
    public static boolean downloadURLtoFile(URL downloadURL, File localFile, SecretKey key){
        boolean downloaded = false;
        if (key == null){
            downloaded = downloadURLtoFile(downloadURL,localFile);
        }else {
            try {
                Cipher cipher = Cipher.getInstance("AES");
                // ENCRYPT_MODE here pairs with DECRYPT_MODE in getBitmap, so a file written with a
                // key is read back with that same key; a setup failure returns false.
                cipher.init(Cipher.ENCRYPT_MODE, key);
                downloaded = downloadURLtoFile(downloadURL,localFile,cipher);
            } catch (Exception e) {
                // ignore Exceptions
            }
        }
        return downloaded;
    }

    /**
     * Reads the response one byte at a time into a ByteArrayBuffer that starts at 100000 bytes and
     * grows, then writes it unencrypted; it returns true only if a byte arrived.
     */
    public static boolean downloadURLtoFileOLD(URL downloadURL, File localFile){
        boolean downloaded = false;
        try {
            URLConnection ucon = downloadURL.openConnection();
            InputStream is = ucon.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);

            ByteArrayBuffer baf = new ByteArrayBuffer(100000);

            // Read data in bytearray
            int current = 0;
            while ((current = bis.read()) != -1) {
                baf.append((byte) current);
                downloaded = true;
            }

            // Write bytearray to file
            FileOutputStream fos = new FileOutputStream(localFile);
            fos.write(baf.toByteArray());

            // close files
            fos.close();
            baf.clear();
            bis.close();
            is.close();
            is.close();

        } catch (IOException e) {
            TL.v(e, "Exception downloading file: " + e.getLocalizedMessage());
            downloaded = false;
        }

        return downloaded;
    }

    /**
     * copy a file from one location to another
     */
    public static boolean copyFile(String copyFromFilename, String copyToFilename){
        // Copies in 1024-byte chunks and replaces any existing destination. It returns true only
        // when the copy and both closes succeed, and false on any exception, which may leave a
        // partial destination.
        boolean result = false;
        InputStream in = null;
        OutputStream out = null;
        try {
            File src = new File(copyFromFilename);
            File dst = new File(copyToFilename);
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            result = true;
        }catch (Exception e){
            // ignore Exceptions;
        } finally {
            StreamTools.closeSafe(in);
            StreamTools.closeSafe(out);
        }
        return result;
    }

}
