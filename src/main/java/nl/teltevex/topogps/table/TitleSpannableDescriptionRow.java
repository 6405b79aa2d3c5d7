/*
 * A table row with a trimmed title and a styled description. setDescription stores the description
 * and writes it to the TextView when a view is already present. update writes it again whenever
 * the row is bound to a view, so a description set before or after the view exists both take
 * effect.
 */
package nl.teltevex.topogps.table;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import nl.teltevex.topo.gps.R;

public class TitleSpannableDescriptionRow extends BaseTableRow
{
    private SpannableString description;

    public TitleSpannableDescriptionRow(String title, SpannableString description, long rowID)
    {
        super();
        setTitle(title);
        setDescription(description);
        setID(rowID);
    }

    @Override
    public void update(View convertView)
    {
        super.update(convertView);
        if (convertView != null)
        {
            updateDescription(convertView);
        }
    }

    private void updateDescription(@NonNull View view)
    {
         TextView textView = (TextView)view.findViewById(R.id.row_title_description_description);
         if (textView == null) return;
         // The SPANNABLE buffer type keeps spans such as clickable links on the text.
         textView.setText(description, TextView.BufferType.SPANNABLE);
    }

    public void setTitle(@Nullable String title)
    {
        // A null title is shown as an empty string, and surrounding whitespace is trimmed.
        if (title == null) title = "";
        setText(R.id.row_title_description_title, title.trim());
    }

    public void setDescription(SpannableString description)
    {
        this.description = description;
        if (v != null) { updateDescription(v); }
    }

    @Override
    public int containerResourceID() { return R.id.row_title_description_container; }

    @Override
    public int layoutResourceID() { return R.layout.row_title_description; }
}
