/*
 * A table row with a title and an "about" button. The button reports its presses to an
 * OnAboutClickListener together with the row's ID. update wires this row as both the click and
 * touch listener of the button. The touch handler gives press feedback and triggers the click
 * itself.
 */
package nl.teltevex.topogps.table;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import nl.teltevex.topo.gps.R;

@SuppressWarnings("unused")
public class FolderAboutRow extends BaseTableRow implements View.OnClickListener, View.OnTouchListener
{
    /**
     * May be null, in which case presses are ignored.
     */
    private OnAboutClickListener onAboutClickListener;

    public FolderAboutRow(){
        super();
    }

    public FolderAboutRow(String title, OnAboutClickListener onAboutClickListener, long itemID){
        super();
        setTitle(title);
        setID(itemID);
        this.onAboutClickListener = onAboutClickListener;
    }

    @Override
    public void update(View view) {
        super.update(view);
        if(view!=null){
            // The local view is replaced by the about button, so the listeners go on the button
            // and not on the whole row.
            view = view.findViewById(R.id.row_folder_about_about);
            view.setOnClickListener(this);
            view.setOnTouchListener(this);
        }
    }

    @Override
    public int layoutResourceID() {
        return R.layout.row_folder_about;
    }

    @Override
    public int containerResourceID(){
        return R.id.row_folder_about_container;
    }

    public void setTitle(String key) {
        setText(R.id.row_folder_about_title, key);
    }


    @Override
    public void onClick(View view) {
        if(onAboutClickListener!=null){
            // Passes getID(), so one listener can tell rows apart by the item ID given in the
            // constructor.
            onAboutClickListener.didClickOnAboutButtonWithID(getID());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // DOWN, UP and CANCEL are consumed here, which keeps them from the view's own touch
        // handling. Every other action returns false and goes on to the view.
        boolean returnValue = true;
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            // Semi-transparent tint shown while the button is held down.
            v.setBackgroundColor(0X6633b5e5);
        }else if(event.getAction() == MotionEvent.ACTION_UP){
            v.setBackgroundColor(Color.TRANSPARENT);
            // The view's built-in click detection never sees the consumed DOWN/UP pair, so
            // performClick is what makes onClick run.
            v.performClick();
        }else if(event.getAction() == MotionEvent.ACTION_CANCEL){
            v.setBackgroundColor(Color.TRANSPARENT);
        }else{
            returnValue = false;
        }
        return returnValue;
    }
}
