/*
 * Shows outlined text built from five stacked TextViews and reports taps to a listener. Four white
 * copies, shifted one point up, down, right and left, form an outline around a black copy on top.
 * setText updates all five copies, and a tap greys the top copy until it is released.
 */
package nl.teltevex.topogps.mapaddons;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralio.layouts.FixedLayout;

import java.util.ArrayList;

import nl.teltevex.topogps.misc.DisplayProperties;

public class MapLabel extends FixedLayout implements View.OnTouchListener {
	
	private DisplayProperties displayProperties;
	private int gravity;
	private int buttonType;
	private ArrayList<TextView> tvs = new ArrayList<TextView>();

	public TopoButtonListener topoButtonListener;
	
	public MapLabel(Context context, DisplayProperties displayProperties, int gravity) {
		super(context);
		this.displayProperties = displayProperties;
		// gravity is stored before the loop because setupTextView reads it.
		this.gravity = gravity;
		setOnTouchListener(this);
		// Index 4 is the black label; it is last in the list, so addChildViews adds it last and it
		// draws over the white copies.
		for (int i = 0; i<5; i++) {
			TextView tv = new TextView(context);
			int color = Color.WHITE;
			if (i==4) color = Color.BLACK;
			setupTextView(tv,color);
			tvs.add(tv);
		}
	}
	
	public void setButtonType(int buttontype) {
		buttonType = buttontype;
	}
	
	private void setupTextView(TextView tv, int color) {
		tv.setTextColor(color);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		tv.setGravity(gravity);
	}
	
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
		super.setLayoutParams(layoutParams);
        int dx = 0;
        int dy = 0;
        int i = 0;
		// Four shifted copies form the outline, the last one is the label on top
		for(i = 0; i < 5; i++) {            	
            switch (i) {
            	case 0:
            		dx = 0; dy = 1; break;
            	case 1: 
            		dx = 0; dy = -1; break;
            	case 2: 
            		dx = 1; dy = 0; break;
            	case 3: 
            		dx = -1; dy = 0; break;
            	case 4: 
            		dx = 0; dy = 0; break;
            }
            // Each copy is 2 points smaller than the layout in both directions and is placed at
            // its shift, converted from points to pixels.
            FixedLayout.LayoutParams tvLayoutParams = new FixedLayout.LayoutParams(layoutParams.width - displayProperties.pointsToPixels(2), layoutParams.height - displayProperties.pointsToPixels(2), displayProperties.pointsToPixels(dx), displayProperties.pointsToPixels(dy));
			TextView tv = tvs.get(i);
			tv.setLayoutParams(tvLayoutParams);			
		}
	}

	public void addChildViews() {
		for (TextView tv : tvs) {
			addView(tv);
		}

	}
	
	
	public void setText(String newText) {
		for (TextView tv : tvs) {
			tv.setText(newText);
		}
		
	}
	
	@Override
	public boolean performClick() {
		// topoButtonListener must be set before the first tap; it is called with the stored button
		// type.
		super.performClick();
		topoButtonListener.onTopoButtonClicked(buttonType);
		return true;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {		
		// Down greys the top label, up restores black and clicks, and cancel restores black
		// without clicking; returning true on down claims the gesture so the later events arrive
		// here.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			tvs.get(4).setTextColor(Color.GRAY);
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			tvs.get(4).setTextColor(Color.BLACK);
			v.performClick();
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			tvs.get(4).setTextColor(Color.BLACK);
			return true;
		} else {
			return false;
		}
	}
}
