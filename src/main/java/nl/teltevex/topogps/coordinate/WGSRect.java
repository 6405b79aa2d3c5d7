/*
 * A DBRect whose corners are latitude/longitude values. It adds a corner-order check and reading
 * from an Android Parcel.
 */
package nl.teltevex.topogps.coordinate;

import android.os.Parcel;

public class WGSRect extends DBRect
{
    public WGSRect()
    {
        super();
    }

    public WGSRect(double latTL, double lonTL, double latBR, double lonBR)
    {
        super(latTL, lonTL, latBR, lonBR);
    }

    public WGSRect(WGSRect rect)
    {
        super(rect.left, rect.top, rect.right, rect.bottom);
    }

    public boolean isOrderedCorrectly()
    {
        // Bottom should be greater or equal than top.
        // Right should be less or equal than left.
        return !(this.right > this.left)
                && !(this.top > this.bottom);
    }

    /**
     * Reads four doubles in the order left, top, right, bottom, so the Parcel must hold them in
     * that same order.
     */
    public static WGSRect readFromParcel(Parcel in) {
        WGSRect output = new WGSRect();
        output.left   = in.readDouble();
        output.top    = in.readDouble();
        output.right  = in.readDouble();
        output.bottom = in.readDouble();
        return output;
    }
}
