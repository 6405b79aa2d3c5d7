/*
 * A slider row that picks a pixel size from a fixed list of allowed values. The slider position is
 * an index into the list, and the unit label shows the value at that index. setPixels snaps any
 * size to the nearest allowed value, and getPixels maps the position back, bounding it to the
 * list.
 */
package nl.teltevex.topogps.table;

import android.support.annotation.NonNull;

import java.util.Locale;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.tools.IntTools;
import nl.teltevex.topogps.tools.functional.FList;

public class TitlePixelSliderRow extends TitleSliderValueRow
{
    /**
     * Filled in the constructor in the given order, since each index is a slider position.
     */
    private final @NonNull FList<Integer> allowedValues = new FList<>();

    public TitlePixelSliderRow(@NonNull DisplayProperties displayProperties, String title, long rowID, @NonNull int[] allowedValues)
    {
        super(displayProperties, title, rowID);

        for (int value: allowedValues)
        {
            this.allowedValues.add(value);
        }

        // Slider positions are the indices of allowedValues, so the last position maps to the
        // largest value.
        this.setSliderMaxValue(this.allowedValues.size() - 1);

        // Shows the pixel value for the slider's starting position right away.
        updateUnitTextView();
    }

    @Override
    public void updateUnitTextView() {
        // allowedValues is still null if this runs during the superclass constructor, before this
        // class's fields are set.
        if (allowedValues == null) return;
        int unitValue = getPixels();

        String text = String.format(Locale.getDefault(),"%d px", unitValue);
        this.setText(R.id.row_title_slider_unit, text);
    }

    @Override
    public void setSliderValue(int sliderValue)
    {
        super.setSliderValue(sliderValue);
        updateUnitTextView();
    }

    public void setPixels(int pixels)
    {
        int sliderValue = sliderValue(pixels);
        setSliderValue(sliderValue);
    }

    public int getPixels()
    {
        int sliderValue = getSliderValue();
        int pixels = pixels(sliderValue);
        return pixels;
    }

    // Returns the index of allowedValues that is nearest to pixels
    private int sliderValue(int pixels)
    {
        // Only a strictly smaller distance replaces the best, so ties keep the lower index:
        // between 500 and 512, a size of 506 maps to 500. An empty list yields 0.
        int minDistance = Integer.MAX_VALUE;
        int nearestIndex = 0;
        for (int i = 0; i < allowedValues.size(); i++)
        {
            int distance = Math.abs(allowedValues.get(i) - pixels);
            if (distance < minDistance)
            {
                nearestIndex = i;
                minDistance = distance;
            }
        }
        return nearestIndex;
    }

    // Pixels for given slider value, bounded to the indices of allowedValues.
    private int pixels(int sliderVal)
    {
        // Keeps the index in range, so -1 becomes 0 and a position past the end becomes the last
        // index.
        int boundedSliderValue =  IntTools.bound(sliderVal, 0, allowedValues.size() - 1);
        int pixels = allowedValues.get(boundedSliderValue);
        return pixels;
    }
}
