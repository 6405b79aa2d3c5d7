/*
 * Keeps image metadata as rows in an SQLite table and stores each image as a JPEG file in a
 * private directory, named after the row's unique ID. The constructor opens the database through
 * the helper and creates both the permanent and the temporary image directories. To add an image,
 * a caller writes a bitmap or an existing file to a temporary path, and saveItem(item, path) then
 * inserts or updates the row before copying the file to its ID-based path; if the copy fails, the
 * row is removed again. Deleting removes the row, checks that it is gone, and only then deletes
 * the file. Dates are stored as UTC text through one shared formatter.
 */
package nl.teltevex.topogps.database.image;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import nl.teltevex.topogps.crytpo.Crypto;
import nl.teltevex.topogps.tools.FilesTools;
import nl.teltevex.topogps.misc.TL;

public abstract class ImagesCache {
    protected SQLiteDatabase database;
    protected ImagesSQLiteHelper helper;
    private String  baseImagePath;
    private String  baseTempImagePath;

    /**
     * Both date converters use this one formatter. The UTC zone makes stored text the same
     * whatever the device's time zone, and Locale.US keeps the digits ASCII.
     */
    private SimpleDateFormat sqlDateFormat;


    public ImagesCache(Context context, String databaseName, String imagesDirectoryName, String tempImagesDirectoryName){
        helper=new ImagesSQLiteHelper(context,databaseName);

        sqlDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sqlDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));


        // The database field must be set here, before any method runs a query; the directories are
        // created afterwards.
        this.open();


        File path=context.getFilesDir();
        this.baseImagePath =path.getAbsolutePath()+"/"+imagesDirectoryName;
        this.baseTempImagePath =path.getAbsolutePath()+"/"+tempImagesDirectoryName;
        createDirectoryAtPath(this.baseImagePath);
        createDirectoryAtPath(this.baseTempImagePath);


    }
    private void createDirectoryAtPath(String path){
        File pathFile=new File(path);
        pathFile.mkdirs();
    }
    /**
     * Static, so it can run without an instance. It tries to delete each direct entry of the temp
     * directory and ignores the result of each delete.
     */
    public static void cleanTempDirectory(Context context,String tempImagesDirectoryName){
        File path=context.getFilesDir();
        String    baseTempImagePath =path.getAbsolutePath()+"/"+tempImagesDirectoryName;
        File pathFile=new File(baseTempImagePath);
        File[] files=pathFile.listFiles();
        // listFiles() returns null when the directory does not exist yet
        if (files == null) return;
        for (File file : files){
            file.delete();
        }
    }

    /**
     * The path comes from the ID alone, whether or not a file exists there.
     */
    public String imagePathForUniqueID(String uniqueID){
        if(uniqueID == null) return null;
        String path= baseImagePath +"/"+uniqueID+".jpg";
        return path;
    }
    /**
     * Draws 10 random lowercase characters until no file with that name exists in the temp
     * directory. It returns the path without creating the file.
     */
    public String generateTemporaryImagePath(){
        String  tempPath="";
        String fileNameWithoutPath;
        File imageFile=null;
        do{
            fileNameWithoutPath= Crypto.randomLowerCaseStringOfLength(10)+".jpg";
            tempPath= baseTempImagePath +"/"+fileNameWithoutPath;
            imageFile=new File(tempPath);
        } while (imageFile.exists());
        return tempPath;
    }

    /**
     * Returns true when there is nothing to remove (null ID or no file). It returns false only
     * when an existing file could not be deleted.
     */
    private boolean removeImageWithUniqueID(String uniqueID){
        boolean success=true;
        if(uniqueID != null) {
            String path = imagePathForUniqueID(uniqueID);
            File file = new File(path);
            if (file.exists()) {
                success = file.delete();
                if(success){
                    TL.v(this,"DELETE Imagefile: "+path);
                }
            }
        }
        return success;

    }

    public void open() throws SQLException {
        database = helper.getWritableDatabase();
    }
    public void close() {
        helper.close();
    }

    private void tryToReOpenDatabase() {
        try {
            if (database != null) {
                this.close();
            }
            this.open();
        } catch (Exception e) {
        }
    }

    /**
     * Calls the core overload with creation disallowed, so it only updates an existing row. It
     * returns false for an item with a null ID or with an ID that has no row.
     */
    public boolean saveItem(ImageItem item) {
        return saveItem(item, false);
    }
    /**
     * Compresses the bitmap as JPEG at quality 70 into a new temporary path, then passes that path
     * to the path overload. A failure while writing or closing returns false before any row is
     * saved.
     */
    public boolean saveItem(ImageItem item, Bitmap bitmap){
        String path = generateTemporaryImagePath();
        FileOutputStream imageOutStream = null;
        try {
            imageOutStream = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, imageOutStream);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (imageOutStream != null) {
                try {
                    imageOutStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return saveItem(item,path);
    }
    /**
     * The row is saved first because a new item only gets the unique ID that names its destination
     * file during the insert.
     */
    public boolean saveItem(ImageItem item, String path){
        boolean success=false;
        if (path == null || item == null) return false;
        File imageFile=new File(path);
        if (!imageFile.exists()){
            TL.v(this,"Source does not exists");
        }
        else {
            if (!saveItem(item, true)){
                TL.v(this,"Could not save"+item);
            }
            else{
                String destPath=imagePathForUniqueID(item.getUniqueID());
                TL.v(this,"Image destination: "+destPath);
                imageFile=new File(destPath);
                // Any old file at the destination is removed before the copy.
                if(imageFile.exists()){
                    imageFile.delete();
                }
                success=FilesTools.copyFile(new File(path),imageFile);
                if(!success){
                    TL.v(this,"Copying failed");
                    // This removes the row, and any file at the destination, even when the item's
                    // row existed before this call.
                    deleteItemWithUniqueID(item.getUniqueID());
                }
                else{
                    item.setPath(destPath);
                    TL.v(this,"Image save successfull: "+destPath);
                }
            }
        }
        return success;
    }
    /**
     * This is the core overload. Items without a parent ID are rejected. A null ID leads to an
     * insert when creation is allowed. A non-null ID with no matching row is also inserted when
     * allowed, but insertItem replaces that ID with a newly generated one. An ID that has a row
     * leads to an update.
     */
    protected boolean saveItem(ImageItem item, boolean canCreateNewItem){
        if(item == null) return false;
        if(item.getUniqueParentID() == null) return false;
        if(item.getUniqueID() == null){

            if(canCreateNewItem){
                boolean didSave= insertItem(item);
                return didSave;
            }
            else{
                return false;
            }
        }
        else{
            Cursor cursor= database.query(ImagesSQLiteHelper.TABLE_NAME,
                    new String[]{ ImagesSQLiteHelper.COLUMN_UNIQUEID},
                    ImagesSQLiteHelper.COLUMN_UNIQUEID +" = ?", new String[]{item.getUniqueID()}
                    ,null,null,null);
            // The finally block closes the cursor on the early returns as well, before updateItem
            // runs.
            try{
                if (cursor.getCount() == 0) {
                    if(canCreateNewItem){
                        return insertItem(item);
                    }
                    else{
                        return false;
                    }
                }
            }
            finally {
                cursor.close();
            }
            return updateItem(item);
        }
    }


    /**
     * Deletes the row, then queries again to confirm that no row with this ID is left. The image
     * file is removed only after that check. The return value does not reflect whether the file
     * delete succeeded.
     */
    public boolean deleteItemWithUniqueID(String uniqueID){
        if (uniqueID == null) return false;
        String whereClause= ImagesSQLiteHelper.COLUMN_UNIQUEID +" = ?";
        database.delete(ImagesSQLiteHelper.TABLE_NAME, whereClause, new String[]{uniqueID});
        Cursor cursor = database.query(ImagesSQLiteHelper.TABLE_NAME,
                new String[]{ImagesSQLiteHelper.COLUMN_UNIQUEID},
                ImagesSQLiteHelper.COLUMN_UNIQUEID + " = ?",
                new String[]{uniqueID},
                null, null, null);
        try {
            if (cursor.getCount() == 0) {
                TL.v(this, "DID delete imageitem:" + uniqueID);
                removeImageWithUniqueID(uniqueID);
                return true;
            }
            return false;
        } finally {
            cursor.close();
        }
    }
    /**
     * The &= keeps deleting after a failure and yields true only if every deletion succeeded. A
     * parent with no items returns true.
     */
    public boolean deleteItemsWithUniqueParentID(String uniqueParentID){
        boolean success=true;
        if (uniqueParentID == null) return false;
        ArrayList<ImageItem> items=getAllImageItemsOfParentWithUniqueID(uniqueParentID);
        for(ImageItem item: items){
            success &= deleteItemWithUniqueID(item.getUniqueID());
        }
        return success;
    }


    /**
     * The item's ID is always overwritten with a fresh one, even if it already had one. The new ID
     * stays on the item even when the insert fails. Any exception returns false.
     */
    private boolean insertItem(ImageItem item) {
        boolean success=false;
        try {
            item.setUniqueID(generateUniqueID());
            ContentValues values= contentValuesOfImageItem(item);
            long id= database.insert(ImagesSQLiteHelper.TABLE_NAME, null,values);
            success= (id != -1);
        }
        catch (Exception e){}
        return success;
    }
    /**
     * Draws 20 random lowercase characters and recurses until the value matches no existing row.
     */
    private String generateUniqueID(){
        String uniqueID=Crypto.randomLowerCaseStringOfLength(20);
        Cursor cursor= database.query(ImagesSQLiteHelper.TABLE_NAME,
                new String[]{ImagesSQLiteHelper.COLUMN_UNIQUEID},
                ImagesSQLiteHelper.COLUMN_UNIQUEID +" = ?",
                new String[]{uniqueID},
                null, null, null);
        if(cursor.getCount() !=0){
            cursor.close();
            uniqueID =generateUniqueID();
        }
        else cursor.close();
        return uniqueID;
    }

    /**
     * Rewrites every column of the row whose ID matches. It returns true when at least one row was
     * affected.
     */
    private boolean updateItem(ImageItem item){
        boolean success=false;
        if (item == null) return false;
        if (item.getUniqueID() == null) return false;
        ContentValues values= contentValuesOfImageItem(item);
        int affectedRows= database.update(ImagesSQLiteHelper.TABLE_NAME, values,
                ImagesSQLiteHelper.COLUMN_UNIQUEID +" = ?", new String[]{item.getUniqueID()});
        if (affectedRows>0) success=true;
        return success;
    }

    /**
     * Results are sorted by the order column, ascending. Any exception, including one thrown
     * during reading, yields an empty list. The cursor is closed by cursorToImageItemList.
     */
    public ArrayList<ImageItem> getAllImageItemsOfParentWithUniqueID(String uniqueParentID){
        ArrayList<ImageItem> items;
        if (uniqueParentID == null) return new ArrayList<ImageItem>();
        Cursor cursor;
        try{
            cursor= database.query(ImagesSQLiteHelper.TABLE_NAME,
                    ImagesSQLiteHelper.ALL_COLUMNS,
                    ImagesSQLiteHelper.COLUMN_UNIQUEPARENTID +" = ?", new String[]{uniqueParentID}
                    ,null,null, ImagesSQLiteHelper.COLUMN_ORDER + " ASC ");
            items=cursorToImageItemList(cursor);
        }
        catch (Exception e){
            return new ArrayList<ImageItem>();
        }
        return items;
    }






    /**
     * Walks the cursor from first to last row and always closes it, even when reading throws.
     */
    private ArrayList<ImageItem> cursorToImageItemList(Cursor cursor) {
        ArrayList<ImageItem> items = new ArrayList<ImageItem>();
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ImageItem item=cursorToImageItem(cursor);
                    items.add(item);
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /**
     * Indices 0 to 10 follow the order of ImagesSQLiteHelper.ALL_COLUMNS. A query with a different
     * projection would fill the fields wrongly. The path is derived from the ID without checking
     * that the file exists.
     */
    protected ImageItem cursorToImageItem(Cursor cursor) {
        ImageItem item = new ImageItem();
        item.setUniqueID(cursor.getString(0));
        item.setUniqueParentID(cursor.getString(1));
        item.setOrder(cursor.getInt(2));
        item.setCreationDate(convertSQLDateToDate(cursor.getString(3)));
        item.setUpdatedDate(convertSQLDateToDate(cursor.getString(4)));
        item.setSize(cursor.getInt(5));
        item.setCaption(cursor.getString(6));
        item.setCopyright(cursor.getString(7));
        item.setLat(cursor.getDouble(8));
        item.setLon(cursor.getDouble(9));
        item.setDirection(cursor.getDouble(10));

        String path= imagePathForUniqueID(item.getUniqueID());
        item.setPath(path);

        return item;
    }

    /**
     * Null dates become null column values through convertDateToSQLDate.
     */
    protected ContentValues contentValuesOfImageItem(ImageItem item){
        ContentValues values = new ContentValues();
        values.put(ImagesSQLiteHelper.COLUMN_UNIQUEID, item.getUniqueID() );
        values.put(ImagesSQLiteHelper.COLUMN_UNIQUEPARENTID, item.getUniqueParentID());
        values.put(ImagesSQLiteHelper.COLUMN_ORDER, item.getOrder() );

        values.put(ImagesSQLiteHelper.COLUMN_CREATION_DATE, convertDateToSQLDate(item.getCreationDate()) );
        values.put(ImagesSQLiteHelper.COLUMN_UPDATED_DATE, convertDateToSQLDate(item.getUpdatedDate()) );
        values.put(ImagesSQLiteHelper.COLUMN_SIZE, item.getSize() );
        values.put(ImagesSQLiteHelper.COLUMN_CAPTION, item.getCaption() );
        values.put(ImagesSQLiteHelper.COLUMN_COPYRIGHT, item.getCopyright() );

        values.put(ImagesSQLiteHelper.COLUMN_LAT, item.getLat() );
        values.put(ImagesSQLiteHelper.COLUMN_LON, item.getLon() );
        values.put(ImagesSQLiteHelper.COLUMN_DIRECTION, item.getDirection() );
        return values;
    }

    /**
     * Null input or text that does not match the formatter's pattern gives null rather than an
     * exception.
     */
    protected Date convertSQLDateToDate(String sqlDate){
        Date date=null;
        if(sqlDate != null){
            try {
                date = sqlDateFormat.parse(sqlDate);
            }
            catch (ParseException e) {
                date=null;
            }
        }
        return date;
    }
    protected String convertDateToSQLDate(Date date){
        String dateString=null;

        if(date != null){
            try {
                dateString=sqlDateFormat.format(date);
            } catch (Exception e) {
                dateString=null;
            }
        }

        return dateString;
    }
}
