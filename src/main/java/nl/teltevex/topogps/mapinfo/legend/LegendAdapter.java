/*
 * Feeds a Legend into a RecyclerView, using the LegendItemType ordinal as the view type so headers
 * and icon rows inflate different layouts. Headers show their resource text, while normal rows may
 * show the official translation for the device language. Normal rows also get their icon, cell
 * size and icon width from the item's point sizes. Cell width is the display width divided by the
 * span count passed in, which the fragment reads from LegendLayoutManager.
 */
package nl.teltevex.topogps.mapinfo.legend;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.DisplayProperties;

public class LegendAdapter extends RecyclerView.Adapter<LegendAdapter.LegendViewHolder> {

    private Legend legend;
    private Resources resources;
    private DisplayProperties displayProperties;
    private int spanCount;
    /**
     * Looked up once at construction; null when the device language has no LanguageCode, so items
     * fall back to resource strings.
     */
    private final @Nullable LanguageCode deviceLanguageCode;

    public LegendAdapter(Legend legend, Resources resources, DisplayProperties displayProperties, int spanCount) {
        this.deviceLanguageCode = LanguageCode.deviceLanguageCode();
        this.legend = legend;
        this.resources = resources;
        this.displayProperties = displayProperties;
        this.spanCount = spanCount;
    }

    @Override
    public LegendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        if (viewType == LegendItemType.HEADER.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.legend_header, parent, false);
            return new LegendViewHolder(view, viewType);
        }

        if (viewType == LegendItemType.NORMAL.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.legend_item, parent, false);
            return new LegendViewHolder(view, viewType);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(LegendViewHolder holder, int position) {
        // Positions outside the legend are skipped without binding.
        LegendItem item = legend.getItem(position);
        if (item == null) return;

        if (item.getType() == LegendItemType.HEADER) {
            if (holder.title == null) return;
            // Passing null as the language makes headers always use resource strings, never an
            // official translation.
            holder.title.setText(item.getLocalizedDescription(resources, null));
        }

        if (item.getType() == LegendItemType.NORMAL) {
            if (holder.title == null) return;
            if (holder.image == null) return;
            holder.title.setText(item.getLocalizedDescription(resources, deviceLanguageCode));
            Drawable drawable = resources.getDrawable(item.getIconResourceID());
            holder.image.setImageDrawable(drawable);

            // Cells share the display width evenly; for example 1080 px over 3 spans gives 360 px
            // each.
            int width = displayProperties.getDisplayWidth() / spanCount;
            // The item height in points is converted to pixels and raised to the pixel size of 20
            // scaled points when it falls below that.
            int minHeight = Math.round(displayProperties.scaledPointsToPixels(20));
            int height = displayProperties.pointsToPixels(item.getHeight());
            if (minHeight > height) {
                height = minHeight;
            }
            holder.setItemSize(width, height);

            // The icon width is set on every bind because holders are reused for items from
            // sections with different icon widths.
            int iconWidth = displayProperties.pointsToPixels(item.getIconWidth());
            if (holder.image != null) {
                ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
                lp.width = iconWidth;
                holder.image.setLayoutParams(lp);
            }
        }
    }

    @Override
    public int getItemCount() {
        return legend.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Unknown positions report -1, a type that matches neither layout.
        LegendItem item = legend.getItem(position);
        if (item == null) return -1;
        return item.getType().ordinal();
    }


    /**
     * Holds the views found for its view type; the fields stay null for any other type, which
     * onBindViewHolder checks before use.
     */
    public class LegendViewHolder extends RecyclerView.ViewHolder {
        private int viewType;

        public @Nullable TextView title;
        public @Nullable ImageView image;

        public LegendViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;
            if (viewType == LegendItemType.HEADER.ordinal()) {
                title = (TextView) view.findViewById(R.id.legend_header_title);
            }
            if (viewType == LegendItemType.NORMAL.ordinal()) {
                title = (TextView) view.findViewById(R.id.legend_item_title);
                image = (ImageView) view.findViewById(R.id.legend_item_image);
            }
        }

        /**
         * Changes the item view's existing layout params in place, which inflation with a parent
         * has already supplied.
         */
        public void setItemSize(int width, int height) {
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = width;
            lp.height = height;
            itemView.setLayoutParams(lp);
        }

    }

}
