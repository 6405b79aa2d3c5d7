/*
 * Imports a picture, given as a media-store URI or a camera file, into a waypoint. It finds a WGS
 * position for the picture, picks the target waypoint, then decodes, resizes and rotates the
 * bitmap and saves it as an ImageItem through the images cache of a waypoint cache. Position
 * lookup first passes the capture time to getPositionWGSAtTimeStamp; for URIs it falls back to the
 * media store's latitude and longitude columns. The timestamp lookup, getWaypoint and
 * didSaveImageItem are protected hooks that do nothing here, so without overrides an import given
 * no waypoint returns false. Each import sets the shared waypointCache field through
 * openWaypointCache before saving and closes it in finally.
 */
package nl.teltevex.topogps.images;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.InputStream;

import nl.teltevex.topogps.database.RouteWaypointCache;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.database.image.ImageItem;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.tools.StreamTools;
import nl.teltevex.topogps.waypoint.Waypoint;
import nl.teltevex.topogps.waypoint.WaypointType;

public class ImageImporter {
    /**
     * Set per import by openWaypointCache according to the waypoint type, read by
     * saveImageItemWithBitmap, and closed at the end of each import method; the field keeps its
     * last value between calls.
     */
    protected Context           context;
    protected WaypointCache     waypointCache;

    public ImageImporter(Context context){
        this.context = context;
    }

    @Nullable
    protected DBPoint getImagePositionWGSFromMediaStore(Uri uri) {
        TL.v(this, "GET IMAGE POSITION WGS: " + uri);
        ContentResolver cr = context.getContentResolver();
        // Column order matters: index 0 is the capture time, 1 latitude and 2 longitude, as read
        // below.
        String[] projection = {MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE,};
        Cursor cursor = cr.query(uri, projection, null, null, null);
        if (cursor == null) {
            if(cursor!=null) cursor.close();
            return null;
        }

        try {
            //Find location
            DBPoint location;
            // The result of moveToFirst is not checked; the getCount tests below stand in for it,
            // so an empty result gives null.
            cursor.moveToFirst();
            if (cursor.getCount() >= 1) {
                long timestamp = cursor.getLong(0);
                // A position found for the capture time wins over the coordinates stored with the
                // image.
                location = getPositionWGSAtTimeStamp(timestamp);
                if (location != null) {
                    return location;
                }
            }
            // Falls back to the stored coordinates; a NULL column becomes NaN through getDouble,
            // so a point with NaN parts can come back rather than null.
            if (cursor.getCount() >= 1 && cursor.getColumnCount() == 3) {
                double latitude = getDouble(cursor, 1);
                double longitude = getDouble(cursor, 2);
                location = new DBPoint(latitude, longitude);
                return location;
            } else {
                return null;
            }

        } finally {
            if(cursor!=null) cursor.close();
        }
    }



    @Nullable
    protected DBPoint getImagePositionWGSFromFileTimeStamp(@NonNull File file) {
        //Find location
        DBPoint location;
        if(!file.exists())return null;
        // Only the timestamp hook is tried for files, with the timestamp ImageManipulator reads
        // from the file; there is no stored-coordinate fallback as in the media-store path.
        long timestamp = ImageManipulator.getTimeStamp(file);
        location = getPositionWGSAtTimeStamp(timestamp);
        if (location != null) {
            return location;
        }
        return null;
    }



    /**
     * Maps a missing cursor or a NULL cell to NaN so callers can tell an absent value from a real
     * coordinate such as 0.0.
     */
    private double getDouble(Cursor cursor, int columnIndex){
        if(cursor==null)return Double.NaN;
        if(cursor.getType(columnIndex)==Cursor.FIELD_TYPE_NULL){
            return Double.NaN;
        }else{
            return cursor.getDouble(columnIndex);
        }
    }

    @Nullable
    protected DBPoint getPositionWGSAtTimeStamp(long timeStamp){
        return null;
    }

    /**
     * Hook that picks the waypoint for a position, which may be null; returning null here makes
     * imports without an explicit waypoint end with false.
     */
    protected Waypoint getWaypoint(DBPoint imagePositionWGS){return null;}

    public boolean importImageUriFromMediaStoreToWaypoint(@NonNull Uri imageUri){
        return importImageUriFromMediaStoreToWaypoint(imageUri, null);
    }

