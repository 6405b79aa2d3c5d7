/*
 * A table row that shows one title text and can make links in that text respond to taps. The title
 * goes to the base row's setText under the title view's ID. When update gets an inflated view and
 * linksClickable is set, it gives that title view a LinkMovementMethod.
 */
package nl.teltevex.topogps.table;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import nl.teltevex.topo.gps.R;

public class TitleRow extends BaseTableRow{

	public boolean linksClickable = false;

	public TitleRow(CharSequence title,long id,boolean linksClickable){
		this.linksClickable = linksClickable;
		setTitle(title);
		setID(id);
	}

	public TitleRow(CharSequence title,long id){
		this(title, id, false);
	}

	/**
	 * This only changes the flag, so it takes effect at the next update. Setting it to false does
	 * not remove a movement method already set on a bound view, because update only ever sets one.
	 */
	public void makeLinksClickable(boolean linksClickable){
		this.linksClickable = linksClickable;
	}

	@Override
	public void update(View v){
		super.update(v);
		// A null view is skipped. Otherwise the layout from layoutResourceID is expected to
		// contain a TextView with ID row_title_title.
		if(v!=null){
			final TextView titleView = (TextView)v.findViewById(R.id.row_title_title);
			if(linksClickable){
				titleView.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}

	@Override
	public int layoutResourceID(){
		return R.layout.row_title;
	}

	@Override
	public int containerResourceID(){
		return R.id.row_title_container;
	}

	public void setTitle(CharSequence title){
		setText(R.id.row_title_title,title);
	}

	public String getTitle(){
		return getTextString(R.id.row_title_title);
	}

}
