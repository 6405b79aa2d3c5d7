/*
 * DBRect for latitude and longitude, where left and right hold latitudes and top and bottom hold
 * longitudes. Only the order check and the parcel reader differ from the base class.
 */
package nl.teltevex.topogps.geometry.coordinate.rect;

import android.os.Parcel;

public class WGSRect extends DBRect {

    public WGSRect() {
        super();
    }
    public WGSRect(double left, double top, double right, double bottom) {
        super(left, top, right, bottom);
    }
    public WGSRect(WGSRect wgsRect) {
        super(wgsRect.left, wgsRect.top, wgsRect.right, wgsRect.bottom);
    }

    // Left holds the northern latitude, so it must not be smaller than right
    @Override
    public boolean isOrderedCorrectly() {
        if (right > left) return false;
        // top and bottom keep the base rule, so a west longitude above the east longitude counts
        // as unordered.
        if (top > bottom) return false;
        return true;
    }

    /**
     * Reads in the order DBRect.writeToParcel writes, but builds a WGSRect so the overridden order
     * check applies.
     */
    public static WGSRect readFromParcel(Parcel in) {
        WGSRect dbRect = new WGSRect();
        dbRect.left = in.readDouble();
        dbRect.top = in.readDouble();
        dbRect.right = in.readDouble();
        dbRect.bottom = in.readDouble();

        return dbRect;
    }

}
