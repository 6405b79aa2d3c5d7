/*
 * A table row using R.layout.row_back_about that shows only a title. The title goes through
 * BaseTableRow.setText, so a title set before a view is attached is applied once update attaches
 * one. Clicks are only logged.
 */
package nl.teltevex.topogps.table;

import android.view.View;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.TL;

public class BackAboutRow extends BaseTableRow implements View.OnClickListener {

    /**
     * Sets no title, so no text is stored until setTitle is called.
     */
    public BackAboutRow() {
    }

    public BackAboutRow(String title, long id) {
        this.setTitle(title);
        this.setID(id);
    }

    @Override
    public void update(View v) {
        super.update(v);
    }

    @Override
    public int layoutResourceID(){
        return R.layout.row_back_about;
    }

    @Override
    public int containerResourceID() {
        return R.id.row_back_about_container;
    }


    public void setTitle(String waypointName) {
        this.setText(R.id.row_back_about_title, waypointName);
    }


    @Override
    public void onClick(View v) {
        TL.v(this, "ON CLICK waypoint LID: " + getID());
    }

}
