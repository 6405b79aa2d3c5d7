/*
 * An editable title row with an extra more button. It reuses TitleEditRow with an empty hint and
 * then sets the given text as the input. update wires the button's click and touch handling, and a
 * click reports the row id to the listener.
 */
package nl.teltevex.topogps.table;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.DisplayProperties;

public class TitleEditMoreRow extends TitleEditRow implements View.OnTouchListener, View.OnClickListener
{
    private OnMoreClickListener onMoreClickListener;

    public TitleEditMoreRow(DisplayProperties displayProperties, String title, String input, OnMoreClickListener onMoreClickListener, boolean requestFocus, long id)
    {
        super(displayProperties, title, "", requestFocus, id);
        // The superclass constructor clears the input, so the initial text has to be set after it.
        setInput(input);
        this.onMoreClickListener = onMoreClickListener;
    }

    @Override
    public int layoutResourceID()
    {
        return R.layout.row_title_edit_more;
    }

    @Override
    public void update(View v)
    {
        super.update(v);
        if (v != null)
        {
            View moreView = v.findViewById(R.id.row_title_edit_more);
            moreView.setOnClickListener(this);
            moreView.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Pressing highlights the button, and releasing clears the highlight and calls
        // performClick. The call is needed because consuming down stops the view's own click
        // detection.
        boolean res=true;
        if ( event.getAction() == MotionEvent.ACTION_DOWN)
            v.setBackgroundColor(0x6633B5E5);
        else if ( event.getAction() == MotionEvent.ACTION_UP ) {
            v.setBackgroundColor(Color.TRANSPARENT);
            v.performClick();
        } else if ( event.getAction() == MotionEvent.ACTION_CANCEL )
            v.setBackgroundColor(Color.TRANSPARENT);
        else
            res=false;
        return res;
    }

    @Override
    public void onClick(View v)
    {
        onMoreClickListener.didClickOnMoreButtonWithID(getID());
    }
}
