/*
 * A folder row whose title is indented by a spacer view. update sets the spacer's width to the
 * given pixel amount on each bind, so a recycled view always takes this row's indent.
 */
package nl.teltevex.topogps.table;

import android.view.View;
import android.view.ViewGroup;

import nl.teltevex.topo.gps.R;

@SuppressWarnings("unused")
public class SpacingFolderRow extends BaseTableRow
{
    /**
     * Pixel width for the spacer; 0 (also left by the no-argument constructor) collapses it.
     */
    private int spacing=0;

    public SpacingFolderRow(){
        super();
    }

    public SpacingFolderRow(String title, int spacing, long itemID){
        super();
        setTitle(title);
        setID(itemID);
        this.spacing = spacing;
    }

    @Override
    public void update(View view) {
        super.update(view);
        if(view!=null){
            View spacingView = view.findViewById(R.id.row_spacing_folder_spacing);
            ViewGroup.LayoutParams layoutParams = spacingView.getLayoutParams();
            // Set on every bind, because a reused view may still have another row's indent.
            layoutParams.width = spacing;
            spacingView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int layoutResourceID() {
        return R.layout.row_spacing_folder;
    }

    @Override
    public int containerResourceID(){
        return R.id.row_spacing_folder_container;
    }

    public void setTitle(String key) {
        setText(R.id.row_spacing_folder_title, key);
    }


}