    /**
     * Returns true only when the bitmap is decoded, resized and saved; every exception is caught
     * and printed, which also gives false.
     */
    public boolean importImageUriFromMediaStoreToWaypoint(Uri imageUri, Waypoint waypoint){
        TL.v(this,"PROCESS IMAGE AT URI: " + imageUri + " to waypoint: " + waypoint );
        if(imageUri!=null){
            try {
                DBPoint position = getImagePositionWGSFromMediaStore(imageUri);
                TL.v(this,"IMAGE POS: " + position);
                // A given waypoint wins, but the position is still looked up so it can be stored
                // on the image item.
                if(waypoint==null) waypoint = getWaypoint(position);

                if(waypoint != null){
                    // Must run before saving, since saveImageItemWithBitmap reads the
                    // waypointCache field.
                    openWaypointCache(waypoint);

                    //Get the image
                    Bitmap bitmap;
                    InputStream inputStream = null;
                    try {
                        inputStream = context.getContentResolver().openInputStream(imageUri);
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    }finally {
                        // The stream is closed whether decoding succeeded or threw, before any
                        // resizing starts.
                        StreamTools.closeSafe(inputStream);
                    }
                    if(bitmap!=null) {
                        // ImageManipulator scales with a limit of 1024; a null result ends the
                        // import with false.
                        Bitmap resized = ImageManipulator.resizeBitmapProportionally(bitmap, 1024);
                        if(resized!=null) {
                            TL.v(this, "Rotatate image at uri: " + imageUri);
                            Bitmap rotatedResizedBitmap = ImageManipulator.rotateMediaStoreImageIfRequired(context, resized, imageUri);
                            ImageItem savedItem = saveImageItemWithBitmap(rotatedResizedBitmap, waypoint, position);
                            TL.v(this, "svaed to IMAGEITEM: " + savedItem);
                            if (savedItem != null) {
                                didSaveImageItem(savedItem);
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                // Closes whichever cache the field holds, also after an early return or an
                // exception.
                if(waypointCache!=null){
                    waypointCache.close();
                }
            }
        }
        return false;
    }

    public boolean importImageFileFromCameraToWaypoint(@NonNull File file){
        return importImageFileFromCameraToWaypoint(file, null);
    }

    /**
     * Same flow as the URI import, but the bitmap is decoded by file path and rotation is decided
     * from the file rather than the media store.
     */
    public boolean importImageFileFromCameraToWaypoint(@NonNull File imageFile, @Nullable Waypoint waypoint){
        TL.v(this,"PROCESS IMAGE AT File: " + imageFile + " to waypoint: " + waypoint);
        try {
            DBPoint position = getImagePositionWGSFromFileTimeStamp(imageFile);
            if(waypoint==null) waypoint = getWaypoint(position);

            if(waypoint != null){
                openWaypointCache(waypoint);

                //Get the image
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                // decodeFile yields null for a missing or undecodable file; returning false here
                // still runs the finally block that closes the cache.
                if(bitmap==null){
                    TL.v(this,"BITMAP NULL");
                    return false;
                }else{
                    Bitmap resized = ImageManipulator.resizeBitmapProportionally(bitmap, 1024);
                    if(resized!=null) {
                        TL.v(this, "Rotatate image at file: " + imageFile);
                        Bitmap rotatedResizedBitmap = ImageManipulator.rotateImageFileIfRequired(resized, imageFile);
                        ImageItem savedItem = saveImageItemWithBitmap(rotatedResizedBitmap, waypoint, position);
                        TL.v(this, "svaed to IMAGEITEM: " + savedItem);
                        if (savedItem != null) {
                            didSaveImageItem(savedItem);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(waypointCache!=null){
                waypointCache.close();
            }
        }
        return false;
    }

    /**
     * ROUTE waypoints get a RouteWaypointCache and every other type a plain WaypointCache.
     */
    private void openWaypointCache(Waypoint waypoint){
        if(waypoint!=null && waypoint.waypointType==WaypointType.ROUTE){
            waypointCache = new RouteWaypointCache(context);
        }else{
            waypointCache = new WaypointCache(context);
        }
    }

    /**
     * Links the item to its waypoint by the waypoint's unique ID and stores it with the bitmap via
     * the cache; only on success is it added to the waypoint's image list. A null position leaves
     * the item's position unset.
     */
    private ImageItem saveImageItemWithBitmap(Bitmap resizedBitmap, Waypoint waypoint, DBPoint position){

        ImageItem imageItem = new ImageItem();
        if (position !=null) {
            imageItem.setPositionWGS(position);
        }

        imageItem.setUniqueParentID(waypoint.getUniqueID());
        //Save image
        if (!waypointCache.getImagesCache().saveItem(imageItem, resizedBitmap)) {
            return null; //could not save
        }
        //Add to waypoint item
        waypoint.getImageItems().add(imageItem);
        return imageItem;
    }

    /**
     * Hook called after a successful save, just before the import returns true; empty here.
     */
    protected void didSaveImageItem(ImageItem imageItem)  {
    }
}
