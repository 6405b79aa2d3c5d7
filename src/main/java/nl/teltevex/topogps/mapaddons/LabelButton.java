/*
 * Shows one line of text as a button, using a TextView whose text color serves as the button
 * color. The label is built in the constructor but becomes a child only when addChildViews is
 * called, and it takes its size from setLayoutParams.
 */
package nl.teltevex.topogps.mapaddons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralio.layouts.FixedLayout;

import nl.teltevex.topogps.misc.DisplayProperties;

public class LabelButton extends BaseTopoButton {

	private DisplayProperties displayProperties;
	private TextView label;

	public LabelButton(Context context, DisplayProperties displayProperties, int buttonType, String text) {
		super(context, buttonType);
		this.displayProperties = displayProperties;

		// White, single-line, 16 dip text, right-aligned and vertically centred until setGravity
		// changes it.
		label = new TextView(context);
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		label.setTextColor(Color.WHITE);
		label.setMaxLines(1);
		label.setText(text);
	}

	/**
	 * @param points : Text size in density-independent points (dip)
	 */
	public void setTextSize(int points) {
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, points);
	}

	public void setText(String text) {
		label.setText(text);
	}

	public void setGravity(int gravity) {
		label.setGravity(gravity);
	}

	/**
	 * Measures the current text with a Paint given the label's pixel text size and typeface, and
	 * returns the bounds width in pixels; if that throws, it returns 100 points converted to
	 * pixels.
	 */
	public int getEstimatedWidth() {
		int labelWidth = 0;
		try {
			Paint textPaint = new Paint();
			textPaint.setTextSize(label.getTextSize());
			textPaint.setTypeface(label.getTypeface());
			Rect textbounds = new Rect();
			textPaint.getTextBounds(label.getText().toString(), 0, label.getText().toString().length(), textbounds);
			labelWidth = textbounds.width();
		} catch (Exception e) {
			labelWidth = displayProperties.pointsToPixels(100);
		}
		return labelWidth;
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
		super.setLayoutParams(layoutParams);
		int width = layoutParams.width;
		int height = layoutParams.height;
		int lx = 0;
		int ly = 0;
		// The label fills the button at offset (0, 0) with the same width and height.
		FixedLayout.LayoutParams textLayoutParams = new FixedLayout.LayoutParams(width, height, lx, ly);
		label.setLayoutParams(textLayoutParams);
	}

	public void addChildViews() {
		addView(label);
	}

	@Override
	public void setButtonColor(int color) {
		label.setTextColor(color);
	}
}
