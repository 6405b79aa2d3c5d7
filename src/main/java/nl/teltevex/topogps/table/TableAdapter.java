/*
 * A ListView adapter that draws a list of TableRow objects. Each row names its own layout. getView
 * reuses a recycled view only when its tag holds the same layout resource ID. New views are
 * inflated and tagged, and init is called on them. update is called on every view, new or reused,
 * to bind the row's data. Rows are enabled or disabled all together.
 */
package nl.teltevex.topogps.table;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

@SuppressWarnings("unused")
public class TableAdapter extends BaseAdapter {

    private LayoutInflater li;
    /**
     * Held by reference, so changes to the list show after the adapter's data-changed
     * notification.
     */
    private List<TableRow> items;
    private boolean areAllEnabled;

    public TableAdapter( Context context,  List<TableRow> items){
        this.items = items;
        li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // All rows start disabled, so the list treats them as not clickable until
        // setAllEnabled(true).
        areAllEnabled = false;
    }

    @Override
    public boolean isEnabled(int pos){
        return areAllEnabled;
    }

    public void setAllEnabled(boolean enabled){
        this.areAllEnabled = enabled;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int position) {
        // Each item must be a BaseTableRow, or this cast throws.
        BaseTableRow tr = (BaseTableRow) getItem(position);
        return tr.getID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TableRow tableRow = (TableRow)getItem(position);
        boolean newConvertView;

        newConvertView = true;
        if (convertView != null) {
            Integer tableRowResourceID = (Integer) convertView.getTag();
            // The tag is the layout resource ID set below, so a view is reused only for a row with
            // the same layout. Otherwise a new view is inflated.
            if (tableRowResourceID == tableRow.layoutResourceID()) {
                newConvertView = false;
            }
        }
        if (newConvertView) {
            convertView = li.inflate(tableRow.layoutResourceID(), null);
            convertView.setTag( tableRow.layoutResourceID() );
            // init runs only on a newly inflated view. update runs every time, so it must set
            // every view property that can differ between rows.
            tableRow.init(convertView);
        }
        tableRow.update(convertView);
        return convertView;
    }
}
