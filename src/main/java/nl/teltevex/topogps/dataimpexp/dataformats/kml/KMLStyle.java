/*
 * Default KML drawing style: stroke width 4, a stroke colour, the same colour at alpha 77 for
 * fill, an icon colour and an id.
 */
package nl.teltevex.topogps.dataimpexp.dataformats.kml;

import android.graphics.Color;

public class KMLStyle {
    public double strokeWidth = 4;
    public int strokeColor = Color.argb(255,179, 0, 179);
    public int fillColor = Color.argb(77,179, 0, 179);
    public int iconColor = Color.argb(255,179, 0, 0);
    public String id = "";
}
