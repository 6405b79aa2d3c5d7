/*
 * Fakes a gallery content provider for tests. addPhoto registers the provider under its authority,
 * writes a solid-colour JPEG of the requested size into a directory, and ties a content uri to a
 * stream over that file. A query on any uri returns one row. In that row only the date taken,
 * latitude and longitude are filled, taken from the static fields, so a test can set them before
 * the code under test reads them.
 */
package nl.teltevex.topogps.images;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A gallery for tests: content://testphotos/NAME answers the media columns and streams a JPEG of the given size. */
public class TestPhotoProvider extends ContentProvider {
    public static final String AUTHORITY = "testphotos";
    /**
     * Shared by every uri. NaN marks a coordinate as absent.
     */
    static long dateTaken;
    static double latitude = Double.NaN, longitude = Double.NaN;

    /** Registers the provider and writes a width x height JPEG that the returned uri serves. */
    public static Uri addPhoto(File dir, String name, int width, int height) throws IOException {
        Robolectric.setupContentProvider(TestPhotoProvider.class, AUTHORITY);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri uri = Uri.parse("content://" + AUTHORITY + "/" + name);
        File file = new File(dir, name);
        // The shadow resolver calls this supplier when the uri is opened, giving a new stream over
        // the file each time. A missing file comes out as an unchecked exception, because the
        // supplier cannot throw a checked one.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        });
        return uri;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // One row with a slot for each requested column. Any column other than the three known
        // ones stays null, and NaN coordinates become null so a reader sees them as missing.
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            switch (projection[i]) {
                case MediaStore.Images.ImageColumns.DATE_TAKEN: row[i] = dateTaken; break;
                case MediaStore.Images.ImageColumns.LATITUDE: row[i] = Double.isNaN(latitude) ? null : latitude; break;
                case MediaStore.Images.ImageColumns.LONGITUDE: row[i] = Double.isNaN(longitude) ? null : longitude; break;
                default: row[i] = null;
            }
        }
        cursor.addRow(row);
        return cursor;
    }

    /**
     * Reports a JPEG type for every uri; insert, delete and update change nothing.
     */
    @Override public String getType(Uri uri) { return "image/jpeg"; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
