package nl.teltevex.topogps.images;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Scales and turns photo bitmaps.
 */
public final class ImageManipulator {

    private ImageManipulator() {
    }

    /**
     * Scales the bitmap so that its longest side is at most maxSide pixels, keeping the aspect
     * ratio. A smaller bitmap is returned unchanged; null gives null.
     */
    public static Bitmap resizeBitmapProportionally(Bitmap bitmap, int maxSide) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longest = Math.max(width, height);
        if (longest <= maxSide) return bitmap;
        double scale = (double) maxSide / longest;
        int newWidth = Math.max(1, (int) Math.round(width * scale));
        int newHeight = Math.max(1, (int) Math.round(height * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Turns the bitmap upright by the orientation the media store recorded for the uri, or else
     * by the EXIF orientation of a file uri.
     */
    public static Bitmap rotateImageIfRequired(Context context, Bitmap bitmap, Uri imageUri) {
        if (bitmap == null || imageUri == null) return bitmap;
        int angle = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(imageUri,
                    new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                angle = cursor.getInt(0);
            } else if ("file".equals(imageUri.getScheme())) {
                angle = getRotationAngleFromExif(new java.io.File(imageUri.getPath()));
            }
        } catch (Exception e) {
            angle = 0;
        } finally {
            if (cursor != null) cursor.close();
        }
        return rotateBitmap(bitmap, angle);
    }

    /**
     * Decodes the image file at the path scaled to the given height, or returns null when it
     * cannot be read.
     */
    public static Bitmap resizeBitmapAtPathToHeight(String path, int heightPx) {
        if (path == null || heightPx <= 0) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outHeight <= 0 || options.outWidth <= 0) return null;

        // Decode at the largest power of two reduction that stays at or above the wanted height
        options.inSampleSize = 1;
        while (options.outHeight / (options.inSampleSize * 2) >= heightPx) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || bitmap.getHeight() <= 0) return null;
        if (bitmap.getHeight() == heightPx) return bitmap;
        int width = Math.max(1, (int) Math.round((double) bitmap.getWidth() * heightPx / bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, width, heightPx, true);
    }

    /** The EXIF rotation of the image file in degrees, 0 when it has none or can't be read. */
    public static int getRotationAngleFromExif(java.io.File file) {
        int orientation;
        try {
            orientation = new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (java.io.IOException e) {
            return 0;
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:  return 90;
            case ExifInterface.ORIENTATION_ROTATE_180: return 180;
            case ExifInterface.ORIENTATION_ROTATE_270: return 270;
            default:                                   return 0;
        }
    }

    private static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        if (angle % 360 == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
