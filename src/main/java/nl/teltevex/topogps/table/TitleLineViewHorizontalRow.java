/*
 * The line-preview row with a horizontal layout; title, colour and width handling are inherited
 * unchanged from TitleLineViewVerticalRow.
 */
package nl.teltevex.topogps.table;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.DisplayProperties;

public class TitleLineViewHorizontalRow extends TitleLineViewVerticalRow
{
    public TitleLineViewHorizontalRow(DisplayProperties displayProperties, String title, long id)
    {
        super(displayProperties, title, id);
    }

    @Override
    public int layoutResourceID()
    {
        return R.layout.row_title_line_view_horizontal;
    }
}
