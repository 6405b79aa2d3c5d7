/*
 * A slider row that also shows the current value and a unit, "km" unless setUnit changes it, in an
 * extra text view. The label is rebuilt at construction, on setUnit, and on every progress change.
 * For example, progress 25 gives "25 km".
 */
package nl.teltevex.topogps.table;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.DisplayProperties;

public class TitleSliderValueRow extends TitleSliderRow{

	private String unit = "km";
	private TextView unitTextView;

	public TitleSliderValueRow(DisplayProperties displayProperties, String title, long id) {
		super(displayProperties, title, id);
		// sliderValue is still 0 here, so the label starts as "0 km".
		updateUnitTextView();
	}

	public void setUnit(String unit){
		this.unit = unit;
		updateUnitTextView();
	}

	@Override
	public void update(View v){
		super.update(v);

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		// This replaces the parent handler so the label is refreshed before the listener is told
		// of the new value.
		sliderValue = progress;
		updateUnitTextView();
		if(sliderRowListener!=null)sliderRowListener.didChangeSliderValue(progress, getID());
	}

	public void updateUnitTextView(){
		String text = String.format("%d %s",Integer.valueOf(sliderValue),unit);
		setText(R.id.row_title_slider_unit, text);

	}

	@Override
	public int layoutResourceID(){
		return R.layout.row_title_slider_unit;
	}
}
