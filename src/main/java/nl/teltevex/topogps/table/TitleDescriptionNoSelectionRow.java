/*
 * The same title and description row, inflated from a separate layout; only layoutResourceID
 * differs.
 */
package nl.teltevex.topogps.table;

import nl.teltevex.topo.gps.R;

public class TitleDescriptionNoSelectionRow extends TitleDescriptionRow
{
    public TitleDescriptionNoSelectionRow(String title, String description, long ID)
    {
        super(title, description, ID);
    }
    @Override
    public int layoutResourceID()
    {
        return R.layout.row_title_description_no_selection;
    }
}
