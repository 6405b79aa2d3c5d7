/*
 * Grid layout for the legend whose column count is the number of widest items that fit across the
 * given width. Headers span the whole row and every other item takes one column.
 */
package nl.teltevex.topogps.mapinfo.legend;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;

import nl.teltevex.topogps.misc.TL;

public class LegendLayoutManager extends GridLayoutManager {

    public LegendLayoutManager(@NonNull Context context, int width, @NonNull final Legend legend) {
        // Starts with one span because the count needs an instance method, which can only run
        // after super returns.
        super(context, 1);
        final int spanCount = computeSpanCount(width, legend);
        setSpanCount(spanCount);

        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                LegendItem item = legend.getItem(position);
                // Positions outside the legend get a span size of 0.
                if (item == null) return 0;
                if (item.getType() == LegendItemType.HEADER) {
                    return spanCount;
                } else {
                    return 1;
                }
            }
        });
    }

    /**
     * Integer division with a floor of 1: for example 400 points over a widest item of 180 gives 2
     * columns, and 150 points gives 1.
     */
    private int computeSpanCount(int widthInPoints, @NonNull Legend legend) {
        int maxWidth = legend.getMaxItemWidth();
        int result = widthInPoints / maxWidth;
        if (result <= 0) result = 1;

        TL.v(this, "MAx ITEM WIDTH: " + maxWidth);
        TL.v(this, "width in points: " + widthInPoints);
        TL.v(this, "Span count:"+result);
        return result;
    }

}
