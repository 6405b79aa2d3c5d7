/*
 * Holds a label title that never becomes null and gives fixed estimates of the label's size.
 */
package nl.teltevex.topogps.marker;

import android.support.annotation.NonNull;

public class MarkerLabel
{
    @NonNull
    private String title = "";

    public MarkerLabel(){}

    public MarkerLabel(@NonNull String title)
    {
        setTitle(title);
    }

    public void setTitle(@NonNull String newTitle)
    {
        // A null argument is ignored, so the previous title is kept.
        if (newTitle == null){return;}
        title = newTitle;
    }

    @NonNull
    public String getTitle()
    {
        return title;
    }

    /**
     * The smaller of the fixed height 10 and width 5, so the result is always 5.
     */
    public double getEstimatedMinSpan()
    {
        return Math.min(getEstimatedLabelHeight(), getEstimatedLabelWidth());
    }

    public double getEstimatedLabelHeight()
    {
        return 10.0d;
    }

    public double getEstimatedLabelWidth()
    {
        return 5.0d;
    }
}
