/*
 * Shows a title and a subtitle as two white single-line labels stacked in the same frame over a
 * BaseTopoButton. The title is 17 dip and aligned to the top; the subtitle is 10 dip and aligned
 * to the bottom. setLayoutParams() sizes both labels to the full button, addChildViews() attaches
 * them, and setButtonColor() recolors their text.
 */
package nl.teltevex.topogps.mapaddons;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralio.layouts.FixedLayout;

public class TitleSubTitleButton extends BaseTopoButton {
	private TextView titleLabel;
	private TextView subTitleLabel;
	
	public TitleSubTitleButton(Context context, int buttonID) {
		super(context,buttonID);
		this.titleLabel = new TextView(context);
		this.subTitleLabel  = new TextView(context);
		titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		titleLabel.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		titleLabel.setTextColor(Color.WHITE);
		titleLabel.setMaxLines(1);
		subTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		subTitleLabel.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		subTitleLabel.setTextColor(Color.WHITE);
		subTitleLabel.setMaxLines(1);
	}
	
	public void setLayoutParams(ViewGroup.LayoutParams layoutParams){
		super.setLayoutParams(layoutParams);
		int w = layoutParams.width;
		int h = layoutParams.height;
		// Both labels share one full-size frame at the origin, so only their gravity keeps the
		// title above the subtitle.
		FixedLayout.LayoutParams labelLayoutParams = new FixedLayout.LayoutParams(w,h,0,0);
		subTitleLabel.setLayoutParams(labelLayoutParams);
		titleLabel.setLayoutParams(labelLayoutParams);
	}
	
	public void addChildViews(){
		this.addView(titleLabel);
		this.addView(subTitleLabel);
	}
	
	public void setTitle(String title){
		titleLabel.setText(title);
	}
	public void setSubTitle(String title){
		subTitleLabel.setText(title);
	}
	
	

	@Override
	public void setButtonColor(int color) {
		titleLabel.setTextColor(color);
		subTitleLabel.setTextColor(color);
	}

}
