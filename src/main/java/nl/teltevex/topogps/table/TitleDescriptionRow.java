/*
 * A row showing a title and a description, both stored through setText under their view ids and
 * set in the constructor along with the row id.
 */
package nl.teltevex.topogps.table;

import android.view.View;

import nl.teltevex.topo.gps.R;

public class TitleDescriptionRow extends BaseTableRow
{
    public TitleDescriptionRow(String title, String description, long ID)
    {
        super();
        setTitle(title);
        setDescription(description);
        setID(ID);
    }
    @Override
    public void update(View v)
    {
        super.update(v);
    }

    @Override
    public int layoutResourceID()
    {
        return R.layout.row_title_description;
    }
    @Override
    public int containerResourceID()
    {
        return R.id.row_title_description_container;
    }

    public void setTitle(String title)
    {
        // A null title is shown as empty text and surrounding whitespace is trimmed, so "  Home "
        // appears as "Home".
        if(title==null) title="";
        setText(R.id.row_title_description_title, title.trim());
    }
    public void setDescription(String description)
    {
        if(description==null) description="";
        setText(R.id.row_title_description_description, description.trim());
    }

}
