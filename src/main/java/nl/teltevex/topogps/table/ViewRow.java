/*
 * update moves myView into the row_view_view container on each bind. When a non-zero height was
 * set, it first gives that container new layout params with full width and that height in pixels.
 */
package nl.teltevex.topogps.table;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import nl.teltevex.topo.gps.R;

/**
 * View row: a row that hosts a given view.
 *
 */
public class ViewRow extends BaseTableRow{


	/**
	 * 0 means the container keeps the height from its layout.
	 */
	private int height = 0;
	public View myView;

	public ViewRow(long id) {
		this.setID(id);
	}


	public void setMyView(View myView){
		this.myView=myView;
	}

	public void setHeight(int height){
		this.height = height;
	}

	@Override
	public void update(View v){
		super.update(v);
		if(v!=null){
			try{
				ViewGroup vg = (ViewGroup) v.findViewById(R.id.row_view_view);

				if(this.height!=0){
					// The new params drop any margins or weight the layout gave the container.
					// FILL_PARENT is the older name of MATCH_PARENT.
					ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,this.height);
					vg.setLayoutParams(layoutParams);
				}

				// A view can have only one parent, so it is removed from its old one before being
				// added here.
				if(myView.getParent()!=null){
					ViewParent viewParent = myView.getParent();
					if(viewParent instanceof ViewGroup){
						ViewGroup viewGroup = (ViewGroup) viewParent;
						viewGroup.removeView(myView);
					}
				}
				// A null myView or a missing container throws, and the exception is swallowed,
				// leaving the row without the hosted view.
				vg.addView(myView);
			}catch (Exception e){
			}
		}

	}

	@Override
	public int layoutResourceID(){
		return R.layout.row_view;
	}



}
