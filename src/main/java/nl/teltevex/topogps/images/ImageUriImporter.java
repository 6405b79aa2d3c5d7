/*
 * Turns an image URI into an ImageItem stored under a waypoint. The image position comes from a
 * timestamp hook or, failing that, from the image's own metadata. importImageAtUriToWaypoint
 * drives the whole path: position lookup, choice of waypoint, choice of cache, bitmap decode,
 * resize and rotate, then the save and a notification hook. The three protected hooks do nothing
 * or return null here, so a plain instance imports only into a waypoint passed in by the caller.
 * The waypointCache field is shared between the import and the save helper, and it is closed at
 * the end of each import.
 */
package nl.teltevex.topogps.images;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.database.RouteWaypointCache;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.database.image.ImageItem;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.waypoint.Waypoint;

public class ImageUriImporter {

    protected Context context;
    /**
     * openWaypointCache sets this for each import and saveImageItemWithBitmap reads it, so it only
     * holds a usable cache between those two calls.
     */
    protected WaypointCache waypointCache;

    public ImageUriImporter(Context context) {
        this.context = context;
    }

    /**
     * Returning null here makes an import without an explicit waypoint stop before any decoding.
     */
    protected Waypoint getWaypoint(DBPoint wgs) {
        return null;
    }
    protected void didSaveImageItem(ImageItem imageItem) {
    }

    protected DBPoint getPositionWGSAtTimeStamp(long timeStamp)  {
        return null;
    }

    protected DBPoint getImagePositionWGS(Uri imageUri) {

        TL.v(this, "GET IMAGE POSITION WGS: " + imageUri);
        // DATE_TAKEN is in milliseconds since the epoch, the same clock as Location.getTime, which
        // lets subclasses match it against recorded fixes.
        Cursor cursor = context.getContentResolver()
                .query(imageUri,
                        new String[]
                                {android.provider.MediaStore.Images.ImageColumns.DATE_TAKEN,
                                android.provider.MediaStore.Images.ImageColumns.LATITUDE,
                                android.provider.MediaStore.Images.ImageColumns.LONGITUDE
                                }, null, null, null);

        TL.v(this, "CUrsor count: "+cursor.getCount());
        DBPoint imagePositionWGS;
        if (cursor.getCount()==0) {
            imagePositionWGS=null;
        } else {
            cursor.moveToFirst();
            long timeStamp= cursor.getLong(0);
            // The timestamp hook takes priority over the coordinates stored with the image.
            imagePositionWGS = getPositionWGSAtTimeStamp(timeStamp);
            // - Fall back to the position stored with the image
            if (imagePositionWGS==null && cursor.getColumnCount()==3) {
                double latitude = getDouble(cursor, 1);
                double longitude = getDouble(cursor, 2);
                imagePositionWGS = new DBPoint(latitude, longitude);
            }
            TL.v(this,"POS captured" + imagePositionWGS);
        }
        cursor.close();
        return imagePositionWGS;
    }

    private double getDouble(Cursor cursor, int columnIndex) {
        // A NULL column yields NaN instead of whatever getDouble would return, so a missing
        // coordinate can be told apart from 0.
        double value= Double.NaN;
        if (cursor!=null && (cursor.getType(columnIndex) != Cursor.FIELD_TYPE_NULL)) {
            value=cursor.getDouble(columnIndex);
        }
        return value;
    }

    public void importImageAtUri(Uri imageUri)  {
        importImageAtUriToWaypoint(imageUri, null);
    }
    public void importImageAtUriToWaypoint(Uri imageUri, Waypoint forWaypoint) {
        importImageAtUriToWaypoint(imageUri, forWaypoint, -1);
    }

    public void importImageAtUriToWaypoint(Uri imageUri, Waypoint forWaypoint, int position) {
        TL.v(this, "PROCESS IMAGE AT URI: " + imageUri + " to waypoint: " + forWaypoint);

        if (imageUri != null) {
            try {
                DBPoint imagePositionWGS = getImagePositionWGS(imageUri);
                if (forWaypoint==null) {
                    // The subclass chooses a waypoint from the image position only when the caller
                    // gave none. If it also returns null, the import ends with nothing saved.
                    forWaypoint = getWaypoint(imagePositionWGS);
                }
                if (forWaypoint==null) {
                    return;
                }
                // The cache must be opened before saveImageItemWithBitmap runs, because that
                // method reads the field.
                openWaypointCache(forWaypoint);
                InputStream inputStream = context.getContentResolver().openInputStream(imageUri);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                if (bitmap==null) {
                    return;
                }
                // - Reduce the size
                bitmap = ImageManipulator.resizeBitmapProportionally(bitmap, 480);
                if (bitmap==null) {
                    return;
                }
                // - Rotate
                bitmap = ImageManipulator.rotateImageIfRequired(context, bitmap, imageUri);
                ImageItem imageItem = saveImageItemWithBitmap(bitmap, forWaypoint, imagePositionWGS);
                TL.v(this, "svaed to IMAGEITEM: " + imageItem);
                if (imageItem!=null) {
                    // This hook is called only after a successful save, which lets subclasses
                    // count stored images.
                    didSaveImageItem(imageItem);
                }

            }catch(Exception e) {
                // Any failure, including an unreadable stream, is printed and that image is
                // skipped.
                e.printStackTrace();
            } finally {
                if (waypointCache!=null) {
                    waypointCache.close();
                }
            }
        }
    }

    private void openWaypointCache(Waypoint forWaypoint) {
        // Waypoints with a positive parent route ID belong to a route and are stored through
        // RouteWaypointCache instead.
        if (forWaypoint!=null && forWaypoint.getParentRouteLID()>0) {
            waypointCache = new RouteWaypointCache(context);
        } else {
            waypointCache = new WaypointCache(context);
        }
    }

    private ImageItem saveImageItemWithBitmap(Bitmap imageBitmap, Waypoint parentWaypoint, DBPoint position) {
        ImageItem imageItem =new ImageItem();
        imageItem.setPositionWGS(position);
        imageItem.setUniqueParentID(parentWaypoint.getUniqueID());

        boolean result=waypointCache.getImagesCache().saveItem(imageItem, imageBitmap);
        if (!result) {
            imageItem=null;

        } else {
            // On success the item is also added to the waypoint's image list, so callers holding
            // that waypoint see it without reloading. On failure null is returned and no hook
            // runs.
            parentWaypoint.getImageItems().add(imageItem);
        }
        return imageItem;
    }

}
