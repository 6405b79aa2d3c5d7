/*
 * A table row with a title, a subtitle and an about control. update makes this row the about
 * view's click and touch handler. onTouch tints the view while it is pressed and turns a release
 * into performClick, which runs onClick and reports the row's ID to the OnAboutClickListener.
 */
package nl.teltevex.topogps.table;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;

import nl.teltevex.topo.gps.R;

public class TitleSubTitleAboutRow extends BaseTableRow implements OnClickListener, OnTouchListener {



	private OnAboutClickListener onAboutClickListener;

	/**
	 * This constructor sets no text or ID and leaves the listener null, so clicks do nothing.
	 */
	public TitleSubTitleAboutRow() {
	}
	public TitleSubTitleAboutRow(String title,String subtitle, OnAboutClickListener onAboutClickListener,long id) {
		setTitle(title);
		setSubTitle(subtitle);
		setID(id);
		this.onAboutClickListener = onAboutClickListener;
	}


	@Override
	public void update(View v){
		super.update(v);
		if(v!=null){
			final View aboutView =v.findViewById(R.id.row_title_subtitle_about_about);
			// Both listeners are needed: touches drive the highlight, and the click is raised from
			// onTouch through performClick.
			aboutView.setOnClickListener(this);
			aboutView.setOnTouchListener(this);
		}
	}

	@Override
	public int layoutResourceID() {
		return R.layout.row_title_subtitle_about;
	}

	@Override
	public int containerResourceID() {
		return R.id.row_title_subtitle_about_container;
	}

	public void setTitle(String key) {
		setText(R.id.row_title_subtitle_about_title, key);
	}

	public void setSubTitle(String value) {
		setText(R.id.row_title_subtitle_about_subtitle, value);
	}

	@Override
	public void onClick(View v) {
		if(onAboutClickListener!=null)onAboutClickListener.didClickOnAboutButtonWithID(this.getID());

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Down, up and cancel are consumed by returning true, so the click comes only from
		// performClick on release. Other actions, such as moves, return false.
		boolean returnValue = true;
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			// A semi-transparent highlight is shown while pressed and cleared again on up or
			// cancel.
			v.setBackgroundColor(0x6633B5E5);
		}else if(event.getAction()==MotionEvent.ACTION_UP){
			v.setBackgroundColor(Color.TRANSPARENT);
			// The release position is not checked, so lifting the finger outside the view still
			// counts as a click.
			v.performClick();
		}else if(event.getAction()==MotionEvent.ACTION_CANCEL){
			v.setBackgroundColor(Color.TRANSPARENT);
		}else{
			returnValue = false;
		}

		return returnValue;
	}


}
