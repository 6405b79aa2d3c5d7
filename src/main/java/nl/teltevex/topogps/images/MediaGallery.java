/*
 * Helpers for the device media gallery: copying a JPEG file into the external image media store
 * with its time, position, orientation and a small thumbnail, and checking or requesting the
 * WRITE_EXTERNAL_STORAGE permission needed from API 23 on. When Android advises a rationale,
 * requesting takes two steps: requestPermission shows an OkDialog tagged
 * WRITE_GALLERY_PERMISSION_INFO, and the caller's dialog callback must pass that ID to
 * okDialogDidPressOk, which then asks the system. The system's answer arrives under the
 * WRITE_GALLERY_PERMISSION_REQUEST code.
 */
package nl.teltevex.topogps.images;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.RequestID;
import nl.teltevex.topogps.dialog.OkDialog;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint;
import nl.teltevex.topogps.misc.TL;

public class MediaGallery {
    /**
     * Returns the new content URI as a string, or null when inserting or copying fails; in that
     * case a row that was already created is deleted again.
     */
    @Nullable
    public static String insertImage(@NonNull ContentResolver cr, @NonNull File imageFile, @Nullable DBPoint position) {

        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds, hence the division by 1000 only
        // on the first; both use the current time, not the file's.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        // x is stored as latitude and y as longitude; an invalid or null position leaves both
        // columns out.
        if(WGSPoint.isValid(position)) {
            values.put(MediaStore.Images.Media.LATITUDE, position.x);
            values.put(MediaStore.Images.Media.LONGITUDE, position.y);
        }
        int angle = ImageManipulator.getRotationAngleFromExif(imageFile);

        // The angle from ImageManipulator is only recorded in ORIENTATION; the copied bytes
        // themselves are not rotated.
        values.put(MediaStore.Images.Media.ORIENTATION, angle);

        Uri url = null;

        try {
            TL.v(null,"MEdia Gallery save" + imageFile);
            url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Without a file the inserted row would stay empty, so it is deleted and null is
            // returned.
            if (imageFile != null) {
                OutputStream imageOut = cr.openOutputStream(url);
                try {
                    FileInputStream fileIn =  new FileInputStream(imageFile);
                    try {
                        // Copies the file in 100 KiB chunks; the nested finally blocks close both
                        // streams even when a read or write fails.
                        byte[] buffer = new byte[100*1024];
                        int size;
                        while ((size = fileIn.read(buffer)) != -1) {
                            imageOut.write(buffer, 0, size);
                        }
                    } finally {
                        fileIn.close();
                    }
                } finally {
                    imageOut.close();
                }

                // The row ID at the end of the URI keys the thumbnail: the store's MINI_KIND
                // thumbnail for that ID is scaled to a 50 by 50 MICRO_KIND copy.
                long id = ContentUris.parseId(url);
                // Get the MINI_KIND thumbnail and store a scaled MICRO_KIND copy of it
                Bitmap miniThumb = MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
                storeThumbnail(cr, miniThumb, id, 50F, 50F,
                        MediaStore.Images.Thumbnails.MICRO_KIND);
            } else {
                cr.delete(url, null, null);
                url = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (url != null) {
                cr.delete(url, null, null);
                url = null;
            }
        }

        return url!=null?url.toString() : null;
    }

    /**
     * Scales source to width by height, inserts a thumbnail row for image id with the scaled size,
     * and writes the bitmap as JPEG at quality 100. It returns the scaled bitmap, or null if the
     * stream cannot be opened or written.
     */
    private static Bitmap storeThumbnail(
            ContentResolver cr,
            Bitmap source,
            long id,
            float width,
            float height,
            int kind)
    {

        // Create the matrix to scale the thumbnail to the correct size
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so the aspect ratio is not kept: a 512 by 384 source
        // gets factors 50/512 and 50/384 and comes out 50 by 50.
        matrix.setScale(width/source.getWidth(), height/source.getHeight());
        Bitmap thumb = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        // Insert it into the database
        ContentValues values = new ContentValues(4);
        values.put(MediaStore.Images.Thumbnails.KIND, kind);
        // The long row ID is narrowed to int for this column.
        values.put(MediaStore.Images.Thumbnails.IMAGE_ID, (int)id);
        values.put(MediaStore.Images.Thumbnails.HEIGHT, thumb.getHeight());
        values.put(MediaStore.Images.Thumbnails.WIDTH, thumb.getWidth());
        Uri url = cr.insert(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, values);
        OutputStream thumbOut;
        try {
            thumbOut = cr.openOutputStream(url);
            thumb.compress(Bitmap.CompressFormat.JPEG, 100, thumbOut);
            thumbOut.close();
            return thumb;
        }catch (FileNotFoundException e) {
            return null;
        }catch (IOException e) {
            return null;
        }
    }



    public static boolean checkPermission(Context context){
            // Before API 23 permissions are granted at install time, so there is nothing to check
            // at run time.
            if (Build.VERSION.SDK_INT < 23) {
                return true;
            }

            int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(final Activity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        // When Android advises explaining the request, an info dialog is shown first and the
        // request waits for okDialogDidPressOk; otherwise the system prompt appears at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //ask wait for the user to press ok; message gives an explanation for the user; ok press will ask for permission
            String infoText = activity.getResources().getString(R.string.media_galleryPermission);
            String okButtonTitle = activity.getResources().getString(R.string.general_Ok);
            OkDialog okDialog = OkDialog.newInstance(infoText, okButtonTitle, RequestID.WRITE_GALLERY_PERMISSION_INFO.ordinal());
            okDialog.show(activity.getFragmentManager(), "galleryPermission");
        } else {
            // ask now
            ActivityCompat.requestPermissions(activity, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, RequestID.WRITE_GALLERY_PERMISSION_REQUEST.ordinal());
        }
    }

    /**
     * Returns true only for the gallery info dialog, after starting the permission request, so
     * callers can route any dialog ID here and handle it themselves on false.
     */
    public static boolean okDialogDidPressOk(Activity activity, int dialogID){
        if(dialogID==RequestID.WRITE_GALLERY_PERMISSION_INFO.ordinal()){
            // ask now
            ActivityCompat.requestPermissions(activity, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, RequestID.WRITE_GALLERY_PERMISSION_REQUEST.ordinal());
            return true;
        }
        return false;
    }
}
