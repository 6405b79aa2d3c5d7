/*
 * A titled row that previews a line. Colour and width are stored in fields and pushed to the
 * LineView on update and whenever a setter runs on a bound row, and invalidate makes the view
 * redraw.
 */
package nl.teltevex.topogps.table;

import android.view.View;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.settings.LineView;

public class TitleLineViewVerticalRow extends KeyRow
{
    /**
     * Both are 0 until set, and an unbound row keeps the values for the next update.
     */
    private int color;
    private float width;

    public TitleLineViewVerticalRow(DisplayProperties displayProperties, String title, long id)
    {
        super(displayProperties);
        setTitle(title);
        setID(id);
    }

    @Override
    public void update(View v)
    {
        super.update(v);
        if (v != null)
        {
            updateLineView();
        }
    }

    private void updateLineView()
    {
        if (v != null)
        {
            // Any failure finding or casting the LineView is ignored, leaving the preview
            // unchanged.
            try
            {
                LineView lineView = (LineView) v.findViewById(R.id.row_title_lineview_lineview);
                lineView.setColor(color);
                lineView.setWidth(width);
                lineView.invalidate();
            } catch (Exception e) {}
        }
    }

    public void setTitle(String title)
    {
        setKey(title);
    }
    public void setColor(int color)
    {
        this.color = color;
        updateLineView();
    }
    public void setWidth(float width)
    {
        this.width = width;
        updateLineView();
    }

    @Override
    public int layoutResourceID()
    {
        return R.layout.row_title_line_view_vertical;
    }

    @Override
    public int keyResourceID()
    {
        return R.id.row_title_lineview_title;
    }
}
