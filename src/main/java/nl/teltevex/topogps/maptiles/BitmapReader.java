/*
 * Decodes map tile image files into ARGB_8888 bitmaps, either straight from the file or streamed
 * through a decrypting cipher. The key-based method builds a cipher and passes it to the
 * cipher-based method, which wraps the file in a cipher stream. Each method falls back to the
 * plain file decode when given null. A failure while building the cipher or reading the stream
 * gives a null result instead of an exception.
 */
package nl.teltevex.topogps.maptiles;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;

import nl.teltevex.topogps.tools.StreamTools;

public class BitmapReader {
    
    /**
     * Shared by every decode call and set only once, in the static block, so every decoded bitmap
     * gets the same pixel format.
     */
    private static final BitmapFactory.Options OPTIONS = new BitmapFactory.Options();
    
    static {
        OPTIONS.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }
    
    @Nullable
    public static Bitmap getBitmap(@NonNull String filepath) {
        Bitmap rval = BitmapFactory.decodeFile(filepath, OPTIONS);
        return rval;
    }
    
    @Nullable
    public static Bitmap getBitmap(@NonNull String filepath, @Nullable Cipher decryptCipher) {
        
        // should not use a decrypted layer if decryption not required
        
        if (decryptCipher == null) {
            return getBitmap(filepath);
        }
        
        // Declared outside the try so that the finally block can close it; it stays null if
        // opening the file throws before it is assigned.
        BufferedInputStream inputStream = null;
        Bitmap rval;
        try {
            File file = new File(filepath);
            FileInputStream fileInputStream = new FileInputStream(file);
            CipherInputStream cryptoStream = new CipherInputStream(fileInputStream, decryptCipher);
            inputStream = new BufferedInputStream(cryptoStream);
            
            // The decoder pulls bytes through the buffer, the cipher stream and the file stream in
            // turn, so the data is decrypted while it is decoded, with no temporary decrypted
            // copy.
            rval = BitmapFactory.decodeStream(inputStream, null, OPTIONS);
            return rval;
        }
        catch (Exception e) {
            return null;
        }
        finally {
            StreamTools.closeSafe(inputStream);
        }
    }
    
    @Nullable
    public static Bitmap getBitmap(@NonNull String imageFilePath, @Nullable SecretKey secretKey) {
        
        // encrypted layers require SecretKey
        if (secretKey == null) {
            return getBitmap(imageFilePath);
        }
        
        Cipher cipher;
        try {
            // A new cipher is created and initialized on each call, so no cipher state carries
            // over between reads; any provider or key error returns null.
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
        }
        catch (Exception e) {
            return null;
        }
        
        return getBitmap(imageFilePath, cipher);
    }
    
}
