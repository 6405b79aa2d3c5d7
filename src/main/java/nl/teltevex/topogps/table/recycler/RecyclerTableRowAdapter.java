/*
 * RecyclerView adapter for table rows whose view holder only wraps the item view it is given. As
 * shown it reports zero items, so RecyclerView has no positions for which to create or bind
 * holders.
 */
package nl.teltevex.topogps.table.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerTableRowAdapter extends RecyclerView.Adapter<RecyclerTableRowAdapter.TableRowViewHolder> {

    @Override
    public TableRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(TableRowViewHolder holder, int position) {

    }

    // total number of cells
    @Override
    public int getItemCount() {
        return 0;
    }

    // stores and recycles views as they are scrolled off screen
    public class TableRowViewHolder extends RecyclerView.ViewHolder {

        public TableRowViewHolder(View itemView) {
            super(itemView);
        }
    }


}
