/*
 * Mutable description of how a marker icon is drawn: its size, its fill and stroke colors as ints,
 * and a kind that defaults to an ellipse.
 */
package nl.teltevex.topogps.marker;

import android.support.annotation.NonNull;

public class MarkerIcon
{
    public double width = 20.0;
    public double height = 20.0;
    public int fillColor = 0;
    public int strokeColor = 0;
    @NonNull public MarkerIconKind kind = new MarkerIconKind();

    public void setFillColor(@NonNull MarkerColor markerColor)
    {
        fillColor =  markerColor.intValue();
    }
}
