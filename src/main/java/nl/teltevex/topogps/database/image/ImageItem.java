/*
 * Mutable holder of one image row, filled and read through plain setters and getters that check
 * and derive nothing. Only setPositionWGS maps a value onto two fields, and the copy constructor
 * duplicates an item field by field, IDs included.
 */
package nl.teltevex.topogps.database.image;

import java.util.Date;

import nl.teltevex.topogps.coordinate.DBPoint;

/**
 * Metadata of one photo attached to a waypoint: one row of ImagesSQLiteHelper's table. The path of
 * the image file is not stored; ImagesCache rebuilds it from the unique ID.
 */
public class ImageItem {

    private String uniqueID;
    private String uniqueParentID;
    private int order;
    private Date creationDate;
    private Date updatedDate;
    private int size;
    private String caption;
    private String copyright;
    /**
     * The Double.NaN initializer applies only to direction; lat and lon start at 0 like the other
     * numeric fields.
     */
    private double lat, lon, direction = Double.NaN;
    private String path;

    public ImageItem() {
    }

    /**
     * Copies every field including the IDs.
     */
    public ImageItem(ImageItem item) {
        uniqueID = item.uniqueID;
        uniqueParentID = item.uniqueParentID;
        order = item.order;
        // The Date objects are shared with the source, not copied, so changing one through its
        // mutators changes both items.
        creationDate = item.creationDate;
        updatedDate = item.updatedDate;
        size = item.size;
        caption = item.caption;
        copyright = item.copyright;
        lat = item.lat;
        lon = item.lon;
        direction = item.direction;
        path = item.path;
    }

    /**
     * x is stored as latitude and y as longitude. A null position leaves the item unchanged.
     */
    public void setPositionWGS(DBPoint positionWGS) {
        if (positionWGS == null) return;
        lat = positionWGS.x;
        lon = positionWGS.y;
    }

    public String getUniqueID() { return uniqueID; }
    public void setUniqueID(String uniqueID) { this.uniqueID = uniqueID; }

    public String getUniqueParentID() { return uniqueParentID; }
    public void setUniqueParentID(String uniqueParentID) { this.uniqueParentID = uniqueParentID; }

    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }

    public Date getCreationDate() { return creationDate; }
    public void setCreationDate(Date creationDate) { this.creationDate = creationDate; }

    public Date getUpdatedDate() { return updatedDate; }
    public void setUpdatedDate(Date updatedDate) { this.updatedDate = updatedDate; }

    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }

    public String getCaption() { return caption; }
    public void setCaption(String caption) { this.caption = caption; }

    public String getCopyright() { return copyright; }
    public void setCopyright(String copyright) { this.copyright = copyright; }

    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }

    public double getLon() { return lon; }
    public void setLon(double lon) { this.lon = lon; }

    public double getDirection() { return direction; }
    public void setDirection(double direction) { this.direction = direction; }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }

    @Override
    public String toString() {
        return "ImageItem uid: " + uniqueID + " parent: " + uniqueParentID + " order: " + order + " path: " + path;
    }
}
