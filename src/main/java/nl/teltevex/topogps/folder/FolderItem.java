/*
 * Data holder for one entry in a folder tree, which is either a folder or a stored item. It keeps
 * a local ID, parent folder LID, order, unique IDs, dates, type, level, titles and distance.
 * writeToParcel and the Parcel constructor must use the same field order. The copy constructor and
 * the date accessors copy Date values, so no two objects share a mutable date.
 */
package nl.teltevex.topogps.folder;

import android.os.Parcel;

import java.util.Date;

import nl.teltevex.topogps.misc.ParcelHelper;

public class FolderItem  {

    /**
     * -1 is the default before a local ID is assigned; level also starts at -1.
     */
    private int LID = -1;
    private int order = 0;
    private int folderLID = 0;
    private String uniqueID;
    private String uniqueParentID;
    private Date creationDate = null;
    private Date updatedDate = null;
    private int type=0;
    private int level=-1;
    private String title;
    private String subTitle;
    private boolean isFolder = false;
    private double distance;

    /**
     * Reads fields in exactly the order writeToParcel writes them: the folder byte, three ints,
     * two strings, two dates, two ints, two strings, then a double. Changing either method without
     * the other corrupts every later field.
     */
    public FolderItem(Parcel in){
        byte gpxByte = in.readByte();
        // Only byte 1 marks a folder; any other value leaves isFolder false.
        if(gpxByte == 1){
            setIsFolder(true);
        }
        setLID(in.readInt());
        setOrder(in.readInt());
        setFolderLID(in.readInt());
        setUniqueID(ParcelHelper.readStringFromParcel(in));
        setUniqueParentID(ParcelHelper.readStringFromParcel(in));
        setCreationDate(ParcelHelper.readDateFromParcel(in));
        setUpdatedDate(ParcelHelper.readDateFromParcel(in));
        setType(in.readInt());
        setLevel(in.readInt());
        setTitle(ParcelHelper.readStringFromParcel(in));
        setSubTitle(ParcelHelper.readStringFromParcel(in));
        setDistance(in.readDouble());
    }

    /**
     * Dates pass through setters that copy them, and strings are immutable, so the copy shares no
     * mutable state with other.
     */
    public FolderItem(FolderItem other){
        isFolder = other.isFolder();
        setLID(other.getLID());
        setOrder(other.getOrder());
        setUniqueID(other.getUniqueID());
        setUniqueParentID(other.getUniqueParentID());
        setFolderLID(other.getFolderLID());
        setCreationDate(other.getCreationDate());
        setUpdatedDate(other.getUpdatedDate());
        setType(other.getType());
        setLevel(other.getLevel());
        setTitle(other.getTitle());
        setSubTitle(other.getSubTitle());
        setDistance(other.getDistance());
    }

    public FolderItem(boolean isFolder)
    {
        this.isFolder = isFolder;
    }

    public FolderItem(){
        this(false);
    }

    public void writeToParcel(Parcel dest, int flags) {
        if(isFolder()){
            dest.writeByte((byte) 1);
        } else {
            dest.writeByte((byte) 0);
        }
        dest.writeInt(getLID());
        dest.writeInt(getOrder());
        dest.writeInt(getFolderLID());
        ParcelHelper.writeStringToParcel(getUniqueID(), dest);
        ParcelHelper.writeStringToParcel(getUniqueParentID(), dest);
        ParcelHelper.writeDateToParcel(getCreationDate(), dest);
        ParcelHelper.writeDateToParcel(getUpdatedDate(), dest);
        dest.writeInt(getType());
        dest.writeInt(getLevel());
        ParcelHelper.writeStringToParcel(getTitle(), dest);
        ParcelHelper.writeStringToParcel(getSubTitle(), dest);
        dest.writeDouble(distance);
    }

    public boolean isFolder(){
        return isFolder;
    }

    protected void setIsFolder(boolean isFolder){
        this.isFolder = isFolder;
    }

    public int getLID() {
        return LID;
    }

    public void setLID(int LID) {
        this.LID = LID;
    }

    public void setTitle(String title) {
        // A null title is ignored and the previous title is kept, unlike setSubTitle, which clears
        // on null.
        if(title != null) {
            this.title = new String(title);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setSubTitle(String subTitle){
        if(subTitle == null){
            this.subTitle = null;
        } else {
            this.subTitle = new String(subTitle);
        }
    }

    public String getSubTitle(){
        return subTitle;
    }

    public int getFolderLID() {
        return folderLID;
    }

    public void setFolderLID(int folderLID) {
        this.folderLID = folderLID;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public Date getCreationDate() {
        // Returns a copy so callers cannot change the stored date; null stays null.
        return creationDate == null ? null : new Date(creationDate.getTime());
    }

    public void setCreationDate(Date creationDate) {
        if(creationDate == null){
            this.creationDate = null;
        } else {
            this.creationDate = new Date(creationDate.getTime());
        }
    }

    public Date getUpdatedDate() {
        return updatedDate == null ? null : new Date(updatedDate.getTime());
    }

    public void setUpdatedDate(Date updatedDate) {
        if(updatedDate == null){
            this.updatedDate = null;
        } else {
            this.updatedDate = new Date(updatedDate.getTime());
        }
    }

    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }

    public void setLevel(int level){
        this.level = level;
    }

    public int getLevel(){
        return level;
    }

    // UniqueID
    public String getUniqueID() {
        return uniqueID;
    }
    public String getUniqueParentID() {
        return uniqueParentID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }
    public void setUniqueParentID(String uniqueParentID) {
        this.uniqueParentID = uniqueParentID;
    }

    public void setDistance(double distance)
    {
        this.distance = distance;
    }

    public double getDistance()
    {
        return this.distance;
    }

    @Override
    public String toString(){
        // Debug text containing LID, uniqueID, title and parent folder LID only.
        return "FolderItem - LID: " + LID +" uniqueID" + uniqueID + " Title: " + title + " FolderLID: " + folderLID;
    }
}
