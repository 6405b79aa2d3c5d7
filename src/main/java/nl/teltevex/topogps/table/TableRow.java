package nl.teltevex.topogps.table;

import android.view.View;

/**
 * One row of a TableAdapter list: names its layout, is initialised once on a fresh view and
 * bound on every getView (a null view detaches it).
 */
public interface TableRow {
    int layoutResourceID();
    void init(View v);
    void update(View v);
    void setID(long id);
    long getID();
    void setBackgroundColor(int backgroundColor);
    void requestFocus();
    View getContainerView();
}
