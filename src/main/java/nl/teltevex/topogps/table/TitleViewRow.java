/*
 * A row with a title and a view supplied by the caller, hosted in the row_title_view_view
 * container. On each update the view is detached from its current parent and added to the
 * container, because a view can have only one parent.
 */
package nl.teltevex.topogps.table;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import nl.teltevex.topo.gps.R;

public class TitleViewRow  extends BaseTableRow{

	public View myView;

	public TitleViewRow(String title,long id) {
		setTitle(title);
		setID(id);
	}


	public void setMyView(View myView){
		this.myView=myView;
	}

	@Override
	public void update(View v){
		super.update(v);
		if(v!=null){
			try{
				ViewGroup vg = (ViewGroup) v.findViewById(R.id.row_title_view_view);

				// Adding a view that already has a parent throws, so it is removed first. A null
				// myView throws here and is caught below, leaving the container empty.
				if(myView.getParent()!=null){
					ViewParent viewParent = myView.getParent();
					if(viewParent instanceof ViewGroup){
						ViewGroup viewGroup = (ViewGroup) viewParent;
						viewGroup.removeView(myView);
					}
				}
				vg.addView(myView);
			}catch (Exception e){
			}
		}

	}

	@Override
	public int layoutResourceID(){
		return R.layout.row_title_view;
	}

	public void setTitle(String title){
		// A null title becomes empty, and surrounding whitespace is trimmed before the text is
		// set.
		if(title==null)title="";
		title = title.trim();
		setText(R.id.row_title_view_title, title);
	}

}
