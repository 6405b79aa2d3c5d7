/*
 * Holds one map update area read from the updates list: a map ID, a zoom-level range, an update
 * date and a rectangle given as origin, width and height. It is filled through setters while
 * parsing and read back as a rectangle.
 */
package nl.teltevex.topogps.map.mapupdates;

import java.util.Date;

import nl.teltevex.topogps.coordinate.DBRect;

public class MapUpdateJob {

    private int     mapID;
    private int     fromLevel;
    private int     toLevel;

    private double  rdOriginX;
    private double  rdOriginY;

    private double  rdWidth;
    private double  rdHeight;

    private Date    updateDate;

    public void setFromLevel(int fromLevel) {
        this.fromLevel = fromLevel;
    }

    public void setToLevel(int toLevel) {
        this.toLevel = toLevel;
    }

    public void setMapID(int mapID) {
        this.mapID = mapID;
    }

    public void setRdOriginX(double rdOriginX) {
        this.rdOriginX = rdOriginX;
    }

    public void setRdOriginY(double rdOriginY) {
        this.rdOriginY = rdOriginY;
    }

    public void setRdWidth(double rdWidth) {
        this.rdWidth = rdWidth;
    }

    public void setRdHeight(double rdHeight) {
        this.rdHeight = rdHeight;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public int getMapID() {
        return mapID;
    }

    public int getFromLevel() {
        return fromLevel;
    }

    public int getToLevel() {
        return toLevel;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    /**
     * The right edge adds the width to the origin X, but the bottom edge subtracts the height from
     * the origin Y. For example, origin (1000, 5000) with width 200 and height 300 gives (1000,
     * 5000, 1200, 4700).
     */
    public DBRect getRDRect() {
        return new DBRect(rdOriginX,rdOriginY,rdOriginX+rdWidth,rdOriginY-rdHeight);
    }

    @Override
    public String toString() {
        return "Update job: mapID=" + mapID + " rdRect=" + getRDRect() + " updateDate=" + updateDate + " fromL=" + fromLevel + " toL=" + toLevel;
    }

}
