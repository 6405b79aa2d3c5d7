/*
 * A title row with a tappable about area. update wires that area's click and touch handling each
 * time the row is bound to a view, and a click reports the row's id to the listener given at
 * construction. onTouch draws a highlight while the area is pressed and turns the release into a
 * click.
 */
package nl.teltevex.topogps.table;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import nl.teltevex.topo.gps.R;

public class TitleAboutRow extends BaseTableRow implements View.OnClickListener, View.OnTouchListener
{
    private OnAboutClickListener onAboutClickListener;

    public TitleAboutRow()
    {
        super();
    }

    public TitleAboutRow(String title, OnAboutClickListener onAboutClickListener, long id)
    {
        super();
        setTitle(title);
        setID(id);
        this.onAboutClickListener = onAboutClickListener;
    }

    @Override
    public void update(View v)
    {
        super.update(v);
        if (v != null)
        {
            View aboutView = v.findViewById(R.id.row_title_about_about);
            aboutView.setOnClickListener(this);
            aboutView.setOnTouchListener(this);
        }
    }

    @Override
    public int layoutResourceID()
    {
        return R.layout.row_title_about;
    }

    @Override
    public int containerResourceID()
    {
        return R.id.row_title_about_container;
    }

    public void setTitle(String title) {setText(R.id.row_title_about_title, title);}

    @Override
    public void onClick(View v)
    {
        // The no-argument constructor leaves the listener null, so a click then does nothing.
        if(onAboutClickListener != null)
            onAboutClickListener.didClickOnAboutButtonWithID(getID());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Returning true for down consumes the gesture, so the view's own click detection does not
        // run; performClick on up supplies the click instead. Other actions return false and are
        // not consumed.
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
}
